/*
 * Hands the action command of each clicked menu item to the given handler's openModel. For
 * recent-files items this command is the displayed path.
 */
package gov.daltedor.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MiniArpMRUListener implements ActionListener {
	
    MiniArpOpenFileInterface obj;
	
    public MiniArpMRUListener(MiniArpOpenFileInterface obj) {
		this.obj = obj;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		this.obj.openModel(action);
	}

}
