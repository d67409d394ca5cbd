/*
 * Single callback, taking no arguments, for an item being selected.
 */
package j2me.listeners;

public interface SelectKeyListener
{
	public void onItemSelected();
}
