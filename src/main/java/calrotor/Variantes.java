package calrotor;

/**
 * Known product references and the per-variant options. Every lookup switches on the full
 * reference number.
 */
public class Variantes
{
	public static final int REF_532101 = 532101;
	public static final int REF_532111 = 532111;
	public static final int REF_532121 = 532121;
	public static final int REF_532131 = 532131;
	public static final int REF_532132 = 532132;
	public static final int REF_532180 = 532180;
	public static final int REF_532181 = 532181;
	public static final int REF_532182 = 532182;
	public static final int REF_532103 = 532103;
	public static final int REF_532113 = 532113;
	public static final int REF_532123 = 532123;
	public static final int REF_532133 = 532133; 
	
	/**
	 * The default variant is one of the supported references.
	 */
	public static final int DEFAULT_REF = 5321;
	public static final int DEFAULT_REF_VAR = 532131;

	public static final int DEFAULT_REF_CALROTOR = 5321;
	public static final int DEFAULT_REF_VAR_CALROTOR = 532131;
	
	/**
	 * Gets the name of the variant given the reference
	 * @param ref_var
	 * @return
	 */
	public static String getVarName(int ref_var)
	{
		// Unknown references give "INVALID REFERENCE" instead of throwing.
		String name;
		switch(ref_var)
		{
			case REF_532101:
			case REF_532103: 
			{
				name = "BASIC";
				break;
			}
			case REF_532111:
			case REF_532113: 
			{
				name = "BASIC · SAT";
				break;
			}
			case REF_532121:
			case REF_532123: 
			{
				name = "PRO";
				break;
			}
			case REF_532131:
			case REF_532132:
			case REF_532133: 
			{
				name = "PRO · SAT";
				break;
			}
			case REF_532180:
			case REF_532181:
			case REF_532182: 
			{
				name = "(Americas Edition)";
				break;
			}
			default:
			{
				name = "INVALID REFERENCE";
				break;
			}
		}
		return name;
	}
	
	/**
	 * Gets the device name given the reference of the variant
	 * @param ref_var
	 * @return
	 */
	public static String getDeviceName(int ref_var)
	{
		// Keep this case list identical to the one in isSupported.
		String name="";
		switch(ref_var)
		{
			case REF_532101:
			case REF_532103:
			case REF_532111: 
			case REF_532113:   
			case REF_532121:
			case REF_532123:
			case REF_532131:
			case REF_532132:
			case REF_532133:
			case REF_532180:
			case REF_532181:
			case REF_532182: 
			{
				name = "AVANT X";
				break;
			}
			default:
			{
				name = "INVALID REFERENCE";
				break;
			}
		}
		return name;
	}

	/**
	 * Checks if the variant is supported or not.
	 * @param ref_var
	 * @return
	 */
	public static boolean isSupported(int ref_var)
	{
		// These are the twelve REF_ constants. A reference missing here is rejected even if other
		// methods have a case for it.
		boolean supported = false;
		switch(ref_var)
		{
			case REF_532101:
			case REF_532103:
			case REF_532111: 
			case REF_532113:   
			case REF_532121:
			case REF_532123:
			case REF_532131:
			case REF_532132:
			case REF_532133:
			case REF_532180:
			case REF_532181:
			case REF_532182: 
			{
				supported = true;
				break;
			}
			default:
			{
				break;
			}
		}
		return supported;
	}
	
	/**
	 * Checks if the variant has satellite
	 * @param ref_var
	 * @return
	 */
	public static boolean hasSatelite(int ref_var)
	{
		boolean satelite = false;
		switch(ref_var)
		{
			case REF_532111: 
			case REF_532113: 
			case REF_532131:
			case REF_532132:
			case REF_532133:
			{
				satelite = true;
				break;
			}
			default:
			{
				break;
			}
		}
		return satelite;
	}
	
	/**
	 * Checks if the variant has CATV channels
	 * @param ref_var
	 * @return
	 */
	public static boolean hasCATV(int ref_var)
	{
		boolean catv = false;
		switch(ref_var)
		{
			case REF_532180:
			case REF_532181:
			case REF_532182: 
			{
				catv = true;
				break;
			}
			default:
			{
				break;
			}
		}
		return catv;
	}
	
	/**
	 * Checks if the variant has a tuner
	 * @param ref_var
	 * @return
	 */
	public static boolean hasTuner(int ref_var)
	{
		boolean tuner = false;
		switch(ref_var)
		{
			case REF_532121:
			case REF_532123:
			case REF_532131:
			case REF_532132:
			case REF_532133:
			{
				tuner = true;
				break;
			}
			default:
			{
				break;
			}
		}
		return tuner;
	}
	
	/**
	 * Gets the name of the config file associated with the variant reference
	 * @param ref_var
	 * @return
	 */
	public static String getConfigFile(int ref_var)
	{
		// All non-Americas references share one file. An unknown reference gets a name built from
		// its number, e.g. 532199 gives "config_532199.xml".
		String name;
		switch(ref_var)
		{
			case REF_532101:
			case REF_532111: 
			case REF_532121:
			case REF_532131:
			case REF_532132:
			{
				name = "config_532131.xml";
				break;
			}	
			case REF_532103: 
			case REF_532113: 
			case REF_532123:
			case REF_532133: 
			{
				name = "config_532131.xml";
				break;
			}
			case REF_532180:
			case REF_532181:
			{
				name =  "config_532180.xml";
				break;
			}
			case REF_532182:
			{
				name =  "config_532182.xml";
				break;
			}
			default:
			{
				name = "config_"+String.valueOf(ref_var)+".xml";
				break;
			}
		}
		return name;
	}
	
