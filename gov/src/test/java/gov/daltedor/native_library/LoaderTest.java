package gov.daltedor.native_library;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The library is looked for under its own name in the platform folder of the path given. */
    @Test
    public void java3dIsLoadedFromThePlatformFolder() {
        try {
            // The temporary folder is empty, so loading has to fail.
            Loader.loadJava3D(tmp.getRoot().getPath());
            fail("a library loaded from an empty folder");
        } catch (UnsatisfiedLinkError e) {
            // The expected folder name holds only on a 64-bit Linux host.
            String expected = new File(tmp.getRoot(), "linux-amd64/" + System.mapLibraryName("j3dcore-ogl")).getPath();
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
        }
    }
}
