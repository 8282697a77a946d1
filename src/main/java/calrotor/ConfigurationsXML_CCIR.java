/*
 * Keeps a list of entries, held in the inherited configXML_list, that store each Config field as a
 * decimal string, and moves them between that list, Config objects and an XML file under the
 * "config" directory. add and edit turn a Config into strings, while load_config and
 * get_num_filters parse them back by list position. parse appends one entry per "Calrotor" element
 * through getCalroTor and getTextValue, and does not clear entries already in the list. save
 * rebuilds the whole file from the list, so entries changed in memory reach disk only through it.
 * sort reorders the list by name, which changes the positions that edit, load_config and
 * get_num_filters expect.
 */
package calrotor;

import ASuite.ConfigXML;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Keeps an in-memory list of ConfigXML_CalroTor entries and reads or writes it as an XML file inside
 * the "config" directory, one "Calrotor" element per entry.
 */
public class ConfigurationsXML_CCIR extends ConfigurationsXML
{
	/**
	 * Loggers are shared by name, so this is the same Logger object that any other class asking
	 * for "ASuite" receives.
	 */
	private  static final Logger LOGGER                        = Logger.getLogger("ASuite");
	private static final String ns = null; 

	/**
	 * One filter slot, with both channels kept as decimal strings that default to "0" until add,
	 * edit or getCalroTor set them.
	 */
	private class Filter_xml
	{
		String ch_in = String.valueOf(0), ch_out = String.valueOf(0);		
	}

	/**
	 * Strings let each value go straight into a DOM text node or attribute in save and come back
	 * unchanged from parse, with parsing deferred to load_config.
	 */
	private class ConfigXML_CalroTor extends ConfigXML
	{
		/**
		 * Kept when a parsed element has no dc child, since getTextValue then returns null and
		 * getCalroTor leaves this default.
		 */
		String dc = String.valueOf(170);
		/**
		 * Sized by Config.NUM_FILTERS for every variante, while load_config reads only the first
		 * Variantes.getNumFilters(variante) slots.
		 */
		Filter_xml[] filter = new Filter_xml[Config.NUM_FILTERS]; 

		String fm_on, out_level, out_eq, sat_at, sat_eq, sat_lnb;
		
		public ConfigXML_CalroTor () 
		{
			// Every slot must exist before add, edit or getCalroTor write through filter[i].
			for (byte i=0; i<Config.NUM_FILTERS; i++)
				filter[i] = new Filter_xml();
			
			fm_on     = String.valueOf(0);
			out_level = String.valueOf(Config.OUTPUT_LEVEL_MAX);	
			out_eq    = String.valueOf(0);
			sat_at    = String.valueOf(Config.SAT_AT_DEFAULT);
			sat_eq    = String.valueOf(Config.SAT_EQ_DEFAULT);
			sat_lnb   = String.valueOf(Config.SAT_LNB_DEFAULT);			
		}
 
	}
 
	/**
	 * variante is handed to the superclass, and load_config later uses it to build the Config and
	 * to ask Variantes which fields apply.
	 */
	public ConfigurationsXML_CCIR (int variante)
	{
		super(variante);
	}
 		
	/**
	 * Returns the same shared list that add, edit and save use, with any parsed entries appended
	 * at its end.
	 */
	public ArrayList<ConfigXML> parse(String filename)
	{
		File fileXML = new File("config", filename); 
		
		// A missing file is not an error: the list comes back unchanged and nothing is logged.
		if (!fileXML.exists()) return configXML_list;
	
		try {
			// get a factory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Entity references to outside files are not expanded while the config file is parsed.
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// get a new instance of parser
			DocumentBuilder db  = dbf.newDocumentBuilder();
			// parse the XML file and get the DOM object
			Document dom = db.parse(fileXML);

			Element docEle = dom.getDocumentElement();
			// Matches "Calrotor" elements at any depth below the root, not only direct children.
			NodeList nl    = docEle.getElementsByTagName("Calrotor");
		
			// Elements are taken in document order, so the file's order becomes the list's order.
			if(nl != null && nl.getLength() > 0) {
				for(int i = 0 ; i < nl.getLength();i++) {
					Element el=(Element)nl.item(i);
					// getCalroTor returns null only for a null element, and getElementsByTagName
					// never yields one, so every matched element adds an entry.
					ConfigXML_CalroTor e = getCalroTor(el);
					if(e != null)
						configXML_list.add(e);
				}
			}
		}
		catch(ParserConfigurationException pce) {
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe("ParserConfigurationException: " + pce.getMessage());			

		}catch(SAXException se) {
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe("SAXException: " + se.getMessage());			
		}catch(IOException ioe) {
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe("IOException: " + ioe.getMessage());			
		}

		return configXML_list;

	}

