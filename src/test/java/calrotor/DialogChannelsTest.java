/*
 * Drives the channel dialogs of a visible CalroTor frame as a user would. A click on an input's
 * header opens the dialog, combos and lists are set through their private fields on the event
 * thread, and OK or Cancel closes it. The assertions then read frame.config and the main channel
 * table. Every step goes through Ui so that modal dialogs never block the test thread, and JUnit
 * stops each test after 60 seconds.
 */
package calrotor;

import static calrotor.CalroTorTest.s;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class DialogChannelsTest {

    @AfterEach
    void cierra() throws Exception {
        // Disposes every window so that no dialog carries over into the next test.
        Ui.closeAll();
    }

    /** Opens the channel dialog of an input by clicking the header of its channel list. */
    private static <T extends JDialog> T abre(CalroTor frame, int input, Class<T> type) throws Exception {
        // The input number is used as the index into the channel panels in component order.
        final PanelChannels channels = Ui.edt(() -> Ui.all(frame.panelConfig, PanelChannels.class).get(input));
        // Clicked later because the dialog is modal and would block; Ui.window then waits until it
        // shows.
        Ui.later(Ui.<JButton>field(channels, "btn_in_out")::doClick);
        return Ui.window(type);
    }

    private static void elige(JDialog dialog, String combo, Object valor) throws Exception {
        // The item must have the type the combo model holds (Byte for the channel combos, String
        // for the end combo here), because setSelectedItem ignores an item that a non-editable
        // list does not contain.
        Ui.run(() -> Ui.<JComboBox<?>>field(dialog, combo).setSelectedItem(valor));
    }

    private static void pulsa(JDialog dialog, String boton) throws Exception {
        Ui.later(Ui.<JButton>field(dialog, boton)::doClick);
    }

    private static void cierraCon(JDialog dialog, String texto) throws Exception {
        Ui.click(dialog, texto);
        // Waits for the dialog to close, so frame.config holds what OK or Cancel left in it.
        Ui.until(() -> !dialog.isShowing());
    }

    private static CalroTor conFiltros(int variante, int input, Filter... filters) throws Exception {
        final CalroTor frame = Ui.frame(variante, 0);
        Ui.run(() -> {
            for (Filter filter : filters) {
                frame.config.list_filters_input[input].add(filter);
            }
            // The filters are added straight to the lists, so the array is rebuilt on the event
            // thread before a dialog reads it.
            frame.config.fill_array_filters();
        });
        return frame;
    }

    @Test
    void addedFilterLandsInTheConfigurationAfterOk() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        final DialogChannelsDAB dialog = abre(frame, 0, DialogChannelsDAB.class);

        elige(dialog, "cb_ch_in", (byte) 30);
        // The span 30 to 31 is stored as input 30 with bw 1.
        elige(dialog, "cb_ch_in_end", "31");
        pulsa(dialog, "btn_add");
        cierraCon(dialog, s("btn_ok"));

        assertEquals("[30>30+1]", ConfigTest.filtros(frame.config.list_filters_input[0]));
        assertEquals(30, frame.config.filter[0].ch_in);
        // The first array slot holds output (1 << 6) | 30 = 64 + 30 = 94.
        assertEquals((1 << 6) | 30, frame.config.filter[0].ch_out);
        // Polled because the table for input 0 can update after the dialog closes; column 1 shows
        // the end channel 31.
        Ui.until(() -> "31".equals(CalroTorTest.tabla(frame, 0).getValueAt(0, 1)));
    }

    @Test
    void cancelLeavesTheConfiguration() throws Exception {
        final CalroTor frame = conFiltros(Variantes.REF_532131, 0, new Filter(21, 21, 0));
        final DialogChannelsDAB dialog = abre(frame, 0, DialogChannelsDAB.class);

        pulsa(dialog, "btn_add");
        cierraCon(dialog, s("btn_cancel"));

        assertEquals("[21>21+0]", ConfigTest.filtros(frame.config.list_filters_input[0]));
        // The second array slot stays 0, so the filter added before Cancel never reached the
        // array.
        assertEquals(0, frame.config.filter[1].ch_out);
    }

    @Test
    void deleteAllThenOkEmptiesTheInput() throws Exception {
        final CalroTor frame = conFiltros(Variantes.REF_532131, 1, new Filter(21, 21, 0), new Filter(22, 22, 0));
        final DialogChannelsDAB dialog = abre(frame, 1, DialogChannelsDAB.class);

        Ui.click(dialog, s("button_eliminar_todo"));
        // The confirm dialog's yes button is found by the look and feel's own label.
        Ui.click(Ui.optionPane(), UIManager.getString("OptionPane.yesButtonText"));
        cierraCon(dialog, s("btn_ok"));

        assertTrue(frame.config.list_filters_input[1].isEmpty());
        // With both filters gone, the first array slot is 0 again.
        assertEquals(0, frame.config.filter[0].ch_out);
    }

    @Test
    void spanRunningOutOfTheBandIsRefused() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532131, 0);
        final DialogChannelsDAB dialog = abre(frame, 0, DialogChannelsDAB.class);
        final JLabel error = Ui.edt(() -> Ui.field(dialog, "lbl_error_solape"));
        final JButton add = Ui.edt(() -> Ui.field(dialog, "btn_add"));

        elige(dialog, "cb_ch_in", (byte) 30);
        elige(dialog, "cb_ch_in_end", "33");
        assertFalse(Ui.edt(error::isVisible));
        // With the span 30 to 33, output 59 would run to 62. The overlap label turns on and Add is
        // disabled.
        elige(dialog, "cb_ch_out", (byte) 59);

        assertTrue(Ui.edt(error::isVisible));
        assertFalse(Ui.edt(add::isEnabled));
    }

    @Test
    void input4OffersDabOnlyOnDabReferences() throws Exception {
        // Index 3 is input 4.
        final DialogChannelsDAB sinDab = abre(Ui.frame(Variantes.REF_532131, 0), 3, DialogChannelsDAB.class);
        assertFalse(Ui.edt(() -> Ui.<JPanel>field(sinDab, "panel_dab").isVisible()));
        cierraCon(sinDab, s("btn_cancel"));

        final DialogChannelsDAB conDab = abre(conFiltros(Variantes.REF_532133, 3, new Filter(30, 30, 0)), 3, DialogChannelsDAB.class);
        assertTrue(Ui.edt(() -> Ui.<JPanel>field(conDab, "panel_dab").isVisible()));

        // De DAB a V/UHF vuelven los filtros, y su canal OUT no queda libre
        Ui.click(conDab, "DAB");
        Ui.click(conDab, s("title_vhf_uhf"));
        assertEquals("[30>30+0]", ConfigTest.filtros(Ui.field(conDab, "lista_filters")));
        // -1 means channel 30 is not offered as a free output while its filter is back in the
        // list.
        assertEquals(-1, Ui.edt(() -> conDab.model_ch_out.getIndexOf((byte) 30)));
    }

    @Test
    void dabOnInput4RemovesVhfFiltersOfTheOtherInputs() throws Exception {
        // Input 0 gets filters on channels 5 and 30; the assertions expect 30 to remain and 5 to
        // be removed.
        final CalroTor frame = conFiltros(Variantes.REF_532133, 0, new Filter(5, 5, 0), new Filter(30, 30, 0));
        final DialogChannelsDAB dialog = abre(frame, 3, DialogChannelsDAB.class);

        Ui.click(dialog, "DAB");
        Ui.click(dialog, s("btn_ok"));
        // OK raises a warning pane whose continue button applies the change.
        Ui.click(Ui.optionPane(), s("btn_continue"));
        Ui.until(() -> !dialog.isShowing());

        assertEquals("[30>30+0]", ConfigTest.filtros(frame.config.list_filters_input[0]));
        // Input 4 then holds only the filter 1>1+0, and column 2 of its table row shows ON.
        assertEquals("[1>1+0]", ConfigTest.filtros(frame.config.list_filters_input[3]));
        Ui.until(() -> "ON".equals(CalroTorTest.tabla(frame, 3).getValueAt(0, 2)));
    }

    @Test
    void catvDialogAddsAnOutputAbove94() throws Exception {
        final CalroTor frame = Ui.frame(Variantes.REF_532182, 0);
        final DialogChannelsCATV dialog = abre(frame, 0, DialogChannelsCATV.class);

        Ui.run(() -> {
            Ui.<JList<Integer>>field(dialog, "jlist_ch_in").setSelectedValue(14, true);
            // The true argument also scrolls each list to the selected value.
            Ui.<JList<Integer>>field(dialog, "jlist_ch_out").setSelectedValue(150, true);
        });
        pulsa(dialog, "btn_add");
        cierraCon(dialog, s("btn_ok"));

        assertEquals("[14>150+0]", ConfigTest.filtros(frame.config.list_filters_input[0]));
        // Masking with 0xFF reads the stored output back as the unsigned value 150.
        assertEquals(150, frame.config.filter[0].ch_out & 0xFF);
    }
}
