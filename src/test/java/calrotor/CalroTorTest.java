/*
 * Drives real CalroTor windows for several product references through their menus, buttons and
 * dialogs, then checks the effects on config, on the Avant device object, on the saved
 * configuration list and file, and on the texts shown. Expected texts come from the same US
 * English bundle the frame loads, and each test is limited to 60 seconds.
 */
package calrotor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import ASuite.ToastMessage;

@Timeout(60)
class CalroTorTest {

    static final ResourceBundle LANG = ResourceBundle.getBundle("language.MessagesBundle_en_US", new Locale("en", "US"));

    /**
     * Looks up an expected text by resource key, as the frame does for its labels.
     */
    static String s(String key) {
        return LANG.getString(key);
    }

    @AfterEach
    void cierra() throws Exception {
        Ui.closeAll();
    }

    /** The channel list of an input in the panel; call it on the event thread. */
    static JTable tabla(CalroTor frame, int input) {
        return Ui.all(Ui.all(frame.panelConfig, PanelChannels.class).get(input), JTable.class).get(0);
    }

    private static void idle(CalroTor frame) throws Exception {
        // The condition holds once the device is neither adjusting nor searching and onTimer has
        // re-enabled the frame, that is, once the progress dialog has closed.
        Ui.until(() -> !frame.avant.isAjustando() && !frame.avant.isBuscando() && frame.isEnabled());
    }

    @Test
    void sendStoresThePacketAndShowsTheAdjustmentUntilIdle() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        // Filter 21 to 21 with no extra channels passes the check, so the send goes through.
        Ui.run(() -> frame.config.list_filters_input[0].add(new Filter(21, 21, 0)));

        Ui.menu(frame, s("menu_device_send"));
        // the frame stays disabled while the progress dialog is open
        final DialogProgress progress = Ui.window(DialogProgress.class, d -> d.getOwner() == frame && !frame.isEnabled());

