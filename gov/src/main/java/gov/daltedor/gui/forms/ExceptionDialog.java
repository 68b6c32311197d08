package gov.daltedor.gui.forms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Single window listing every exception handed to it, each with its time, text and stack trace.
 * Closing only hides it, so it can be shown again with the list kept.
 */
public class ExceptionDialog extends JDialog
{
    /**
     * One shared dialog, created by the first getInstance call.
     */
    private static ExceptionDialog me;

    private JTextArea areaExceptions;

    /**
     * Private, so the only way to get the dialog is through getInstance.
     */
    private ExceptionDialog()
    {
        setTitle("Exceptions");
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        areaExceptions = new JTextArea();
        areaExceptions.setEditable(false);
        getContentPane().add(new JScrollPane(areaExceptions), BorderLayout.CENTER);
        setSize(new Dimension(600, 400));
    }

    /**
     * Lazy and unsynchronised; meant for the Swing event thread.
     */
    public static ExceptionDialog getInstance()
    {
        if (me == null)
        {
            me = new ExceptionDialog();
        }

        return me;
    }

    /**
     * Appends and never clears, and does not show the dialog. The time is formatted in the default
     * locale and time zone.
     */
    public void addException(Date date, Exception e)
    {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));

        areaExceptions.append(DateFormat.getDateTimeInstance().format(date) + "\n" + trace + "\n");
    }
}
