/*
 * Lets a test thread drive Swing. Reads and actions run on the event thread through invokeAndWait,
 * clicks are queued with invokeLater so that a modal dialog they open cannot block the caller, and
 * until polls a condition while waiting for windows, tables and dialogs. Components are found by
 * walking container trees, by button or menu text, or by private field name through reflection.
 */
package calrotor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives Swing from a test thread: everything that touches a component runs on the event thread,
 * and a click that opens a modal dialog does not block the test.
 */
final class Ui {

    /**
     * Upper bound in milliseconds for every until wait.
     */
    private static final long WAIT_MS = 10000;

    private Ui() {
    }

    /**
     * Runs the call with invokeAndWait and rethrows on the calling thread any Exception it threw.
     * An Error such as AssertionError instead reaches the caller wrapped in
     * InvocationTargetException. Calling it from the event thread makes invokeAndWait throw.
     */
    static <T> T edt(Callable<T> call) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    static void run(Runnable action) throws Exception {
        edt(() -> {
            action.run();
            return null;
        });
    }

    /** Runs the action later on the event thread, then waits until it has run or a modal dialog holds it. */
    static void later(Runnable action) throws Exception {
        SwingUtilities.invokeLater(action);
        // The empty task is queued after the action. A modal dialog opened by the action keeps
        // pumping events, so this call returns as soon as the dialog is up.
        run(() -> { });
    }

    static CalroTor frame(int variante, int units) throws Exception {
        // The frame is built and shown on the event thread.
        return edt(() -> {
            final CalroTor frame = new CalroTor(variante, units);
            frame.setVisible(true);
            return frame;
        });
    }

    /**
     * Evaluates the condition on the event thread every 20 ms. It is tried at least once and fails
     * with AssertionError after WAIT_MS, which is 10 seconds.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + WAIT_MS;
        while (!edt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** The showing window of the type that the predicate accepts, once there is one. */
    static <T extends Window> T window(Class<T> type, Predicate<T> accept) throws Exception {
        final AtomicReference<T> found = new AtomicReference<>();
        until(() -> {
            // The first match in getWindows order wins, and windows that are not showing are
            // skipped.
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing() && accept.test(type.cast(window))) {
                    found.set(type.cast(window));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    static <T extends Window> T window(Class<T> type) throws Exception {
        return window(type, w -> true);
    }

    /** The showing option pane (message, confirm or input) of a JOptionPane dialog. */
    static JOptionPane optionPane() throws Exception {
        // Picks the first showing window that contains a JOptionPane and returns the first pane
        // inside it.
        return all(window(Window.class, w -> !all(w, JOptionPane.class).isEmpty()), JOptionPane.class).get(0);
    }

    /**
     * Searches depth-first over the children in order; the root itself is never included.
     */
    static <T> List<T> all(Container root, Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (Component component : root.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(all((Container) component, type));
            }
        }
        return found;
    }

    /**
     * Needs an exact text match. The first button in tree order wins, and an absent text fails the
     * test.
     */
    static AbstractButton button(Container root, String text) {
        for (AbstractButton button : all(root, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Clicks the button with this text, as a user would. */
    static void click(Container root, String text) throws Exception {
        // The button is looked up on the event thread, then clicked later so that a modal dialog
        // it opens does not block.
        final AbstractButton button = edt(() -> button(root, text));
        later(button::doClick);
    }

    static void menu(JFrame frame, String text) throws Exception {
        final JMenuItem item = edt(() -> {
            // Searches only the direct items of each top-level menu, so items inside submenus are
            // not found.
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
                final JMenu menu = frame.getJMenuBar().getMenu(i);
                for (Component component : menu.getMenuComponents()) {
                    if (component instanceof JMenuItem && text.equals(((JMenuItem) component).getText())) {
                        return (JMenuItem) component;
                    }
                }
            }
            throw new AssertionError("no menu item " + text);
        });
        later(item::doClick);
    }

    /** A private field of the owner, such as a widget of a panel. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        // Walks from the runtime class up through its superclasses, so a field declared in a
        // subclass hides a field of the same name higher up.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                final Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // sigue en la superclase
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static void closeAll() throws Exception {
        run(() -> {
            // Disposes every window the JVM lists, dialogs included, so no window carries over
            // into the next test.
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }
}
