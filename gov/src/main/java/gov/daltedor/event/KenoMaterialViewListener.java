/*
 * Callbacks for a material view's color, opacity or visibility changes, each handed the view that
 * changed.
 */
package gov.daltedor.event;

import gov.daltedor.keno.gui.KenoMaterialView;

import java.util.EventListener;

public interface KenoMaterialViewListener extends EventListener
{
	void ColorChanged(KenoMaterialView view);
	void OpacityChanged(KenoMaterialView view);
	void VisibilityChanged(KenoMaterialView view);
}
