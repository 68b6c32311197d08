/*
 * Declares an interface for loading a schema from a path with a database connection, and for
 * checking a database against a schema.
 */
package org.brametro.dice.database;

import java.io.IOException;
import java.sql.Connection;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface SchemaReaderinterface {
    /**
     * Callers must handle or declare the XML parser configuration, SAX and I/O exceptions.
     */
    void loadSchema(String schemaPath, Connection connection) throws ParserConfigurationException, SAXException, IOException;
    boolean validateAgainstDatabase(Connection connection);
}
