/*
 * Single callback, setSelectedItem, that EnumGroup implements to take a new selection.
 */
package gov.daltedor.graphical;

public interface FilterListObserverInterface {
    void setSelectedItem(Object item);
}
