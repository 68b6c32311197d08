// Stand-in for the plotting program that USLSTATS loads at run time (View Plots); it is not that
// program. It lists each plot file's title and datasets instead of drawing them. See README.md.
package org.ornl.javapeno.applet;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows, for each plot file opened, its title and the names of its datasets.
 */
public class JpenoApplet extends JPanel {

    private final Map<URL, String> plots = new LinkedHashMap<URL, String>();
    private final JTextArea area = new JTextArea();

    public JpenoApplet() {
        super(new BorderLayout());
        area.setEditable(false);
        add(new JScrollPane(area), BorderLayout.CENTER);
    }

    /**
     * Reads the plot file again when it is shown already.
     *
     * @return true if the file was shown and has been read again, false if it is not shown
     */
    public boolean reloadDataFileIfInFilePane(URL url) throws IOException {
        if (!plots.containsKey(url)) {
            return false;
        }
        open(url);
        return true;
    }

    /**
     * Reads the plot file's titletext: and dataset: lines and shows them.
     */
    public void open(URL url) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
        try {
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                if (line.startsWith("titletext:")) {
                    text.append(line.substring("titletext:".length()).trim()).append('\n');
                } else if (line.startsWith("dataset:")) {
                    text.append("    ").append(line.substring("dataset:".length()).trim()).append('\n');
                }
            }
        } finally {
            br.close();
        }
        plots.put(url, text.toString());

        area.setText("");
        for (String plot : plots.values()) {
            area.append(plot);
        }
    }
}