	/**
	 * Entry fields come from String.valueOf on each Config field, so a Config whose fm_on is 1
	 * stores "1".
	 */
	public void add(String name, String ref, String zone, String date, String description, Config config)
	{
		ConfigXML_CalroTor config_calrotor = new ConfigXML_CalroTor();

		config_calrotor.name        = name;
		config_calrotor.ref         = ref;
		config_calrotor.zone        = zone;
		config_calrotor.date        = date;
		config_calrotor.description = description;	
		
		config_calrotor.dc          = String.valueOf(config.dc);

		for (byte i=0; i<Config.NUM_FILTERS; i++) {
			config_calrotor.filter[i].ch_in  = String.valueOf(config.filter[i].ch_in);
			config_calrotor.filter[i].ch_out = String.valueOf(config.filter[i].ch_out);	
		}

		config_calrotor.fm_on     = String.valueOf(config.fm_on);  		
 		config_calrotor.out_level = String.valueOf(config.out_level);	
		config_calrotor.out_eq    = String.valueOf(config.out_eq);
		config_calrotor.sat_at    = String.valueOf(config.sat_at);
		config_calrotor.sat_eq    = String.valueOf(config.sat_eq);
		config_calrotor.sat_lnb   = String.valueOf(config.sat_lnb);

		// The new entry's position is the list size minus one, until sort moves it.
		configXML_list.add(config_calrotor);
	}


	/**
	 * position must be a valid index, or get throws IndexOutOfBoundsException, and the entry there
	 * must have been created by this class for the cast to succeed.
	 */
	public void edit(int position, String name, String ref, String zone, String date, String description, Config config)
	{
		ConfigXML_CalroTor config_calrotor = (ConfigXML_CalroTor) configXML_list.get(position);

		config_calrotor.name        = name;
		config_calrotor.ref         = ref;
		config_calrotor.zone        = zone;
		config_calrotor.date        = date;
		config_calrotor.description = description;	

		config_calrotor.dc          = String.valueOf(config.dc);

		for (byte i=0; i<Config.NUM_FILTERS; i++) {
			config_calrotor.filter[i].ch_in  = String.valueOf(config.filter[i].ch_in);
			config_calrotor.filter[i].ch_out = String.valueOf(config.filter[i].ch_out);	
		}

		config_calrotor.fm_on     = String.valueOf(config.fm_on);  		
 		config_calrotor.out_level = String.valueOf(config.out_level);	
		config_calrotor.out_eq    = String.valueOf(config.out_eq);
		config_calrotor.sat_at    = String.valueOf(config.sat_at);
		config_calrotor.sat_eq    = String.valueOf(config.sat_eq);
		config_calrotor.sat_lnb   = String.valueOf(config.sat_lnb);
	}


