/*
 * Shared Swing file filter, created on the first getInstance call, that leaves every accept
 * decision to SDF.isValidSDF and calls itself *.sdf sensitivity files.
 */
package gov.daltedor.filefilter;

import gov.daltedor.io.datatypes.sensitivity.SDF;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SDFFileFilter extends FileFilter
{
	
	private static SDFFileFilter me = null;
	
	private SDFFileFilter()
	{
		
	}
	
	public static SDFFileFilter getInstance()
	{
		if(me == null)
			me = new SDFFileFilter();
		
		return me;
	}

	public boolean accept(File f)
	{
		return SDF.isValidSDF(f);
	}
		
	
	public String getDescription() 
	{
		return "Sensitivity Files (*.sdf)";
	}

}
