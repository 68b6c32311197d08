/*
 * Supplies one shared Preferences menu item that, when clicked, shows whatever component was last
 * passed to setView.
 */
package gov.daltedor.managers;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Provides a JMenuItem that dispatches
 * the preference panel display.
 * 
 *
 */
public class PreferenceManager {
    
    protected static PreferenceManager me;
    protected Component myView;
    protected JMenuItem myMenuItem;
    
    private PreferenceManager(){
        myMenuItem = new JMenuItem("Preferences");
        myMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // myView is read at click time, so setView may come after the item is placed in a
                // menu but must come before the first click.
                myView.setVisible(true);
            }
        });
    }
    
    public static PreferenceManager instanceOf(){
        if(me == null)
            me = new PreferenceManager();
        return me;
    }
    
    public void setView(Component view){
        myView = view;
    }
    
    public JMenuItem getJMenuItem(){
        return myMenuItem;
    }
}
