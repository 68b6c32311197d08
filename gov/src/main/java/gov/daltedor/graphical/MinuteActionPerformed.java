/*
 * Listener for a DateView's minute combo box: picking an item sets the minute of the view's date,
 * and typing into a text field turns it yellow.
 */
package gov.daltedor.graphical;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;

import javax.swing.JTextField;

public class MinuteActionPerformed implements ActionListener, KeyListener{
   DateView view;
   MinuteActionPerformed( DateView view ){
      this.view = view;
   }

   public void actionPerformed( ActionEvent e ){
      String s = (String)view.jcBoxMinute.getModel().getSelectedItem();

      Calendar old = Calendar.getInstance(view.formatter.getTimeZone());
      old.setTime(view.date);

      // The item is trimmed and parsed, so " 07" sets minute 7, while a non-numeric or null item
      // throws. The other fields keep their values from view.date in the formatter's time zone.
      old.set( Calendar.MINUTE, Integer.parseInt(s.trim()) );
      view.setDate( old.getTime() );
   }

   @Override
   public void keyTyped(KeyEvent e) {
   }

   @Override
   public void keyPressed(KeyEvent e) {
      JTextField field = (JTextField)e.getSource();
      field.setBackground(Color.YELLOW);
   }

   @Override
   public void keyReleased(KeyEvent e) {
   }
}
