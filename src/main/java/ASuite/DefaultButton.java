package ASuite;

import javax.swing.JButton;

/**
 * Botón por defecto de la interfaz.
 */
public class DefaultButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public DefaultButton()
	{
		super();
	}

	public DefaultButton(String text)
	{
		super(text);
	}
}
