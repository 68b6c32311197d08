/*
 * Registration point for listeners that follow color, opacity and visibility changes of region
 * views.
 */
package gov.daltedor.event;

public interface KenoRegionEvent 
{
	void addKenoRegionViewListener(KenoRegionViewListener listener);
}
