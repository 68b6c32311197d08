package gov.daltedor.xml.exceptions;

import java.io.FileNotFoundException;

/**
 * A file the document needs for validation, such as its DTD, was not found.
 */
public class SimpleValidationFileNotFoundException extends FileNotFoundException
{
    /**
     * A FileNotFoundException, so IOException handlers also catch it.
     */
    public SimpleValidationFileNotFoundException()
    {
        super();
    }
}
