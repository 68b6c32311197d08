/*
 * Animator controls: start, stop, pause, a running check and a time interval set in milliseconds.
 */
package gov.daltedor.animation;

public interface AnimatorInterface 
{
	public void start();
	public void stop();
	public void pause();
	public boolean isRunning();
	public float getTimeInterval();
	public void setTimeInterval(double time_ms);
}
