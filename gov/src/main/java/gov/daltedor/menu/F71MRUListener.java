/*
 * Passes the action command of a clicked menu item to the F71OpenFileInterface given at
 * construction, which opens it as a file path.
 */
package gov.daltedor.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class F71MRUListener implements ActionListener {
	
    F71OpenFileInterface obj;
	
    public F71MRUListener(F71OpenFileInterface obj) {
		this.obj = obj;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A JMenuItem created with only text uses that text as its action command, so a
		// recent-files item delivers its path here.
		String action = e.getActionCommand();
		this.obj.openF71File(action);
	}

}
