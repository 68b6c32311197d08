package gov.daltedor.uslstats.gui.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

/**
 * Creates a new window for displaying a loading progress bar and dynamic text
 * used in the splash screen for startup.
 *
 */
public class SplashScreen extends JFrame {
    /**
     * Editor panel used for displaying text to the user
     * during loading.
     */
    private JEditorPane editorSplash;

    /**
     * Progress bar showing how far the loading process has progressed.
     */
    private JProgressBar progressLoaded;

    /**
     * Scrolling pane that contains the text panel to support large amounts
     * of text.
     */
    private JScrollPane scrollSplash;

    /**
     * Basic constructor that sets the title of the frame
     * and initializes UI components.
     * @param title     Title that shows on the window decoration
     */
    public SplashScreen(String title) {
        // The frame must exist before its components can be added; initComponents packs, then
        // initScreen overrides that packed size with a screen-relative one.
        super(title);
        initComponents();
        initScreen();
    }

    /**
     * Updates the progress bar to the integer percentage
     * @param percent   Integer percent (0-100) to set the progress bar
     */
    public void setProgress(int percent) {
        // The value is not range checked here; JProgressBar's default model clamps it to 0..100.
        progressLoaded.setValue(percent);
        progressLoaded.setString(percent + "%");
    }

    /**
     * Updates the progress bar to the integer percentage and displays
     * text to the user.
     * @param percent   Integer percent (0-100) to set the progress bar
     * @param splashText Text to show on edit panel in the middle
     */
    public void setProgress(int percent, String splashText) {
        setProgress(percent, percent + "%", splashText);
    }

    /**
     * Updates the progress bar to the integer percentage and displays
     * text to the user on both the progress bar and the text panel.
     * @param percent   Integer percent (0-100) to set the progress bar
     * @param progressString Text to show on the progress bar
     * @param splashText Text to show on edit panel in the middle
     */
    public void setProgress(int percent, String progressString,
                            String splashText) {
        progressLoaded.setValue(percent);
        progressLoaded.setString(progressString);
        // splashText is inserted as HTML unescaped, so markup in it is rendered rather than shown
        // literally.
        editorSplash.setText(String.format("%s%s%s",
                "<html><body style=\"text-align: center;\">" +
                        "<h3>", splashText, "<h3></body></html>"));
    }

    /**
     * Sets the progress bar to be in indeterminate mode or not.
     * @param ind   True sets the progress bar to an indeterminate state, false
     *              sets back to determinate.
     */
    public void setIndeterminate(boolean ind) {
        progressLoaded.setIndeterminate(ind);
    }

    /**
     * Initializes UI components within the splash screen window.
     */
    private void initComponents() {
        scrollSplash = new JScrollPane();
        editorSplash = new JEditorPane();
        progressLoaded = new JProgressBar();

        setResizable(false);

        // The content type must be set before any setText call so the text is parsed as HTML.
        editorSplash.setContentType("text/html");
        editorSplash.setEditable(false);
        scrollSplash.setViewportView(editorSplash);

        getContentPane().add(scrollSplash, BorderLayout.CENTER);

        // Without string painting, the percent text set in setProgress would never be drawn.
        progressLoaded.setStringPainted(true);
        getContentPane().add(progressLoaded, BorderLayout.SOUTH);

        pack();
    }

    /**
     * Initializes the overall splash screen.
     */
    private void initScreen() {
        // Size and position are derived from the primary screen; on a 1920x1080 screen the window
        // is 480x270 at (768, 432).
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

        editorSplash.setForeground(new Color(158, 0, 0));
        editorSplash.setBackground(new Color(255, 239, 213));

        setSize(screen.width / 4, screen.height / 4);
        // Placing the corner at 40% of each dimension with a quarter-size window leaves it roughly
        // centered.
        setLocation((screen.width * 4) / 10, (screen.height * 4) / 10);
    }
}
