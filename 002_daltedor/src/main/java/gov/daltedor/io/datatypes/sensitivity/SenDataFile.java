package gov.daltedor.io.datatypes.sensitivity;

import gov.daltedor.filefilter.ICSBEPFileFilter;
import gov.daltedor.filefilter.SDFFileFilter;
import gov.daltedor.io.datatypes.FileType;
import gov.daltedor.io.datatypes.OrnlFile;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base type for sensitivity data files; it holds the file, its parsed header and its reactions,
 * and it converts between short and long SDF and ICSBEP file names.
 */
public abstract class SenDataFile implements OrnlFile, Comparable<SenDataFile>
{
	public File sensitivityFile;
	public Header header;
	public Reaction[] reactions;

	/**
	 * Rewrites a long SDF name in upper case with a three-digit case number, e.g.
	 * "heu-met-fast-1-2sen.sdf" becomes "HEU-MET-FAST-001-002.sdf". The name is returned unchanged
	 * if the result fails the DICE pattern.
	 */
	public static String CleanSDF(String name)
	{
		String cleaned = "";

		Matcher matches = SDF_LONG_NAME_PATTERN.matcher(name);

		// If the name does not match, the group() calls below throw IllegalStateException.
		matches.matches();

		int groupCount = matches.groupCount();
		for (int group = 1 ; group < (groupCount + 1) ; group++)
		{
			String part = matches.group(group);

			/* catch any optional group that was not found and ignore it */
			if (part != null)
			{
				switch (group)
				{
				case (1):
					cleaned += part.toUpperCase();
					break;

				case (2):
				case (3):
					cleaned += "-" + part.toUpperCase();
					break;

				case(4):
				{
					int case_id = Integer.parseInt(part);

					// A case number of 0 becomes 1, so "-0-" is written as "-001-".
					if (case_id == 0)
						case_id += 1;

					cleaned += "-" + String.format("%03d", case_id);
					break;
				}

				case(5):
					cleaned += "-" + String.format("%03d", Integer.parseInt(part));
					break;
				}

				// Only group 8 (the extension) can equal ".sdf", so the extension is copied
				// unchanged at the end.
				if (part.equalsIgnoreCase(".sdf"))
					cleaned += (part);
			}
		}

		// Letter suffixes and "sen" are dropped, so whatever is left must fit the DICE form.
		if (!cleaned.matches(DICE_FILE_NAME_WITH_EXTENSIONS_REGEX))
			return name;

		return cleaned;
	}

	public static boolean matchesICSBEP(File file)
	{
		if (file == null)
			return false;

		String fileName = file.getName();

		return ICSBEP_SHORT_NAME_PATTERN.matcher(fileName).matches() || ICSBEP_LONG_NAME_PATTERN.matcher(fileName).matches(); 
	}

	public static boolean matchesSDF(File file)
	{
		if (file == null)
			return false;

		String fileName = file.getName();

		return SDF_SHORT_NAME_PATTERN.matcher(fileName).matches() || SDF_LONG_NAME_PATTERN.matcher(fileName).matches();
	}
	
	public SenDataFile(File file)
	{
		sensitivityFile = file;
	}

	/***
	 * Convert the first group of the filename to its expanded name.
	 * 
	 * @param group String containing the short group1 name.
	 * @return Expanded string.
	 */
	public static String ExpandGroup1(String group)
	{
		// An unknown letter gives "", which ExpandFileName treats as no expansion.
		String expanded = "";
		if (group.equalsIgnoreCase("P"))
			expanded = "PU";
		else if (group.equalsIgnoreCase("H"))
			expanded = "HEU";
		else if (group.equalsIgnoreCase("I"))
			expanded = "IEU";
		else if (group.equalsIgnoreCase("L"))
			expanded = "LEU";
		else if (group.equalsIgnoreCase("U"))
			expanded = "U233";
		else if (group.equalsIgnoreCase("M"))
			expanded = "MIX";
		else if (group.equalsIgnoreCase("S"))
			expanded = "SPEC";
		
		return expanded;
	}

