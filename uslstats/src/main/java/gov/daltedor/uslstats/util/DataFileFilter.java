/*
 * Filters Swing file chooser entries, showing directories and files ending in .in, .inp, .input or
 * .usl, with one shared instance created lazily by getInstance.
 */
package gov.daltedor.uslstats.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DataFileFilter extends FileFilter {
	private static DataFileFilter me;

	private DataFileFilter() {
		//singleton
	}
	
	public static DataFileFilter getInstance() {
		if (me == null) {
			me = new DataFileFilter();
		}
		return me;	
	}
	
	public boolean accept(File f) {
		// Directories are accepted so the user can still browse into them.
		if (f.isDirectory()) {
			return true;
		}
		// Lowercasing makes the match case-insensitive, so "RUN.USL" is accepted.
		String name = f.getName().toLowerCase();
		return name.endsWith(Constants.IN_EXTENSION) || name.endsWith(Constants.INP_EXTENSION) || 
			name.endsWith(Constants.INPUT_EXTENSION) || name.endsWith(Constants.USL_EXTENSION);
	}

	public String getDescription() {
		return "USLSTATS input file (*.in, *.inp, *.input, *.usl)";
	}

}
