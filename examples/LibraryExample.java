/*
 * Reads the SDF file in the order header, energy bounds, reactions, the same order the tests use.
 * Each reaction is printed as a line and also becomes one element of the XML document, which is
 * printed once all reactions are read.
 */
import gov.daltedor.io.datatypes.sensitivity.Reaction;
import gov.daltedor.io.datatypes.sensitivity.SDF;
import gov.daltedor.xml.SimpleDocument;
import gov.daltedor.xml.SimpleElement;

import java.io.File;

/**
 * Reads a sensitivity data file with the library, prints its header and reactions, then prints
 * the reactions as an XML document.
 */
public class LibraryExample {
    public static void main(String[] args) throws Exception {
        // The file path is required; with no argument, args[0] throws
        // ArrayIndexOutOfBoundsException.
        SDF sdf = new SDF(new File(args[0]));
        System.out.print(sdf.readHeader());
        double[] bounds = sdf.readEnergyBounds();
        // Only the two ends are printed; an empty bounds array would throw here.
        System.out.println("Energy bounds: " + bounds[0] + " to " + bounds[bounds.length - 1]);

        SimpleDocument doc = new SimpleDocument("reactions");
        doc.setIndent(true);
        for (Reaction reaction : sdf.readReactions()) {
            // Isotope and reaction name are left-justified in 10 columns and the sum is in
            // scientific notation, so 0.125 prints as 1.2500E-01.
            System.out.printf("%-10s %-10s sum = %11.4E%n", reaction.getIsotope(), reaction.getReactionName(), reaction.getSum());
            SimpleElement element = doc.add("reaction");
            // attr returns the element, so the two calls chain.
            element.attr("isotope", reaction.getIsotope()).attr("name", reaction.getReactionName());
            element.addText(String.valueOf(reaction.getSum()));
        }
        doc.print();
        // Ends the output with a line break after the printed document.
        System.out.println();
    }
}
