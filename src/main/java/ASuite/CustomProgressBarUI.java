/*
 * Paints the progress bar as flat fills in its foreground color, without the progress text of the
 * basic painter.
 */
package ASuite;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Barra de progreso plana en el color de primer plano de la barra.
 */
public class CustomProgressBarUI extends BasicProgressBarUI
{
	@Override
	protected void paintDeterminate(Graphics g, JComponent c)
	{
		// Example: a 200 px bar at 0.25 complete fills 50 px from the left edge, at full height.
		int width = (int) (progressBar.getWidth() * progressBar.getPercentComplete());
		g.setColor(progressBar.getForeground());
		g.fillRect(0, 0, width, progressBar.getHeight());
	}

	@Override
	protected void paintIndeterminate(Graphics g, JComponent c)
	{
		boxRect = getBox(boxRect);
		// getBox can return null, and then nothing is drawn.
		if (boxRect != null)
		{
			g.setColor(progressBar.getForeground());
			g.fillRect(boxRect.x, boxRect.y, boxRect.width, boxRect.height);
		}
	}
}
