/*
 * Builds the property editor for one selected ItemBase. Reflection turns the item's public
 * Property-annotated fields into PropertyField objects, and each field gets a BasePanel editor
 * chosen by its class. setItem runs buildModel, then clearPanels (Common category, padding and
 * outline panels), then Custom category panels and type-specific panels, and finally passes the
 * item to every panel. setBounds stacks the visible panels top to bottom, centred, and sizes the
 * scrolled pane to reach the last one.
 */
package def.CustomPanels;

import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomScrollPane;

import j2me.CssItem;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.PropertyField;
import j2me.Resource;
import j2me.datasource.DataSource;
import j2me.items.AdMob;
import j2me.items.Button;
import j2me.items.Chat;
import j2me.items.CheckBox;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;
import j2me.items.PictureObject;
import j2me.items.Tree;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import propertygrid.Property;

public class ItemPropertiesPanel extends CustomImagePanel {
	public int PANEL_WIDTH = 380;

	private ItemBase currentItem;
	public CustomScrollPane scrollPane;

	protected JPanel pane = new JPanel();
	/**
	 * Editors in display order. addPanel creates it lazily; it is kept across items and emptied by
	 * clearPanels.
	 */
	private Vector panels;
	/**
	 * Stacking cursor for setBounds: the last visible panel placed so far.
	 */
	private BasePanel lastAddedPanel;
	/**
	 * Created once and reused for every item, so these two keep their instances across selections.
	 */
	private PaddingPanel paddingPanel;
	private LinePanel imgOutline;
	private Vector<PropertyField> propertyFields;

	public ItemPropertiesPanel() {
		super("/data/newItems/backgorund.png");

		// The null layout makes the CENTER constraint below ineffective; scrollPane is placed in
		// setBounds.
		setLayout(null);
		setBackground(
				new Color(StringManager.DesignAreaBgColor));
		pane.setLayout(null);
		pane.setOpaque(false);

		scrollPane = new CustomScrollPane(pane);
		scrollPane.getVerticalScrollBar().setUnitIncrement(30);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(30);
		scrollPane.setAutoscrolls(true);
		scrollPane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		add(scrollPane, BorderLayout.CENTER);

		this.paddingPanel = new PaddingPanel();
		this.imgOutline = new LinePanel();
	}

	/**
	 * Null is ignored; a panel goes both into the ordering vector and into the scrolled pane.
	 */
	public void addPanel(BasePanel basePanel) {
		if (basePanel != null) {
			if (panels == null)
				panels = new Vector();

			panels.addElement(basePanel);
			pane.add(basePanel);
		}
	}

	public void clearPanels() {
		if (panels != null) {
			panels.removeAllElements();
		}

		pane.removeAll();

		// Common panels come first, so they appear above the padding, outline and Custom panels.
		initPanels(Property.CategoryType.Common.toString()); // Add common
																// panels to
																// panel

		if (currentItem != null && currentItem.isShowProperty("Margin Top"))
			addPanel(paddingPanel);

		// The outline panel is appended only when at least one panel already exists.
		if (panels != null && panels.size() > 0)
			addPanel(imgOutline);
	}

	/**
	 * Width is scaled with getFlexWith but height is not; the scroll pane starts 10 pixels down
	 * and is 10 pixels shorter.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, UtilityManager.getInstance().getFlexWith(w), h);
		scrollPane.setBounds(0, 10, UtilityManager.getInstance().getFlexWith(w),
				h - 10);

		// Resetting the cursor makes stacking restart at the top on every resize.
		lastAddedPanel = null;

		if (panels != null) {
			for (int i = 0; i < panels.size(); i++)
				setBasePanelBounds((BasePanel) panels.elementAt(i), w);

			// The pane's preferred height is the bottom of the last visible panel. With no visible
			// panel, the preferred size keeps its earlier value.
			if (lastAddedPanel != null)
				pane.setPreferredSize(
						new Dimension(getWidth() - 19, lastAddedPanel.getPositionBottom()));
		}

	}

	/**
	 * Hidden panels are skipped and take no space. Example: w=400 with PANEL_WIDTH=380 gives x=10;
	 * if the previous panel's getPositionBottom is 66, this one starts at y=66.
	 */
	public void setBasePanelBounds(BasePanel basePanel, int w) {
		if (basePanel != null) {
			if (basePanel.isVisible()) {
				int startY = 0;

				if (lastAddedPanel != null)
					startY = lastAddedPanel.getPositionBottom();

				basePanel.setBounds(((w - basePanel.PANEL_WIDTH) / 2), (startY),
						basePanel.PANEL_WIDTH, basePanel.PANEL_HEIGHT);

				lastAddedPanel = basePanel;
			}
		}
	}

	/**
	 * Returns alignment-type fields whose description exactly equals desc, in model order. The
	 * result is empty when none match or before buildModel has run.
	 */
	public Vector<PropertyField> getAlignments(String desc) {
		Vector ret = new Vector();

		if (propertyFields != null) {
			for (int i = 0; i < propertyFields.size(); i++) {
				PropertyField propertyField = propertyFields.elementAt(i);

				if ((propertyField.getPropertyType()
						.compareTo(Property.PropertyType.alignment) == 0)
						&& desc.compareTo(propertyField.getDescription()) == 0)
					ret.add(propertyField);
			}
		}

		return ret;
	}

