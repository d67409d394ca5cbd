/*
 * Edits a java.awt.Font shown through a FontCellRenderer, with the Font object itself as the
 * value. setValue installs a font without firing. changeFont and selectNull update label and field
 * together and fire a change carrying Font objects. The first mini button calls selectFile and the
 * "X" button calls selectNull. Unlike the other buttons in these editors, these buttons get no
 * explicit size.
 */
package propertygrid.editor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import propertygrid.renderer.FontCellRenderer;
import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

public class FontPropertyEditor extends AbstractPropertyEditor {
	private FontCellRenderer label;
	private JButton button;
	private Font font;
	
	public FontPropertyEditor() {
		
		editor = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0));		
		((JPanel)editor).add("*", label = new FontCellRenderer());
		label.setOpaque(false);
		
		((JPanel)editor).add(button = new MiniButton());
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectFile();
			}
		});

		((JPanel)editor).add(button = new MiniButton());
		button.setText("X");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectNull();
			}
		});
		
		((JPanel)editor).setOpaque(false);
	}

	public Object getValue() {
		return font;
	}

	public void setValue(Object value) {
		// Any value is cast straight to Font; null is accepted and shows an empty label.
		font = (Font) value;
		label.setValue(font);
	}
	
	public void changeFont(Font newFont) {
		if (newFont != null) {
			Font oldFont = this.font;
			label.setValue(newFont);
			this.font = newFont;
			// Old and new values are Font objects, and the old one is null when no font was set.
			firePropertyChange(oldFont, newFont);
		}
	}
	
	protected void selectFile() {
	}
	
	protected void selectNull() {
		Font oldColor = this.font;
		label.setValue(null);
		this.font = null;
		// Unlike editors that report 0 or an empty string, clearing fires with null as the new
		// value.
		firePropertyChange(oldColor, null);
	}
	
}
