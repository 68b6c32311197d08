/*
 * Listener for a DateView's hour combo box: selecting an item sets the hour of the view's date on
 * the 24-hour clock, and a key press yellows the text field it came from.
 */
package gov.daltedor.graphical;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;

import javax.swing.JTextField;

public class TimeActionPerformed implements ActionListener, KeyListener{
   DateView view;
   TimeActionPerformed( DateView view ){
      this.view = view;
   }

   public void actionPerformed( ActionEvent e ){
      String s = (String)view.jcBoxHour.getModel().getSelectedItem();
      
      Calendar old = Calendar.getInstance(view.formatter.getTimeZone());
      old.setTime(view.date);
      
      // HOUR_OF_DAY takes 0 to 23, so "13" means 1 p.m. The Calendar is built in the formatter's
      // time zone, so the other fields keep the values they have in that zone.
      old.set( Calendar.HOUR_OF_DAY, Integer.parseInt(s.trim()) );
      view.setDate( old.getTime() );
   }

   @Override
   public void keyTyped(KeyEvent e) {
      // not implemented
   }

   @Override
   public void keyPressed(KeyEvent e) {
      // The cast requires the event source to be a JTextField, and nothing in this class restores
      // the colour.
      JTextField field = (JTextField)e.getSource();
      field.setBackground(Color.YELLOW);
   }
   
   @Override
   public void keyReleased(KeyEvent e) {
      // not implemented   
   }
}
