package gov.daltedor.uslstats.gui.forms;

import gov.daltedor.uslstats.gui.forms.batch.BatchDialog;
import gov.daltedor.uslstats.gui.manager.EditManager;
import gov.daltedor.uslstats.gui.manager.FileManager;
import gov.daltedor.uslstats.gui.manager.TabManager;
import gov.daltedor.uslstats.io.DataFile;
import gov.daltedor.uslstats.util.Configuration;
import gov.daltedor.uslstats.util.Constants;
import gov.daltedor.uslstats.util.DataFileFilter;
import gov.daltedor.uslstats.util.Utilities;
import gov.daltedor.uslstats.worker.AnalyzeWorker;
import gov.daltedor.uslstats.worker.OpenFileWorker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Main graphical user interface for USLSTATS.
 */
public class Interface extends JFrame {
    private boolean openAnalyze;
    private TabManager manager;
    private JFileChooser odfc, sdfc;
    private Configuration config;
    private ConfigurationDialog configDialog;
    private static Interface me;
    private JMenuItem actionAnalyze;
    private JMenuItem actionBatch;
    private JMenuBar barMenu;
    private JMenuItem fileClose;
    private JMenuItem fileCloseAll;
    private JMenuItem fileExit;
    private JMenuItem fileOpen;
    private JMenuItem fileOpenAnalyze;
    private JMenuItem fileReload;
    private JMenuItem fileReset;
    private JMenuItem fileSave;
    private JMenuItem fileSaveAs;
    private JMenuItem fileUpdate;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JMenu menuAction;
    private JMenu menuConfiguration;
    private JMenu menuFile;
    private JMenu menuOptions;
    private JMenu menuView;
    private JCheckBoxMenuItem optionsHtml;
    private JCheckBoxMenuItem optionsOut;
    private JCheckBoxMenuItem optionsPlt;
    private JTabbedPane paneData;
    private JCheckBoxMenuItem viewHtml;
    private JCheckBoxMenuItem viewOut;
    private JCheckBoxMenuItem viewPlots;
    private JCheckBoxMenuItem viewPlt;

    /**
     * Creates new form Interface
     */
    private Interface() {
        initComponents();
        initInterface();

        // The title set in initComponents is replaced here, so this version string is what the
        // frame shows.
        setTitle("USLSTATS 1.0.16.16");
    }

    /**
     * Returns the overall instance of the main interface.
     *
     * @return Single instance of the interface.
     */
    public static Interface getInstance() {
        // Lazily creates the single frame; the constructor is private so this is the only way to
        // obtain it. The check is not synchronized, so calls are expected on the event dispatch
        // thread.
        if (me == null) {
            me = new Interface();
        }

        return me;
    }

    /**
     * Enables/disables the action menu buttons.
     *
     * @param enable If the buttons should be enabled
     */
    public void enableActions(boolean enable) {
        actionBatch.setEnabled(enable);
        actionAnalyze.setEnabled(enable);
    }

    /**
     * Enables/disables the file close menu buttons.
     *
     * @param enable If the buttons should be enabled
     */
    public void enableClose(boolean enable) {
        fileClose.setEnabled(enable);
        fileCloseAll.setEnabled(enable);
    }

    /**
     * Enables/disables the file save menu buttons.
     *
     * @param enable If the buttons should be enabled
     */
    public void enableSave(boolean enable) {
        fileSave.setEnabled(enable);
        fileSaveAs.setEnabled(enable);
    }

    /**
     * Enables/disables the view plots button.
     *
     * @param enable If the button should be enabled
     */
    public void enableViewPlots(boolean enable) {
        viewPlots.setEnabled(enable);
    }

    /**
     * Enables/disables the view menu buttons.
     *
     * @param enable If the buttons should be enabled
     */
    public void enableViews(boolean enable) {
        viewPlt.setEnabled(enable);
        viewOut.setEnabled(enable);
        viewHtml.setEnabled(enable);
        viewPlots.setEnabled(enable);
    }

    /**
     * Returns the out options menu button.
     *
     * @return Out options menu button.
     */
    public JCheckBoxMenuItem getOptionsOut() {
        return optionsOut;
    }

    /**
     * Returns the plt options menu button.
     *
     * @return Plt options menu button.
     */
    public JCheckBoxMenuItem getOptionsPlt() {
        return optionsPlt;
    }

    /**
     * Returns the html options menu button.
     *
     * @return Html options menu button.
     */
    public JCheckBoxMenuItem getOptionsHtml() {
        return optionsHtml;
    }

