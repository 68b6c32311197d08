// Stand-in for the plotting program that USLSTATS loads at run time (View Plots); it is not that
// program. It lists each plot file's title and datasets instead of drawing them. See README.md.
package org.ornl.javapeno;

import java.awt.BorderLayout;
import java.awt.Container;
import java.net.URL;

import javax.swing.JPanel;

import org.ornl.io.FileHandler;
import org.ornl.javapeno.applet.JpenoApplet;

/**
 * The panel the program shows as its Plots tab; it holds the applet.
 */
public class javapeno extends JPanel {

    private JpenoApplet applet;

    public javapeno() {
        super(new BorderLayout());
    }

    public JpenoApplet getJpenoApplet() {
        return applet;
    }

    /**
     * Builds the applet inside this panel and opens the files; the caller adds this panel to its
     * container itself, so the container, title and flag are not used.
     */
    public void addAppletToContainer(Container container, String title, URL[] files, boolean show) {
        applet = new JpenoApplet();
        add(applet, BorderLayout.CENTER);
        for (URL file : files) {
            new FileHandler()._openplot(file, applet);
        }
    }
}
