/*
 * Callbacks for a region view's color, opacity or visibility changes, each handed the view that
 * changed.
 */
package gov.daltedor.event;

import gov.daltedor.keno.gui.KenoRegionView;

import java.util.EventListener;

public interface KenoRegionViewListener extends EventListener
{

	void ColorChanged(KenoRegionView view);
	void OpacityChanged(KenoRegionView view);
	void VisibilityChanged(KenoRegionView view);

}
