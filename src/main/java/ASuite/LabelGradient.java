/*
 * A label that paints a vertical gradient behind its text once two colors are set; until then it
 * paints as a plain label.
 */
package ASuite;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * Etiqueta que pinta un degradado vertical detrás de su texto.
 */
public class LabelGradient extends JLabel
{
	private static final long serialVersionUID = 1L;

	private Color top;
	private Color bottom;

	public static LabelGradient newInstance(String text)
	{
		LabelGradient label = new LabelGradient();
		label.setText(text);
		return label;
	}

	public void setBackGroundGradient(Color top, Color bottom)
	{
		this.top = top;
		this.bottom = bottom;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		if (top != null)
		{
			// Painting on a copy keeps the gradient paint out of the graphics used for the text.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setPaint(new GradientPaint(0, 0, top, 0, getHeight(), bottom));
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.dispose();
		}
		// Runs after the fill, so the text lands on top of the gradient.
		super.paintComponent(g);
	}
}
