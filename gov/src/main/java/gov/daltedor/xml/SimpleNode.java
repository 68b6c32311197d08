package gov.daltedor.xml;

import java.util.ArrayList;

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

    /**
     * Any node type is accepted, including text and attribute nodes; null is not checked.
     */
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
        // Only elements have an attribute map, so other node types always give null.
        return (attributes == null) ? null : (Attr) attributes.getNamedItem(attr);
    }

    public boolean hasAttribute(String attr)
    {
        return null != getAttribute(attr);
    }

    public String getAttributeValue(String attr)
    {
        Attr a = getAttribute(attr);
        // "" for a missing attribute, as with a DOM element's getAttribute.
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
        // Direct children only; text and comment nodes are skipped.
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element)
            {
                children.add(new SimpleNode(n));
            }
        }
        return children;
    }

    /**
     * An element is printed as SimpleElement prints it; any other node as its text.
     */
    public final String toPrettyString()
    {
        if (node instanceof Element)
        {
            // A null document is allowed here because toPrettyString uses only the element.
            return new SimpleElement(null, (Element) node).toPrettyString();
        }
        return node.getTextContent();
    }
}
