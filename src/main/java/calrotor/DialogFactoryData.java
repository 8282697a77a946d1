/*
 * Shows a modal dialog with three length-limited text fields, for user, place and description, and
 * reports whether it was closed with OK. showDialog blocks while the dialog is open because it is
 * modal, and then returns result, which only the OK button changes. Callers read the entered text
 * through the getters after showDialog returns.
 */
package calrotor;

import ASuite.Colors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DialogFactoryData extends JDialog 
{
	private static final long serialVersionUID = 4585855160552161153L;

	/**
	 * Values returned by showDialog.
	 */
	public static final int OK = 1;
	public static final int CANCEL = 0;

	private ResourceBundle resourceLang;

	private JTextField textField_user;
	private JTextField textField_place;
	private JTextField textField_desc;

	/**
	 * Starts as CANCEL, so the Cancel button and the window close button both report CANCEL.
	 */
	private int result = CANCEL;


	/**
	 * resourceLang must hold every key used below, because ResourceBundle.getString throws
	 * MissingResourceException for an absent key.
	 */
	public DialogFactoryData(JFrame parent, ResourceBundle resourceLang) 
	{
		super(parent);		

		getContentPane().setBackground(Colors.BACKGROUND_DEFAULT);	
		
		// The leading slash resolves the icon from the classpath root rather than from the
		// DialogOpen package.
		setIconImage(Toolkit.getDefaultToolkit().getImage(DialogOpen.class.getResource("/resources/images/ic_id_pdf_20.png")));

		setTitle(resourceLang.getString("pdf_dialog_title"));

		// The cast holds because a JDialog content pane uses BorderLayout by default.
		BorderLayout borderLayout = (BorderLayout) getContentPane().getLayout();
		borderLayout.setVgap(10);
		
		this.resourceLang = resourceLang;

		JPanel panel_buttons = new JPanel();
		panel_buttons.setOpaque(false);
		panel_buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel_buttons.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		getContentPane().add(panel_buttons, BorderLayout.SOUTH);

		JPanel panel_edit = new JPanel();
		panel_edit.setOpaque(false);
		panel_edit.setBorder(new EmptyBorder(15, 15, 15, 15));
		
		getContentPane().add(panel_edit, BorderLayout.NORTH);

		panel_edit.setLayout(new BoxLayout(panel_edit, BoxLayout.Y_AXIS));

		// Usuario
		JPanel panel_user = new JPanel();
		panel_user.setOpaque(false);		
		panel_edit.add(panel_user);		

		panel_user.setLayout(new BoxLayout(panel_user, BoxLayout.X_AXIS));

		JLabel lblUser = new JLabel(resourceLang.getString("pdf_user"));	
		lblUser.setPreferredSize(new Dimension(100,14));
		panel_user.add(lblUser);
		lblUser.setHorizontalAlignment(SwingConstants.LEFT);

		textField_user = new JTextField();
		textField_user.setPreferredSize(new Dimension(200, 20));
		panel_user.add(textField_user);
		textField_user.setHorizontalAlignment(SwingConstants.LEFT);
		textField_user.setColumns(32);
		// Replacing the document applies the 32-character limit, since JTextFieldLimit checks
		// every insertion, typed or pasted.
		textField_user.setDocument(new JTextFieldLimit(32));

		Component horizontalGlue_1 = Box.createHorizontalGlue();
		panel_user.add(horizontalGlue_1);		

		Component rigidArea_1 = Box.createRigidArea(new Dimension(20, 20));
		rigidArea_1.setPreferredSize(new Dimension(10, 10));
		panel_edit.add(rigidArea_1);
		
		// LUGAR
		
		JPanel panel_place = new JPanel();
		panel_place.setOpaque(false);
		panel_edit.add(panel_place);		

		panel_place.setLayout(new BoxLayout(panel_place, BoxLayout.X_AXIS));

		JLabel lbl_place = new JLabel(resourceLang.getString("pdf_place"));	
		lbl_place.setPreferredSize(new Dimension(100,14));
		panel_place.add(lbl_place);
		lbl_place.setHorizontalAlignment(SwingConstants.LEFT);

		textField_place = new JTextField();
		textField_place.setPreferredSize(new Dimension(200, 20));
		panel_place.add(textField_place);
		textField_place.setHorizontalAlignment(SwingConstants.LEFT);
		textField_place.setColumns(32);
		textField_place.setDocument(new JTextFieldLimit(32));

		Component horizontalGlue_2 = Box.createHorizontalGlue();
		panel_place.add(horizontalGlue_2);		
		
		Component rigidArea_2 = Box.createRigidArea(new Dimension(20, 20));
		rigidArea_2.setPreferredSize(new Dimension(10, 10));
		panel_edit.add(rigidArea_2);

		// DESCRIPCION

		JPanel panel_desc = new JPanel();
		panel_desc.setOpaque(false);
		panel_edit.add(panel_desc);		

		panel_desc.setLayout(new BoxLayout(panel_desc, BoxLayout.X_AXIS));

		JLabel lblDescripcion = new JLabel(resourceLang.getString("pdf_description"));
		lblDescripcion.setPreferredSize(new Dimension(100,14));
		panel_desc.add(lblDescripcion);
		lblDescripcion.setHorizontalAlignment(SwingConstants.LEFT);

		textField_desc = new JTextField();
		textField_desc.setPreferredSize(new Dimension(200, 20));
		
		panel_desc.add(textField_desc);
				// The description field allows twice the length of the other two fields.
				textField_desc.setDocument(new JTextFieldLimit(64));

		Component horizontalGlue_3 = Box.createHorizontalGlue();
		panel_desc.add(horizontalGlue_3);			

		Box.Filler filler = new Box.Filler(new Dimension(5, 5), new Dimension(5, 5), new Dimension(32767, 5));
		filler.setMinimumSize(new Dimension(100, 5));
		panel_buttons.setLayout(new BoxLayout(panel_buttons, BoxLayout.X_AXIS));

		Component glue = Box.createGlue();
		panel_buttons.add(glue);

		JButton button_cancel = new JButton(resourceLang.getString("btn_cancel"));
		panel_buttons.add(button_cancel);

		Component rigidArea_3 = Box.createRigidArea(new Dimension(7, 7));
		panel_buttons.add(rigidArea_3);
		
		JButton button_ok = new JButton(resourceLang.getString("btn_ok"));
		panel_buttons.add(button_ok);
		
		// Closes the dialog only when aceptar_click returns true, after it has set result to OK.
		button_ok.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent arg0) {
				boolean ret = aceptar_click();
				
				if (ret)
				{					
					setVisible(false);
					dispose();					
				}
			}
		});
		
		// Closes without touching result, so showDialog returns CANCEL.
		button_cancel.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent arg0) {
				setVisible(false);
				dispose();
			}
		});
		
		String[] columnNames = {resourceLang.getString("txt_header_name"),  
				resourceLang.getString("txt_header_date"),  
				resourceLang.getString("txt_header_desc")};  

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Modality makes setVisible(true) in showDialog block until the dialog is hidden or
		// disposed.
		setModal(true);
		// Packing before positioning lets setLocationRelativeTo center the dialog at its final
		// size.
		pack();
		setLocationRelativeTo(parent);
		setVisible(false);
	}

	/**
	 * Returns only after a button or the window close has hidden the dialog.
	 */
	public int showDialog()
	{	
		setVisible(true);
		return result;
	}

	/**
	 * Sets result before the listener disposes the dialog, so the blocked showDialog call returns
	 * OK.
	 */
	private boolean aceptar_click()
	{
		result = OK;
		return true;
	}


	/**
	 * Works after showDialog returns, since dispose releases the window but leaves the text fields
	 * and their text in place.
	 */
	public String getUser()
	{
		return textField_user.getText();
	}

	public String getPlace()
	{
		return textField_place.getText();
	}

	public String getDescription()
	{
		return textField_desc.getText();
	}


	/**
	 * Rejects an insertion that would take the document past limit instead of truncating it: with
	 * 30 of 32 characters present, pasting 5 inserts nothing, while pasting 2 succeeds.
	 */
	class JTextFieldLimit extends PlainDocument
	{
		private static final long serialVersionUID = -8927205070587268109L;
		private int limit;		

		JTextFieldLimit(int limit) {
			this.limit = limit;
		}

		JTextFieldLimit(int limit, boolean upper) {
			this.limit = limit;			
		}

		public void insertString( int offset, String str, AttributeSet attr ) throws BadLocationException 
		{
			// A null string inserts nothing and raises no exception.
			if (str == null) return;

			if ((getLength() + str.length()) <= limit) {				
				super.insertString(offset, str, attr);
			}
		}		
	}
}
