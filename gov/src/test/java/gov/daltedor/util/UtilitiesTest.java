/*
 * Checks that the Fortran and C scans both return what they find and remove the matched lines from
 * the buffer. It also checks that locateFiles goes only as many folder levels down as its depth
 * allows and keeps only listed extensions, and that getRelativePath climbs with .. from the first
 * file's folder.
 */
package gov.daltedor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dependencyScansGobbleWhatTheyFind() {
        StringBuffer fortran = new StringBuffer("module alpha\n  use beta\n  USE gamma, only: x\ncontains\nend module alpha\n");
        // Keyword case does not matter: USE gamma is found like use beta, and the only clause is
        // dropped from the name.
        assertEquals(List.of("beta", "gamma"), Utilities.getFortranUseStatements(fortran, true, false));
        assertEquals(List.of("alpha"), Utilities.getFortranModules(fortran, true, false));
        assertFalse(fortran.toString().toLowerCase().contains("use"));
        assertFalse(fortran.toString().contains("alpha"));

        StringBuffer c = new StringBuffer("#include \"../inc/a.h\"\n#include <stdio.h>\n#define SIZE 10\nint x;\n");
        // The quoted include becomes inc.a.h, while the angle-bracket include is neither returned
        // nor removed.
        assertEquals(List.of("inc.a.h"), Utilities.getCIncludes(c, true, false));
        assertEquals(List.of("10"), Utilities.getCDefines(c, true, false));
        // Removed lines keep their line breaks, so empty lines remain where the first include and
        // the define were.
        assertEquals("\n#include <stdio.h>\n\nint x;\n", c.toString());
    }

    @Test
    public void locateFilesStopsAtItsDepthAndRelativePathsClimb() throws Exception {
        File root = tmp.getRoot();
        new File(root, "sub/deep").mkdirs();
        for (String name : new String[] { "a.f90", "sub/b.f90", "sub/deep/c.f90", "sub/notes.txt" }) {
            new File(root, name).createNewFile();
        }
        HashMap<String, String> extensions = new HashMap<String, String>();
        extensions.put(".f90", "fortran");

        // Depth 0 keeps the top folder only and depth 1 adds sub; notes.txt never matches the
        // extension map.
        assertEquals(List.of("a.f90"), names(Utilities.locateFiles(root.listFiles(), extensions, 0)));
        assertEquals(List.of("a.f90", "b.f90"), names(Utilities.locateFiles(root.listFiles(), extensions, 1)));
        assertEquals(3, Utilities.locateFiles(root.listFiles(), extensions, 5).size());

        File relative = Utilities.getRelativePath(new File(root, "sub/b.f90"), new File(root, "other/d.f90"));
        assertEquals(".." + File.separator + "other" + File.separator + "d.f90", relative.getPath());
        relative = Utilities.getRelativePath(new File(root, "sub/deep/c.f90"), new File(root, "a.f90"));
        assertEquals(".." + File.separator + ".." + File.separator + "a.f90", relative.getPath());
    }

    private static List<String> names(ArrayList<File> files) {
        List<String> names = new ArrayList<String>();
        for (File f : files) names.add(f.getName());
        // Sorted because listFiles gives no fixed order.
        Collections.sort(names);
        return names;
    }
}
