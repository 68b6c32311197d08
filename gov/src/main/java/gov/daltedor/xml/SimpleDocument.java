package gov.daltedor.xml;

import gov.daltedor.xml.exceptions.SimpleBadFormatException;
import gov.daltedor.xml.exceptions.SimpleBadVersionException;
import gov.daltedor.xml.exceptions.SimpleCantWriteToUrlException;
import gov.daltedor.xml.exceptions.SimpleDocumentHasNoOriginalFileException;
import gov.daltedor.xml.exceptions.SimpleDocumentMismatchException;
import gov.daltedor.xml.exceptions.SimpleElementIsNullException;
import gov.daltedor.xml.exceptions.SimpleTroubleParsingException;
import gov.daltedor.xml.exceptions.SimpleValidationFileNotFoundException;
import gov.daltedor.xml.exceptions.SimpleXmlFileNotFoundException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Wraps a DOM Document and keeps a stack of elements. Its top is the current element that add,
 * xPath, remove and the getCurrent* methods act on. recent holds the element most recently added
 * or fetched.
 */
public class SimpleDocument
{
    Document doc = null;
    URL origin = null;
    XPath xpath = null;
    Transformer transformer = null;
    /**
     * Behavior values are bit flags tested with &, so they can be combined, e.g. PUSH_RECENT |
     * SINGLE_CURRENT = 5 replaces the single current element with each new one.
     */
    int behavior = KEEP_CURRENT;
    /**
     * After a successful construction the stack holds at least one element, and popElement never
     * takes out the last one.
     */
    Stack<SimpleElement> elementStack = new Stack<SimpleElement>();
    SimpleElement recent = null;

    // xsl adjacent properties, stored just in case, we can't guarantee
    // that the document XML Declaration will even be written on output
    Properties outputProperties = new Properties();

    public final static int PUSH_RECENT     = 1;        // newly added elements are pushed as the current element
    public final static int KEEP_CURRENT    = 2;        // current element stays set to the current element
    public final static int SINGLE_CURRENT  = 4;        // Turns the element stack into a single current stack, allowing for once, single depth pushing.

    // XSL output types
    public final static String METHOD_HTML = "html";
    public final static String METHOD_TEXT = "text";
    public final static String METHOD_XML = "xml";
    public final static String METHOD_XHTML = "xhtml";

    protected SimpleDocument(InputStream is) throws IOException, FileNotFoundException, SimpleBadFormatException
    {
        loadInputStream(is);
    }

    protected SimpleDocument(URL url) throws IOException, FileNotFoundException, SimpleBadFormatException
    {
        InputStream is = null;

        try
        {
            is = url.openStream();
        }
        catch(FileNotFoundException ex)
        {
            System.err.println("Not Found: " + ex.getMessage());
            throw new SimpleXmlFileNotFoundException();
        }

        // origin is set only after a successful load, and documents built from a stream, a
        // Document or a root name keep it null, so write() without an argument throws for them.
        loadInputStream(is);
        origin = url;
    }

    public SimpleDocument(Document doc)
    {
        // The given DOM is stored as is, so changes made through this wrapper show in the caller's
        // Document too.
        this.doc = doc;
        recent = new SimpleElement(this, doc.getDocumentElement());
        pushElement(recent);

        // inital document properties
        setInitialProperties();
    }

