package gov.daltedor.xml.exceptions;

/**
 * The source could not be read as an XML document.
 */
public class SimpleBadFormatException extends Exception
{
    /**
     * Checked, so callers must catch or declare it.
     */
    public SimpleBadFormatException()
    {
        super();
    }
}
