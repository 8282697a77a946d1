/*
 * Builds a Swing configuration panel with three bevelled columns: VHF/UHF inputs (four DC and
 * channel sub-panels plus output level, equalizer and autoscan), an FM column with an on/off
 * toggle and a derived FM level, and a satellite-or-CATV column with on/off, LNB, attenuator and
 * equalizer controls. The event handlers write each user change straight into the shared Config
 * object, and the autoscan toggle writes through the Avant object. update() works the other way,
 * pushing Config and Avant state back into every control while three flags make the satellite
 * handlers ignore the events its own selections fire. adapta_variante swaps combo lists, offsets
 * and column visibility for the current variant and ends in update(). The channel and LNB dialogs
 * edit the same Config, and the panel calls update() when they close.
 */
package calrotor;

import ASuite.Colors;
import ASuite.DefaultButton;
import ASuite.Fonts;
import ASuite.LabelGradient;
import ASuite.ToastMessage;
import ASuite.ToggleButton;
import ASuite.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PanelConfig extends JPanel {
    private static final long serialVersionUID = 1208880423296523825L;
    /**
     * Used only to log a failed autoscan write or read in onAutosearch_change.
     */
    private static final Logger LOGGER = Logger.getLogger("ASuite");
    /**
     * The Config every handler reads and writes; the same instance is passed to the DC panels and
     * the channel and LNB dialogs, so their edits appear here after update().
     */
    private Config config;
    /**
     * Selects which level lists, level offsets and satellite/CATV mode apply; adapta_variante and
     * update(int) replace it.
     */
    private int variante;
    private ResourceBundle resourceLang;
    private Avant avant;
    /**
     * Read only for LATAM/USA variants: 1 picks the dBmV level list with a +60 offset, any other
     * value picks the dBµV list stored unchanged. The default constructor leaves it at 0.
     */
    private int units;

    /**
     * One DC panel and one channel panel per input, indexed 0 to 3 to match
     * config.list_filters_input; every loop over them assumes exactly four.
     */
    private PanelDC[] panel_dc_x = new PanelDC[4];
    private PanelChannels[] panel_chs_x = new PanelChannels[4];

    private JComboBox<Byte> cB_nivel;
    private JComboBox<Byte> cB_ecualizador;
    private JToggleButton toggle_autosearch;
    private JToggleButton toggle_fm_on;
    private JLabel lbl_nivelFM_v;
    private JToggleButton toggle_sat_on;
    private JButton btn_lnb;
    private JComboBox<String> cb_sat_at;
    private JComboBox<String> cb_sat_eq;
    private JPanel panel_autosearch;
    private JPanel panel_sat;
    private JPanel panel_sat_cfg;
    private JPanel panel_sat_out;
    private JLabel lblNivel;
    private JLabel lblEcualizador;
    private JLabel lblAutoSearch;
    private JLabel lblNivelFM;
    private JLabel lbl_lnb;
    private JLabel lbl_at_sat;
    private JLabel lbl_eq_sat;

    /**
     * Stored in config.out_level as is, so the level range is 115 down to 90. All three level
     * lists have 26 entries falling by 1, and the offsets applied in onCBSalida_change, save and
     * update map each onto this same 115 to 90 range.
     */
    private static final Byte[] UHF_OUTPUT_VALUES_1S = { 115, 114, 113, 112, 111, 110, 109, 108, 107,
            106, 105, 104, 103, 102, 101, 100, 99, 98, 97, 96, 95, 94, 93, 92, 91, 90 };
    /**
     * Used when the variant has satellite; 4 is added before storing, so 111 stores 115 and 86
     * stores 90.
     */
    private static final Byte[] UHF_OUTPUT_VALUES_2S = { 111, 110, 109, 108, 107, 106, 105, 104, 103,
            102, 101, 100, 99, 98, 97, 96, 95, 94, 93, 92, 91, 90, 89, 88, 87, 86 };
    private static final Byte[] UHF_EQ_VALUES = { 0, 1, 2, 3, 4, 5 };
    /**
     * The combo index equals the attenuation in dB for entries 0 to 30; the trailing "--" at index
     * 31 is the off entry that Config.SAT_AT_OFF selects. sat_at is always stored as the selected
     * index, never parsed from the text.
     */
    private static final String[] SAT_AT_VALUES = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27",
            "28", "29", "30", "--"};
    /**
     * Sixteen entries, so satellite sat_eq ranges over indexes 0 to 15.
     */
    private static final String[] SAT_EQ_VALUES =  {"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14", "15"};
    /**
     * Used for LATAM/USA variants with units 1; 60 is added before storing, so 55 stores 115 and
     * 30 stores 90.
     */
    private static final Byte[] USA_UHF_OUTPUT_VALUES = { 55,54,53,52,51,50,49,48,47,46,45,44,43,42,41,40,39,38,37,36,35,34,33,32,31,30 };
    /**
     * Nine equalizer steps for LATAM/USA variants, against six in UHF_EQ_VALUES.
     */
    private static final Byte[] USA_UHF_EQ_VALUES = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
    private static final String[] USA_CATV_AT_VALUES = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",
            "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
            "30", "--" };
    /**
     * Twenty-one entries, so in CATV mode the clamp in update() lets sat_eq reach 20.
     */
    private static final String[] USA_CATV_EQ_VALUES = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20" };

    private LabelGradient lblUhf;
    private LabelGradient lblFm;
    private LabelGradient lblSat;
    /**
     * Preferred size shared by all four combos.
     */
    private static final int cbWidth = 80;
    private static final int cbHeight = 22;

    /**
     * Owner frame for the lock toast; recomputed on every autoscan click.
     */
    private JFrame parent;

    /**
     * Values restored by onSAT_change when the toggle goes back on. last_sat_at only ever holds an
     * attenuation below the off index.
     */
    private byte last_sat_lnb;
    private byte last_sat_at;
    private byte last_sat_eq;

    /**
     * Set by update() while it writes the satellite toggle and combos, so onSAT_change,
     * onCB_SAT_at_selected and onCB_SAT_eq_selected return at once instead of treating those
     * writes as user input.
     */
    private boolean change_saton_prog;
    private boolean change_cb_sat_at_prog;
    private boolean change_cb_sat_eq_prog;

    /**
     * Shows the output channel standard for variant REF_532182 and is empty for every other
     * variant.
     */
    private javax.swing.JLabel lblInfo;

    /**
     * Create the panel
     */
    public PanelConfig() {
        super();
        setBackground(Colors.BACKGROUND_DEFAULT);
        // Uses a fixed English bundle; units stays 0, so a LATAM/USA default variant would get the
        // dBµV list.
        resourceLang = ResourceBundle.getBundle("language.MessagesBundle_en_US", new Locale("en", "US"));
        variante = Variantes.DEFAULT_REF_VAR;
        // Builds its own Config and Avant for this variant instead of sharing the caller's.
        config = new Config(variante);
        avant = new Avant(variante);
        initialize();
    }

    /**
     * initialize() dereferences config, avant and resourceLang at once, so all three must be
     * non-null.
     */
    public PanelConfig(Config config, Avant avant, int variante, int units, ResourceBundle resourceLang) {
        super();
        this.config = config;
        this.avant = avant;
        this.variante = variante;
        this.resourceLang = resourceLang;
        this.units = units;
        initialize();
    }

    /**
     * Initialize the contents of the panel
     */
    private void initialize() {
        // The UHF, FM and satellite columns are added in that order and laid out left to right.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        final JPanel panel_uhf = new JPanel();
        panel_uhf.setBackground(Colors.BACKGROUND_DEFAULT);
        panel_uhf.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        panel_uhf.setLayout(new BorderLayout(0, 0));
        this.add(panel_uhf);

        lblUhf = LabelGradient.newInstance(resourceLang.getString("title_vhf_uhf"));
        lblUhf.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
        lblUhf.setFont( Fonts.TITLE_INPUT );
        lblUhf.setHorizontalAlignment(SwingConstants.CENTER);

        // One EmptyBorder instance is reused as the padding of all three column titles.
        Border margin = new EmptyBorder(5, 5, 5, 5);
        lblUhf.setBorder(margin);
        panel_uhf.add(lblUhf, BorderLayout.NORTH);

        final JPanel panel_filtros = new JPanel();
        panel_filtros.setOpaque(false);
        panel_filtros.setBorder(new EmptyBorder(10, 20, 10, 20));
        panel_uhf.add(panel_filtros, BorderLayout.CENTER);
        panel_filtros.setLayout(new BorderLayout(0, 15));

        final JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        final JPanel panel_dcs = new JPanel();
        panel_dcs.setOpaque(false);
        panel_filtros.add(panel_dcs, BorderLayout.NORTH);
        panel_dcs.setLayout(new BoxLayout(panel_dcs, BoxLayout.X_AXIS));

        final JPanel panel_channels = new JPanel();
        panel_channels.setOpaque(false);
        panel_filtros.add(panel_channels, BorderLayout.CENTER);
        panel_channels.setLayout(new BoxLayout(panel_channels, BoxLayout.X_AXIS));

        // Builds the DC row above the channel row; column i in both rows belongs to input i.
        for (int i = 0; i < 4; i++) {

            panel_dc_x[i] = new PanelDC(i, variante, config, resourceLang);
            panel_dc_x[i].setOpaque(false);
            panel_dcs.add(panel_dc_x[i]);

            panel_chs_x[i] = new PanelChannels(resourceLang, config.list_filters_input[i]);
            panel_chs_x[i].setOpaque(false);
            panel_channels.add(panel_chs_x[i]);

            // Spacers go only between columns, giving four panels and three 60-pixel gaps per row.
            if (!(i == 3)) {
                final Component rigidArea_dc = Box.createRigidArea(new Dimension(60, 0));
                panel_dcs.add(rigidArea_dc);
                final Component rigidArea_chs = Box.createRigidArea(new Dimension(60, 0));
                panel_channels.add(rigidArea_chs);
            }
        }

        final JPanel panel_south = new JPanel();
        panel_south.setOpaque(false);
        panel_south.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        panel_south.setAlignmentX(Component.RIGHT_ALIGNMENT);
        panel_south.setLayout(new BorderLayout(0, 0));
        panel_filtros.add(panel_south, BorderLayout.SOUTH);

        lblInfo = new javax.swing.JLabel("INFO");
        lblInfo.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lblInfo.setForeground(Color.GRAY);
        lblInfo.setBorder(new javax.swing.border.EmptyBorder(0, 0, 5, 0));
        panel_south.add(lblInfo, BorderLayout.WEST);
        lblInfo.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        lblInfo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

        final JPanel panel_out = new JPanel();
        panel_out.setOpaque(false);
        panel_out.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        panel_out.setAlignmentX(Component.RIGHT_ALIGNMENT);
        panel_out.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        panel_south.add(panel_out, BorderLayout.EAST);

        panel_autosearch = new JPanel();
        panel_autosearch.setOpaque(false);
        panel_autosearch.setLayout(new BoxLayout(panel_autosearch, BoxLayout.Y_AXIS));
        panel_out.add(panel_autosearch);

        lblAutoSearch = new JLabel(resourceLang.getString("autoscan"));
        lblAutoSearch.setBorder(new EmptyBorder(5, 0, 5, 0));
        lblAutoSearch.setAlignmentX(CENTER_ALIGNMENT);
        lblAutoSearch.setHorizontalTextPosition(SwingConstants.CENTER);
        lblAutoSearch.setHorizontalAlignment(SwingConstants.CENTER);
        panel_autosearch.add(lblAutoSearch);

        toggle_autosearch = new ToggleButton("OFF");
        toggle_autosearch.setHorizontalTextPosition(SwingConstants.CENTER);
        toggle_autosearch.setAlignmentX(CENTER_ALIGNMENT);
        panel_autosearch.add(toggle_autosearch);

        final Component rigidArea_4 = Box.createRigidArea(new Dimension(100, 20));
        panel_out.add(rigidArea_4);

        final JPanel panel_uhf_out = new JPanel();
        panel_uhf_out.setOpaque(false);
        // Three-column grid filled in add order: labels and spacer on the first row, then
        // cB_nivel, spacer and cB_ecualizador on the second, so the add order below must stay as
        // is.
        panel_uhf_out.setLayout(new GridLayout(0, 3, 0, 0));
        panel_out.add(panel_uhf_out);

        lblNivel = new JLabel(resourceLang.getString("txt_level"));
        lblNivel.setHorizontalAlignment(SwingConstants.CENTER);
        panel_uhf_out.add(lblNivel);

        panel_uhf_out.add(Box.createRigidArea(new Dimension(5, 0)));

        lblEcualizador = new JLabel(resourceLang.getString("txt_equalizer"));
        lblEcualizador.setHorizontalAlignment(SwingConstants.CENTER);
        panel_uhf_out.add(lblEcualizador);

        cB_nivel = new JComboBox<>();
        cB_nivel.setBorder(new EmptyBorder(0, 0, 0, 0));
        cB_nivel.setPreferredSize(new Dimension(cbWidth, cbHeight));
        panel_uhf_out.add(cB_nivel);

        // Sets the first level list; adapta_variante at the end of initialize makes the same
        // choice again and replaces this model.
        if(Variantes.is_LATAM_USA(variante)) {
            if (units == 1) {
                final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(USA_UHF_OUTPUT_VALUES);
                cB_nivel.setModel(model);
                cB_nivel.setToolTipText("dBmV");
            } else {
                final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(UHF_OUTPUT_VALUES_1S);
                cB_nivel.setModel(model);
                cB_nivel.setToolTipText("dBµV");
            }
        } else {
            if (Variantes.hasSatelite(variante)) {
                final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(UHF_OUTPUT_VALUES_2S);
                cB_nivel.setModel(model);
            } else {
                final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(UHF_OUTPUT_VALUES_1S);
                cB_nivel.setModel(model);
            }
            cB_nivel.setToolTipText("dBµV");
        }

        panel_uhf_out.add(Box.createRigidArea(new Dimension(5, 0)));

        final DefaultComboBoxModel<Byte> model_eq = new DefaultComboBoxModel<>( UHF_EQ_VALUES );
        cB_ecualizador = new JComboBox<>();
        cB_ecualizador.setBorder(new EmptyBorder(0, 0, 0, 0));
        cB_ecualizador.setPreferredSize(new Dimension(cbWidth, cbHeight));
        panel_uhf_out.add(cB_ecualizador);
        cB_ecualizador.setModel(model_eq);
        cB_ecualizador.setToolTipText("dB");

        final JPanel panel_fm = new JPanel();
        panel_fm.setPreferredSize(new Dimension(50, 10));
        panel_fm.setBackground(Colors.BACKGROUND_DEFAULT);
        panel_fm.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        panel_fm.setLayout(new BorderLayout( 0, 0 ) );
        this.add(panel_fm);

        lblFm = LabelGradient.newInstance(resourceLang.getString("title_fm"));
        lblFm.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
        lblFm.setBorder(margin);
        lblFm.setFont( Fonts.TITLE_INPUT );
        lblFm.setVerticalAlignment( SwingConstants.TOP );
        lblFm.setHorizontalAlignment(SwingConstants.CENTER);
        panel_fm.add(lblFm, BorderLayout.NORTH);

        final JPanel panel_fm_on = new JPanel();
        panel_fm_on.setBorder(new EmptyBorder(0, 5, 0, 5));
        panel_fm_on.setOpaque(false);
        panel_fm_on.setLayout(new BoxLayout( panel_fm_on, BoxLayout.Y_AXIS ) );
        panel_fm.add(panel_fm_on, BorderLayout.CENTER);

        final Component rigidArea_5 = Box.createRigidArea(new Dimension(100, 20));
        panel_fm_on.add(rigidArea_5);

        toggle_fm_on = new ToggleButton("OFF");
        toggle_fm_on.setAlignmentX(CENTER_ALIGNMENT);
        panel_fm_on.add(toggle_fm_on);

        final JPanel panel_fmOut = new JPanel();
        panel_fmOut.setOpaque(false);
        panel_fm.add(panel_fmOut, BorderLayout.SOUTH);
        // Row 0 (30 px) stays empty as a top gap, row 1 (25 px) holds the label and row 2 (35 px)
        // holds the value.
        final GridBagLayout gbl_panel_fmOut_1 = new GridBagLayout();
        gbl_panel_fmOut_1.columnWidths = new int[] { 0 };
        gbl_panel_fmOut_1.rowHeights = new int[] { 30, 25, 35 };
        gbl_panel_fmOut_1.columnWeights = new double[] { 0.0 };
        gbl_panel_fmOut_1.rowWeights = new double[] { 0.0, 0.0, 0.0 };
        panel_fmOut.setLayout(gbl_panel_fmOut_1);

        lblNivelFM = new JLabel(resourceLang.getString("txt_level"));
        final GridBagConstraints gbc_label_nivelFM = new GridBagConstraints();
        gbc_label_nivelFM.fill = GridBagConstraints.HORIZONTAL;
        gbc_label_nivelFM.gridx = 0;
        gbc_label_nivelFM.gridy = 1;
        panel_fmOut.add(lblNivelFM, gbc_label_nivelFM);

        // Its text is recomputed from the level and equalizer combos by onCBSalida_change and
        // onCBEq_change.
        lbl_nivelFM_v = new JLabel("106");
        lbl_nivelFM_v.setVerticalAlignment(SwingConstants.TOP);
        lbl_nivelFM_v.setHorizontalTextPosition(SwingConstants.CENTER);
        lbl_nivelFM_v.setHorizontalAlignment(SwingConstants.CENTER);
        final GridBagConstraints gbc_lbl_nivelFM = new GridBagConstraints();
        gbc_lbl_nivelFM.fill = GridBagConstraints.BOTH;
        gbc_lbl_nivelFM.gridx = 0;
        gbc_lbl_nivelFM.gridy = 2;
        panel_fmOut.add(lbl_nivelFM_v, gbc_lbl_nivelFM);

        panel_sat = new JPanel();
        panel_sat.setBackground(Colors.BACKGROUND_DEFAULT);
        panel_sat.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        this.add(panel_sat);
        panel_sat.setLayout(new BorderLayout(0, 0));

        lblSat = LabelGradient.newInstance(resourceLang.getString("title_fi"));
        lblSat.setBackGroundGradient(Colors.INPUT_TITLE1, Colors.INPUT_TITLE2);
        lblSat.setBorder(margin);
        lblSat.setFont( Fonts.TITLE_INPUT );
        lblSat.setVerticalAlignment(SwingConstants.TOP);
        lblSat.setHorizontalAlignment(SwingConstants.CENTER);
        panel_sat.add( lblSat, BorderLayout.NORTH );

        panel_sat_cfg = new JPanel();
        panel_sat_cfg.setBorder(new EmptyBorder(0, 5, 0, 5));
        panel_sat_cfg.setOpaque(false);
        panel_sat.add(panel_sat_cfg, BorderLayout.CENTER);
        panel_sat_cfg.setLayout(new BoxLayout(panel_sat_cfg, BoxLayout.Y_AXIS));

        final Component rigidArea_2 = Box.createRigidArea(new Dimension(100, 20));
        panel_sat_cfg.add(rigidArea_2);

        toggle_sat_on = new ToggleButton("OFF");
        toggle_sat_on.setAlignmentX(CENTER_ALIGNMENT);
        panel_sat_cfg.add(toggle_sat_on);

        lbl_lnb = new JLabel("LNB");
        lbl_lnb.setBorder(new EmptyBorder(28, 5, 5, 5));
        panel_sat_cfg.add( lbl_lnb );
        lbl_lnb.setAlignmentX( Component.CENTER_ALIGNMENT );
        lbl_lnb.setHorizontalAlignment(SwingConstants.CENTER);
        lbl_lnb.setHorizontalTextPosition(SwingConstants.CENTER);

        // The text comes from config.sat_lnb; update() and setLanguage rebuild it when the LNB or
        // the language changes.
        btn_lnb = new DefaultButton(get_lnb_text());
        btn_lnb.setFont(new Font("Tahoma", Font.PLAIN, 11));
        btn_lnb.setOpaque(false);
        btn_lnb.setAlignmentX( Component.CENTER_ALIGNMENT );
        panel_sat_cfg.add(btn_lnb);

        panel_sat_out = new JPanel();
        panel_sat_out.setOpaque(false);
        panel_sat_out.setBorder(new EmptyBorder(5, 5, 15, 5));
        panel_sat.add(panel_sat_out, BorderLayout.SOUTH);
        panel_sat_out.setLayout(new BoxLayout(panel_sat_out, BoxLayout.Y_AXIS));

        lbl_at_sat = new JLabel(resourceLang.getString("txt_attenuator"));
        lbl_at_sat.setBorder(new EmptyBorder(0, 0, 4, 0));
        panel_sat_out.add(lbl_at_sat);
        lbl_at_sat.setAlignmentX(Component.CENTER_ALIGNMENT);

        cb_sat_at = new JComboBox<>();
        cb_sat_at.setBorder(new EmptyBorder(0, 0, 0, 0));
        cb_sat_at.setPreferredSize(new Dimension(cbWidth, cbHeight));
        cb_sat_at.setOpaque(false);
        panel_sat_out.add(cb_sat_at);
        cb_sat_at.setModel(new DefaultComboBoxModel<>(SAT_AT_VALUES));
        cb_sat_at.setToolTipText("dB");

        final Component rigidArea_3 = Box.createRigidArea(new Dimension(20, 20));
        panel_sat_out.add(rigidArea_3);

        lbl_eq_sat = new JLabel(resourceLang.getString("txt_equalizer"));
        lbl_eq_sat.setBorder(new EmptyBorder(0, 0, 4, 0));
        panel_sat_out.add(lbl_eq_sat);
        lbl_eq_sat.setAlignmentX(Component.CENTER_ALIGNMENT);

        cb_sat_eq = new JComboBox<>();
        cb_sat_eq.setBorder(new EmptyBorder(0, 0, 0, 0));
        cb_sat_eq.setPreferredSize(new Dimension(cbWidth, cbHeight));
        cb_sat_eq.setOpaque(false);
        panel_sat_out.add(cb_sat_eq);
        cb_sat_eq.setModel(new DefaultComboBoxModel<>(SAT_EQ_VALUES));
        cb_sat_eq.setToolTipText("dB");
        // Each listener passes its own fixed input index, so onChannel_click opens the dialog for
        // the column that was clicked.
        panel_chs_x[0].addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onChannel_click(0);
            }
        });
        panel_chs_x[1].addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onChannel_click(1);
            }
        });
        panel_chs_x[2].addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onChannel_click(2);
            }
        });
        panel_chs_x[3].addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onChannel_click(3);
            }
        });


        // Handlers read other widgets (onCBSalida_change reads cB_ecualizador), so registering
        // them here, after every widget exists, keeps an early event from reaching a null field.
        toggle_autosearch.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onAutosearch_change();
            }
        });
        toggle_fm_on.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onFm_change();
            }
        });
        cB_nivel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCBSalida_change();
            }
        });
        cB_ecualizador.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCBEq_change();
            }
        });
        toggle_sat_on.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onSAT_change();
            }
        });
        btn_lnb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onLNB_click();
            }
        });
        cb_sat_at.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCB_SAT_at_selected();
            }
        });
        cb_sat_eq.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCB_SAT_eq_selected();
            }
        });


        // Remembered before the selections below, whose listeners can write config.sat_at.
        // Example: sat_at 12 keeps 12; an off value of 31 or more stores 30, so switching on later
        // restores 30 dB.
        if (config.sat_at < Config.SAT_AT_OFF) {
            last_sat_at = config.sat_at;
        } else {
            last_sat_at = 30;
        }
        last_sat_lnb = config.sat_lnb;
        last_sat_eq = config.sat_eq;

        // JComboBox fires its action listeners on programmatic selection too, and the guard flags
        // are still false here, so these calls run the handlers and can write into config.
        cB_nivel.setSelectedIndex(0);
        cB_ecualizador.setSelectedIndex(0);
        cb_sat_at.setSelectedIndex(Config.SAT_AT_OFF);
        cb_sat_eq.setSelectedIndex(0);
        // Shows or hides autoscan before adapta_variante, which rebuilds the combo lists and ends
        // with a full update().
        update_ui_autosearch();
        this.adapta_variante(variante);
    }


    /**
     * Opens the channel dialog for input 0 to 3. The CATV dialog is used for variant 532182 when
     * sat_lnb is 1, and DialogChannelsDAB for every other case. When the dialog closes, the whole panel
     * and that input's channel list are refreshed from config.
     */
    private void onChannel_click(int input) {

        // Requires the panel to sit inside a JFrame; any other window ancestor makes this cast
        // throw ClassCastException.
        final JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);

        if (variante == Variantes.REF_532182 && config.sat_lnb == Config.CH_TYPE_CATV) {
            final DialogChannelsCATV dialogChannels = new DialogChannelsCATV(topFrame, input, config, variante, resourceLang);

            // The panel refreshes only when the dialog fires windowClosed; update() then rereads
            // config for every control.
            dialogChannels.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    update();
                    panel_chs_x[input].refresh_ui(config.list_filters_input[input]);
                }
            });
        } else if (Variantes.hasDAB(variante)) {
            final DialogChannelsDAB dialogChannels = new DialogChannelsDAB(topFrame, input, config, variante, resourceLang);

            dialogChannels.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    update();
                    panel_chs_x[input].refresh_ui(config.list_filters_input[input]);
                }
            });
        } else {
            final DialogChannelsDAB dialogChannels = new DialogChannelsDAB(topFrame, input, config, variante, resourceLang);

            dialogChannels.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    update();
                    panel_chs_x[input].refresh_ui(config.list_filters_input[input]);
                }
            });
        }
    }

    /**
     * Stores the chosen level with the variant's offset and shows the FM level 10 below it.
     * Examples: LATAM/USA units 1, pick 55 → FM 45, out_level 115. Satellite variant, pick 111
     * with equalizer 2 → FM 111−10−2 = 99, out_level 115.
     */
    private void onCBSalida_change() {
        if (Variantes.is_LATAM_USA(variante)) {
            if (units == 1) {
                // The sum is computed as an int and narrowed to byte; the largest result, 55+60 =
                // 115, still fits below 127.
                lbl_nivelFM_v.setText(String.valueOf(((Byte) cB_nivel.getSelectedItem()) - 10));
                config.out_level = (byte) (((Byte) cB_nivel.getSelectedItem()) + 60);
            } else {
                lbl_nivelFM_v.setText(String.valueOf(((Byte) cB_nivel.getSelectedItem()) - 10));
                config.out_level = (Byte) cB_nivel.getSelectedItem();
            }
        } else {
            // Outside LATAM/USA the equalizer is also subtracted: level 115 with equalizer 3 shows
            // 102.
            lbl_nivelFM_v.setText(String.valueOf((((Byte) cB_nivel.getSelectedItem()) - 10) - ((Byte) cB_ecualizador.getSelectedItem())));
            if (Variantes.hasSatelite(variante)) {
                config.out_level = (byte) (((Byte) cB_nivel.getSelectedItem()) + 4);
            } else {
                config.out_level = (Byte) cB_nivel.getSelectedItem();
            }
        }
    }

    /**
     * Stores the equalizer as is. Only outside LATAM/USA does the FM level depend on it, so only
     * there is the FM label recomputed.
     */
    private void onCBEq_change() {
        if (!Variantes.is_LATAM_USA(variante)) {
            lbl_nivelFM_v.setText(String.valueOf((((Byte) cB_nivel.getSelectedItem()) - 10) - ((Byte) cB_ecualizador.getSelectedItem())));
        }
        config.out_eq = (Byte) cB_ecualizador.getSelectedItem();
    }

    /**
     * Mirrors the toggle into config.fm_on as 1 or 0; update() sets the toggle back from the same
     * field.
     */
    private void onFm_change() {
        if (toggle_fm_on.isSelected()) {
            toggle_fm_on.setText("ON ");
            config.fm_on = 1;
        } else {
            toggle_fm_on.setText("OFF");
            config.fm_on = 0;
        }
    }

    /**
     * Returns while update() sets the toggle. CATV variants switch only the attenuation; other
     * variants also switch the LNB, restoring last_sat_lnb on and writing 0 off. update() then
     * re-enables or disables the combos and refreshes the LNB text.
     */
    private void onSAT_change() {
        if ( change_saton_prog) return;
        if (Variantes.hasCATV(variante)) {
            if (toggle_sat_on.isSelected()) {
                toggle_sat_on.setText("ON ");
                config.sat_at = last_sat_at;
            } else {
                toggle_sat_on.setText("OFF");
                config.sat_at = Config.SAT_AT_OFF;
            }
        } else {
            if (toggle_sat_on.isSelected()) {
                toggle_sat_on.setText("ON ");
                config.sat_at = last_sat_at;
                config.sat_lnb = last_sat_lnb;
            } else {
                toggle_sat_on.setText("OFF");
                config.sat_at = Config.SAT_AT_OFF;
                config.sat_lnb = 0;
            }
        }
        update();
    }


    /**
     * save() first copies every control into config so the dialog edits current values. On close,
     * last_sat_lnb takes the new LNB so a later off/on cycle restores it, and update() refreshes
     * the button text.
     */
    private void onLNB_click() {
        save();

        final JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);

        final DialogLNB dialogLnb = new DialogLNB(topFrame, config, resourceLang);

        dialogLnb.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                last_sat_lnb = config.sat_lnb;
                update();
            }
        });

    }

    /**
     * Stores the selected index as the attenuation. Picking "--" (index 31) clears the LNB on
     * satellite variants and calls update(), which turns the toggle OFF and disables both combos;
     * any other pick, e.g. 12, is kept in last_sat_at for the next switch-on.
     */
    private void onCB_SAT_at_selected() {
        if ( change_cb_sat_at_prog) return;
        config.sat_at = (byte) cb_sat_at.getSelectedIndex();
        if (config.sat_at == Config.SAT_AT_OFF) {
            if (Variantes.hasSatelite(variante)) {
                config.sat_lnb = 0;
            }
            update();
        } else {
            last_sat_at = config.sat_at;
        }
    }

    /**
     * The index is stored as the equalizer value and remembered in last_sat_eq.
     */
    private void onCB_SAT_eq_selected() {
        if ( change_cb_sat_eq_prog) return;
        config.sat_eq = (byte) cb_sat_eq.getSelectedIndex();
        last_sat_eq = config.sat_eq;
    }

    /**
     * Sends the toggle's new on/off state to the device through avant and reads the autoscan
     * settings back. When avant is locked nothing is written and a toast is shown instead.
     * update() in finally runs on success, lock and exception alike, so the toggle is reset from
     * avant.autosearch_on rather than left in the clicked state.
     */
    private void onAutosearch_change() {
        byte autosearch_state = 0;
        // Requires the top-level ancestor's parent to be a JFrame; the toast is attached to it.
        this.parent = (JFrame) this.getTopLevelAncestor().getParent();
        try {
            if (avant.isLocked()) {
                final String mensaje = resourceLang.getString("msg_pass_locked");
                final ToastMessage toastMessage = new ToastMessage(this.parent, mensaje, 2000);
                toastMessage.setVisible(true);
            } else {
                if (toggle_autosearch.isSelected()) {
                    autosearch_state = 1;
                    toggle_autosearch.setText("ON ");
                } else {
                    autosearch_state = 0;
                    toggle_autosearch.setText("OFF");
                }
                // Passes avant's own stored time and inputs back unchanged, so only the on/off
                // state differs from what avant already holds.
                avant.writeAutosearch(autosearch_state, avant.autosearch_time, avant.autosearch_inputs);
                avant.readAutosearch();
            }
        } catch (final AvantException e) {
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("Autosearch_change: Exception: " + e.getMessage());
            return;
        } finally {
            update();
        }
    }

    /**
     * The autoscan column is visible only when avant is connected and the variant supports
     * autoscan. While autoscan is on, all four DC and channel panels are disabled; in every other
     * case they are enabled.
     */
    private void update_ui_autosearch() {
        if (avant.isConnected() && Variantes.hasAutosearch(variante)) {
            panel_autosearch.setVisible(true);
            if (avant.autosearch_on == 1) {
                toggle_autosearch.setSelected(true);
                toggle_autosearch.setText("ON ");
                for (int i = 0; i < 4; i++) {
                    panel_dc_x[i].setEnabled(false);
                    panel_chs_x[i].setEnabled(false);
                }
            } else {
                toggle_autosearch.setSelected(false);
                toggle_autosearch.setText("OFF");
                for (int i = 0; i < 4; i++) {
                    panel_dc_x[i].setEnabled(true);
                    panel_chs_x[i].setEnabled(true);
                }
            }
        } else {
            panel_autosearch.setVisible(false);
            toggle_autosearch.setSelected(false);
            toggle_autosearch.setText("OFF ");
            for (int i = 0; i < 4; i++) {
                panel_dc_x[i].setEnabled(true);
                panel_chs_x[i].setEnabled(true);
            }
        }
    }

    /**
     * Maps sat_lnb 0 to the localised remote text and 1 to 4 to VL, VH, HL and HH; any other value
     * gives empty text. The HTML wrapper centres the text inside the button.
     */
    private String get_lnb_text() {
        String lnb_text = "";
        if (config.sat_lnb == 0) {
            lnb_text = resourceLang.getString("txt_lnb_remote");
        } else {
            switch (config.sat_lnb) {
                case 1:
                    lnb_text = "VL";
                    break;
                case 2:
                    lnb_text = "VH";
                    break;
                case 3:
                    lnb_text = "HL";
                    break;
                case 4:
                    lnb_text = "HH";
                    break;
            }
        }
        return "<html><p text-align:center' align = 'center'>" + lnb_text + "</p></html>";
    }

    /**
     * Affects only the attenuator and equalizer combos; the on/off toggle and the LNB button stay
     * as they are.
     */
    private void set_sat_active(boolean active){
        cb_sat_at.setEnabled(active);
        cb_sat_eq.setEnabled(active);
    }



    /**
     * Pushes config and avant state into every control. The guard flags are raised first because
     * the selections below fire the satellite listeners, and they are cleared only after the last
     * satellite combo is set.
     */
    private void update() {
        change_saton_prog = true;
        change_cb_sat_at_prog = true;
        change_cb_sat_eq_prog = true;
        requestFocusInWindow();
        for (int i = 0; i < 4; i++) {
            panel_dc_x[i].refresh_ui();
            panel_chs_x[i].refresh_ui(config.list_filters_input[i]);
        }
        update_ui_autosearch();

        // nivel y eq
        if (Variantes.is_LATAM_USA(variante)) {
            if (units == 1) {
                cB_nivel.setSelectedItem((byte) (config.out_level - 60));
            } else {
                cB_nivel.setSelectedItem((config.out_level));
            }
        } else if (Variantes.hasSatelite(variante)) {
            cB_nivel.setSelectedItem((byte) (config.out_level - 4));
        } else {
            cB_nivel.setSelectedItem(config.out_level);
        }

        // Unlike the flagged satellite combos, this and cB_nivel still run their handlers here,
        // which write the same value back into config.
        cB_ecualizador.setSelectedItem(config.out_eq);


        if (config.fm_on == 1) {
            toggle_fm_on.setSelected(true);
            toggle_fm_on.setText("ON ");
        } else {
            toggle_fm_on.setSelected(false);
            toggle_fm_on.setText("OFF");
        }


        // An attenuation of 31 (or above, clamped below) means off: the toggle shows OFF and the
        // attenuator and equalizer combos are disabled. They stay disabled for variants with
        // neither satellite nor CATV.
        if (config.sat_at >= Config.SAT_AT_OFF) {
            toggle_sat_on.setSelected(false);
            toggle_sat_on.setText("OFF");
            set_sat_active(false);
        } else {
            toggle_sat_on.setSelected(true);
            toggle_sat_on.setText("ON ");
            set_sat_active(Variantes.hasSatelite(variante) || Variantes.hasCATV(variante));
        }

        if (config.sat_at > Config.SAT_AT_OFF) {
            config.sat_at = Config.SAT_AT_OFF;
        }
        cb_sat_at.setSelectedIndex((config.sat_at));
        // sat_eq is used directly as an index into the current equalizer list, 0 to 15 for
        // satellite and 0 to 20 for CATV, so a larger value is clamped to its last entry.
        if (config.sat_eq >= cb_sat_eq.getItemCount()) {
            config.sat_eq = (byte) (cb_sat_eq.getItemCount() - 1);
        }
        cb_sat_eq.setSelectedIndex((config.sat_eq));
        btn_lnb.setText(get_lnb_text());

        change_saton_prog = false;
        change_cb_sat_at_prog = false;
        change_cb_sat_eq_prog = false;

        // Same rule as setLanguage: for REF_532182 sat_lnb is compared with the channel-type
        // constants, and any other value shows the raw number.
        if (variante == Variantes.REF_532182) {
            if (config.sat_lnb == Config.CH_TYPE_CATV) {
                lblInfo.setText(resourceLang.getString("calrotor_output_channels_standard_catv"));
            } else if (config.sat_lnb == Config.CH_TYPE_OFF_AIR) {
                lblInfo.setText(resourceLang.getString("calrotor_output_channels_standard_off_air"));
            } else {
                lblInfo.setText("OUTPUT STANDARD ERROR:" + config.sat_lnb);
            }
        } else {
            lblInfo.setText("");
        }
    }

    /**
     * Applies one of three satellite-column modes: satellite (LNB shown, 0–15 equalizer), CATV
     * (LNB hidden, 0–20 equalizer) or neither (column disabled). It then picks the level and
     * equalizer lists and adapts the DC panels. It ends with update(), so it must run only after
     * initialize has built every widget.
     */
    public void adapta_variante(int variante) {
        this.variante = variante;
        if (Variantes.hasSatelite(variante)) {
            Utils.enableComponents(panel_sat, true);
            lblSat.setText(resourceLang.getString("title_fi"));
            lbl_lnb.setVisible(true);
            btn_lnb.setVisible(true);
            final DefaultComboBoxModel<String> model_at = new DefaultComboBoxModel<>( SAT_AT_VALUES );
            cb_sat_at.setModel(model_at);
            final DefaultComboBoxModel<String> model_eq = new DefaultComboBoxModel<>( SAT_EQ_VALUES );
            cb_sat_eq.setModel(model_eq);
        } else if (Variantes.hasCATV(variante)) {
            Utils.enableComponents(panel_sat, true);
            lblSat.setText("CATV");
            lbl_lnb.setVisible(false);
            btn_lnb.setVisible(false);
            final DefaultComboBoxModel<String> model_at = new DefaultComboBoxModel<>( USA_CATV_AT_VALUES );
            cb_sat_at.setModel(model_at);
            final DefaultComboBoxModel<String> model_eq = new DefaultComboBoxModel<>( USA_CATV_EQ_VALUES );
            cb_sat_eq.setModel(model_eq);
        } else {
            Utils.enableComponents(panel_sat, false);
            lblSat.setText(resourceLang.getString("title_fi"));
            lbl_lnb.setVisible(true);
            btn_lnb.setVisible(true);
            final DefaultComboBoxModel<String> model_at = new DefaultComboBoxModel<>( SAT_AT_VALUES );
            cb_sat_at.setModel(model_at);
            final DefaultComboBoxModel<String> model_eq = new DefaultComboBoxModel<>( SAT_EQ_VALUES );
            cb_sat_eq.setModel(model_eq);
        }

        // Resetting to index 0 runs onCBSalida_change, which writes that level into config before
        // update() synchronises the controls.
        if (Variantes.is_LATAM_USA(variante)) {
            if (units == 1) {
                final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(USA_UHF_OUTPUT_VALUES);
                cB_nivel.setModel(model);
                cB_nivel.setSelectedIndex(0);
                cB_nivel.setToolTipText("dBmV");
                lblNivelFM.setToolTipText("dBmV");
            } else {
                final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(UHF_OUTPUT_VALUES_1S);
                cB_nivel.setModel(model);
                cB_nivel.setSelectedIndex(0);
                cB_nivel.setToolTipText("dBµV");
                lblNivelFM.setToolTipText("dBµV");
            }
        } else {
            if (Variantes.hasSatelite(variante)) {
                final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(UHF_OUTPUT_VALUES_2S);
                cB_nivel.setModel(model);
            } else {
                final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(UHF_OUTPUT_VALUES_1S);
                cB_nivel.setModel(model);
            }
            cB_nivel.setSelectedIndex(0);
            cB_nivel.setToolTipText("dBµV");
            lblNivelFM.setToolTipText("dBµV");
        }

        // LATAM/USA variants get nine equalizer steps and all others get six; index 0 is selected
        // in both cases.
        if (Variantes.is_LATAM_USA(variante)) {
            final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(USA_UHF_EQ_VALUES);
            cB_ecualizador.setModel(model);
            cB_ecualizador.setSelectedIndex(0);
        } else {
            final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(UHF_EQ_VALUES);
            cB_ecualizador.setModel(model);
            cB_ecualizador.setSelectedIndex(0);
        }

        for (int i = 0; i < 4; i++) {
            panel_dc_x[i].adapta_variante(variante);
        }
        update();
    }

    /**
     * Changes only the stored variant before resynchronising; unlike adapta_variante it installs
     * no new lists.
     */
    public void update(int variante) {
        this.variante = variante;
        update();
    }

    /**
     * Copies every control into config using the same offsets as onCBSalida_change, in the reverse
     * direction to update(). sat_lnb is left as is; it changes only through the LNB dialog and the
     * satellite handlers.
     */
    public void save() {
        panel_dc_x[0].update_config_dc();
        panel_dc_x[1].update_config_dc();
        panel_dc_x[2].update_config_dc();
        panel_dc_x[3].update_config_dc();

        if(Variantes.is_LATAM_USA(variante)) {
            if(units == 1) {
                config.out_level = (byte) (((Byte) cB_nivel.getSelectedItem()) + 60);
            } else {
                config.out_level = (Byte) cB_nivel.getSelectedItem();
            }
        } else {
            if (Variantes.hasSatelite(variante)) {
                config.out_level = (byte) (((Byte) cB_nivel.getSelectedItem()) + 4);
            } else {
                config.out_level = (Byte) cB_nivel.getSelectedItem();
            }
        }

        config.out_eq = (Byte) cB_ecualizador.getSelectedItem();

        if (toggle_fm_on.isSelected()) {
            config.fm_on = 1;
        } else {
            config.fm_on = 0;
        }
        // Both satellite values are stored as combo indexes, so the off entry saves as index 31.
        config.sat_at = (byte) cb_sat_at.getSelectedIndex();
        config.sat_eq = (byte) cb_sat_eq.getSelectedIndex();
    }

    /**
     * Relabels every localised text here and in the eight sub-panels without touching any value.
     * For LATAM/USA variants the satellite column title stays CATV.
     */
    public void setLanguage(ResourceBundle resource) {
        resourceLang = resource;

        lblUhf.setText(resourceLang.getString("title_vhf_uhf"));
        lblFm.setText(resourceLang.getString("title_fm"));
        if (Variantes.is_LATAM_USA(variante)) {
            lblSat.setText("CATV");
        } else {
            lblSat.setText(resourceLang.getString("title_fi"));
        }
        lblNivel.setText(resourceLang.getString("txt_level"));
        lblEcualizador.setText(resourceLang.getString("txt_equalizer"));
        lblNivelFM.setText(resourceLang.getString("txt_level"));
        lblAutoSearch.setText(resourceLang.getString("autoscan"));
        lbl_at_sat.setText(resourceLang.getString("txt_attenuator"));
        lbl_eq_sat.setText(resourceLang.getString("txt_equalizer"));
        btn_lnb.setText(get_lnb_text());

        for (int i = 0; i < 4; i++) {
            panel_dc_x[i].setLanguage(resource);
            panel_chs_x[i].setLanguage(resource);
        }

        if (variante == Variantes.REF_532182) {
            if (config.sat_lnb == Config.CH_TYPE_CATV) {
                lblInfo.setText(resourceLang.getString("calrotor_output_channels_standard_catv"));
            } else if (config.sat_lnb == Config.CH_TYPE_OFF_AIR) {
                lblInfo.setText(resourceLang.getString("calrotor_output_channels_standard_off_air"));
            } else {
                lblInfo.setText("OUTPUT STANDARD ERROR:" + config.sat_lnb);
            }
        } else {
            lblInfo.setText("");
        }
    }


    /**
     * Enables or disables the whole tree, then disables the satellite column again for variants
     * with neither satellite nor CATV, so enabling the panel never unlocks it there.
     */
    @Override
    public void setEnabled(boolean enabled) {
        Utils.enableComponents(this, enabled);
        if (!Variantes.hasSatelite(variante) && !Variantes.hasCATV(variante)) {
            Utils.enableComponents(panel_sat, false);
        }
    }

    /**
     * Only LATAM/USA variants change list here: units 1 selects 55 to 30 dBmV, otherwise 115 to 90
     * dBµV. update() then converts config.out_level with the matching offset, e.g. stored 100
     * selects 40 in dBmV.
     */
    public void setUnits(int units) {
        this.units = units;
        if (Variantes.is_LATAM_USA(variante)) {
            if (units == 1) {
                final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(USA_UHF_OUTPUT_VALUES);
                cB_nivel.setModel(model);
                cB_nivel.setSelectedIndex(0);
                cB_nivel.setToolTipText("dBmV");
                lblNivelFM.setToolTipText("dBmV");
            } else {
                final DefaultComboBoxModel<Byte> model = new DefaultComboBoxModel<>(UHF_OUTPUT_VALUES_1S);
                cB_nivel.setModel(model);
                cB_nivel.setSelectedIndex(0);
                cB_nivel.setToolTipText("dBµV");
                lblNivelFM.setToolTipText("dBµV");
            }
        }
        update();
    }
}
