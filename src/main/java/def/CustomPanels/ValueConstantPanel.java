/*
 * Edits a constant value with five editors stacked over the same area: a text area, a combobox of
 * list choices, and resource, CSS and data-source pickers. setText loads the value into the text
 * area and shows it. setList, setResource, setCss and setDataSource each show one editor, hide the
 * rest and seed their editor from the text area's current content. Calling setText before
 * switching editors is what carries the value across. getText reads from the first visible editor
 * in a fixed order.
 */
package def.CustomPanels;

import def.CustomItems.StandartCombobox;
import def.Panels.CssSelectPanel;
import def.Panels.DataSourceSelectPanel;
import def.Panels.ResourceLocalSelectPanel;

import j2me.ItemProperty;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;

public class ValueConstantPanel extends BasePanel {

	private StandartCombobox combobox = new StandartCombobox();

	private TextAreaPanel textAreaPanel;
	private ResourceLocalSelectPanel resourceLocalSelectPanel;
	private CssSelectPanel cssSelectPanel;
	private DataSourceSelectPanel dataSourceSelectPanel;

	public ValueConstantPanel() {
		super(null);

		setBackground(new Color(StringManager.ComponentsBgColor));

		textAreaPanel = new TextAreaPanel();
		add(textAreaPanel);

		combobox = new StandartCombobox();
		combobox.isLeftSame = true;
		add(combobox);

		resourceLocalSelectPanel = new ResourceLocalSelectPanel();
		add(resourceLocalSelectPanel);

		cssSelectPanel = new CssSelectPanel();
		add(cssSelectPanel);

		dataSourceSelectPanel = new DataSourceSelectPanel();
		add(dataSourceSelectPanel);
	}

	/**
	 * Every picker and the text area fill the area with a 5-unit inset. The 304x50 combobox is
	 * centred: for w=340 and h=200 it sits at x=18, y=75.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
		if (textAreaPanel != null)
			textAreaPanel.setBounds(5, 5, w - 10, h - 10);

		if (combobox != null) {
			combobox.setBounds((w - 304) / 2, (h - 50) / 2, 304, 50);
		}

		if (resourceLocalSelectPanel != null) {
			resourceLocalSelectPanel.setBounds(5, 5, w - 10, h - 10);
		}

		if (cssSelectPanel != null) {
			cssSelectPanel.setBounds(5, 5, w - 10, h - 10);
		}

		if (dataSourceSelectPanel != null) {
			dataSourceSelectPanel.setBounds(5, 5, w - 10, h - 10);
		}
	}

	public void setItemProperty(ItemProperty itemProperty) {
	}

	public void setList(String[] list, String header) {
		combobox.setList(list, false);
		combobox.setHeader(header);
		// Preselects the list entry equal to the value currently held in the text area.
		combobox.setSelectedItem(textAreaPanel.getText());

		resourceLocalSelectPanel.setVisible(false);
		cssSelectPanel.setVisible(false);
		dataSourceSelectPanel.setVisible(false);
		combobox.setVisible(true);
		textAreaPanel.setVisible(false);
	}

	public void setResource() {
		resourceLocalSelectPanel.setObject(textAreaPanel.getText());

		resourceLocalSelectPanel.setVisible(true);
		cssSelectPanel.setVisible(false);
		dataSourceSelectPanel.setVisible(false);
		combobox.setVisible(false);
		textAreaPanel.setVisible(false);
	}

	public void setCss() {
		cssSelectPanel.setObject(textAreaPanel.getText());

		resourceLocalSelectPanel.setVisible(false);
		cssSelectPanel.setVisible(true);
		dataSourceSelectPanel.setVisible(false);
		combobox.setVisible(false);
		textAreaPanel.setVisible(false);
	}

	public void setDataSource() {
		resourceLocalSelectPanel.setVisible(false);
		cssSelectPanel.setVisible(false);
		dataSourceSelectPanel.setVisible(true);
		dataSourceSelectPanel.setObject(textAreaPanel.getText());
		combobox.setVisible(false);
		textAreaPanel.setVisible(false);
	}

	public void setText(String text) {
		textAreaPanel.setText(text);

		resourceLocalSelectPanel.setVisible(false);
		cssSelectPanel.setVisible(false);
		dataSourceSelectPanel.setVisible(false);
		combobox.setVisible(false);
		textAreaPanel.setVisible(true);
	}

	/**
	 * Checks editors in a fixed order: text area, combobox, then the resource, CSS and data-source
	 * pickers. Returns null when none is visible, and casts the combobox selection to String.
	 */
	public String getText() {
		if (textAreaPanel.isVisible())
			return textAreaPanel.getText();
		else if (combobox.isVisible())
			return (String) combobox.getSelectedItem();
		else if (resourceLocalSelectPanel.isVisible())
			return resourceLocalSelectPanel.getText();
		else if (cssSelectPanel.isVisible())
			return cssSelectPanel.getText();
		else if (dataSourceSelectPanel.isVisible())
			return dataSourceSelectPanel.getText();
		else
			return null;
	}
}
