/*
 * Opens DialogFactoryData without an owner and types into its three text fields. It checks the
 * length limit on the user field, the texts returned after OK, and the answer codes of OK and
 * Cancel.
 */
package calrotor;

import static calrotor.CalroTorTest.LANG;
import static calrotor.CalroTorTest.s;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class DialogFactoryDataTest {

    /**
     * Starts at -1 and is set on the event thread once showDialog returns.
     */
    private final AtomicInteger respuesta = new AtomicInteger(-1);

    @AfterEach
    void cierra() throws Exception {
        Ui.closeAll();
    }

    private DialogFactoryData muestra() throws Exception {
        final DialogFactoryData dialog = Ui.edt(() -> new DialogFactoryData(null, LANG));
        // showDialog blocks until the dialog closes, so it runs later and the test waits until the
        // dialog shows.
        Ui.later(() -> respuesta.set(dialog.showDialog()));
        Ui.until(dialog::isShowing);
        return dialog;
    }

    private static void escribe(JTextField field, String text) throws Exception {
        // replaceSelection inserts text through the field's document, as typing does.
        Ui.run(() -> field.replaceSelection(text));
    }

    @Test
    void okAnswersTheTextsWithinTheirLimits() throws Exception {
        final DialogFactoryData dialog = muestra();
        final List<JTextField> fields = Ui.edt(() -> Ui.all(dialog, JTextField.class));

        escribe(fields.get(0), "u".repeat(33));
        // 33 characters are refused whole, leaving the user text empty; 32 are then accepted.
        assertEquals("", Ui.edt(dialog::getUser));
        escribe(fields.get(0), "u".repeat(32));
        escribe(fields.get(1), "Fábrica 2");
        // 64 characters are accepted in the description field.
        escribe(fields.get(2), "d".repeat(64));
        Ui.click(dialog, s("btn_ok"));

        Ui.until(() -> respuesta.get() == DialogFactoryData.OK);
        assertEquals("u".repeat(32), dialog.getUser());
        assertEquals("Fábrica 2", dialog.getPlace());
        assertEquals("d".repeat(64), dialog.getDescription());
    }

    @Test
    void cancelAnswersCancel() throws Exception {
        final DialogFactoryData dialog = muestra();
        Ui.click(dialog, s("btn_cancel"));
        Ui.until(() -> respuesta.get() == DialogFactoryData.CANCEL);
    }
}
