/*
 * Declares a SimpleBadFormatException subtype, so any handler catching SimpleBadFormatException
 * also catches this.
 */
package gov.daltedor.xml;

import gov.daltedor.xml.exceptions.SimpleBadFormatException;

public class SimpleEmptyFileException extends SimpleBadFormatException
{

    public SimpleEmptyFileException()
    {
        super();
    }
}
