package gov.daltedor.xml.exceptions;

/**
 * The XML document was found but could not be parsed; a kind of bad format.
 */
public class SimpleTroubleParsingException extends SimpleBadFormatException
{
    /**
     * Caught by any handler for SimpleBadFormatException; catch this first to treat it separately.
     */
    public SimpleTroubleParsingException()
    {
        super();
    }
}
