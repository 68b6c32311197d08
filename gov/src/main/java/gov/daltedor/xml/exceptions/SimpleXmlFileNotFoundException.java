package gov.daltedor.xml.exceptions;

import java.io.FileNotFoundException;

/**
 * The XML file itself was not found.
 */
public class SimpleXmlFileNotFoundException extends FileNotFoundException
{
    /**
     * A FileNotFoundException, so IOException handlers also catch it.
     */
    public SimpleXmlFileNotFoundException()
    {
        super();
    }
}
