/*
 * Drives the whole program through its window, as a user would. The class setup writes the
 * configuration file in the user's home, starts the program once in this JVM and waits for its
 * window, and all tests share that window. Before each test, all file tabs are removed and the
 * exception dialog is hidden. Each test writes inputs into a fresh temporary folder, acts through
 * menu items and dialogs, and checks tab titles, view lists, plot text and the files written
 * beside the input. Some tests start a second JVM with the same class path and home to check the
 * command line.
 */
package gov.daltedor.uslstats;

import static gov.daltedor.uslstats.Gui.all;
import static gov.daltedor.uslstats.Gui.button;
import static gov.daltedor.uslstats.Gui.choose;
import static gov.daltedor.uslstats.Gui.chooseFiles;
import static gov.daltedor.uslstats.Gui.click;
import static gov.daltedor.uslstats.Gui.dialog;
import static gov.daltedor.uslstats.Gui.edt;
import static gov.daltedor.uslstats.Gui.files;
import static gov.daltedor.uslstats.Gui.menu;
import static gov.daltedor.uslstats.Gui.titles;
import static gov.daltedor.uslstats.Gui.views;
import static gov.daltedor.uslstats.Gui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.daltedor.gui.forms.ExceptionDialog;
import gov.daltedor.uslstats.gui.forms.Interface;
import gov.daltedor.uslstats.gui.manager.TabManager;
import gov.daltedor.uslstats.io.DataFile;
import gov.daltedor.uslstats.util.Configuration;
import gov.daltedor.uslstats.util.DataFileFilter;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;

/** The program's jobs, run through its window as a user runs them. */
public class InterfaceTest {

    /**
     * Gives each test an empty folder of its own, so output written by an earlier test cannot
     * satisfy a later one.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Supplies the running test's method name, which input puts into each title.
     */
    @Rule
    public TestName name = new TestName();

    static final File HOME = new File(System.getProperty("user.home"));
    /**
     * The program reads this file: the reload and reset tests change it on disk and read it back
     * through saved.
     */
    static final File RC = new File(HOME, ".uslstatsrc");
    /**
     * Made absolute because child processes started by run use the temporary folder as their
     * working directory.
     */
    static final String STUB = new File("../stubs/javapeno/target/javapeno.jar").getAbsolutePath();

    private File dir;

    /**
     * The configuration is written before main, so the program starts with only the stub's
     * location set. This replaces whatever the file in the user's home held before.
     */
    @BeforeClass
    public static void start() throws Exception {
        HOME.mkdirs();
        Files.write(RC.toPath(), ("javapeno_location=" + STUB + "\n").getBytes());
        Uslstats.main(new String[0]);
        // The window is shown some time after main, so the check is repeated by waitFor instead of
        // being made once.
        waitFor("the main window", () -> Interface.getInstance().isShowing());
    }

    @Before
    public void closeAll() throws Exception {
        // The folder is read here rather than in a field initializer, because the rule creates it
        // only once the test starts.
        dir = tmp.getRoot();
        // Tabs and error dialogs left by an earlier test would otherwise show up in this test's
        // title and view checks.
        edt(() -> {
            TabManager.getInstance().removeAll();
            ExceptionDialog.getInstance().setVisible(false);
        });
    }

    /** An input whose title names the test, so its plot is told apart from earlier ones. */
    private File input(String file) throws Exception {
        return Inputs.write(dir, file, Inputs.block(name.getMethodName() + " " + file, ""));
    }

    private static String plots() {
        int index = files().indexOfTab("Plots");
        // Gives an empty string when the Plots tab is not open, so callers can use contains
        // without first checking for the tab; otherwise it gives the text of the tab's first text
        // area.
        return (index < 0) ? "" : all((Container) files().getComponentAt(index), JTextArea.class).get(0).getText();
    }

