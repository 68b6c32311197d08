package gov.daltedor.uslstats.util;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * Defines global constants used for a variety of purposes within the USLSTATS tool.
 */
public class Constants {
	//different types of operating systems
	public enum OS_TYPES {
		WINDOWS, MAC, OTHER;
	};
	/**
	 * OS must be initialized before JAVAPENO_PATH because static fields initialize in textual
	 * order. If OS were moved below JAVAPENO_PATH, it would still be null there and the Windows
	 * path would never be chosen.
	 */
	public static final OS_TYPES OS = getOSType(); //get the OS used
	public static final File HOME_DIRECTORY = FileSystemView.getFileSystemView().getDefaultDirectory(); //gets the user's default directory
	public static final String WHITESPACE = "\\s+"; //regular expression for whitespace
	public static final String IN_EXTENSION = ".in"; //extension for input files
	public static final String INP_EXTENSION = ".inp"; //extension for input files
	public static final String USL_EXTENSION = ".usl"; //extension for input files
	public static final String JAVAPENO_CLASS = "org.ornl.javapeno.javapeno"; //main class of JavaPeno
	public static final String FILE_SEPARATOR = System.getProperty("file.separator"); //the file separator used by the OS
	public static final String LINE_SEPARATOR = System.getProperty("line.separator"); //the line separator used by the OS
	//the path used for the JavaPeno jar file
	public static final String JAVAPENO_PATH = String.format("%sjavapeno.jar", 
			(Constants.OS == OS_TYPES.WINDOWS) ? "C:\\scale6.1\\JavaPeno\\" : "/scale6.1/javapeno/");
	public static final String INPUT_EXTENSION = ".input"; //extension for input files
	public static final String FILE_HANDLER_CLASS = "org.ornl.io.FileHandler"; //the file handler class of JavaPeno
	public static final String JPENO_APPLET_CLASS = "org.ornl.javapeno.applet.JpenoApplet"; //the applet class used to load JavaPeno

	/**
	 * Determines the type of OS used.
	 * 
	 * @return the OS type used
	 */
	private static OS_TYPES getOSType() {
		OS_TYPES type;
		// Matching is case-insensitive, so "Windows 10" maps to WINDOWS and "Mac OS X" maps to
		// MAC.
		String osString = System.getProperty("os.name").toLowerCase();
		
		if (osString.contains("windows")) {
			type = OS_TYPES.WINDOWS;
		} else if (osString.contains("mac")) {
			type = OS_TYPES.MAC;
		} else {
			type = OS_TYPES.OTHER;
		}
		
		return type;
	}
}
