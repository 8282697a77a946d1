package ASuite;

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
	}
}
