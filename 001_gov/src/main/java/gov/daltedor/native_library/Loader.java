package gov.daltedor.native_library;

import gov.daltedor.util.Constants;

import java.io.File;

public class Loader {

    /**
     * Appends the platform subdirectory to java.library.path, then loads the Java 3D native
     * libraries for that OS. Any other OS loads nothing.
     */
    public static void loadJava3D(String library_path) {

	// The trailing path separator lets the platform directory be appended straight after the
	// existing entries.
	String java_library = System.getProperty("java.library.path") + File.pathSeparator;
	String architecture = System.getProperty("os.arch");
	String path = "";

	path = library_path + File.separator;
	switch (Constants.OS) {
	case LINUX:
	    // The architecture is judged only by whether os.arch contains "64", for example "amd64".
	    if (architecture.contains("64")) {
		path += "linux-amd64";
		System.getProperties().setProperty("java.library.path", java_library + path);
		System.loadLibrary("libj3dcore-ogl");
	    } else {
		path += "linux-i586";
		System.getProperties().setProperty("java.library.path", java_library + path);
		System.loadLibrary("libj3dcore-ogl");
		System.loadLibrary("libj3dcore-ogl");
	    }
	    break;
	case WINDOWS:
	    if (architecture.contains("64")) {
		path += "windows-amd64";
		System.getProperties().setProperty("java.library.path", java_library + path);
		System.loadLibrary("j3dcore-ogl");
	    } else {
		path += "windows-i586";
		System.getProperties().setProperty("java.library.path", java_library + path);
		System.loadLibrary("j3dcore-ogl");
		System.loadLibrary("j3dcore-d3d");
		System.loadLibrary("j3dcore-ogl-chk");
		System.loadLibrary("j3dcore-ogl-cg");
	    }
	    break;
	default:
	    break;
	}

    }

}
