/*
 * Holds an ordered list of Enum entries plus the description of the selected one. After each add
 * or selection change, it tells registered observers to refresh. search builds a new, unobserved
 * group that shares the matching Enum objects. Views read the group through size, index and
 * selection methods. A FilterList made by getFilterList can set the selection through
 * setSelectedItem.
 */
package gov.daltedor.graphical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class EnumGroup implements EnumGroupViewInterface, FilterListObserverInterface {

   List<gov.daltedor.graphical.Enum> enums = new ArrayList<gov.daltedor.graphical.Enum>();
   List<EnumGroupObserverInterface> observers = new ArrayList<EnumGroupObserverInterface>();
   String selected = "";
   
   public EnumGroup(){
   }

   /**
    * Wraps each element in a new Enum without notifying anyone, then selects the first entry's
    * description, so an empty collection makes enums.get(0) throw.
    */
   public EnumGroup(Collection<EnumInterface> objects){
      this();
      Enum e = null;
      for(EnumInterface obj: objects){
         e = new Enum(obj);
         enums.add(e);
      }
      setSelectedItem(enums.get(0).getModel().getDescription());
   }

   public EnumGroup(EnumInterface[] objects){
      for(int i=0; i<objects.length; i++){
         add(objects[i]);
      }
      setSelectedItem(enums.get(0).getModel().getDescription());
   }
   
   /**
    * Each call builds a fresh FilterList of the current descriptions, in list order, with this
    * group registered as its observer; entries added later do not reach lists already handed out.
    */
   public FilterList getFilterList(){
      FilterList list = new FilterList();
      list.addObserver(this);
      for(Enum e: enums){
            list.add(e.getModel().getDescription());
      }
      return list;
   }

   public void addAll(Collection<Enum> objects){
      for(Enum e: objects){
         enums.add(e);
      }
      updateObservers();
   }

   /**
    * Matches descriptions by case-sensitive substring: with entries "Red" and "Green", searching
    * "re" returns a group holding only Green, and an empty string matches every entry.
    */
   public EnumGroup search(String value){
      EnumGroup group = new EnumGroup();
      for(Enum e: enums){
         if(e.getModel().getDescription().contains(value)){
            group.add(e);
         }
      }
      return group;
   }
   public EnumGroup search(int value){
      EnumGroup group = new EnumGroup();
      for(Enum e: enums){
         if(e.getModel().getValue()==value){
            group.add(e);
         }
      }
      return group;
   }

   public void add(EnumInterface object){
      enums.add(new gov.daltedor.graphical.Enum(object));
      updateObservers();
   }
   public void add(Enum object){
      enums.add(object);
      updateObservers();
   }

   public Enum get(int index) throws ArrayIndexOutOfBoundsException {
      return enums.get(index);
   }
   
   public Collection<Enum> values(){
      Collection<Enum> list = new LinkedList<Enum>();
      for(Enum e:enums){
         list.add(e);
      }
      return list;
   }
   
   public Vector<EnumView> getViews(){
      Vector<EnumView> list = new Vector<EnumView>();
      for(Enum e: enums){
         list.add(new EnumView(e));
      }
      return list;
   }
   public Vector<Enum> getValues(){
      Vector<Enum> list = new Vector<Enum>(enums.size());
      list.addAll(enums);
      return list;
   }

   public void addObserver(EnumGroupObserverInterface observer){
      observers.add(observer);
   }
   public void updateObservers(){
      for(EnumGroupObserverInterface obs: observers){
         obs.update();
      }
   }

   public int getSize(){
      return enums.size();
   }
   public Object getElementAt(int index){
      return enums.get(index).getModel().getDescription();
   }
   /**
    * The item is cast to String, so any other non-null type throws ClassCastException.
    */
   public void setSelectedItem(Object anItem){
       selected = (String)anItem;
       updateObservers();
   }
   public String getSelectedItem(){
       return selected;
    }
   /**
    * Matches the selected description exactly; with no match, such as the empty selection of a
    * searched group, it falls back to the first entry, which throws when the group is empty.
    */
   public Enum getSelectedEnum(){
      for(Enum e: enums){
         if(e.getModel().getDescription().equals(selected)){
            return e;
         }
      }
      return enums.get(0);
   }
}
