/*
 * Shows one modal dialog, made once and reused, where the user edits the server port, the three
 * output display choices, the Javapeno location and the last open and save folders. Each of these
 * has a check box for keeping it in the configuration file. Each showing refills the fields from
 * Configuration, and the Save and Cancel buttons set the saving flag before hiding the dialog,
 * which ends the modal wait. Callers then read isSaving, the overall update choice, the
 * per-setting keep choices and the edited values through the getters.
 */
package gov.daltedor.uslstats.gui.forms;

import gov.daltedor.uslstats.util.Configuration;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Displays the configuration settings for editing, with a choice for each of whether it is kept
 * in the configuration file.
 */
public class ConfigurationDialog extends JDialog {
    /**
     * Created on the first getInstance call and reused afterward.
     */
    private static ConfigurationDialog me;
    /**
     * True only when the last showing was closed with Save.
     */
    private boolean saving;
    private JCheckBox chkShowHtml;
    private JCheckBox chkShowOutput;
    private JCheckBox chkShowPlt;
    private JCheckBox chkUpdateFile;
    /**
     * The keep check boxes, one per row, choose which edited values are kept in the configuration
     * file.
     */
    private JCheckBox keepJavapeno;
    private JCheckBox keepLastOpen;
    private JCheckBox keepLastSave;
    private JCheckBox keepServerPort;
    private JCheckBox keepShowHtml;
    private JCheckBox keepShowOutput;
    private JCheckBox keepShowPlt;
    private JTextField textJavapeno;
    private JTextField textLastOpen;
    private JTextField textLastSave;
    private JTextField textServerPort;

    /**
     * Sets up the dialog for use.
     */
    private ConfigurationDialog() {
        // Modal, so the caller reads isSaving only after the user closes the dialog.
        super((JFrame)null, true);

        initComponents();
    }

    /**
     * Returns the single instance of the dialog.
     *
     * @return Single instance of the dialog.
     */
    public static ConfigurationDialog getInstance() {
        if (me == null) {
            me = new ConfigurationDialog();
        }

        return me;
    }

