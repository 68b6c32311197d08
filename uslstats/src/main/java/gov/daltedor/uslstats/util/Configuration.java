package gov.daltedor.uslstats.util;

import gov.daltedor.uslstats.Uslstats;
import gov.daltedor.uslstats.gui.forms.ConfigurationDialog;
import gov.daltedor.uslstats.gui.manager.TabManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Defines the configuration details used with this JVM.
 */
public class Configuration {
	private Properties properties = new Properties();
	private static Configuration me;
	
	
	/**
	 * The file is named .uslstatsrc and sits directly in the platform's default user directory, so
	 * its parent is also the fallback directory for open and save.
	 */
	private static final File LOCATION = 
			new File(String.format("%s%s.uslstatsrc", Constants.HOME_DIRECTORY.getAbsolutePath(), Constants.FILE_SEPARATOR));
	private static final File JAVAPENO_LOCATION = new File(Constants.JAVAPENO_PATH);
	
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	private static final String PLT_TAG = "show_plt";
	private static final String HTML_TAG = "show_html";
	private static final String OUTPUT_TAG = "show_output";
	private static final String JAVAPENO_TAG = "javapeno_location";
	private static final String SERVER_PORT_TAG = "server_port";
	private static final String OPEN_DIRECTORY_TAG = "last_open_directory";
	private static final String SAVE_DIRECTORY_TAG = "last_save_directory";
	/**
	 * Used whenever no port is given or the saved value is not a whole number.
	 */
	private static final Integer DEFAULT_PORT = 65456;
	
	
	//singleton: don't let any instances be created externally
	private Configuration() {
	}
	
	/**
	 * Gets the server port for the app.
	 * 
	 * @return the server port value
	 */
	public Integer getServerPort() {
		// This throws NumberFormatException if the port property is missing or not numeric, so
		// loadDefaults or loadFromDisk must run first.
		return new Integer(properties.getProperty(SERVER_PORT_TAG));
	}
	
	/**
	 * Gets the one instance of this class.
	 * 
	 * @return the class instance used
	 */
	public static Configuration getInstance() {
		// This lazy creation is not synchronized, so the first call should come from one thread.
		if (me == null) {
			me = new Configuration();
		}
		return me;	
	}
	
	/**
	 * Gets the JavaPeno location currently being used.
	 * 
	 * @return the JavaPeno location currently being used
	 */
	public File getJavapenoLocation() {
		// This throws NullPointerException if the property was never set, because File rejects a
		// null path.
		return new File(properties.getProperty(JAVAPENO_TAG));
	}
	
	/**
	 * Gets the last directory where the user opened a file.
	 * 
	 * @return the last directory where the user opened a file
	 */
	public File getLastOpenDirectory() {
		return new File(properties.getProperty(OPEN_DIRECTORY_TAG));	
	}
	
	/**
	 * Gets the last directory where the user saved a file.
	 * 
	 * @return the last directory where the user saved a file
	 */
	public File getLastSaveDirectory() {
		return new File(properties.getProperty(SAVE_DIRECTORY_TAG));	
	}
	
	/**
	 * Gets the location of the stored config file.
	 * 
	 * @return the location of the configuration file
	 */
	public File getLocation() {
		return LOCATION;
	}
	
	/**
	 * Determines if HTML output should be displayed when viewing the analysis output..
	 * 
	 * @return true if HTML output should be displayed when viewing the analysis output, false otherwise
	 */
	public Boolean isShowingHtml() {
		// Anything other than "true", in any case, or a missing value yields false.
		return new Boolean(properties.getProperty(HTML_TAG));	
	}
	
	/**
	 * Determines if OUT output should be displayed when viewing the analysis output..
	 * 
	 * @return true if OUT output should be displayed when viewing the analysis output, false otherwise
	 */
	public Boolean isShowingOut() {
		return new Boolean(properties.getProperty(OUTPUT_TAG));	
	}
	
	/**
	 * Determines if PLT output should be displayed when viewing the analysis output..
	 * 
	 * @return true if PLT output should be displayed when viewing the analysis output, false otherwise
	 */
	public Boolean isShowingPlt() {
		return new Boolean(properties.getProperty(PLT_TAG));	
	}
	
	/**
	 * Loads the default configuration settings, overwriting any settings currently being used.
	 */
	public void loadDefaults() {
		// This also closes and reopens the server socket on the default port, not only the stored
		// value.
		setServerPort(DEFAULT_PORT);
		properties.setProperty(PLT_TAG, FALSE);
		properties.setProperty(HTML_TAG, TRUE);
		properties.setProperty(OUTPUT_TAG, TRUE);
		properties.setProperty(OPEN_DIRECTORY_TAG, LOCATION.getParent());
		properties.setProperty(SAVE_DIRECTORY_TAG, LOCATION.getParent());
		properties.setProperty(JAVAPENO_TAG, JAVAPENO_LOCATION.getAbsolutePath());
	}
	
