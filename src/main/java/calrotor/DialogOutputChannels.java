/*
 * Shows a modal dialog for choosing the output channel plan, off-air or CATV, next to a fixed
 * off-air input plan. The constructor fills two channel/frequency lists and wraps each in a
 * ChannelsInfoTableModel. It then lays out two tables in a grid: the left table always shows the
 * off-air list, and the right table swaps its model whenever the output combo changes. Because the
 * dialog is modal and the constructor ends with setVisible(true), construction blocks until OK,
 * Cancel or the window close button ends it. The caller then reads the chosen type through
 * getChannelType().
 */
package calrotor;

import ASuite.Colors;
import ASuite.Fonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;

public class DialogOutputChannels extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Pixel size used as the preferred, minimum and maximum size of both combo boxes.
	 */
	private static final int cbWidth = 70;
	private static final int cbHeight = 25;
	
	/**
	 * Header used by both table models; it is passed to their constructor and replaces the model's
	 * own default names.
	 */
	private String[] columnNames = {"CH", "MHz"};
	
	private JFrame frame;
	private ResourceBundle resourceLang;
	
	JTable table_ch_in;
	JTable table_ch_out;
	
	/**
	 * Models shared between the tables: channels_off_air backs the input table, and it also backs
	 * the output table whenever off-air is chosen.
	 */
	private ChannelsInfoTableModel channels_off_air;     
	private ChannelsInfoTableModel channels_catv;
		
	private ArrayList<ChannelInfo> lista_ch_off_air;
	private ArrayList<ChannelInfo> lista_ch_catv;
	
	private JComboBox<String> cb_ch_type;
	
	/**
	 * Display labels whose array position is used directly as the channel type; the combo listener
	 * compares the selected index against the Config constants.
	 */
	private static final String[] CH_TYPE = {
		"  OFF - AIR",
		"  CATV" };
	
	
	/**
	 * ch_type_viejo keeps the type the dialog opened with. ch_type_nuevo follows the output combo
	 * and is what getChannelType returns; only Cancel resets it to the old value.
	 */
	private int ch_type_viejo;
	private int ch_type_nuevo;
	
	public DialogOutputChannels(JFrame parent, int actual_ch_type, ResourceBundle resourceLang) {
		super(parent);
		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);
		setTitle(resourceLang.getString("txt_channels"));
		
		ch_type_viejo = actual_ch_type;
		ch_type_nuevo = actual_ch_type;
		
		this.resourceLang = resourceLang;
		frame = parent;
		

		lista_ch_off_air = new ArrayList<ChannelInfo>();
	    // Frequencies step by 6 per channel except at band starts, where they are set directly.
	    // Traced: 2→57, 3→63, 4→69, 5→79, 6→85, 7→177 through 13→213, then 14→473 through 51→695.
	    // Both values are stored as strings because the table only displays them.
	    int ch_freq = 57;

	  	for(int ch = 2; ch<52; ch++) {
	  		
   	 		if (ch == 2)       ch_freq = 57;
   	 		else if (ch == 5)  ch_freq = 79;
   	 		else if (ch == 7)  ch_freq = 177;
   	 		else if (ch == 14) ch_freq = 473;
   	 		else               ch_freq = ch_freq + 6;

	  		ChannelInfo ch_info = new ChannelInfo(String.valueOf(ch), String.valueOf(ch_freq));
	  		lista_ch_off_air.add(ch_info);
		}
	  	

		lista_ch_catv = new ArrayList<ChannelInfo>();
	    // Same stepping with more band starts: 14 restarts at 123 (22→171), 23 at 219 (94→645),
	    // and 100 at 651 up to 158→999.
	    ch_freq = 57;

	  	for(int ch = 2; ch<159; ch++) {

   	 		if (ch == 2)        ch_freq = 57;
   	 		else if (ch == 5)   ch_freq = 79;
   	 		else if (ch == 7)   ch_freq = 177;
   	 		else if (ch == 14 ) ch_freq = 123;
   	 		else if (ch == 23 ) ch_freq = 219;
   	 		else if (ch == 100) ch_freq = 651;
   	 		else                ch_freq = ch_freq + 6;
   	 		
   	 		// channels 95 to 99 are left out of the list
   	 		if (ch > 94 && ch < 100) ;
   	 		else {
   	 			// The 6 MHz step still runs for channels 95 to 99 before they are skipped. This
   	 			// has no effect on the list because channel 100 sets its own start value.
   	 			ChannelInfo ch_info = new ChannelInfo(String.valueOf(ch), String.valueOf(ch_freq));
   	 			lista_ch_catv.add(ch_info);
   			}
		}

		// Bottom button strip; its BoxLayout and buttons are added after the tables are built.
		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(10, 7, 7, 7));
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);
		

        // Centered FlowLayout keeps the grid panel at its preferred size in the middle of the
        // dialog.
        JPanel panel_local = new JPanel();
        panel_local.setBorder(null);
        panel_local.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel_local.setOpaque(false);

        getContentPane().add(panel_local, BorderLayout.CENTER);
        panel_local.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        

		JPanel panel_select = new JPanel();
		panel_select.setBorder(new EmptyBorder(16, 20, 16, 20));
		panel_select.setAlignmentY(Component.TOP_ALIGNMENT);
		panel_select.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel_select.setOpaque(false);
		panel_local.add(panel_select);
		// Three 80 px columns: input widgets sit in column 0, output widgets in column 2, and
		// column 1 stays empty as a gap. The rows hold label, combo and table.
		GridBagLayout gbl_panel_select = new GridBagLayout();
		gbl_panel_select.columnWidths = new int[]{80, 80, 80};
		gbl_panel_select.rowHeights = new int[]{20, 20, 40};
		gbl_panel_select.columnWeights = new double[]{1.0, 1.0, 1.0};
		gbl_panel_select.rowWeights = new double[]{1.0, 1.0, 1.0};
		panel_select.setLayout(gbl_panel_select);
		
    	JLabel lbl_ch_in = new JLabel(resourceLang.getString("calrotor_dlg_output_channels_input"));
    	lbl_ch_in.setFont(new Font("Arial", Font.BOLD, 12));
    	lbl_ch_in.setHorizontalAlignment(SwingConstants.CENTER);
    	GridBagConstraints gbc_lbl_ch_in = new GridBagConstraints();
    	gbc_lbl_ch_in.anchor = GridBagConstraints.SOUTH;
    	gbc_lbl_ch_in.insets = new Insets(0, 0, 5, 5);
    	gbc_lbl_ch_in.fill = GridBagConstraints.BOTH;
    	gbc_lbl_ch_in.gridx = 0;
    	gbc_lbl_ch_in.gridy = 0;
    	panel_select.add(lbl_ch_in, gbc_lbl_ch_in);

    	// Shows the off-air label and is disabled, because the input table is always backed by the
    	// off-air list.
    	JComboBox<String> cb_ch_type_in = new JComboBox<String>();
    	cb_ch_type_in.setModel(new DefaultComboBoxModel<String>(CH_TYPE));
    	cb_ch_type_in.setSelectedIndex(0);
    	cb_ch_type_in.setPreferredSize(new Dimension(cbWidth, cbHeight));
    	cb_ch_type_in.setMinimumSize(new Dimension(cbWidth, cbHeight));
    	cb_ch_type_in.setMaximumSize(new Dimension(cbWidth, cbHeight));
    	cb_ch_type_in.setEnabled(false);
    	
        GridBagConstraints gbc_cb_ch_type_in = new GridBagConstraints();
        gbc_cb_ch_type_in.insets = new Insets(0, 0, 5, 5);
        gbc_cb_ch_type_in.fill = GridBagConstraints.HORIZONTAL;
        gbc_cb_ch_type_in.gridx = 0;
        gbc_cb_ch_type_in.gridy = 1;
        panel_select.add(cb_ch_type_in, gbc_cb_ch_type_in);
        
        channels_off_air = new ChannelsInfoTableModel(columnNames, lista_ch_off_air);
        table_ch_in = new JTable(channels_off_air);
        table_ch_in.setPreferredScrollableViewportSize(new Dimension(150, 300));
        table_ch_in.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS );
        table_ch_in.setFocusable(false);
        table_ch_in.setIntercellSpacing(new Dimension(10, 0));
        table_ch_in.setRowHeight(22);
        table_ch_in.setGridColor(Colors.LIST_CHANNELS_GRID);
        table_ch_in.setShowGrid(false);
        table_ch_in.setShowHorizontalLines(true);
        table_ch_in.setBorder(new LineBorder(Colors.INPUT_TITLE1  ));
        table_ch_in.setSelectionForeground(Color.BLACK);
        table_ch_in.setFont(Fonts.CalroTor_config_table);
        table_ch_in.setOpaque(true);
        table_ch_in.setColumnSelectionAllowed(false);


        // With row, column and focus selection all off, the table only displays data.
        table_ch_in.setRowSelectionAllowed(false);

	        
        JScrollPane scroll_ch_in = new JScrollPane(table_ch_in);
        
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.insets = new Insets(10, 0, 0, 5);
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 2;
        panel_select.add(scroll_ch_in, gbc_scrollPane);
 
	        
    	JLabel lbl_ch_out = new JLabel(resourceLang.getString("calrotor_dlg_output_channels_output"));
    	lbl_ch_out.setFont(new Font("Arial", Font.BOLD, 12));
    	lbl_ch_out.setAlignmentX(Component.CENTER_ALIGNMENT);
    	lbl_ch_out.setHorizontalAlignment(SwingConstants.CENTER);
        GridBagConstraints gbc_lbl_ch_out = new GridBagConstraints();
        gbc_lbl_ch_out.anchor = GridBagConstraints.SOUTH;
        gbc_lbl_ch_out.insets = new Insets(0, 0, 5, 0);
        gbc_lbl_ch_out.gridx = 2;
        gbc_lbl_ch_out.gridy = 0;
        panel_select.add(lbl_ch_out, gbc_lbl_ch_out);	       
        
        // Kept as a field because the listener reads its selected index.
        cb_ch_type = new JComboBox<String>();
        cb_ch_type.setBorder(null);
        cb_ch_type.setModel(new DefaultComboBoxModel<String>(CH_TYPE));
        cb_ch_type.setMaximumSize(new Dimension(cbWidth, cbHeight));
        cb_ch_type.setMinimumSize(new Dimension(cbWidth, cbHeight));
        cb_ch_type.setPreferredSize(new Dimension(cbWidth, cbHeight));
        GridBagConstraints gbc_cb_ch_type = new GridBagConstraints();
        gbc_cb_ch_type.insets = new Insets(10, 0, 10, 0);
        gbc_cb_ch_type.fill = GridBagConstraints.HORIZONTAL;
        gbc_cb_ch_type.gridx = 2;
        gbc_cb_ch_type.gridy = 1;
        panel_select.add(cb_ch_type, gbc_cb_ch_type);

        // Setting the initial index before adding the listener keeps this call from firing
        // actionPerformed while table_ch_out is still null. The index must be 0 or 1, or JComboBox
        // throws IllegalArgumentException.
        cb_ch_type.setSelectedIndex(ch_type_viejo);
        cb_ch_type.addActionListener (new ActionListener () {
            @Override
            public void actionPerformed(ActionEvent e) {
            	// Any index other than the off-air value, for example 1, is treated as CATV.
            	byte index =(byte) cb_ch_type.getSelectedIndex(); 
                if (index==Config.CH_TYPE_OFF_AIR) {
                	ch_type_nuevo = Config.CH_TYPE_OFF_AIR;
                    // After swapping models, changeSelection(0, 0) brings the first row back into
                    // view. This matters because the lists differ in length (50 off-air rows
                    // against 152 CATV rows).
                    table_ch_out.setModel(channels_off_air);

                    ((AbstractTableModel) table_ch_out.getModel()).fireTableDataChanged();
                    table_ch_out.changeSelection(0, 0, false, false); 
                }
                else {
                	ch_type_nuevo = Config.CH_TYPE_CATV;
                    table_ch_out.setModel(channels_catv);
                    
                    ((AbstractTableModel) table_ch_out.getModel()).fireTableDataChanged();
                    table_ch_out.changeSelection(0, 0, false, false); 
                }
            }
        });
        
        channels_catv = new ChannelsInfoTableModel(columnNames, lista_ch_catv);
        // Starts on the model matching the opening type; when that type is off-air, both tables
        // share one model instance.
        table_ch_out = new JTable(ch_type_viejo == Config.CH_TYPE_OFF_AIR ? channels_off_air : channels_catv);
        table_ch_out.setPreferredScrollableViewportSize(new Dimension(150, 300));
        table_ch_out.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        table_ch_out.setFocusable(false);
        table_ch_out.setIntercellSpacing(new Dimension(10, 0));
        table_ch_out.setRowHeight(22);
        table_ch_out.setGridColor(Colors.LIST_CHANNELS_GRID);
        table_ch_out.setShowGrid(false);
        table_ch_out.setShowHorizontalLines(true);
        table_ch_out.setBorder(new LineBorder(Colors.INPUT_TITLE1  ));
        table_ch_out.setSelectionForeground(Color.BLACK);
        table_ch_out.setFont(Fonts.CalroTor_config_table);
        table_ch_out.setOpaque(true);
        table_ch_out.setColumnSelectionAllowed(false);                   


        table_ch_out.setRowSelectionAllowed(false);
	        
        JScrollPane scroll_ch_out = new JScrollPane(table_ch_out);
        GridBagConstraints gbc_scrollPane_out = new GridBagConstraints();
        gbc_scrollPane_out.fill = GridBagConstraints.BOTH;
        gbc_scrollPane_out.insets = new Insets(10, 0, 0, 0);
        gbc_scrollPane_out.gridy = 2;
        gbc_scrollPane_out.gridx = 2;
        panel_select.add(scroll_ch_out , gbc_scrollPane_out);


		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		button_cancel.setBorder(UIManager.getBorder("Button.border"));
		button_cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                	// Discards any combo change by restoring the opening type before the dialog is
                	// disposed.
                	ch_type_nuevo = ch_type_viejo;

        		    DialogOutputChannels.this.setVisible(false);
        		    DialogOutputChannels.this.dispose();
                    }
                });
	
	
		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
			// Keeps whatever ch_type_nuevo the combo last set.
			button_ok.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
			    DialogOutputChannels.this.setVisible(false);
			    DialogOutputChannels.this.dispose();
		    }
		});
		
		// Glue pushes both buttons to the right edge, with a 7 px rigid gap between them.
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));
		Component glue = Box.createGlue();
		panel_buttons.add(glue);
		panel_buttons.add(button_cancel);
		Component rigidArea_1 = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea_1);
		panel_buttons.add(button_ok);


		// Closing from the window frame disposes the dialog without touching ch_type_nuevo, so the
		// last combo choice remains.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	    // Modal plus setVisible(true) as the last step means the constructor returns only after
	    // the dialog closes. pack() runs before setLocationRelativeTo so centering uses the final
	    // size.
	    setModal(true);

	    pack();
		setLocationRelativeTo(parent);
	    setVisible(true);
	}

	/**
	 * Read after the constructor returns. It gives the opening type after Cancel, otherwise the
	 * last combo selection.
	 */
	public int getChannelType() {
		return ch_type_nuevo;
	}
	
    /**
     * The default renderer returns a JLabel, which makes the cast hold. This renderer centers the
     * text and adds a 1 px bottom line in MON_LIST_GRID plus 5 px padding.
     */
    private ListCellRenderer<? super Object> getCustomListRenderer() {
    	return new DefaultListCellRenderer() {

    		private static final long serialVersionUID = 1L;

    		@Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

    			JLabel listCellRendererComponent = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    			listCellRendererComponent.setHorizontalAlignment(SwingConstants.CENTER);

                Border border = new CompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Colors.MON_LIST_GRID), new EmptyBorder(5,5,5,5));
    			
    			listCellRendererComponent.setBorder(border);
    			
    			return listCellRendererComponent;
            }
        };
    }

    
    /**
     * One table row: channel number and frequency in MHz, both held as text.
     */
    class ChannelInfo {

    	String ch;
    	String freq;

    	public ChannelInfo(String ch, String freq) {
            this.ch = ch;
            this.freq = freq;
        }

	}
    
    
    class ChannelsInfoTableModel extends AbstractTableModel {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Overwritten by the constructor argument.
		 */
		private String[] columnNames = {"CH", "FREQ (MHz)"};
    	
        /**
         * The list is held by reference, so changes to it appear after the next
         * fireTableDataChanged.
         */
        private ArrayList<ChannelInfo> data;
    	
        public ChannelsInfoTableModel(String[] columnNames, ArrayList<ChannelInfo> al){
            this.columnNames = columnNames;
            data = al;
        }
        
        @Override
        public int getColumnCount() {
            return columnNames.length;
        }
        
        @Override
        public int getRowCount() {
            return data.size();
        }
        
        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }
        
        @Override
        public Object getValueAt(int row, int col) {
            // Any column other than 0 or 1 yields an empty string.
            String db = "";

            switch(col) {
        		case 0: db = data.get(row).ch; break;
        		case 1: db = data.get(row).freq; break;
        	}
        	return db;
       }
        
        @Override
        public Class getColumnClass(int c) {
            // Takes the column class from row 0, so an empty list would make data.get(0) throw
            // IndexOutOfBoundsException. Both lists built here are non-empty and give
            // String.class.
            return getValueAt(0, c).getClass();
        }

    }


}
