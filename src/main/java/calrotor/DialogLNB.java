/*
 * Shows a modal LNB chooser that starts at the stored value; being modal, the constructor blocks
 * in its final setVisible(true) until Cancel, OK or the window close ends it.
 */
package calrotor;

import ASuite.Colors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that chooses the satellite LNB supply into config.sat_lnb: remote 0, VL 1, VH 2,
 * HL 3 and HH 4, the combo index being the stored value. Only OK writes the choice.
 */
public class DialogLNB extends JDialog {

	private static final long serialVersionUID = 1L;

	public DialogLNB(JFrame parent, final Config config, ResourceBundle resourceLang) {
		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setTitle("LNB");

		final JComboBox<String> cb_lnb = new JComboBox<String>(new String[] {
				resourceLang.getString("txt_lnb_remote"), "VL", "VH", "HL", "HH"});
		cb_lnb.setPreferredSize(new Dimension(120, 25));
		// sat_lnb must be 0 to 4 to select an entry; JComboBox rejects any other index except -1,
		// which clears the selection.
		cb_lnb.setSelectedIndex(config.sat_lnb);

		JPanel panel_local = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		panel_local.setOpaque(false);
		panel_local.setBorder(new EmptyBorder(16, 20, 6, 20));
		panel_local.add(new JLabel("LNB"));
		panel_local.add(cb_lnb);
		getContentPane().add(panel_local, BorderLayout.CENTER);

		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		button_cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Cancel closes without touching config.
				setVisible(false);
				dispose();
			}
		});

		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		button_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The value is written before closing, so it is already in config when the
				// constructor returns.
				config.sat_lnb = (byte) cb_lnb.getSelectedIndex();
				setVisible(false);
				dispose();
			}
		});

		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(10, 7, 7, 7));
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));
		panel_buttons.add(Box.createGlue());
		panel_buttons.add(button_cancel);
		Component rigidArea_1 = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea_1);
		panel_buttons.add(button_ok);
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);

		// Closing the window behaves like Cancel and writes nothing.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);
		pack();
		setLocationRelativeTo(parent);
		// Must stay last: being modal, this call blocks, so every component and listener has to
		// exist before it.
		setVisible(true);
	}
}