	/***
	 * Convert the second group of the filename to its expanded name.
	 * 
	 * @param group String containing the short group2 name.
	 * @return Expanded string.
	 */
	public static String ExpandGroup2(String group)
	{
		String expanded = "";
		if (group.equalsIgnoreCase("M"))
			expanded = "MET";
		else if (group.equalsIgnoreCase("S"))
			expanded = "SOL";
		else if (group.equalsIgnoreCase("C"))
			expanded = "COMP";
			
		return expanded;
	}

	/***
	 * Convert the third group of the filename to its expanded name.
	 * @param group String containing the short group3 name.
	 * @return Expanded string.
	 */
	public static String ExpandGroup3(String group)
	{
		String expanded = "";
		if (group.equalsIgnoreCase("F"))
			expanded = "FAST";
		else if (group.equalsIgnoreCase("I"))
			expanded = "INTER";
		else if (group.equalsIgnoreCase("T"))
			expanded = "THERM";
		else if (group.equalsIgnoreCase("M"))
			expanded = "MIXED";
		
		return expanded;
	}

	/***
	 * Expand the shortened ICSBEP filename (i.e., use the expanded forms of letters and a dash- hyphenated format).
	 * 
	 * @param name String containing the short name.
	 * @return Expanded string.
	 */
	public static String ExpandICSBEP(String name)
	{
		String expandedName = "";

		Matcher shortMatch = ICSBEP_SHORT_NAME_PATTERN.matcher(name);

		// The name must match the short ICSBEP pattern, or the group() calls throw. For example
		// "PMF053.001" gives "PU-MET-FAST-053-001".
		shortMatch.matches();

		int matchGroup;
		for (matchGroup = 1; matchGroup < (shortMatch.groupCount() + 1) ; matchGroup++)
		{
			String group = shortMatch.group(matchGroup);

			switch (matchGroup)
			{
			case (1):
				expandedName += ExpandGroup1(group);
				break;

			case (2):
				expandedName += "-" + ExpandGroup2(group);
				break;

			case (3):
				expandedName += ("-" + ExpandGroup3(group));
				break;

			case (4):
			case (5):
				expandedName += "-" + group;
				break;
			}
		}

		return expandedName;
	}

	/***
	 * Expand the filename.
	 * 
	 * @param name String representing the short name.
	 * @return Expanded string.
	 */
	public static String ExpandFileName(String name)
	{
		// The name is handled as a path so the filters and the patterns only see the final file
		// name.
		File f = new File(name);

		String expandedName = "";

		if(ICSBEPFileFilter.getInstance().accept(f))
		{
			expandedName = ExpandICSBEP(f.getName());
		}
		else if(SDFFileFilter.getInstance().accept(f))
		{
			if(SenDataFile.SDF_LONG_NAME_PATTERN.matcher(f.getName()).matches())
			{
				expandedName = CleanSDF(f.getName());
			}
			else if(SenDataFile.SDF_SHORT_NAME_PATTERN.matcher(f.getName()).matches())
			{
				expandedName = ExpandedSDF(f.getName());
			}
		}

		// If nothing was expanded, the name given is returned unchanged, full path included.
		if (expandedName.equals(""))
			return name;

		return expandedName;
	}

	public static void main(String[] args)
	{
		ExpandFileName("PMF011.001");
	}

	public static String ExpandFileName(File file)
	{		
		// Returns the absolute path if the name cannot be expanded.
		return ExpandFileName(file.getAbsolutePath());
	}

	public static String ExpandedSDF(String name)
	{
		String expandedName = "";

		// Same expression as SDF_SHORT_NAME_REGEX. Here group 4 is the one padded to three digits
		// and group 5 is the one where 0 becomes 1, which is the reverse of CleanSDF.
		Pattern validFile = Pattern.compile("^([philums])([msc])([fitm])(\\d{1,3})[a-z]?(\\d{1,3})([a-z])?(sen)?(\\.sdf)", Pattern.CASE_INSENSITIVE);
		Matcher matches = validFile.matcher(name);

		matches.matches();

		int matchGroup = 0;
		for (matchGroup = 1; matchGroup < (matches.groupCount() + 1) ; matchGroup++)
		{
			String group = matches.group(matchGroup);

			/* catch any optional group that was not found and ignore it */
			if (group != null)
			{
				switch (matchGroup)
				{
				case (1):
					expandedName += ExpandGroup1(group);
					break;

				case (2):
					expandedName += ("-" + ExpandGroup2(group));
					break;

				case (3):
					expandedName += ("-" + ExpandGroup3(group));
					break;

				case(4):
					expandedName += ("-" + String.format("%03d", Integer.parseInt(group)));
					break;

				case(5):
				{
					int case_id = Integer.parseInt(group);

					if (case_id == 0)
						case_id += 1;

					expandedName += ("-" + String.format("%03d", case_id));
					break;
				}
				}

				if (group.equalsIgnoreCase(".sdf"))
					expandedName += (group);
			}
		}

		return expandedName;
	}

