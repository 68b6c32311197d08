/*
 * Checks SimpleDocument from three sides. A document built in code is queried with XPath, written
 * and loaded back. A loaded indented file is walked by element siblings, keeps its external entity
 * unexpanded and is written back to its own path. A missing or malformed file raises its own
 * exception type. It also checks how the element stack behaves once single-current behaviour is
 * set.
 */
package gov.daltedor.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // add returns the new element, so attr and addText chain onto it; the second add gives the
        // text directly.
        doc.add("reaction").attr("isotope", "u-235").addText("0.125");
        doc.add("reaction", "0.22").attr("isotope", "h-1");

        SimpleNode node = doc.xPathNode("reaction[@isotope='h-1']");
        assertEquals("reaction", node.getName());
        assertEquals("0.22", node.getTextContent());
        assertTrue(node.hasAttribute("isotope"));
        // Attribute nodes come back in document order, each with its value as text content.
        ArrayList<SimpleNode> nodes = doc.xPathNodes("reaction/@isotope");
        assertEquals(2, nodes.size());
        assertEquals("u-235", nodes.get(0).getTextContent());

        File file = new File(tmp.getRoot(), "doc.xml");
        doc.write(file.getPath());
        SimpleDocument loaded = SimpleDocument.loadDocument(file.getPath());
        assertEquals(2, loaded.getElementsByName("reaction").size());
        assertEquals("0.125", loaded.xPathString("reaction[@isotope='u-235']"));
        // The path . selects the root, whose two reaction children were written and read back.
        assertEquals(2, loaded.xPathNode(".").getElementsChildren().size());

        // A single current element is swapped, not stacked, and survives popping them all.
        SimpleElement first = doc.getCurrentFirstChild(), last = doc.getCurrentLastChild();
        doc.pushElement(first);
        doc.setBehavior(SimpleDocument.SINGLE_CURRENT);
        doc.pushElement(last);
        assertEquals(2, doc.sizeElements());
        assertEquals(last, doc.getCurrent());
        doc.popElementsAll();
        assertEquals(1, doc.sizeElements());
    }

    @Test
    public void indentedFileIsWalkedAndWrittenBackWithoutItsExternalEntities() throws Exception {
        File secret = tmp.newFile("secret.txt");
        Files.write(secret.toPath(), "top secret".getBytes());
        // A folder name with a space checks that the path is handled both when loading and when
        // writing back.
        File dir = tmp.newFolder("my docs");
        File file = new File(dir, "doc.xml");
        Files.write(file.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE list [ <!ENTITY leak SYSTEM \"" + secret.toURI() + "\"> ]>\n"
                + "<list>\n  <first>&leak;</first>\n  <second/>\n</list>\n").getBytes());

        SimpleDocument doc = SimpleDocument.loadDocument(file.getPath());
        SimpleElement first = doc.getCurrentFirstChild();
        assertEquals("first", first.getNode().getTagName());
        // The external entity points at the secret file, so its text must not appear in the loaded
        // element.
        assertFalse(first.getNode().getTextContent().contains("top secret"));
        // The siblings are the elements themselves, not the whitespace text between the indented
        // lines.
        SimpleElement second = first.getNextSibling();
        assertEquals("second", second.getNode().getTagName());
        assertEquals(first, second.getPrevSibling());

        doc.add("third");
        // Without an argument write goes back to the path the document was loaded from.
        doc.write();
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("<third/>"));
    }

    @Test
    public void missingAndMalformedFilesGiveTheirExceptions() throws Exception {
        try {
            SimpleDocument.loadDocument(new File(tmp.getRoot(), "missing.xml").getPath());
            fail("missing file loaded");
        } catch (SimpleXmlFileNotFoundException expected) {
        }

        File bad = tmp.newFile("bad.xml");
        // The b element is never closed, so parsing fails.
        Files.write(bad.toPath(), "<a><b></a>".getBytes());
        try {
            SimpleDocument.loadDocument(bad.getPath());
            fail("malformed file loaded");
        } catch (SimpleTroubleParsingException expected) {
        }
    }
}
