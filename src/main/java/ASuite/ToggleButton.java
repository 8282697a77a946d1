package ASuite;

import java.awt.Insets;

import javax.swing.JToggleButton;

/**
 * Botón de dos estados de la interfaz.
 */
public class ToggleButton extends JToggleButton
{
	private static final long serialVersionUID = 1L;

	public ToggleButton(String text)
	{
		super(text);
		// Márgenes estrechos: "OFF" y "ON " caben en la columna de FM (50 px).
		setMargin(new Insets(2, 1, 2, 1));
	}
}
