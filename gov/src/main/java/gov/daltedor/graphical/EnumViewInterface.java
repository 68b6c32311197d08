/*
 * What EnumView needs: the wrapped entry data and observer registration.
 */
package gov.daltedor.graphical;

public interface EnumViewInterface {
   public EnumInterface getModel();
   public void addObserver(EnumObserverInterface observer);
   public void updateObservers();
}
