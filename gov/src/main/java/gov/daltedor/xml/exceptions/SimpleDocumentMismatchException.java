package gov.daltedor.xml.exceptions;

/**
 * An element of another document could not be imported into this one.
 */
public class SimpleDocumentMismatchException extends RuntimeException
{
    /**
     * Unchecked; raised when importing a foreign element fails.
     */
    public SimpleDocumentMismatchException()
    {
        super();
    }
}
