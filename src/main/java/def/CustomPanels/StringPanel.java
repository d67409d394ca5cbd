package def.CustomPanels;

import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.PropertyField;
import j2me.items.ItemBase;
import j2me.listeners.ValueChangeListener;

import javax.swing.SwingConstants;

/**
 * Property panel that edits a String value in one edit box.
 */
public class StringPanel extends BasePanel {

	/** The listener. */
	public ValueChangeListener listener;

	/** The header. */
	private CustomLabel header;

	/** The editbox. */
	private NewCustomEditBox editbox;

	/**
	 * Instantiates a new string panel.
	 *
	 * @param propertyField            the property field
	 */
	public StringPanel(PropertyField propertyField) {
		super("/data/properties/panel_bg_66.png");
		PANEL_HEIGHT = 66;
		this.propertyField = propertyField;
		initHeader(header = new CustomLabel(""), SwingConstants.LEFT);
		initTextBox(editbox = new NewCustomEditBox("/data/newItems/4-edit-4.png"), SwingConstants.LEFT);

	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BasePanel#setBounds(int, int, int, int)
	 */
	@Override 
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (header != null)
			header.setBounds(16, 6, w - 36, 20);

		// The 305 px box is centred. For example, w = 343 gives x = 19.
		if (editbox != null)
			editbox.setBounds((w - 305) / 2, 30, 305, 30);
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BasePanel#setListener(j2me.listeners.ValueChangeListener)
	 */
	@Override 
	public void setListener(ValueChangeListener listener) {
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BasePanel#pokeListener()
	 */
	@Override 
	public void pokeListener() {
		if (listener != null)
			listener.onChange(this);

	}

	/**
	 * Sets the property field and shows its description and value.
	 *
	 * @param propertyField the property field
	 */
	public void setPropertyField(PropertyField propertyField) {
		this.propertyField = propertyField;
		header.setText(propertyField.getDescription());

		if (propertyField != null)
			editbox.setText((String) propertyField.getValue());
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BasePanel#setItem(j2me.items.ItemBase)
	 */
	@Override 
	public void setItem(ItemBase item) {
		super.setItem(item);

		header.setText(propertyField.getDescription());
		ItemBase currentItem = getCurrentItem();

		// The box is refreshed only while an item is selected.
		if (currentItem != null)
			editbox.setText((String) propertyField.getValue());
	}

	/* (non-Javadoc)
	 * @see def.CustomPanels.BasePanel#onChange(java.lang.Object)
	 */
	@Override 
	public void onChange(Object obj) {
		// Any non-null source writes the whole box text back, repaints the item and notifies the
		// listener.
		if (obj != null) {
			try {
				propertyField.setValue(editbox.getText());
				ItemBase currentItem = getCurrentItem();

				if (currentItem != null)
					currentItem.repaint();

				pokeListener();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
