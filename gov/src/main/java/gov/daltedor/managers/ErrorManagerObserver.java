/*
 * Callbacks ErrorManager uses to start, stop, show and clear an error indicator.
 */
package gov.daltedor.managers;

public interface ErrorManagerObserver {

    public void alertError(Exception e);

    public void resolve();
    
    public void start();  
  
    public void stop();

	public void setVisible(boolean b);

}
