/*
 * Shows a modal dialog that edits the channel filters of one of four inputs. Each filter has an IN
 * channel, an optional IN end and an OUT channel. The dialog clones that input's filters from the
 * Config and collects the other inputs' filters as already used. It fills the channel combos with
 * the free OUT channels, and an add/update button, table clicks and a delete button change the
 * working list, while range and overlap checks gate the add button. On OK the list is written back
 * to the Config. For input 3 of a variant with DAB, a radio pair can switch to DAB, which replaces
 * the list with a single DAB filter.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class DialogChannelsDAB extends JDialog{

	private static final long serialVersionUID = 1L;

/**
 * Blank choice in both end combos. The code puts this constant instance into the lists and
 * compares against it with ==, so only this entry reads as "no end"; strings built by
 * String.valueOf are distinct objects and never match.
 */
private static final String EMPTY_STRING = "";
	
	/**
	 * Fixed size of each channel combo, applied as minimum, preferred and maximum so the grid
	 * cannot stretch or shrink them.
	 */
	private static final int cbWidth = 70;
	private static final int cbHeight = 25;
	
	private Config config;
	/**
	 * Selects the channel ranges, the filter limit and the LATAM/USA end rules through the
	 * Variantes calls.
	 */
	private int variante;
	private JFrame frame;

	/**
	 * Index of the input being edited; update_config_filters writes back only when it is 0 to 3.
	 */
	private int input;
	private ResourceBundle resourceLang;
	
	private JTable table;
	
	private JScrollPane scroll;
	
	private ChannelsTableModel channels_table_model;
		
	private JComboBox<Byte> cb_ch_in;
	private JComboBox<String> cb_ch_in_end;
	private JComboBox<Byte> cb_ch_out;
	private JComboBox<String> cb_ch_out_end;
	private JLabel lbl_error_solape;
	
	private JButton btn_delete;
	private JButton btn_add;
	
	/**
	 * These model objects are the ones installed in the combos, so getIndexOf on them searches the
	 * combo items and the update_cb_items helpers refill them in place.
	 */
	DefaultComboBoxModel<Byte> model_ch_in;
	DefaultComboBoxModel<String> model_ch_in_end;
	DefaultComboBoxModel<Byte> model_ch_out;
	DefaultComboBoxModel<String> model_ch_out_end;
	
	private JRadioButton rdbtnVUhf;
	private JRadioButton rdbtnDAB;

	/**
	 * lista_filters is the working list and backs the table; lista_filters_used holds the other
	 * inputs' filters, whose OUT spans count as taken and count toward the filter limit.
	 */
	private ArrayList<Filter> lista_filters;
	private ArrayList<Filter> lista_filters_used;
	/**
	 * Backing lists for the four combos, refilled on each rebuild. The IN list holds every channel
	 * of the variant; the OUT list holds only channels that no filter covers.
	 */
	private ArrayList<Byte> lista_ch_in;
	private ArrayList<String> lista_ch_in_end;
	private ArrayList<Byte> lista_ch_out;
	private ArrayList<String> lista_ch_out_end;
	/**
	 * Non-DAB filters saved by dab_clicked so that v_uhf_clicked can bring them back.
	 */
	private ArrayList<Filter> lista_filters_temp;

	private String[] columnNames = {"IN", "", "", "OUT", ""};

	private byte last_ch_in; 	// Último canal IN introducido
	private byte last_ch_out;	// Último canal OUT introducido
	
	/**
	 * Set by the change handlers: error_rango when the OUT end had to be clipped, error_solape
	 * when the OUT span overlaps another filter. Either one disables the add button.
	 */
	private boolean error_rango;
	private boolean error_solape;

	private int last_filter_selected;				// -1: ninguno seleccionado, desde 0 a n: índices de filtros existentes en la lista
	/**
	 * Only used in the constructor to read the last filter after sorting.
	 */
	private int index;

	/**
	 * Icons loaded from the classpath; icon_update replaces icon_add on the add button while a
	 * filter is selected, turning it into an update action.
	 */
	private ImageIcon icon_add = new ImageIcon(CalroTor.class.getResource("/resources/images/ic_add.png"));
	private ImageIcon icon_delete = new ImageIcon(CalroTor.class.getResource("/resources/images/ic_action_cancel.png"));
	private ImageIcon icon_update = new ImageIcon(CalroTor.class.getResource("/resources/images/ic_action_arrow_right.png"));

	/**
	 * Channel bounds of the variant, read once in the constructor and used to build the lists and
	 * to clip ends.
	 */
	private byte CANAL_UHF_MIN;
	private byte CANAL_UHF_MAX;
	private byte CANAL_VHF_MIN;
	private byte CANAL_VHF_MAX;

	/**
	 * Kept as fields so the code can detach them while it refills or selects combo items and
	 * attach them again afterwards; otherwise those changes would run the handlers again.
	 */
	private ActionListener cb_ch_in_listener;
	private ActionListener cb_ch_in_end_listener;
	private ActionListener cb_ch_out_listener;

	JPanel panel_v_uhf;
	JPanel panel_dab;
	JLabel lbl_ch_in;
	JLabel lbl_ch_out;
	JLabel lbl_list_in;
	JLabel lbl_list_out;
	
	/**
	 * Builds the whole dialog, fills it and then shows it. Because the dialog is modal,
	 * setVisible(true) at the end blocks until the dialog is disposed.
	 */
	public DialogChannelsDAB(JFrame parent, int input, Config config, int variante, ResourceBundle resourceLang) {

		super(parent);

		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);

		this.config = config;
		this.variante = variante;
		this.input = input;
		this.resourceLang = resourceLang;
		frame = parent;

		// The channel bounds must be set before cb_channels_default runs, because it builds the
		// lists from them.
		CANAL_UHF_MIN = Variantes.get_UHF_min(variante);
		CANAL_UHF_MAX = Variantes.get_UHF_max(variante);
		CANAL_VHF_MIN = Variantes.get_VHF_min(variante);
		CANAL_VHF_MAX = Variantes.get_VHF_max(variante);

		lista_filters = new ArrayList<Filter>();	// Filtros de la entrada actual

		lista_filters_used = new ArrayList<Filter>(); // Filtros usados por otras entradas
		lista_filters_temp = new ArrayList<Filter>(); // Filtros salvados temporalmente para una entrada

		// Copiar filtros existentes de la entrada actual
		if (config.list_filters_input[input] != null) {
			// Each config filter is cloned into the working list; a filter whose clone throws
			// CloneNotSupportedException is skipped. The Config's own list is only replaced on OK.
			for (Filter item : config.list_filters_input[input]) {
				try {
					lista_filters.add((Filter) item.clone());
				} catch (CloneNotSupportedException e) {
				}
			}
		}

		// Gathers the filters of the other three inputs; their OUT channels are removed from the
		// free list and checked for overlap.
		for (int i = 0; i < 4; i ++) {
			if (i != input)
				lista_filters_used.addAll(config.list_filters_input[i]);
		}


		// Sorted in Filter's natural order, so the table and the last entry read below follow that
		// order.
		Collections.sort(lista_filters);
		Collections.sort(lista_filters_used);

		lista_ch_in = new ArrayList<Byte>();
		lista_ch_in_end = new ArrayList<String>();
		lista_ch_out = new ArrayList<Byte>();
		lista_ch_out_end = new ArrayList<String>();


		lista_ch_in.clear();
		lista_ch_in_end.clear();
		lista_ch_out.clear();
		lista_ch_out_end.clear();

		// The last filter's channels seed the default choice; for example, with last_ch_out 30,
		// cb_channels_default picks the first free OUT channel above 30. With no filters both are
		// 0, so the first free channel at or above CANAL_VHF_MIN is picked.
		if (lista_filters.size() > 0) {
			index = lista_filters.size() - 1;
			last_ch_in = (byte) lista_filters.get(index).ch_in;
			last_ch_out = (byte) lista_filters.get(index).ch_out;
		}
		else {
			last_ch_in = 0;
			last_ch_out = 0;
		}

		// The models start empty and are filled by cb_channels_default near the end of the
		// constructor.
		model_ch_in = new DefaultComboBoxModel<Byte>(lista_ch_in.toArray(new Byte[0]) );
		model_ch_in_end = new DefaultComboBoxModel<String>(lista_ch_in_end.toArray(new String[0]) );
		model_ch_out = new DefaultComboBoxModel<Byte>(lista_ch_out.toArray(new Byte[0]) );
		model_ch_out_end = new DefaultComboBoxModel<String>(lista_ch_out_end.toArray(new String[0]) );

		
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(10, 10, 7, 10));
		this.getContentPane().add(panel_buttons, BorderLayout.SOUTH);

		JPanel panel_local = new JPanel();
		panel_local.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel_local.setBorder(new EmptyBorder(10, 10, 10, 10));
		panel_local.setOpaque(false);
		this.getContentPane().add(panel_local, BorderLayout.CENTER);
		panel_local.setLayout(new BoxLayout(panel_local, BoxLayout.Y_AXIS));
		
		// Holds the V/UHF and DAB radio buttons; it is hidden for every input except input 3 of a
		// variant with DAB.
		panel_dab = new JPanel();
		panel_dab.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_dab.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel_dab.setOpaque(false);
		panel_local.add(panel_dab);
		panel_dab.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		ButtonGroup rB_group = new ButtonGroup();
		rdbtnVUhf = new JRadioButton(resourceLang.getString("title_vhf_uhf"));
		rdbtnVUhf.setOpaque(false);
		panel_dab.add(rdbtnVUhf);
		rB_group.add(rdbtnVUhf);
		// Only a SELECTED event runs the handler, so the deselection fired on the other button of
		// the group does nothing.
		rdbtnVUhf.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				if(arg0.getStateChange() == ItemEvent.SELECTED) {
					v_uhf_clicked();
				}
			}
		});
		
		rdbtnDAB = new JRadioButton("DAB");
		rdbtnDAB.setOpaque(false);
		panel_dab.add(rdbtnDAB);
		rB_group.add(rdbtnDAB);
		rdbtnDAB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				if(arg0.getStateChange() == ItemEvent.SELECTED) {
					dab_clicked();
				}
			}
		});
		
		Component verticalStrut = Box.createVerticalStrut(20);
		verticalStrut.setPreferredSize(new Dimension(0, 10));
		panel_local.add(verticalStrut);

		panel_v_uhf = new JPanel();
		panel_v_uhf.setBorder(new EmptyBorder(0, 20, 0, 20));
		panel_v_uhf.setAlignmentY(Component.TOP_ALIGNMENT);
		panel_v_uhf.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel_v_uhf.setOpaque(false);
		panel_local.add(panel_v_uhf);
		GridBagLayout gbl_panel_v_uhf = new GridBagLayout();
		// Grid layout: the channel combos and buttons sit in columns 0 to 4, the filter table in
		// columns 6 to 10, and column 8 is a spacer between the IN and OUT headers.
		gbl_panel_v_uhf.columnWidths = new int[]{50, 30, 50, 50, 50, 50, 50, 50, 10, 50, 50};
		gbl_panel_v_uhf.rowHeights = new int[]{20, 20, 40, 20, 40};
		gbl_panel_v_uhf.columnWeights = new double[]{1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		gbl_panel_v_uhf.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0};
		panel_v_uhf.setLayout(gbl_panel_v_uhf);

		lbl_ch_in = new JLabel("CH  IN");
		lbl_ch_in.setVerticalAlignment(SwingConstants.BOTTOM);
		lbl_ch_in.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_ch_in = new GridBagConstraints();
		gbc_lbl_ch_in.anchor = GridBagConstraints.SOUTH;
		gbc_lbl_ch_in.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_ch_in.gridwidth = 3;
		gbc_lbl_ch_in.fill = GridBagConstraints.BOTH;
		gbc_lbl_ch_in.gridx = 0;
		gbc_lbl_ch_in.gridy = 0;
		panel_v_uhf.add(lbl_ch_in, gbc_lbl_ch_in);

		cb_ch_in = new JComboBox<Byte>();
		cb_ch_in.setBorder(new EmptyBorder(0, 0, 0, 0));
		cb_ch_in.setMaximumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_in.setMinimumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_in.setPreferredSize(new Dimension(cbWidth, cbHeight));
		cb_ch_in.setModel(model_ch_in);
		GridBagConstraints gbc_cb_ch_in = new GridBagConstraints();
		gbc_cb_ch_in.insets = new Insets(0, 0, 5, 5);
		gbc_cb_ch_in.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_ch_in.gridx = 0;
		gbc_cb_ch_in.gridy = 1;

		cb_ch_in_end = new JComboBox<String>();
		cb_ch_in_end.setBorder(new EmptyBorder(0, 0, 0, 0));
		cb_ch_in_end.setMaximumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_in_end.setMinimumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_in_end.setPreferredSize(new Dimension(cbWidth, cbHeight));
		cb_ch_in_end.setModel(model_ch_in_end);

		GridBagConstraints gbc_cb_ch_in_end = new GridBagConstraints();
		gbc_cb_ch_in_end.insets = new Insets(0, 0, 5, 5);
		gbc_cb_ch_in_end.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_ch_in_end.gridx = 2;
		gbc_cb_ch_in_end.gridy = 1;
		panel_v_uhf.add(cb_ch_in_end, gbc_cb_ch_in_end);

		lbl_ch_out = new JLabel("CH  OUT");
		lbl_ch_out.setVerticalAlignment(SwingConstants.BOTTOM);
		lbl_ch_out.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_ch_out = new GridBagConstraints();
		gbc_lbl_ch_out.fill = GridBagConstraints.BOTH;
		gbc_lbl_ch_out.anchor = GridBagConstraints.SOUTH;
		gbc_lbl_ch_out.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_ch_out.gridwidth = 3;
		gbc_lbl_ch_out.gridx = 0;
		gbc_lbl_ch_out.gridy = 2;
		panel_v_uhf.add(lbl_ch_out, gbc_lbl_ch_out);

		cb_ch_out = new JComboBox<Byte>();
		cb_ch_out.setBorder(new EmptyBorder(0, 0, 0, 0));
		cb_ch_out.setMaximumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_out.setMinimumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_out.setPreferredSize(new Dimension(cbWidth, cbHeight));
		cb_ch_out.setModel(model_ch_out);
		GridBagConstraints gbc_cb_ch_out = new GridBagConstraints();
		gbc_cb_ch_out.insets = new Insets(0, 0, 5, 5);
		gbc_cb_ch_out.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_ch_out.gridx = 0;
		gbc_cb_ch_out.gridy = 3;
		panel_v_uhf.add(cb_ch_out, gbc_cb_ch_out);

		cb_ch_out_end = new JComboBox<String>();
		cb_ch_out_end.setBorder(new EmptyBorder(0, 0, 0, 0));
		cb_ch_out_end.setMaximumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_out_end.setMinimumSize(new Dimension(cbWidth, cbHeight));
		cb_ch_out_end.setPreferredSize(new Dimension(cbWidth, cbHeight));
		cb_ch_out_end.setModel(model_ch_out_end);
		GridBagConstraints gbc_cb_ch_out_end = new GridBagConstraints();
		gbc_cb_ch_out_end.insets = new Insets(0, 0, 5, 5);
		gbc_cb_ch_out_end.fill = GridBagConstraints.HORIZONTAL;
		gbc_cb_ch_out_end.gridx = 2;
		gbc_cb_ch_out_end.gridy = 3;
		panel_v_uhf.add(cb_ch_out_end, gbc_cb_ch_out_end);

		Component rigidArea_2 = Box.createRigidArea(new Dimension(20, 30));
		rigidArea_2.setPreferredSize(new Dimension(20, 30));
		GridBagConstraints gbc_rigidArea_2 = new GridBagConstraints();
		gbc_rigidArea_2.insets = new Insets(0, 0, 5, 5);
		gbc_rigidArea_2.gridx = 3;
		gbc_rigidArea_2.gridy = 3;
		panel_v_uhf.add(rigidArea_2, gbc_rigidArea_2);
		
		// The handlers chain: an IN change rebuilds the IN end choices and then runs the IN end
		// check, and an IN end or OUT change recomputes the OUT end and the errors.
		cb_ch_in_listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				cb_ch_in_change();
			}
		};

		cb_ch_in_end_listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				cb_ch_in_end_change();
			}
		};

		cb_ch_out_listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				cb_ch_out_change();
			}
		};

		cb_ch_in.addActionListener(cb_ch_in_listener);
		cb_ch_in_end.addActionListener(cb_ch_in_end_listener);
		cb_ch_out.addActionListener(cb_ch_out_listener);

		// Adds a filter, or updates the selected one while it shows icon_update.
		btn_add = new JButton("");
		btn_add.setMaximumSize(new Dimension(50, 30));
		btn_add.setMinimumSize(new Dimension(50, 30));
		btn_add.setPreferredSize(new Dimension(50, 30));
		btn_add.setIcon(icon_add);
		btn_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				add_filter();
			}
		});

		GridBagConstraints gbc_btn_add = new GridBagConstraints();
		gbc_btn_add.insets = new Insets(0, 0, 5, 5);
		gbc_btn_add.gridx = 4;
		gbc_btn_add.gridy = 1;
		panel_v_uhf.add(btn_add, gbc_btn_add);

		btn_delete = new JButton("");
		btn_delete.setPreferredSize(new Dimension(50, 30));
		btn_delete.setMaximumSize(new Dimension(50, 30));
		btn_delete.setMinimumSize(new Dimension(50, 30));
		btn_delete.setIcon(icon_delete);

		// The delete button stays hidden until a table row is selected.
		btn_delete.setEnabled(false);
		btn_delete.setVisible(false);

		btn_delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				delete_btn_click();
			}
		});
		GridBagConstraints gbc_btn_delete = new GridBagConstraints();
		gbc_btn_delete.insets = new Insets(0, 0, 5, 5);
		gbc_btn_delete.gridx = 4;
		gbc_btn_delete.gridy = 3;
		panel_v_uhf.add(btn_delete, gbc_btn_delete);

		// Red message shown by the change handlers for either error_rango or error_solape.
		lbl_error_solape = new JLabel(resourceLang.getString("dlg_channels_error"));
		lbl_error_solape.setAlignmentX(Component.CENTER_ALIGNMENT);
		lbl_error_solape.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_error_solape.setForeground(Color.RED);
		lbl_error_solape.setVisible(false);

		GridBagConstraints gbc_lbl_error_solape = new GridBagConstraints();
		gbc_lbl_error_solape.anchor = GridBagConstraints.NORTH;
		gbc_lbl_error_solape.insets = new Insets(40, 0, 0, 5);
		gbc_lbl_error_solape.gridx = 3;
		gbc_lbl_error_solape.gridy = 4;
		gbc_lbl_error_solape.gridwidth = 3;

		panel_v_uhf.add(lbl_error_solape, gbc_lbl_error_solape);

		lbl_list_in = new JLabel("IN ");
		lbl_list_in.setAlignmentX(Component.CENTER_ALIGNMENT);
		lbl_list_in.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_list_in = new GridBagConstraints();
		gbc_lbl_list_in.fill = GridBagConstraints.HORIZONTAL;
		gbc_lbl_list_in.gridwidth = 2;
		gbc_lbl_list_in.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_list_in.gridx = 6;
		gbc_lbl_list_in.gridy = 0;
		panel_v_uhf.add(lbl_list_in, gbc_lbl_list_in);

		Component rigidArea = Box.createRigidArea(new Dimension(20, 20));
		rigidArea.setPreferredSize(new Dimension(10, 10));
		GridBagConstraints gbc_rigidArea = new GridBagConstraints();
		gbc_rigidArea.insets = new Insets(0, 0, 5, 5);
		gbc_rigidArea.gridx = 8;
		gbc_rigidArea.gridy = 0;
		panel_v_uhf.add(rigidArea, gbc_rigidArea);

		lbl_list_out = new JLabel("OUT");
		lbl_list_out.setAlignmentX(Component.CENTER_ALIGNMENT);
		lbl_list_out.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_lbl_list_out = new GridBagConstraints();
		gbc_lbl_list_out.fill = GridBagConstraints.HORIZONTAL;
		gbc_lbl_list_out.gridwidth = 2;
		gbc_lbl_list_out.insets = new Insets(0, 0, 5, 0);
		gbc_lbl_list_out.gridx = 9;
		gbc_lbl_list_out.gridy = 0;
		panel_v_uhf.add(lbl_list_out, gbc_lbl_list_out);
		panel_v_uhf.add(cb_ch_in, gbc_cb_ch_in);

		// The table model reads lista_filters directly, so each change to that list is followed by
		// fireTableDataChanged.
		channels_table_model = new ChannelsTableModel(columnNames, lista_filters);

		table = new JTable(channels_table_model);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setFocusable(false);
		table.setIntercellSpacing(new Dimension(0,0));
		table.setTableHeader(null);
		table.setRowHeight(25);
		table.setGridColor(Colors.LIST_CHANNELS_GRID);
		table.setShowGrid(false);
		table.setShowHorizontalLines(true);

		table.setBorder(new LineBorder (Colors.INPUT_TITLE1));
		table.setSelectionForeground(Color.BLACK);
		table.setFont(Fonts.CalroTor_config_table);
		table.setOpaque(true);
		table.setColumnSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setSelectionBackground(Colors.LIST_SELECTED);
		table.setBackground(Color.WHITE);
		table.setRowSelectionAllowed(true);

		// rowAtPoint returns -1 for a click below the last row, which filter_clicked treats as
		// cancelling the selection.
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				int row = table.rowAtPoint(evt.getPoint());				
				filter_clicked(row);
			}
		});

		TableColumn column = null;
		// Sets widths for exactly five columns, matching columnNames; column 2 is kept narrow.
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
		centerRenderer.setHorizontalAlignment( JLabel.CENTER );

		// The centred renderer applies only to columns whose model reports String as their class.
		table.setDefaultRenderer(String.class, centerRenderer );

		scroll = new JScrollPane(table);

		scroll.setOpaque(false);
		scroll.setBorder(new MatteBorder(1, 1, 1, 1, Colors.LIST_CHANNELS_GRID));
		scroll.setPreferredSize(new Dimension(210, 260));
		scroll.getViewport().setOpaque(false);

		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setVisible(true);

		GridBagConstraints gbc_scrollBar = new GridBagConstraints();
		gbc_scrollBar.gridheight = 4;
		gbc_scrollBar.gridwidth = 5;
		gbc_scrollBar.gridx = 6;
		gbc_scrollBar.gridy = 1;

		panel_v_uhf.add(scroll, gbc_scrollBar);

		// Cancel disposes the dialog without writing anything, so all edits to the cloned filters
		// are dropped.
		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		button_cancel.setBorder(UIManager.getBorder("Button.border"));
		button_cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				setVisible(false);
				dispose();
			}
		});

		// OK may keep the dialog open; btn_ok_clicked returns early when the VHF warning is
		// cancelled.
		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		button_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				btn_ok_clicked();
			}
		});
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));

		JButton btnDeleteAll = new JButton(resourceLang.getString("button_eliminar_todo"));
		panel_buttons.add(btnDeleteAll);
		btnDeleteAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				delete_all_click();
			}
		});
		Component glue = Box.createGlue();
		panel_buttons.add(glue);
		panel_buttons.add(button_cancel);

		Component rigidArea_1 = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea_1);
		panel_buttons.add(button_ok);

		// Must be -1 before the first rebuild so that no filter counts as being edited.
		last_filter_selected = -1;

		// First fill of the combos; the radio selection below may rebuild them again through
		// v_uhf_clicked.
		cb_channels_default();
		
		// Only input 3 of a variant with DAB can switch between V/UHF and DAB. For the other inputs
		// and variants the choice is hidden and fixed to V/UHF.
		if (input == 3 && Variantes.hasDAB(variante)) {
			setTitle(resourceLang.getString("txt_channels") + "  " + resourceLang.getString("title_v_uhf") + " " + (input + 1) + " / DAB");
			
			panel_dab.setVisible(true);
			
			// When the Config marks this input as DAB, the dialog opens with the combos disabled
			// and the working list emptied by dab_clicked.
			if (config.is_dab_input(input)) {
				rdbtnDAB.setSelected(true);
				dab_clicked();				
			}
			else {
				// Selecting the button changes its state, so the item listener runs v_uhf_clicked,
				// which rebuilds the combos.
				rdbtnVUhf.setSelected(true);
			}
		}
		else {
			setTitle(resourceLang.getString("txt_channels") + "  " + resourceLang.getString("title_v_uhf") + " " + (input + 1));
			
			// Same path as above; the buttons are then disabled and their panel hidden, so the
			// input stays V/UHF.
			rdbtnVUhf.setSelected(true);

			rdbtnVUhf.setEnabled(false);
			rdbtnDAB.setEnabled(false);
			
			panel_dab.setVisible(false);
		} 
		
		// Modal and shown last, so every field is ready before the blocking setVisible call.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	
	
	/**
	 * Reads the combos into a filter, in update mode or add mode, and then resets the combos to
	 * their defaults.
	 */
	private void add_filter() {

		// Without a free OUT channel the OUT combo has no selection, and unboxing its null item
		// would throw.
		if (lista_ch_out.size() == 0)
			return;

		// Update mode edits the selected filter in place, so it needs no limit check because the
		// count does not change.
		if (last_filter_selected != -1) {
			Filter filter = lista_filters.get(last_filter_selected);

			filter.ch_in = (Byte) cb_ch_in.getSelectedItem();
			filter.ch_out = (Byte) cb_ch_out.getSelectedItem();

			String value_string = (String)cb_ch_in_end.getSelectedItem();

			// The end string becomes a width: IN 21 with end "23" gives bw 2, and the blank end
			// gives 0.
			if (value_string == EMPTY_STRING)
				filter.bw = 0;
			else
				filter.bw = (byte) (Byte.valueOf(value_string) - filter.ch_in);

			// Sorting can move the edited filter; last_filter_selected is reset below, so its old
			// index is not reused.
			Collections.sort(lista_filters);
			channels_table_model.fireTableDataChanged();

			last_ch_in = (byte) filter.ch_in;
			last_ch_out = (byte) filter.ch_out;

			last_filter_selected = -1;
		}
		else {
			// The limit counts the filters of all four inputs. At exactly the limit a message is
			// shown; above it nothing happens.
			if (lista_filters.size() + lista_filters_used.size() < Variantes.getNumFilters(variante)) {

				Filter filter = new Filter();
				filter.ch_in = (Byte) cb_ch_in.getSelectedItem();
				filter.ch_out = (Byte) cb_ch_out.getSelectedItem();
				String value_string = (String)cb_ch_in_end.getSelectedItem();

				if (value_string == EMPTY_STRING)
					filter.bw = 0;
				else
					filter.bw = (byte) (Byte.valueOf(value_string) - filter.ch_in);

				lista_filters.add(filter);

				Collections.sort(lista_filters);
				channels_table_model.fireTableDataChanged();

				// The code treats table rows as indexes into lista_filters, so after the sort the
				// new filter's index is the row to scroll to.
				int row = lista_filters.indexOf(filter);

				if (row >= 0 && row < table.getRowCount()) {
					Rectangle r = table.getCellRect(row, 0, true);

					if (r != null) {
						table.scrollRectToVisible(r);
					}
				}

				last_ch_in = (byte) filter.ch_in;
				last_ch_out = (byte) filter.ch_out;
			}  else if (lista_filters.size() + lista_filters_used.size() == Variantes.getNumFilters(variante)) {
				JOptionPane.showMessageDialog(
						this, 
						resourceLang.getString("dlg_channels_max_channels_message"),
						resourceLang.getString("dlg_channels_max_channels_title"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		}

		// The rebuild removes the new or changed OUT span from the free channels and picks the
		// next default after last_ch_out.
		cb_channels_default();

		btn_add.setIcon(icon_add);
		btn_delete.setEnabled(false);
		btn_delete.setVisible(false);		
	}

	/**
	 * Rebuilds every combo list from scratch: all channels for IN, free channels for OUT, and
	 * defaults for both ends. Listeners are detached for the whole rebuild.
	 */
	private void cb_channels_default(){

		cb_ch_in.removeActionListener(cb_ch_in_listener);
		cb_ch_in_end.removeActionListener(cb_ch_in_end_listener);
		cb_ch_out.removeActionListener(cb_ch_out_listener);

		lista_ch_in.clear();
		lista_ch_in_end.clear();
		lista_ch_out.clear();
		lista_ch_out_end.clear();

		// VHF channels are offered unless input 3 is set to DAB, and input 3 always gets them.
		if (!config.is_dab_input(3) || (input == 3)) {			
			for(byte i = CANAL_VHF_MIN; i <= CANAL_VHF_MAX; i++){	// En configuación por defecto todos los canales están libres 
				lista_ch_out.add(i);
				lista_ch_in.add(i);
			}
		}

		// The byte loops add each channel from the minimum to the maximum inclusive, in ascending
		// order.
		for(byte i = CANAL_UHF_MIN; i <= CANAL_UHF_MAX; i++){
			lista_ch_out.add(i);
			lista_ch_in.add(i);
		}

		// Eliminar canales usados por otras entradas
		for (Filter filter : lista_filters_used) {
			// Each filter covers ch_out to ch_out+bw; for example, ch_out 30 with bw 2 removes 30,
			// 31 and 32 from the free OUT list.
			for(byte i = 0; i <= filter.bw; i++){
				byte ch_value = (byte) (filter.ch_out + i);
				int ch_out_position = lista_ch_out.indexOf(ch_value);
				if (ch_out_position >=0)
					lista_ch_out.remove(ch_out_position);
			}			
		}

		// Eliminar canales usados por otros filtros de esta entrada
		for (Filter filter : lista_filters) {
			for(byte i = 0; i <= filter.bw; i++){
				byte ch_value = (byte) (filter.ch_out + i);
				int ch_out_position = lista_ch_out.indexOf(ch_value);
				if (ch_out_position >=0)
					lista_ch_out.remove(ch_out_position);
			}			
		}

		// Keeps the OUT combo ascending, which the default search below depends on.
		Collections.sort(lista_ch_out);  //Ordenar cb. por canal

		update_cb_items_byte(cb_ch_in, lista_ch_in);
		update_cb_items_byte(cb_ch_out, lista_ch_out);

		if (lista_ch_out.size() > 0) {	// Quedan libres canales en out

			int pos_ch_default = -1;

			// Picks the first free channel above last_ch_out, falling back to the first entry.
			// With free channels 21, 22, 25, 26 and last_ch_out 22, index 2 (channel 25) is
			// chosen; with last_ch_out 26, none qualifies and index 0 is used.
			for(int i = 0; i < lista_ch_out.size(); i++) {
				if (lista_ch_out.get(i) >= CANAL_VHF_MIN && lista_ch_out.get(i) > last_ch_out) {
					pos_ch_default = i;
					break;
				}
			}

			if (pos_ch_default < 0)
				pos_ch_default = 0;

			update_cb_items_byte(cb_ch_out, lista_ch_out);
			cb_ch_out.setSelectedIndex(pos_ch_default);

			byte ch_value = lista_ch_out.get(pos_ch_default).byteValue();	// Canal OUT por defecto

			// A partir del canal seleccionado por defecto en cb_out se construye la lista del cb_out_end si bw > 0

			lista_ch_out_end.add(EMPTY_STRING);

			update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
			cb_ch_out_end.setSelectedIndex(0);

			// A partir del canal seleccionado por defecto en cb_out se selecciona el canal por defecto en cb_in
			int ch_in_position = model_ch_in.getIndexOf(lista_ch_out.get(pos_ch_default));
			// The free OUT list is a subset of the IN list, which holds every channel, so the same
			// channel number is always found in the IN combo.
			cb_ch_in.setSelectedIndex(ch_in_position);

			ch_value = lista_ch_in.get(ch_in_position).byteValue();	// Canal IN por defecto

			// A partir del canal seleccionado por defecto en cb_in se construye la lista del cb_in_end si bw > 0

			lista_ch_in_end.add(EMPTY_STRING);
			// The IN end offers the blank plus up to three following channels, and the blank stays
			// selected, so the default is a single-channel filter.
			lista_ch_in_end.addAll(get_next_channels_end(ch_value));

			update_cb_items_string(cb_ch_in_end, lista_ch_in_end);
			cb_ch_in_end.setSelectedIndex(0);
		}
		else { // No quedan libres canales en out

			// With no free OUT channel only the blank ends are offered, and cb_ch_out stays empty.
			lista_ch_out_end.add(EMPTY_STRING);
			update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
			cb_ch_out_end.setSelectedIndex(0);

			lista_ch_in_end.add(EMPTY_STRING);
			update_cb_items_string(cb_ch_in_end, lista_ch_in_end);
			cb_ch_in_end.setSelectedIndex(0);
		}

		// Listeners go back only after all selections are set, so none of the handlers ran during
		// the rebuild.
		cb_ch_in.addActionListener(cb_ch_in_listener);
		cb_ch_in_end.addActionListener(cb_ch_in_end_listener);
		cb_ch_out.addActionListener(cb_ch_out_listener);

		btn_add.setEnabled(true);
		lbl_error_solape.setVisible(false);		
	}

	/**
	 * The cast holds because the constructor installed DefaultComboBoxModel objects. Refilling
	 * changes the selected item, which JComboBox reports to its action listeners, so callers
	 * detach them first.
	 */
	private void update_cb_items_string (JComboBox<String> cb, ArrayList<String> list){

		@SuppressWarnings("unchecked")
		DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) cb.getModel();

		model.removeAllElements();
		for(String object : list){
			model.addElement(object);
		}
	}

	private void update_cb_items_byte (JComboBox<Byte> cb, ArrayList<Byte> list){

		@SuppressWarnings("unchecked")
		DefaultComboBoxModel<Byte> model = (DefaultComboBoxModel<Byte>) cb.getModel();

		model.removeAllElements();
		for(Byte object : list){
			model.addElement(object);
		}
	}

	/**
	 * Three cases: clicking a row while nothing is selected starts editing it, clicking the same
	 * row again cancels, and clicking another row switches to it. A click outside the rows also
	 * cancels.
	 */
	private void filter_clicked(int position) {

		if (position >= 0 && position < table.getRowCount()) {

			if (last_filter_selected == -1) {	// Ninguno seleccionado

					btn_delete.setEnabled(true);
					btn_delete.setVisible(true);
					btn_add.setEnabled(true);
					btn_add.setIcon(icon_update);

				last_filter_selected = position;
				filter_selected(last_filter_selected);
			}
			else {								// Alguno seleccionado
				if (last_filter_selected == position) {	// seleccionado mismo filtro, se cancela
					filter_unselected(last_filter_selected);

					btn_delete.setEnabled(false);
					btn_delete.setVisible(false);
					btn_add.setEnabled(true);
					btn_add.setIcon(icon_add);

					table.getSelectionModel().clearSelection();

					last_filter_selected = -1;
				}
				else {									// seleccionado otro diferente al actual
					// The rebuild first removes every filter's OUT span; filter_selected then
					// gives the newly chosen filter's span back.
					filter_unselected(last_filter_selected);

					btn_delete.setEnabled(true);
					btn_delete.setVisible(true);
					btn_add.setEnabled(true);
					btn_add.setIcon(icon_update);

					last_filter_selected = position;
					filter_selected(last_filter_selected);		
				}
			}
		}
		else{
			// Called with the old index, which may be -1; filter_unselected ignores it and just
			// rebuilds the defaults.
			filter_unselected(last_filter_selected);							// No seleccionado filtro, se cancela
			btn_delete.setEnabled(false);
			btn_delete.setVisible(false);
			btn_add.setEnabled(true);
			btn_add.setIcon(icon_add);

			last_filter_selected = -1;
		}

		lbl_error_solape.setVisible(false);
	}

	/**
	 * Loads a filter into the combos for editing. Its own OUT channels are added back to the free
	 * list so the filter can keep them, and each combo is set to the filter's values.
	 */
	private void filter_selected(int position) {

		cb_ch_in.removeActionListener(cb_ch_in_listener);
		cb_ch_in_end.removeActionListener(cb_ch_in_end_listener);
		cb_ch_out.removeActionListener(cb_ch_out_listener);

		byte bw = (byte) lista_filters.get(position).bw;

		// For example, ch_out 40 with bw 1 adds 40 and 41 back to the OUT list.
		for(int i = 0; i <= bw; i++){
			byte ch_value = (byte) (lista_filters.get(position).ch_out + i); 
			lista_ch_out.add(ch_value);
		}				

		Collections.sort(lista_ch_out);

		update_cb_items_byte(cb_ch_out, lista_ch_out);		

		// Actualizar el cb_ch_in y cb_ch_out con los elementos seleccionados

		byte ch_value = (byte) lista_filters.get(position).ch_in;
		// The IN list holds every channel, so the filter's IN channel is found here.
		int ch_in_position = model_ch_in.getIndexOf(ch_value);
		cb_ch_in.setSelectedIndex(ch_in_position);

		last_ch_in = ch_value;

		ch_value = lista_ch_in.get(ch_in_position).byteValue();

		// A partir del canal seleccionado en cb_ch_in hay que construir la lista del cb_ch_in_end

		lista_ch_in_end.clear();
		lista_ch_in_end.add(EMPTY_STRING);
		lista_ch_in_end.addAll(get_next_channels_end(ch_value));

		update_cb_items_string(cb_ch_in_end, lista_ch_in_end);

		// Seleccionar en cb_ch_in_end el canal que corresponde con el filtro seleccionado si existe

		ch_value = (byte) (lista_filters.get(position).ch_in + lista_filters.get(position).bw);
		// The IN end offers only channels after ch_in, so for bw 0 the value ch_in is not found
		// and the blank at index 0 is chosen. With ch_in 21 and bw 2, "23" is found and selected.
		int ch_in_end_position = model_ch_in_end.getIndexOf(String.valueOf(ch_value));

		if (ch_in_end_position >= 0)
			cb_ch_in_end.setSelectedIndex(ch_in_end_position);
		else
			cb_ch_in_end.setSelectedIndex(0);

		// The OUT channel was added back above, so getIndexOf finds it.
		ch_value = (byte) lista_filters.get(position).ch_out;
		int ch_out_position = model_ch_out.getIndexOf(ch_value);
		cb_ch_out.setSelectedIndex(ch_out_position);

		last_ch_out = ch_value;

		// Construir el cb_out_end a partir de cb_out

		lista_ch_out_end.clear();

		bw = (byte)lista_filters.get(position).bw;

		// The OUT end is never a choice: it holds either the blank or ch_out+bw, for example "42"
		// for ch_out 40 with bw 2.
		if (bw == 0)
			lista_ch_out_end.add(EMPTY_STRING);
		else{

			ch_value = (byte) (lista_filters.get(position).ch_out + bw);
			lista_ch_out_end.add(String.valueOf(ch_value));			
		}

		update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
		cb_ch_out_end.setSelectedIndex(0);

		cb_ch_in.addActionListener(cb_ch_in_listener);
		cb_ch_in_end.addActionListener(cb_ch_in_end_listener);
		cb_ch_out.addActionListener(cb_ch_out_listener);
	}

	/**
	 * The position is unused; cancelling a selection means rebuilding the default combos.
	 */
	private void filter_unselected(int position) {		
		cb_channels_default();
	}

	/**
	 * Runs when the user picks an IN channel. It resets the IN end to blank, moves OUT to the same
	 * channel when adding, and then rechecks the errors.
	 */
	private void cb_ch_in_change() {
		byte bw = 0;

		// cb_ch_in's own listener stays attached, since this handler does not change that combo.
		cb_ch_in_end.removeActionListener(cb_ch_in_end_listener);
		cb_ch_out.removeActionListener(cb_ch_out_listener);

		// Actualizar cb_ch_in_end

		byte ch_in = (Byte) cb_ch_in.getSelectedItem();
		// This channel is the start of the up to three end choices; for example, 20 offers 21, 22
		// and 23 in most variants.
		byte ch_value = ch_in;

		lista_ch_in_end.clear();
		lista_ch_in_end.add(EMPTY_STRING);
		lista_ch_in_end.addAll(get_next_channels_end(ch_value));

		update_cb_items_string(cb_ch_in_end, lista_ch_in_end);
		cb_ch_in_end.setSelectedIndex(0);

		// Actualizar cb_ch_out

		if (last_filter_selected == -1) {
			// When adding, OUT follows IN only when that channel is free; getIndexOf gives -1 for
			// a taken channel and the OUT selection stays. When editing, OUT is left alone.
			int position = model_ch_out.getIndexOf(ch_in);
			if (position >= 0)
				cb_ch_out.setSelectedIndex(position);				
		}

		//Arreglar cb_ch_out_end
		lista_ch_out_end.clear();
		lista_ch_out_end.add(EMPTY_STRING);   
		update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
		cb_ch_out_end.setSelectedIndex(0);

		cb_ch_in_end.addActionListener(cb_ch_in_end_listener);
		cb_ch_out.addActionListener(cb_ch_out_listener);

		// The end is now blank, so the errors are checked again as for a blank end
		cb_ch_in_end_change();
	}


	/**
	 * Derives bw from the IN end, computes the clipped OUT end and sets both error flags, which
	 * control the error label and the add button.
	 */
	private void cb_ch_in_end_change() {

		cb_ch_out.removeActionListener(cb_ch_out_listener);

		// Reconstruir el cb_out_end a partir de los valores de out-cb_in-cb_in_end
		byte ch_in = (Byte) cb_ch_in.getSelectedItem();
		// A blank IN end gives bw 0; otherwise bw is the end minus IN, for example "24" with IN 22
		// gives 2.
		String ch_in_end_string = (String)cb_ch_in_end.getSelectedItem();
		byte bw;

		if (ch_in_end_string == EMPTY_STRING)
			bw = 0;
		else
			bw = (byte) (Byte.valueOf(ch_in_end_string) - ch_in);

		// Guarded because an empty OUT combo has no selected item, and unboxing that null would
		// throw.
		if (lista_ch_out.size() > 0) {				// Hay canales libres en la lista cb_out

			lista_ch_out_end.clear();

			if (bw == 0) {
				lista_ch_out_end.add(EMPTY_STRING);
				error_rango = false;
			}
			else {
				byte ch_out = (Byte) cb_ch_out.getSelectedItem();
				// If clipping shortens the span, error_rango is set. For instance, if
				// CANAL_UHF_MAX were 69, OUT 68 with bw 2 would give 70, clipped to 69, and 69
				// differs from 70.
				byte ch_out_end = get_last_ch_end(ch_out, bw);

				if (ch_out_end != ch_out + bw)
					error_rango = true;
				else
					error_rango = false;

				lista_ch_out_end.add(String.valueOf(ch_out_end));			
			}

			update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
			cb_ch_out_end.setSelectedIndex(0);

			// Comprobar y mostrar errores
			byte ch_out = (Byte) cb_ch_out.getSelectedItem();

			// The overlap check uses the full requested width, so a clipped span is still checked
			// over all bw+1 channels.
			error_solape = isError_solape(ch_out, bw);

			if (error_rango || error_solape) {
				lbl_error_solape.setVisible(true);				
				btn_add.setEnabled(false);
			}
			else{
				lbl_error_solape.setVisible(false);				
				btn_add.setEnabled(true);			
			}
		}

		cb_ch_out.addActionListener(cb_ch_out_listener);
	}

	/**
	 * Same derivation and checks as cb_ch_in_end_change but without the empty-list guard; it is
	 * only reached from the cb_ch_out listener, after the user picks an existing item.
	 */
	private void cb_ch_out_change() {

		// Reconstruir el cb_out_end a partir de los valores de out-cb_in-cb_in_end
		byte ch_in = (Byte) cb_ch_in.getSelectedItem();
		String ch_in_end_string = (String)cb_ch_in_end.getSelectedItem();
		byte bw;

		if (ch_in_end_string == EMPTY_STRING)
			bw = 0;
		else
			bw = (byte) (Byte.valueOf(ch_in_end_string) - ch_in);

		// Reconstruir el cb_out_end a partir de los valores de out-cb_out-cb_out_end

		lista_ch_out_end.clear();

		if (bw == 0) {
			lista_ch_out_end.add(EMPTY_STRING);
			error_rango = false;
		}
		else {
			byte ch_out = (Byte) cb_ch_out.getSelectedItem();
			byte ch_out_end = get_last_ch_end(ch_out, bw);

			if (ch_out_end != ch_out + bw)
				error_rango = true;
			else
				error_rango = false;

			lista_ch_out_end.add(String.valueOf(ch_out_end));			
		}

		update_cb_items_string(cb_ch_out_end, lista_ch_out_end);
		cb_ch_out_end.setSelectedIndex(0);

		// Comprobar y mostrar errores
		byte ch_out = (Byte) cb_ch_out.getSelectedItem();

		error_solape = isError_solape(ch_out, bw);

		if (error_rango || error_solape) {
			lbl_error_solape.setVisible(true);			
			btn_add.setEnabled(false);
		}
		else{
			lbl_error_solape.setVisible(false);			
			btn_add.setEnabled(true);						
		}
	}

	/**
	 * Clears every filter of this input after a yes/no confirmation; nothing reaches the Config
	 * until OK.
	 */
	private void delete_all_click(){

		int resp = JOptionPane.showConfirmDialog(this, resourceLang.getString("question_delete"), resourceLang.getString("btn_delete"), JOptionPane.YES_NO_OPTION);

		if (resp == JOptionPane.YES_OPTION) {
			
			// Done before the clear, so any filters that v_uhf_clicked restores from
			// lista_filters_temp are removed as well.
			rdbtnVUhf.setSelected(true); // Si no fuera la misma opción, este cambio activará v_uhf_clicked
			lista_filters.clear();
			table.clearSelection();
			
		    ((AbstractTableModel)table.getModel()).fireTableDataChanged();							
			cb_channels_default();

			btn_add.setIcon(icon_add);
			btn_add.setEnabled(true);
			btn_add.setVisible(true);
			btn_delete.setVisible(false);
			last_filter_selected = -1;
		}
	}

	/**
	 * Removes the filter on the table's selected row and returns its channels to the free list
	 * through the rebuild.
	 */
	private void delete_btn_click(){

		if (last_filter_selected != -1) 
			last_filter_selected = -1;

		if (table.getSelectedRow()  != -1) {
			int position = table.getSelectedRow() ;
			// The table row number is used as an index into lista_filters, the same mapping
			// add_filter relies on.
			lista_filters.remove(position);
			
			table.clearSelection();
		    ((AbstractTableModel)table.getModel()).fireTableDataChanged();
		    
		}

		cb_channels_default();

		btn_add.setIcon(icon_add);
		btn_add.setEnabled(true);
		btn_delete.setEnabled(false);
		btn_delete.setVisible(false);
	}

	/**
	 * Replaces this input's list in the Config with the working filters, sorted, and then calls
	 * fill_array_filters on the Config.
	 */
	private void update_config_filters(){

		if (input >= 0 && input <= 3){

			// The Config list object is kept and refilled, not replaced, so any other holder of
			// that list sees the new contents.
			config.list_filters_input[input].clear();					
			config.list_filters_input[input].addAll(lista_filters);
			Collections.sort(config.list_filters_input[input]);

			config.fill_array_filters();			
		}		
	}

	/**
	 * Returns true when any channel from ch_out to ch_out+bw falls inside the OUT span of a filter
	 * on another input, or of another filter on this input. For example, an existing filter with
	 * ch_out 30 and bw 1 covers 30 to 31, so ch_out 29 with bw 2 overlaps at 30.
	 */
	private boolean isError_solape(int ch_out, int bw) {
		// Primero comprobar que no hay cruce con canales usados en otras entradas
		for (Filter filter : lista_filters_used) {
			for (int i = 0; i <= bw; i++) {
				int ch = ch_out + i;
				if (filter.ch_out <= ch && ch <= (filter.ch_out + filter.bw))
					return true;
			}
		}

		// Ahora comprobar que no hay cruce entre los demás filtros en la par excepto con el que se está editando ( si hubiera)
		for (int filter_index = 0; filter_index < lista_filters.size(); filter_index ++) {
			// The filter being edited is skipped, so it does not count as overlapping with its own
			// old span.
			if (last_filter_selected == -1 || filter_index != last_filter_selected) {
				for (int i = 0; i <= bw; i++) {
					int ch = ch_out + i;
					if (lista_filters.get(filter_index).ch_out <= ch && ch <= (lista_filters.get(filter_index).ch_out + lista_filters.get(filter_index).bw))
						return true;
				}				
			}
		}

		return false;
	}

	/**
	 * Lists up to three channels after ch as strings, for the IN end combo.
	 */
	private ArrayList<String> get_next_channels_end(int ch) {
		ArrayList<String> chs = new ArrayList<String>();
		int ch_value = ch;
		
		if (Variantes.is_LATAM_USA(variante)) {
						
			for (byte i = 1; i < 4; i++) {
				// In LATAM/USA variants the list stops before passing 4, 6, 13 or 51. For example,
				// ch 3 yields only "4", ch 5 yields only "6", and ch 20 yields 21, 22 and 23.
				if (ch_value == 4 || ch_value == 6 || ch_value == 13 || ch_value == 51)
					break;
					
				ch_value++;	
				chs.add(String.valueOf(ch_value));
			}
			
			return chs;			
		}
		
		for (byte i = 1; i < 4; i++) {
			ch_value++;	
			// Elsewhere, values outside both bands are skipped but the loop keeps counting, so a
			// channel at CANAL_VHF_MAX just below a gap can yield an empty list.
			if ((ch_value >= CANAL_VHF_MIN && ch_value <= CANAL_VHF_MAX) || (ch_value >= CANAL_UHF_MIN && ch_value <= CANAL_UHF_MAX)) {				
				chs.add(String.valueOf(ch_value));
			}
		}
	
		return chs;
	}

	/**
	 * Returns ch+bw clipped at the first boundary it crosses. Callers detect the clipping by
	 * comparing the result with ch+bw.
	 */
	private byte get_last_ch_end (byte ch, byte bw) {
		int ch_end = ch + bw;
		boolean out_of_range = false;
		
		if (Variantes.is_LATAM_USA(variante)) {
			// The checks run in order, and each works on the already clipped value. For example,
			// ch 3 with bw 3 gives 6, which is clipped to 4 by the first check, and the later
			// checks then leave 4; ch 5 with bw 3 gives 8, which is clipped to 6.
			if (ch <= 4 && ch_end > 4) {
				out_of_range = true;
				ch_end = 4;
			}
			
			if (ch <= 6 && ch_end > 6) {
				out_of_range = true;
				ch_end = 6;
			}
			
			if (ch <= 13 && ch_end > 13) {
				out_of_range = true;
				ch_end = 13;
			}
			
			if (ch_end > 51) {
				out_of_range = true;
				ch_end = 51;
			}
		}
		else {
			// An end past the UHF band is clipped to CANAL_UHF_MAX. An end that lands in the gap
			// between the bands is clipped back to CANAL_VHF_MAX.
			if (ch_end > CANAL_UHF_MAX) {
				out_of_range = true;
				ch_end = CANAL_UHF_MAX;
			}
			
			if (ch_end > CANAL_VHF_MAX && ch_end < CANAL_UHF_MIN) {
				out_of_range = true;
				ch_end = CANAL_VHF_MAX;
			}		
		}
		
		return (byte) ch_end;
	}

	/**
	 * Re-enables editing when V/UHF is selected, brings back the filters saved by dab_clicked if
	 * there are any, and rebuilds the combos and the table.
	 */
	private void v_uhf_clicked() {
		if (rdbtnVUhf.isSelected()) {
			
			cb_ch_in.setEnabled(true);
			cb_ch_in_end.setEnabled(true);
			cb_ch_out.setEnabled(true);
			cb_ch_out_end.setEnabled(true);
			btn_add.setEnabled(true);
			btn_add.setIcon(icon_add);

			lbl_error_solape.setVisible(false);
			
			// Resetting last_ch_out to 0 makes the default OUT restart at the lowest free channel
			// at or above CANAL_VHF_MIN.
			last_filter_selected = -1;
			last_ch_out = 0;
			
			
			lbl_ch_in.setForeground(Color.BLACK);
			lbl_ch_out.setForeground(Color.BLACK);
			
			lbl_list_in.setForeground(Color.BLACK);
			lbl_list_out.setForeground(Color.BLACK);
			
			// Filters saved by dab_clicked come back only if any were saved; otherwise the current
			// list stays. The combos are rebuilt afterwards, so their OUT channels are not free.
			if(lista_filters_temp.size() > 0) {
				lista_filters.clear();
				for (Filter item : lista_filters_temp) {
					try {
						lista_filters.add((Filter) item.clone());
					} catch (CloneNotSupportedException e) {	
					}
				}
			}
			
			cb_channels_default();
			channels_table_model.fireTableDataChanged();
		}
	}
	
	/**
	 * Disables editing, saves the current filters except those whose IN is Config.DAB_CH, and
	 * empties the working list. The DAB filter itself is only added by btn_ok_clicked.
	 */
	private void dab_clicked() {
			
			cb_ch_in.setEnabled(false);
			cb_ch_in_end.setEnabled(false);
			cb_ch_out.setEnabled(false);
			cb_ch_out_end.setEnabled(false);
			btn_add.setEnabled(false);
			btn_delete.setVisible(false);
			btn_delete.setEnabled(false);
			btn_add.setIcon(icon_add);

			lbl_error_solape.setVisible(false);
			
			lista_filters_temp.clear();
			for (Filter item : lista_filters) {
				try {
					// Filters on the DAB channel are left out, so switching back to V/UHF never
					// restores one.
					if (item.ch_in != Config.DAB_CH)
						lista_filters_temp.add((Filter) item.clone());
				} catch (CloneNotSupportedException e) {	
				}
			}
			
			lista_filters.clear();
			channels_table_model.fireTableDataChanged();
			
			lbl_ch_in.setForeground(Color.LIGHT_GRAY);
			lbl_ch_out.setForeground(Color.LIGHT_GRAY);
			
			lbl_list_in.setForeground(Color.LIGHT_GRAY);
			lbl_list_out.setForeground(Color.LIGHT_GRAY);
	}
	
	/**
	 * In DAB mode, first removes VHF filters from the other inputs after a warning, and then
	 * stores the single DAB filter. In both modes the list is written to the Config and the dialog
	 * closes.
	 */
	private void btn_ok_clicked() {
		
		int i;
		boolean bVHFChannels = false;
		
		if (rdbtnDAB.isSelected()) {
			// Checks only the other three inputs for filters whose OUT channel is in the VHF
			// range.
			for (i = 0; i < 4; i++) {
				if (i != input) {
					if (input_has_vhf(i))
						bVHFChannels = true;
				}
			}
			
			if (bVHFChannels) {
				Object[] options = {resourceLang.getString("btn_continue"),
		                resourceLang.getString("btn_cancel")};
				
				int resp = JOptionPane.showOptionDialog(this,
						resourceLang.getString("dlg_vhf_channels_deleted_msg"),
						resourceLang.getString("dlg_vhf_channels_deleted_title"),
						JOptionPane.YES_NO_OPTION,
					    JOptionPane.WARNING_MESSAGE, null, options, options[0]);
					
					// YES_OPTION equals 0, the index of the first option, Continue. Choosing
					// Cancel or closing the message returns another value and leaves the dialog
					// open with nothing written.
					if (resp == JOptionPane.YES_OPTION) {
						// These removals act on the Config lists directly, before this input's
						// list is written below.
						for (i = 0; i < 4; i++) {
							if (i != input) {
								remove_vhf_channels(i);
							}
						}
					}
					else {
						return;
					}
			}
			
			lista_filters.clear();
			// The DAB list is one Filter built from Config.DAB_CH twice and a width of 0,
			// replacing whatever the list held.
			lista_filters.add(new Filter(Config.DAB_CH, Config.DAB_CH, 0));
		}
		
		update_config_filters();
		
		setVisible(false);
		dispose();		
	}
	
	/**
	 * The parameter shadows the input field, so this checks the given input, not the one being
	 * edited.
	 */
	private boolean input_has_vhf(int input) {
		
		// True as soon as any filter's OUT channel lies within the variant's VHF bounds,
		// inclusive.
		for (Filter filter : config.list_filters_input[input]) {
			if (filter.ch_out >= Variantes.get_VHF_min(variante) && filter.ch_out <= Variantes.get_VHF_max(variante))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Also shadows the input field. It deletes from the Config list every filter whose OUT channel
	 * is in the VHF range.
	 */
	private void remove_vhf_channels(int input) {
		
		// Iterator.remove is used because removing through the list inside a for-each loop would
		// throw ConcurrentModificationException.
		for (final Iterator<Filter> iter = config.list_filters_input[input].iterator(); iter.hasNext();) {
		    final Filter filter = iter.next();
		    
		     if (filter.ch_out >= Variantes.get_VHF_min(variante) && filter.ch_out <= Variantes.get_VHF_max(variante))
		            iter.remove();
		}
	}
	
}
