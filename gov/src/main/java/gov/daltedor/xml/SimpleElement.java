package gov.daltedor.xml;

import gov.daltedor.xml.exceptions.SimpleElementIsNullException;

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * SimpleElement, simple document based DOM Element - Always -
 * because of the conversions to Document and XML output,
 * knowing the parent document for an element is helpful. It is indeed
 * required for accurate transformations between String and XML.
 * 
 */
public class SimpleElement implements SimpleDocument.SimpleThing
{
    /**
     * Owning wrapper, used to reach the document's current-element stack for most operations.
     */
    SimpleDocument doc;
    Element el;

    public SimpleElement(SimpleDocument doc)
    {
        // doc must not be null; a document with no root element makes this throw
        // SimpleElementIsNullException.
        this(doc, doc.getDocument().getDocumentElement());
    }

    /**
     * doc may be null, as SimpleNode passes it; then only the attribute methods, getNode and
     * toPrettyString work.
     */
    public SimpleElement(SimpleDocument doc, Element e)
    {
        if(null==e)
        {
            throw new SimpleElementIsNullException();
        }
        el = e;
        this.doc = doc;
    }

    public SimpleElement(SimpleDocument doc, String name)
    {
        this.doc = doc;
        // The new element is created in doc but not attached; it has no parent until added
        // somewhere.
        el = this.doc.getDocument().createElement(name);
    }

    public SimpleElement attr(String name, String value)
    {
        el.setAttribute(name, value);
        return this;
    }

    public String attr(String name)
    {
        return getAttributeValue(name);
    }

    /**
     * Makes this the document's current element, so the new child lands under it, then restores
     * the caller's position. Returns the child, not this.
     */
    public SimpleElement add(String name)
    {
        doc.pushElement(this);
        SimpleElement f = doc.add(name);
        doc.popElement(); // for multiple add chaining
        return f;
    }

    public SimpleElement add(String name, String content)
    {
        // Returns the new child, since addText returns the element it was called on.
        return add(name).addText(content);
    }

    public SimpleElement add(SimpleElement element)
    {
        doc.pushElement(this);
        doc.add(element);
        doc.popElement();
        // Returns the argument, not this.
        return element;
    }

    public SimpleElement addText(String content)
    {
        doc.pushElement(this);
        doc.addText(content);
        doc.popElement();
        return this;
    }

    public Element getNode()
    {
        return el;
    }

    public SimpleDocument getSimpleDocument()
    {
        return doc;
    }

    public ArrayList<SimpleElement> getElementsByName(String name)
    {
        // Matches all descendants in document order, not only direct children.
        NodeList nl = el.getElementsByTagName(name);
        return SimpleDocument.elementListToArrayList(doc, nl);
    }

    public ArrayList<SimpleElement> getElementsChildren()
    {
        // Child nodes include text and comment nodes, not just elements.
        NodeList nl = el.getChildNodes();
        return SimpleDocument.elementListToArrayList(doc, nl);
    }

    public SimpleElement getNextSibling()
    {
        doc.pushElement(this);
        SimpleElement e = doc.getNextSibling();
        doc.popElement();
        return e;
    }

    public SimpleElement getPrevSibling()
    {
        doc.pushElement(this);
        SimpleElement e = doc.getPrevSibling();
        doc.popElement();
        return e;
    }

    /**
     * getName()
     * @return the current Node name.
     */
    public String getName()
    {
        doc.pushElement(this);
        String s = doc.getCurrentName();
        doc.popElement();
        return s;
    }

    /**
     * getTagName()
     * @return the tag name of the current element, if any.
     */
    public String getTagName()
    {
        doc.pushElement(this);
        String s = doc.getCurrentTagName();
        doc.popElement();
        return s;
    }

    /**
     * getType()
     * @return short type of the selected Node.
     */
    public short getType()
    {
        doc.pushElement(this);
        short s = doc.getCurrentType();
        doc.popElement();
        return s;
    }

    /**
     * getValue()
     * @return String value of current Node.
     */
    public String getValue()
    {
        doc.pushElement(this);
        String s = doc.getCurrentValue();
        doc.popElement();
        return s;
    }

    /**
     * getTextContent()
     * @return String of current nodes text content.
     */
    public String getTextContent()
    {
        doc.pushElement(this);
        String s = doc.getCurrentTextContent();
        doc.popElement();
        return s;
    }

    /**
     * getFirstChild()
     * @return the first child for the current element.
     */
    public SimpleElement getFirstChild()
    {
        doc.pushElement(this);
        SimpleElement e = doc.getCurrentFirstChild();
        doc.popElement();
        return e;
    }

    /**
     * getLastChild()
     *
     * Returns the last child of the current element.
     * @return SimpleElement
     */
    public SimpleElement getLastChild()
    {
        doc.pushElement(this);
        SimpleElement e = doc.getCurrentLastChild();
        doc.popElement();
        return e;
    }

    /**
     * The element must have an element parent. A root element's parent is the Document, so the
     * cast fails. A detached element has no parent and throws SimpleElementIsNullException.
     */
    public SimpleElement remove()
    {
        doc.pushElement(new SimpleElement(doc, (Element) el.getParentNode()));
        doc.remove(this);
        doc.popElement();
        return this;
    }

    public String getAttributeValue(String attr)
    {
        // Returns "" when the attribute is absent; use hasAttribute to tell absent from empty.
        return el.getAttribute(attr);
    }

    public Attr getAttribute(String attr)
    {
        return el.getAttributeNode(attr);
    }

    public boolean hasAttribute(String attr)
    {
        return null != getAttribute(attr);
    }

    // Equality
    @Override
    public boolean equals(Object that)
    {
        if(!(that instanceof SimpleElement))
        {
            return false;
        }

        SimpleElement thatElement = (SimpleElement) that;
        // Two wrappers are equal only when they share the same document object and the same DOM
        // node.
        return this.doc == thatElement.doc && this.el == thatElement.el;
    }

    @Override
    public int hashCode()
    {
        // Built from the same two fields equals compares, so equal wrappers hash alike.
        int hash = 7;
        hash = 17 * hash + (this.doc != null ? this.doc.hashCode() : 0);
        hash = 17 * hash + (this.el != null ? this.el.hashCode() : 0);
        return hash;
    }


    /**
     * These toString stubs are here because toPrettyString is necessary
     * to cheaply implement any object stream reporting or easy SimpleThing
     * publishing. Currently pretty prints the element to a lossless XML
     * Node representation, is the toString simple output.
     */
    @Override
    public String toString()
    {
        return toPrettyString();
    }

    public final String toPrettyString()
    {
        try
        {
            // A new transformer each call; it works without the owning document.
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
            tf.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING, "UTF-8");
            tf.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            tf.transform(new DOMSource(el), new StreamResult(sw));
            // trim drops the trailing newline the indenting output adds.
            return sw.toString().trim();
        }
        catch (Exception ex)
        {
            // Any transform failure gives "", so toString never throws.
            return "";
        }
    }
}
