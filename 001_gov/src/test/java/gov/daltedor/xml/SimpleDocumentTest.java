package gov.daltedor.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gov.daltedor.xml.exceptions.SimpleTroubleParsingException;
import gov.daltedor.xml.exceptions.SimpleXmlFileNotFoundException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleDocumentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void builtDocumentIsQueriedWrittenAndLoadedAgain() throws Exception {
        SimpleDocument doc = new SimpleDocument("reactions");
        doc.add("reaction").attr("isotope", "u-235").addText("0.125");
        doc.add("reaction", "0.22").attr("isotope", "h-1");

        SimpleNode node = doc.xPathNode("reaction[@isotope='h-1']");
        assertEquals("reaction", node.getName());
        assertEquals("0.22", node.getTextContent());
        assertTrue(node.hasAttribute("isotope"));
        ArrayList<SimpleNode> nodes = doc.xPathNodes("reaction/@isotope");
        assertEquals(2, nodes.size());
        assertEquals("u-235", nodes.get(0).getTextContent());

        File file = new File(tmp.getRoot(), "doc.xml");
        doc.write(file.getPath());
        SimpleDocument loaded = SimpleDocument.loadDocument(file.getPath());
        assertEquals(2, loaded.getElementsByName("reaction").size());
        assertEquals("0.125", loaded.xPathString("reaction[@isotope='u-235']"));
        assertEquals(2, loaded.xPathNode(".").getElementsChildren().size());
    }

    @Test
    public void missingAndMalformedFilesGiveTheirExceptions() throws Exception {
        try {
            SimpleDocument.loadDocument(new File(tmp.getRoot(), "missing.xml").getPath());
            fail("missing file loaded");
        } catch (SimpleXmlFileNotFoundException expected) {
        }

        File bad = tmp.newFile("bad.xml");
        Files.write(bad.toPath(), "<a><b></a>".getBytes());
        try {
            SimpleDocument.loadDocument(bad.getPath());
            fail("malformed file loaded");
        } catch (SimpleTroubleParsingException expected) {
        }
    }
}
