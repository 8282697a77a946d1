/*
 * Shows an undecorated, shadowed progress popup while avant is adjusting or searching, and
 * refreshes it from the states passed to actualizar. The constructor picks the title from avant's
 * flags. Each actualizar call reads avant's busq_entrada, busq_canal and busq_locked fields and
 * compares them with the previous state, input and locked channel kept in fields. From that it
 * decides the title, the message and whether the bar is indeterminate or counts channels. close()
 * re-enables the parent frame and disposes the dialog.
 */
package calrotor;

import ASuite.Colors;
import ASuite.CustomProgressBarUI;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class DialogProgress extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger("ASuite");
	
	private Avant avant;
	private ResourceBundle resourceLang;
	private JFrame myParent;

	private JLabel lbl_message;
	private JProgressBar progressBar;
	private JPanel panel_shadow;
	private JLabel lblTitle;
	
	private String message = "";
	/**
	 * last_estado is the state from the previous actualizar call. busq_last_entrada and
	 * busq_last_ch hold the input being scanned and its last locked channel, so the message keeps
	 * showing that channel while unlocked.
	 */
	private int last_estado = 0;
	private int busq_last_entrada = 0;
	private int busq_last_ch = 0;
	
	private int maxProgress;
	
	
	public DialogProgress(JFrame parent, Avant avant, ResourceBundle resourceLang) {

		super(parent);

		this.avant = avant;
		this.resourceLang = resourceLang;
		this.myParent = parent;
		
		
		// The utility type, missing decorations and non-opaque window let the ShadowPanel's image
		// show around the inner panel; the 22 px empty border is the shadow margin.
		setType(Window.Type.UTILITY);
		setUndecorated(true);
		AWTUtilities.setWindowOpaque(this, false);
		

		getContentPane().setPreferredSize(new Dimension(300, 180) );
	    this.getContentPane().setLayout(new BorderLayout(0, 0));
	    
	    panel_shadow = new ShadowPanel();
	    panel_shadow.setOpaque(false);
	    panel_shadow.setBorder(new EmptyBorder(22, 22, 22, 22));
	    getContentPane().add(panel_shadow, BorderLayout.CENTER);
	    
	    JPanel panel = new JPanel();
	    panel_shadow.setLayout(new BorderLayout(0, 0));
	    panel_shadow.add(panel, BorderLayout.CENTER);

	    panel.setAlignmentY(Component.TOP_ALIGNMENT);
	    panel.setAlignmentX(Component.LEFT_ALIGNMENT);
	    panel.setBackground(Colors.BACKGROUND_DEFAULT);
	    panel.setBorder(new LineBorder(new Color(128, 128, 128)));
	    panel.setLocation(getLocation());
	    
	    panel.setLayout(new BorderLayout(0, 0));
	    
	    
	    lblTitle = new JLabel("TITLE");
	    lblTitle.setFont(new Font("SansSerif", Font.BOLD, 13));
	    lblTitle.setBorder(new EmptyBorder(10, 10, 10, 10));
	    lblTitle.setHorizontalAlignment(SwingConstants.LEFT);
	    panel.add(lblTitle, BorderLayout.NORTH);

	    BorderLayout layout = (BorderLayout) panel.getLayout();
	    layout.setVgap(10);

	    
	    
	    lbl_message = new JLabel("");
	    lbl_message.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    lbl_message.setVerticalAlignment(JLabel.TOP);
	    lbl_message.setBorder(new EmptyBorder(10, 10, 10, 10));
	    lbl_message.setHorizontalAlignment(SwingConstants.LEFT);
	    panel.add(lbl_message, BorderLayout.CENTER);
	    
	    
	    progressBar = new JProgressBar();
	    progressBar.setPreferredSize(new Dimension(146, 10));
	    progressBar.setForeground(Colors.ORANGE_DEFAULT);
	    progressBar.setUI(new CustomProgressBarUI());
	    progressBar.setIndeterminate(false);
	    
	    panel.add(progressBar, BorderLayout.SOUTH);	
	    
	    
	    
		// If neither flag is set, the placeholder title stays until actualizar replaces it.
		if (avant.isAjustando()) {
	    	lblTitle.setText(resourceLang.getString("msg_adjusting"));

		}
	    
	    else if (avant.isBuscando()) {
	    	lblTitle.setText(resourceLang.getString("msg_searching"));

	    }
	    
	    
	    // Closing from the window system is ignored, so only close() removes the popup.
	    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	    
	    pack();
		setVisible(true);
		setLocationRelativeTo(parent);
		
		
	}

	public void actualizar(int estado) {
		
		
		// idle
		if (estado == 0) {
			
			if (LOGGER.isLoggable(Level.INFO)) {
	    		LOGGER.info("ESTADO_IDLE -->");
			}

			last_estado = 0;
			message = "";

		}
		
		
		// re-arming (states 1 and 3)
		else if (estado == 1 || estado == 3) {
				
			// Coming straight from a search (state 2) the title reads adjusting; from any other
			// state it reads re-adjusting. The bar turns indeterminate because no channel count
			// applies here.
			if (last_estado == 2) lblTitle.setText(resourceLang.getString("msg_adjusting"));
			else                  lblTitle.setText(resourceLang.getString("msg_readjusting"));
			
	    	lbl_message.setText("");
	        progressBar.setStringPainted(false);
	        progressBar.setIndeterminate(true);
		    
			if (LOGGER.isLoggable(Level.INFO)) {
	    		LOGGER.info("ESTADO_REARME -->");
			} 

			last_estado = 1;
		}
		
		
		// searching
		else if (estado == 2) {
			
			// The input is shown 1-based, so busq_entrada 0 produces the title_v_uhf text followed
			// by "1: ".
			message = resourceLang.getString("title_v_uhf") + (avant.busq_entrada + 1) + ": ";

		    	
		    // A new input restarts the bar at 0 of 48 and forgets the last locked channel.
		    if( busq_last_entrada !=  avant.busq_entrada) {
		    	
		    	busq_last_entrada = avant.busq_entrada;
		        busq_last_ch = 0;
		    	
		    	
			    progressBar.setMaximum(48);
			    progressBar.setValue(0);
		    }

		    // While locked on a nonzero channel, that channel is shown and remembered. Otherwise
		    // the last locked channel is shown, or " ... " if none has been found yet.
		    if(avant.busq_canal != 0 && avant.busq_locked == 1) {

				busq_last_ch = avant.busq_canal;

				message += " " + resourceLang.getString("txt_ch") +   " " + avant.busq_canal;

		    }

		    else {
		    	if(busq_last_ch != 0) message += " " + resourceLang.getString("txt_ch") +" " + busq_last_ch;
		    	else message += " ... ";
		    }

		    // The first call after entering state 2 only clears the label and makes the bar
		    // determinate. The message appears from the next consecutive state 2 call.
		    if (last_estado != 2) {
		    	lbl_message.setText("");
		    	progressBar.setIndeterminate(false);		
		    	progressBar.setValue(0);
		    	progressBar.setMaximum(48);
		    }
		    else {
		    	lbl_message.setText(message);
		    	// The bar value is the channel minus an offset: 21 for channels 21 and up (channel
		    	// 30 gives 9), 5 for channels 5 to 20 (channel 10 gives 5). Channels 1 to 4 leave
		    	// the value as it was.
		    	if(avant.busq_canal == 0) progressBar.setValue(0);
		    	else if(avant.busq_canal >= 21) progressBar.setValue(avant.busq_canal - 21);
		    	else if(avant.busq_canal >= 5) progressBar.setValue(avant.busq_canal - 5);
		    }

			last_estado = 2;

			if (LOGGER.isLoggable(Level.INFO)) {
	    		LOGGER.info("ESTADO_BUSCANDO -->" + message);
			}

		}		

	}
	
	public void close() {
		
		// Re-enables the parent, so a caller that disabled it while the work ran regains input.
		myParent.setEnabled(true);
		setVisible(false);
		dispose();
	}

	
	public static class ShadowPanel extends JPanel {

		private static final long serialVersionUID = -6187189759929027319L;
	    /**
	     * Loaded once per class and stretched to the panel size on each paint. The Graphics copy
	     * from create() is disposed, leaving the original untouched.
	     */
	    private static final ImageIcon shadowImage = new ImageIcon(DialogProgress.class.getResource("/resources/images/dialogShadow.png"));

		@Override
	    protected void paintComponent(Graphics g) {
	        super.paintComponent(g);
	        Graphics2D gg = (Graphics2D) g.create();
	        gg.drawImage(shadowImage.getImage(), 0, 0, getWidth(), getHeight(), null);
	        gg.dispose();
	    }
	}	
	
}