    /**
     * Returns the server port entered.
     *
     * @return The port, or null when the field holds no whole number.
     */
    public Integer getServerPort() {
        try {
            // Surrounding spaces are dropped first, so " 8080 " gives 8080, while letters or a
            // number too large for an int give null.
            return Integer.valueOf(textServerPort.getText().trim());
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    public Boolean isShowingPlt() {
        // Returned as a Boolean boxed from the check box state, never null.
        return chkShowPlt.isSelected();
    }

    public Boolean isShowingHtml() {
        return chkShowHtml.isSelected();
    }

    public Boolean isShowingOutput() {
        return chkShowOutput.isSelected();
    }

    public File getJavapenoLocation() {
        // The text is trimmed and made into a File as it stands; the path is not checked.
        return new File(textJavapeno.getText().trim());
    }

    public File getLastOpenDirectory() {
        return new File(textLastOpen.getText().trim());
    }

    public File getLastSaveDirectory() {
        return new File(textLastSave.getText().trim());
    }

    public boolean isSaving() {
        return saving;
    }

    public boolean isUpdatingConfigurationFile() {
        return chkUpdateFile.isSelected();
    }

    public boolean isUpdatingServerPort() {
        return keepServerPort.isSelected();
    }

    public boolean isUpdatingShowPlt() {
        return keepShowPlt.isSelected();
    }

    public boolean isUpdatingShowHtml() {
        return keepShowHtml.isSelected();
    }

    public boolean isUpdatingShowOutput() {
        return keepShowOutput.isSelected();
    }

    public boolean isUpdatingJavapenoLocation() {
        return keepJavapeno.isSelected();
    }

    public boolean isUpdatingLastOpenDirectory() {
        return keepLastOpen.isSelected();
    }

    public boolean isUpdatingLastSaveDirectory() {
        return keepLastSave.isSelected();
    }

    /**
     * Each showing starts from the settings currently in use.
     *
     * @param visible True if the dialog should be shown.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            Configuration config = Configuration.getInstance();

            // Reset here so that closing with the window's close control, which only hides the
            // dialog, counts as not saving.
            saving = false;
            textServerPort.setText(config.getServerPort().toString());
            chkShowPlt.setSelected(config.isShowingPlt());
            chkShowHtml.setSelected(config.isShowingHtml());
            chkShowOutput.setSelected(config.isShowingOut());
            // Absolute paths are shown, so the user sees the full folder whether or not the stored
            // File is relative.
            textJavapeno.setText(config.getJavapenoLocation().getAbsolutePath());
            textLastOpen.setText(config.getLastOpenDirectory().getAbsolutePath());
            textLastSave.setText(config.getLastSaveDirectory().getAbsolutePath());
            // Centred over the main window each time it is shown.
            setLocationRelativeTo(Interface.getInstance());
        }

        // Because the dialog is modal, for true this call returns only after the dialog is hidden
        // again.
        super.setVisible(visible);
    }

    /**
     * Adds a row of label, editor and keep check box.
     */
    private void addRow(int row, String label, JComponent editor, JCheckBox keep) {
        // One constraints object serves the whole row: gridx stays relative, so each add goes to
        // the next column of the same row.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = row;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(new JLabel(label), gridBagConstraints);

        // Only the editor stretches to take spare width.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(editor, gridBagConstraints);

        keep.setText("Keep in file");
        // Selected when the dialog is built; showings do not reset it, so a box the user clears
        // stays cleared next time.
        keep.setSelected(true);
        // Fill and weight are reset so the check box keeps its own size.
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.weightx = 0.0;
        getContentPane().add(keep, gridBagConstraints);
    }

    /**
     * Adds a button that closes the dialog, with or without saving.
     */
    private void addButton(String text, char mnemonic, int column, int anchor, final boolean save) {
        JButton button = new JButton(text);
        button.setMnemonic(mnemonic);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The flag is set before hiding, as hiding ends the modal wait and the caller
                // reads the flag straight after.
                saving = save;
                setVisible(false);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Row 8 puts the buttons below the overall update choice in row 7; Save sits in column 1
        // and Cancel in column 2.
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridx = column;
        gridBagConstraints.anchor = anchor;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(button, gridBagConstraints);
    }

    /**
     * Initializes the components.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        textServerPort = new JTextField(6);
        chkShowPlt = new JCheckBox();
        chkShowHtml = new JCheckBox();
        chkShowOutput = new JCheckBox();
        textJavapeno = new JTextField(30);
        textLastOpen = new JTextField(30);
        textLastSave = new JTextField(30);
        keepServerPort = new JCheckBox();
        keepShowPlt = new JCheckBox();
        keepShowHtml = new JCheckBox();
        keepShowOutput = new JCheckBox();
        keepJavapeno = new JCheckBox();
        keepLastOpen = new JCheckBox();
        keepLastSave = new JCheckBox();
        chkUpdateFile = new JCheckBox();

        // Closing only hides the dialog, so the single instance keeps its components for the next
        // showing.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Update Configuration");
        getContentPane().setLayout(new GridBagLayout());

        addRow(0, "Server port:", textServerPort, keepServerPort);
        addRow(1, "Show .plt output:", chkShowPlt, keepShowPlt);
        addRow(2, "Show HTML output:", chkShowHtml, keepShowHtml);
        addRow(3, "Show .out output:", chkShowOutput, keepShowOutput);
        addRow(4, "Javapeno location:", textJavapeno, keepJavapeno);
        addRow(5, "Last open directory:", textLastOpen, keepLastOpen);
        addRow(6, "Last save directory:", textLastSave, keepLastSave);

        // Without the overall choice the settings in use are written back unchanged.
        chkUpdateFile.setText("Apply these settings and update the configuration file");
        chkUpdateFile.setSelected(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 7;
        // Spans every column so the long text is not squeezed into the label column.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(chkUpdateFile, gridBagConstraints);

        addButton("Save", 'S', 1, GridBagConstraints.EAST, true);
        addButton("Cancel", 'C', 2, GridBagConstraints.WEST, false);

        // Sizes the dialog to its rows before the first showing.
        pack();
    }
}