    private static Process run(File workDir, String... args) throws Exception {
        // Starts the java binary of the running JVM with the same class path and the same
        // user.home, so the child reads the same configuration file as this process.
        List<String> command = new java.util.ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + HOME,
                "-cp", System.getProperty("java.class.path"), Uslstats.class.getName()));
        command.addAll(Arrays.asList(args));
        // Errors are merged into the output stream, so a test reads every message from one stream;
        // the working directory lets relative file arguments resolve inside the temporary folder.
        return new ProcessBuilder(command).directory(workDir).redirectErrorStream(true).start();
    }

    /** Selects a file's tab, as the Analyze and View items work on the selected file. */
    private static void select(String file) throws Exception {
        // Tabs are titled by the file name without its extension, so "run" selects the tab for
        // run.inp.
        edt(() -> files().setSelectedIndex(files().indexOfTab(file)));
    }

    private void open(File... inputs) throws Exception {
        choose("Open...");
        chooseFiles(inputs);
    }

    @Test
    public void quietRunWritesTheReportsBesideTheInput() throws Exception {
        input("run.inp");
        // One existing input and one missing input, to show that a missing file is reported but
        // does not stop the run or change the exit code.
        Process process = run(dir, "-q", "run.inp", "missing.inp");
        // All output is read before waitFor, so the child cannot block on a full output pipe while
        // this thread waits for it to exit.
        String log = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        assertTrue(log, log.contains("Error: " + new File(dir, "missing.inp").getAbsolutePath() + " does not exist"));

        // The reports are named after the input and written beside it, with the HTML report and
        // its stylesheet in a run.htmd folder.
        String out = Inputs.read(new File(dir, "run.out"));
        assertTrue(out.contains(Inputs.USL1));
        assertTrue(out.contains(Inputs.USL2));
        assertTrue(out.contains("USL-1:    0.9437      N/A"));
        assertTrue(Inputs.read(new File(dir, "run.plt")).startsWith("titletext:quietRunWritesTheReportsBesideTheInput run.inp"));
        assertTrue(Inputs.read(new File(dir, "run.htmd/run.html")).contains("run.css"));
        assertTrue(new File(dir, "run.htmd/run.css").exists());
    }

    @Test
    public void startWithAnalyzeOpensTheOutputTheOptionsAskFor() throws Exception {
        Uslstats.main(new String[] { "-a", input("run.inp").getPath() });
        // The view list must match exactly: the input, the .out report and the HTML report, with
        // no .plt view under the starting configuration.
        waitFor("analysis output", () -> views("run").equals(List.of("run.inp", "run.out", "run.html")));
        assertTrue(edt(() -> plots().contains("startWithAnalyzeOpensTheOutputTheOptionsAskFor run.inp")));
        assertTrue(edt(() -> Inputs.read(new File(dir, "run.out")).contains(Inputs.USL1)));
    }

    @Test
    public void secondStartHandsItsFilesToTheRunningWindow() throws Exception {
        input("second.inp");
        // This child process finds the program already running in this JVM.
        Process process = run(dir, "-a", "second.inp");
        assertEquals(0, process.waitFor());
        // The file appears in this JVM's window, which shows that the second start passed it on
        // instead of opening a window of its own.
        waitFor("the handed-over file", () -> views("second").contains("second.out"));
    }

    @Test
    public void openingFilesWithOutputOffersItsViewsAndPlots() throws Exception {
        // The second input is in the plain form and has a title of its own, so its plot can be
        // found apart from the first one.
        File first = input("first.inp"), second = Inputs.write(dir, "second.inp", Inputs.plain(name.getMethodName() + " plain"));
        // Both files are analyzed directly, before they are opened, so that opening them finds
        // existing output and brings up the Found Related Output dialog.
        for (File f : new File[] { first, second }) {
            DataFile data = new DataFile(f);
            data.readData();
            data.analyzeData();
        }
        open(first, second);
        Window found = dialog("Found Related Output");
        edt(() -> {
            for (JCheckBox load : all(found, JCheckBox.class)) {
                // Only the plot boxes are ticked; the view checks below expect the .out and HTML
                // views to open as well.
                if (load.getText().startsWith("Load Plot")) load.doClick();
            }
            button(found, "Open Selected Output").doClick();
        });
        waitFor("both files' views", () -> views("first").equals(List.of("first.inp", "first.out", "first.html"))
                && views("second").equals(List.of("second.inp", "second.out", "second.html")));
        waitFor("both plots", () -> plots().contains(name.getMethodName() + " first.inp") && plots().contains(name.getMethodName() + " plain"));
    }

    @Test
    public void editsMarkTheTabAndSaveWritesThem() throws Exception {
        File run = input("run.inp");
        open(run);
        waitFor("the input tab", () -> views("run").equals(List.of("run.inp")));
        JTextArea area = edt(() -> (JTextArea) TabManager.getInstance().getManager().getInput().getViewport().getView());

        edt(() -> area.insert("' edited\n", 0));
        // Inserting text marks the tab with " *"; undoing the insert brings back the saved text
        // and removes the mark.
        assertEquals(List.of("run.inp *"), edt(() -> views("run")));
        edt(() -> area.getActionMap().get("Undo").actionPerformed(null));
        assertEquals(List.of("run.inp"), edt(() -> views("run")));

        edt(() -> area.insert("' edited\n", 0));
        choose("Save");
        waitFor("the save", () -> views("run").equals(List.of("run.inp")));
        assertTrue(Inputs.read(run).startsWith("' edited\n' block form"));

        edt(() -> area.insert("' copied\n", 0));
        choose("Save As...");
        // The name is given without an extension, and the saved file gets ".inp" added.
        chooseFiles(new File(dir, "copy"));
        File copy = new File(dir, "copy.inp");
        waitFor("the copy", copy::exists);
        // Save As writes the current text, which is the saved file plus the newly inserted line.
        assertEquals("' copied\n" + Inputs.read(run), Inputs.read(copy));
        // After Save As, the window works on the copy: it is the selected file, the only tab is
        // renamed, and the Analyze item names the copy.
        assertEquals(copy, edt(() -> TabManager.getInstance().getSelectedFile()));
        assertEquals(List.of("copy"), edt(() -> titles(files())));
        assertEquals("Analyze copy.inp", menu("Analyze ").getText());

        // Undoing past the save and typing again leaves text that differs from the file.
        edt(() -> area.getActionMap().get("Undo").actionPerformed(null));
        edt(() -> area.insert("x", 0));
        assertEquals(List.of("copy.inp *"), edt(() -> views("copy")));

        // The open-file filter accepts .inp names in any letter case and accepts directories, so
        // the user can browse folders, but rejects report files.
        assertTrue(DataFileFilter.getInstance().accept(new File("RUN.INP")));
        assertTrue(DataFileFilter.getInstance().accept(dir));
        assertFalse(DataFileFilter.getInstance().accept(new File("run.out")));
    }

    @Test
    public void closeAndCloseAll() throws Exception {
        File b = input("b.inp");
        // The inputs are opened in the order a, b, c; the first wait checks only that all three
        // titles are present, not their order.
        open(input("a.inp"), b, input("c.inp"));
        waitFor("three tabs", () -> titles(files()).containsAll(List.of("a", "b", "c")));
        select("a");
        choose("Close");
        waitFor("two tabs", () -> titles(files()).equals(List.of("b", "c")));
        select("c");
        choose("Close");
        waitFor("one tab", () -> titles(files()).equals(List.of("b")));
        // After a and c are closed, b is both the only tab and the file whose data the tab manager
        // holds.
        assertEquals(b, edt(() -> TabManager.getInstance().getData().getLocation()));
        choose("Close All");
        waitFor("no tab", () -> titles(files()).isEmpty());
        // With no tab left, Close is disabled.
        assertFalse(menu("Close").isEnabled());
    }

    @Test
    public void analyzeAsksBeforeOverwritingOutput() throws Exception {
        File run = input("run.inp");
        // An existing run.out makes the open raise the Found Related Output dialog first, and
        // makes Analyze raise the overwrite question later.
        File out = Inputs.write(dir, "run.out", "old output");
        open(run);
        click(button(dialog("Found Related Output"), "Do Not Open Output"));
        waitFor("the input tab", () -> views("run").equals(List.of("run.inp")));

        choose("Analyze run.inp");
        click(button(dialog("Output Already Exists"), "Cancel"));
        // There is no event that shows nothing was written, so the test waits a fixed time and
        // then checks that the old text is still there.
        Thread.sleep(500);
        assertEquals("old output", Inputs.read(out));

        choose("Analyze run.inp");
        click(button(dialog("Output Already Exists"), "Overwrite"));
        waitFor("the new output", () -> views("run").equals(List.of("run.inp", "run.out", "run.html")));
        assertTrue(Inputs.read(out).contains(Inputs.USL1));
        // A progress frame titled after the input stays open after the analysis.
        assertTrue(edt(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> "Analyzing run.inp".equals(f.getTitle()))));

        select("run");
        choose("Analyze run.inp");
        // Rename Input asks for a new input name, then analyzes under it, so reports named after
        // run2 appear beside it.
        click(button(dialog("Output Already Exists"), "Rename Input"));
        chooseFiles(new File(dir, "run2.inp"));
        waitFor("the renamed input's output", () -> views("run2").equals(List.of("run2.inp", "run2.out", "run2.html")));
        assertTrue(new File(dir, "run2.htmd/run2.html").exists());
    }

    @Test
    public void batchOverwritesOrAnalyzesARenamedCopy() throws Exception {
        // Only run.inp has an earlier report, so only its row in the batch dialog needs a choice
        // between overwriting and renaming.
        File out = Inputs.write(dir, "run.out", "old output");
        open(input("run.inp"), input("other.inp"));
        click(button(dialog("Found Related Output"), "Do Not Open Output"));
        waitFor("two tabs", () -> titles(files()).containsAll(List.of("run", "other")));

        choose("Batch Analyze...");
        Window batch = dialog("Batch Analysis");
        // The dialog must open at least at its preferred size, so that none of the per-file
        // controls are cut off.
        assertTrue(edt(() -> batch.getHeight() >= batch.getPreferredSize().height && batch.getWidth() >= batch.getPreferredSize().width));
        edt(() -> {
            // Each file has its own row in the dialog; the row is found through the button labeled
            // with the file name.
            Container runPanel = button(batch, "run.inp").getParent();
            button(runPanel, "Rename").doClick();
            // The text "_b" is added to the input's name, which gives run_b.inp and run_b.out.
            all(runPanel, JTextField.class).get(0).setText("_b");
            button(batch, "Analyze").doClick();
        });
        waitFor("the other file's output", () -> views("other").contains("other.out"));
        assertTrue(Inputs.read(new File(dir, "run_b.out")).contains(Inputs.USL1));
        assertTrue(new File(dir, "run_b.inp").exists());
        // The renamed copy leaves the old report untouched, and no run.plt is written for the
        // original name.
        assertEquals("old output", Inputs.read(out));
        assertFalse(new File(dir, "run.plt").exists());
    }

    @Test
    public void viewMenuTogglesOutputsAndPlots() throws Exception {
        File run = input("run.inp");
        choose("Open and Analyze...");
        chooseFiles(run);
        waitFor("analysis output", () -> views("run").equals(List.of("run.inp", "run.out", "run.html")));

        select("run");
        // Each View item toggles one report for the selected file. The views keep the fixed order
        // of input, .out, .plt and HTML, whichever order they are shown in.
        choose("View .out Output");
        waitFor(".out hidden", () -> views("run").equals(List.of("run.inp", "run.html")));
        choose("View .plt Output");
        waitFor(".plt shown", () -> views("run").equals(List.of("run.inp", "run.plt", "run.html")));
        choose("View HTML Output");
        choose("View .out Output");
        waitFor("html hidden, .out shown", () -> views("run").equals(List.of("run.inp", "run.out", "run.plt")));
        // A view tab closed on its own is shown again by its menu item.
        edt(() -> ((JTabbedPane) files().getSelectedComponent()).remove(1));
        choose("View .out Output");
        waitFor(".out shown again", () -> views("run").equals(List.of("run.inp", "run.out", "run.plt")));

        choose("View Plots");
        waitFor("plots hidden", () -> !titles(files()).contains("Plots"));
        choose("View Plots");
        waitFor("plots shown", () -> titles(files()).contains("Plots"));
        String title = name.getMethodName() + " run.inp";
        // The plot text puts two indented lines after the title, and the test expects both.
        assertTrue(edt(() -> plots().contains(title + "\n    k-eff values\n    k(x)\n")));

        select("run");
        choose("Analyze run.inp");
        click(button(dialog("Output Already Exists"), "Overwrite"));
        waitFor("the plot read again", () -> titles(files()).contains("Plots") && views("run").contains("run.out"));
        // Splitting with limit -1 keeps an empty piece at the end, so the number of pieces minus
        // one counts each occurrence of the title. One occurrence shows that the plot was replaced
        // after the second analysis, not added a second time.
        assertEquals(1, edt(() -> plots().split(title, -1).length - 1).intValue());
    }

    private static Properties saved() throws Exception {
        Properties properties = new Properties();
        // Reads the configuration file from disk, to check what a save or reset actually wrote
        // rather than what is held in memory.
        try (FileInputStream in = new FileInputStream(RC)) {
            properties.load(in);
        }
        return properties;
    }

    private static void updateConfiguration(String port, boolean keepPlt, String button) throws Exception {
        choose("Update Configuration...");
        Window dialog = dialog("Update Configuration");
        edt(() -> {
            all(dialog, JTextField.class).get(0).setText(port);
            // The second check box is always ticked and the third follows keepPlt. The boxes are
            // found by their position among the dialog's check boxes.
            all(dialog, JCheckBox.class).get(1).setSelected(true);
            all(dialog, JCheckBox.class).get(2).setSelected(keepPlt);
            button(dialog, button).doClick();
        });
        waitFor("the dialog to close", () -> !dialog.isShowing());
        // The values are changed after the dialog closes, so a short pause lets that finish before
        // the test reads them.
        Thread.sleep(300);
    }

    @Test
    public void configurationIsUpdatedReloadedAndReset() throws Exception {
        Configuration config = Configuration.getInstance();
        try {
            updateConfiguration("65457", true, "Save");
            assertEquals(65457, config.getServerPort().intValue());
            // The connection succeeds only if the program now accepts connections on the saved
            // port.
            new Socket(InetAddress.getLoopbackAddress(), 65457).close();
            assertEquals("65457", saved().getProperty("server_port"));

            updateConfiguration("1234", true, "Cancel");
            assertEquals(65457, config.getServerPort().intValue());

            // A port that is not a number gives 65456 both in memory and in the saved file.
            updateConfiguration("abc", false, "Save");
            assertEquals(65456, config.getServerPort().intValue());
            assertTrue(config.isShowingPlt());
            assertEquals("65456", saved().getProperty("server_port"));
            assertFalse(saved().containsKey("show_plt"));
            assertEquals(STUB, saved().getProperty("javapeno_location"));

            // The file is replaced with a mix of valid and invalid values. The checks after the
            // reload show which ones are used and which fall back.
            Files.write(RC.toPath(), ("show_html=FALSE\nshow_plt=yes\nshow_output=false\nserver_port=abc\n"
                    + "last_open_directory=/no/such/dir\njavapeno_location=/no/such/javapeno.jar\n").getBytes());
            choose("Reload Configuration File");
            // show_output=false is the value the reload uses, so it is the one to wait on.
            waitFor("the reload", () -> !config.isShowingOut());
            assertTrue(config.isShowingHtml());
            assertFalse(config.isShowingPlt());
            assertEquals(65456, config.getServerPort().intValue());
            // A last directory that does not exist is replaced by the user's home.
            assertEquals(HOME.getAbsoluteFile(), config.getLastOpenDirectory());
            assertTrue(config.getJavapenoLocation().getPath().endsWith("javapeno.jar"));
            assertFalse(config.getJavapenoLocation().getPath().startsWith("/no/such"));

            choose("Reset Configuration File");
            click(button(dialog("Reset Configuration File"), "Yes"));
            waitFor("the reset", () -> config.isShowingOut());
            assertEquals("true", saved().getProperty("show_output"));
            // Reset writes show_output as true and replaces the stub location with another one.
            assertFalse(saved().getProperty("javapeno_location").equals(STUB));
        } finally {
            // The stub location is always written back, so that the remaining tests, and any
            // program started later, still find the stub.
            edt(() -> {
                try {
                    config.setJavapenoLocation(STUB);
                    config.writeToDisk(null);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Test
    public void unreadableFileIsListedInTheExceptionDialog() throws Exception {
        File missing = new File(dir, "missing.inp");
        // A missing file named on the command line produces no report; it is listed in the
        // exception dialog.
        Uslstats.main(new String[] { missing.getPath() });
        Window dialog = dialog("Exceptions");
        // The entry carries today's date in the default date format, which is how the test checks
        // that the entry belongs to this run.
        String day = DateFormat.getDateInstance().format(new Date());
        waitFor("the error", () -> {
            String text = all(dialog, JTextArea.class).get(0).getText();
            return text.contains("java.lang.Exception: Error loading " + missing) && text.contains(day);
        });
    }
}
