/*
 * Lists the data file formats a file can report, with UNKNOWN among them.
 */
package gov.daltedor.io.datatypes;

public class FileType {
	public enum Type {ICSBEP,SDF,TXT,VDF,UNKNOWN}
}
