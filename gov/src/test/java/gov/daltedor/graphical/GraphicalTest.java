/*
 * Swing tests for the graphical widgets. Each body runs on the event thread through onEdt, and
 * widgets are found with the recursive search in all and the text lookup in button. The date test
 * builds its view under a different default time zone and then restores it, so the view is checked
 * against a zone other than its own. It clicks the picker button without waiting and polls from
 * the test thread until the dialog shows. Fruit is the entry type for EnumGroup.
 */
package gov.daltedor.graphical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GraphicalTest {

    /**
     * Minimal EnumInterface: the description is the name, the value is the number, and every entry
     * shares one descriptor.
     */
    static class Fruit implements EnumInterface {
        final String name;
        final int value;
        Fruit(String name, int value) { this.name = name; this.value = value; }
        public String getDescriptor() { return "Fruit:"; }
        public String getDescription() { return name; }
        public int getValue() { return value; }
    }

    /**
     * Depth-first walk that collects every matching descendant in component order, including ones
     * inside nested containers; the parent itself is not tested.
     */
    static <T extends Component> List<T> all(Container parent, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    /**
     * Returns the first button whose text equals the given text exactly; otherwise the
     * AssertionError fails the test and names the text.
     */
    static AbstractButton button(Container parent, String text) {
        for (AbstractButton b : all(parent, AbstractButton.class)) {
            if (text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * invokeAndWait blocks until r has run. An exception thrown in r comes back as
     * InvocationTargetException, so the test fails. It must not be called from the event thread
     * itself.
     */
    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Sets the text, then calls keyReleased directly on each listener with VK_A. That key is not
     * Enter, Up or Down, so FilterComboBox's listener filters on the text.
     */
    static void type(JTextField field, String text) {
        field.setText(text);
        for (KeyListener l : field.getKeyListeners()) {
            l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        }
    }

    @Test
    public void enumGroupShowsRadioButtonsOrAFilterCombo() throws Exception {
        onEdt(() -> {
            EnumGroup small = new EnumGroup(new EnumInterface[] { new Fruit("apple", 1), new Fruit("banana", 2), new Fruit("cherry", 3) });
            EnumGroupView radios = new EnumGroupView(small);
            List<JRadioButton> buttons = all(radios, JRadioButton.class);
            assertEquals(3, buttons.size());
            // The first entry starts out selected.
            assertTrue(buttons.get(0).isSelected());
            buttons.get(1).doClick();
            assertEquals("banana", small.getSelectedItem());
            assertTrue(all(radios, JRadioButton.class).get(1).isSelected());
            // A later entry gets its button, and a later combo display gets its combo box.
            small.add(new Fruit("damson", 4));
            assertEquals(4, all(radios, JRadioButton.class).size());
            // The display switches after damson was added, so the combo box must hold all four
            // entries.
            radios.setDisplayType(EnumGroupView.DISPLAY_JCOMBO_BOX);
            radios.setJRadioButtonAlignment(EnumGroupView.ALIGNMENT_HORIZONTAL);
            assertEquals(4, all(radios, FilterComboBox.class).get(0).getItemCount());

            EnumGroup big = new EnumGroup(new EnumInterface[] { new Fruit("apple", 1), new Fruit("banana", 2),
                new Fruit("cherry", 3), new Fruit("grape", 4), new Fruit("pineapple", 5) });
            EnumGroupView view = new EnumGroupView(big);
            FilterComboBox combo = all(view, FilterComboBox.class).get(0);
            assertEquals(5, combo.getItemCount());
            // Filtering uses contains, so "apple" keeps both apple and pineapple: two items.
            type((JTextField) combo.getEditor().getEditorComponent(), "apple");
            assertEquals(2, combo.getItemCount());
            // The typed text survives because the key listener writes it back after filtering.
            assertEquals("apple", ((JTextField) combo.getEditor().getEditorComponent()).getText());
            // Index 1 of the shown [apple, pineapple] is pineapple, value 5. FilterList passes the
            // selection on to its observers, and the group is expected to be one of them.
            combo.setSelectedIndex(1);
            assertEquals(5, big.getSelectedEnum().getModel().getValue());
        });
    }

    @Test
    public void dateViewTakesATypedOrPickedDate() throws Exception {
        // One-element array so the lambda can store the view it creates.
        final DateView[] view = new DateView[1];
        TimeZone zone = TimeZone.getDefault();
        // Only construction runs under this zone. The finally block restores the default so other
        // tests are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            onEdt(() -> view[0] = new DateView());
        } finally {
            TimeZone.setDefault(zone);
        }
        onEdt(() -> {
            view[0].field.setText("2024-02-29");
            view[0].field.postActionEvent();
            // The view is labelled UTC, so the typed day starts at midnight UTC.
            assertEquals(1709164800000L, view[0].date.getTime());
            assertEquals("2024-02-29", view[0].formatter.format(view[0].pickerDialog.getSelectedDate()));
            // Text that is not a date turns the field red and keeps the last good date.
            view[0].field.setText("not a date");
            view[0].field.postActionEvent();
            assertEquals(Color.red, view[0].field.getBackground());
            assertEquals("2024-02-29", view[0].formatter.format(view[0].date));
        });

        // invokeLater returns at once, so the test thread stays free to poll. If showing the
        // dialog blocks the event thread, invokeAndWait would never return here.
        SwingUtilities.invokeLater(() -> view[0].pickerButton.doClick());
        Window picker = null;
        // Polls up to 100 times every 50 ms, about five seconds in all.
        for (int i = 0; i < 100 && picker == null; i++) {
            Thread.sleep(50);
            if (view[0].pickerDialog.isShowing()) picker = view[0].pickerDialog;
        }
        final Window shown = picker;
        onEdt(() -> {
            // Picks day 15 of the month already shown, then closes; the field should then hold
            // that day in the same month.
            button(shown, "15").doClick();
            button(shown, "Close").doClick();
        });
        onEdt(() -> assertEquals("2024-02-15", view[0].field.getText()));

        // From January 2029, the left button shows December 2028, which starts on a Friday.
        onEdt(() -> {
            // GregorianCalendar months count from 0, so 0 is January.
            DatePicker december = new DatePicker(new GregorianCalendar(2029, 0, 15).getTime());
            december.pickerPanel.goLeft.doClick();
            assertEquals(5, all(december.pickerPanel.center, Box.class).size());
        });
    }

    @Test
    public void doubleViewEditsItsValue() throws Exception {
        onEdt(() -> {
            // Double resolves to the class in this package, which shadows java.lang.Double; it has
            // a no-argument constructor and setValue.
            Double model = new Double();
            model.setValue(3.14159);
            DoubleView view = new DoubleView(model);
            // The field shows two decimals, so 3.14159 reads as "3.14".
            assertEquals("3.14", view.getField().getText());
            view.getField().setText("2.5");
            view.getField().postActionEvent();
            assertEquals(2.5, model.getValue(), 0);
            // The accepted value is shown again with two decimals, "2.50".
            assertEquals("2.50", view.getField().getText());
            view.getField().setText("abc");
            view.getField().postActionEvent();
            // Rejected text turns the field red and leaves the model at 2.5.
            assertEquals(Color.red, view.getField().getBackground());
            assertEquals(2.5, model.getValue(), 0);
        });
    }

    @Test
    public void outputDisplayAreaShowsWhatIsPrinted() throws Exception {
        onEdt(() -> {
            OutputDisplayArea area = new OutputDisplayArea("log");
            area.getPrintStream().println("Printing to stdout");
            assertEquals("Printing to stdout\n", area.textArea.getText());
        });
    }
}
