/*
 * Maps sensitivity and benchmark file names from a compact letter-code form to a dashed long form,
 * and is the base type for sensitivity data files. ExpandFileName keeps only the last element of a
 * path. It sends that name to ExpandICSBEP, CleanSDF or ExpandedSDF, and each of those builds the
 * long name from regex groups using the ExpandGroup helpers. Subclasses read the header, reactions
 * and energy bounds, while this class holds the file and the fields its getters return.
 */
package gov.daltedor.io.datatypes.sensitivity;

import gov.daltedor.filefilter.ICSBEPFileFilter;
import gov.daltedor.filefilter.SDFFileFilter;
import gov.daltedor.io.datatypes.FileType;
import gov.daltedor.io.datatypes.OrnlFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SenDataFile implements OrnlFile, Comparable<SenDataFile>
{
	/**
	 * Groups in order are material, form and spectrum letters, series number, case number, an
	 * optional letter, an optional sen and the extension; a letter between the two numbers is
	 * matched but not captured.
	 */
	public static final String SDF_SHORT_NAME_REGEX = "^([philums])([msc])([fitm])(\\d{1,3})[a-z]?(\\d{1,3})([a-z])?(sen)?(|\\.sdf|\\.sdf\\.zip|\\.sdf\\.gz)";
	/**
	 * Groups 1 and 2 hold the optional sub- prefix, 3 to 5 the three words, 6 the series number, 7
	 * the case number, 8 a letter, 9 sen and 10 the extension; CleanSDF switches on these group
	 * numbers.
	 */
	public static final String SDF_LONG_NAME_REGEX = "^((sub)-)?(pu|heu|ieu|leu|u233|mix|spec)-(met|sol|comp)-(fast|inter|therm|mixed)-(\\d{1,3})[a-z]?-(\\d{1,3})([a-z])?(sen)?(|\\.sdf|\\.sdf\\.zip|\\.sdf\\.gz)";
	public static final String ICSBEP_SHORT_NAME_REGEX = "^([philums])([msc])([fitm])(\\d{1,3})\\.(\\d{1,3})";
	public static final String ICSBEP_LONG_NAME_REGEX = "^(pu|heu|ieu|leu|u233|mix|spec)-(met|sol|comp)-(fast|inter|therm|mixed)-(\\d{1,3})-(\\d{1,3})";
	public static final String DICE_FILE_NAME_REGEX = "^(\\w{2,4})-(\\w{3,4})-(\\w{4,5})-(\\d{3})(-\\d{3})";
	/**
	 * Used with String.matches, so it is case-sensitive, and both numbers must have exactly three
	 * digits.
	 */
	public static final String DICE_FILE_NAME_WITH_EXTENSIONS_REGEX = "^(SUB-)?(\\w{2,4})-(\\w{3,4})-(\\w{4,5})-(\\d{3})(-\\d{3})(|\\.sdf|\\.sdf\\.zip|\\.sdf\\.gz)$";
	public File sensitivityFile;
	public Header header;
	public Reaction[] reactions;

	public static Pattern ICSBEP_SHORT_NAME_PATTERN = Pattern.compile(ICSBEP_SHORT_NAME_REGEX, Pattern.CASE_INSENSITIVE);
	public static Pattern ICSBEP_LONG_NAME_PATTERN = Pattern.compile(ICSBEP_LONG_NAME_REGEX, Pattern.CASE_INSENSITIVE);
	public static Pattern SDF_SHORT_NAME_PATTERN = Pattern.compile(SDF_SHORT_NAME_REGEX, Pattern.CASE_INSENSITIVE);
	public static Pattern SDF_LONG_NAME_PATTERN = Pattern.compile(SDF_LONG_NAME_REGEX, Pattern.CASE_INSENSITIVE);

	
  /**
   * The name must match SDF_LONG_NAME_PATTERN, or group() throws IllegalStateException. For
   * example, sub-pu-met-fast-1a-0b.sdf becomes SUB-PU-MET-FAST-001-001.sdf, because the letters,
   * sen and any .zip or .gz ending are dropped.
   */
  public static String CleanSDF(String name)
  {
    List<String> parts = new ArrayList<>();
    
    Matcher matcher = SDF_LONG_NAME_PATTERN.matcher(name);
    matcher.matches();
    int groupCount = matcher.groupCount();
    

    // Group 1 includes the dash, so only group 2 supplies the prefix; groups without a case add
    // nothing.
    for (int group = 1; group < groupCount+1; group++)
    {
      String part = matcher.group(group);
      if (part != null) {
        switch (group)
        {
          case 2: 
          case 3: 
          case 4: 
          case 5: 
            parts.add(part.toUpperCase());
            break;
          case 6: 
            parts.add(String.format("%03d", Integer.parseInt(part)));
            break;
          case 7: 
            // A case number of zero is raised to 1, as in the short form, so "0" becomes "001".
            int id = Math.max(1, Integer.parseInt(part));
            parts.add(String.format("%03d", id));
        }
        // Only the bare ".sdf" extension is kept; it is joined without a dash.
        if (part.equalsIgnoreCase(".sdf")) {
          parts.add(part);
        }
      }
    }
    String cleaned = "";
    // A dash goes before each part except one starting with a dot, so the extension joins the case
    // number directly.
    if (!parts.isEmpty()) {
      cleaned = parts.get(0);
      for (int i = 1; i < parts.size(); i++) {
        cleaned = cleaned + (parts.get(i).startsWith(".") ? "" : "-") + parts.get(i);
      }
    }
    
    // If the rebuilt name fails the strict pattern, the input is returned unchanged rather than a
    // partial result.
    if (!cleaned.matches(DICE_FILE_NAME_WITH_EXTENSIONS_REGEX)) {
      return name;
    }
    return cleaned;
  }
  
  /**
   * Only the bare name from getName() is tested, against the whole string; null gives false.
   */
  public static boolean matchesICSBEP(File file) { 
	  if(file == null)
		  return false;
	  
	  String fileName = file.getName();
	  return ICSBEP_SHORT_NAME_PATTERN.matcher(fileName).matches() || ICSBEP_LONG_NAME_PATTERN.matcher(fileName).matches();
	}
	
	public static boolean matchesSDF(File file) {
	  if(file == null)
		  return false;
	  
	  String fileName = file.getName();
	  return SDF_SHORT_NAME_PATTERN.matcher(fileName).matches() || SDF_LONG_NAME_PATTERN.matcher(fileName).matches();
	}

  /**
   * Case is ignored, and a letter other than the seven handled gives an empty string, as in the
   * two methods below.
   */
  public static String ExpandGroup1(String group)
  {
    String expanded = "";
    if (group.equalsIgnoreCase("P")) {
      expanded = "PU";
    } else if (group.equalsIgnoreCase("H")) {
      expanded = "HEU";
    } else if (group.equalsIgnoreCase("I")) {
      expanded = "IEU";
    } else if (group.equalsIgnoreCase("L")) {
      expanded = "LEU";
    } else if (group.equalsIgnoreCase("U")) {
      expanded = "U233";
    } else if (group.equalsIgnoreCase("M")) {
      expanded = "MIX";
    } else if (group.equalsIgnoreCase("S")) {
      expanded = "SPEC";
    }
    return expanded;
  }
  
  public static String ExpandGroup2(String group)
  {
    String expanded = "";
    if (group.equalsIgnoreCase("M")) {
      expanded = "MET";
    } else if (group.equalsIgnoreCase("S")) {
      expanded = "SOL";
    } else if (group.equalsIgnoreCase("C")) {
      expanded = "COMP";
    }
    return expanded;
  }
  
  public static String ExpandGroup3(String group)
  {
    String expanded = "";
    if (group.equalsIgnoreCase("F")) {
      expanded = "FAST";
    } else if (group.equalsIgnoreCase("I")) {
      expanded = "INTER";
    } else if (group.equalsIgnoreCase("T")) {
      expanded = "THERM";
    } else if (group.equalsIgnoreCase("M")) {
      expanded = "MIXED";
    }
    return expanded;
  }
  
  /**
   * Both numbers are kept as written: PMF011.001 gives PU-MET-FAST-011-001 and HST1.2 gives
   * HEU-SOL-THERM-1-2. The name must match ICSBEP_SHORT_NAME_PATTERN, or group() throws
   * IllegalStateException.
   */
  public static String ExpandICSBEP(String name)
  {
    String expandedName = "";
    
    Matcher shortMatch = ICSBEP_SHORT_NAME_PATTERN.matcher(name);
    shortMatch.matches();
    int matchedCount = shortMatch.groupCount();
    for (int matchGroup = 1; matchGroup < matchedCount + 1; matchGroup++)
    {
      String group = shortMatch.group(matchGroup);
 
      switch (matchGroup)
      {
        case 1: 
          expandedName = expandedName + ExpandGroup1(group);
          break;
        case 2: 
          expandedName = expandedName + "-" + ExpandGroup2(group);
          break;
        case 3: 
          expandedName = expandedName + "-" + ExpandGroup3(group);
          break;
        case 4: 
        case 5:  expandedName = expandedName + "-" + group;
      }
      
    }

    return expandedName;
  }
  
  /**
   * The long SDF pattern is tried before the short one. When nothing yields a result, the bare
   * file name is returned, and this includes a name the SDF filter accepts but neither pattern
   * matches.
   */
  public static String ExpandFileName(String name)
  {
    File f = new File(name);
    String expandedName = ""; 
    if (ICSBEPFileFilter.getInstance().accept(f)) {
      expandedName = ExpandICSBEP(f.getName());
    }
    else if (SDFFileFilter.getInstance().accept(f)) {
      if (SDF_LONG_NAME_PATTERN.matcher(f.getName()).matches()) {
        expandedName = CleanSDF(f.getName());
      } else if (SDF_SHORT_NAME_PATTERN.matcher(f.getName()).matches()) {
        expandedName = ExpandedSDF(f.getName());
      }
    }
    
    if (expandedName.equals("")) {
      return f.getName();
    }
    return expandedName;
  }
  
  public static void main(String[] args)
  {
    ExpandFileName("PMF011.001");
  }
  
  public static String ExpandFileName(File file)
  {
    return ExpandFileName(file.getAbsolutePath());
  }
  
  /**
   * Both numbers are padded to three digits. The series group is greedy, so pmf011001.sdf splits
   * into 011 and 001 and gives PU-MET-FAST-011-001.sdf, and hst5a0 gives HEU-SOL-THERM-005-001.
   * The name must match SDF_SHORT_NAME_PATTERN.
   */
  public static String ExpandedSDF(String name)
  {
    String expandedName = "";
    
    Matcher matches = SDF_SHORT_NAME_PATTERN.matcher(name);
    matches.matches();
    int matchedCount = matches.groupCount();
    for (int matchGroup = 1; matchGroup < matchedCount + 1; matchGroup++)
    {
      String group = matches.group(matchGroup);
      if (group != null) {
        switch (matchGroup)
        {
          case 1: 
            expandedName = expandedName + ExpandGroup1(group);
            break;
          case 2: 
            expandedName = expandedName + "-" + ExpandGroup2(group);
            break;
          case 3: 
            expandedName = expandedName + "-" + ExpandGroup3(group);
            break;
          case 4: 
            expandedName = expandedName + "-" + String.format("%03d", Integer.parseInt(group));
            break;
          case 5: 
            // a case number of zero is reported as case 1
            int case_id = Integer.parseInt(group);
            if (case_id == 0) {
              case_id++;
            }
            expandedName = expandedName + "-" + String.format("%03d", case_id);
        }
        if (group.equalsIgnoreCase(".sdf")) {
          expandedName = expandedName + group;
        }
      }
    }
    return expandedName;
  }
  
  public SenDataFile(File file)
  {
    sensitivityFile = file;
  }
  
  public File getLocation() {
    return sensitivityFile;
  }
  
  public abstract FileType.Type getFileType();
  public abstract Reaction[] readReactions() throws Exception;
  public abstract double[] readEnergyBounds() throws Exception;
  
  /**
   * Returns the field without calling readReactions, so it is null until something assigns it;
   * getHeader works the same way.
   */
  public Reaction[] getReactions() {
    return reactions;
  }
  
  
  public abstract Header readHeader() throws Exception;
  
  public Header getHeader() {
    return header;
  }
  
  public String toString()
  {
    return sensitivityFile.toString();
  }
}
