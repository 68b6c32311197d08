/*
 * Builds the test inputs from one fixed set of data rows, in either the block form with parameter,
 * data and trend-value sections or the plain form of a title line, one parameter line and the
 * rows, and writes and reads them with the platform's default charset.
 */
package gov.daltedor.uslstats;

import java.io.File;
import java.nio.file.Files;

/** Inputs for the tests, in the two formats the program reads. */
final class Inputs {

    /**
     * Ten rows of three numbers each, shared by both forms, so the USL1 and USL2 lines below come
     * out of either one.
     */
    static final String ROWS = "  1.0 0.9950 0.0010\n  1.5 0.9962 0.0011\n  2.0 0.9971 0.0010\n  2.5 0.9958 0.0012\n"
            + "  3.0 0.9983 0.0010\n  3.5 0.9990 0.0011\n  4.0 0.9979 0.0010\n  4.5 0.9995 0.0012\n"
            + "  5.0 1.0002 0.0010\n  5.5 0.9998 0.0011\n";

    /** The limits these rows give, in either format. */
    static final String USL1 = "USL1 = 0.9415 + ( 1.0933E-03)*X (X <       5.1890)";
    static final String USL2 = "USL2 = 0.9844 + ( 1.0933E-03)*X (X <  5.18902E+00)";

    private Inputs() {
    }

    /**
     * The parameters text goes on the same line after the fixed settings, so callers pass an empty
     * string to keep only those.
     */
    static String block(String title, String parameters) {
        return "' block form\n=uslstats\n" + title + "\nread parameter\n  p=0.999 one_minus_gamma=0.95 alpha=0.95 admin_margin=0.05 "
                + parameters + "\nend parameter\nread data\n" + ROWS + "end data\nread trend_values\n  2.0 6.0\nend trend_values\nend\n";
    }

    static String plain(String title) {
        return title + "\n0.999 0.95 0.95 1.0 5.5 -1.0 0.05\n" + ROWS;
    }

    /**
     * The same default charset is used here and in read, so text written by one comes back
     * unchanged through the other.
     */
    static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
