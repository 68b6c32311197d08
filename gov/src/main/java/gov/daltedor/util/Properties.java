/*
 * Extends java.util.Properties with pipe-delimited string lists stored under a property name,
 * which serve as most-recently-used file lists. Each addition saves the whole set as XML to the
 * path set by loadPropertiesFile or setPropertiesFilePath. To add an MRU path, the code first
 * removes any existing copy and trims the oldest entries, then appends the path at the end, so the
 * newest entry is always last.
 */
package gov.daltedor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Properties extends java.util.Properties {

    private String propertiesFilePath = null;
    private int mru_size = 0;
    /**
     * Cap on stored MRU entries, kept by removeItemFromList before every append.
     */
    private static final int MAX_MRU_LIST_SIZE = 25;
	
    public Properties() {
	
    }
	
    public void setPropertiesFilePath(String filePath) {
        this.propertiesFilePath = filePath;
    }

    public File[] getMRUFiles(String listName) {
        File[] list = null;
        String[] filePathList = null;
        filePathList = getMRUFilePaths(listName);
        if(filePathList != null) {
            list = new File[filePathList.length];
            for(int i=0;i<filePathList.length;i++) {
                list[i]=new File(filePathList[i]);
            }
        }
        return list;
    }
    
    /**
     * Loads properties files based on given file path.
     * @param propertiesFilePath
     * @return returns existing properties file, or new file
     */
    public static Properties loadPropertiesFile(String propertiesFilePath) {
        Properties properties = new Properties();
        try {
            // A missing or unreadable file leaves the set empty but still records the path, so the
            // first save creates the file.
            properties.loadFromXML(new FileInputStream(new File(propertiesFilePath)));
        } catch (IOException e) { 
            System.err.println("No Properties file found"); 
        }
        properties.setPropertiesFilePath(propertiesFilePath);
        return properties;
    }
    
    public String[] getMRUFilePaths(String listName)
    {
        return getMRUFilePaths(listName, null);
    }

    public String[] getMRUFilePaths(String listName, String extension)
    {
        String fileList = null;
        String[] list = null;
        Vector<String> listx = new Vector<String>();
        String fileExtension = null;
        fileList = getProperty(listName);
        if(fileList != null) {
            // split takes a regex, so the pipe is escaped. An empty stored value yields a single
            // empty string.
            list = fileList.split("\\|");
            // A null or empty extension returns every stored path unfiltered.
            if(extension == null || extension.equals("")) return list;
            for(int i=0;i<list.length;i++) {
                // The extension regex must match the whole lowercased suffix from the last dot.
                // For example, "x.sdf.zip" gives ".zip".
                fileExtension = list[i].substring(list[i].lastIndexOf('.')).toLowerCase();
                if(fileExtension.matches(extension)) listx.add(list[i]);
            }
            list = new String[listx.size()];
            for(int i=0;i<listx.size();i++) list[i] = listx.get(i);
        }
        return list;
    }
	
    public String[] getList(String listName) {
		
        String value = null;
        String[] list = null;

        value = this.getProperty(listName);
		
        if(value != null) {
            list = value.split("\\|");
        }  else {
            System.err.println("No property list: " + listName + "\n");
        }

        return list;
    }
	
    public void addItemToList(String listName, String item, String propertiesFilePath) {
		
	String list = getProperty(listName);
		
	// An empty list starts without a leading pipe, so later splits produce no blank first entry.
	if((list == null) || (list.equals("")) ) { 
            list = item;
        } else {
            list += "|" + item;
        }
		
        setProperty(listName, list);
		
        try (FileOutputStream out = new FileOutputStream(new File(propertiesFilePath))) {
            // The full property set is rewritten on each add, and the list text is stored as the
            // XML comment.
            this.storeToXML(out, list);
        } catch (IOException e) {
            System.err.println("Error saving properties file: " + propertiesFilePath + "\n" +
                               "File may not have been 'set' correctly or you do not have correct permissions");
        }

    }
    
    public void addItemToList(String listName, String item) {
        addItemToList(listName, item, propertiesFilePath);
    }
    
    public void addMRUFilePath(String propertyName, String filePath, String propertiesFilePath) {
        // Removing first moves a repeated path to the end instead of duplicating it, and makes
        // room under the cap.
        removeItemFromList(propertyName, filePath);
        this.mru_size++;
        addItemToList(propertyName,filePath, propertiesFilePath);
    }
    
    public void addMRUFilePath(String propertyName, String filePath)
    {
        addMRUFilePath(propertyName, filePath, propertiesFilePath);
    }
	
    /**
     * The new value is appended at the end, not at the old position. The return value is also true
     * when only trimming removed entries.
     */
    public boolean changeItemInList(String listName, String oldValue, String newValue) {
		
        boolean changed = removeItemFromList(listName, oldValue);
        addItemToList(listName, newValue);
		
        return changed;
    }
	
    public boolean removeItemFromList(String listName, String item) {

        String[] list = null;
        String newList = "";
        boolean removed = false;

        list = getList(listName);
		
        // If the property is missing, nothing changes, and getList has already logged the missing
        // name.
        if(list == null)
            return removed;

        // How many of the oldest entries other than the item must go, leaving the newest
        // MAX_MRU_LIST_SIZE - 1 of them and room for the entry that is added next.
        int excess = 1 - MAX_MRU_LIST_SIZE;
        // Example: with 30 entries and the item absent, excess becomes -24 + 30 = 6. The six
        // oldest entries are dropped and 24 are kept, so the next append makes 25.
        for(String entry : list) if(!entry.equals(item)) excess++;

        for(int i=0; i<list.length; i++) {
            // Because && short-circuits, copies of the item are dropped without using up excess.
            if(!list[i].equals(item) && excess-- <= 0) {
                if(newList.equals("")) {
                    newList = list[i];
                } else {
                    newList += "|" + list[i];
                }
			
            } else {
                // Both copies of the item and trimmed old entries end up here and set removed.
                this.mru_size--;
                removed = true;
            }
        }

        // This changes only memory. The file is updated on the next addItemToList save.
        setProperty(listName, newList);
		
        return removed;
    }

}
