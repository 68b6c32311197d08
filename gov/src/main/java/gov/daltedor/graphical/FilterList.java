package gov.daltedor.graphical;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Descriptions shown by a FilterComboBox. filter narrows the entries shown to those containing a
 * text; picking an entry tells every observer which one was picked.
 */
public class FilterList extends AbstractListModel<String> implements ComboBoxModel<String> {

   List<String> items = new ArrayList<String>();
   /**
    * shown is what the combo box displays; items keeps every entry in the order it was added.
    */
   List<String> shown = new ArrayList<String>();
   List<FilterListObserverInterface> observers = new ArrayList<FilterListObserverInterface>();
   Object selected;

   public void add(String item){
      items.add(item);
      filter("");
   }

   public void addObserver(FilterListObserverInterface observer){
      observers.add(observer);
   }

   /**
    * Shows only the entries that contain the text, case sensitive; an empty text shows them all.
    */
   public void filter(String text){
      shown = new ArrayList<String>();
      for(String item: items){
         if(item.contains(text)){
            shown.add(item);
         }
      }
      // The whole range is reported as changed, because the shown list may have shrunk or grown.
      fireContentsChanged(this, 0, items.size());
   }

   public int getSize(){
      return shown.size();
   }

   public String getElementAt(int index){
      return shown.get(index);
   }

   public Object getSelectedItem(){
      return selected;
   }

   /**
    * Typed text that is no entry is kept as the selection but not passed on to the observers.
    */
   public void setSelectedItem(Object item){
      selected = item;
      // -1, -1 is the Swing combo box signal for a selection change rather than a content change.
      fireContentsChanged(this, -1, -1);
      // The check runs against items, not shown, so an entry hidden by the current filter still
      // reaches the observers.
      if(items.contains(item)){
         for(FilterListObserverInterface obs: observers){
            obs.setSelectedItem(item);
         }
      }
   }
}
