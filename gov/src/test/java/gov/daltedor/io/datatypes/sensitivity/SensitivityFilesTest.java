/*
 * Checks the sensitivity readers against a shared sample file and against files written into a
 * TemporaryFolder. SDF is read as plain, gzip and zip, with an overstated profile count, and with
 * a full boundary line. ICSBEP is read with and without an energies file. The file filters and the
 * name expansion are checked last.
 */
package gov.daltedor.io.datatypes.sensitivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gov.daltedor.filefilter.ICSBEPFileFilter;
import gov.daltedor.filefilter.SDFFileFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SensitivityFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Relative to the working directory, so the tests must run from a directory whose parent holds
     * examples.
     */
    private static final File SAMPLE = new File("../examples/sample.sdf");

    /**
     * Six groups give seven bounds, one more than the groups. getProfile(5) is the last of the six
     * group values.
     */
    private static void assertReadsSample(File file) throws Exception {
        SDF sdf = new SDF(file);
        Header header = sdf.readHeader();
        assertEquals("sample sensitivity data for the library example", header.getTitle());
        assertEquals(6, header.getGroupCount());
        assertEquals(1.0023, header.getKEffective(), 1e-9);
        assertFalse(header.isUncertain());

        double[] bounds = sdf.readEnergyBounds();
        assertEquals(7, bounds.length);
        assertEquals(2.0e7, bounds[0], 1);
        assertEquals(1.0e-5, bounds[6], 1e-12);

        Reaction[] reactions = sdf.readReactions();
        assertEquals(2, reactions.length);
        assertEquals("u-235", reactions[0].getIsotope());
        assertEquals("total", reactions[0].getReactionName());
        assertEquals(0.125, reactions[0].getSum(), 1e-12);
        assertEquals(0.05, reactions[0].getProfile(5), 1e-12);
        assertEquals("scatter", reactions[1].getReactionName());
        assertEquals(-0.01, reactions[1].getProfile(0), 1e-12);
    }

    /** Plain, gzip and zip files are read through AutoDecompress alike. */
    @Test
    public void sdfIsReadPlainGzippedAndZipped() throws Exception {
        // The same bytes are written gzip-compressed and as the only entry of a zip.
        byte[] bytes = Files.readAllBytes(SAMPLE.toPath());
        File gz = tmp.newFile("sample.sdf.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write(bytes);
        }
        File zip = tmp.newFile("sample.sdf.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("sample.sdf"));
            out.write(bytes);
        }

        assertReadsSample(SAMPLE);
        assertReadsSample(gz);
        assertReadsSample(zip);
    }

    /** A profile count larger than the file holds keeps the reactions that were read. */
    @Test
    public void sdfStopsAtTheLastReadableReaction() throws Exception {
        File file = tmp.newFile("short.sdf");
        // Raises the stated profile count from 2 to 5 while the file still holds only two
        // reactions; the header count is expected to drop back to 2.
        String text = new String(Files.readAllBytes(SAMPLE.toPath())).replace("  2    number of sensitivity", "  5    number of sensitivity");
        Files.write(file.toPath(), text.getBytes());

        SDF sdf = new SDF(file);
        sdf.readHeader();
        assertEquals(2, sdf.readReactions().length);
        assertEquals(2, sdf.getHeader().getProfileCount());
    }

    /** Four groups fill the boundary line, so the reaction follows it directly. */
    @Test
    public void sdfWithAFullBoundaryLineReadsItsReaction() throws Exception {
        File file = tmp.newFile("four.sdf");
        // Four groups give five bounds, one full line. The reaction line is followed by a line of
        // three values and then one line with the four group values.
        Files.write(file.toPath(), ("four groups\n         4    number of neutron groups\n"
                + "         1    number of sensitivity profiles         1 are region integrated\n"
                + "  1.000000    k-eff from the forward case\nenergy boundaries:\n"
                + "  2.0000E+07  1.0000E+06  1.0000E+03  1.0000E+00  1.0000E-05\n"
                + "u-235      total       92235     1     0  0.0000E+00\n  1.0000E-01  1.0000E-01  0.0000E+00\n"
                + "  1.0000E-02  2.0000E-02  3.0000E-02  4.0000E-02\n").getBytes());
        SDF sdf = new SDF(file);
        sdf.readHeader();
        assertEquals(1.0e-5, sdf.readEnergyBounds()[4], 1e-12);
        Reaction[] reactions = sdf.readReactions();
        assertEquals(1, reactions.length);
        // Index 3 is the last of the four group values, 0.04.
        assertEquals(0.04, reactions[0].getProfile(3), 1e-12);
    }

    /**
     * Cases go in tmp/cases, one level below the folder where the test writes the energies file.
     */
    private File icsbep(String name, String secondLine) throws Exception {
        File dir = new File(tmp.getRoot(), "cases");
        dir.mkdirs();
        File file = new File(dir, name);
        // Title line, second line, a zone line naming u-235, a line naming the reactions total and
        // fission, then one line per group: the group number followed by one value per reaction.
        Files.write(file.toPath(), ("benchmark title of several words\n" + secondLine + "\n"
                + " zone 1 all u-235 conc 0.05\n g total fission\n 1 0.1 0.2\n 2 -0.3 0.4\n").getBytes());
        return file;
    }

    @Test
    public void icsbepReadsItsEnergiesFileAndProfiles() throws Exception {
        StringBuilder energies = new StringBuilder();
        // Thirty values counting down from 30 to 1.
        for (int i = 0; i < 30; i++) {
            energies.append(30 - i).append("\n");
        }
        Files.write(new File(tmp.getRoot(), "energies").toPath(), energies.toString().getBytes());
        File file = icsbep("PMF001.001", ICSBEP.ICSBEP_HEADER_LINE + "      SUM");

        ICSBEP data = new ICSBEP(file);
        assertEquals(30, data.readHeader().getGroupCount());
        double[] bounds = data.readEnergyBounds();
        assertEquals(30.0, bounds[0], 0);
        assertEquals(1.0, bounds[29], 0);
        // Thirty file values give 31 bounds; the last one, 1.0e-4, is not in the file.
        assertEquals(1.0e-4, bounds[30], 0);

        Reaction[] reactions = data.readReactions();
        assertEquals(2, reactions.length);
        assertEquals("u-235", reactions[0].getIsotope());
        assertEquals("fission", reactions[1].getReactionName());
        // Sum of the total values is 0.1 + (-0.3) = -0.2, and the sum of their magnitudes is 0.1 +
        // 0.3 = 0.4.
        assertEquals(-0.2, reactions[0].getSum(), 1e-12);
        assertEquals(0.4, reactions[0].getAbssum(), 1e-12);
        assertArrayEquals(new double[] { 0.2, 0.4 }, reactions[1].getProfiles(), 1e-12);

        // A copy in tmp/other/cases has no energies file above it, so reading its bounds must
        // throw IOException.
        File lone = new File(tmp.newFolder("other", "cases"), "PMF001.001");
        Files.copy(file.toPath(), lone.toPath());
        ICSBEP withoutEnergies = new ICSBEP(lone);
        withoutEnergies.readHeader();
        try {
            withoutEnergies.readEnergyBounds();
            fail("bounds read without an energies file");
        } catch (IOException expected) {
        }
    }

    @Test
    public void fileFiltersAndNameExpansion() throws Exception {
        // Both files carry an ICSBEP-style name, so the filter has to tell them apart by the
        // header line inside. A null file is rejected.
        File valid = icsbep("PMF001.001", ICSBEP.ICSBEP_HEADER_LINE);
        File wrongContent = icsbep("PMF002.001", "no header here");
        ICSBEPFileFilter icsbepFilter = ICSBEPFileFilter.getInstance();
        assertTrue(icsbepFilter.accept(valid));
        assertFalse(icsbepFilter.accept(wrongContent));
        assertFalse(icsbepFilter.accept(null));

        SDFFileFilter sdfFilter = SDFFileFilter.getInstance();
        // The SDF filter goes by name alone: anything.sdf does not exist, yet it is accepted, and
        // .sdf.gz counts too.
        assertTrue(sdfFilter.accept(new File("anything.sdf")));
        assertTrue(sdfFilter.accept(new File("pmf11a0.sdf.gz")));
        assertFalse(sdfFilter.accept(new File("notes.txt")));

        // pmf11a0 expands to PU-MET-FAST-011-001, with numbers padded to three digits. A .sdf
        // extension is kept, .sdf.zip is dropped, and an unrecognised name is returned unchanged.
        assertEquals("PU-MET-FAST-001-001", SenDataFile.ExpandFileName(valid));
        assertEquals("PU-MET-FAST-011-001.sdf", SenDataFile.ExpandFileName("pmf11a0.sdf"));
        assertEquals("LEU-COMP-THERM-008-002.sdf", SenDataFile.ExpandFileName("leu-comp-therm-8-2.sdf"));
        assertEquals("LEU-COMP-THERM-008-002", SenDataFile.ExpandFileName("leu-comp-therm-8-2.sdf.zip"));
        assertEquals("notes.txt", SenDataFile.ExpandFileName("notes.txt"));
    }
}
