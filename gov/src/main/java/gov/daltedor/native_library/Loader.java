package gov.daltedor.native_library;

import gov.daltedor.util.Constants;

import java.io.File;

public class Loader {

    /**
     * Appends the platform subdirectory to java.library.path, then loads the Java 3D native
     * libraries for that OS from it by their full paths, since the JVM reads java.library.path
     * only at startup. Any other OS loads nothing.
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
		load(path, "j3dcore-ogl");
	    } else {
		path += "linux-i586";
		System.getProperties().setProperty("java.library.path", java_library + path);
		load(path, "j3dcore-ogl");
		load(path, "j3dcore-ogl");
	    }
	    break;
	case WINDOWS:
	    if (architecture.contains("64")) {
		path += "windows-amd64";
		System.getProperties().setProperty("java.library.path", java_library + path);
		load(path, "j3dcore-ogl");
	    } else {
		path += "windows-i586";
		System.getProperties().setProperty("java.library.path", java_library + path);
		load(path, "j3dcore-ogl");
		load(path, "j3dcore-d3d");
		load(path, "j3dcore-ogl-chk");
		load(path, "j3dcore-ogl-cg");
	    }
	    break;
	default:
	    break;
	}

    }

    /**
     * Loads the named library from the folder by its full path.
     */
    private static void load(String folder, String name) {
	System.load(new File(folder, System.mapLibraryName(name)).getAbsolutePath());
    }

}
