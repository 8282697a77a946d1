/*
 * A modal dialog for editing one input's channel filters, where each filter maps an input channel
 * (from the variant's VHF and UHF ranges) to an output channel. The constructor copies clones of
 * this input's filters into lista_filters and collects the other inputs' filters into
 * lista_filters_used. cb_channels_default then lists every input channel and only the output
 * channels that no filter occupies. Clicking a table row puts the dialog in edit mode through
 * last_filter_selected, so the add button overwrites that row instead of appending. After an add,
 * edit or delete, cb_channels_default rebuilds both lists, and OK writes lista_filters back
 * through update_config_filters.
 */
package calrotor;

import ASuite.Colors;
import ASuite.Fonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * All state belongs to one dialog session; a new instance is built each time the dialog is opened,
 * and nothing is kept after dispose.
 */
public class DialogChannelsCATV extends JDialog {

	// 1) filtro existente seleccionado -> boton ADD -> ICONO actualizar. Lista
	// OUT->elementos disponibles. Actuar sobre la lista de filtros existentes
	private static final long serialVersionUID = 1L;

	private static final String EMPTY_STRING = "";
	private static final int cbWidth = 70, cbHeight = 25;

	/**
	 * Shared configuration: list_filters_input for this input is read once at construction and is
	 * overwritten only when OK is pressed.
	 */
	private Config config;
	private int variante;
	private JFrame frame;
	/**
	 * Index into config.list_filters_input and the loop over inputs; update_config_filters writes
	 * back only when it is between 0 and 3.
	 */
	private int input;

	private ResourceBundle resourceLang;

	private JTable table;
	private JScrollPane scroll;

	private ChannelsTableModel channels_table_model;

	private JLabel lbl_error_solape;

	private JButton btn_delete, btn_add;

	// - - - - - - - - - - - - - - - - - - - - - - - - - -
	JList<Integer> jlist_ch_in, jlist_ch_out;
	/**
	 * Models behind the two JLists; update_jlist_items refills them in place, so each JList keeps
	 * the same model object for its whole life.
	 */
	DefaultListModel<Integer> model_ch_in, model_ch_out;

	private ArrayList<Filter> lista_filters; // filtros actualmente salvados
												// para ese input
	private ArrayList<Filter> lista_filters_used; // donde que filtros resultan
													// cogidas del resto de
													// inputs
	private ArrayList<Integer> lista_ch_in; // todos los canales de entrada
											// posibles
	private ArrayList<Integer> lista_ch_out; // todos los canales de salida
												// usables, teniendo en cuenta
												// los
												// canales ya usados en
												// lista_filters y
												// lista_filters_used

	private String[] columnNames = { "IN", "", "", "OUT", "" };

	/**
	 * Channels remembered from the last add, edit or selection; cb_channels_default uses them to
	 * preselect list entries, and both are 0 when the input starts with no filters.
	 */
	private int last_ch_in, last_ch_out;
	private boolean error_rango, error_solape;

	/**
	 * -1 means no table row is picked and the add button appends; any other value is the row being
	 * edited, which the add button overwrites. index is only used in the constructor.
	 */
	private int last_filter_selected, index;

	private ImageIcon icon_add = new ImageIcon(
			CalroTor.class.getResource("/resources/images/ic_add.png"));
	private ImageIcon icon_delete = new ImageIcon(
			CalroTor.class.getResource("/resources/images/ic_action_cancel.png"));
	private ImageIcon icon_update = new ImageIcon(
			CalroTor.class.getResource("/resources/images/ic_action_arrow_right.png"));

	/**
	 * Per-variant channel bounds from Variantes; the input list is the VHF range followed by the
	 * UHF range, both inclusive.
	 */
	private byte CANAL_UHF_MIN, CANAL_UHF_MAX, CANAL_VHF_MIN, CANAL_VHF_MAX;

	private ListSelectionListener list_ch_in_listener, list_ch_out_listener;

	/**
	 * Create the dialog.
	 */
	public DialogChannelsCATV(JFrame parent, int input, Config config, int variante, ResourceBundle resourceLang) {

		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);

		// The input index is zero-based, so the title shows it plus one.
		setTitle(resourceLang.getString("txt_channels") + "  " + resourceLang.getString("title_vhf_uhf") + " " + (input + 1));
		this.config = config;
		this.variante = variante;
		this.input = input;
		this.resourceLang = resourceLang;
		frame = parent;