	/**
	 * Returns null after logging when anything fails, including a bad position or a string that
	 * does not parse, such as the "" that getCalroTor stores for an absent filter attribute.
	 */
	public Config load_config(int position)
	{
		try{

			int value;

			Config config = new Config(variante);

			ConfigXML_CalroTor config_xml = (ConfigXML_CalroTor) configXML_list.get(position);

			// The cast keeps only the low 8 bits, so the default "170" becomes (byte)170, which is
			// -86, and "256" becomes 0.
			value      = Integer.valueOf(config_xml.dc).intValue(); 
			config.dc  = (byte)value;

			// The bound comes from the variante, so stored slots beyond
			// Variantes.getNumFilters(variante) are not copied into the Config.
			for (byte i=0; i<Variantes.getNumFilters(variante); i++) {
				value             = Integer.valueOf( config_xml.filter[i].ch_in).intValue();
				config.filter[i].ch_in  = (byte)value;

				value             = Integer.valueOf( config_xml.filter[i].ch_out).intValue();
				config.filter[i].ch_out = (byte)value;
			}

			value      = Integer.valueOf( config_xml.fm_on).intValue();  		
			config.fm_on = (byte)value;

			value          = Integer.valueOf( config_xml.out_level).intValue();  		
	 		config.out_level = (byte)value;

			value          = Integer.valueOf( config_xml.out_eq).intValue();
			config.out_eq    = (byte)value;

			// Both branches copy the same three values, and when the variante has neither
			// satellite nor CATV the Config keeps whatever its constructor set for them.
			if (Variantes.hasSatelite(variante)) {

				value            = Integer.valueOf( config_xml.sat_at).intValue();
				config.sat_at    = (byte)value;

				value            = Integer.valueOf( config_xml.sat_eq).intValue();
				config.sat_eq    = (byte)value;

				value            = Integer.valueOf( config_xml.sat_lnb).intValue();
				config.sat_lnb    = (byte)value;
			}
			else
			if (Variantes.hasCATV(variante)) {

				value            = Integer.valueOf( config_xml.sat_at).intValue();
				config.sat_at    = (byte)value;

				value            = Integer.valueOf( config_xml.sat_eq).intValue();
				config.sat_eq    = (byte)value;

				value            = Integer.valueOf( config_xml.sat_lnb).intValue();
				config.sat_lnb    = (byte)value;
			}

			// Runs only after every field has been copied, so it sees the complete set of loaded
			// values.
			config.fill_list_filters();			

			return config;
		}
		catch(Exception e) {
			if (LOGGER.isLoggable(Level.SEVERE)) {
				LOGGER.severe("Load_config positon :" + position + " Exception: " + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Counts the slots, out of all Config.NUM_FILTERS, whose ch_out parses to a nonzero value, so
	 * ch_out strings "0", "5", "0", "12" in four slots give 2.
	 */
	public int get_num_filters(int position) 
	{
		int num_filters = 0;

		Byte  ch_out = 0;
		try {

			ConfigXML_CalroTor config_xml = (ConfigXML_CalroTor) configXML_list.get(position);

			for (int i=0; i<Config.NUM_FILTERS; i++) {
				// Byte.valueOf accepts only -128 to 127, so a stored "200" throws, and the method
				// logs and returns 0.
				ch_out = Byte.valueOf (config_xml.filter[i].ch_out);

				if (ch_out != 0) {
					num_filters ++;
				}
			}
			return num_filters;
		}
		catch(Exception e) {
			if (LOGGER.isLoggable(Level.SEVERE)) {
				LOGGER.severe("get_num_filters positon :" + position + " Exception: " + e.getMessage());
			}
		}
		return 0;
	}

	/*
	 *  Guarda las configuraciones actuales en un fichero xml
	 */
	public boolean save(String filename)
	{
		try {

			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			// Marks the document as standalone so the serializer writes no standalone="no" into
			// the XML declaration.
			doc.setXmlStandalone(true);

			Element rootElement = doc.createElement("Configurations");
			doc.appendChild(rootElement);

			Iterator<ConfigXML> it = configXML_list.iterator();

			while(it.hasNext()) {

				ConfigXML_CalroTor configXML = (ConfigXML_CalroTor) it.next();

				// Types elements
				Element avant = doc.createElement("Calrotor");

				// Each entry's five shared fields become attributes of its element, and
				// getCalroTor reads them back by the same names.
				avant.setAttribute("ref",         configXML.ref);
				avant.setAttribute("zone",        configXML.zone);
				avant.setAttribute("name",        configXML.name);
				avant.setAttribute("date",        configXML.date);
				avant.setAttribute("description", configXML.description);

				Element element;			

				element = doc.createElement("dc");
				element.appendChild(doc.createTextNode(configXML.dc));
				avant.appendChild(element);					

				// All Config.NUM_FILTERS slots are written, each tagged with its index as id,
				// which getCalroTor uses to put it back in the same slot.
				for (int i=0; i < Config.NUM_FILTERS; i++){
					element = doc.createElement("filter");
					// The single space makes the serializer write a start tag and an end tag
					// instead of an empty-element tag. getCalroTor reads only the attributes.
					element.appendChild(doc.createTextNode(" "));
					element.setAttribute("id", String.valueOf(i));
					element.setAttribute("ch_in",  configXML.filter[i].ch_in);
					element.setAttribute("ch_out", configXML.filter[i].ch_out);
					avant.appendChild(element);	
				}


				element = doc.createElement("fm_on");
				element.appendChild(doc.createTextNode(configXML.fm_on));
				avant.appendChild(element);					

				element = doc.createElement("out_level");
				element.appendChild(doc.createTextNode(configXML.out_level));
				avant.appendChild(element);					

				element = doc.createElement("out_eq");
				element.appendChild(doc.createTextNode(configXML.out_eq));
				avant.appendChild(element);

				element = doc.createElement("sat_at");
				element.appendChild(doc.createTextNode(configXML.sat_at));
				avant.appendChild(element);

				element = doc.createElement("sat_eq");
				element.appendChild(doc.createTextNode(configXML.sat_eq));
				avant.appendChild(element);


				element = doc.createElement("sat_lnb");
				element.appendChild(doc.createTextNode(configXML.sat_lnb));
				avant.appendChild(element);

				rootElement.appendChild(avant);
			}

			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The indent-amount key is a serializer-specific output property that sets two spaces
			// per nesting level.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

			DOMSource source = new DOMSource(doc);
			// The "config" directory is created if needed, since the writer cannot create a file
			// in a directory that does not exist.
			File dir = new File("config");
			if (!dir.exists())
				dir.mkdirs();

			File file = new File(dir, filename);

			if (!file.exists())
				file.createNewFile();

			StreamResult result = new StreamResult(file);
			// Writes the whole document to the file, replacing any earlier content.
			transformer.transform(source, result);


			// true is returned only once the transform has finished writing.
			return true;			
		} catch (ParserConfigurationException pce) {
			if (LOGGER.isLoggable(Level.SEVERE)) {
				LOGGER.severe("ParserConfigurationException: " + pce.getMessage());
			}

		} catch (TransformerException tfe) {
			if (LOGGER.isLoggable(Level.SEVERE)) {
				LOGGER.severe("TransformerException: " + tfe.getMessage());
			}

		}
		catch (IOException e) {
			if (LOGGER.isLoggable(Level.SEVERE)) {
				LOGGER.severe("IOException: " + e.getMessage());
			}
		}


		// Reached only after a caught exception has been logged, and the file may then be missing
		// or partly written.
		return false;
	}

	/**
	 * Orders entries by name ignoring case, and because Collections.sort is stable, entries with
	 * equal names keep their relative order.
	 */
	public void sort()
	{
		Collections.sort(configXML_list, new Comparator<ConfigXML>() {
			public int compare(ConfigXML conf1, ConfigXML conf2) {
				return conf1.name.compareToIgnoreCase(conf2.name);
			}
		});
	}
	
	
	/**
	 * Builds an entry from one "Calrotor" element. Text or attributes missing from the element keep
	 * the constructor defaults. DOM getAttribute returns an empty string for an absent attribute,
	 * never null, so the checks below always assign.
	 */
	private ConfigXML_CalroTor getCalroTor(Element elemento) {
		 
		ConfigXML_CalroTor config_XML = null;

		if(elemento != null) {	
			
			config_XML = new ConfigXML_CalroTor();
			
			String attr;
			
			// Atributes
			attr = elemento.getAttribute("name");
			if (attr != null)
				config_XML.name=attr;	

			attr = elemento.getAttribute("ref");
			if (attr != null)
				config_XML.ref=attr;	

			attr = elemento.getAttribute("zone");
			if (attr != null)
				config_XML.zone=attr;	
			
			attr = elemento.getAttribute("date");
			if (attr != null)
				config_XML.date=attr;	
			
			attr = elemento.getAttribute("description");
			if (attr != null)
				config_XML.description=attr;			
			
			String value;
			
			value = getTextValue(elemento, "dc");
			if (value != null)
				config_XML.dc = value;
			
			// getElementsByTagName searches at any depth, so nested "filter" elements are matched
			// as well.
			NodeList nodos_filter = elemento.getElementsByTagName("filter"); 
			if(nodos_filter != null && nodos_filter.getLength() > 0) 	{
				for(int i = 0 ; i < nodos_filter.getLength();i++) {			
					Element element_filter=(Element)nodos_filter.item(i);
		
					value = element_filter.getAttribute("id");
					// The id picks the slot, so filters can appear in any order, and a later
					// element with the same id overwrites an earlier one.
					int id = Integer.valueOf(value).intValue();
					
					// Ids of Config.NUM_FILTERS or more are skipped, and their values are dropped.
					if (id < config_XML.filter.length)
					{
						config_XML.filter[id].ch_in  = element_filter.getAttribute("ch_in");
						config_XML.filter[id].ch_out = element_filter.getAttribute("ch_out");
					}
				}				
				
			}

			value = getTextValue(elemento, "fm_on");
			if (value != null)
				config_XML.fm_on = value;
			
			value = getTextValue(elemento, "out_level");
			if (value != null)
				config_XML.out_level = value;
			
			value = getTextValue(elemento, "out_eq");
			if (value != null)
				config_XML.out_eq = value;
			
			value = getTextValue(elemento, "sat_at");
			if (value != null)
				config_XML.sat_at = value;

			value = getTextValue(elemento, "sat_eq");
			if (value != null)
				config_XML.sat_eq = value;
			
			value = getTextValue(elemento, "sat_lnb");
			if (value != null)
				config_XML.sat_lnb = value;
			

		}
		
		return config_XML;
	}
 
	/**
	 * Returns the value of the first child node of the first matching element at any depth, such
	 * as "170" for <dc>170</dc>, or null when no such element exists.
	 */
	private static String getTextValue(Element ele, String tagName) {
		
		String textVal = null;
		NodeList nl = ele.getElementsByTagName(tagName);
		
		if(nl != null && nl.getLength() > 0) {
			
			Element el = (Element)nl.item(0);
			textVal = el.getFirstChild().getNodeValue();
		}
 
		return textVal;
	}
 
	/**
	 * Returns the given attribute of the first element with the given tag name
	 */
	private static String getAttrValue(Element ele, String tagName, String attrName) {
		
		// Stays null when no element matches, while an element that lacks the attribute gives an
		// empty string.
		String attrVal = null;
		
		NodeList nl = ele.getElementsByTagName(tagName);
		
		if(nl != null && nl.getLength() > 0) {
			Element el = (Element) nl.item(0);
			attrVal = el.getAttribute(attrName);
		}
 
		return attrVal;
	}	

}
