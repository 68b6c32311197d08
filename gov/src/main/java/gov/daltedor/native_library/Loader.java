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
		System.load(new File(path, System.mapLibraryName("j3dcore-ogl")).getAbsolutePath());
	    } else {
		path += "linux-i586";
		System.getProperties().setProperty("java.library.path", java_library + path);
		System.load(new File(path, System.mapLibraryName("j3dcore-ogl")).getAbsolutePath());
		System.load(new File(path, System.mapLibraryName("j3dcore-ogl")).getAbsolutePath());
	    }
	    break;
	case WINDOWS:
	    if (architecture.contains("64")) {
		path += "windows-amd64";
		System.getProperties().setProperty("java.library.path", java_library + path);
		System.load(new File(path, System.mapLibraryName("j3dcore-ogl")).getAbsolutePath());
	    } else {
		path += "windows-i586";
		System.getProperties().setProperty("java.library.path", java_library + path);
		System.load(new File(path, System.mapLibraryName("j3dcore-ogl")).getAbsolutePath());
		System.load(new File(path, System.mapLibraryName("j3dcore-d3d")).getAbsolutePath());
		System.load(new File(path, System.mapLibraryName("j3dcore-ogl-chk")).getAbsolutePath());
		System.load(new File(path, System.mapLibraryName("j3dcore-ogl-cg")).getAbsolutePath());
	    }
	    break;
	default:
	    break;
	}

    }

}