	/**
	 * Loads the configuration values from the config file.  If no file is found, this method invokes
	 * {@code reset()}to create the file with default values.
	 * 
	 * @throws Exception if an I/O error occurs
	 */
	public void loadFromDisk() throws Exception {
		try (FileInputStream in = new FileInputStream(LOCATION)) {
			// Any failure here, not just a missing file, resets to defaults and overwrites the
			// file on disk.
			properties.load(in);
		} catch (Exception e) {
			reset();
			return;
		}
			
		// Each value read back is passed through its setter, so a missing or invalid entry falls
		// back to its default instead of being used as stored.
		setShowPlt(properties.getProperty(PLT_TAG));
		setShowHtml(properties.getProperty(HTML_TAG));
		setShowOutput(properties.getProperty(OUTPUT_TAG));
		setJavapenoLocation(properties.getProperty(JAVAPENO_TAG));
		setLastOpenDirectory(properties.getProperty(OPEN_DIRECTORY_TAG));
		setLastSaveDirectory(properties.getProperty(SAVE_DIRECTORY_TAG));
		// A missing port makes new Integer(null) throw NumberFormatException, so an absent entry
		// falls back to the default port the same way as text like "abc".
		try {
			setServerPort(new Integer(properties.getProperty(SERVER_PORT_TAG)));	
		} catch (NumberFormatException nfe) {
			setServerPort(null);
		}
		
	}

	/**
	 * Resets the configuration file to default settings.
	 * 
	 * @throws Exception if an I/O error occurs
	 */
	public void reset() throws Exception {
		loadDefaults();
		// Passing null makes writeToDisk store every property.
		writeToDisk(null);
	}
	
	/**
	 * Sets the location used for JavaPeno.
	 * 
	 * @param location the new location to use for JavaPeno
	 * @throws Exception if an I/O error occurs
	 */
	public void setJavapenoLocation(String location) throws Exception {
		TabManager mgr = TabManager.getInstance();
		File file = (location == null) ? null : new File(location);
		String previous = properties.getProperty(JAVAPENO_TAG);
		
		// A missing path or a directory falls back to the default jar path. A file that exists is
		// accepted without any further check.
		if (file == null || !file.exists() || file.isDirectory()) {
			properties.setProperty(JAVAPENO_TAG, JAVAPENO_LOCATION.getAbsolutePath());
			System.err.println("Error using Javapeno location; using default: " + JAVAPENO_LOCATION.getAbsolutePath());
		} else {
			properties.setProperty(JAVAPENO_TAG, file.getAbsolutePath());
		}
		
		// Only a jar that exists and differs from the one in use is loaded. At startup the stored
		// value is already in use, so nothing is loaded before the first plot is asked for.
		if (mgr != null && !getJavapenoLocation().getAbsolutePath().equals(previous) && getJavapenoLocation().exists()) {
			mgr.reloadJavapeno();
		}
	}
	
	/**
	 * Sets the last-open directory used for opening files.
	 * 
	 * @param lastOpen the last-open directory used for opening files
	 */
	public void setLastOpenDirectory(String lastOpen) {
		File file = (lastOpen == null) ? null : new File(lastOpen);
		
		// Unlike the JavaPeno path, this value must be an existing directory.
		if (file == null || !file.exists() || !file.isDirectory()) {
			properties.setProperty(OPEN_DIRECTORY_TAG, LOCATION.getParent());
			System.err.println("Error using last-open directory; using default: " + LOCATION.getParent());
		} else {
			properties.setProperty(OPEN_DIRECTORY_TAG, file.getAbsolutePath());
		}

	}
	
	/**
	 * Sets the last-saved directory used for saving/exporting files.
	 * 
	 * @param lastSave the last-saved directory used for saving/exporting files
	 */
	public void setLastSaveDirectory(String lastSave) {
		File file = (lastSave == null) ? null : new File(lastSave);
		
		if (file == null || !file.exists() || !file.isDirectory()) {
			properties.setProperty(SAVE_DIRECTORY_TAG, LOCATION.getParent());
			System.err.println("Error using last-save directory; using default: " + LOCATION.getParent());
		} else {
			properties.setProperty(SAVE_DIRECTORY_TAG, file.getAbsolutePath());
		}
		
	}
	
