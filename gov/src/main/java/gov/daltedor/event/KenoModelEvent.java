/*
 * Three notification triggers, one each for color, opacity and visibility listeners.
 */
package gov.daltedor.event;

public interface KenoModelEvent 
{
	
	void notifyColorListeners();
	
	void notifyOpacityListeners();
	
	void notifyVisibilityListeners();
}
