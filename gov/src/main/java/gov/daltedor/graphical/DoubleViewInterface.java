/*
 * Model contract behind DoubleView: a described double value, observer registration and
 * notification with the old value, and equality and ordering against this package's Double or
 * java.lang.Double.
 */
package gov.daltedor.graphical;

public interface DoubleViewInterface 
{
	public void setValue(double value);
	public double getValue();
	
	public String getDescription();
	public void setDescription(String description);
	
	public void updateObservers(double old);
	
	public void addObserver(DoubleObserverInterface observer);
	
	public boolean equals(Double value);
	public boolean equals(java.lang.Double value);
	
	public int compare(Double value);
	public int compare(java.lang.Double value);
}
