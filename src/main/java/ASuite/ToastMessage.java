package ASuite;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Ventana sin decoración con un mensaje, que se cierra sola pasados unos milisegundos.
 */
public class ToastMessage extends JWindow
{
	private static final long serialVersionUID = 1L;

	private JFrame owner;
	private Timer timer;

	public ToastMessage(JFrame owner, String message, int millis)
	{
		super(owner);
		this.owner = owner;

		JLabel label = new JLabel(message);
		label.setOpaque(true);
		label.setBackground(Colors.BACKGROUND_DEFAULT);
		label.setBorder(new CompoundBorder(new LineBorder(Color.GRAY), new EmptyBorder(10, 20, 10, 20)));
		getContentPane().add(label);
		pack();

		timer = new Timer(millis, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		timer.setRepeats(false);
	}

	/**
	 * Se muestra sobre el propietario, o centrado en la pantalla si no lo hay.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			setLocationRelativeTo(owner);
			timer.start();
		}
		super.setVisible(visible);
	}
}
