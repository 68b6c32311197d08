/*
 * Writes two records with FortranBinaryWriter in one byte order or the other, then reads them back
 * with a reader that is not told the order. writeHeaderFooter writes the opening length marker and
 * returns it. The test writes it again with putInt after the contents, so each record is framed by
 * its length on both sides.
 */
package gov.daltedor.io.fortran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FortranBinaryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void writeAndReadBack(boolean flip) throws Exception {
        String name = new File(tmp.getRoot(), "records" + flip + ".dat").getPath();
        FortranBinaryWriter writer = new FortranBinaryWriter(name, flip);
        // The counts match the contents: two ints, one double, one boolean and six characters. The
        // reader expects 26 as the length.
        int header = writer.writeHeaderFooter(2, 1, 1, 6);
        writer.putInt(-1234567891);
        writer.putInt(257);
        writer.putDouble(-1.23456789E200);
        writer.putBoolean(true);
        // "abc" is padded with spaces to six characters and reads back as "abc   ".
        writer.putString("abc", 6);
        writer.putInt(header);
        header = writer.writeHeaderFooter(1, 0, 0, 0);
        writer.putFloat(1.5F);
        writer.putInt(header);
        writer.close();

        FortranBinaryReader reader = new FortranBinaryReader(name);
        assertTrue(reader.isReady());
        assertEquals(flip, reader.isFlipped());
        assertEquals(26, reader.getHeaderFooter());
        assertEquals(-1234567891, reader.getInt());
        assertEquals(257, reader.getInt());
        assertEquals(-1.23456789E200, reader.getDouble(), 0);
        assertTrue(reader.getBoolean());
        assertEquals("abc   ", reader.getString(6));
        // Closing marker of the first record, then the opening marker of the second, which holds
        // one 4-byte float.
        assertEquals(26, reader.getHeaderFooter());
        assertEquals(4, reader.getHeaderFooter());
        assertEquals(1.5F, reader.getFloat(), 0);
        reader.close();
    }

    /** The reader finds the byte order itself, also for a record length (26) that is no multiple of 4. */
    @Test
    public void recordsAreReadBackInBothByteOrders() throws Exception {
        writeAndReadBack(false);
        writeAndReadBack(true);
    }

    @Test
    public void aFileThatIsNoRecordIsNotReady() throws Exception {
        File file = tmp.newFile("text.dat");
        java.nio.file.Files.write(file.toPath(), "not a record".getBytes());
        // Neither text nor a missing file throws on construction; both just report not ready.
        assertFalse(new FortranBinaryReader(file.getPath()).isReady());
        assertFalse(new FortranBinaryReader(new File(tmp.getRoot(), "missing").getPath()).isReady());
    }
}
