/*
 * Callback an EnumView receives so it can redraw its label.
 */
package gov.daltedor.graphical;

public interface EnumObserverInterface {
    public void update();
}
