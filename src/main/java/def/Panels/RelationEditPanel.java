/*
 * Edits one of four layout relations of an ItemBase: left (x), top (y), right (width) or bottom
 * (height). The type passed to the constructor picks which one. setItem loads the item's margin
 * and relation type into the controls. reloadCombobox then refills the object list, switches to an
 * error background when the item's matching check returns true, and shows or hides the object box
 * and margin field according to the relation type. Edits from the two comboboxes and from the
 * margin field (through onChange) go to saveProperties. It writes the relation, records undo and
 * redo snapshots of all four relations, and refreshes the layout, the screen and the outline.
 * isManuelChange stops programmatic updates from saving.
 */
package def.Panels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.CustomPixel;

import j2me.MAIN;
import j2me.ScreenManager;
import j2me.SortedComboBoxModel;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UndoRedoManager;
import j2me.managers.UtilityManager;
import j2me.undoRedoAction.PositionUndoRedoAction;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RelationEditPanel extends CustomImagePanel implements ValueChangeListener {

	/**
	 * These are the four type codes. With any other value iconX and headerX stay null, and no
	 * branch in setItem, reloadCombobox or saveProperties runs.
	 */
	public static int RELATION_POSITIONX = 1;
	public static int RELATION_POSITIONY = 2;
	public static int RELATION_WIDTH = 3;
	public static int RELATION_HEIGHT = 4;

	/**
	 * This gap is used both in computing the panel height and in placing each row.
	 */
	private static int VERTICAL_SPACE = 10;

	private int type;
	private ItemBase currentItem;

	private CustomImage iconX;
	private CustomLabel headerX;
	private StandartCombobox comboboxType;
	private StandartCombobox comboboxObject;
	private CustomLabel headerMargin;
	private CustomPixel editboxMargin;
	/**
	 * It is false while code is filling the comboboxes, so their action listeners ignore those
	 * changes. setItem and reloadCombobox set it back to true when they finish.
	 */
	public boolean isManuelChange = false;

	public RelationEditPanel(String headerName, int type) {
		super("/data/layout/zemin_2satir.png");
		setLayout(null);
		setOpaque(false);
		this.type = type;

		if (type == RELATION_POSITIONX) {
			initSperator(iconX = new CustomImage(), "/data/layout/icon_x_position.png");
			initHeaderLabel(headerX = new CustomLabel("X Position"));
		} else if (type == RELATION_POSITIONY) {
			initSperator(iconX = new CustomImage(), "/data/layout/icon_y_position.png");
			initHeaderLabel(headerX = new CustomLabel("Y Position"));
		} else if (type == RELATION_WIDTH) {
			initSperator(iconX = new CustomImage(), "/data/layout/icon_width.png");
			initHeaderLabel(headerX = new CustomLabel("Width"));
		} else if (type == RELATION_HEIGHT) {
			initSperator(iconX = new CustomImage(), "/data/layout/icon_height.png");
			initHeaderLabel(headerX = new CustomLabel("Height"));
		}

		// The text is set later by reloadCombobox, to the value label or the margin label.
		initHeaderLabel(headerMargin = new CustomLabel(""));

		comboboxType = new StandartCombobox();
		comboboxType.setKeyValues(ItemBase.getRelationKeyValues());
		add(comboboxType);
		comboboxType.comboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (isManuelChange) {
					reloadCombobox();
					String oldHeader=headerMargin.getText();
					String relationType = (String) comboboxType.getSelectedItem();
					if(relationType.compareTo(ItemBase.CUSTOM)!=0 && oldHeader.compareTo(StringManager.STR_VALUE)==0){
						editboxMargin.setValue("0%w");
					}
					
					if(relationType.compareTo(ItemBase.CUSTOM)==0 && oldHeader.compareTo(StringManager.STR_MARGIN)==0){
						editboxMargin.setValue("0%w");
					}
					
					// The new type is saved first, then the controls are rebuilt from the state
					// the item now holds.
					saveProperties();
					reloadCombobox();
				}

			}
		});
		comboboxType.setHeader(StringManager.STR_TYPE);
		comboboxType.setHeaderWidth(60);

		comboboxObject = new StandartCombobox();
		comboboxObject.setHeader(StringManager.STR_OBJECT);
		comboboxObject.comboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// A new target object is saved at once and the controls are reloaded, so that
				// visibility and the error background follow the new relation.
				if (isManuelChange) {
					saveProperties();
					reloadCombobox();
				}

			}
		});
		add(comboboxObject);
		comboboxObject.setHeaderWidth(60);

		// The margin editor reports edits to this panel through onChange.
		initCustomPixel(editboxMargin = new CustomPixel());

	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// The h passed in is ignored. The height is 75 plus 40 for each visible optional row: 75,
		// 115 or 155. The result is then scaled by getFlexWith.
		h = 65 + VERTICAL_SPACE;
		if (comboboxObject.isVisible()) {
			h += 30 + VERTICAL_SPACE;
		}

		if (editboxMargin.isVisible()) {
			h += 30 + VERTICAL_SPACE;
		}

		super.setBounds(UtilityManager.getInstance().getFlexWith(x), y, UtilityManager.getInstance().getFlexWith(w),
				UtilityManager.getInstance().getFlexWith(h));

		if (iconX != null)
			iconX.setBounds(10, 5, 22, 22);

		if (headerX != null)
			headerX.setBounds(40, 5, 200, 22);

		try {
			// posY moves down 40 only when the object box is shown, so the margin row lands at y =
			// 72 when it is hidden or y = 112 when it is shown.
			int posY = 32;

			comboboxType.setBounds(10, posY, w - 20, 30);
			if (comboboxObject.isVisible()) {
				comboboxObject.setBounds(10, posY + 30 + VERTICAL_SPACE, w - 20, 30);
				posY += 30 + VERTICAL_SPACE;
			} else {
				// A hidden row keeps its place but gets zero height. getHeight skips invisible
				// children anyway.
				comboboxObject.setBounds(10, posY + 30 + VERTICAL_SPACE, w - 20, 0);
			}

			if (editboxMargin.isVisible()) {
				headerMargin.setBounds(10, posY + 30 + VERTICAL_SPACE, 92, 30);
				editboxMargin.setBounds(80, posY + 30 + VERTICAL_SPACE, 92, 30);
			} else {
				headerMargin.setBounds(10, posY + 30 + VERTICAL_SPACE, 92, 0);
				editboxMargin.setBounds(80, posY + 30 + VERTICAL_SPACE, 92, 0);
			}

		} catch (Exception ex) {
		}

	}

	public void initSperator(CustomImage img, String imgName) {
		img.setImage(imgName);
		add(img);
	}

	public void initHeaderLabel(JLabel value) {
		value.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
				UtilityManager.getInstance().getFlexFont(14)));
		value.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		value.setVerticalAlignment(SwingConstants.CENTER);
		add(value);

	}

	/**
	 * This relies on the overridden getHeight, so the bottom follows the visible content.
	 */
	@Override
	public int getPositionBottom() {
		return getLocation().y + getHeight();
	}

	public void initCustomPixel(CustomPixel customPixel) {

		// These starting bounds are replaced when setBounds positions the margin row.
		customPixel.setBounds(10, 10, 45, 35);
		customPixel.setListener(this);
		add(customPixel);
	}

	@Override
	public void setEnabled(boolean enabled) {
		comboboxType.setEnabled(enabled);
		comboboxObject.setEnabled(enabled);
		editboxMargin.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	@Override
	public int getHeight() {
		if (getComponentCount() > 0) {
			Component tmpComponenet;
			int ret = 0;

			for (int i = 0; i < getComponentCount(); i++) {
				tmpComponenet = getComponent(i);
				Rectangle rect = tmpComponenet.getBounds();
				if (tmpComponenet.isVisible()) {

					if (rect.y + rect.height > ret) {
						ret = rect.y + rect.height;
					}
				}
			}

			return ret + VERTICAL_SPACE;
		}

		return 0;
	}

	public void setItem(ItemBase item) {
		// The listeners are muted while the fields are loaded. Left and right read
		// marginHorizontal, top and bottom read marginVertical, and each is turned into text with
		// + "".
		isManuelChange = false;
		currentItem = item;
		if (type == RELATION_POSITIONX) {
			editboxMargin.setValue(item.relativeLeft.marginHorizontal + "");
			comboboxType.setList(item.getHorizontalTypeList(type),false);
			comboboxType.setSelectedItem(item.getLeftRelationType());

		} else if (type == RELATION_POSITIONY) {
			editboxMargin.setValue(item.relativeTop.marginVertical + "");
			comboboxType.setList(item.getVerticalTypeList(type),false);
			comboboxType.setSelectedItem(item.getTopRelationType());

		} else if (type == RELATION_WIDTH) {
			editboxMargin.setValue(item.relativeRight.marginHorizontal + "");
			comboboxType.setList(item.getHorizontalTypeList(type),false);
			comboboxType.setSelectedItem(item.getRightRelationType());

		} else if (type == RELATION_HEIGHT) {
			editboxMargin.setValue(item.relativeBottom.marginVertical + "");
			comboboxType.setList(item.getVerticalTypeList(type),false);
			comboboxType.setSelectedItem(item.getBottomRelationType());

		}
		// reloadCombobox needs currentItem and the selected type, so it must run after the branch
		// above.
		reloadCombobox();
		// This is set again here because reloadCombobox leaves the flag false if it fails part
		// way.
		isManuelChange = true;

	}

	public void reloadCombobox() {
		try {
			isManuelChange = false;

			String relationType = (String) comboboxType.getSelectedItem();
			// The object list is rebuilt from the page's candidates for the selected relation
			// type. Without a page, the old model stays.
			if (currentItem.page != null)
				comboboxObject
						.setModel(new SortedComboBoxModel(currentItem.page.getRelatianAvailableList(currentItem, relationType, false)));

			if (type == RELATION_POSITIONX) {
				// If the check returns true, the error background is shown and the selection is
				// cleared. The item's stored related object, if there is one, is then selected
				// again.
				if (currentItem.getRelationLeftPossible()) {
					setImage("/data/layout/zemin_2satir_error.png");
					comboboxObject.setSelectedItem(null);
				} else
					setImage("/data/layout/zemin_2satir.png");

				Object item = currentItem.getRelationHorizontalItem();
				if (item != null) {
					comboboxObject.setSelectedItem(item);
				}

			} else if (type == RELATION_POSITIONY) {
				if (currentItem.getRelationTopPossible()) {
					setImage("/data/layout/zemin_2satir_error.png");
					comboboxObject.setSelectedItem(null);
				} else
					setImage("/data/layout/zemin_2satir.png");

				Object item = currentItem.getRelationVerticalItem();
				if (item != null) {
					comboboxObject.setSelectedItem(item);
				}

			} else if (type == RELATION_WIDTH) {
				if (currentItem.getRelationRightPossible()) {
					setImage("/data/layout/zemin_2satir_error.png");
					comboboxObject.setSelectedItem(null);
				} else
					setImage("/data/layout/zemin_2satir.png");

				Object item = currentItem.getRelationWidthItem();
				if (item != null) {
					comboboxObject.setSelectedItem(item);
				}

			} else if (type == RELATION_HEIGHT) {
				if (currentItem.getRelationBottomPossible()) {
					setImage("/data/layout/zemin_2satir_error.png");
					comboboxObject.setSelectedItem(null);
				} else
					setImage("/data/layout/zemin_2satir.png");

				Object item = currentItem.getRelationHeightItem();
				if (item != null) {
					comboboxObject.setSelectedItem(item);
				}

			}

			// The object box appears only for relation types that point to another object. Custom,
			// wrap-content, parent-aligned and centered types hide it.
			comboboxObject.setVisible(relationType.compareTo(ItemBase.CUSTOM) != 0
					&& relationType.compareTo(ItemBase.WRAPCONTENT) != 0
					&& relationType.compareTo(ItemBase.ALIGN_PARENT_TOP) != 0
					&& relationType.compareTo(ItemBase.ALIGN_PARENT_BOTTOM) != 0
					&& relationType.compareTo(ItemBase.CENTER_VERTICAL) != 0
					&& relationType.compareTo(ItemBase.ALIGN_PARENT_LEFT) != 0
					&& relationType.compareTo(ItemBase.ALIGN_PARENT_RIGHT) != 0
					&& relationType.compareTo(ItemBase.CENTER_HORIZONTAL) != 0);

			// The margin field is hidden only for wrap-content. Its label reads value for custom
			// and margin for everything else.
			editboxMargin.setVisible(relationType.compareTo(ItemBase.WRAPCONTENT) != 0);
			if (relationType.compareTo(ItemBase.CUSTOM) == 0) {
				headerMargin.setText(StringManager.STR_VALUE);
			} else {
				headerMargin.setText(StringManager.STR_MARGIN);
			}

			isManuelChange = true;

		} catch (Exception ex) {

		}
	}

	/***************** PROPERTY *******************/

	public void saveProperties() {

		// Without an item, nothing is saved.
		if (currentItem != null) {
			String margin = editboxMargin.getValue();
			// percent stays 0 and is passed to every setter.
			int percent = 0;

			// All four relations are captured before the change and again after it, so one action
			// restores whichever side changed. The action is registered against the item's page.
			PositionUndoRedoAction action = new PositionUndoRedoAction();
			action.saveUnDo(
					currentItem, 
					currentItem.relativeLeft.getHorizontalRelation(), 
					currentItem.relativeTop.getVerticalRelation(),
					currentItem.relativeRight.getHorizontalRelation(), 
					currentItem.relativeBottom.getVerticalRelation());

			if (type == RELATION_POSITIONX) {
				// The object selection can be null when the box is hidden or was cleared, and that
				// null is passed on as the related item.
				currentItem.setLeftRelation((String) comboboxType.getSelectedItem(),
						(ItemBase) comboboxObject.getSelectedItem(), margin, percent, "");

			} else if (type == RELATION_POSITIONY) {
				currentItem.setTopRelation((String) comboboxType.getSelectedItem(),
						(ItemBase) comboboxObject.getSelectedItem(), margin, percent, "");

			} else if (type == RELATION_WIDTH) {
				currentItem.setRightRelation((String) comboboxType.getSelectedItem(),
						(ItemBase) comboboxObject.getSelectedItem(), margin, percent, "");

			} else if (type == RELATION_HEIGHT) {
				currentItem.setBottomRelation((String) comboboxType.getSelectedItem(),
						(ItemBase) comboboxObject.getSelectedItem(), margin, percent, "");

			}
			
			action.saveReDo(currentItem, 
					currentItem.relativeLeft.getHorizontalRelation(), 
					currentItem.relativeTop.getVerticalRelation(),
					currentItem.relativeRight.getHorizontalRelation(), 
					currentItem.relativeBottom.getVerticalRelation());
			UndoRedoManager.instance.addUndoRedoAction(action, currentItem.page);

			// ITEM CHANGE REFRESH
			if (currentItem instanceof Page) {
				MAIN.itemPanelManager.layoutPanel.refresh();
				((Page) currentItem).setNewSize();
			} else {
				MAIN.itemPanelManager.layoutPanel.refreshPositionLayout();
				currentItem.sizeChanged();
			}

			// Repainting and refreshing the outline come after the undo entry is registered.
			ScreenManager.instance.repaint();
			MAIN.systemPanelManager.refreshOutlinePanel();
		}

	}

	@Override
	public void onChange(Object obj) {
		// Each margin edit is saved right away and the controls are reloaded.
		saveProperties();
		reloadCombobox();
	}

	@Override
	public void onDoubleClicked(Object obj) {

	}
}