    /**
     * Opens the given files in the GUI.
     *
     * @param files Files to open.
     */
    public void openFiles(File[] files) {
        // A null or empty selection starts no worker.
        if ((files != null) && (files.length > 0)) {
            // openAnalyze is passed by value, so later changes to the field do not affect a worker
            // already created.
            OpenFileWorker worker = new OpenFileWorker(files, openAnalyze);
            worker.execute();
        }
        // The flag serves one open only, whether it came from the menu or a start's "-a".
        openAnalyze = false;
    }

    /**
     * Sets the text of the Analyze menu item.
     *
     * @param file File currently in focus.
     */
    public void setActionAnalyzeText(File file) {
        if (file != null) {
            actionAnalyze.setText("Analyze " + file.getName());
        } else {
            actionAnalyze.setText("Analyze");
        }
    }

    /**
     * Sets whether to open files as is or also run analysis.
     *
     * @param openAnalyze Whether to run analysis.
     */
    public void setOpenAnalyze(boolean openAnalyze) {
        this.openAnalyze = openAnalyze;
    }

    /**
     * Sets whether to show the HTML output.
     *
     * @param selected If the HTML output should be shown.
     */
    public void setViewHtmlSelected(boolean selected) {
        viewHtml.setSelected(selected);
    }

    /**
     * Sets whether to show the text output.
     *
     * @param selected If the text output should be shown.
     */
    public void setViewOutSelected(boolean selected) {
        viewOut.setSelected(selected);
    }

    /**
     * Sets whether to show the plt output.
     *
     * @param selected If the plt output should be shown.
     */
    public void setViewPltSelected(boolean selected) {
        viewPlt.setSelected(selected);
    }

    /**
     * Sets whether to show the plots.
     *
     * @param selected If the plots should be shown.
     */
    public void setViewPlotsSelected(boolean selected) {
        viewPlots.setSelected(selected);
    }

