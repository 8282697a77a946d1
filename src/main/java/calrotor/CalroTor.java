/*
 * Builds the main window for one product reference and ties together the shared Config, the Avant
 * device link, the saved configuration list and PanelConfig. panelConfig.save() copies the panel's
 * edits into config before saving or sending, and panelConfig.update() redraws the panel after
 * config changes by opening, reading or choosing output channels. A 50 ms timer polls the device
 * status and drives the progress dialog while the device adjusts or searches.
 */
package calrotor;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Ventana principal: el panel de configuración, el menú de ficheros y del equipo, y el progreso
 * del equipo mientras ajusta o busca canales.
 */
public class CalroTor extends JFrame {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger("ASuite");

    private int variante;
    private ResourceBundle resourceLang;
    /**
     * Package-private so tests in the same package can reach the model, device, saved list and
     * panel directly.
     */
    Config config;
    Avant avant;
    ConfigurationsXML configurations;
    PanelConfig panelConfig;
    /**
     * Non-null only from the first busy status tick to the first idle one; onTimer alone creates
     * and clears it.
     */
    private DialogProgress dialogProgress;

    public CalroTor(int variante, int units) {
        super(Variantes.getDeviceName(variante) + " " + Variantes.getVarName(variante));
        this.variante = variante;
        // The language is fixed to US English whatever the system locale.
        resourceLang = ResourceBundle.getBundle("language.MessagesBundle_en_US", new Locale("en", "US"));
        config = new Config(variante);
        avant = new Avant(variante);

        //Configuraciones guardadas de la referencia
        if (Variantes.hasCATV(variante)) {
            // CATV references keep their saved configurations in the CATV format, all others in
            // CCIR; both read the reference's own file, the same one onSave_click writes.
            configurations = new ConfigurationsXML_CATV(variante);
        } else {
            configurations = new ConfigurationsXML_CCIR(variante);
        }
        configurations.parse(Variantes.getConfigFile(variante));

        panelConfig = new PanelConfig(config, avant, variante, units, resourceLang);
        setContentPane(panelConfig);

        final JMenuBar menuBar = new JMenuBar();
        final JMenu menu_file = new JMenu(resourceLang.getString("menu_file"));
        menuBar.add(menu_file);
        menu_file.add(newMenuItem("menu_file_open", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOpen_click();
            }
        }));
        menu_file.add(newMenuItem("menu_file_save", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onSave_click();
            }
        }));

        final JMenu menu_device = new JMenu(resourceLang.getString("menu_device"));
        menuBar.add(menu_device);
        menu_device.add(newMenuItem("menu_device_read", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onRead_click();
            }
        }));
        menu_device.add(newMenuItem("menu_device_send", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onSend_click();
            }
        }));
        final JMenuItem item_output_channels = newMenuItem("menu_device_output_channels", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOutputChannels_click();
            }
        });
        // Sólo la 532182 usa sat_lnb como estándar de los canales de salida
        item_output_channels.setEnabled(variante == Variantes.REF_532182);
        menu_device.add(item_output_channels);
        setJMenuBar(menuBar);

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pack();
        // Las tablas de canales piden más ancho del que tienen muchas pantallas
        final Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Example: a packed width of 1400 on a usable area 1280 wide becomes 1280, while a height
        // that already fits is kept.
        setSize(Math.min(getWidth(), screen.width), Math.min(getHeight(), screen.height));
        setLocationRelativeTo(null);

        //Lectura periódica del estado del equipo
        new Timer(50, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // javax.swing.Timer fires on the event thread, so onTimer can touch components
                // directly.
                onTimer();
            }
        }).start();
    }

    private JMenuItem newMenuItem(String key, ActionListener listener) {
        final JMenuItem item = new JMenuItem(resourceLang.getString(key));
        item.addActionListener(listener);
        return item;
    }

    private void showError(String message) {
        JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * DialogOpen is modal and returns only after closing, so position is ready here; a negative
     * value, from cancel or no selection, leaves config untouched.
     */
    private void onOpen_click() {
        final DialogOpen dialogOpen = new DialogOpen(this, configurations, resourceLang);
        final int position = dialogOpen.getPosition();
        if (position >= 0) {
            final Config loaded = configurations.load_config(position);
            config.copyUserData(loaded);
            panelConfig.update(variante);
        }
    }

    /**
     * Un nombre que ya está en la lista sobrescribe esa entrada; cualquier otro se añade.
     */
    private void onSave_click() {
        // The panel goes into config first so the stored entry has the current edits; a cancelled
        // or empty name then stops before anything is written.
        panelConfig.save();
        final String name = JOptionPane.showInputDialog(this, resourceLang.getString("msg_config_name"));
        if (name == null || name.isEmpty()) {
            return;
        }
        // Zone and description are saved as empty strings.
        final String ref = String.valueOf(variante);
        final String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        int position = -1;
        // The loop does not stop at a match, so if two entries shared the name the later index
        // would be edited.
        for (int i = 0; i < configurations.configXML_list.size(); i++) {
            if (name.equals(configurations.configXML_list.get(i).name)) {
                position = i;
            }
        }
        if (position >= 0) {
            configurations.edit(position, name, ref, "", date, "", config);
        } else {
            configurations.add(name, ref, "", date, "", config);
        }
        // Sorting changes list positions; the whole list is then written to the reference's file,
        // and a false result shows the save error.
        configurations.sort();
        if (!configurations.save(Variantes.getConfigFile(variante))) {
            showError(resourceLang.getString("msg_save_error"));
        }
    }

    private void onRead_click() {
        try {
            // If readConfig throws, setBytes is never reached, so config and panel keep their
            // previous contents.
            config.setBytes(avant.readConfig());
            panelConfig.update(variante);
        } catch (final AvantException e) {
            showError(e.getMessage());
        }
    }

    private void onSend_click() {
        // Saving the panel first makes is_config_ok judge what is on screen; an invalid
        // configuration is reported and nothing reaches the device.
        panelConfig.save();
        if (!config.is_config_ok(variante)) {
            showError(resourceLang.getString("msg_config_error"));
            return;
        }
        try {
            avant.writeConfig(config.getBytes());
        } catch (final AvantException e) {
            showError(e.getMessage());
        }
    }

    private void onOutputChannels_click() {
        final DialogOutputChannels dialog = new DialogOutputChannels(this, config.sat_lnb, resourceLang);
        config.sat_lnb = (byte) dialog.getChannelType();
        panelConfig.update(variante);
    }

    /**
     * Mientras el equipo ajusta o busca, el diálogo de progreso está abierto y la ventana
     * deshabilitada; DialogProgress.close la habilita de nuevo.
     */
    private void onTimer() {
        try {
            // A failed status read is logged and the tick is skipped, leaving the dialog and the
            // frame's enabled state as they were until a later read succeeds.
            avant.readStatus();
        } catch (final AvantException e) {
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("readStatus: Exception: " + e.getMessage());
            return;
        }
        // First busy tick disables the frame and opens the dialog; later busy ticks only pass
        // avant.estado; the first idle tick closes it and clears the field so the next busy period
        // opens a new one.
        if (avant.isAjustando() || avant.isBuscando()) {
            if (dialogProgress == null) {
                setEnabled(false);
                dialogProgress = new DialogProgress(this, avant, resourceLang);
            }
            dialogProgress.actualizar(avant.estado);
        } else if (dialogProgress != null) {
            dialogProgress.close();
            dialogProgress = null;
        }
    }

    /**
     * args[0]: referencia del producto; args[1]: unidades, 0 dBµV y 1 dBmV.
     */
    public static void main(String[] args) {
        // Without arguments the default reference and dBµV are used; a non-numeric argument makes
        // parseInt throw NumberFormatException.
        final int variante = args.length > 0 ? Integer.parseInt(args[0]) : Variantes.DEFAULT_REF_VAR;
        final int units = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        // An unsupported reference is reported on standard error with its variant name and number,
        // and the process exits with status 1 before any window is built.
        if (!Variantes.isSupported(variante)) {
            System.err.println(Variantes.getVarName(variante) + ": " + variante);
            System.exit(1);
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new CalroTor(variante, units).setVisible(true);
            }
        });
    }
}
