package gov.daltedor.xml.exceptions;

/**
 * A SimpleElement was asked to wrap no element.
 */
public class SimpleElementIsNullException extends RuntimeException
{
    /**
     * Unchecked; thrown by SimpleElement's constructor for a null element.
     */
    public SimpleElementIsNullException()
    {
        super();
    }
}
