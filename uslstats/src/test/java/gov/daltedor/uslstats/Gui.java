/*
 * Test helpers that drive the Swing interface from the test thread. Work on components goes
 * through invokeAndWait, waits poll a condition on the event thread, and searches walk component
 * trees, menus included, to find buttons, dialogs, file choosers and tab titles. Clicks go through
 * invokeLater so that a click opening a modal dialog does not block the test, which then waits for
 * that dialog or chooser and answers it.
 */
package gov.daltedor.uslstats;

import gov.daltedor.uslstats.gui.forms.Interface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/** Drives the program's windows the way a user does: menus, dialogs and their buttons. */
final class Gui {

    private Gui() {
    }

    /**
     * Runs the call on the event thread and waits; an exception it throws is carried back and
     * rethrown in the calling thread, so assertions and failures surface in the test. Calling this
     * from the event thread itself makes invokeAndWait throw an Error.
     */
    static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    static void edt(Runnable run) throws Exception {
        edt(() -> { run.run(); return null; });
    }

    /**
     * Checks the condition on the event thread up to 600 times, 50 ms apart, so it gives up after
     * about 30 seconds.
     */
    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (edt(() -> condition.getAsBoolean())) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static <T extends Component> List<T> all(Container parent, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // A JMenu keeps its items in its popup menu, so getMenuComponents is used to reach them.
        Component[] children = (parent instanceof JMenu) ? ((JMenu) parent).getMenuComponents() : parent.getComponents();
        for (Component c : children) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    static AbstractButton button(Container parent, String text) {
        for (AbstractButton b : all(parent, AbstractButton.class)) {
            // Matches the first button, in depth-first order, whose text starts with the given
            // text; the failure message lists every button text found.
            if (b.getText() != null && b.getText().startsWith(text)) return b;
        }
        List<String> texts = new ArrayList<String>();
        for (AbstractButton b : all(parent, AbstractButton.class)) texts.add(b.getText());
        throw new AssertionError("no button " + text + " in " + texts);
    }

    /** Clicks without waiting, since the click may open a modal dialog. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static JMenuItem menu(String item) throws Exception {
        return edt(() -> (JMenuItem) button(Interface.getInstance().getJMenuBar(), item));
    }

    static void choose(String item) throws Exception {
        click(menu(item));
    }

    /** Waits for a showing dialog whose title starts with the given text. */
    static Window dialog(String title) throws Exception {
        AtomicReference<Window> found = new AtomicReference<Window>();
        waitFor("dialog " + title, () -> {
            for (Window w : Window.getWindows()) {
                // Only dialogs and frames have titles; other windows count as having an empty one.
                String t = (w instanceof Dialog) ? ((Dialog) w).getTitle() : (w instanceof Frame) ? ((Frame) w).getTitle() : "";
                if (w.isShowing() && t != null && t.startsWith(title)) {
                    found.set(w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** Answers the file chooser that is open with the given files. */
    static void chooseFiles(File... files) throws Exception {
        AtomicReference<JFileChooser> chooser = new AtomicReference<JFileChooser>();
        waitFor("a file chooser", () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !all(w, JFileChooser.class).isEmpty()) {
                    chooser.set(all(w, JFileChooser.class).get(0));
                    return true;
                }
            }
            return false;
        });
        edt(() -> {
            // A chooser that allows several files gets them all, otherwise only the first one.
            if (chooser.get().isMultiSelectionEnabled()) chooser.get().setSelectedFiles(files);
            else chooser.get().setSelectedFile(files[0]);
            // Approving acts as the user's approval, ending the chooser's modal wait.
            chooser.get().approveSelection();
        });
    }

    static JTabbedPane files() {
        // The first tabbed pane found in the main window's content is taken as the pane of open
        // files.
        return all(Interface.getInstance().getContentPane(), JTabbedPane.class).get(0);
    }

    static List<String> titles(JTabbedPane pane) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < pane.getTabCount(); i++) titles.add(pane.getTitleAt(i));
        return titles;
    }

    /** Tab titles of the file whose outer tab has the given title. */
    static List<String> views(String file) {
        JTabbedPane pane = files();
        int index = pane.indexOfTab(file);
        // No outer tab with that title gives an empty list; otherwise the tab's component is taken
        // to be the file's own tabbed pane.
        return (index < 0) ? new ArrayList<String>() : titles((JTabbedPane) pane.getComponentAt(index));
    }
}
