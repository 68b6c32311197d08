/*
 * Callback run after a watched double changes, given the value before the change.
 */
package gov.daltedor.graphical;

public interface DoubleObserverInterface
{
	public void updateValue(double old);
}
