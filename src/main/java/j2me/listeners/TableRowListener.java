/*
 * Single callback reporting a row moved by drag and drop from one index to another.
 */
package j2me.listeners;

public interface TableRowListener {
	public void onDrapDrop(int fromRow,int toRow);
}
