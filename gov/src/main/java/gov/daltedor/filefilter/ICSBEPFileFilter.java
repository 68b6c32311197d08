/*
 * Shared Swing file filter, created on the first getInstance call, that accepts a file only when
 * ICSBEP.isValidICSBEP approves it.
 */
package gov.daltedor.filefilter;

import gov.daltedor.io.datatypes.sensitivity.ICSBEP;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ICSBEPFileFilter extends FileFilter
{
	private static ICSBEPFileFilter me = null;
	
	private ICSBEPFileFilter()
	{
		
	}
	
	public static ICSBEPFileFilter getInstance()
	{
		if(me == null)
			me = new ICSBEPFileFilter();
		return me;
	}
	
	public boolean accept(File f)
	{
		// null is turned away here, before the validator sees it.
		if(f == null)
			return false;
		
		return ICSBEP.isValidICSBEP(f);
	}
	
	public String getDescription() 
	{
		return "Russian Sensitivity Files(*\\d{3}*)";
	}

}
