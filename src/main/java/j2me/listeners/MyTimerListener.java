/*
 * Single callback, taking no arguments, for a timer run.
 */
package j2me.listeners;

public interface MyTimerListener 
{
	public void onTimerRun();
}
