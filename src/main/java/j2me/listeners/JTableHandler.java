/*
 * Table callbacks for row moves, cell edits with old and new values, per-cell popup menus and
 * double clicks.
 */
package j2me.listeners;

import javax.swing.JPopupMenu;

public interface JTableHandler {
	public void onDrapDrop(int fromRow,int toRow);
	public void onCellEdited(int row,int column,Object oldValue,Object newValue);
	public JPopupMenu createPopupMenu(int row,int col);
	public void ondoubleClick(int row,int col);
}
