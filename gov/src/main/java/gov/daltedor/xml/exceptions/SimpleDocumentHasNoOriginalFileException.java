package gov.daltedor.xml.exceptions;

/**
 * The document was not loaded from a file or URL, so write() has nowhere to write.
 */
public class SimpleDocumentHasNoOriginalFileException extends RuntimeException
{
    /**
     * Unchecked; thrown by write() with no source location.
     */
    public SimpleDocumentHasNoOriginalFileException()
    {
        super();
    }
}
