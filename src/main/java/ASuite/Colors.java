package ASuite;

import java.awt.Color;

/**
 * Colores comunes de la interfaz.
 */
public class Colors
{
	public static final Color BACKGROUND_DEFAULT = new Color(240, 240, 240);
	public static final Color LIST_SELECTED = new Color(255, 214, 153);
	public static final Color LIST_CHANNELS_GRID = new Color(200, 200, 200);
	public static final Color MON_LIST_GRID = new Color(220, 220, 220);

	// Degradado de los títulos de sección, también usado en los bordes
	public static final Color INPUT_TITLE1 = new Color(190, 200, 215);
	public static final Color INPUT_TITLE2 = new Color(150, 165, 185);

	public static final Color ORANGE_DEFAULT = new Color(245, 130, 30);

	// Degradado del título de cada entrada UHF
	public static final Color UHF1_COLOR1 = new Color(200, 225, 250);
	public static final Color UHF1_COLOR2 = new Color(150, 190, 235);
	public static final Color UHF2_COLOR1 = new Color(205, 240, 205);
	public static final Color UHF2_COLOR2 = new Color(150, 210, 150);
	public static final Color UHF3_COLOR1 = new Color(250, 235, 195);
	public static final Color UHF3_COLOR2 = new Color(235, 200, 130);
	public static final Color UHF4_COLOR1 = new Color(240, 210, 230);
	public static final Color UHF4_COLOR2 = new Color(215, 160, 200);
}
