/*
 * Wraps an EnumInterface model and keeps a list of observers; updateObservers calls update on each
 * in registration order, and toString returns the model's string.
 */
package gov.daltedor.graphical;

import java.util.ArrayList;
import java.util.List;

public class Enum  implements EnumViewInterface
{
	EnumInterface model;
	List<EnumObserverInterface> observers;
	
	public Enum(EnumInterface model)
	{
		this.model = model;
		observers = new ArrayList<EnumObserverInterface>();
	}
	
	public EnumInterface getModel(){return model;}
	

	public void addObserver(EnumObserverInterface observer){observers.add(observer);}
	
	public void updateObservers()
	{
		for(EnumObserverInterface obs : observers)
			obs.update();
	}
	
	public String toString()
	{
		return model.toString();
	}
}
