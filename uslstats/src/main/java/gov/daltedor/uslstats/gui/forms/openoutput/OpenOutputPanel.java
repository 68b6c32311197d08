package gov.daltedor.uslstats.gui.forms.openoutput;

import gov.daltedor.uslstats.gui.forms.Interface;
import gov.daltedor.uslstats.io.DataFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel used to display if output should be displayed to the user,
 * in what form the output should be displayed, and if the
 * plot should be loaded.
 */
public class OpenOutputPanel extends JPanel {
    /**
     * Data file containing the data for which output may be available.
     */
    private DataFile data;

    /**
     * The respective output window that manages multiple panels.
     */
    private OpenOutputDialog dialog;

    /**
     * Check box that indicates if the HTML summary report
     * should be displayed.
     */
    private JCheckBox chkHtml;

    /**
     * Check box that indicates if the plot file should
     * be loaded into Javapeno.
     */
    private JCheckBox chkLoad;

    /**
     * Check box that indicates if the output file should
     * be displayed as text in a text window.
     */
    private JCheckBox chkOut;

    /**
     * Check box that indicates if the plot file should
     * be displayed as a plot in a plot window.
     */
    private JCheckBox chkPlt;

    /**
     * Constructor that initializes the panel and associates
     * it with the respective data file.
     * @param dialog    Parent dialog managing the panel.
     * @param dFile     Data file containing the data for which
     *                  output may be available.
     */
    public OpenOutputPanel(OpenOutputDialog dialog, DataFile dFile) {
        // Components must exist before setCheckboxStatuses and the border title are applied; the
        // cast relies on the titled border set in initComponents.
        initComponents();

        data = dFile;
        this.dialog = dialog;

        // The dialog reference must be set first, since the check boxes report changes to it.
        setCheckboxStatuses();
        ((TitledBorder)getBorder()).setTitle("Show Output For: " +
                dFile.getLocation().getAbsolutePath());
    }

    /**
     * Accessor for the main data file.
     * @return  Data file used to determine output.
     */
    public DataFile getData() {
        return data;
    }

    /**
     * Identifies if any of the respective output panel
     * components have a selectable option.
     * @return  True if any check boxes are enabled, false otherwise.
     */
    public boolean isAnyoneHome() {
        // A box is enabled only when its output file exists, so this is true when any output file
        // was found.
        return chkOut.isEnabled() || chkPlt.isEnabled() ||
                chkHtml.isEnabled() || chkLoad.isEnabled();
    }

    /**
     * Determines if the panel is in a valid status
     * to be displayed to the user, checking to ensure at
     * least one output file can be shown.
     * @return  True if output files can be displayed,
     *      false otherwise.
     */
    public boolean isStatusOK() {
        // At least one enabled box must be selected; a disabled box offers nothing.
        boolean out = chkOut.isEnabled() && chkOut.isSelected();
        boolean plt = chkPlt.isEnabled() && chkPlt.isSelected();
        boolean html = chkHtml.isEnabled() && chkHtml.isSelected();
        boolean load = chkLoad.isEnabled() && chkLoad.isSelected();
        return out || plt || html || load;
    }

    /**
     * Determines if the user opted to load the plot file
     * into the Javapeno plotting module.
     * @return  True if the plot file should be loaded into the
     * plotting module, false otherwise.
     */
    public boolean loadPlot() {
        // Requiring enabled too ignores a selection left on a box whose file is missing.
        return chkLoad.isEnabled() && chkLoad.isSelected();
    }

    /**
     * Checks to see if the user opted to open the HTML output summary
     * and displays if opted/available.
     * @return  True if the HTML summary should be displayed, false otherwise.
     */
    public boolean openHtml() {
        return chkHtml.isEnabled() && chkHtml.isSelected();
    }

    /**
     * Checks to see if the user opted to open the text output files
     * and displays if opted/available.
     * @return  True if the text output files should be displayed, false
     * otherwise.
     */
    public boolean openOutput() {
        return chkOut.isEnabled() && chkOut.isSelected();
    }

    /**
     * Checks to see if the user opted to open the plot files
     * and displays if opted/available.
     * @return  True if the plot files should be displayed, false otherwise.
     */
    public boolean openPlot() {
        return chkPlt.isEnabled() && chkPlt.isSelected();
    }

    /**
     * Swing method of initializing all UI components within the panel.
     */
    private void initComponents() {
        chkOut = new JCheckBox();
        chkPlt = new JCheckBox();
        chkHtml = new JCheckBox();
        chkLoad = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder(""));
        setLayout(new GridBagLayout());

        chkOut.setMargin(new Insets(0, 0, 0, 0));
        chkOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boxChecked(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(chkOut, gridBagConstraints);

        chkPlt.setMargin(new Insets(0, 0, 0, 0));
        chkPlt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boxChecked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(chkPlt, gridBagConstraints);

        chkHtml.setMargin(new Insets(0, 0, 0, 0));
        chkHtml.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boxChecked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(chkHtml, gridBagConstraints);

        chkLoad.setText("Load Plot into Javapeno");
        chkLoad.setMargin(new Insets(0, 0, 0, 0));
        chkLoad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boxChecked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.25;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(chkLoad, gridBagConstraints);
    }

    /**
     * Method called when an HTML, plot, output or load
     * box is checked by the user.
     * @param evt   Action causing the event.
     */
    private void boxChecked(ActionEvent evt) {
        dialog.updateOKStatus();
    }

    /**
     * Sets the statuses of each individual check box as to whether
     * they can be enabled for user selection. This is based upon
     * if the respective output files exist or not.
     */
    private void setCheckboxStatuses() {
        Interface gui = Interface.getInstance();
        // Each check is made once at construction; files created or removed later are not
        // reflected.
        boolean out = data.getOut().exists();
        boolean plt = data.getPlt().exists();
        boolean html = data.getHtml().exists();

        chkOut.setEnabled(out);
        chkOut.setText(data.getOut().getName());
        // A box is preselected only when its file exists and the matching main window option is
        // selected.
        chkOut.setSelected(out && gui.getOptionsOut().isSelected());

        chkPlt.setEnabled(plt);
        chkPlt.setText(data.getPlt().getName());
        chkPlt.setSelected(plt && gui.getOptionsPlt().isSelected());

        chkHtml.setEnabled(html);
        chkHtml.setText(data.getHtml().getName());
        chkHtml.setSelected(html && gui.getOptionsHtml().isSelected());

        // Loading needs the plot file, so it follows the plot box's availability and initial
        // selection.
        chkLoad.setEnabled(plt);
        chkLoad.setSelected(chkPlt.isSelected());
    }
}