	/**
	 * Gets a boolean indicating if the variant has the Autosearch option.
	 * @param ref_var
	 * @return
	 */
	public static boolean hasAutosearch(int ref_var)
	{
		boolean bAutosearch = false;
		switch(ref_var)
		{
			// 532132 is the only variant with autosearch, and the only one with 31 filters instead
			// of 32.
			case REF_532132:
			{
				bAutosearch = true;
				break;
			}
			default:
			{
				break;
			}
		}
		return bAutosearch;
	}
	
	/**
	 * Gets the number of filters of the variant
	 */
	public static int getNumFilters(int ref_var)
	{
		int num_filters = 32;
		
		switch(ref_var)
		{
			case REF_532132:
			{
				num_filters = 31;
				break;
			}
			default:
			{
				num_filters = 32;
				break;
			}
		}
		
		return num_filters;
	}
	
	/**
	 * Gets the VHF Minimum channel
	 * @param ref_var
	 * @return
	 */
	public static byte get_VHF_min(int ref_var)
	{
		// The channel limits are returned as byte; every value here is at most 60, so none
		// overflows.
		byte VHF_min = 5;
		switch(ref_var)
		{
			case REF_532180:
			case REF_532181:
			case REF_532182:
			{
				VHF_min = 2;
				break;
			}
			default:
			{
				VHF_min = 5;
			}
		}
		return VHF_min;
	}

	/**
	 * Gets the VHF Maximum channel
	 * @param ref_var
	 * @return
	 */
	public static byte get_VHF_max(int ref_var)
	{
		byte VHF_max = 12;
		switch(ref_var)
		{
			case REF_532180:
			case REF_532181:
			case REF_532182:
			{
				VHF_max = 13;
				break;
			}
			default:
			{
				VHF_max = 12;
			}
		}
		return VHF_max;
	}
	/**
	 * Gets the UHF Minimum channel
	 * @param ref_var
	 * @return
	 */
	public static byte get_UHF_min(int ref_var)
	{
		byte UHF_min = 21;
		switch(ref_var)
		{
			case REF_532180:
			case REF_532181:
			case REF_532182:
			{
				UHF_min = 14;
				break;
			}
			default:
			{
				UHF_min = 21;
			}
		}
		return UHF_min;
	}
	/**
	 * Gets the UHF Maximum channel
	 * @param ref_var
	 * @return
	 */
	public static byte get_UHF_max(int ref_var)
	{
		// Unknown references fall through to the default of 60. The four references that also have
		// DAB stop at 48.
		byte UHF_max = 60;
		switch(ref_var)
		{
			case REF_532101:
			case REF_532111:
			case REF_532121:
			case REF_532131:
			case REF_532132:
			{
				UHF_max = 60;
				break;
			}
			case REF_532103:
			case REF_532113:
			case REF_532123:
			case REF_532133:
			{
				UHF_max = 48;
				break;
			}
			case REF_532180:
			case REF_532181:
			case REF_532182:
			{
				UHF_max = 51;
				break;
			}
			default:
			{
				break;
			}
		}
		return UHF_max;
	}
	/**
	 * Gets the UHF Maximum Equalization value
	 * @param ref_var
	 * @return
	 */
	public static byte get_UHF_EQ_max(int ref_var)
	{
		byte UHF_EQ_max = 5;
		switch(ref_var)
		{
			case REF_532180:
			case REF_532181:
			case REF_532182:
			{
				UHF_EQ_max = 8;
				break;
			}
			default:
			{
				UHF_EQ_max = 5;
			}
		}
		return UHF_EQ_max;
	}
	/**
	 * Gets Satellite Maximum attenuation value
	 * @param ref_var
	 * @return
	 */
	public static byte get_SAT_AT_max(int ref_var)
	{
		// Every reference gets 31; the switch has no special cases.
		byte SAT_AT_max = 31;
		switch(ref_var)
		{
			default:
			{
				SAT_AT_max = 31;
			}
		}
		return SAT_AT_max;
	}
	
	/**
	 * Gets Satellite Equalization Maximum value
	 * @param ref_var
	 * @return
	 */
	public static byte get_SAT_EQ_max(int ref_var)
	{
		byte SAT_EQ_max = 15;
		switch(ref_var)
		{
			case REF_532180:
			case REF_532181:
			case REF_532182:
			{
				SAT_EQ_max = 20;
				break;
			}
			default:
			{
				SAT_EQ_max = 15;
			}
		}
		return SAT_EQ_max;
	}
	
	/**
	 * Gets a boolean indicating if the variant has Latin-American and American channel numbering
	 * @param ref_var
	 * @return
	 */
	public static boolean is_LATAM_USA(int ref_var)
	{
		// Same set as hasCATV and the Americas channel ranges (VHF 2 to 13, UHF 14 to 51). Keep
		// them in step.
		boolean is_US = false;
		switch(ref_var)
		{
			case REF_532180:
			case REF_532181:
			case REF_532182:
			{
				is_US = true;
				break;
			}
			default:
			{
				break;
			}
		}
		return is_US;
	}

	/**
	 * Gets a boolean indicating if the variant has DAB channel
	 * @param ref_var
	 * @return
	 */
	public static boolean hasDAB(int ref_var)
	{
		// These references are the ones with UHF max 48. PanelDC uses this to add " / DAB" to the
		// title of input 3.
		boolean dab = false;
		switch(ref_var)
		{
			case REF_532103:
			case REF_532113:
			case REF_532123:
			case REF_532133:
			{
				dab = true;
				break;
			}
			default:
			{
				break;
			}
		}
		return dab;
	}
}
