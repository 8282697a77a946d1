/*
 * Shared SansSerif fonts: a plain 12-point one for tables and bold 11, 12 and 14-point ones, each
 * created once and reused.
 */
package ASuite;

import java.awt.Font;

/**
 * Fuentes comunes de la interfaz.
 */
public class Fonts
{
	public static final Font CalroTor_config_table = new Font("SansSerif", Font.PLAIN, 12);
	public static final Font CalroTor_config_inout = new Font("SansSerif", Font.BOLD, 11);
	public static final Font TITLE_UHFi = new Font("SansSerif", Font.BOLD, 12);
	public static final Font TITLE_INPUT = new Font("SansSerif", Font.BOLD, 14);
}
