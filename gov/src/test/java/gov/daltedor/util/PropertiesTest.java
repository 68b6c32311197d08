/*
 * Checks that most-recently-used paths are saved to the properties file and loaded back. It also
 * checks that they are shown newest first in menus whose items pass their path to a listener, that
 * a given pattern filters them by extension, and that the list is capped at 25 entries.
 */
package gov.daltedor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gov.daltedor.menu.F71MRUListener;
import gov.daltedor.menu.MiniArpMRUListener;
import gov.daltedor.menu.MostRecentlyUsed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recentFilesAreSavedAndShownNewestFirst() throws Exception {
        String path = new File(tmp.getRoot(), "recent.xml").getPath();
        Properties properties = Properties.loadPropertiesFile(path);
        properties.addMRUFilePath(Constants.MRU_PROPERTY_NAME, "/data/one.inp");
        properties.addMRUFilePath(Constants.MRU_PROPERTY_NAME, "/data/two.f71");
        // Adding a path already listed moves it rather than duplicating it, so the stored order,
        // oldest first, becomes two.f71 then one.inp.
        properties.addMRUFilePath(Constants.MRU_PROPERTY_NAME, "/data/one.inp");

        Properties loaded = Properties.loadPropertiesFile(path);
        assertArrayEquals(new String[] { "/data/two.f71", "/data/one.inp" },
                loaded.getMRUFilePaths(Constants.MRU_PROPERTY_NAME));

        final List<String> opened = new ArrayList<String>();
        JMenu all = new JMenu("Recent");
        MostRecentlyUsed.reloadFileList(all, loaded, new MiniArpMRUListener(p -> opened.add("model " + p)), null);
        assertEquals(2, all.getItemCount());
        // The menu reverses the stored order, putting the newest path at the top.
        assertEquals("/data/one.inp", all.getItem(0).getText());

        JMenu f71 = new JMenu("Recent F71");
        // The F71 pattern keeps only the .f71 path, while the null pattern above keeps every path.
        MostRecentlyUsed.reloadFileList(f71, loaded, new F71MRUListener(p -> opened.add("f71 " + p)), Constants.FILE_EXTENSION_REGEX_F71);
        assertEquals(1, f71.getItemCount());

        ((JMenuItem) all.getItem(1)).doClick();
        f71.getItem(0).doClick();
        assertEquals(List.of("model /data/two.f71", "f71 /data/two.f71"), opened);

        // The list keeps the newest 25 entries.
        for (int i = 1; i <= 30; i++) {
            // With the two earlier paths plus thirty new ones there are 32, so the oldest seven go
            // and 6.inp to 30.inp remain.
            loaded.addMRUFilePath(Constants.MRU_PROPERTY_NAME, "/data/" + i + ".inp");
        }
        String[] newest = loaded.getMRUFilePaths(Constants.MRU_PROPERTY_NAME);
        assertEquals(List.of(25, "/data/6.inp"), List.of(newest.length, newest[0]));
        // Re-adding an entry of the full list moves it to the end and drops nothing else.
        loaded.addMRUFilePath(Constants.MRU_PROPERTY_NAME, "/data/10.inp");
        newest = loaded.getMRUFilePaths(Constants.MRU_PROPERTY_NAME);
        // 10.inp is already listed, so the count stays 25 and 6.inp stays first.
        assertEquals(List.of(25, "/data/6.inp", "/data/10.inp"), List.of(newest.length, newest[0], newest[24]));
    }
}
