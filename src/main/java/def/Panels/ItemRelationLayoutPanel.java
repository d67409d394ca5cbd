/*
 * Shows four RelationEditPanel rows (X, Y, width, height) stacked top to bottom in a transparent
 * panel with no layout manager. setBounds places each row below the one above it, and setItem and
 * setEnabled pass the same item or flag to all four rows.
 */
package def.Panels;

import j2me.items.ItemBase;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import javax.swing.JPanel;

public class ItemRelationLayoutPanel extends JPanel {

	private ItemBase currentItem;
	private static int VERTICAL_SPACE = 20;

	private RelationEditPanel relationEditPanelPositionX;
	private RelationEditPanel relationEditPanelPositionY;
	private RelationEditPanel relationEditPanelWidth;
	private RelationEditPanel relationEditPanelHeight;

	public ItemRelationLayoutPanel() {
		setLayout(null);
		setOpaque(false);

		relationEditPanelPositionX = new RelationEditPanel(StringManager.STR_X, RelationEditPanel.RELATION_POSITIONX);
		add(relationEditPanelPositionX);

		relationEditPanelPositionY = new RelationEditPanel(StringManager.STR_Y, RelationEditPanel.RELATION_POSITIONY);
		add(relationEditPanelPositionY);

		relationEditPanelWidth = new RelationEditPanel(StringManager.STR_Width, RelationEditPanel.RELATION_WIDTH);
		add(relationEditPanelWidth);

		relationEditPanelHeight = new RelationEditPanel(StringManager.STR_Height, RelationEditPanel.RELATION_HEIGHT);
		add(relationEditPanelHeight);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only this panel's own bounds are scaled through getFlexWith; the rows below get the
		// unscaled width w.
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y),
				UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));

		// Order matters: each row's y is read from getPositionBottom of the row above, so that row
		// must be bounded first. If X ends at 40, Y starts at 40 + 20 = 60.
		relationEditPanelPositionX.setBounds(0, 0, w, 0);

		relationEditPanelPositionY.setBounds(0, relationEditPanelPositionX.getPositionBottom() + VERTICAL_SPACE, w,
				0);

		relationEditPanelWidth.setBounds(0, relationEditPanelPositionY.getPositionBottom() + VERTICAL_SPACE, w,
				0);

		relationEditPanelHeight.setBounds(0, relationEditPanelWidth.getPositionBottom() + VERTICAL_SPACE, w, 0);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		relationEditPanelPositionX.setEnabled(enabled);
		relationEditPanelPositionY.setEnabled(enabled);
		relationEditPanelWidth.setEnabled(enabled);
		relationEditPanelHeight.setEnabled(enabled);

		// The rows are switched before the panel itself, so all four children follow the flag.
		super.setEnabled(enabled);
	}

	/**
	 * The same item goes to every row, so each row edits its own relation on one shared item.
	 */
	public void setItem(ItemBase item) {
		currentItem = item;
		relationEditPanelPositionX.setItem(item);
		relationEditPanelPositionY.setItem(item);
		relationEditPanelWidth.setItem(item);
		relationEditPanelHeight.setItem(item);
	}

}
