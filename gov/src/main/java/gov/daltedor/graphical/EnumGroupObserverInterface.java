/*
 * Callback an EnumGroup invokes on every observer after adds or selection changes.
 */
package gov.daltedor.graphical;

public interface EnumGroupObserverInterface {
    public void update();
}
