/*
 * Rebuilds a recent-files menu from the MRU_LIST property, optionally filtered by an extension
 * regex. It shows at most MRU_LIST_SIZE paths, newest first, and attaches the given listener to
 * each item.
 */
package gov.daltedor.menu;

import gov.daltedor.util.Constants;
import gov.daltedor.util.Properties;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MostRecentlyUsed {

	public static void reloadFileList(JMenu mruMenu,Properties properties, ActionListener listener, String filter) {
		String[] MRUFilePaths = properties.getMRUFilePaths(Constants.MRU_PROPERTY_NAME,filter);
		// If the property is absent, the menu keeps its old items and is not cleared.
		if(MRUFilePaths != null) {
			JMenuItem tm;
			// The loop walks backwards from the last path. For example, 8 stored paths give
			// indices 7 down to 3, which makes five items.
			int i=MRUFilePaths.length-1;
			mruMenu.removeAll();
			// newest entries are at the end of the list
			for(int count=0;count<Constants.MRU_LIST_SIZE&&count<MRUFilePaths.length;count++) {
			  tm =new JMenuItem(MRUFilePaths[i]);
			  tm.addActionListener(listener);
			  mruMenu.add(tm);
			  i--;
			}
		}
    }
	
}
