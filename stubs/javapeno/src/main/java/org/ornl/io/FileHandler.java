// Stand-in for the plotting program that USLSTATS loads at run time (View Plots); it is not that
// program. It lists each plot file's title and datasets instead of drawing them. See README.md.
package org.ornl.io;

import java.io.IOException;
import java.net.URL;

import org.ornl.javapeno.applet.JpenoApplet;

/**
 * Opens plot files in the applet.
 */
public class FileHandler {

    public FileHandler() {
    }

    public void _openplot(URL url, JpenoApplet applet) {
        try {
            applet.open(url);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + url + ": " + e, e);
        }
    }
}
