/*
 * Shows a modal, read-only table of the saved configurations with name, date, description and
 * filter count, and records the row chosen with OK. Building and showing both happen in the
 * constructor, whose final setVisible(true) blocks until the dialog closes, so the caller reads
 * getPosition() right after.
 */
package calrotor;

import ASuite.Colors;
import ASuite.ConfigXML;
import ASuite.Fonts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog that lists the saved configurations, one row each in list order, to open one. The
 * constructor returns once the dialog is closed, and getPosition() tells the row chosen with OK.
 */
public class DialogOpen extends JDialog {

	private static final long serialVersionUID = 1L;

	private JTable table;

	private int position = -1;		// -1: cancelado o ninguna fila seleccionada

	public DialogOpen(JFrame parent, ConfigurationsXML configurations, ResourceBundle resourceLang) {
		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setTitle(resourceLang.getString("dlg_open_title"));

		String[] columnNames = {resourceLang.getString("txt_header_name"),
				resourceLang.getString("txt_header_date"),
				resourceLang.getString("txt_header_desc"),
				resourceLang.getString("txt_header_filters")};

		// Row i holds list entry i, and no row sorter is set, so a selected view row is also the
		// position load_config expects.
		Object[][] data = new Object[configurations.configXML_list.size()][];
		for (int i = 0; i < data.length; i++) {
			ConfigXML configXML = configurations.configXML_list.get(i);
			// The fourth column is the count get_num_filters gives for entry i.
			data[i] = new Object[] {configXML.name, configXML.date, configXML.description, configurations.get_num_filters(i)};
		}

		table = new JTable(new DefaultTableModel(data, columnNames) {
			private static final long serialVersionUID = 1L;

			// Cells are read-only, so double-clicking a row cannot edit a name or date.
			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		});
		table.setFont(Fonts.CalroTor_config_table);
		table.setRowHeight(22);
		// Single selection means at most one position comes back.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setSelectionBackground(Colors.LIST_SELECTED);

		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(500, 260));

		JPanel panel_local = new JPanel(new BorderLayout());
		panel_local.setOpaque(false);
		panel_local.setBorder(new EmptyBorder(10, 10, 0, 10));
		panel_local.add(scroll);
		getContentPane().add(panel_local, BorderLayout.CENTER);

		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		button_cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Cancel leaves position at -1 even when a row is selected.
				setVisible(false);
				dispose();
			}
		});

		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		button_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// getSelectedRow gives -1 when nothing is selected, so OK without a selection
				// reads like Cancel.
				position = table.getSelectedRow();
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

		// Closing the window also leaves -1.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);
		pack();
		setLocationRelativeTo(parent);
		// Must stay last: the modal call blocks until the dialog closes, and every part must exist
		// before it.
		setVisible(true);
	}

	/**
	 * Only meaningful after the constructor has returned; -1 means there is nothing to open.
	 */
	public int getPosition() {
		return position;
	}
}
