/*
 * Gives a file name's last dot-separated piece, "a.tar.gz" giving "gz", or null if there is none.
 */
package gov.daltedor.filefilter;

import java.io.File;

public class ORNLFileFilter
{
	public static String getFileExtension(File f) 
	{
		String [] exts = f.getName().split("\\.");
		
		if(exts.length <= 1)
			return null;
		
		return exts[exts.length - 1];
    }

}
