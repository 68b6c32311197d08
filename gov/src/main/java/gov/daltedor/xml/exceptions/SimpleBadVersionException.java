package gov.daltedor.xml.exceptions;

/**
 * The document does not accept the XML version given.
 */
public class SimpleBadVersionException extends RuntimeException
{
    /**
     * Unchecked; callers need not declare it.
     */
    public SimpleBadVersionException()
    {
        super();
    }
}
