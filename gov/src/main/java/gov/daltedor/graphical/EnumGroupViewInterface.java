/*
 * Lists what a group view needs from its model: lookup, search and copies of entries, adds,
 * observer registration, a FilterList for combo boxes, and reading and setting the selected
 * description.
 */
package gov.daltedor.graphical;

import java.util.Collection;
import java.util.Vector;

public interface EnumGroupViewInterface {
   
   public EnumGroup      search( String value );
   public EnumGroup      search( int value );
   public int            getSize();   
   public Collection<Enum>      values();
   public Vector<Enum>          getValues();
   public Vector<EnumView>      getViews();
   public Enum                  get( int index ) throws ArrayIndexOutOfBoundsException;
   public void addAll( Collection<Enum> objects );
   public void add( Enum object );
   public void add( EnumInterface object );
   public void addObserver(EnumGroupObserverInterface observer);
   public FilterList getFilterList();

   public String getSelectedItem();
   public void setSelectedItem(Object item);
}
