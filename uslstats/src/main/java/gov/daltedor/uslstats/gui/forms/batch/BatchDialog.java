package gov.daltedor.uslstats.gui.forms.batch;

import gov.daltedor.uslstats.gui.forms.Interface;
import gov.daltedor.uslstats.io.DataFile;
import gov.daltedor.uslstats.util.Utilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A new dialog box used for analyzing multiple dat files at once,
 * potentially cancelling the action.
 */
public class BatchDialog extends JDialog {
    /**
     * Flag noting if the batch should be analyzed.
     */
    private boolean analyzing;

    /**
     * List of files to be analyzed as part of the batch.
     */
    private DataFile data[];

    /**
     * Groups of panels for each data file to notate if it
     * should be analyzed (and how) when starting a batch process.
     */
    private Vector<BatchPanel> panels;

    /**
     * Button used to notify the user they wish to proceed analyzing
     * all the corresponding data files.
     */
    private JButton btnAnalyze;

    /**
     * Button used to notify the user they wish to cancel out of
     * the batch processing.
     */
    private JButton btnCancel;

    /**
     * Panel used to store all of the respective batch
     * control and option panels for each data file.
     */
    private JPanel panelData;

    /**
     * Scrollable pane used to store all of the respective
     * batch control and option panels (more than will fit in the dialog).
     */
    private JScrollPane scrollData;

    /**
     * Default constructor that instantiates and initializes
     * all of the UI components.
     * @param data  Array of data files to be analyzed.
     */
    public BatchDialog(DataFile[] data) {
        // A null owner with modal true blocks the caller in setVisible(true) until the dialog
        // closes, so isAnalyzing and getSelectedFiles can be read right after.
        super((JFrame) null, true);

        initComponents();
        initDialog(data);
    }

    /**
     * Gathers the list of data files that are to be analyzed (from
     * the respective individual panels).
     * @return  Array of data files to be analyzed.
     */
    public DataFile[] getSelectedFiles() {
        // Only panels whose check box is still selected are returned, in the original file order;
        // an empty array means nothing was chosen.
        Vector<DataFile> selected = new Vector<>();

        for (BatchPanel panel : panels) {
            if (panel.isAnalyzing()) {
                DataFile dFile = panel.getData();

                // Rename analyzes a copy of the input saved under the new name, so the existing
                // output is left as it is; a copy that cannot be written is reported and skipped.
                if (panel.isRenaming()) {
                    dFile = saveRenamed(dFile, panel.getNewName());
                }
                if (dFile != null) {
                    selected.add(dFile);
                }
            }
        }

        return selected.toArray(new DataFile[selected.size()]);
    }

    /**
     * Saves the input beside itself with the suffix put before its extension, so run.inp with
     * the suffix _b is saved as run_b.inp.
     * @param dFile Data file whose input is saved.
     * @param suffix Suffix added to the name.
     * @return Data file of the saved copy, or null if it could not be written.
     */
    private DataFile saveRenamed(DataFile dFile, String suffix) {
        File file = dFile.getLocation();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File copy = new File(file.getParentFile(), (dot < 0) ? name + suffix
                : name.substring(0, dot) + suffix + name.substring(dot));

        try {
            Utilities.writeFileContents(Utilities.getFileContents(file), copy);
        } catch (Exception e) {
            Utilities.handleException(new Exception("Error writing " + copy + " to disk: " + e));
            return null;
        }

        return new DataFile(copy);
    }

    /**
     * Checks if the batch should be analyzed or not via
     * the action caused by the user.
     * @return  True if the user wishes to analyze the batch,
     * false if they wish to cancel.
     */
    public boolean isAnalyzing() {
        return analyzing;
    }

    /**
     * Overrides JDialog method to center the dialog on the middle
     * of the main GUI.
     * @param visible   True if the window should be visible.
     */
    @Override
    public void setVisible(boolean visible) {
        // The location is set only when showing, so hiding does not move the dialog.
        if (visible) setLocationRelativeTo(Interface.getInstance());
        super.setVisible(visible);
    }

    /**
     * Initializes the UI components within the dialog.
     */
    private void initComponents() {
        scrollData = new JScrollPane();
        panelData = new JPanel();
        btnAnalyze = new JButton();
        btnCancel = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Batch Analysis");
        getContentPane().setLayout(new GridBagLayout());

        panelData.setLayout(new GridBagLayout());

        scrollData.setViewportView(panelData);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(scrollData, gridBagConstraints);

        btnAnalyze.setText("Analyze");
        btnAnalyze.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAnalyzeActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(btnAnalyze, gridBagConstraints);

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(btnCancel, gridBagConstraints);

        pack();
    }

    /**
     * Action done when the user clicks the "Analyze" button,
     * signifying the batch should be processed.
     * @param evt   Action triggering button press.
     */
    private void btnAnalyzeActionPerformed(ActionEvent evt) {
        // The flag is set before dispose so a caller resumed by the modal close sees the final
        // answer.
        analyzing = true;
        dispose();
        setVisible(false);
    }

    /**
     * Action done when the user clicks the "Cancel" button,
     * signifying the batch processing should be cancelled.
     * @param evt   Action triggering button press.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        // Closing with the window button also disposes, leaving analyzing at its default false,
        // the same as Cancel.
        analyzing = false;
        dispose();
        setVisible(false);
    }

    /**
     * Creates the respective data panels for each data file
     * specified within the batch.
     * @param data  Array of data files to be analyzed.
     */
    private void initDialog(DataFile[] data) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        panels = new Vector<>();
        this.data = data;

        // All but the last file get zero vertical weight so they stay packed at the top.
        for (int index = 0; index < data.length - 1; index++) {
            BatchPanel panel = new BatchPanel(data[index]);

            panels.add(panel);
            panelData.add(panel, gbc);
        }

        // The last panel takes the spare vertical space; this assumes data has at least one
        // element, otherwise the index is -1 and throws.
        BatchPanel panel = new BatchPanel(data[data.length - 1]);
        gbc.weighty = 1.0;

        panels.add(panel);
        panelData.add(panel, gbc);
        pack();
    }
}
