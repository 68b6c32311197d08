/*
 * Scans source text held in StringBuffers for C/C++ and Fortran dependency statements (quoted
 * includes, define values, module, use and interface names) and, when gobble is set, deletes each
 * match from the buffer so later scans and callers see only the remaining text. Each scanner
 * collects match ranges first and passes them to cleanBuffer, which deletes them in ascending
 * order while shifting the offsets. Comment stripping, file reading, line counting and recursive
 * discovery of files by extension prepare the inputs. Path-list and extension-list parsers turn
 * user strings into File and String arrays, and exceptions are handed to the Swing event thread
 * for ExceptionDialog.
 */
package gov.daltedor.util;

import gov.daltedor.gui.forms.ExceptionDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public class Utilities
{
	/**
	 * Takes any whitespace before the "!" too, so a trailing comment is removed together with the
	 * blanks that lead up to it.
	 */
	public static final String REGEX_COMMENT_FORTRAN_BANG = "\\s*!.*";
	/**
	 * With (?m), ^ matches at every line start, so only lines whose first column is "c" or "C"
	 * followed by a space are treated as comment lines.
	 */
	public static final String REGEX_COMMENT_FORTRAN_C = "(?m)^[cC] .*";
	public static final String REGEX_COMMENT_C_SINGLE = "//.*";
	public static final String REGEX_COMMENT_C_MULTI = "/\\*.*?\\*/";
	
	public static final String FORTRAN_VARIABLE = "[a-zA-Z0-9_-]+";
	
	/**
	 * Requires a newline before the statement, so a use on the very first line of a buffer with no
	 * leading newline is not matched. Group 2 runs to the end of the line, because DOTALL is not
	 * set, so gobbling removes the whole statement, including any list after the name.
	 */
	public static final Pattern FORTRAN_USE = Pattern.compile("\n\\s*[uU][sS][eE][ \t]+([a-zA-Z0-9_-]++)[;,]?(.*)?");
	public static final int FORTRAN_USE_GROUP = 1;
	
	public static final String FORTRAN_END = "[eE][nN][dD]";
	public static final String FORTRAN_FUNCTION = "[fF][uU][nN][cC][tT][iI][oO][nN]";
	public static final String FORTRAN_SUBROUTINE = "[sS][uU][bB][rR][oO][uU][tT][iI][nN][eE]";
	public static final String FORTRAN_INTERFACE = "[iI][nN][tT][eE][rR][fF][aA][cC][eE]";
	/**
	 * DOTALL lets the body between the argument list and "end function" span lines. Group 1 is the
	 * function name, taken from the token after FUNCTION. Exactly one alphabetic word must sit
	 * between INTERFACE and FUNCTION.
	 */
	public static final Pattern FORTRAN_INTERFACE_FUNCTION = Pattern.compile(FORTRAN_INTERFACE + "\\s+[a-zA-Z]+\\s+" + FORTRAN_FUNCTION + "\\s+(\\S+)\\s*\\((.*)\\)(.*)?" + FORTRAN_END + "\\s+" + FORTRAN_FUNCTION + "\\s+(\\S+)?\\s+" + FORTRAN_END + "\\s+" + FORTRAN_INTERFACE, Pattern.DOTALL);
	public static final int FORTRAN_INTERFACE_FUNCTION_GROUP = 1;
	public static final Pattern FORTRAN_INTERFACE_SUBROUTINE = Pattern.compile(FORTRAN_INTERFACE + "\\s+" + FORTRAN_SUBROUTINE + "\\s+(\\S+)\\s*\\((.*)\\)(.*)?" + FORTRAN_END + "\\s+" + FORTRAN_SUBROUTINE + "\\s+(\\S+)?\\s+" + FORTRAN_END + "\\s+" + FORTRAN_INTERFACE, Pattern.DOTALL);
	public static final int FORTRAN_INTERFACE_SUBROUTINE_GROUP = 1;
	
	public static final String FORTRAN_MODULE = "[mM][oO][dD][uU][lL][eE]";
	/**
	 * The negative lookbehind skips "module" when it follows "end" plus 1 to 20 spaces or tabs.
	 * Java needs a bounded lookbehind, hence the 20 limit.
	 */
	public static final Pattern FORTRAN_MODULE_STATEMENT_START = Pattern.compile("(?<!" + FORTRAN_END + "[ \\t]{1,20})" + FORTRAN_MODULE + "[ \\t]+([a-zA-Z0-9_-]++)(\\s*)?");
	public static final int FORTRAN_MODULE_STATEMENT_START_GROUP = 1;
	public static final Pattern FORTRAN_MODULE_STATEMENT_END = Pattern.compile("[eE][nN][dD][ \\t]+[mM][oO][dD][uU][lL][eE]\\s+([a-zA-Z0-9_-]++)?(\\s*)?");
	public static final int FORTRAN_MODULE_STATEMENT_END_GROUP = 1;
	
	public static final Pattern C_INCLUDE = Pattern.compile("#[ \\t]*include[ \\t]*\"(\\S+)\"");
	public static final int C_INCLUDE_GROUP = 1;
	
	/**
	 * Group 1 is the value after the macro name, not the name. For "#define MAX 10" it yields
	 * "10". A literal space must follow "define".
	 */
	public static final Pattern C_DEFINE = Pattern.compile("#[ \\t]*define [ \\t]*\\S+[ \\t]+(\\S+)");
	public static final int C_DEFINE_GROUP = 1;
	
	/**
	 * Returns the define values in source order.
	 */
	public static ArrayList<String> getCDefines(StringBuffer source, boolean gobble, boolean verbose)
	{
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<Integer[]> indices = null;
		
		if (gobble)
			indices = new ArrayList<Integer[]>();
		
		Matcher matcher = C_DEFINE.matcher(source);
		// Offsets are only collected here and deleted after the loop, because deleting during
		// find() would shift the text under the active matcher.
		while (matcher.find())
		{
			list.add(matcher.group(1));
			if (gobble)
				indices.add(new Integer[]{matcher.start(), matcher.end()});
		}
		
		if (gobble && indices.size() > 0)
			cleanBuffer(indices, source);
		
		if (verbose && list.size() > 0)
		{
			System.out.println("   Found c/c++ " + ((list.size() == 0) ? "defines" : "define") + ":");
			for (String dep : list)
				System.out.println("      " + dep);
		}
		
		return list;
	}
	
	/**
	 * Only quoted includes match; angle-bracket includes are ignored. Each path goes through
	 * getNameSpace, so on Unix "../sys/io.h" is reported as "sys.io.h".
	 */
	public static ArrayList<String> getCIncludes(StringBuffer source, boolean gobble, boolean verbose)
	{
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<Integer[]> indices = null;
		
		if (gobble)
			indices = new ArrayList<Integer[]>();
		
		Matcher matcher = C_INCLUDE.matcher(source);
		String string = null;
		while (matcher.find())
		{
			string = matcher.group(1);
			string = getNameSpace(string);
			list.add(string);
			if (gobble)
				indices.add(new Integer[]{matcher.start(), matcher.end()});
		}
		
		if (gobble && indices.size() > 0)
			cleanBuffer(indices, source);
		
		if (verbose && list.size() > 0)
		{
			System.out.println("   Found c/c++ " + ((list.size() == 0) ? "include" : "includes") + ":");
			for (String dep : list)
				System.out.println("      " + dep);
		}
		
		return list;
	}
	
	/**
	 * Removes every "../" (using the platform separator), then turns the remaining separators into
	 * dots. For example, "../inc/foo.h" becomes "inc.foo.h".
	 */
	public static String getNameSpace(String string)
	{
		string = string.replace(".." + File.separator, "");
		string = string.replace(File.separator, ".");
		
		return string;
	}
	
	public static ArrayList<String> getFortranModules(StringBuffer source, boolean gobble, boolean verbose)
	{
		ArrayList<String> deps = new ArrayList<String>();
		ArrayList<Integer[]> indices = null;
		
		if (gobble)
			indices = new ArrayList<Integer[]>();
		
		// When gobbling, module end statements are found and deleted before the start pattern
		// runs. The start pattern skips a "module name" that follows "end", so that the module is
		// not reported twice when they stay.
		Matcher matcher = FORTRAN_MODULE_STATEMENT_END.matcher(source);
		while (matcher.find())
		{
			if (gobble)
				indices.add(new Integer[]{matcher.start(), matcher.end()});
		}
		
		if (gobble && indices.size() > 0)
		{
			cleanBuffer(indices, source);
			// The old offsets point into the buffer before deletion, so a fresh list is needed for
			// the start-pattern matches on the shortened text.
			indices = new ArrayList<Integer[]>();
		}
		
		matcher = FORTRAN_MODULE_STATEMENT_START.matcher(source);
		while (matcher.find())
		{
			// Module names are lowercased, so callers compare them without regard to case.
			deps.add(matcher.group(1).toLowerCase());
			matcher.group();
			if (gobble)
				indices.add(new Integer[]{matcher.start(), matcher.end()});
		}
		
		if (gobble && indices.size() > 0)
			cleanBuffer(indices, source);
		
		if (verbose && deps.size() > 0)
		{
			System.out.println("   Found Fortran " + ((deps.size() == 0) ? "module" : "modules") + ":");
			for (String dep : deps)
				System.out.println("      " + dep);
		}
		
		return deps;
	}
	
	/**
	 * Returns the lowercased module names from every use statement matched by FORTRAN_USE.
	 */
	public static ArrayList<String> getFortranUseStatements(StringBuffer source, boolean gobble, boolean verbose)
	{
		ArrayList<String> deps = new ArrayList<String>();
		ArrayList<Integer[]> indices = null;
		
		if (gobble)
			indices = new ArrayList<Integer[]>();
		
		Matcher matcher = FORTRAN_USE.matcher(source);
		while (matcher.find())
		{
			deps.add(matcher.group(FORTRAN_USE_GROUP).toLowerCase());
			if (gobble)
				indices.add(new Integer[]{matcher.start(), matcher.end()});
		}
		
		if (gobble && indices.size() > 0)
			cleanBuffer(indices, source);
		
		if (verbose && deps.size() > 0)
		{
			System.out.println("   Found Fortran " + ((deps.size() == 0) ? "use" : "use'") + ":");
			for (String dep : deps)
				System.out.println("      " + dep);
		}
		
		return deps;
	}
	
	/**
	 * Reports all interface function names first, then all interface subroutine names. With
	 * gobble, the function matches are deleted before the subroutine pattern runs.
	 */
	public static ArrayList<String> getFortranInterfaceStatements(StringBuffer source, boolean gobble, boolean verbose)
	{
		ArrayList<String> deps = new ArrayList<String>();
		ArrayList<Integer[]> indices = null;
		
		if (gobble)
			indices = new ArrayList<Integer[]>();
		
		Matcher matcher = FORTRAN_INTERFACE_FUNCTION.matcher(source);
		while (matcher.find())
		{
			deps.add(matcher.group(FORTRAN_INTERFACE_FUNCTION_GROUP));
			if (gobble)
				indices.add(new Integer[]{matcher.start(), matcher.end()});
		}
		
		if (gobble && indices.size() > 0)
		{
			cleanBuffer(indices, source);
			// Starts a new range list, because the next offsets refer to the buffer after the
			// function interfaces were removed.
			indices = new ArrayList<Integer[]>();
		}
		
		matcher = FORTRAN_INTERFACE_SUBROUTINE.matcher(source);
		while (matcher.find())
		{
			deps.add(matcher.group(FORTRAN_INTERFACE_SUBROUTINE_GROUP));
			if (gobble)
				indices.add(new Integer[]{matcher.start(), matcher.end()});
		}
		
		if (gobble && indices.size() > 0)
			cleanBuffer(indices, source);
		
		if (verbose && deps.size() > 0)
		{
			System.out.println("   Found Fortran " + ((deps.size() == 0) ? "interface" : "interfaces") + ":");
			for (String dep : deps)
				System.out.println("      " + dep);
		}
		
		return deps;
	}
	
	/**
	 * Edits content in place and returns the same buffer. Single-line comments are removed before
	 * block comments.
	 */
	public static StringBuffer removeAllCCPPComments(StringBuffer content)
	{
		cleanBuffer(Pattern.compile(Utilities.REGEX_COMMENT_C_SINGLE), content);
		cleanBuffer(Pattern.compile(Utilities.REGEX_COMMENT_C_MULTI, Pattern.DOTALL), content);
		
		return content;
	}
	public static StringBuffer removeAllFortranComments(StringBuffer content)
	{
		cleanBuffer(Pattern.compile(Utilities.REGEX_COMMENT_FORTRAN_BANG), content);
		cleanBuffer(Pattern.compile(Utilities.REGEX_COMMENT_FORTRAN_C), content);
		
		return content;
	}
	
	/**
	 * Gathers every match range of p in one pass, then deletes them all, so matches never overlap
	 * a region that has already been deleted.
	 */
	public static void cleanBuffer(Pattern p, StringBuffer source)
	{
		Matcher matcher = null;
		ArrayList<Integer[]> indices = new ArrayList<Integer[]>();
		
		matcher = p.matcher(source);
		while (matcher.find())
			indices.add(new Integer[]{matcher.start(), matcher.end()});
		
		cleanBuffer(indices, source);
	}
	
	/**
	 * Builds a new table holding only the entries whose key starts with prefix; an empty prefix
	 * copies every entry. Keys are cast to String, so any key of another type throws
	 * ClassCastException.
	 */
	public static Hashtable getProperties(String prefix, Hashtable properties)
	{
		Hashtable buildProps = new Hashtable();
		
		if (properties == null)
			return buildProps;
		
		Enumeration enums = properties.keys();
		String key = null;
		
		while (enums.hasMoreElements())
		{
			key = (String)enums.nextElement();
			if (key.startsWith(prefix))
				buildProps.put(key, properties.get(key));
		}
		
		return buildProps;
	}
	
	/**
	 * Ranges must not overlap. For [2,5] and [8,10], the first delete removes 3 chars, so the
	 * second becomes [5,7] in the shortened buffer.
	 */
	public static void cleanBuffer(ArrayList<Integer[]> indices, StringBuffer source)
	{
		// Ranges are in ascending order; shift each by what was already deleted before it
		int removedLength = 0;
		for (Integer[] set : indices)
		{
			source.delete(set[0] - removedLength, set[1] - removedLength);
			removedLength += set[1] - set[0];
		}
	}
	
	public static StringBuffer readFileAsString(String filePath) throws IOException
	{
    	// The buffer is sized from the file length cast to int. The bytes are decoded with the
    	// platform default charset.
    	byte[] buffer = new byte[(int)new File(filePath).length()];
    	BufferedInputStream f = new BufferedInputStream(new FileInputStream(filePath));
    	try
    	{
    		f.read(buffer);
    	}
    	finally
    	{
    		f.close();
    	}
    	return new StringBuffer(new String(buffer));
	}
	
	/**
	 * Walks the given files and, recursively, their subdirectories, and maps each absolute path to
	 * the File whose extension is ".properties", ignoring case.
	 */
	public static HashMap<String, File> locatePropertyFiles(File[] list)
	{
		HashMap<String, File> plist = new HashMap<String, File>();
		
		String ext = null;
		
		for (File file : list)
		{
			if (file.isDirectory())
				plist.putAll(locatePropertyFiles(file.listFiles()));
			else
			{
				ext = getExtension(file.getName());
				if (ext != null && ext.toLowerCase().equals(".properties"))
				{
					System.out.println("Found property file: " + file.getAbsolutePath());
					plist.put(file.getAbsolutePath(), file);
					return plist;
				}
			}
		}
		
		return plist;
	}
	
	/**
	 * With depth 0, only the files directly in list are taken: the decrement makes it -1, so each
	 * subdirectory's recursive call returns an empty list at once. Each extra unit of depth admits
	 * one more directory level.
	 */
	public static ArrayList<File> locateFiles(File[] list, HashMap<String, String> extensions, int depth)
	{
		ArrayList<File> flist = new ArrayList<File>();
		
		String ext = null;
		String name = null;
		
		if (depth == -1)
			return flist;
		
		depth--;
		
		for (File dir : list)
		{
			if (dir.isDirectory())
				flist.addAll(locateFiles(dir.listFiles(), extensions, depth));
			else
			{
				ext = getExtension(dir.getName());
				if (hasExtension(extensions, ext))
					flist.add(dir);
			}
		}
		
		return flist;
	}
	
	/**
	 * Keys must include the leading dot, because getExtension returns ".f90" for "a.f90".
	 */
	public static boolean hasExtension(HashMap<String, String> extensions, String ext)
	{
		if (ext == null)
			return false;
		
		if (extensions.containsKey(ext))
			return true;
		
		return false;
	}
	
	/**
	 * Returns the suffix from the last dot, dot included, or "" when the name has no dot.
	 */
	public static String getExtension(String name)
	{
		int index = name.lastIndexOf('.');
		
		if (index == -1)
			return "";
		
		return name.substring(index);
	}
	
	/**
	 * Climbs from from's directory until it is a substring of to's directory, adding ".." for each
	 * step. The test is a substring check on the path text, not a comparison of path components.
	 */
	public static File getRelativePath(File from, File to)
	{
		String relative = "";
		File fromDir = null;
		File toDir = null;
		Stack<String> path = new Stack<String>();
		
		from = new File(from.toURI().normalize().getPath());
		to = new File(to.toURI().normalize().getPath());
		
		fromDir = (from.isDirectory()) ? from : from.getParentFile();
		toDir = (to.isDirectory()) ? to : to.getParentFile();
		
		// For from /a/b/x and to /a/c/y.f: "/a/c" does not contain "/a/b", so one ".." is added
		// and fromDir becomes /a. The result is then "../c/y.f".
		while (toDir.getAbsolutePath().contains(fromDir.getAbsolutePath()) == false)
		{
			path.add("..");
			fromDir = fromDir.getParentFile();
		}
		
		for (String step : path)
			relative += step + File.separator;
		
		relative += to.getAbsolutePath().replace(fromDir.getAbsolutePath() + File.separator, "");
		
		return new File(relative);
	}
	
	public static long countLines(File file) throws IOException
	{
		long count = 0;
		BufferedReader br = new BufferedReader(new FileReader(file));
		
		String line = null; 
		while ((line = br.readLine()) != null)
		{
			line = line.trim();
			if (line.equals("") || line.startsWith("!") || line.startsWith("C") || line.startsWith("//") || line.startsWith("/*"))
				continue;
			count++;
		}
		
		br.close();
		
		return count;
	}
	
	/**
	 * The files string is split on File.pathSeparator. Each entry is tried as given, then relative
	 * to rootDir. Missing entries are reported on stderr and left out, and a null string yields an
	 * empty array.
	 */
	public static File[] breakDownFileSet(File rootDir, String files) throws FileNotFoundException, IOException
	{
		ArrayList<File> fileList = new ArrayList<File>();
		
		if (files == null)
			return new File[0];
		
		String[] list = files.split(File.pathSeparator);
		String name = "";
		File file = null;
		
		for (int i = 0; i < list.length; i++)
		{
			name = list[i].trim();
			
			if (name.equals(""))
				continue;
			
			file = new File(name);
			if (file.exists() == false)
				file = new File(rootDir.getAbsoluteFile() + File.separator + name);
			if (file.exists() == false)
			{
				System.err.println(name + ": Does not exist");
				continue;
			}
			
			fileList.add(file);
		}
		
		return fileList.toArray(new File[fileList.size()]);
	}
	
	/**
	 * Works the same way as breakDownFileSet, but also drops entries that exist but are not
	 * directories.
	 */
	public static File[] breakDownDirectorySet(File rootDir, String directories) throws FileNotFoundException, IOException
	{
		ArrayList<File> directoryList = new ArrayList<File>();
		
		if (directories == null)
			return new File[0];
		
		String[] list = directories.split(File.pathSeparator);
		String name = "";
		File file = null;
		
		for (int i = 0; i < list.length; i++)
		{
			name = list[i].trim();
			
			if (name.equals(""))
				continue;
			
			file = new File(name);
			if (file.exists() == false)
				file = new File(rootDir.getAbsoluteFile() + File.separator + name);
			if (file.exists() == false || file.isDirectory() == false)
			{
				System.err.println(name + ": Does not exist or is not a directory");
				continue;
			}
			
			directoryList.add(file);
		}
		
		return directoryList.toArray(new File[directoryList.size()]);
	}
	
	/**
	 * Splits on commas, trims each piece and drops empty ones. For example, " .f90, ,.c" gives
	 * [".f90", ".c"].
	 */
	public static String[] breakDownExtensions(String extensions)
	{
		ArrayList<String> elist = new ArrayList<String>();
		
		String[] list = extensions.split(",");
		String name = "";
		
		for (int i = 0; i < list.length; i++)
		{
			name = list[i].trim();
			
			if (name.equals(""))
				continue;
			
			elist.add(name);
		}
		
		return elist.toArray(new String[elist.size()]);
	}
	
	public static void handleException(final Exception e)
	{
		// The dialog work is posted to the Swing event thread, so this may be called from any
		// thread. It returns before the dialog is updated.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				ExceptionDialog dialog = ExceptionDialog.getInstance();
				dialog.addException(new Date(), e);
				dialog.setVisible(true);
			}
		});
	}
	
	/**
	 * Records the exception with the current time in the dialog. The dialog is then shown or
	 * hidden according to show, so false hides it even if it was already visible.
	 */
	public static void handleException(final Exception e, final boolean show)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				ExceptionDialog dialog = ExceptionDialog.getInstance();
				dialog.addException(new Date(), e);
				dialog.setVisible(show);
			}
		});
	}
}