		// carga canal min y max de UHF y VHF
		CANAL_UHF_MIN = Variantes.get_UHF_min(variante);
		CANAL_UHF_MAX = Variantes.get_UHF_max(variante);
		CANAL_VHF_MIN = Variantes.get_VHF_min(variante);
		CANAL_VHF_MAX = Variantes.get_VHF_max(variante);

		lista_filters = new ArrayList<Filter>();
		lista_filters_used = new ArrayList<Filter>();

		// A missing list for this input simply leaves the dialog with no filters of its own.
		if (config.list_filters_input[input] != null) {
			Iterator<Filter> iterator = config.list_filters_input[input].iterator();
			Filter value;
			while (iterator.hasNext()) {
				try {
					// Cloning keeps edits made in the dialog out of config until OK is pressed, so
					// Cancel needs no undo; a filter that cannot be cloned is left out of the
					// copy.
					value = (Filter) iterator.next().clone();
					lista_filters.add(value);
				} catch (CloneNotSupportedException e) {

				}
			}
		}

		// Filters of the other inputs (indices 0 to 3 except this one) are taken by reference and
		// only read. They block their output channels and count against the variant's filter
		// limit.
		for (int i = 0; i < 4; i++) {
			if (i != input) {
				lista_filters_used.addAll(config.list_filters_input[i]);
			}
		}

		// Collections.sort needs Filter to be Comparable; the table shows filters in this sorted
		// order, and every later change re-sorts to keep it.
		Collections.sort(lista_filters);
		Collections.sort(lista_filters_used);

		// 1) llena todos los canales de entrada
		// 2) llena todos los canales de salida disponibles
		lista_ch_in = new ArrayList<Integer>();
		lista_ch_out = new ArrayList<Integer>();

		lista_ch_in.clear();
		lista_ch_out.clear();

		// The last filter in sorted order seeds the remembered channels, so the first preselection
		// lands next to the highest existing filter.
		if (lista_filters.size() > 0) {
			index = lista_filters.size() - 1;
			last_ch_in = lista_filters.get(index).ch_in;
			last_ch_out = lista_filters.get(index).ch_out;

		} else {
			last_ch_in = 0;
			last_ch_out = 0;

		}

		// Both channel lists are still empty here, so these models start empty;
		// cb_channels_default fills them at the end of the constructor.
		model_ch_in = new DefaultListModel<Integer>();
		for (Integer element : lista_ch_in) {
			model_ch_in.addElement(element);

		}
		model_ch_out = new DefaultListModel<Integer>();
		for (Integer element : lista_ch_out) {
			model_ch_in.addElement(element);

		}