	/**
	 * Sets the server port for this JVM.
	 * 
	 * @param serverPort the new server port for the JVM
	 */
	public void setServerPort(Integer serverPort) {
		if (serverPort == null) {
			serverPort = DEFAULT_PORT;
			System.err.println("Error using saved server port; using default: " + serverPort);
		}
		
		properties.setProperty(SERVER_PORT_TAG, serverPort.toString());
		// Each call rebinds the socket even when the port has not changed, so every load and every
		// dialog save reopens it.
		Uslstats.closeServerSocket();
		Uslstats.setupServerSocket(serverPort);
	}
	
	/**
	 * Sets whether HTML output should be displayed when viewing output data and plots.
	 * 
	 * @param show "true" if HTML should be displayed when viewing output data and plots
	 */
	public void setShowHtml(String show) {
		// matches() treats the constants as regular expressions, so only the exact lowercase
		// "true" or "false" passes. "TRUE" is replaced with the default.
		if (show == null || (!show.matches(TRUE) && !show.matches(FALSE))) {
			show = TRUE;
			System.err.println("Error using saved HTML option; using default: " + show);
		}
		properties.setProperty(HTML_TAG, show);	
	}
	
	/**
	 * Sets whether USL output should be displayed when viewing output data and plots.
	 * 
	 * @param show "true" if USL should be displayed when viewing output data and plots
	 */
	public void setShowOutput(String show) {
		if (show == null || (!show.matches(TRUE) && !show.matches(FALSE))) {
			show = TRUE;
			System.err.println("Error using saved output option; using default: " + show);
		}
		properties.setProperty(OUTPUT_TAG, show);	
	}
	
	/**
	 * Sets whether PLT output should be displayed when viewing output data and plots.
	 * 
	 * @param show "true" if PLT should be displayed when viewing output data and plots
	 */
	public void setShowPlt(String show) {
		if (show == null || (!show.matches(TRUE) && !show.matches(FALSE))) {
			// PLT defaults to false, while HTML and output default to true, matching loadDefaults.
			show = FALSE;
			System.err.println("Error using saved PLT option; using default: " + show);
		}
		properties.setProperty(PLT_TAG, show);	
	}
	
	/**
	 * Writes the configuration options to disk.
	 */	
	public void writeToDisk(ConfigurationDialog dialog) throws Exception {
		// Only keys copied into this object are written, so any option the user chose not to keep
		// is left out of the stored file entirely.
		Properties copy = new Properties();
		
		//note that when using the dialog object, it only updates the copy of the properties 
		//with the values the user wants to keep
		
		//don't update all of the properties for the copy...only the ones the user wants to keep
		if (dialog != null && dialog.isUpdatingConfigurationFile()) {
			// Every dialog value is applied to the live settings even if it is not persisted
			// below. The setters run first so that invalid values are replaced before copying.
			setServerPort(dialog.getServerPort());
			setShowPlt(dialog.isShowingPlt().toString());
			setShowHtml(dialog.isShowingHtml().toString());
			setShowOutput(dialog.isShowingOutput().toString());
			setJavapenoLocation(dialog.getJavapenoLocation().getAbsolutePath());
			setLastOpenDirectory(dialog.getLastOpenDirectory().getAbsolutePath());
			setLastSaveDirectory(dialog.getLastSaveDirectory().getAbsolutePath());
			
			if (dialog.isUpdatingShowPlt()) {
				copy.setProperty(PLT_TAG, properties.getProperty(PLT_TAG));			
			}
			if (dialog.isUpdatingShowOutput()) {
				copy.setProperty(OUTPUT_TAG, properties.getProperty(OUTPUT_TAG));			
			}
			if (dialog.isUpdatingShowHtml()) {
				copy.setProperty(HTML_TAG, properties.getProperty(HTML_TAG));			
			}
			if (dialog.isUpdatingJavapenoLocation()) {
				copy.setProperty(JAVAPENO_TAG, properties.getProperty(JAVAPENO_TAG));			
			}
			if (dialog.isUpdatingLastOpenDirectory()) {
				copy.setProperty(OPEN_DIRECTORY_TAG, properties.getProperty(OPEN_DIRECTORY_TAG));			
			}
			if (dialog.isUpdatingLastSaveDirectory()) {
				copy.setProperty(SAVE_DIRECTORY_TAG, properties.getProperty(SAVE_DIRECTORY_TAG));			
			}
			if (dialog.isUpdatingServerPort()) {
				copy.setProperty(SERVER_PORT_TAG, properties.getProperty(SERVER_PORT_TAG));			
			}
		} else {
			//update all of the values in the copy
			Enumeration<?> keys = properties.propertyNames();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement().toString();
				copy.setProperty(key, properties.getProperty(key));
			}
		}

		// The file is replaced rather than merged.
		try (FileOutputStream out = new FileOutputStream(LOCATION)) {
			copy.store(out, null);
		}
	}
	
	
}
