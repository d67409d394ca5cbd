/*
 * Edits a style reference, keeping the selected CssItem for display in a CssCellRenderer but
 * exposing only its integer id as the value. setValue accepts either a CssItem or an id resolved
 * through CssManager. changeCSS and selectNull update the renderer and the field, then fire a
 * change whose old and new values are ids, with 0 meaning no style. The first mini button calls
 * selectFile and the "X" button calls selectNull.
 */
package propertygrid.editor;

import j2me.CssItem;
import j2me.managers.CssManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import propertygrid.renderer.CssCellRenderer;
import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

public class CSSPropertyEditor extends AbstractPropertyEditor {
	private CssCellRenderer label;
	private JButton button;
	private CssItem cssItem;
	
	/**
	 * This is the CSS editor for PropertyGrid. The "X" button resets
	 * the style property.
	 */
	
	public CSSPropertyEditor() {
		
		editor = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0));		
		((JPanel)editor).add("*", label = new CssCellRenderer());
		label.setOpaque(false);

		((JPanel)editor).add(button = new MiniButton());
		button.setSize(20, 20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectFile();
			}
		});

		((JPanel)editor).add(button = new MiniButton());
		button.setText("X");
		button.setSize(20, 20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectNull();
			}
		});
		
		((JPanel)editor).setOpaque(false);
	}

	public Object getValue() {
		if (cssItem == null) {
			// With nothing selected the value is the integer 0, the same code changeCSS and
			// selectNull use for "no style".
			return 0;
		} else {
			return ((Integer) cssItem.id);
		}
	}

	public void setValue(Object value) {
		if (value instanceof CssItem) {
			cssItem = (CssItem) value;
            label.setValue(cssItem);
		} else if (value instanceof Integer) {
			// An Integer is resolved through the shared CssManager instance, and the renderer is
			// given whatever that lookup returns.
			cssItem = CssManager.instance.getCss(((Integer) value).intValue());
            label.setValue(cssItem);
		}
	}
	
	public void changeCSS(CssItem newCssItem) {
		if (newCssItem != null) {
			CssItem oldCssItem = this.cssItem;
			label.setValue(newCssItem);
			this.cssItem = newCssItem;
			// Without a previous style the old value is reported as 0, so listeners always receive
			// ids and never a CssItem.
			if (oldCssItem == null) {
				firePropertyChange(0, newCssItem.id);
			} else {
				firePropertyChange(oldCssItem.id, newCssItem.id);
			}
		}
	}
	
	protected void selectFile() {
	}
	
	/**
	 * The old value is the previous id, or -1 when nothing was selected, so clearing an empty
	 * editor still reports a change from -1 to 0.
	 */
	protected void selectNull() {
		CssItem oldCssItem = this.cssItem;
		label.setValue(null);
		this.cssItem = null;
		if (oldCssItem != null)
			firePropertyChange(oldCssItem.id, 0);
		else
			firePropertyChange(-1, 0);
	}	
}
