/*
 * Shows and edits the DC setting (AUTO, ON or OFF) of one input, chosen by entrada, through three
 * grouped radio buttons under a colored title. The setting lives in config.dc, a byte that packs
 * one two-bit field per input, with input n at bits 2n and 2n+1. The constructor and refresh_ui
 * read that field to select a button. Any button click calls update_config_dc, which writes the
 * selection back into the same field without touching the other inputs. setLanguage and
 * adapta_variante rebuild the title, adding a DAB suffix for input 3 on DAB variants.
 */
package calrotor;

import ASuite.Colors;
import ASuite.Fonts;
import ASuite.LabelGradient;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class PanelDC extends JPanel
{

	private static final long serialVersionUID = 2876702511922847446L;

	/**
	 * Zero-based input index; only 0 to 3 get a title color and a DC bit pair, and it also indexes
	 * config.list_filters_input.
	 */
	private int entrada;
	private int variante;
	private Config config;
	private ResourceBundle resourceLang;

	private ButtonGroup rb_group;
	private JRadioButton rb_auto;
	private JRadioButton rb_on;
	private JRadioButton rb_off;
	private LabelGradient lbl_V_UHF;

	/**
	 * This input's two-bit DC code, always 0 to 3 after masking.
	 */
	int dc = 0;

	int filtros = 0;

	private boolean changeByUser = true;

	public PanelDC(int entrada, int variante, Config config, ResourceBundle resourceLang)
	{
		this.entrada = entrada;
		this.variante = variante;
		this.config = config;
		this.resourceLang = resourceLang;
		setLayout(new GridBagLayout());

		// The title numbers inputs from 1, so entrada 0 shows the title text followed by 1.
		lbl_V_UHF = LabelGradient.newInstance(resourceLang.getString("title_v_uhf") + " " + (entrada + 1));

		switch (entrada)
		{
			case 0:
			{
				lbl_V_UHF.setBackGroundGradient(Colors.UHF1_COLOR1, Colors.UHF1_COLOR2);
				break;
			}
			case 1:
			{
				lbl_V_UHF.setBackGroundGradient(Colors.UHF2_COLOR1, Colors.UHF2_COLOR2);
				break;
			}
			case 2:
			{
				lbl_V_UHF.setBackGroundGradient(Colors.UHF3_COLOR1, Colors.UHF3_COLOR2);
				break;
			}
			case 3:
			{
				lbl_V_UHF.setBackGroundGradient(Colors.UHF4_COLOR1, Colors.UHF4_COLOR2);
				// Only input 3 on a variant for which Variantes.hasDAB is true carries the / DAB
				// suffix; setLanguage and adapta_variante repeat this rule.
				if (Variantes.hasDAB(variante))
				{
					lbl_V_UHF.setText(lbl_V_UHF.getText() + " / DAB");
				}
				break;
			}
			default:
			{
				break;
			}
		}

		lbl_V_UHF.setHorizontalTextPosition(SwingConstants.CENTER);
		lbl_V_UHF.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_V_UHF.setFont(Fonts.TITLE_UHFi);
		Border margin = new EmptyBorder(5, 5, 5, 5);
		lbl_V_UHF.setBorder(margin);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		add(lbl_V_UHF, gbc);

		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Colors.INPUT_TITLE1));
		panel.setOpaque(false);
		panel.setLayout(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		add(panel, gbc);

		JLabel lblDC = new JLabel("DC");
		lblDC.setHorizontalTextPosition(SwingConstants.LEFT);
		lblDC.setHorizontalAlignment(SwingConstants.LEFT);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 8, 5, 8);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;

		panel.add(lblDC, gbc);

		rb_group = new ButtonGroup();

		rb_auto = new JRadioButton("AUTO");
		rb_auto.setOpaque(false);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 0, 8);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;

		panel.add(rb_auto, gbc);

		rb_on = new JRadioButton("ON");
		rb_on.setOpaque(false);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(3, 5, 0, 8);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;

		panel.add(rb_on, gbc);

		rb_off = new JRadioButton("OFF");
		rb_off.setOpaque(false);

		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(3, 5, 0, 8);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;

		panel.add(rb_off, gbc);

		// Grouping makes selecting one button deselect the others, and every path below selects
		// one, so exactly one is selected.
		rb_group.add(rb_auto);
		rb_group.add(rb_on);
		rb_group.add(rb_off);

		filtros = config.list_filters_input[entrada].size();

		// The shift brings this input's pair to bits 0 and 1, and & 3 drops everything else,
		// including the sign bits the byte gains when widened to int. For config.dc = (byte)0x9C,
		// entrada 3 gives 2 and entrada 1 gives 3.
		dc = (config.dc >> (entrada * 2)) & 3;

		switch (dc)
		{
			case Config.DC_AUTO:
			{
				rb_auto.setSelected(true);
				break;
			}
			case Config.DC_ON:
			{
				rb_on.setSelected(true);
				break;
			}
			case Config.DC_OFF:
			{
				rb_off.setSelected(true);
				break;
			}
			// The pair can hold four values; a value matching none of the three constants is shown
			// as AUTO.
			default:
			{
				rb_auto.setSelected(true);
				break;
			}
		}

		// setSelected from code does not fire these listeners, so the constructor and refresh_ui
		// never write back to config; only user clicks reach update_config_dc.
		rb_auto.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				update_config_dc();
			}
		});

		rb_off.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				update_config_dc();
			}
		});

		rb_on.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				update_config_dc();
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Paints a vertical gradient over the whole panel after the default paint, on a Graphics
		// copy that is disposed so the paint setting does not carry into child painting.
		GradientPaint gPaint1 = new GradientPaint(new Point(0, 0), Colors.INPUT_TITLE1, new Point(0, getHeight()), Colors.INPUT_TITLE2);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(gPaint1);
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}

	/**
	 * Refresh and show all the panel components
	 */
	public void refresh_ui()
	{
		filtros = config.list_filters_input[entrada].size();
		dc = (config.dc >> (entrada * 2)) & 3;

		// All three buttons are re-enabled before selecting, which undoes any earlier
		// setEnabled(false).
		rb_off.setEnabled(true);
		rb_on.setEnabled(true);
		rb_auto.setEnabled(true);

		switch (dc)
		{
			case Config.DC_AUTO:
			{
				rb_auto.setSelected(true);
				break;
			}
			case Config.DC_ON:
			{
				rb_on.setSelected(true);
				break;
			}
			case Config.DC_OFF:
			{
				rb_off.setSelected(true);
				break;
			}
			default:
			{
				rb_auto.setSelected(true);
				break;
			}
		}
	}

	/**
	 * Sets the language in the panel components
	 * @param resource
	 */
	public void setLanguage(ResourceBundle resource)
	{
		resourceLang = resource;
		String s_value = (resourceLang.getString("title_v_uhf") + " " + (entrada + 1));
		if (entrada == 3 && Variantes.hasDAB(variante))
		{
			lbl_V_UHF.setText(s_value + " / DAB");
		}
		else
		{
			lbl_V_UHF.setText(s_value);
		}
	}

	/**
	 * Set changes by user or set by code.
	 * @param bUser
	 */
	public void setChangedByUser(boolean bUser)
	{
		changeByUser = bUser;
	}

	/**
	 * Gets the value indicating if the changes are made by user or code
	 * @return boolean
	 */
	public boolean isChangedByUser()
	{
		return changeByUser;
	}
	
	/**
	 * Updates the configuration when rb_dc are selected
	 */
	public void update_config_dc()
	{
		// This starts at 0 and stays 0 when AUTO is selected, so AUTO is always written as 0.
		// DC_ON and DC_OFF must fit in two bits, or they would spill into the neighbouring input's
		// pair.
		byte value_dc = 0;

		if (rb_on.isSelected())
		{
			value_dc = Config.DC_ON;
		}
		if (rb_off.isSelected())
		{
			value_dc = Config.DC_OFF;
		}

		// Each mask clears only this input's two bits before the new code is ORed in. For example,
		// config.dc = 0x9C with entrada 1 choosing code 1 gives (0x9C & 0xF3) | 0x04 = 0x94. The
		// cast back to byte keeps the low eight bits, and an entrada outside 0 to 3 changes
		// nothing.
		switch (entrada)
		{
			case 0:
			{
				config.dc = (byte) ((config.dc & 0xFC) | value_dc);
				break;
			}
			case 1:
			{
				config.dc = (byte) ((config.dc & 0xF3) | (value_dc << 2));
				break;
			}
			case 2:
			{
				config.dc = (byte) ((config.dc & 0xCF) | (value_dc << 4));
				break;
			}
			case 3:
			{
				config.dc = (byte) ((config.dc & 0x3F) | (value_dc << 6));
				break;
			}
			default:
			{
				break;
			}
		}
	}

	/**
	 * Enables or disables the radio buttons of the panel
	 * @param enabled
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		// Only the radio buttons change, because super.setEnabled is not called; refresh_ui
		// re-enables them all.
		rb_off.setEnabled(enabled);
		rb_on.setEnabled(enabled);
		rb_auto.setEnabled(enabled);
	}

	/**
	 * Adapts the variant if changed
	 * @param variante
	 */
	public void adapta_variante(int variante)
	{
		// The variant is stored first so later setLanguage calls use it for the DAB suffix; the
		// title is rebuilt from the current bundle.
		this.variante = variante;
		lbl_V_UHF.setText(resourceLang.getString("title_v_uhf") + " " + (entrada + 1));
		if (entrada == 3 && Variantes.hasDAB(variante))
		{
			lbl_V_UHF.setText(lbl_V_UHF.getText() + " / DAB");
		}
	}

}
