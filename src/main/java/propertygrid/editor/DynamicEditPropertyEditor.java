/*
 * Edits multi-line text in a JTextArea inside a scroll pane that scrolls vertically only. setValue
 * loads the text and schedules a one-shot focus request 50 ms later. getValue reads the text area
 * directly, so typed edits appear in the value without firing an event. changeValue and selectNull
 * update the stored text, then fire. The first mini button calls openPopup and the "X" button
 * clears.
 */
package propertygrid.editor;

import j2me.managers.StringManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

import propertygrid.renderer.MiniButton;
import propertygrid.renderer.PercentLayout;

public class DynamicEditPropertyEditor extends AbstractPropertyEditor {
	
	private JScrollPane scrollPaneTextArea;
	private JTextArea label;
	private JButton button;
	/**
	 * Last text set or committed; it is the old value in change events and can differ from what
	 * the user has typed since.
	 */
	private String text;
	/**
	 * Holds the most recent focus timer so the listener can stop it once it has run.
	 */
	private Timer timer;
	
	/**
	 * This is the DynamicEdit editor for PropertyGrid.
	 */
	
	public DynamicEditPropertyEditor() {
		
		editor = new JPanel(new PercentLayout(PercentLayout.HORIZONTAL, 0));		
		
		
		scrollPaneTextArea = new JScrollPane();
		scrollPaneTextArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPaneTextArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		((JPanel)editor).add("*", scrollPaneTextArea);
		
		label = new JTextArea();
		label.setOpaque(false);
		// The text area uses the application's default font family, plain, at 12 points.
		label.setFont(new Font(StringManager.FONT_DEFAULT, Font.PLAIN, 12));
		scrollPaneTextArea.setViewportView(label); 
		
		

		((JPanel)editor).add(button = new MiniButton());
		button.setSize(20, 20);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openPopup();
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
		// The result is the live text area content, not the text field, so uncommitted typing is
		// included.
		return label.getText();
	}

	public void setValue(Object value) {
		// Only strings are loaded; any other value leaves the text and focus unchanged.
		if (value instanceof String) {
			text = (String) value;
			label.setText(text);
			// give the text area focus shortly after the editor is shown
			ActionListener actListner = new ActionListener() {
			    public void actionPerformed(ActionEvent event) {
			    	// Focus is requested within the window first and then generally, giving the
			    	// caret to the text area without a click.
			    	label.requestFocusInWindow(); 
			    	label.requestFocus(); 
					if (timer != null)
						timer.stop();					
			    }
			};
			// Focus is requested once, 50 ms later, when the editor is on screen.
			timer = new Timer(50, actListner);
			timer.setRepeats(false);
			timer.start();
			
		}
	}
	
	public void changeValue(String newEditProperty) {
		if (newEditProperty != null) {
			String oldEditProperty = this.text;
			label.setText(newEditProperty);
			this.text = newEditProperty;
			// The old value is the last committed text, not whatever the user typed since.
			firePropertyChange(oldEditProperty, newEditProperty);
		}
	}
	
	protected void openPopup() {
	}	
	
	protected void selectNull() {
		String oldEditProperty = this.text;
		label.setText("");
		this.text = null;
		// The text area and the event show an empty string while the stored text becomes null.
		firePropertyChange(oldEditProperty, "");
	}	
}
