/*
 * Checks that registering an exception with the shared ErrorManager counts it and makes its button
 * flash with a full-red background. It then checks that clicking the button stops the flashing,
 * clears the unresolved count and restores the colour. The click also shows the ExceptionDialog,
 * listing the exception, today's date and its stack trace.
 */
package gov.daltedor.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import gov.daltedor.gui.forms.ExceptionDialog;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ErrorManagerTest {

    @Test
    public void registeredErrorFlashesUntilTheButtonResolvesIt() throws Exception {
        ErrorManager manager = ErrorManager.instanceOf();
        ErrorManager.ErrorJButton button = manager.getErrorJButton("Error");
        Color before = button.getBackground();
        // The manager is shared, so the total is read first and only its growth by one is checked.
        int total = manager.getTotalErrors();

        manager.register(new IllegalStateException("disk on fire"));
        assertEquals(total + 1, manager.getTotalErrors());
        assertEquals(1, manager.getNewErrors());
        assertTrue(button.isRunning());
        // Gives the flashing time to switch the background to a colour whose red part is 255.
        Thread.sleep(600);
        assertEquals(255, button.getBackground().getRed());
        assertNotEquals(before, button.getBackground());

        // Read before the click so the dialog text can be matched against the date it shows.
        String day = DateFormat.getDateInstance().format(new Date());
        SwingUtilities.invokeAndWait(() -> button.doClick());
        assertFalse(button.isRunning());
        assertEquals(0, manager.getNewErrors());
        assertEquals(before, button.getBackground());

        SwingUtilities.invokeAndWait(() -> {
            ExceptionDialog dialog = ExceptionDialog.getInstance();
            assertTrue(dialog.isVisible());
            JTextArea list = (JTextArea) ((javax.swing.JScrollPane) dialog.getContentPane().getComponent(0)).getViewport().getView();
            assertTrue(list.getText().contains("java.lang.IllegalStateException: disk on fire"));
            assertTrue(list.getText().contains(day));
            assertTrue(list.getText().contains("at gov.daltedor.managers.ErrorManagerTest"));
            dialog.setVisible(false);
        });
    }
}