		// - - - - - - - - - - - - - - -
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(10, 7, 7, 7));
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);

		JPanel panel_local = new JPanel();
		panel_local.setBorder(null);
		panel_local.setAlignmentX(Component.LEFT_ALIGNMENT);

		panel_local.setOpaque(false);
		getContentPane().add(panel_local, BorderLayout.CENTER);

		panel_local.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		{

			JPanel panel_select = new JPanel();
			panel_select.setBorder(new EmptyBorder(16, 16, 16, 16));
			panel_select.setAlignmentY(0.0f);
			panel_select.setAlignmentX(0.0f);
			panel_select.setOpaque(false);
			panel_local.add(panel_select);

			GridBagLayout gbl_panel_select = new GridBagLayout();
			// Grid columns: 0 holds the input list, 2 the output list, 4 the add and delete
			// buttons, and 6 to 10 the filter table.
			gbl_panel_select.columnWidths = new int[] { 80, 30, 80, 50, 50, 50, 50, 50, 10, 50, 50 };
			gbl_panel_select.rowHeights = new int[] { 20, 20, 40, 20, 40 };
			gbl_panel_select.columnWeights = new double[] { 1.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
			gbl_panel_select.rowWeights = new double[] { 1.0, 1.0, 1.0, 1.0, 0.0 };
			panel_select.setLayout(gbl_panel_select);

			/*
			 * lista ch input
			 */
			JLabel lbl_ch_in = new JLabel("CH  IN");
			lbl_ch_in.setHorizontalAlignment(SwingConstants.CENTER);
			GridBagConstraints gbc_lbl_ch_in = new GridBagConstraints();
			gbc_lbl_ch_in.anchor = GridBagConstraints.SOUTH;
			gbc_lbl_ch_in.insets = new Insets(0, 0, 5, 5);
			gbc_lbl_ch_in.fill = GridBagConstraints.BOTH;
			gbc_lbl_ch_in.gridx = 0;
			gbc_lbl_ch_in.gridy = 0;
			panel_select.add(lbl_ch_in, gbc_lbl_ch_in);

			// color de resalte
			Color color_input = Colors.LIST_SELECTED;

			jlist_ch_in = new JList<Integer>();
			jlist_ch_in.setSelectionBackground(color_input);
			jlist_ch_in.setSelectionForeground(Color.BLACK);
			jlist_ch_in.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jlist_ch_in.setModel(model_ch_in);
			jlist_ch_in.setCellRenderer(getCustomListRenderer());
			JScrollPane scroll_ch_in = new JScrollPane(jlist_ch_in);
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			// The input list spans grid rows 1 to 4, beside the buttons and the table.
			gbc_scrollPane.gridheight = 4;
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 0;
			gbc_scrollPane.gridy = 1;

			panel_select.add(scroll_ch_in, gbc_scrollPane);

			/*
			 * lista ch out
			 */
			JLabel lbl_ch_out = new JLabel("CH  OUT");
			lbl_ch_out.setAlignmentX(0.5f);
			lbl_ch_out.setHorizontalAlignment(SwingConstants.CENTER);
			GridBagConstraints gbc_lbl_ch_out = new GridBagConstraints();
			gbc_lbl_ch_out.anchor = GridBagConstraints.SOUTH;
			gbc_lbl_ch_out.insets = new Insets(0, 0, 5, 5);
			gbc_lbl_ch_out.gridx = 2;
			gbc_lbl_ch_out.gridy = 0;
			panel_select.add(lbl_ch_out, gbc_lbl_ch_out);

			jlist_ch_out = new JList<Integer>();
			jlist_ch_out.setSelectionBackground(color_input);
			jlist_ch_out.setSelectionForeground(Color.BLACK);
			jlist_ch_out.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jlist_ch_out.setModel(model_ch_out);
			jlist_ch_out.setCellRenderer(getCustomListRenderer());
			jlist_ch_out.addListSelectionListener(list_ch_out_listener);
			JScrollPane scroll_ch_out = new JScrollPane(jlist_ch_out);

			GridBagConstraints gbc_scrollPane_out = new GridBagConstraints();

			gbc_scrollPane_out

					.fill = GridBagConstraints.BOTH;

			gbc_scrollPane_out.gridheight = 4;
			gbc_scrollPane_out.gridy = 1;
			gbc_scrollPane_out.gridx = 2;

			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 2;
			gbc_scrollPane.gridy = 1;

			panel_select.add(scroll_ch_out, gbc_scrollPane_out);

			/*
			 * boton add/delete
			 */
			Component rigidArea_2 = Box.createRigidArea(new Dimension(20, 30));

			rigidArea_2.setPreferredSize(new Dimension(20, 30));
			GridBagConstraints gbc_rigidArea_2 = new GridBagConstraints();
			gbc_rigidArea_2.insets = new Insets(0, 0, 5, 5);
			gbc_rigidArea_2.gridx = 3;
			gbc_rigidArea_2.gridy = 3;
			panel_select.add(rigidArea_2, gbc_rigidArea_2);

			// Only the input list reacts to selection: it records the chosen channel in
			// last_ch_in. The output list's listener does nothing, and its value is read only when
			// add is pressed.
			list_ch_in_listener = new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent event) {
					list_ch_in_change();
				}
			};
			list_ch_out_listener = new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent event) {
				}
			};
			jlist_ch_in.addListSelectionListener(list_ch_in_listener);
			jlist_ch_out.addListSelectionListener(list_ch_out_listener);

			// add button
			btn_add = new JButton("");
			btn_add.setMaximumSize(new Dimension(50, 30));
			btn_add.setMinimumSize(new Dimension(50, 30));
			btn_add.setPreferredSize(new Dimension(50, 30));
			btn_add.setIcon(icon_add);
			btn_add.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					add_filter();
				}
			});
			GridBagConstraints gbc_btn_add = new GridBagConstraints();
			gbc_btn_add.anchor = GridBagConstraints.NORTH;
			gbc_btn_add.insets = new Insets(0, 0, 5, 5);
			gbc_btn_add.gridx = 4;
			gbc_btn_add.gridy = 1;
			panel_select.add(btn_add, gbc_btn_add);

			// delete button
			btn_delete = new JButton("");
			btn_delete.setPreferredSize(new Dimension(50, 30));
			btn_delete.setMaximumSize(new Dimension(50, 30));
			btn_delete.setMinimumSize(new Dimension(50, 30));
			btn_delete.setIcon(icon_delete);
			btn_delete.setEnabled(false);
			btn_delete.setVisible(false);
			btn_delete.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					delete_btn_click();
				}
			});
			GridBagConstraints gbc_btn_delete = new GridBagConstraints();
			gbc_btn_delete.anchor = GridBagConstraints.NORTH;
			gbc_btn_delete.insets = new Insets(0, 0, 5, 5);
			gbc_btn_delete.gridx = 4;
			gbc_btn_delete.gridy = 2;
			panel_select.add(btn_delete, gbc_btn_delete);

			/*
			 * error overlap
			 */
			lbl_error_solape = new JLabel(resourceLang.getString("dlg_channels_error"));
			lbl_error_solape.setAlignmentX(0.5f);
			lbl_error_solape.setHorizontalAlignment(SwingConstants.CENTER);
			lbl_error_solape.setForeground(Color.RED);
			lbl_error_solape.setVisible(false);
			GridBagConstraints gbc_lbl_error_solape = new GridBagConstraints();
			gbc_lbl_error_solape.anchor = GridBagConstraints.NORTH;
			gbc_lbl_error_solape.insets = new Insets(40, 0, 0, 5);
			gbc_lbl_error_solape.gridx = 3;
			gbc_lbl_error_solape.gridy = 3;
			gbc_lbl_error_solape.gridwidth = 3;
			panel_select.add(lbl_error_solape, gbc_lbl_error_solape);

			/*
			 * lista filters
			 */
			JLabel lbl_list_in = new JLabel("IN ");
			lbl_list_in.setAlignmentX(0.5f);
			lbl_list_in.setHorizontalAlignment(SwingConstants.CENTER);
			GridBagConstraints gbc_lbl_list_in = new GridBagConstraints();
			gbc_lbl_list_in.gridwidth = 2;
			gbc_lbl_list_in.insets = new Insets(0, 0, 5, 5);
			gbc_lbl_list_in.gridx = 6;
			gbc_lbl_list_in.gridy = 0;
			panel_select.add(lbl_list_in, gbc_lbl_list_in);
			// spacer
			Component rigidArea = Box.createRigidArea(new Dimension(20, 20));

			rigidArea.setPreferredSize(new Dimension(10, 10));
			GridBagConstraints gbc_rigidArea = new GridBagConstraints();
			gbc_rigidArea.insets = new Insets(0, 0, 5, 5);
			gbc_rigidArea.gridx = 8;
			gbc_rigidArea.gridy = 0;
			panel_select.add(rigidArea, gbc_rigidArea);

			JLabel lbl_list_out = new JLabel("OUT");
			lbl_list_out.setAlignmentX(0.5f);
			lbl_list_out.setHorizontalAlignment(SwingConstants.CENTER);
			GridBagConstraints gbc_lbl_list_out = new GridBagConstraints();
			gbc_lbl_list_out.fill = GridBagConstraints.HORIZONTAL;
			gbc_lbl_list_out.gridwidth = 2;
			gbc_lbl_list_out.insets = new Insets(0, 0, 5, 0);
			gbc_lbl_list_out.gridx = 9;
			gbc_lbl_list_out.gridy = 0;
			panel_select.add(lbl_list_out, gbc_lbl_list_out);

			// The model is given lista_filters; add_filter and both delete handlers change that
			// list and then call fireTableDataChanged so the table redraws.
			channels_table_model = new ChannelsTableModel(columnNames, lista_filters);
			table = new JTable(channels_table_model);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			table.setFocusable(false);
			table.setIntercellSpacing(new Dimension(0, 0));
			// With no header the column names are not displayed; the IN and OUT labels placed
			// above the table take their place.
			table.setTableHeader(null);
			table.setRowHeight(25);
			table.setGridColor(Colors.LIST_CHANNELS_GRID);
			table.setShowGrid(false);
			table.setShowHorizontalLines(true);
			table.setBorder(new LineBorder(Colors.INPUT_TITLE1));
			table.setSelectionForeground(Color.BLACK);
			table.setFont(Fonts.CalroTor_config_table);
			table.setOpaque(true);
			table.setColumnSelectionAllowed(false);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setSelectionBackground(Colors.LIST_SELECTED);
			table.setBackground(Color.WHITE);
			table.setRowSelectionAllowed(true);
			// rowAtPoint returns -1 for a click below the last row, and filter_clicked treats that
			// as leaving edit mode.
			table.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent evt) {
					int row = table.rowAtPoint(evt.getPoint());
					filter_clicked(row);
				}
			});

			TableColumn column = null;
			// Five columns, matching columnNames: column 2 is given 10 pixels and the others 30,
			// and AUTO_RESIZE_ALL_COLUMNS scales them to the table width.
			for (int i = 0; i < 5; i++) {
				column = table.getColumnModel().getColumn(i);
				switch (i) {
				case 2:
					column.setPreferredWidth(10);

					break;
				default:
					column.setPreferredWidth(30);
					break;

				}
			}
			DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
			centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
			// This renderer applies only to columns whose class is reported as String.
			table.setDefaultRenderer(String.class, centerRenderer);

			// scroll
			scroll = new JScrollPane(table);
			scroll.setBorder(new MatteBorder(1, 1, 1, 1, Colors.LIST_CHANNELS_GRID));
			scroll.setPreferredSize(new Dimension(210, 260));
			scroll.setOpaque(false);
			scroll.getViewport().setOpaque(false);
			scroll.setVerticalScrollBarPolicy(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scroll.setVisible(true);
			// - - - - - - -
			GridBagConstraints gbc_scrollBar = new GridBagConstraints();
			gbc_scrollBar.gridheight = 4;
			gbc_scrollBar.gridwidth = 5;
			gbc_scrollBar.gridx = 6;
			gbc_scrollBar.gridy = 1;
			panel_select.add(scroll, gbc_scrollBar);

		}

		// Button cancel
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		button_cancel.setBorder(UIManager.getBorder("Button.border"));
		// Cancel just closes the dialog: lista_filters holds clones, so config keeps its filters
		// unchanged.
		button_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				setVisible(false);
				dispose();
			}
		});

		// Button ok
		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		// The filters are written to config before the dialog is disposed.
		button_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				update_config_filters();
				setVisible(false);
				dispose();
			}
		});

		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));

		// button delete all
		JButton btnDeleteAll = new JButton(resourceLang.getString("button_eliminar_todo"));
		btnDeleteAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				delete_all_click();
			}
		});

		panel_buttons.add(btnDeleteAll);

		Component glue = Box.createGlue();

		panel_buttons.add(glue);

		// Button cancel
		panel_buttons.add(button_cancel);
		Component rigidArea_1 = Box.createRigidArea(new Dimension(7, 7));

		panel_buttons.add(rigidArea_1);
		panel_buttons.add(button_ok);

		// The dialog opens in append mode with no row selected.
		last_filter_selected = -1;

		// carga combo channels default
		cb_channels_default();

		/*
		 * open DIALOG
		 */
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Because the dialog is modal, setVisible(true) below blocks until the dialog closes, so
		// the constructor returns only after OK, Cancel or the window close.
		setModal(true);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/* CLICK EN BOTON ADD */
	private void add_filter() {

		// With no free output channel nothing can be added or updated; returning here also skips
		// the list reset at the end.
		if (lista_ch_out.size() == 0) {
			return;
		}

		// Edit mode: the selected row's filter object is changed in place. A list that has nothing
		// selected leaves that channel as it was.
		if (last_filter_selected != -1) {

			Filter filter = lista_filters.get(last_filter_selected);

			if (jlist_ch_in.getSelectedValue() != null) {
				filter.ch_in = jlist_ch_in.getSelectedValue();
			}

			if (jlist_ch_out.getSelectedValue() != null) {
				filter.ch_out = jlist_ch_out.getSelectedValue();
			}

			// bw is the number of extra output channels after ch_out, so 0 means the filter
			// occupies ch_out alone; for example ch_out 40 with bw 1 would block 40 and 41.
			filter.bw = 0;

			// Changing ch_in or ch_out can move the filter in the sort order, so the list is
			// re-sorted before the table refreshes.
			Collections.sort(lista_filters);
			channels_table_model.fireTableDataChanged();

			last_ch_in = filter.ch_in;
			last_ch_out = filter.ch_out;

			// The update ends edit mode, so the next add appends.
			last_filter_selected = -1;

		} else {

			// The limit counts filters of every input together. For example, with a limit of 16,
			// 10 filters on other inputs and 5 here, one more may still be added.
			if (lista_filters.size() + lista_filters_used.size() < Variantes.getNumFilters(variante)) {

				Filter filter = new Filter();

				// If a list has no selection, the new filter keeps whatever channel Filter starts
				// with.
				if (jlist_ch_in.getSelectedValue() != null) {
					filter.ch_in = jlist_ch_in.getSelectedValue();
				}

				if (jlist_ch_out.getSelectedValue() != null) {
					filter.ch_out = jlist_ch_out.getSelectedValue();
				}

				filter.bw = 0;

				lista_filters.add(filter);
				Collections.sort(lista_filters);
				channels_table_model.fireTableDataChanged();
				// The sort can place the new filter at any row, so its row is looked up after
				// sorting and scrolled into view.
				int row = lista_filters.indexOf(filter);
				if (row >= 0 && row < table.getRowCount()) {
					Rectangle r = table.getCellRect(row, 0, true);
					if (r != null) {
						table.scrollRectToVisible(r);
					}
				}

				last_ch_in = filter.ch_in;
				last_ch_out = filter.ch_out;

			} else if (lista_filters.size() + lista_filters_used.size() == Variantes.getNumFilters(variante)) {
				// se han configurado el max NumFilters filtros
				String msg = resourceLang.getString("dlg_channels_max_channels_message");
				String title = resourceLang.getString("dlg_channels_max_channels_title");
				JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			}
		}

		// The rebuild removes the new or edited filter's output channel. Because last_ch_out was
		// just set, the next free channel above it is preselected for the following add.
		cb_channels_default();
		btn_add.setIcon(icon_add);
		btn_delete.setEnabled(false);
		btn_delete.setVisible(false);

	}

	/*
	 * rellena las listas de canales de entrada y de salida disponibles
	 */
	private void cb_channels_default() {

		// The lists are rebuilt from scratch on each call, so removals and restorations from
		// earlier calls do not pile up.
		lista_ch_in.clear();
		lista_ch_out.clear();

		for (int i = CANAL_VHF_MIN; i <= CANAL_VHF_MAX; i++) {
			lista_ch_in.add(i);
		}
		for (int i = CANAL_UHF_MIN; i <= CANAL_UHF_MAX; i++) {
			lista_ch_in.add(i);
		}

		// Output candidates do not depend on the variant: 2 to 94 and 100 to 158, which is 93 + 59
		// = 152 values before occupied channels are removed.
		for (int i = 2; i <= 94; i++) {
			lista_ch_out.add(i);
		}

		for (int i = 100; i <= 158; i++) {
			lista_ch_out.add(i);
		}

		// from filters used
		int ch_out_position, ch_in_position, ch_value;

		// Each filter of another input removes ch_out through ch_out + bw; values that are not in
		// the list, such as 95 to 99, are skipped.
		for (Filter filter : lista_filters_used) {
			for (int i = 0; i <= filter.bw; i++) {
				ch_value = filter.ch_out + i;
				ch_out_position = lista_ch_out.indexOf(ch_value);
				if (ch_out_position >= 0) {
					// Removal goes by the position found with indexOf; passing the channel value
					// as an int would instead remove whatever entry sits at that index.
					lista_ch_out.remove(ch_out_position);
				}
			}
		}
		// This input's own filters are removed as well. When a row is being edited,
		// filter_selected adds that filter's channels back afterwards.
		for (Filter filter : lista_filters) {
			for (int i = 0; i <= filter.bw; i++) {
				ch_value = filter.ch_out + i;
				ch_out_position = lista_ch_out.indexOf(ch_value);
				if (ch_out_position >= 0) {
					lista_ch_out.remove(ch_out_position);
				}
			}
		}

		// The list stays ascending after removals; the sort keeps the order the preselection loop
		// below relies on.
		Collections.sort(lista_ch_out);

		update_jlist_items(jlist_ch_in, lista_ch_in);
		update_jlist_items(jlist_ch_out, lista_ch_out);

		// Preselection is skipped when no output channel is free, leaving both lists without a
		// selection.
		if (lista_ch_out.size() > 0) {

			int pos_ch_default = -1;
			// Picks the first free channel that is at least CANAL_VHF_MIN and above last_ch_out.
			// For example, with last_ch_out 40 and free channels ..., 39, 42, ... it selects 42.
			// If nothing qualifies, index 0 is used.
			for (int i = 0; i < lista_ch_out.size(); i++) {
				if (lista_ch_out.get(i) >= CANAL_VHF_MIN) {
					if (lista_ch_out.get(i) > last_ch_out) {
						ch_value = lista_ch_out.get(i);
						pos_ch_default = i;
						break;
					}
				}
			}

			if (pos_ch_default < 0) {
				pos_ch_default = 0; // default ventana VHF
			}

			update_jlist_items(jlist_ch_out, lista_ch_out);

			jlist_ch_out.setSelectedIndex(pos_ch_default);
			jlist_ch_out.ensureIndexIsVisible(pos_ch_default);

			// The input list reselects last_ch_in, or its first entry when that channel is not
			// listed, as with 0 when there are no filters.
			ch_in_position = model_ch_in.indexOf(last_ch_in);
			if (ch_in_position < 0) {
				ch_in_position = 0;
			}
			jlist_ch_in.setSelectedIndex(ch_in_position);
			jlist_ch_in.ensureIndexIsVisible(ch_in_position);

		}

		btn_add.setEnabled(true);
		lbl_error_solape.setVisible(false);
	}

	/**
	 * The cast requires the JList to use a DefaultListModel, which holds for both lists built in
	 * the constructor. Emptying the model drops its selection, so selection listeners can run
	 * while nothing is selected.
	 */
	private void update_jlist_items(JList<Integer> list, ArrayList<Integer> data) {

		DefaultListModel<Integer> model = (DefaultListModel<Integer>) list.getModel();
		model.removeAllElements();
		for (Integer object : data) {
			model.addElement(object);
		}
	}

	/* SELECCIONA un filtro de la lista */
	private void filter_clicked(int position) {

		// A click cycles through three cases: no row in edit yet, selects it; the same row again,
		// deselects it; another row, switches to it. Positions outside the table reset to append
		// mode.
		if (position >= 0 && position < table.getRowCount()) {
			if (last_filter_selected == -1) {
				// es la primera vez
				btn_delete.setEnabled(true);
				btn_delete.setVisible(true);
				btn_add.setEnabled(true);
				btn_add.setIcon(icon_update);
				last_filter_selected = position; // se activa el item
				filter_selected(last_filter_selected);
			} else if (last_filter_selected == position) {
				// se ha seleccionado el mismo elemento (desselecciones)
				filter_unselected(last_filter_selected);
				btn_delete.setEnabled(false);
				btn_delete.setVisible(false);
				btn_add.setEnabled(true);
				btn_add.setIcon(icon_add);
				table.getSelectionModel().clearSelection();
				last_filter_selected = -1; // se ha deseleccionado
			} else {
				// The rebuild runs first, so the previous row's output channels are removed again
				// before the new row's channels are restored.
				filter_unselected(last_filter_selected);
				btn_delete.setEnabled(true);
				btn_delete.setVisible(true);
				btn_add.setEnabled(true);
				btn_add.setIcon(icon_update);
				last_filter_selected = position;
				filter_selected(last_filter_selected);
			}
		} else {
			// Reached for clicks on empty table space, where rowAtPoint gave -1.
			filter_unselected(last_filter_selected);
			btn_delete.setEnabled(false);
			btn_delete.setVisible(false);
			btn_add.setEnabled(true);
			btn_add.setIcon(icon_add);
			last_filter_selected = -1;
		}
		lbl_error_solape.setVisible(false);
	}

	/* SELECCION de filtro en lista */
	private void filter_selected(int position) {

		int ch_in_position, ch_out_position, ch_value, bw;

		// The selected filter's own output channels, ch_out through ch_out + bw, are put back so
		// the user can keep them or pick another; other filters' channels stay excluded.
		bw = lista_filters.get(position).bw;
		for (int i = 0; i <= bw; i++) {
			ch_value = lista_filters.get(position).ch_out + i;
			lista_ch_out.add(ch_value);
		}

		// The restored channels were appended at the end, so sorting puts them back in ascending
		// order before the list is shown.
		Collections.sort(lista_ch_out);
		update_jlist_items(jlist_ch_out, lista_ch_out);

		ch_value = lista_filters.get(position).ch_in;
		ch_in_position = model_ch_in.indexOf(ch_value);
		// The index is -1 when the filter's input channel is not in the current input list.
		jlist_ch_in.setSelectedIndex(ch_in_position);
		jlist_ch_in.ensureIndexIsVisible(ch_in_position);
		last_ch_in = ch_value;

		ch_value = lista_filters.get(position).ch_out;

		ch_out_position = model_ch_out.indexOf(ch_value);
		jlist_ch_out.setSelectedIndex(ch_out_position);
		jlist_ch_out.ensureIndexIsVisible(ch_out_position);
		// Recording both channels makes a later rebuild preselect around this filter.
		last_ch_out = ch_value;

	}

	/* NO SELECCIONADO un elemento de lista */
	private void filter_unselected(int position) {

		// The position is not used: leaving a row always means a full rebuild, which removes that
		// filter's output channels from the free list again.
		cb_channels_default();

	}

	/*
	 * guarda el canal de entrada seleccionado
	 */
	private void list_ch_in_change() {

		int bw = 0; // 1=dos canales

		// The null check matters because model rebuilds can fire this listener while no input
		// channel is selected.
		if (jlist_ch_in.getSelectedValue() != null) {
			int ch_in = jlist_ch_in.getSelectedValue();
			last_ch_in = ch_in;
		}

	}

	/*
	 * borra todos los filtros
	 */
	private void delete_all_click() {

		int resp = JOptionPane.showConfirmDialog(
				this,
				resourceLang.getString("question_delete"),
				resourceLang.getString("btn_delete"),
				JOptionPane.YES_NO_OPTION);

		if (resp == JOptionPane.YES_OPTION) {
			// Only this input's filters are cleared; the other inputs' filters remain, and so do
			// their blocked output channels.
			lista_filters.clear();
			table.clearSelection();
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
			cb_channels_default();
			btn_add.setIcon(icon_add);
			btn_add.setEnabled(true);
			btn_add.setVisible(true);
			btn_delete.setVisible(false);
			last_filter_selected = -1;
		}
	}

	/*
	 * borra el filtro seleccionado
	 */
	private void delete_btn_click() {

		int position;

		if (last_filter_selected != -1) {
			// Delete always leaves edit mode, whether or not a row is still selected.
			last_filter_selected = -1;
		}

		// The table row index is used directly as an index into lista_filters, so table rows must
		// stay in lista_filters order; no row sorter is set on the table.
		if (table.getSelectedRow() != -1) {
			position = table.getSelectedRow();
			lista_filters.remove(position);
			table.clearSelection();
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
		}
		cb_channels_default();
		btn_add.setIcon(icon_add);
		btn_add.setEnabled(true);
		btn_delete.setEnabled(false);
		btn_delete.setVisible(false);

	}

	/*
	 * salva en config los cambios efectuados en el dialog
	 */
	private void update_config_filters() {
		// datos de los filtros de las entradas
		if (input >= 0 && input <= 3) {
			// The contents are replaced rather than the list object, so anything else holding
			// config's list sees the change. The entries are the clones edited in this dialog,
			// sorted before config.fill_array_filters is called.
			config.list_filters_input[input].clear();
			config.list_filters_input[input].addAll(lista_filters);
			Collections.sort(config.list_filters_input[input]);
			config.fill_array_filters();
		}

	}

	/*
	 * solape de canales
	 */
	private boolean isError_solape(int ch_out, int bw) {

		for (Filter filter : lista_filters_used) {
			for (int i = 0; i <= bw; i++) {
				int ch = ch_out + i;
				if (filter.ch_out <= ch && ch <= filter.ch_out + filter.bw) {
					return true;
				}
			}
		}

		for (int filter_index = 0; filter_index < lista_filters.size(); filter_index++) {
			if (last_filter_selected == -1 || filter_index != last_filter_selected) {
				for (int i = 0; i <= bw; i++) {
					int ch = ch_out + i;
					if (lista_filters.get(filter_index).ch_out <= ch && ch <= lista_filters.get(filter_index).ch_out + lista_filters.get(filter_index).bw) {
						return true;
					}
				}
			}
		}

		return false;

	}// isError_solape

	// ------ JLIST WITH BORDER
	// ----------------------------------------------------------------------
	private ListCellRenderer<? super Object> getCustomListRenderer() {

		// Each value is drawn centred with 5-pixel padding and a one-pixel bottom line in
		// Colors.MON_LIST_GRID. A new border is created on every call, which runs once per painted
		// cell.
		return new DefaultListCellRenderer() {

			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

				// The superclass call sets the text and the selection colours configured on the
				// list, so only alignment and border are changed here.
				JLabel listCellRendererComponent = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				listCellRendererComponent.setHorizontalAlignment(SwingConstants.CENTER);

				listCellRendererComponent.setBorder(new CompoundBorder(
						BorderFactory.createMatteBorder(0, 0, 1, 0, Colors.MON_LIST_GRID),
						new EmptyBorder(5, 5, 5, 5)));

				return listCellRendererComponent;
			}

		};

	}

}// DialogChannelsCATV
