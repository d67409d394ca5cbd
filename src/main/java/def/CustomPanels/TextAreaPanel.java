/*
 * A multi-line text editor with white text and caret on a transparent background, wrapped in a
 * CustomScrollPane over a background image, with getText and setText as its only content
 * accessors.
 */
package def.CustomPanels;

import def.CustomItems.CustomScrollPane;

import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;

public class TextAreaPanel extends BasePanel {

	private CustomScrollPane scrollPane;
	private JTextArea editbox = new JTextArea();

	public TextAreaPanel() {
		super("/data/popups/constant_edit.png");

		editbox.setFont(new Font(StringManager.FONT_DEFAULT, Font.PLAIN, 13));
		editbox.setOpaque(false);
		editbox.setForeground(Color.WHITE);
		editbox.setCaretColor(Color.WHITE);

		scrollPane = new CustomScrollPane(editbox);
		scrollPane.setBackground(new Color(StringManager.ComponentsBgColor));
		add(scrollPane);
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		// Keeps a 10-unit margin on each side, and every coordinate goes through getFlexWith: for
		// w=300 the width passed in is 280.
		if (scrollPane != null)
			scrollPane.setBounds(UtilityManager.getInstance().getFlexWith(10),
					UtilityManager.getInstance().getFlexWith(10), UtilityManager.getInstance().getFlexWith(w - 20),
					UtilityManager.getInstance().getFlexWith(h - 20));
	}

	public String getText() {
		return editbox.getText();
	}

	/**
	 * A null input becomes an empty string, so the editor is always given a real string.
	 */
	public void setText(String text) {
		if (text != null)
			editbox.setText(text);
		else
			editbox.setText("");
	}

	/**
	 * Looks up the current item but changes neither it nor the text.
	 */
	public void onChange(Object obj) {
		getCurrentItem();
	}
}