        // The bytes the device now holds equal the config that was sent.
        assertArrayEquals(Ui.edt(frame.config::getBytes), Ui.edt(frame.avant::readConfig));
        Ui.until(() -> !progress.isShowing());
        // Closing the progress dialog re-enables the frame.
        assertTrue(Ui.edt(frame::isEnabled));
    }

    @Test
    void readShowsWhatTheDeviceHolds() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        final Config otra = new Config(Variantes.REF_532131);
        // Written straight to the device, past the frame's config, so only Read can bring it into
        // the panel: input 2 maps channel 30 to 35 with one extra channel, and FM is on.
        otra.list_filters_input[2].add(new Filter(30, 35, 1));
        otra.fm_on = 1;
        Ui.edt(() -> {
            frame.avant.writeConfig(otra.getBytes());
            return null;
        });
        // The frame must be enabled and the device settled before the menu is used.
        idle(frame);

        Ui.menu(frame, s("menu_device_read"));

        final JTable tabla = Ui.edt(() -> tabla(frame, 2));
        assertEquals("30", Ui.edt(() -> tabla.getValueAt(0, 0)));
        // Column 4 is the end of the output range: 35 plus bw 1 gives 36.
        assertEquals("36", Ui.edt(() -> tabla.getValueAt(0, 4)));
        assertTrue(Ui.edt(() -> Ui.<JToggleButton>field(frame.panelConfig, "toggle_fm_on").isSelected()));
    }

    @Test
    void sendOfAnInvalidConfigurationSendsNothing() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        final byte[] antes = Ui.edt(frame.avant::readConfig);
        // Channel 61 is rejected by is_config_ok for this reference.
        Ui.run(() -> frame.config.list_filters_input[0].add(new Filter(61, 61, 0)));

        Ui.menu(frame, s("menu_device_send"));
        final JOptionPane pane = Ui.optionPane();
        assertEquals(s("msg_config_error"), pane.getMessage());
        Ui.click(pane, "OK");

        // The device's bytes are unchanged and no adjustment started, so the check ran before any
        // write.
        assertArrayEquals(antes, Ui.edt(frame.avant::readConfig));
        assertFalse(Ui.edt(frame.avant::isAjustando));
    }

    @Test
    void outputChannelsSetTheStandardOn532182Alone() throws Exception {
        final CalroTor otra = Ui.frame(Variantes.REF_532131, 0);
        // Menu 1 is the device menu and item 2 is output channels, disabled on 532131.
        assertFalse(Ui.edt(() -> otra.getJMenuBar().getMenu(1).getItem(2).isEnabled()));

        final CalroTor frame = Ui.frame(Variantes.REF_532182, 0);
        Ui.menu(frame, s("menu_device_output_channels"));
        final DialogOutputChannels dialog = Ui.window(DialogOutputChannels.class);
        Ui.run(() -> Ui.<JComboBox<?>>field(dialog, "cb_ch_type").setSelectedIndex(0));
        Ui.click(dialog, s("btn_ok"));

        // Index 0 stores sat_lnb 0, and the panel's info label then names the off-air standard.
        Ui.until(() -> frame.config.sat_lnb == 0);
        final JLabel info = Ui.edt(() -> Ui.field(frame.panelConfig, "lblInfo"));
        Ui.until(() -> info.getText().equals(s("calrotor_output_channels_standard_off_air")));
    }

    @Test
    void unsupportedReferenceExitsWithStatus1() throws Exception {
        // A separate JVM runs main, because its System.exit(1) would otherwise end the test run;
        // 532199 is not a supported reference.
        final Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "calrotor.CalroTor", "532199").start();
        assertEquals(1, process.waitFor());
        assertTrue(new String(process.getErrorStream().readAllBytes()).contains("INVALID REFERENCE"));
    }

    @Test
    void dcChoiceLandsInItsInputBits() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        final PanelDC dc = Ui.edt(() -> Ui.all(frame.panelConfig, PanelDC.class).get(2));

        Ui.click(dc, "ON");

        // Clicking ON in the third DC panel sets DC for input 2 alone; inputs 1 and 3 stay off.
        assertEquals(Config.DC_ON, frame.config.getUHFDC(2));
        assertEquals(Config.DC_OFF, frame.config.getUHFDC(1));
        assertEquals(Config.DC_OFF, frame.config.getUHFDC(3));
    }

    @Test
    void levelAndEqualizerSurviveUpdateAndSaveWithTheListOffset() throws Exception {
        // referencia, unidades, valor mostrado para un nivel guardado de 100
        final int[][] casos = {{Variantes.REF_532131, 0, 96}, {Variantes.REF_532101, 0, 100},
            {Variantes.REF_532180, 1, 40}, {Variantes.REF_532180, 0, 100}};
        // Each case sets a stored level of 100 and equalizer 3, checks the shown values, then
        // zeroes config and saves the panel, which must write 100 and 3 back. On 532180 in dBmV,
        // 100 shows as 40, 60 below the dBµV value; on 532131 it shows as 96.
        for (int[] caso : casos) {
            final CalroTor frame = Ui.frame(caso[0], caso[1]);
            final JComboBox<?> nivel = Ui.edt(() -> Ui.field(frame.panelConfig, "cB_nivel"));
            final JComboBox<?> eq = Ui.edt(() -> Ui.field(frame.panelConfig, "cB_ecualizador"));

            Ui.run(() -> {
                frame.config.out_level = 100;
                frame.config.out_eq = 3;
                frame.panelConfig.update(caso[0]);
            });
            assertEquals((byte) caso[2], Ui.edt(nivel::getSelectedItem));
            assertEquals((byte) 3, Ui.edt(eq::getSelectedItem));

            Ui.run(() -> {
                frame.config.out_level = 0;
                frame.config.out_eq = 0;
                frame.panelConfig.save();
            });
            assertEquals(100, frame.config.out_level);
            assertEquals(3, frame.config.out_eq);
        }
    }

    @Test
    void fmTogglesOnAndOff() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        final JToggleButton fm = Ui.edt(() -> Ui.field(frame.panelConfig, "toggle_fm_on"));

        // A su tamaño empaquetado cada columna toma su propio ancho: la de FM, 50 px.
        Ui.run(frame::pack);
        // Both texts must fit: the button is at least its preferred width as OFF and as ON.
        assertTrue(Ui.edt(() -> fm.getWidth() >= fm.getPreferredSize().width), "OFF recortado");
        Ui.later(fm::doClick);
        // Each click flips fm_on, first to 1 and then back to 0.
        assertEquals(1, frame.config.fm_on);
        assertTrue(Ui.edt(() -> fm.getWidth() >= fm.getPreferredSize().width), "ON recortado");
        Ui.later(fm::doClick);
        assertEquals(0, frame.config.fm_on);
    }

    @Test
    void satelliteOffAndOnKeepTheLnbChosenInItsDialog() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        final JToggleButton sat = Ui.edt(() -> Ui.field(frame.panelConfig, "toggle_sat_on"));
        final JButton lnb = Ui.edt(() -> Ui.field(frame.panelConfig, "btn_lnb"));

        Ui.later(sat::doClick);
        // With satellite on, attenuator index 12 is chosen so it can be checked after switching
        // off and on again.
        Ui.run(() -> Ui.<JComboBox<?>>field(frame.panelConfig, "cb_sat_at").setSelectedIndex(12));

        Ui.later(lnb::doClick);
        DialogLNB dialog = Ui.window(DialogLNB.class);
        Ui.run(() -> Ui.all(dialog, JComboBox.class).get(0).setSelectedIndex(3));
        Ui.click(dialog, s("btn_cancel"));
        Ui.until(() -> !dialog.isShowing());
        // Cancel leaves sat_lnb at its previous 0 although index 3 was selected.
        assertEquals(0, frame.config.sat_lnb);

        Ui.later(lnb::doClick);
        final DialogLNB otro = Ui.window(DialogLNB.class);
        Ui.run(() -> Ui.all(otro, JComboBox.class).get(0).setSelectedIndex(2));
        Ui.click(otro, s("btn_ok"));
        Ui.until(() -> lnb.getText().contains("VH"));
        assertEquals(2, frame.config.sat_lnb);

        Ui.later(sat::doClick);
        // Switching satellite off stores attenuator 31 and LNB 0; switching it back on restores
        // the chosen 12 and VH, value 2.
        assertEquals(31, frame.config.sat_at);
        assertEquals(0, frame.config.sat_lnb);

        Ui.later(sat::doClick);
        assertEquals(12, frame.config.sat_at);
        assertEquals(2, frame.config.sat_lnb);
    }

    @Test
    void autosearchSearchesWithThePanelsDisabled() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532132, 0);
        final Config guardada = new Config(Variantes.REF_532132);
        // A stored filter on input 0, channel 23, gives the search something to report.
        guardada.list_filters_input[0].add(new Filter(23, 23, 0));
        Ui.edt(() -> {
            frame.avant.writeConfig(guardada.getBytes());
            return null;
        });
        idle(frame);

        Ui.later(Ui.<JToggleButton>field(frame.panelConfig, "toggle_autosearch")::doClick);

        assertEquals(1, frame.avant.autosearch_on);
        // While searching, each DC panel's auto option and each channel panel's in/out button is
        // disabled.
        for (PanelDC dc : Ui.edt(() -> Ui.all(frame.panelConfig, PanelDC.class))) {
            assertFalse(Ui.edt(() -> Ui.<JRadioButton>field(dc, "rb_auto").isEnabled()));
        }
        for (PanelChannels channels : Ui.edt(() -> Ui.all(frame.panelConfig, PanelChannels.class))) {
            assertFalse(Ui.edt(() -> Ui.<JButton>field(channels, "btn_in_out").isEnabled()));
        }
        final DialogProgress progress = Ui.window(DialogProgress.class, d -> d.getOwner() == frame);
        assertEquals(s("msg_searching"), Ui.edt(() -> Ui.<JLabel>field(progress, "lblTitle").getText()));
        final JLabel mensaje = Ui.edt(() -> Ui.field(progress, "lbl_message"));
        // Input index 0 is shown to the user as input 1, followed by its channel 23.
        Ui.until(() -> mensaje.getText().equals(s("title_v_uhf") + "1:  " + s("txt_ch") + " 23"));
    }

    @Test
    void lockedDeviceWritesNoAutosearch() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532132, 0);
        // The device's private locked flag is set by reflection to stand for a password-locked
        // device.
        final Field locked = Avant.class.getDeclaredField("locked");
        locked.setAccessible(true);
        locked.set(frame.avant, true);

        Ui.later(Ui.<JToggleButton>field(frame.panelConfig, "toggle_autosearch")::doClick);

        final ToastMessage toast = Ui.window(ToastMessage.class);
        // Instead of searching, a toast shows the locked message and autosearch_on stays 0.
        assertEquals(s("msg_pass_locked"), Ui.edt(() -> Ui.all(toast, JLabel.class).get(0).getText()));
        assertEquals(0, frame.avant.autosearch_on);
        assertFalse(frame.avant.isBuscando());
    }

    @Test
    void setLanguageRelabelsThePanel() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);

        // A separate test bundle supplies different texts, so each relabelled label and button
        // shows whether setLanguage reached it.
        Ui.run(() -> frame.panelConfig.setLanguage(ResourceBundle.getBundle("language.MessagesBundle_test")));

        assertEquals("Nivel", Ui.edt(() -> Ui.<JLabel>field(frame.panelConfig, "lblNivel").getText()));
        assertEquals("Atenuador", Ui.edt(() -> Ui.<JLabel>field(frame.panelConfig, "lbl_at_sat").getText()));
        assertEquals("FI SAT", Ui.edt(() -> Ui.<JLabel>field(frame.panelConfig, "lblSat").getText()));
        assertTrue(Ui.edt(() -> Ui.<JButton>field(frame.panelConfig, "btn_lnb").getText().contains("Remoto")));
        final PanelChannels channels = Ui.edt(() -> Ui.all(frame.panelConfig, PanelChannels.class).get(0));
        assertEquals("Canales", Ui.edt(() -> Ui.<JLabel>field(channels, "lblChannels").getText()));
    }

    @Test
    void setUnitsSwitchesTheAmericasLevelList() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532180, 0);
        final JComboBox<?> nivel = Ui.edt(() -> Ui.field(frame.panelConfig, "cB_nivel"));

        Ui.run(() -> frame.panelConfig.setUnits(1));
        // In dBmV the stored 115 dBµV shows as 55, 60 lower, while config keeps 115.
        assertEquals((byte) 55, Ui.edt(nivel::getSelectedItem));
        assertEquals("dBmV", Ui.edt(nivel::getToolTipText));
        assertEquals(115, frame.config.out_level);

        Ui.run(() -> nivel.setSelectedItem((byte) 40));
        // Choosing 40 dBmV stores 100 dBµV.
        assertEquals(100, frame.config.out_level);

        Ui.run(() -> frame.panelConfig.setUnits(0));
        // Back in dBµV the same stored 115 is shown unchanged.
        assertEquals((byte) 115, Ui.edt(nivel::getSelectedItem));
        assertEquals(115, frame.config.out_level);
    }

    @Test
    void adaptaVarianteRebuildsTheSatelliteSection() throws Exception {
        // A PanelConfig built without arguments must construct on its own before any frame exists.
        Ui.edt(PanelConfig::new);
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        final JComboBox<?> eq = Ui.edt(() -> Ui.field(frame.panelConfig, "cb_sat_eq"));
        final JButton lnb = Ui.edt(() -> Ui.field(frame.panelConfig, "btn_lnb"));
        final JToggleButton sat = Ui.edt(() -> Ui.field(frame.panelConfig, "toggle_sat_on"));

        // Adapting to 532180 turns the satellite section into CATV: the label reads CATV, the
        // equalizer list grows to 21 entries and the LNB button is hidden.
        Ui.run(() -> frame.panelConfig.adapta_variante(Variantes.REF_532180));
        assertEquals("CATV", Ui.edt(() -> Ui.<JLabel>field(frame.panelConfig, "lblSat").getText()));
        assertEquals(21, Ui.edt(eq::getItemCount));
        assertFalse(Ui.edt(lnb::isVisible));

        // un ecualizador CATV por encima de 15 no cabe en la lista de 16
        Ui.run(() -> eq.setSelectedIndex(20));
        // Back on 532131 the 16-entry list cannot hold index 20, so sat_eq ends at 15, the last
        // entry.
        Ui.run(() -> frame.panelConfig.adapta_variante(Variantes.REF_532131));
        assertEquals(15, frame.config.sat_eq);
        Ui.later(sat::doClick);
        // Turning satellite on after the rebuild stores attenuator 30.
        assertEquals(30, frame.config.sat_at);

        Ui.run(() -> frame.panelConfig.adapta_variante(Variantes.REF_532101));
        assertEquals(16, Ui.edt(eq::getItemCount));
        // On 532101 the list has 16 entries and the satellite toggle is disabled.
        assertFalse(Ui.edt(sat::isEnabled));
    }

    @Test
    void savedConfigurationOpensBackIntoThePanel() throws Exception {
        // The saved file is deleted first so the list starts empty and exactly one entry is
        // expected.
        new File("config", Variantes.getConfigFile(Variantes.REF_532131)).delete();
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        final JComboBox<?> nivel = Ui.edt(() -> Ui.field(frame.panelConfig, "cB_nivel"));
        Ui.run(() -> {
            frame.config.list_filters_input[1].add(new Filter(30, 31, 1));
            frame.config.fill_array_filters();
            nivel.setSelectedItem((byte) 100);
        });

        // Saving twice under the same name edits the existing entry, so the list still holds one.
        for (int vez = 0; vez < 2; vez++) {
            Ui.menu(frame, s("menu_file_save"));
            final JOptionPane pane = Ui.optionPane();
            Ui.run(() -> Ui.all(pane, JTextField.class).get(0).setText("Casa"));
            Ui.click(pane, "OK");
            Ui.until(() -> frame.configurations.configXML_list.size() == 1);
        }
        assertTrue(new File("config", Variantes.getConfigFile(Variantes.REF_532131)).exists());

        Ui.run(() -> {
            frame.config.list_filters_input[1].clear();
            frame.config.fill_array_filters();
            // Clearing the filters and the level before opening makes the restored values visible.
            nivel.setSelectedIndex(0);
            frame.panelConfig.update(Variantes.REF_532131);
        });

        Ui.menu(frame, s("menu_file_open"));
        final DialogOpen open = Ui.window(DialogOpen.class);
        final JTable tabla = Ui.edt(() -> Ui.all(open, JTable.class).get(0));
        assertEquals("Casa", Ui.edt(() -> tabla.getValueAt(0, 0)));
        // Column 3 is the filter count: the one filter on input 1.
        assertEquals(1, Ui.edt(() -> tabla.getValueAt(0, 3)));
        Ui.run(() -> tabla.setRowSelectionInterval(0, 0));
        Ui.click(open, s("btn_ok"));

        // The level chosen as 100 is stored as 104 on 532131 and shown again as 100, the same 4
        // that showed a stored 100 as 96.
        Ui.until(() -> frame.config.out_level == 104);
        assertEquals((byte) 100, Ui.edt(nivel::getSelectedItem));
        assertEquals("30", Ui.edt(() -> tabla(frame, 1).getValueAt(0, 0)));
    }

    @Test
    void cancelledOpenChangesNothing() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        final Config otra = new Config(Variantes.REF_532131);
        otra.fm_on = 1;
        // A saved entry whose FM differs from the frame's, so opening it would change the bytes.
        Ui.run(() -> frame.configurations.add("Otra", "532131", "", "", "", otra));
        final byte[] antes = Ui.edt(frame.config::getBytes);

        Ui.menu(frame, s("menu_file_open"));
        final DialogOpen open = Ui.window(DialogOpen.class);
        Ui.run(() -> Ui.all(open, JTable.class).get(0).setRowSelectionInterval(0, 0));
        Ui.click(open, s("btn_cancel"));

        Ui.until(() -> !open.isShowing());
        // Cancel keeps position -1 even with a row selected, and config is unchanged.
        assertEquals(-1, open.getPosition());
        assertArrayEquals(antes, Ui.edt(frame.config::getBytes));
    }
}
