/*
 * Builds the channel list panel from three stacked GridBag rows: a title label, a five-cell header
 * button and a transparent, scrollable table of Filter rows. The constructor copies the given
 * filters into its own list and builds a ChannelsTableModel over it. refresh_ui later clears and
 * refills that same list and fires a data-changed event. When the list holds a single DAB output
 * channel, refresh_ui switches both the header text and the cell alignment to a centered DAB
 * layout.
 */
package calrotor;

import ASuite.Colors;
import ASuite.DefaultButton;
import ASuite.Fonts;
import ASuite.LabelGradient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class PanelChannels extends JPanel
{

	private static final long serialVersionUID = -3085089069710650909L;

	private ResourceBundle resourceLang;
	
	private LabelGradient lblChannels;
	private JPanel panel;
	
	/**
	 * Created once in the constructor and afterwards only cleared and refilled in refresh_ui,
	 * never reassigned.
	 */
	private ArrayList<Filter> lista_canales;
	private JTable table;
	private ChannelsTableModel channels_table_model;
	
	
	private ButtonInOut btn_in_out;
	
	TableColumn column = null;
	
	/**
	 * Five entries, matching the five labels of btn_in_out and the five columns sized in the
	 * constructor loop; the table header is removed, so these strings are never displayed.
	 */
	String[] columnNames = {"IN","","","OUT",""};
	int gapWidth=5;
	int gapHeight=5;

	/**
	 * Constructor
	 */
	public PanelChannels(ResourceBundle resourceLang, ArrayList<Filter> lista)
	{
		this.resourceLang = resourceLang;
		lista_canales = new ArrayList<Filter>();
		// A null list yields an empty table instead of an exception, and copying keeps later
		// clear() calls from emptying the caller's list.
		if(lista!=null)
		{
			lista_canales.addAll(lista);
		}
		
		// Rows are 0 for the title, 1 for the header button and 2 for the table panel; only row 2
		// has weighty, so it takes all spare height.
		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		
		lblChannels = LabelGradient.newInstance(resourceLang.getString("txt_channels"));
		lblChannels.setBackGroundGradient(Colors.BACKGROUND_DEFAULT, Colors.BACKGROUND_DEFAULT);
		lblChannels.setHorizontalTextPosition(SwingConstants.CENTER);
		lblChannels.setHorizontalAlignment(SwingConstants.CENTER);
		Border margin = new EmptyBorder(5,5,5,5);
		lblChannels.setBorder(margin);

		
		GridBagConstraints gbc_chs = new GridBagConstraints();
		gbc_chs.fill = GridBagConstraints.HORIZONTAL;
		gbc_chs.weightx = 1;
		gbc_chs.insets = new Insets(0, 0, 0, 0);
		gbc_chs.gridx = 0;
		gbc_chs.gridy = 0;
		add(lblChannels, gbc_chs);
	
		btn_in_out = new ButtonInOut("IN","  ","  ","OUT","  ",Fonts.CalroTor_config_inout);
		btn_in_out.setOpaque(false);
		
		GridBagConstraints gbc_inout = new GridBagConstraints();
		gbc_inout.fill = GridBagConstraints.HORIZONTAL;
		gbc_inout.insets = new Insets(0, 0, 0, 0);
		gbc_inout.gridx = 0;
		gbc_inout.gridy = 1;
		add(btn_in_out, gbc_inout);
		
		
		panel = new JPanel();
		panel.setBorder(new EmptyBorder(0, 0, 0, 2));
		panel.setOpaque(false);
		panel.setLayout(new BorderLayout(0, 0));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.weighty = 1;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.weightx = 1;
		gbc_panel.insets = new Insets(0, 0, 0, 0);
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 2;
		add(panel, gbc_panel);
				
		channels_table_model = new ChannelsTableModel(columnNames, lista_canales);
		
		table = new TableGradient(channels_table_model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setFocusable(false);
		table.setIntercellSpacing(new Dimension(gapWidth, gapHeight));
		table.setTableHeader(null);
		table.setRowHeight(22);
		table.setGridColor(Colors.LIST_CHANNELS_GRID);
		// setShowGrid(false) turns off lines in both directions, so horizontal lines must be
		// re-enabled after it; swapping these two calls would leave no lines at all.
		table.setShowGrid(false);
		table.setShowHorizontalLines(true);
		table.setBorder(new LineBorder(Colors.INPUT_TITLE1));
		
		table.setIntercellSpacing(new Dimension(gapWidth, gapHeight));
		table.setTableHeader(null);
		table.setRowHeight(22);
		table.setSelectionForeground(Color.BLACK);
		
		table.setFont(Fonts.CalroTor_config_table);

		// The table, its shared default Object renderer, the scroll pane and its viewport are all
		// made non-opaque so this panel's background shows behind the cells.
		table.setOpaque(false);
		
		((DefaultTableCellRenderer)table.getDefaultRenderer(Object.class)).setOpaque(false);
		
		table.setColumnSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


		TableColumn column = null;
		
		// Preferred widths are 30, 30, 10, 30, 30 (sum 130), and AUTO_RESIZE_ALL_COLUMNS spreads
		// extra width in proportion, so at 260 pixels column 2 gets about 20 and the others about
		// 60. getColumn throws if the model has fewer than five columns.
		for (int i = 0; i < 5; i++) {
		    column = table.getColumnModel().getColumn(i);
		    switch(i)
		    {
			    case 2:	
			    {
			    	column.setPreferredWidth(10);	
				    break;
			    }
			    default:
			    {
			    	column.setPreferredWidth(30);	
				    break;
			    }
		    }
		}
		
		
		JScrollPane scroll = new JScrollPane(table);
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		scroll.setBorder(new EmptyBorder(0, 0, 0, 0));
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setVisible(true);
		
		((DefaultTableCellRenderer)table.getDefaultRenderer(Object.class)).setOpaque(false);
		
		panel.add(scroll);
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	/**
	 * Refresh the user interface
	 * @param list
	 */
	public void refresh_ui(ArrayList<Filter> list)
	{
		// list must not be null, because its size is read; there is no null guard here as in the
		// constructor. The alignment set below is on the shared default Object renderer, so it
		// applies to every column that uses it.
		lista_canales.clear();
		// The DAB layout is chosen only for exactly one row whose ch_out equals Config.DAB_CH; an
		// empty list or several rows take the IN/OUT branch with left alignment.
		if(list.size()==1 && list.get(0).ch_out==Config.DAB_CH)
		{
			((DefaultTableCellRenderer)table.getDefaultRenderer(Object.class)).setHorizontalAlignment(SwingConstants.CENTER);
			btn_in_out.setText("  ","  ","DAB","  ","  ");
			lista_canales.addAll(list);
		}
		else
		{
			((DefaultTableCellRenderer)table.getDefaultRenderer(Object.class)).setHorizontalAlignment(SwingConstants.LEFT);
			btn_in_out.setText("IN","  ","  ","OUT","  ");
			lista_canales.addAll(list);
		}
		// Notifies the table that all rows may have changed, so it re-reads the row count and cell
		// values.
		channels_table_model.fireTableDataChanged();
	}

	/**
	 * Sets the language
	 * @param resource
	 */
	public void setLanguage(ResourceBundle resource)
	{
		resourceLang = resource;
		lblChannels.setText(resourceLang.getString("txt_channels"));
	}

	/**
	 * Add Action Listener to button
	 * @param listener
	 */
	public void addActionListener(ActionListener listener)
	{
		btn_in_out.addActionListener(listener);
	}

	/**
	 * Only the header button changes; super.setEnabled is not called, so the panel and its table
	 * keep their own enabled state.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		btn_in_out.setEnabled(enabled);
	}
	
	/**
	 * Its face is five equal-width labels, one per table column, so the texts line up as a header
	 * above the cells.
	 */
	private class ButtonInOut extends DefaultButton
	{
		JLabel label_1;
		JLabel label_2;
		JLabel label_3;
		JLabel label_4;
		JLabel label_5;
		public ButtonInOut(String text_1, String text_2, String text_3, String text_4,String text_5, Font font)
		{
			setLayout(new GridLayout());
			label_1 = new JLabel(text_1);
			label_1.setHorizontalAlignment(SwingConstants.LEADING);
			label_1.setFont(font);
			label_2 = new JLabel(text_2);
			label_2.setHorizontalAlignment(SwingConstants.LEADING);
			label_2.setFont(font);
			label_3 = new JLabel(text_3);
			label_3.setHorizontalAlignment(SwingConstants.LEADING);
			label_3.setFont(font);
			label_4 = new JLabel(text_4);
			label_4.setHorizontalAlignment(SwingConstants.LEADING);
			label_4.setFont(font);
			
			label_5 = new JLabel(text_5);
			label_5.setHorizontalAlignment(SwingConstants.LEADING);
			label_5.setFont(font);

			add(label_1);
			add(label_2);
			add(label_3);
			add(label_4);
			add(label_5);
		}
		
		/**
		 * Replaces all five texts at once; refresh_ui uses it to switch between the IN/OUT and DAB
		 * header layouts.
		 */
		public void setText(String text_1, String text_2, String text_3, String text_4,String text_5)
		{
			label_1.setText(text_1);
			label_2.setText(text_2);
			label_3.setText(text_3);
			label_4.setText(text_4);
			label_5.setText(text_5);
		}
	}
	
	private class TableGradient extends JTable
	{
		public TableGradient(ChannelsTableModel channelsTableModel)
		{
			super(channelsTableModel);
		}
		
		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
		}

	}

}