	/**
	 * Only fields of the given category are handled. The first matching branch wins, so
	 * ItemProperty and Page both get ItemPropertyPanel. A field of property type "property" gets
	 * PropertyPanel even if its class is PercentPixelPanel. Fields matching no branch get no
	 * editor.
	 */
	public void initPanels(String categoryType) {
		if (propertyFields != null) {
			for (int i = 0; i < propertyFields.size(); i++) {
				PropertyField propertyField = propertyFields.elementAt(i);

				if (propertyField.getCategory()
						.compareTo(categoryType) == 0) {
					if (propertyField.getCurrentClass().equals(Resource.class)) {
						ResourcePanel resourcePanel = new ResourcePanel(propertyField);
						addPanel(resourcePanel);

						// A resource equal to the item's bgResource has dynamic mode turned off;
						// this reads currentItem, so it must be set.
						if (propertyField.getValue().equals(currentItem.bgResource))
							resourcePanel.setDynamicEnable(false);

						// For these item types, every resource editor has dynamic mode turned off,
						// whatever its value.
						if (currentItem instanceof Button || currentItem instanceof Chat
								|| currentItem instanceof CheckBox
								|| currentItem instanceof ImageFactory) {
							resourcePanel.setDynamicEnable(false);
						}
					} else if (propertyField.getCurrentClass().equals(int.class))
						addPanel(new IntegerPanel(propertyField));
					else if (propertyField.getCurrentClass().equals(String.class))
						addPanel(new StringPanel(propertyField));
					else if (propertyField.getCurrentClass().equals(List.class))
						addPanel(new ComboboxPanel(propertyField));
					else if (propertyField.getCurrentClass().equals(Boolean.class))
						addPanel(new BooleanPanel(propertyField));
					else if (propertyField.getCurrentClass().equals(DataSource.class))
						addPanel(new DatasourcePanel(propertyField));
					else if (propertyField.getCurrentClass().equals(CssItem.class))
						addPanel(new StylePanel(propertyField));
					else if (propertyField.getCurrentClass().equals(Color.class))
						addPanel(new ColorPanel(propertyField));
					else if (propertyField.getCurrentClass().equals(ItemProperty.class))
						addPanel(new ItemPropertyPanel(propertyField));
					else if (propertyField.getCurrentClass().equals(Page.class))
						addPanel(new ItemPropertyPanel(propertyField));
					else if (propertyField.getPropertyType()
							.compareTo(Property.PropertyType.property) == 0)
						addPanel(new PropertyPanel(propertyField));
					else if (propertyField.getCurrentClass().equals(PercentPixelPanel.class))
						addPanel(new PercentPixelPanel(propertyField));
				}
			}
		}

	}

	/**
	 * buildModel must come before clearPanels, because clearPanels builds the Common editors from
	 * propertyFields. With a null item the old panels stay and each receives setItem(null). New
	 * panels get positions only on the next setBounds call.
	 */
	public void setItem(ItemBase item) {
		currentItem = item;

		if (item != null) {
			buildModel();
			clearPanels();

			initPanels(Property.CategoryType.Custom.toString());

			// The instanceof chain stops at the first match, so an item gets extra panels for at
			// most one of these types.
			if (item instanceof Tree) {
				addPanel(new ThumbDirectionPanel());
				addPanel(new TreePageInfoPanel());
				addPanel(new TreeBooleanItemsPanel());
				addPanel(new CellSpacePanel());
				addPanel(new AlignmentPanel(getAlignments("Content Alignment")));
				addPanel(new AlignmentPanel(getAlignments("Animation Alignment")));
			} else if (item instanceof PictureObject) {
				addPanel(new AlignmentPanel(getAlignments("Content Alignment")));
			} else if (item instanceof Label) {
				addPanel(new AlignmentPanel(getAlignments("Content Alignment")));
			} else if (item instanceof CheckBox) {
				addPanel(new CheckboxIconPanel());
				addPanel(new CellSpacePanel());
			} else if (item instanceof Button) {
				addPanel(new AlignmentPanel(getAlignments("Content Alignment")));
				addPanel(new AlignmentPanel(getAlignments("Text Alignment")));
			} else if (item instanceof AdMob) {
				addPanel(new AlignmentPanel(getAlignments("Content Alignment")));
			}
		}

		if (panels != null)
			for (int i = 0; i < panels.size(); i++)
				((BasePanel) panels.elementAt(i)).setItem(item);

		pane.revalidate();
		pane.repaint();
	}

	/**
	 * Class.getFields returns public fields, including inherited ones, in no guaranteed order, so
	 * editor order follows that reflection order. A field is kept only if the item agrees to show
	 * it under getPropertyName. A null currentItem fails instanceof and leaves the model empty.
	 */
	private void buildModel() {

		propertyFields = new Vector<PropertyField>();

		if (currentItem instanceof ItemBase) {
			Field fields[] = currentItem.getClass().getFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];

				Property propAn = field.getAnnotation(Property.class);
				if (propAn != null) {
					if (currentItem.isShowProperty(getPropertyName(propAn))) {
						PropertyField tmp = new PropertyField(currentItem, field);
						propertyFields.add(tmp);
					}
				}
			}
		}
	}

	/**
	 * An empty Name falls back to Description, so isShowProperty may be keyed on either.
	 */
	public String getPropertyName(Property property) {
		if (property.Name().compareTo("") == 0)
			return property.Description();
		else
			return property.Name();
	}

	/**
	 * Does nothing without a current item; otherwise refreshes the outline and its focus on this
	 * item.
	 */
	public void saveProperties() {

		if (currentItem != null) {
			MAIN.systemPanelManager.refreshOutlinePanel();
			MAIN.systemPanelManager.refreshOutlineFocusedItem(currentItem);
		}
	}
}
