/*
 * Puts a text value on the system clipboard. The value comes from the "Source" property chosen in
 * the editor panel, unless the inherited sourceValue field is set, in which case that value wins.
 * saveProperties reads the panel, so getPropertyPanelItems must run first.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.Vector;

public class CopyToClipboardAction extends Action{
	private static String SOURCE = "Source";
	
	private SpecialEditboxPanel editboxPanel;
	
	public CopyToClipboardAction(int id){
		super(id, COPYTOCLIPBOARD);
		category = CATEGORY_DEVICE;
		this.isReturnable = false;
	}

	public String perform() {
		try{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if (itemProperty != null){
				String str = itemProperty.getPropertyValue();
				// For example, a Source property valued "abc" with sourceValue "xyz" copies "xyz".
				if (sourceValue != null){
					str = sourceValue;
				}
				if (str != null){
					StringSelection stringSelection = new StringSelection(str);
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    // A null owner means no callback when other content later replaces this text.
                    clipboard.setContents(stringSelection, null);
				}
			}
		}
		catch(Exception e){
		}
		
		// Every path returns "0", whether or not anything was copied.
		return "0";
	}

	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);
		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null){
			if (itemPropertyName.compareTo(SOURCE) == 0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
		}
	}

	public void saveProperties() {
		deleteAllProperties();
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
	}

}
