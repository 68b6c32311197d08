package gov.daltedor.xml.exceptions;

/**
 * The document came from a URL that is not a file, so it cannot be written back.
 */
public class SimpleCantWriteToUrlException extends Exception
{
    /**
     * Checked; thrown instead of writing to a non-file URL.
     */
    public SimpleCantWriteToUrlException()
    {
        super();
    }
}
