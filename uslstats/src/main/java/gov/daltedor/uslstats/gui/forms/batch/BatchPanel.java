package gov.daltedor.uslstats.gui.forms.batch;

import gov.daltedor.uslstats.io.DataFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel supporting information regarding a single data file
 * as part of a batch analysis.
 */
public class BatchPanel extends JPanel {
    /**
     * Data file being analyzed within the panel. (For when
     * the panel information is acquired).
     */
    private DataFile dFile;

    /**
     * Check box used to denote whether the respective
     * data file should be analyzed as part of the batch.
     */
    private JCheckBox chkAnalyze;

    /**
     * Group of buttons used for the respective panel to
     * denote what options are available for renaming
     * and replacing output.
     */
    private ButtonGroup groupOptions;

    /**
     * Button used as part of the "options" for the panel.
     * The button determines whether or not the output files
     * should be overwritten if they are found.
     */
    private JRadioButton radioOverwrite;

    /**
     * Button used as part of the "options" for the panel.
     * The button determines whether or not the output files
     * should be renamed with a suffix should existing
     * output files be found for the respective analyzed
     * dat files.
     */
    private JRadioButton radioRename;

    /**
     * Text field used to present the user the suffix
     * that should be added to each new analyzed file.
     */
    private JTextField textRename;

    /**
     * Standard constructor that create a new panel and
     * calls initialization methods.
     * @param dFile Data file to be analyzed as part of the
     *              batch.
     */
    public BatchPanel(DataFile dFile) {
        // initComponents must run first because initPanel writes the file name into chkAnalyze.
        initComponents();
        initPanel(dFile);
    }

    /**
     * Retrieves the respective data file being batched.
     * @return  Data file being batched.
     */
    public DataFile getData() {
        return dFile;
    }

    /**
     * Gets the new suffix entered by the user for the
     * to-be-created output files.
     * @return  Text of the suffix to append to each
     * new output file.
     */
    public String getNewName() {
        // The suffix is returned as typed, even when empty or when renaming is off; callers should
        // check isRenaming.
        return textRename.getText();
    }

    /**
     * Identifies whether the current analysis box is selected,
     * and the file is to be analyzed.
     * @return  True if the analyze check box is selected, false
     * otherwise.
     */
    public boolean isAnalyzing() {
        return chkAnalyze.isSelected();
    }

    /**
     * Checks whether outputs should be overwritten if
     * they exist.
     * @return  True if output files are overwritten if they
     * already exist, false otherwise.
     */
    public boolean isOverwriting() {
        return radioOverwrite.isSelected();
    }

    /**
     * Checks if new outputs should be renamed if there are
     * conflicts with outputs that already exist with the
     * same base name.
     * @return  True if renaming should occur, false otherwise.
     */
    public boolean isRenaming() {
        return radioRename.isSelected();
    }

    /**
     * Sets if the particular file within the batch should
     * be selected for analysis.
     * @param analyzing True if the file within the batch
     *                  should be analyzed.
     */
    public void setAnalyzing(boolean analyzing) {
        chkAnalyze.setSelected(analyzing);
    }

    /**
     * Initializes the panel and all of the UI components within.
     */
    private void initComponents() {
        groupOptions = new ButtonGroup();
        chkAnalyze = new JCheckBox();
        radioOverwrite = new JRadioButton();
        radioRename = new JRadioButton();
        textRename = new JTextField();

        setLayout(new GridBagLayout());

        // Every file starts selected for analysis with Overwrite as the default option.
        chkAnalyze.setSelected(true);
        chkAnalyze.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkAnalyzeActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(chkAnalyze, gridBagConstraints);

        // Grouping makes Overwrite and Rename mutually exclusive, so exactly one of isOverwriting
        // and isRenaming holds.
        groupOptions.add(radioOverwrite);
        radioOverwrite.setSelected(true);
        radioOverwrite.setText("Overwrite");
        radioOverwrite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioOverwriteActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(radioOverwrite, gridBagConstraints);

        groupOptions.add(radioRename);
        radioRename.setText("Rename");
        radioRename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioRenameActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(radioRename, gridBagConstraints);

        // The suffix field starts disabled to match the default Overwrite choice.
        textRename.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(textRename, gridBagConstraints);
    }

    /**
     * Method invoked when the user clicks the "analyze"
     * check box. This will force the panel to activate its
     * individual options when the check box is selected.
     * @param evt   Event calling the method.
     */
    private void chkAnalyzeActionPerformed(ActionEvent evt) {
        // getConstraints returns a copy, so the changed weight only takes effect through
        // setConstraints at the end.
        GridBagLayout layout = (GridBagLayout) getLayout();
        GridBagConstraints gbc = layout.getConstraints(chkAnalyze);
        boolean selected = chkAnalyze.isSelected();

        // When unchecked, the check box takes the full width because the option controls are
        // hidden.
        gbc.weightx = selected ? 0.0 : 1.0;
        textRename.setVisible(selected);
        // The suffix field is enabled only if the file is analyzed and Rename is chosen, keeping
        // the Rename choice across toggles.
        textRename.setEnabled(selected && radioRename.isSelected());

        radioRename.setVisible(selected);
        radioRename.setEnabled(selected);

        radioOverwrite.setVisible(selected);
        radioOverwrite.setEnabled(selected);

        layout.setConstraints(chkAnalyze, gbc);
    }

    /**
     * Method invoked when the user clicks the overwrite
     * radio button. This forces the rename name text to be
     * disabled.
     * @param evt   Event calling the method.
     */
    private void radioOverwriteActionPerformed(ActionEvent evt) {
        textRename.setEnabled(false);
    }

    /**
     * Method invoked when the user clicks the rename
     * radio button. This forces the rename name text field to be
     * enabled for user input.
     * @param evt   Event calling the method.
     */
    private void radioRenameActionPerformed(ActionEvent evt) {
        textRename.setEnabled(true);
    }

    /**
     * Sets the data file that corresponds to the panel's
     * overall options, and adjusts the label to reflect
     * the respective file name.
     * @param dFile Data file this panel maintains
     */
    private void initPanel(DataFile dFile) {
        this.dFile = dFile;
        // dFile and its location must be non-null, or this throws.
        chkAnalyze.setText(dFile.getLocation().getName());
    }
}