    /**
     * Initializes the components.
     */
    private void initComponents() {
        paneData = new JTabbedPane();
        barMenu = new JMenuBar();
        menuFile = new JMenu();
        fileOpen = new JMenuItem();
        fileOpenAnalyze = new JMenuItem();
        fileClose = new JMenuItem();
        fileCloseAll = new JMenuItem();
        jSeparator1 = new JSeparator();
        menuConfiguration = new JMenu();
        fileUpdate = new JMenuItem();
        fileReload = new JMenuItem();
        fileReset = new JMenuItem();
        jSeparator2 = new JSeparator();
        fileSave = new JMenuItem();
        fileSaveAs = new JMenuItem();
        jSeparator3 = new JSeparator();
        fileExit = new JMenuItem();
        menuAction = new JMenu();
        actionAnalyze = new JMenuItem();
        actionBatch = new JMenuItem();
        menuView = new JMenu();
        viewPlots = new JCheckBoxMenuItem();
        viewOut = new JCheckBoxMenuItem();
        viewPlt = new JCheckBoxMenuItem();
        viewHtml = new JCheckBoxMenuItem();
        menuOptions = new JMenu();
        optionsOut = new JCheckBoxMenuItem();
        optionsPlt = new JCheckBoxMenuItem();
        optionsHtml = new JCheckBoxMenuItem();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("USLSTATS - Oak Ridge National Laboratory");

        paneData.setFocusable(false);
        getContentPane().add(paneData, BorderLayout.CENTER);

        menuFile.setText("File");

        fileOpen.setText("Open...");
        fileOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileOpenActionPerformed(evt);
            }
        });

        menuFile.add(fileOpen);

        fileOpenAnalyze.setText("Open and Analyze...");
        fileOpenAnalyze.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileOpenAnalyzeActionPerformed(evt);
            }
        });

        menuFile.add(fileOpenAnalyze);

        fileClose.setText("Close");
        fileClose.setEnabled(false);
        fileClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileCloseActionPerformed(evt);
            }
        });

        menuFile.add(fileClose);

        fileCloseAll.setText("Close All");
        fileCloseAll.setEnabled(false);
        fileCloseAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileCloseAllActionPerformed(evt);
            }
        });

        menuFile.add(fileCloseAll);
        menuFile.add(jSeparator1);

        menuConfiguration.setText("Configuration");

        fileUpdate.setText("Update Configuration...");
        fileUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileUpdateActionPerformed(evt);
            }
        });

        menuConfiguration.add(fileUpdate);

        fileReload.setText("Reload Configuration File");
        fileReload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileReloadActionPerformed(evt);
            }
        });

        menuConfiguration.add(fileReload);

        fileReset.setText("Reset Configuration File");
        fileReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileResetActionPerformed(evt);
            }
        });

        menuConfiguration.add(fileReset);

        menuFile.add(menuConfiguration);
        menuFile.add(jSeparator2);

        fileSave.setText("Save");
        fileSave.setEnabled(false);
        fileSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileSaveActionPerformed(evt);
            }
        });

        menuFile.add(fileSave);

        fileSaveAs.setText("Save As...");
        fileSaveAs.setEnabled(false);
        fileSaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileSaveAsActionPerformed(evt);
            }
        });

        menuFile.add(fileSaveAs);
        menuFile.add(jSeparator3);

        fileExit.setText("Exit");
        fileExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileExitActionPerformed(evt);
            }
        });

        menuFile.add(fileExit);

        barMenu.add(menuFile);

        menuAction.setText("Action");

        actionAnalyze.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                actionAnalyzeActionPerformed(evt);
            }
        });

        menuAction.add(actionAnalyze);

        actionBatch.setText("Batch Analyze...");
        actionBatch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                actionBatchActionPerformed(evt);
            }
        });

        menuAction.add(actionBatch);

        barMenu.add(menuAction);

        menuView.setText("View");

        viewPlots.setText("View Plots");
        viewPlots.setEnabled(false);
        viewPlots.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewPlotsActionPerformed(evt);
            }
        });

        menuView.add(viewPlots);

        viewOut.setText("View .out Output");
        viewOut.setEnabled(false);
        viewOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewOutActionPerformed(evt);
            }
        });

        menuView.add(viewOut);

        viewPlt.setText("View .plt Output");
        viewPlt.setEnabled(false);
        viewPlt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewPltActionPerformed(evt);
            }
        });

        menuView.add(viewPlt);

        viewHtml.setText("View HTML Output");
        viewHtml.setEnabled(false);
        viewHtml.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewHtmlActionPerformed(evt);
            }
        });

        menuView.add(viewHtml);

        barMenu.add(menuView);

        menuOptions.setText("Options");

        optionsOut.setText("Show .out Output");
        menuOptions.add(optionsOut);

        optionsPlt.setText("Show .plt Output");
        menuOptions.add(optionsPlt);

        optionsHtml.setText("Show HTML Output");
        menuOptions.add(optionsHtml);

        barMenu.add(menuOptions);

        setJMenuBar(barMenu);

        pack();
    }

    /**
     * Open menu click.
     *
     * @param evt Event.
     */
    private void fileOpenActionPerformed(ActionEvent evt) {
        if (odfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            openFiles(odfc.getSelectedFiles());
        }

        // Reset after every open, approved or cancelled, so "Open and Analyze" only affects the
        // one dialog it triggers; the worker has already captured the flag by value.
        openAnalyze = false;
    }

    /**
     * Open and Analyze menu click.
     *
     * @param evt Event.
     */
    private void fileOpenAnalyzeActionPerformed(ActionEvent evt) {
        // The flag must be set before doClick, because fileOpenActionPerformed reads it
        // synchronously inside doClick and clears it afterwards.
        openAnalyze = true;
        fileOpen.doClick();
    }

    /**
     * Close selected menu click.
     *
     * @param evt Event.
     */
    private void fileCloseActionPerformed(ActionEvent evt) {
        manager.removeTab();
    }

    /**
     * Close all menu click.
     *
     * @param evt Event.
     */
    private void fileCloseAllActionPerformed(ActionEvent evt) {
        manager.removeAll();
    }

    /**
     * Update configuration menu click.
     *
     * @param evt Event.
     */
    private void fileUpdateActionPerformed(ActionEvent evt) {
        // The configuration dialog is expected to be modal, so isSaving is read only after the
        // user closes it.
        configDialog.setVisible(true);
        if (configDialog.isSaving()) {
            try {
                config.writeToDisk(configDialog);
            } catch (Exception e) {
                Utilities.handleException(new Exception("Error updating configuration file: " + e));
            }
        }
    }

    /**
     * Reload configuration menu click.
     *
     * @param evt Event.
     */
    private void fileReloadActionPerformed(ActionEvent evt) {
        try {
            config.loadFromDisk();
        } catch (Exception e) {
            Utilities.handleException(new Exception("Error reloading configuration file: " + e));
        }
    }

    /**
     * Reset configuration menu click.
     *
     * @param evt Event.
     */
    private void fileResetActionPerformed(ActionEvent evt) {
        int selected = JOptionPane.showConfirmDialog(
                this,
                "Are you sure you want to reset your configuration file?",
                "Reset Configuration File",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE
        );

        if (selected == JOptionPane.YES_OPTION) {
            try {
                config.reset();
            } catch (Exception e) {
                Utilities.handleException(new Exception("Error resetting configuration file: " + e));
            }
        }
    }

    /**
     * Save menu click.
     *
     * @param evt Event.
     */
    private void fileSaveActionPerformed(ActionEvent evt) {
        FileManager fmgr = manager.getManager();

        if (fmgr != null) {
            File file = fmgr.getData().getLocation();
            // The input pane's viewport view is assumed to be a JTextArea; any other component
            // makes this cast throw ClassCastException.
            JTextArea area = (JTextArea)fmgr.getInput().getViewport().getView();
            EditManager emgr = fmgr.getManager();

            // Nothing is written when the editor holds no unsaved changes; fileSaved is called
            // only after a successful write, so a failed write leaves the dirty state as it was.
            if (emgr.isDirty()) {
                try {
                    Utilities.writeFileContents(area.getText(), file);
                    emgr.fileSaved();
                } catch (Exception e) {
                    Utilities.handleException(new Exception("Error writing " + file + " to disk: " + e));
                }
            }
        }
    }

    /**
     * Save As menu click.
     *
     * @param evt Event.
     */
    private void fileSaveAsActionPerformed(ActionEvent evt) {
        FileManager fmgr = manager.getManager();

        if (fmgr != null) {
            JTextArea area = (JTextArea)fmgr.getInput().getViewport().getView();
            EditManager emgr = fmgr.getManager();

            if (sdfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                File file = sdfc.getSelectedFile();
                // The name is lowercased only for the extension test; an accepted name keeps its
                // original case.
                String name = file.getName().toLowerCase();

                if (!(name.endsWith(Constants.IN_EXTENSION) || name.endsWith(Constants.INP_EXTENSION) ||
                        name.endsWith(Constants.INPUT_EXTENSION) || name.endsWith(Constants.USL_EXTENSION))) {

                    // Keep the name as typed, only the extension check is case-insensitive
                    name = file.getName() + Constants.INP_EXTENSION;
                    // Builds the new path from the parent directory plus the typed name plus
                    // ".inp". For example "run1" in /data becomes /data/run1.inp, while "run1.USL"
                    // is kept unchanged.
                    file = new File(file.getParentFile().getAbsolutePath() +
                            Constants.FILE_SEPARATOR + name);
                }

                // The editor and the tab data are pointed at the new file only once it is written.
                try {
                    Utilities.writeFileContents(area.getText(), file);
                    emgr.setInput(file);
                    manager.setData(new DataFile(file));
                    emgr.fileSaved();
                } catch (Exception e) {
                    Utilities.handleException(new Exception("Error writing " + file + " to disk: " + e));
                }
            }
        }
    }

    /**
     * Exit menu click.
     *
     * @param evt Event.
     */
    private void fileExitActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Analyze menu click.
     *
     * @param evt Event.
     */
    private void actionAnalyzeActionPerformed(ActionEvent evt) {
        FileManager fmgr = manager.getManager();

        if (fmgr != null) {
            DataFile data = fmgr.getData();
            EditManager emgr = fmgr.getManager();

            // Unsaved edits must be saved before analysis runs on the file on disk; choosing No or
            // closing the prompt cancels the analysis instead of running stale input.
            if (emgr.isDirty()) {
                String[] options = { "Yes", "No" };
                int selected = JOptionPane.showOptionDialog(
                        null,
                        "Changes have been made to " + data.getLocation().getName() +
                            "\nSave and continue?",
                        "Run File",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[0]
                );

                if (selected == JOptionPane.YES_OPTION) {
                    // doClick runs the save handler synchronously, so the file is written before
                    // the overwrite check below.
                    fileSave.doClick();
                } else {
                    return;
                }
            }

            // A new dialog is built for each run; setInput resets its choice flags and checks
            // which output files already exist.
            OverwriteDialog dialog = new OverwriteDialog();
            dialog.setInput(data);

            if (dialog.outputExists()) {
                // The dialog is modal, so its choice flags are read only after the user dismisses
                // it.
                dialog.setVisible(true);

                if (dialog.isOverwriting() || dialog.isRenaming()) {
                    if (dialog.isRenaming()) {
                        File file = emgr.getInput();
                        sdfc.setSelectedFile(file);
                        sdfc.setCurrentDirectory(file.getParentFile());
                        // Save As replaces the editor's input File only when the user approves a
                        // name; a cancelled chooser leaves the same object in place, which the
                        // identity check below relies on. It is called directly, since its menu
                        // item is disabled while the input holds no unsaved edits.
                        fileSaveAsActionPerformed(evt);

                        // The input is unchanged when the save dialog was cancelled
                        if (file == emgr.getInput()) {
                            return;
                        } else {
                            // The DataFile passed to the worker must point at the renamed input so
                            // its output names differ from the existing ones.
                            data.setLocation(emgr.getInput());
                        }
                    }
                } else {
                    // Cancel or closing the dialog leaves both flags false, so no analysis runs.
                    return;
                }
            }

            AnalyzeWorker worker = new AnalyzeWorker(new DataFile[] { data });
            worker.execute();
        }
    }

    /**
     * Batch Analyze menu click.
     *
     * @param evt Event.
     */
    private void actionBatchActionPerformed(ActionEvent evt) {
        // Batch analysis needs at least one open file; the dialog may also return an empty
        // selection, which starts no worker.
        DataFile[] selected = manager.getAllData();

        if ((selected != null) && (selected.length > 0)) {
            BatchDialog dialog = new BatchDialog(selected);
            dialog.setVisible(true);

            if (dialog.isAnalyzing()) {
                selected = dialog.getSelectedFiles();

                if ((selected != null) && (selected.length > 0)) {
                    AnalyzeWorker worker = new AnalyzeWorker(selected);
                    worker.execute();
                }
            }
        }
    }

    /**
     * View plots menu click.
     *
     * @param evt Event.
     */
    private void viewPlotsActionPerformed(ActionEvent evt) {
        manager.setPlotsVisible(viewPlots.isSelected());
    }

    /**
     * View .out menu click.
     *
     * @param evt Event.
     */
    private void viewOutActionPerformed(ActionEvent evt) {
        manager.setOutVisible(viewOut.isSelected());
    }

    /**
     * View .plt menu click.
     *
     * @param evt Event.
     */
    private void viewPltActionPerformed(ActionEvent evt) {
        manager.setPltVisible(viewPlt.isSelected());
    }

    /**
     * View HTML menu click.
     *
     * @param evt Event.
     */
    private void viewHtmlActionPerformed(ActionEvent evt) {
        manager.setHtmlVisible(viewHtml.isSelected());
    }

    /**
     * Initializes the file choosers.
     */
    private void initFileChoosers() {
        // Each chooser starts in the directory last used for its purpose, as stored in the
        // configuration.
        odfc = new JFileChooser(config.getLastOpenDirectory());
        sdfc = new JFileChooser(config.getLastSaveDirectory());
        // Only the open chooser allows multiple files; Save As works on a single file.
        odfc.setMultiSelectionEnabled(true);
        odfc.addChoosableFileFilter(DataFileFilter.getInstance());
        sdfc.addChoosableFileFilter(DataFileFilter.getInstance());
    }

    /**
     * Initializes the interface and sets its size and location.
     */
    private void initInterface() {
        // Both singletons are fetched here because initShortcuts, initFileChoosers and every menu
        // handler use these fields.
        config = Configuration.getInstance();
        manager = TabManager.getInstance();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        configDialog = ConfigurationDialog.getInstance();

        // The tab manager must be given the pane before any file is opened, since tabs are added
        // to it.
        manager.setPane(paneData);
        optionsOut.setSelected(config.isShowingOut());
        optionsPlt.setSelected(config.isShowingPlt());
        optionsHtml.setSelected(config.isShowingHtml());

        initShortcuts();
        initFileChoosers();

        // The window takes 70% of the screen in each direction. The horizontal offset of 15%
        // centres it; the vertical offset is 14.5%. On a 1920x1080 screen that gives 1344x756 at
        // (288, 156).
        setSize((int)(screenSize.width * 0.7), (int)(screenSize.height * 0.7));
        setLocation((int)(screenSize.width * 0.15), (int)(screenSize.height * 0.145));
    }

    /**
     * Adds shortcuts to the menu items.
     */
    private void initShortcuts() {
        int mask;

        // Mac uses the Command key for menu shortcuts; other platforms use Control.
        if (Constants.OS == Constants.OS_TYPES.MAC) {
            mask = KeyEvent.META_MASK;
        } else {
            mask = KeyEvent.CTRL_MASK;
        }

        fileOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, mask));
        fileOpenAnalyze.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, mask | KeyEvent.SHIFT_MASK));
        fileClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, mask));
        fileCloseAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, mask | KeyEvent.SHIFT_MASK));
        fileUpdate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, mask));
        fileReload.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, mask));
        fileReset.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, mask | KeyEvent.SHIFT_MASK));
        fileSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, mask));
        fileSaveAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, mask | KeyEvent.SHIFT_MASK));
        // Analyze uses Shift with the modifier, while Batch Analyze uses the modifier alone.
        actionAnalyze.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, mask | KeyEvent.SHIFT_MASK));
        actionBatch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, mask));
    }
}
