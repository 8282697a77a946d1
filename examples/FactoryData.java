/*
 * Opens the report data dialog on the event thread, reads the user's answer from showDialog, and
 * prints OK or CANCEL followed by the user, place and description held by the dialog.
 */
import calrotor.DialogFactoryData;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/** Opens the report data form and prints the answer and the three texts. */
public class FactoryData {
    public static void main(String[] args) throws Exception {
        final ResourceBundle lang = ResourceBundle.getBundle("language.MessagesBundle_en_US", new Locale("en", "US"));
        SwingUtilities.invokeAndWait(() -> {
            final DialogFactoryData dialog = new DialogFactoryData(null, lang);
            final int answer = dialog.showDialog();
            System.out.println(answer == DialogFactoryData.OK ? "OK" : "CANCEL");
            System.out.println("user: " + dialog.getUser());
            System.out.println("place: " + dialog.getPlace());
            System.out.println("description: " + dialog.getDescription());
        });
        // Swing's threads can keep the JVM running after main returns, so the process is ended
        // explicitly.
        System.exit(0);
    }
}
