package gov.daltedor.xml;

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * SimpleNode, a wrapper for any DOM Node, as returned by the xpath queries
 * of SimpleDocument. Attributes are read only where the node is an element.
 */
public class SimpleNode implements SimpleDocument.SimpleThing
{
    Node node;

    public SimpleNode(Node node)
    {
        this.node = node;
    }

    public Node getNode()
    {
        return node;
    }

    public Attr getAttribute(String attr)
    {
        NamedNodeMap attributes = node.getAttributes();
        return (attributes == null) ? null : (Attr) attributes.getNamedItem(attr);
    }

    public boolean hasAttribute(String attr)
    {
        return null != getAttribute(attr);
    }

    public String getAttributeValue(String attr)
    {
        Attr a = getAttribute(attr);
        return (a == null) ? "" : a.getValue();
    }

    public String getName()
    {
        return node.getNodeName();
    }

    public String getTextContent()
    {
        return node.getTextContent();
    }

    /**
     * getElementsChildren()
     * @return the child nodes of this node that are elements.
     */
    public ArrayList<SimpleNode> getElementsChildren()
    {
        ArrayList<SimpleNode> children = new ArrayList<SimpleNode>();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element)
            {
                children.add(new SimpleNode(n));
            }
        }
        return children;
    }

    @Override
    public String toString()
    {
        return toPrettyString();
    }

    public final String toPrettyString()
    {
        try
        {
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
            tf.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            tf.transform(new DOMSource(node), new StreamResult(sw));
            return sw.toString().trim();
        }
        catch (Exception ex)
        {
            return "";
        }
    }
}
