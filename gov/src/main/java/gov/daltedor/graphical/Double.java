/*
 * Observable double with a description: setValue stores the new value, then calls each observer
 * with the previous one, even when the value is unchanged. Comparisons use primitive operators, so
 * NaN equals nothing and compares as 0.
 */
package gov.daltedor.graphical;

import java.util.ArrayList;
import java.util.List;

public class Double implements  DoubleViewInterface
{
	double value;
	String description;
	List<DoubleObserverInterface> observers = new ArrayList<DoubleObserverInterface>();
		
	public void setValue(double value)
	{
		double old = this.value;
		this.value = value;	
		updateObservers(old);
	}

	public double getValue()
	{
		return value;
	}
	
	public String getDescription(){return description;}
	public void setDescription(String description){ this.description = description;}
	
	public void updateObservers(double old)
	{
		for(DoubleObserverInterface obs : observers)
			obs.updateValue(old);
	}
	
	public void addObserver(DoubleObserverInterface observer)
	{
		observers.add(observer);
	}		
	

	public boolean equals(Double value){return getValue() == value.getValue();}
	/**
	 * In this package the simple name Double means this class, hence java.lang.Double spelled out.
	 */
	public boolean equals(java.lang.Double value){return getValue() == value.doubleValue();}
	
	public int compare(Double value)
	{
		double val = value.getValue();
		
		if(this.value < val)
			return -1;
		else if(this.value > val)
			return 1;
		else
			return 0;
		
	}
	
	public int compare(java.lang.Double value)
	{		
		if(this.value < value)
			return -1;
		else if(this.value > value)
			return 1;
		else
			return 0;
		
	}
	
	
}
