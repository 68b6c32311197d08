package gov.daltedor.graphical;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Editable combo box over a FilterList: what the user types narrows the list to the entries that
 * contain it, and the entry picked is passed on to the list's observers.
 */
public class FilterComboBox extends JComboBox<String> {

   FilterList list;

   public FilterComboBox(FilterList list){
      // The FilterList is the model itself, so filtering changes the entries on display directly.
      super(list);
      this.list = list;
      setEditable(true);
      final JTextComponent editor = (JTextComponent)getEditor().getEditorComponent();
      editor.addKeyListener(new KeyAdapter(){
         public void keyReleased(KeyEvent e){
            // Arrow and Enter keys move through or pick the entries already shown.
            if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) return;
            String text = editor.getText();
            FilterComboBox.this.list.filter(text);
            // The combo box rewrites its editor when the list changes; the typed text is put back.
            editor.setText(text);
            // The popup is reopened so that it fits the new number of entries. This happens only
            // while the box is on screen.
            if(isShowing()){
               hidePopup();
               showPopup();
            }
         }
      });
   }
}
