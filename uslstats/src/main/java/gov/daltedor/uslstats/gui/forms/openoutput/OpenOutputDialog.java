package gov.daltedor.uslstats.gui.forms.openoutput;

import gov.daltedor.uslstats.gui.forms.Interface;
import gov.daltedor.uslstats.io.DataFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog used to allow the user to specify which output files
 * should be loaded when opening a dat file which may have
 * respective output already existing.
 */
public class OpenOutputDialog extends JDialog {
    /**
     * Flag identifying if any of the files specified to be
     * shown should actually be shown.
     */
    private boolean displaying;

    /**
     * Panels used for holding check boxes for determining which
     * files to show.
     */
    private Vector<OpenOutputPanel> panels;

    /**
     * Button used to cancel displaying the specified data files.
     */
    private JButton btnCancel;

    /**
     * Button used to display the specified data files.
     */
    private JButton btnOpen;

    /**
     * Panel used for containing multiple panels each of
     * which are used for specifying which output should be
     * shown to the user for each respective data file.
     */
    private JPanel panelFiles;

    /**
     * Scrollable pane used to show the buttons for multiple
     * dialog panels.
     */
    private JScrollPane scrollFiles;

    /**
     * Standard dialog constructor that sets up the respective
     * modal dialog and initializes all Swing components.
     */
    public OpenOutputDialog() {
        super((JFrame) null, true);

        initComponents();
        // panels is created after initComponents; setDataFiles must be called before
        // updateOKStatus or getOutputGroups is useful.
        panels = new Vector<>();
    }

    /**
     * Retrieves the list of all of the respective panels
     * used to display to the user the output for each data file.
     * @return  Vector of output panels.
     */
    public Vector<OpenOutputPanel> getOutputGroups() {
        return panels;
    }

    /**
     * Determines if any of the output is actually to be displayed,
     * based on if the "Open Selected ... " button is enabled.
     * @return  True if output is to be displayed, false otherwise.
     */
    public boolean isOutputAvailable() {
        return btnOpen.isEnabled();
    }

    /**
     * Identifies if the user clicked to display the files
     * or not.
     * @return True if the file will be displayed, false otherwise.
     */
    public boolean isDisplaying() {
        return displaying;
    }

    /**
     * Sets the specific data files that are considered and may
     * have respective output to display.
     * @param data  Array of data files.
     */
    public void setDataFiles(DataFile[] data) {
        GridBagConstraints gbc = new GridBagConstraints();
        // The 50 pixels are padding for the button row and window decoration above the panel
        // heights.
        int height = btnCancel.getPreferredSize().height + 50;
        GridBagLayout layout = (GridBagLayout)panelFiles.getLayout();

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        // Calling again replaces all previous panels instead of appending.
        if (!panels.isEmpty()) panels.clear();
        panelFiles.removeAll();

        for (DataFile dFile : data) {
            // Null entries are skipped, so panels may hold fewer entries than data.
            if (dFile != null) {
                OpenOutputPanel panel = new OpenOutputPanel(this, dFile);

                panels.add(panel);
                panelFiles.add(panel, gbc);
            }
        }

        if (!panels.isEmpty()) {
            // The height fits at most three panels; more scroll. E.g. a 30-pixel button and four
            // 100-pixel panels give 80 + 110*3 = 410.
            height += (panels.firstElement().getPreferredSize().height + 10)
                    * Math.min(3, panels.size());
            gbc.weighty = 1.0;
            // Only the last panel takes spare vertical space so the rest stay at the top.
            layout.setConstraints(panels.lastElement(), gbc);
            updateOKStatus();
            // With no non-null files the size and Open button state are left unchanged.
            setSize(600, height);
        }
    }

    /**
     * Forces the Javapeno GUI to center its dialogs whenever
     * they appear.
     * @param visible   True if the dialog should be made visible
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            setLocationRelativeTo(Interface.getInstance());
        }

        super.setVisible(visible);
    }

    /**
     * Checks if any of the dat files can be displayed to the user.
     * This requires that at least 1 panel is checked and has valid
     * output to be displayed.
     */
    public void updateOKStatus() {
        boolean enable = false;

        for (OpenOutputPanel panel : panels) {
            // Open is enabled only if some panel has at least one existing output and passes
            // isStatusOK.
            if (panel.isStatusOK() && panel.isAnyoneHome()) {
                enable = true;
                break;
            }
        }

        btnOpen.setEnabled(enable);
    }

    /**
     * Initializes all necessary UI Components within the dialog.
     */
    private void initComponents() {
        scrollFiles = new JScrollPane();
        panelFiles = new JPanel();
        btnOpen = new JButton();
        btnCancel = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Found Related Output");
        getContentPane().setLayout(new GridBagLayout());

        panelFiles.setLayout(new GridBagLayout());

        scrollFiles.setViewportView(panelFiles);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(scrollFiles, gridBagConstraints);

        btnOpen.setText("Open Selected Output");
        // Open starts disabled until setDataFiles finds usable output.
        btnOpen.setEnabled(false);
        btnOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOpenActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(btnOpen, gridBagConstraints);

        btnCancel.setText("Do Not Open Output");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(btnCancel, gridBagConstraints);

        pack();
    }

    /**
     * Signifies the user wishes to display any of the files
     * that they specified.
     * @param evt   Action causing the event.
     */
    private void btnOpenActionPerformed(ActionEvent evt) {
        displaying = true;
        // Open is disabled on close, so isOutputAvailable reads false afterward whichever button
        // was pressed.
        btnOpen.setEnabled(false);
        dispose();
        setVisible(false);
    }

    /**
     * Signifies the user does not wish to display any of the
     * output files requested.
     * @param evt   Action causing the event.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        displaying = false;
        btnOpen.setEnabled(false);
        dispose();
        setVisible(false);
    }
}
