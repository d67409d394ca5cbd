/*
 * Edits a colour either as a hex string with R, G and B number boxes kept in step, or through a
 * modal Swing colour chooser, and writes the result back to the panel that opened it. setBasePanel
 * seeds the chooser from that panel's current value and shows the dialog. onChange sends hex-box
 * edits to parsText and channel-box edits to unparsText, and both refresh the preview through
 * initColorPanel. actionPerformed handles the panel's own Cancel and Ok buttons and the chooser's
 * OK button, and passes a "#"-prefixed hex string to a ResourcePanel, StyleFontPanel or
 * ColorPanel.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.Flexapp;
import j2me.MAIN;
import j2me.items.ItemBase;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ColorEditPanel extends BasePanel {
	
	public BasePanel basePanel;
	public ItemBase owner;
	/**
	 * Raised while this class writes into its own boxes, so onChange ignores the change events
	 * those writes fire; otherwise an edit would bounce between the hex box and the channel boxes
	 * without end.
	 */
	public boolean isManuel = false;
	
	private JColorChooser colorChooser;
	private JDialog dialog;
	
	
	private CustomLabel headerHEX;
	private CustomLabel headerR;
	private CustomLabel headerG;
	private CustomLabel headerB;
	
	private NewCustomEditBox textHEX;
	private NewCustomEditBox textR;
	private NewCustomEditBox textG;
	private NewCustomEditBox textB;
	
	private CustomImage imgColorBg;
	private CustomImagePanel colorPanel;
	
	private CustomButton btnCancel;
	private CustomButton btnOk;
	
	public ColorEditPanel() {
		super("/data/color/color_zemin.png");
		PANEL_HEIGHT = 126;
		PANEL_WIDTH = 397;
	    colorChooser = new JColorChooser();
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
	}
	
	@Override
	public void initButton(CustomButton btn,String imgNormalName,String imgSelectedName) {
		super.initButton(btn, imgNormalName, imgSelectedName);
		
		btn.normalTextColor = StringManager.COLOR_WAITING_BG;
		btn.selectedTextColor = StringManager.COLOR_WAITING_BG;
	}
	
	@Override
	public void initHeader(JLabel lbl,int horizontalAlignment) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		add(lbl);
	}
	
	@Override
	public void initTextBox(NewCustomEditBox txtBox,int horizontalAlignment) {
		super.initTextBox(txtBox, horizontalAlignment);
		txtBox.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		txtBox.autoFit=true;
	}
	
	public void setBasePanel(BasePanel basePanel) {
		this.basePanel = basePanel;
		
		if(basePanel != null) {
			Color clr = Color.BLACK;
			try {
				// A leading "#" is stripped and the rest is read as base 16, so "#ff8000" gives
				// red 255, green 128 and blue 0; anything that does not parse falls back to black.
				clr = new Color(Integer.parseInt(basePanel.getValue().replaceAll("#", ""),16));
			}catch (Exception e) {
				clr = Color.BLACK;
			}
			colorChooser.setColor(clr);
		}
		
		// The dialog is built once and reused. It is modal, so setVisible blocks until it closes,
		// and this panel is its OK listener, which is why actionPerformed also checks for the "OK"
		// command.
		if(dialog == null) dialog = JColorChooser.createDialog(Flexapp.frame, "Pick a Color", true, colorChooser, this, null); 
	    dialog.setVisible(true); 
	}
	
	public void parsText() {
		if(textHEX != null) {
			String val = textHEX.getText();
			if(val != null) {
				// Short input is left-padded to six digits, so "1a2" becomes "0001a2" and splits
				// into 00, 01 and a2, giving channels 0, 1 and 162; an empty string gives all
				// zeros.
				while(val.length() < 6) {
					val = "0" + val;
				}
				
				String r = val.substring(0,2);
				String g = val.substring(2,4);
				String b = val.substring(4,6);
				isManuel = true;
				try {
					textR.setText(Integer.parseInt(r,16));
					textG.setText(Integer.parseInt(g,16));
					textB.setText(Integer.parseInt(b,16));
				}catch (Exception e) {
				}
				isManuel = false;
			}
			initColorPanel();
		}
	}
	
	public void unparsText() {
		if(textHEX != null) {
			String r = textR.getText();
			String g = textG.getText();
			String b = textB.getText();
			
			// An empty channel counts as zero. Each channel is printed as two uppercase hex
			// digits, so 255 becomes "FF", and a channel that is not a number adds "00".
			if(r == null || r.compareTo("") == 0) r = "0";
			if(g == null || g.compareTo("") == 0) g = "0";
			if(b == null || b.compareTo("") == 0) b = "0";
			
			String ret = "";
			try {
				ret += String.format("%02X", Integer.parseInt(r));
			}catch (Exception e) {
				ret += "00";
			}
			
			try {
				ret += String.format("%02X", Integer.parseInt(g));
			}catch (Exception e) {
				ret += "00";
			}
			
			try {
				ret += String.format("%02X", Integer.parseInt(b));
			}catch (Exception e) {
				ret += "00";
			}
			
			isManuel = true;
			textHEX.setText(ret);
			isManuel = false;
			initColorPanel();
		}
	}
	
	public void initColorPanel() {
		if(colorPanel != null) {
			try {
				// If the hex text does not parse as base 16, the preview colour is set to null.
				colorPanel.setBgColor(new Color(Integer.parseInt(textHEX.getText(),16)));
			}catch (Exception e) {
				colorPanel.setBgColor(null);
			}
		}
	}
	
	public void setOwner(ItemBase owner) {
		this.owner = owner;
	}
	
	@Override
	public void onChange(Object obj) {
		if(obj != null && !isManuel) {
			if(obj.equals(textHEX)) {
				parsText();
			}else if(obj.equals(textR)) {
				unparsText();
			}else if(obj.equals(textG)) {
				unparsText();
			}else if(obj.equals(textB)) {
				unparsText();
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnCancel)) {
			MAIN.instance.closeColorEditPanel();
		}else if(e.getSource().equals(btnOk)) {
			if(basePanel != null) {
				if(basePanel instanceof ResourcePanel) {
					ResourcePanel panel = (ResourcePanel)basePanel;
					panel.setColor("#" + textHEX.getText());
				}else if(basePanel instanceof StyleFontPanel) {
					StyleFontPanel panel = (StyleFontPanel)basePanel;
					panel.setColor("#" + textHEX.getText());
				}else if(basePanel instanceof ColorPanel) {
					ColorPanel panel = (ColorPanel)basePanel;
					panel.setValue("#" + textHEX.getText());
				}
			}
			
			MAIN.instance.closeColorEditPanel();
		}else if(e.getActionCommand().compareTo("OK") == 0) {
			if(basePanel != null) {
				Color clr = colorChooser.getColor();
				
				// The chooser's colour is formatted as lowercase hex, so red 255, green 128, blue
				// 0 becomes "#ff8000"; unlike the Ok button, this branch does not close the panel.
				String ret = String.format("#%02x%02x%02x", clr.getRed(), clr.getGreen(), clr.getBlue());
				if(basePanel instanceof ResourcePanel) {
					ResourcePanel panel = (ResourcePanel)basePanel;
					panel.setColor(ret);
				}else if(basePanel instanceof StyleFontPanel) {
					StyleFontPanel panel = (StyleFontPanel)basePanel;
					panel.setColor(ret);
				}else if(basePanel instanceof ColorPanel) {
					ColorPanel panel = (ColorPanel)basePanel;
					panel.setValue(ret);
				}
			}
		}
	}
}
