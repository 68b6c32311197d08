/*
 * Checks reading and analysis in DataFile end to end. Each case writes an input into a temporary
 * folder, reads and analyzes it, then looks for exact lines in the .out report text, or checks the
 * message of the exception that a bad input raises.
 */
package gov.daltedor.uslstats.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Five rows with x from 1 to 5, used by most cases.
     */
    private static final String ROWS = "1.0 0.9950 0.0010\n2.0 0.9971 0.0010\n3.0 0.9983 0.0010\n4.0 0.9979 0.0010\n5.0 1.0002 0.0010\n";

    private String analyze(String name, String text) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), text.getBytes());
        DataFile data = new DataFile(file);
        data.readData();
        data.analyzeData();
        // The report is read from the file named by getOut, so a test also fails if the report is
        // written anywhere else.
        return new String(Files.readAllBytes(data.getOut().toPath()));
    }

    private void assertReadFails(String text, String message) throws Exception {
        try {
            analyze("bad.inp", text);
            fail("read " + text);
        } catch (Exception e) {
            // Any text from ": java" onward is dropped, so only the program's own wording is
            // compared, even when a cause is added to the message.
            assertEquals(message, e.getMessage().replaceAll(": java.*", ""));
        }
    }

    @Test
    public void plainFormIsReadWithItsOwnSigma() throws Exception {
        // The sixth value on the parameter line is 0.002, and it appears as the within variance:
        // 0.002 squared is 4.0E-06.
        String out = analyze("plain.inp", "Plain title\n0.999 0.95 0.95 1.0 5.0 0.002 0.05\n" + ROWS);
        assertTrue(out.contains("Title: Plain title"));
        assertTrue(out.contains("Within variance, s(w)^2                            4.0000E-06"));
        assertTrue(out.contains("USL1 = 0.9380 + ( 1.1200E-03)*X"));
        // A relative input name gives an absolute .out path with the same base name.
        assertEquals(new File("bare.out").getAbsoluteFile(), new DataFile(new File("bare.inp")).getOut());
    }

    @Test
    public void negativeXIsTabulatedAtItsOwnValue() throws Exception {
        // The (?m)^ pattern matches at the start of every line, so a minus sign is put in front of
        // each x value.
        String out = analyze("neg.inp", "=uslstats\nNegative\nread data\n" + ROWS.replaceAll("(?m)^", "-")
                + "end data\nread trend_values -4.5 end trend_values\nend\n");
        assertTrue(out.contains("USL1 = 0.9406 + (-1.1200E-03)*X"));
        // The table's x values start at -5.00 and rise by steps of about 0.57, from the lowest x
        // toward the highest.
        assertTrue(out.contains("X:  -5.00E+0  -4.43E+0  -3.86E+0"));
        assertTrue(out.contains("USL-1:    0.9462   0.9456   0.9449"));
        // The single trend value -4.5 gives a row of its own with one entry.
        assertTrue(out.contains("USL-1:    0.9456\n"));
    }

    @Test
    public void readErrorsNameTheirCauseAndLine() throws Exception {
        assertReadFails("=uslstats\ntitle\nparameter\n",
                "Line 3 does not match expected SCALE-format input (expected 'read')");
        assertReadFails("=uslstats\ntitle\nread parameter p=abc end parameter\nread data " + ROWS + "end data\nend\n",
                "Error parsing parameter value 'abc' (line 3)");
        assertReadFails("=uslstats\ntitle\nread data 1 0.99 0.001 2 0.995 end data\nend\n", "Error reading data (line 3)");
        assertReadFails("=uslstats\ntitle\n", "Error reading input file: unexpected end of file (line 3)");
        assertReadFails("title\n0.999 0.95 0.95 1 3 -1 0.05\n1 0.99 0.001\n2 0.995\n", "Error reading x/y/z values (line 5)");
        assertReadFails("=uslstats\ntitle\nread parameter p=0.99 end parameter\nend\n",
                "Error reading SCALE-style input: expected data points in 'read data' block");
    }

    @Test
    public void extrapolationWidensTheBandAndTheTrendValues() throws Exception {
        String text = "=uslstats\nExtrapolated\nread parameter extrapolate end parameter\nread data\n" + ROWS
                + "end data\nread trend_values 2.0 6.0 end trend_values\nend\n";
        String out = analyze("extra.inp", text);
        // With extrapolate set, the trend value 6.0 above the data gets a USL-1 value; without it,
        // 6.0 gives N/A.
        assertTrue(out.contains("Use quadratic confidence bands to allow extrapolation: yes"));
        assertTrue(out.contains("w(x) =  2.3534E+00"));
        assertTrue(out.contains("USL-1:    0.9432   0.9457\nUSL-2:    0.9780      N/A"));

        String plain = analyze("plain.inp", text.replace("extrapolate", ""));
        assertTrue(plain.contains("USL-1:    0.9428      N/A\nUSL-2:    0.9780      N/A"));

        // A fit above 1 over the whole range credits no k above 1, at trend values either.
        String above = analyze("above.inp", text.replace(ROWS, "1.0 1.0011 0.001\n2.0 1.0019 0.001\n3.0 1.0033 0.001\n"
                + "4.0 1.0038 0.001\n5.0 1.0052 0.001\n"));
        // The USL2 line here has no X term, unlike the form shown in the earlier cases.
        assertTrue(above.contains("USL2 = 0.9849 ("));
        assertTrue(above.contains("USL-1:    0.9472   0.9465\n"));

        // Below the crossing both plotted USLs keep the slope of the fit.
        analyze("below.inp", text.replace(ROWS, "0.1 0.9901 0.001\n0.2 0.9918 0.001\n0.3 0.9942 0.001\n"
                + "0.4 0.9959 0.001\n0.5 0.9981 0.001\n").replace("2.0 6.0", "0.2"));
        // Splitting on "dataset: " leaves the file header in element 0, so plot[n] is the n-th
        // dataset.
        String[] plot = new String(Files.readAllBytes(new File(tmp.getRoot(), "below.plt").toPath())).split("dataset: ");
        // At its first point, the fourth dataset lies 0.05 below the third.
        assertEquals(draw(plot[3], 0) - 0.05, draw(plot[4], 0), 1e-5);
        // Over 100 points, the fifth dataset rises by 0.00402.
        assertEquals(0.00402, draw(plot[5], 100) - draw(plot[5], 0), 1e-5);
    }

    /** The y value of the n-th point drawn in a plot dataset. */
    private static double draw(String dataset, int n) {
        // Splitting on "draw: " leaves the text before the first point in element 0, so point n is
        // element n + 1, and its second number is the y value.
        return Double.parseDouble(dataset.split("draw: ")[n + 1].trim().split("\\s+")[1]);
    }

    @Test
    public void tsunamiEvaluatesAtOneAndRejectsXAboveOne() throws Exception {
        String rows = "0.1 0.99 0.001\n0.3 0.995 0.001\n0.5 0.993 0.001\n0.7 0.998 0.001\n0.9 1.001 0.001\n";
        // On this plain parameter line, the fourth and fifth values are 0 and 1.
        String out = analyze("tsunami.inp", "tsunami case\n0.999 0.95 0.95 0 1 -1 0.05\n" + rows);
        assertTrue(out.contains("TSUNAMI analysis: yes"));
        assertTrue(out.contains("USLs Evaluated at X=1.0"));
        assertTrue(out.contains("USL-1:    0.9432"));

        try {
            // Moving the last x to 1.9 puts the largest X above 1.
            analyze("beyond.inp", "tsunami case\n0.999 0.95 0.95 0 1 -1 0.05\n" + rows.replace("0.9 1.001", "1.9 1.001"));
            fail("X above 1 accepted");
        } catch (Exception e) {
            assertEquals("Maximum value of X is greater than 1.0: this is not allowed in TSUNAMI analysis", e.getMessage());
        }
        // Even when the input is rejected, the report is written and gives the same reason.
        assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "beyond.out").toPath())).contains("This is not allowed in TSUNAMI analysis"));
    }
}