    public SimpleDocument(String root)
    {
        try
        {
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = docBuilder.newDocument();
            Element rootElement = doc.createElement(root);
            doc.appendChild(rootElement);
            recent = new SimpleElement(this, rootElement);
            pushElement(recent);

            // inital document properties
            setInitialProperties();
        }
        catch (ParserConfigurationException ex)
        {
            // On failure doc stays null and the element stack stays empty.
            Logger.getLogger(SimpleDocument.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    protected void loadInputStream(InputStream is) throws IOException, SimpleXmlFileNotFoundException, SimpleValidationFileNotFoundException, SimpleBadFormatException
    {
        if (is == null)
        {
            throw new IllegalArgumentException("XML source path is null. Try a valid source.");
        }

        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Turn on validation and namespaces
            factory.setValidating(true);
            factory.setNamespaceAware(true);
            // The document's DTD is still read to validate it, but no external entity is.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocumentBuilder builder = factory.newDocumentBuilder();
            // DefaultHandler ignores validation errors and warnings and throws only on fatal
            // errors, so a well-formed document that breaks its DTD still loads; only malformed
            // input ends up in the catch blocks below.
            builder.setErrorHandler(
                    new DefaultHandler());

            doc = builder.parse(is);
            recent = new SimpleElement(this);
            pushElement(recent);

            // inital document properties
            setInitialProperties();
        }
        catch (SAXParseException ex)
        {
            Logger.getLogger(SimpleDocument.class.getName()).log(Level.SEVERE, null, ex);
            throw new SimpleTroubleParsingException();
        }
        catch (SAXException ex)
        {
            Logger.getLogger(SimpleDocument.class.getName()).log(Level.SEVERE, null, ex);
            throw new SimpleBadFormatException();
        }
        catch (FileNotFoundException ex)
        {
            Logger.getLogger(SimpleDocument.class.getName()).log(Level.SEVERE, null, ex);
            throw new SimpleValidationFileNotFoundException();
        }
        catch (IOException ex)
        {
            Logger.getLogger(SimpleDocument.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
        catch (ParserConfigurationException ex)
        {
            Logger.getLogger(SimpleDocument.class.getName()).log(Level.SEVERE, null, ex);
            throw new SimpleBadFormatException();
        }
    }

    /**
     * Attempts to load an xml document from an InputStream.
     * Returns a valid SimpleDocument, or null if loading fails for a reason
     * other than the ones listed below.
     *
     * If the file given does not exist, and exception is thrown.
     * If the file is not a valid XML document, an exception is thrown.
     * If the file can not be parsed, an exception is thrown.
     *
     * @param in
     * @return
     * @throws FileNotFoundException
     * @throws SimpleBadFormatException
     */
    public static SimpleDocument loadDocument(InputStream in) throws FileNotFoundException, SimpleBadFormatException
    {
        SimpleDocument doc = null;
        try
        {
            doc = new SimpleDocument(in);
        }
        catch (SimpleValidationFileNotFoundException ex)
        {
            throw ex;
        }
        catch (SimpleXmlFileNotFoundException ex)
        {
            throw ex;
        }
        catch (FileNotFoundException ex)
        {
            throw ex;
        }
        catch (SimpleBadFormatException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            doc = null;
        }
        return doc;
    }

    /**
     * Attemps to load an xml document from a file, or url.
     * Returns a valid SimpleDocument, or null if loading fails for a reason
     * other than the ones listed below.
     *
     * If the file given does not exist, and exception is thrown.
     * If the file is not a valid XML document, an exception is thrown.
     * If the file can not be parsed, an exception is thrown.
     * 
     * @param xml <type>java.lang.String</type>
     * @return SimpleDocument|null
     * @throws gov.daltedor.xml.exceptions.SimpleBadFormatException
     * @throws java.io.FileNotFoundException
     */
    public static SimpleDocument loadDocument(String xml) throws FileNotFoundException, SimpleBadFormatException
    {
        SimpleDocument doc = null;
        try
        {
            URL u;
            try
            {
                u = new URL(xml);
            }
            catch (MalformedURLException ex)
            {
                u = new File(xml).toURI().toURL();
            }

            doc = new SimpleDocument(u);
        }
        catch (SimpleValidationFileNotFoundException ex)
        {
            throw ex;
        }
        catch(SimpleXmlFileNotFoundException ex)
        {
            throw ex;
        }
        catch(FileNotFoundException ex)
        {
            throw ex;
        }
        catch(SimpleBadFormatException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            doc = null;
        }
        return doc;
    }

    /**
     * Copies version, standalone and DOCTYPE ids into the output properties so that write
     * reproduces them. doc must already be set, since setVersion and setDocumentStandalone write
     * to it.
     */
    private void setInitialProperties()
    {
        // Document initial properties
        setVersion(doc.getXmlVersion());
        setDocumentStandalone(doc.getXmlStandalone());

        DocumentType doctype = doc.getDoctype();
        if (doctype != null)
        {
            setDoctypePublic(doctype.getPublicId());
            setDoctypeSystem(doctype.getSystemId());
        }
    }

    private SimpleDocument attachXPath()
    {
        if (xpath == null)
        {
            XPathFactory xpfactory = XPathFactory.newInstance();
            xpath = xpfactory.newXPath();
        }
        return this;
    }

    /**
     * Evaluates an xpath expression against the current element.
     *
     * @param path node path identifier
     * @return Evaluated XPath as Object, used internally, but available to casted return cases, such as XPathConstants.NODE, and so on
     * @throws javax.xml.xpath.XPathExpressionException messed up
     */
    private Object xPath(String path, QName xPathConstant) throws XPathExpressionException
    {
        if(xpath == null)
        {
            attachXPath();
        }

        XPathExpression expr = xpath.compile(path);
        return expr.evaluate(getCurrent().getNode(), xPathConstant);
    }

    /**
     * XPathNode
     * type cast of xPath(String path)
     * @param path node path identifier
     * @return SimpleNode
     * @throws javax.xml.xpath.XPathExpressionException problems
     */
    public SimpleNode xPathNode(String path) throws XPathExpressionException
    {
        return new SimpleNode((Node) xPath(path, XPathConstants.NODE));
    }

    /**
     * XPathNode
     * type cast of xPath(String path)
     * @param path node path identifier
     * @return ArrayList<SimpleNode>
     * @throws javax.xml.xpath.XPathExpressionException problems
     */
    public ArrayList<SimpleNode> xPathNodes(String path) throws XPathExpressionException
    {
        NodeList nl = (NodeList) (xPath(path, XPathConstants.NODESET));
        ArrayList<SimpleNode> ee = new ArrayList<SimpleNode>();
        for (int i = 0; i < nl.getLength(); i++)
        {
            ee.add(new SimpleNode(nl.item(i)));
        }
        return ee;
    }

    /**
     * XPathNode
     * type cast of xPath(String path)
     * @param path node path identifier
     * @return Boolean, true or false
     * @throws javax.xml.xpath.XPathExpressionException messed up
     */
    public Boolean xPathBoolean(String path) throws XPathExpressionException
    {
        return (Boolean) xPath(path, XPathConstants.BOOLEAN);
    }

    /**
     * xpath return [numerical Number] value
     *
     * @param path node path identifier
     * @return Number
     * @throws javax.xml.xpath.XPathExpressionException messed up
     */
    public Number xPathNumber(String path) throws XPathExpressionException
    {
        return (Number) xPath(path, XPathConstants.NUMBER);
    }

    /**
     * xpath return string value
     *
     * @param path node path identifier
     * @return String
     * @throws javax.xml.xpath.XPathExpressionException messed up
     */
    public String xPathString(String path) throws XPathExpressionException
    {
        return (String) xPath(path, XPathConstants.STRING);
    }

    /**
     * @return Document
     */
    public Document getDocument()
    {
        return doc;
    }

    /**
     * getBehavior()
     * Defines how the document will react to currently added elements.
     * @return int
     */
    public int getBehavior()
    {
        return behavior;
    }

    /**
     * setBehavior
     * Set behavior of document to react to added elements.
     * @param behavior
     * @return this
     */
    public SimpleDocument setBehavior(int behavior)
    {
        this.behavior = behavior;
        return this;
    }

    /**
     * addText(String content)
     * Add a text node to the current element.
     * @param content String
     * @return SimpleElement
     */
    public SimpleElement addText(String content)
    {
        elementStack.peek().getNode().appendChild(doc.createTextNode(content));
        // The current element becomes the recent one, so under PUSH_RECENT it is pushed a second
        // time; after add(name, content), getting back to the parent takes two pops.
        return setRecent(peekElement()); // peek at the current
    }

    /**
     * add(String)
     * Adds a named element to the current element.
     * @param name String
     * @return SimpleElement
     */
    public SimpleElement add(String name)
    {
        Element e = (Element) elementStack.peek().getNode().appendChild(doc.createElement(name));
        return setRecent(new SimpleElement(this, e));
    }

    /**
     * add(String, String)
     * Adds a named element and text node to the current element.
     * @param name String
     * @param content String
     * @return SimpleElement
     */
    public SimpleElement add(String name, String content)
    {
        return add(name).addText(content);
    }

    /**
     * Elements owned by another SimpleDocument are deep-copied with importNode, and the copy is
     * what gets inserted, leaving the caller's element in its own tree. Ownership is decided by
     * SimpleDocument identity, not by the DOM Document. A DOMException from the import becomes
     * SimpleDocumentMismatchException.
     */
    private SimpleElement assimilateOriginDocument(SimpleElement element)
    {
        if (element.getSimpleDocument() != this)
        {
            try
            {
                element = new SimpleElement(this, (Element) doc.importNode(element.getNode(), true));
            }
            catch (DOMException ex)
            {
                throw new SimpleDocumentMismatchException();
            }
        }
        return element;
    }

    /**
     * add(SimpleElement element)
     * Assimilates the SimpleElement passed and adds to the
     * current element.
     * @param element SimpleElement
     * @return SimpleElement
     */
    public SimpleElement add(SimpleElement element)
    {
        element = assimilateOriginDocument(element);

        // DOM appendChild moves a node that already has a parent, so adding an element of this
        // document takes it out of its old place.
        Element currentElement = elementStack.peek().getNode();
        currentElement.appendChild(element.getNode());
        return setRecent(element);
    }

    /**
     * pushElementMostRecent()
     * Pushes most recent element onto the current stack.
     * @return SimpleDocument
     */
    public SimpleDocument pushElementMostRecent()
    {
        pushElement(recent);
        return this;
    }

    /**
     * peekElement()
     * Returns the element on top of the stack without removing it.
     * @return SimpleElement
     */
    public SimpleElement peekElement()
    {
        return elementStack.peek();
    }
    
    /**
     * popElement()
     * Makes sure the document behaves and that the current element stays set
     * in case the stack is popped to a single element.
     * @return SimpleElement 
     */
    public SimpleElement popElement()
    {
        // The last element is never popped; it is returned and stays current, so a run of pops
        // ends at the bottom element instead of emptying the stack.
        if(elementStack.size() == 1)
        {
            return getCurrent();
        }
        return elementStack.pop();
    }

    /**
     * pushElement(SimpleElement element)
     * Sets element passed as the current. If the behavior is currently setup
     * to use a single current, the element is swapped in as the current
     * instead of being pushed.
     * @param element
     * @return SimpleElement
     */
    public SimpleElement pushElement(SimpleElement element)
    {
        element = assimilateOriginDocument(element);
        if ((behavior & SINGLE_CURRENT) > 0)
        {
            return swapCurrent(element);
        }
        return elementStack.push(element);
    }

    /**
     * popElementsAll()
     * Flushes the current element stack and resets the document current, the
     * recent and refreshes the element stack with the document root
     * element.
     * @return
     */
    public SimpleElement popElementsAll()
    {
        // After this the stack always holds exactly one element, whichever behavior is set, since
        // swapCurrent on an empty stack simply pushes.
        elementStack.clear();
        recent = new SimpleElement(this);
        pushElement(recent);
        return recent;
    }

    /**
     * sizeElements()
     * Returns the size of the element stack, good for determining if
     * popping all is needed.
     * @return 
     */
    public int sizeElements()
    {
        return elementStack.size();
    }

    /**
     * addToRoot(String name)
     * Add a new named element to the root of the document.
     * @param name
     * @return SimpleElement
     */
    public SimpleElement addToRoot(String name)
    {
        return setRecent(new SimpleElement(this).add(name));
    }

    /**
     * addToRoot(String name, String content)
     * Add a new named element to the root of the document, with content.
     * @param name
     * @param content
     * @return SimpleElement
     */
    public SimpleElement addToRoot(String name, String content)
    {
        return setRecent(new SimpleElement(this).add(name).addText(content));
    }

    /**
     * getCurrent()
     * Returns the element currently set.
     * @return SimpleElement
     */
    public SimpleElement getCurrent()
    {
        return peekElement();
    }

    /**
     * setCurrent(SimpleElement current)
     * Assimilates the element passed and sets that element as the current.
     * @param current
     * @return SimpleElement
     */
    public SimpleElement setCurrent(SimpleElement current)
    {
        // pushElement assimilates again, but the element now belongs to this document, so the
        // second call changes nothing.
        current = assimilateOriginDocument(current);
        return pushElement(current);
    }

    /**
     * swapCurrent(SimpleElement current)
     * Swaps the top current element for the one passed to swap current
     * regardless of other settings.
     * @param current
     * @return SimpleElement
     */
    public SimpleElement swapCurrent(SimpleElement current)
    {
        // On an empty stack nothing is popped, and the element is just pushed.
        if (1 <= elementStack.size())
        {
            elementStack.pop();
        }
        elementStack.push(current);
        return current;
    }

    private SimpleElement setRecent(SimpleElement recent)
    {
        this.recent = recent;
        // recent is always updated, but the element is pushed only when the PUSH_RECENT bit is
        // set.
        return (behavior & PUSH_RECENT) > 0 ? pushElement(recent) : recent;
    }

    /**
     * getMostRecent
     * @return SimpleElement|null
     */
    public SimpleElement getMostRecent()
    {
        return recent;
    }

    /**
     * Text, comment and other non-element nodes fail the cast and are skipped; e.g. the children
     * of "<a> <b/> </a>" are text, b, text and give a list of one. The list size is only an upper
     * bound.
     */
    public static ArrayList<SimpleElement> elementListToArrayList(SimpleDocument doc, NodeList nl)
    {
        ArrayList<SimpleElement> al = new ArrayList<SimpleElement>(nl.getLength());
        for (int i = 0; i < nl.getLength(); i ++)
        {
            try
            {
                Element e = (Element) nl.item(i);
                al.add( new SimpleElement(doc, e) );
            }
            catch(ClassCastException ex)
            {
                // would be other types of nodes, not needed
            }
        }
        return al;
    }

    public static ArrayList<SimpleNode> nodeListToArrayList(NodeList nl)
    {
        ArrayList<SimpleNode> al = new ArrayList<SimpleNode>(nl.getLength());
        for (int i = 0; i < nl.getLength(); i ++)
        {
            try
            {
                Node n = nl.item(i);
                al.add( new SimpleNode(n) );
            }
            catch(ClassCastException ex)
            {
            }
        }
        return al;
    }

    /**
     * getElementsByName(String name)
     * Returns a list of SimpleElements with the given tag name found below
     * the current element.
     * @param name
     * @return ArrayList<SimpleElement>
     */
    public ArrayList<SimpleElement> getElementsByName(String name)
    {
        // getElementsByTagName matches descendants at every depth in document order, never the
        // current element itself; "*" matches every element.
        NodeList nl = getCurrent().getNode().getElementsByTagName(name);
        return elementListToArrayList(this, nl);
    }

    /**
     * getElementByID(String id)
     * Returns a SimpleElement for the named id or null if its not there.
     * @param id
     * @return SimpleElement|null
     */
    public SimpleElement getElementByID(String id)
    {
        // getElementById finds only attributes declared as type ID, such as through the DTD; a
        // plain attribute named "id" is not matched.
        Element e = doc.getElementById(id);
        try
        {
            return setRecent(new SimpleElement(this, e));
        }
        catch(SimpleElementIsNullException ex)
        {
            return null;
        }
    }

    /**
     * getElementsChildren()
     * Returns a list of all the current elements children.
     * @return
     */
    public ArrayList<SimpleElement> getElementsChildren()
    {
        NodeList nl = getCurrent().getNode().getChildNodes();
        return elementListToArrayList(this, nl);
    }

    /**
     * getNextSibling()
     * Returns the next sibling for the current element.
     * @return
     */
    public SimpleElement getNextSibling()
    {
        // Text and comments between elements are passed over, so the result is the next element
        // sibling.
        return setRecent(new SimpleElement(this, nearestElement(getCurrent().getNode().getNextSibling(), true)));
    }

    /**
     * getPrevSibling()
     * Returns the previous sibling for the current element.
     * @return SimpleElement
     */
    public SimpleElement getPrevSibling()
    {
        return setRecent(new SimpleElement(this, nearestElement(getCurrent().getNode().getPreviousSibling(), false)));
    }

    /**
     * getCurrentName()
     * @return the current Node name.
     */
    public String getCurrentName()
    {
        return getCurrent().getNode().getNodeName();
    }

    /**
     * getCurrentTagName()
     * @return the tag name of the current element, if any.
     */
    public String getCurrentTagName()
    {
        return getCurrent().getNode().getTagName();
    }

    /**
     * getCurrentType()
     * @return short type of the selected Node.
     */
    public short getCurrentType()
    {
        return getCurrent().getNode().getNodeType();
    }

    /**
     * getCurrentValue()
     * @return String value of current Node.
     */
    public String getCurrentValue()
    {
        // The DOM gives null as the node value of an element; text is read with
        // getCurrentTextContent.
        return getCurrent().getNode().getNodeValue();
    }

    /**
     * getCurrentTextContent()
     * @return String of current nodes text content.
     */
    public String getCurrentTextContent()
    {
        // Includes the text of all descendants, joined in document order.
        return getCurrent().getNode().getTextContent();
    }

    /**
     * getCurrentFirstChild()
     * @return the first child for the current element.
     */
    public SimpleElement getCurrentFirstChild()
    {
        return setRecent(new SimpleElement(this, nearestElement(getCurrent().getNode().getChildNodes().item(0), true)));
    }

    /**
     * getCurrentLastChild()
     *
     * Returns the last child of the current element.
     * @return SimpleElement
     */
    public SimpleElement getCurrentLastChild()
    {
        NodeList nl = getCurrent().getNode().getChildNodes();
        // With no children the index is -1, item returns null, and no element is found.
        return setRecent(new SimpleElement(this, nearestElement(nl.item(nl.getLength() - 1), false)));
    }

    /**
     * Returns node, or the first element met from it towards the next or the previous sibling,
     * passing over the text between elements; null when there is none.
     */
    private static Element nearestElement(Node node, boolean next)
    {
        // A null start, such as a missing sibling or child, gives null.
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
        {
            node = next ? node.getNextSibling() : node.getPreviousSibling();
        }
        return (Element) node;
    }

    /**
     * remove
     * @param el Removes the element passed from the current element.
     * @return the removed element
     */
    public SimpleElement remove(SimpleElement el)
    {
        // el must be a direct child of the current element; the DOM throws NOT_FOUND_ERR
        // otherwise.
        getCurrent().getNode().removeChild(el.getNode());
        return el;
    }

    /**
     * clearChildren()
     * Removes all the nested elements from the current element.
     * @return the current element
     */
    public SimpleElement clearChildren()
    {
        ArrayList<SimpleElement> children = getCurrent().getElementsChildren();
        // The children are gathered into a list before any removal, because removing while walking
        // the live child NodeList would shift the indexes and skip every other element.
        for(SimpleElement element: children)
        {
            element.remove();
        }
        return getCurrent();
    }

    /**
     * write()
     * Write back out whatever as much content as possible to the original uri.
     * Some things are lossy, such as stuff needed for xhtml docs, other
     * things are changed simply by using the libs, but things like standalone,
     * doctype, schema, namespace, version, the basics get added back on.
     * @return this
     * @throws gov.daltedor.xml.exceptions.SimpleCantWriteToUrlException You only write TO
     * file uri's, use output streams or output strings for other targets.
     * @throws java.io.IOException
     */
    public SimpleDocument write() throws SimpleCantWriteToUrlException, IOException
    {
        if (origin == null)
        {
            throw new SimpleDocumentHasNoOriginalFileException();
        }

        // Only allow file protocols, and write to the path part of the url.
        String protocol = origin.getProtocol();
        // Only file URLs can be written; any other protocol throws SimpleCantWriteToUrlException.
        if (protocol.startsWith("file"))
        {
            String path;
            try
            {
                // The path of the URL is percent-encoded, so a space would be written as %20.
                path = new File(origin.toURI()).getPath();
            }
            catch (URISyntaxException ex)
            {
                throw new SimpleCantWriteToUrlException();
            }
            write(path);
        }
        else
        {
            throw new SimpleCantWriteToUrlException();
        }
        return this;
    }

    /**
     * write(String filename)
     * <p>
     * Writes the document to the named file.
     * The file is not checked to make sure its writable, or if the filesystem
     * will accept writes. If streaming behavior is needed, use the
     * write(OutputStream) method.
     *
     * @param filename
     * @return SimpleDocument
     * @throws java.io.IOException
     */
    public SimpleDocument write(String filename) throws IOException
    {
        try
        {
            File file = new File(filename);
            // An existing file is truncated and overwritten. The stream is closed in finally even
            // if the write fails.
            OutputStream os = new FileOutputStream(file);
            try
            {
                write(os);
            }
            finally
            {
                os.close();
            }
        }
        catch (FileNotFoundException ex)
        {
            // just force io exception, nothing specific to report
            throw new IOException();
        }
        return this;
    }

    /**
     * write(OutputStream)
     * Write XML safely out to an OutputStream. Transforms an in memory
     * SimpleDocument into a xml readable document. No matter what the output
     * or the transform, all is caught; transform errors are logged.
     *
     * @param os OutputStream
     * @return `this` for piping
     */
    public SimpleDocument write(OutputStream os)
    {
        try
        {
            try
            {
                DOMSource source = new DOMSource(doc);
                StreamResult result = new StreamResult(os);

                Transformer outputTransformer = getTransformer();
                // The properties are applied on every write because the Transformer is shared, so
                // changes made since the last write take effect.
                outputTransformer.setOutputProperties(outputProperties);
                // transform and write the XML
                outputTransformer.transform(source, result);
            }
            catch (TransformerException ex)
            {
                Logger.getLogger(SimpleDocument.class.getName()).log(Level.SEVERE, null, ex);
                throw new SimpleBadFormatException();
            }
        }
        catch (Throwable ex) // catch everything
        {
        }
        return this;
    }

    /**
     * print()
     * If the output needs to go directly to system out, this is probably
     * the fastest way to do this.
     * @return
     */
    public SimpleDocument print()
    {
        // System.out stays open, since write(OutputStream) never closes its stream.
        write(System.out);
        return this;
    }

    public void setIndent(boolean indent)
    {
        // Uses the same key as setOutputIndentation; whichever is called last wins.
        outputProperties.setProperty(OutputKeys.INDENT, indent?"yes":"no");
    }

    /**
     * newTransformer() with no stylesheet gives an identity copy. It is created once and reused,
     * and a Transformer is not meant for concurrent use, so one document should not be written
     * from two threads at once.
     */
    protected Transformer getTransformer()
    {
        if (transformer == null)
        {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            try
            {
                // change this to pass custom errorlisteners, etc
                transformer = transformerFactory.newTransformer();
            }
            catch (Exception ex)
            {
                Logger.getLogger(SimpleDocument.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return transformer;
    }


    /**
     * setDoctypePublic
     * @param publicDoctype
     * <em>null</em> acceptable
     * @return this
     */
    public SimpleDocument setDoctypePublic(String publicDoctype)
    {
        if(publicDoctype == null)
        {
            // Removing the key means no public id is written, rather than an empty one.
            outputProperties.remove(OutputKeys.DOCTYPE_PUBLIC);
        }
        else
        {
            outputProperties.setProperty(OutputKeys.DOCTYPE_PUBLIC, publicDoctype);
        }
        return this;
    }

    public String getDoctypePublic()
    {
        return outputProperties.getProperty(OutputKeys.DOCTYPE_PUBLIC);
    }

    public SimpleDocument setDoctypeSystem(String systemDoctype)
    {
        doc.getDoctype();
        if(systemDoctype == null)
        {
            outputProperties.remove(OutputKeys.DOCTYPE_SYSTEM);
        }
        else
        {
            outputProperties.setProperty(OutputKeys.DOCTYPE_SYSTEM, systemDoctype);
        }
        return this;
    }

    public String getDoctypeSystem()
    {
        return outputProperties.getProperty(OutputKeys.DOCTYPE_SYSTEM);
    }

    public SimpleDocument setOutputXmlDeclaration(Boolean omit)
    {
        // True means omit: setOutputXmlDeclaration(true) writes no declaration, and
        // getOutputXmlDeclaration returns true in that case. A null argument throws
        // NullPointerException on unboxing.
        outputProperties.setProperty(OutputKeys.OMIT_XML_DECLARATION, ((omit.booleanValue())?"yes":"no"));
        return this;
    }

    public Boolean getOutputXmlDeclaration()
    {
        return "yes".equals(outputProperties.getProperty(OutputKeys.OMIT_XML_DECLARATION));
    }

    public SimpleDocument setVersion(String version)
    {
        try
        {
            // The DOM accepts only "1.0" and "1.1" and throws for anything else. The document is
            // updated before the output property, so a rejected version leaves both unchanged.
            doc.setXmlVersion(version);
            outputProperties.setProperty(OutputKeys.VERSION, version);
            return this;
        }
        catch(DOMException ex)
        {
            throw new SimpleBadVersionException();
        }
    }

    public String getVersion()
    {
        return outputProperties.getProperty(OutputKeys.VERSION);
    }

    public SimpleDocument setOutputIndentation(Boolean ident)
    {
        outputProperties.setProperty(OutputKeys.INDENT, ((ident.booleanValue())?"yes":"no"));
        return this;
    }

    /**
     * setDocumentMethod
     * @param method
     * @return this
     */
    public SimpleDocument setDocumentMethod(String method)
    {
        outputProperties.setProperty(OutputKeys.METHOD, method);
        return this;
    }

    /**
     * setDocumentStandalone
     * @param standalone
     * @return this
     */
    public SimpleDocument setDocumentStandalone(Boolean standalone)
    {
        // The document is updated first, so a null argument throws on unboxing before the output
        // property is touched.
        doc.setXmlStandalone(standalone);
        outputProperties.setProperty(OutputKeys.STANDALONE, ((standalone.booleanValue())?"yes":"no"));
        
        return this;
    }

    public Boolean getDocumentStandalone()
    {
        // Gives false when the property was never set.
        return "yes".equals(outputProperties.getProperty(OutputKeys.STANDALONE));
    }

    /**
     * Common surface of the wrapper types. getElementsChildren returns a raw ArrayList, so callers
     * must cast its items.
     */
    public interface SimpleThing
    {
        public Attr getAttribute(String attr);
        public boolean hasAttribute(String attr);
        public String getAttributeValue(String attr);
        public String getName();
        public String getTextContent();
        public Node getNode();
        public ArrayList getElementsChildren();
        public String toPrettyString();
    }

}
