/*
 * Modal yes/no-style prompt shown before an analysis would overwrite earlier output. A caller
 * creates the dialog, calls setInput with the input's DataFile, checks outputExists, and only then
 * calls setVisible(true), which blocks until a button or the window close ends it. Each button
 * records the choice in the renaming and overwriting flags and disposes the dialog, so the caller
 * reads isOverwriting and isRenaming after setVisible returns. In Interface's Analyze action,
 * Rename leads into Save As and Overwrite proceeds directly.
 */
package gov.daltedor.uslstats.gui.forms;

import gov.daltedor.uslstats.io.DataFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Displays a dialog asking a user if they want to overwrite files.
 */
public class OverwriteDialog extends JDialog {
    /**
     * At most one of renaming and overwriting is true; both false means Cancel or a closed window.
     */
    private boolean renaming;
    private boolean overwriting;
    /**
     * Only ever set to true, by setInput, when at least one of the three output files exists on
     * disk.
     */
    private boolean outputExists;
    private DataFile data;
    private JButton btnCancel;
    private JButton btnOverwrite;
    private JButton btnRename;
    private JLabel labelMessage;

    /**
     * Sets up the dialog for use.
     */
    public OverwriteDialog() {
        // A null owner with modal true makes setVisible(true) block the caller until a button
        // disposes the dialog.
        super((JFrame)null, true);

        initComponents();
    }

    /**
     * Returns whether output files exist.
     *
     * @return Whether there are files to overwrite.
     */
    public boolean outputExists() {
        return outputExists;
    }

    /**
     * Returns whether the user wants to overwrite the output files.
     *
     * @return Whether the user wants to overwrite.
     */
    public boolean isOverwriting() {
        return overwriting;
    }

    /**
     * Returns whether the user wants to rename the input file.
     *
     * @return Whether the user wants to rename.
     */
    public boolean isRenaming() {
        return renaming;
    }

    /**
     * Sets up the dialog for the given input file.
     *
     * @param data Input file data.
     */
    public void setInput(DataFile data) {
        // The message is HTML so the JLabel renders the bold headings and one line per file.
        StringBuilder text = new StringBuilder(
                "<html><b>The following output already exists:</b><br><br>");

        // Both flags are cleared here so a previous choice cannot leak into this prompt.
        renaming = false;
        this.data = data;
        overwriting = false;

        // Each existing output adds its name and a break; if only the .out and HTML outputs exist,
        // two names are listed.
        if (data.getOut().exists()) {
            outputExists = true;
            text.append(data.getOut().getName() + "<br>");
        }

        if (data.getPlt().exists()) {
            outputExists = true;
            text.append(data.getPlt().getName() + "<br>");
        }

        if (data.getHtml().exists()) {
            outputExists = true;
            text.append(data.getHtml().getName() + "<br>");
        }

        text.append("<br><b>Do you want to overwrite the existing output, " +
                "rename the input file and save, or cancel?</b></html>");

        labelMessage.setText(text.toString());

        // Width is the label's preferred width plus 30 px; height adds the Overwrite button's
        // height, known from the pack in initComponents, plus 50 px for the button row and
        // margins.
        setSize(labelMessage.getPreferredSize().width + 30,
                labelMessage.getPreferredSize().height + btnOverwrite.getHeight() + 50);
        setLocationRelativeTo(Interface.getInstance());
    }

    /**
     * Initializes the components.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        labelMessage = new JLabel();
        btnOverwrite = new JButton();
        btnRename = new JButton();
        btnCancel = new JButton();

        // Closing the window leaves both flags false, so the caller treats it the same as Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Output Already Exists - Overwrite?");
        getContentPane().setLayout(new GridBagLayout());

        labelMessage.setHorizontalAlignment(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        // REMAINDER puts the label alone on the first row, and the weights give it all spare
        // space, leaving the buttons on the row below.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(labelMessage, gridBagConstraints);

        btnOverwrite.setMnemonic('O');
        btnOverwrite.setText("Overwrite");
        btnOverwrite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOverwriteActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        // Overwrite and Cancel share the spare width while anchored toward the centre, so the
        // three buttons group in the middle with Rename between them.
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(btnOverwrite, gridBagConstraints);

        btnRename.setMnemonic('R');
        btnRename.setText("Rename Input");
        btnRename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRenameActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(btnRename, gridBagConstraints);

        btnCancel.setMnemonic('C');
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(btnCancel, gridBagConstraints);

        pack();
    }

    /**
     * Cancel button click.
     *
     * @param evt Event.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        // Every handler sets both flags, so exactly one outcome is recorded before dispose ends
        // the modal wait.
        renaming = false;
        overwriting = false;

        dispose();
        setVisible(false);
    }

    /**
     * Rename button click.
     *
     * @param evt Event.
     */
    private void btnRenameActionPerformed(ActionEvent evt) {
        renaming = true;
        overwriting = false;

        dispose();
        setVisible(false);
    }

    /**
     * Overwrite button click.
     *
     * @param evt Event.
     */
    private void btnOverwriteActionPerformed(ActionEvent evt) {
        renaming = false;
        overwriting = true;

        dispose();
        setVisible(false);
    }

}
