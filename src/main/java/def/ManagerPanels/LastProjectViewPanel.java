/*
 * Shows one recently opened project as a list row with two labels and a thin bottom line. setItem
 * splits the entry string on '>' and puts its first piece in the upper label and its last piece in
 * the lower label. On the row's first load, that same last piece is passed to
 * MAIN.xmlManager.openFile, and the lower label is recolored; unload restores its color. The
 * isSelected flag is never cleared here, so a row opens its file at most once per panel instance.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.MAIN;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class LastProjectViewPanel extends BaseViewPanel implements ActionListener,ValueChangeListener{

	private CustomLabel fileUrl, name;
	private CustomImage imgBottomLine;
	/**
	 * Set by the first load and never reset in this class; it keeps later loads from reopening the
	 * file.
	 */
	private boolean isSelected = false;
	
	public LastProjectViewPanel() {
		super();

		name = new CustomLabel("");
		initLabel(name);
		name.setForeground(StringManager.COLOR_TEXTPANE_SECOND);

		fileUrl = new CustomLabel("");
		initLabel(fileUrl);
		
		imgBottomLine = new CustomImage(StringManager.COLOR_LIST_LINE);
		initSperator(imgBottomLine, null);
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if(name != null) {
			// The name label is centered in the top half: for h = 63, y = (31 - 20) / 2 = 5.
			name.setBounds(10, (h / 2 - 20) / 2, w - 20, 20);
		}
		
		if(fileUrl != null) {
			// The lower label is centered around three quarters of the height: for h = 63, 3 * 63
			// / 2 = 94 and (94 - 24) / 2 = 35, so the 20-pixel label spans 35 to 55.
			fileUrl.setBounds(10, (3 * h / 2 - 24) / 2, w - 20, 20);
		}				
		
		if(imgBottomLine != null) {
			imgBottomLine.setBounds_XYW(5, h-2, w - 10,2);	
		}
	}

	public void load() {
		if(!isSelected) {
			if(currentItem != null) {
				// Only the last '>'-separated piece is opened. The length check covers entries
				// made only of '>' characters, for which split drops the trailing empty pieces and
				// returns an empty array.
				String[] tmp = ((String)currentItem).split(">");
				if(tmp.length > 0) {
					MAIN.xmlManager.openFile(tmp[tmp.length-1]);
				}
			}
		}
		
		isSelected = true;
		
		if(fileUrl!=null){
			fileUrl.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		}
		super.load();
	}

	public void unload() {
		if(fileUrl!=null){
			fileUrl.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
		}
		super.unload();
	}

	@Override
	public BufferedImage getBgNormal(){
		return null;
	}

	@Override
	public BufferedImage getBgSelected() {
		return null;
	}

	public void initLabel(CustomLabel label){
		// Both labels share a bold font sized by getFlexFont(15) and start in the first text
		// color, and each label is added to this panel here.
		Font font = new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(15));
		label.setFont(font);
		label.setVerticalAlignment(SwingConstants.CENTER);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setForeground(StringManager.COLOR_TEXTPANE_FIRST);			
		add(label);
	}

	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);			
		btn.addActionListener(this);
		add(btn);
	}	
	
	public void setItem(String item) {
		currentItem = item;		
		if(currentItem != null) {
			// An entry with no '>' yields a single piece, so both labels show the whole string.
			String[] tmp = ((String)currentItem).split(">");
			if(tmp.length > 0) {
				name.setText(tmp[0]);
				fileUrl.setText(tmp[tmp.length-1]);	
			}
		}
		
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

	}

	@Override
	public void onChange(Object obj) {

	}

	@Override
	public void onDoubleClicked(Object obj) {

	}
}
