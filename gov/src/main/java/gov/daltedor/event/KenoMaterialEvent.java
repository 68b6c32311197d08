/*
 * Adds material view listener registration to the color, opacity and visibility notifiers.
 */
package gov.daltedor.event;

public interface KenoMaterialEvent extends KenoModelEvent
{
	void addKenoMaterialViewListener(KenoMaterialViewListener listener);
}
