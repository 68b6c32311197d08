/*
 * Lets a file object report which FileType.Type format it holds.
 */
package gov.daltedor.io.datatypes;

public interface OrnlFile {


    public FileType.Type getFileType();

}
