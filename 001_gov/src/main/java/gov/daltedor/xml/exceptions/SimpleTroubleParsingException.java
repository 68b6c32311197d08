package gov.daltedor.xml.exceptions;

/**
 * The XML document was found but could not be parsed.
 */
public class SimpleTroubleParsingException extends RuntimeException
{
    public SimpleTroubleParsingException()
    {
        super();
    }
}