	/**
	 * Get the definition of the file type of this sensitivity file object.
	 * 
	 * @return FileType.Type formatted sensitivity file definition.
	 */
	public abstract FileType.Type getFileType();

	/**
	 * Get the sensitivity file header object.
	 * 
	 * @return Header used in the sen file.
	 */
	public Header getHeader()
	{
		return header;
	}

	/**
	 * Get the location of the sensitivity file.
	 * 
	 * @return File object.
	 */
	public File getLocation()
	{
		return sensitivityFile;
	}

	/**
	 * Get the reaction data from the sensitivity file.
	 * 
	 * @return Array of reactions in the profile file.
	 */
    public Reaction[] getReactions()
    {
        return reactions;
    }

	/**
	 * Read and return the energy bounds from the sensitivity file.
	 * 
	 * @return Array energy bounds.
	 * @throws Exception
	 */
	public abstract double[] readEnergyBounds() throws Exception;

	/**
	 * Read and return the header from the sensitivity file.
	 * 
	 * @return File header.
	 * @throws Exception
	 */
	public abstract Header readHeader() throws Exception;

	/**
	 * Read and return the reactions from the sensitivity file.
	 * 
	 * @return Array of reactions read from the file.
	 * @throws Exception
	 */
	public abstract Reaction[] readReactions() throws Exception;

	/**
	 * Return the file location.
	 */
	@Override
	public String toString()
	{
		return sensitivityFile.toString();
	}

	/**
	 * Regular expressions for the short and long forms of SDF and ICSBEP file names
	 * (a short ICSBEP name looks like PMF053.001).
	 */
	public static final String SDF_SHORT_NAME_REGEX = "^([philums])([msc])([fitm])(\\d{1,3})[a-z]?(\\d{1,3})([a-z])?(sen)?(\\.sdf)";
	public static final String SDF_LONG_NAME_REGEX = "^(pu|heu|ieu|leu|u233|mix|spec)-(met|sol|comp)-(fast|inter|therm|mixed)-(\\d{1,3})[a-z]?-(\\d{1,3})([a-z])?(sen)?(\\.sdf)";
	public static final String ICSBEP_SHORT_NAME_REGEX = "^([philums])([msc])([fitm])(\\d{1,3})\\.(\\d{1,3})";
	public static final String ICSBEP_LONG_NAME_REGEX = "^(pu|heu|ieu|leu|u233|mix|spec)-(met|sol|comp)-(fast|inter|therm|mixed)-(\\d{1,3})-(\\d{1,3})";
	public static final String DICE_FILE_NAME_REGEX = "^(\\w{2,4})-(\\w{3,4})-(\\w{4,5})-(\\d{3})(-\\d{3})";
	public static final String DICE_FILE_NAME_WITH_EXTENSIONS_REGEX = "^(\\w{2,4})-(\\w{3,4})-(\\w{4,5})-(\\d{3})(-\\d{3})(\\.sdf)?$";

	public static Pattern ICSBEP_SHORT_NAME_PATTERN = Pattern.compile(ICSBEP_SHORT_NAME_REGEX, Pattern.CASE_INSENSITIVE);
	public static Pattern ICSBEP_LONG_NAME_PATTERN = Pattern.compile(ICSBEP_LONG_NAME_REGEX, Pattern.CASE_INSENSITIVE);

	public static Pattern SDF_SHORT_NAME_PATTERN = Pattern.compile(SDF_SHORT_NAME_REGEX, Pattern.CASE_INSENSITIVE);
	public static Pattern SDF_LONG_NAME_PATTERN = Pattern.compile(SDF_LONG_NAME_REGEX, Pattern.CASE_INSENSITIVE);
}
