package ASuite;

import java.awt.Component;
import java.awt.Container;

public class Utils
{
	/**
	 * Habilita o deshabilita todos los componentes del contenedor, recursivamente. El propio
	 * contenedor no se toca.
	 */
	public static void enableComponents(Container container, boolean enable)
	{
		for (Component component : container.getComponents())
		{
			component.setEnabled(enable);
			if (component instanceof Container)
			{
				enableComponents((Container) component, enable);
			}
		}
	}
}
