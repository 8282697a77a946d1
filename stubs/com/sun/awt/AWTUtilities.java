/*
 * Stand-in for com.sun.awt.AWTUtilities, a JDK-internal class that later JDKs no longer have.
 * Only setWindowOpaque, the member this project calls, is given, on top of the public AWT API.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.Window;

public class AWTUtilities
{
	/**
	 * A non-opaque window gets a fully transparent background where the screen supports
	 * per-pixel translucency; elsewhere the window is left as it is.
	 */
	public static void setWindowOpaque(Window window, boolean opaque)
	{
		GraphicsDevice device = window.getGraphicsConfiguration().getDevice();
		if (!opaque && device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT))
		{
			window.setBackground(new Color(0, 0, 0, 0));
		}
	}
}
