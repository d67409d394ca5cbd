/*
 * Renders one Log entry as a list row. An owner label sits on top when the log has a non-empty
 * owner, and the log name goes below it in an HTML label that can wrap. getCellHeight reports the
 * height the Log itself supplies, or 0 when there is no item. Load, unload and change
 * notifications add nothing beyond the base class.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.Log;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LogViewPanel extends BaseViewPanel implements ActionListener,ValueChangeListener{

	private static BufferedImage imgBgNormal, imgBgSelected;
	private static JLabel resizer = new JLabel();

	private CustomLabel event, name;
	private CustomImage imgBottomLine;
	
	public LogViewPanel() {
		super();
		
		name = new CustomLabel("");
		initName(name);
		
		event = new CustomLabel("");
		initName(event);
		
		imgBottomLine = new CustomImage(StringManager.COLOR_LIST_LINE);
		initSperator(imgBottomLine, null);
		
		event.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
		name.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		int tmpY = 3;
		
		// The owner label takes the top 25 pixels only when an owner exists; otherwise the name
		// starts at y 3. For h = 60 with an owner, the name gets y 28 and height 60 - 28 - 5 = 27.
		if(event != null && isOwnerVisible()) {
			event.setBounds(10, tmpY, w - 20, 22);	
			tmpY += 25;
		}		
		
		if(name != null) {
			name.setBounds(10, tmpY, w - 20, h - tmpY - 5);
		}		
		
		if(imgBottomLine != null) {
			imgBottomLine.setBounds_XYW(0, h-2, w, 1);	
		}
	}

	public void load() {
		super.load();
	}

	public void unload() {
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
	
	public int getCellHeight() {
		int ret = 0;
		// Without an item the reported height is 0.
		if(currentItem!=null) {
			ret = ((Log)currentItem).getHeight();
		}
		return ret;
	}
	
	public boolean isOwnerVisible() {
		if(currentItem!=null) {
			Log tmp = (Log)currentItem;
			// An empty owner string counts the same as no owner, both here and in the layout.
			if(tmp!=null && tmp.owner!=null && tmp.owner.length()>0) {
				return true;
			}
		}
		return false;
	}

	public void initName(CustomLabel name) {
		Font font = new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15));
		name.setFont(font);
		name.setVerticalAlignment(SwingConstants.CENTER);
		name.setHorizontalAlignment(SwingConstants.LEFT);
		name.setForeground(StringManager.COLOR_TEXTPANE_FIRST);			
		add(name);
	}
	
	public void setItem(Log item) {
		currentItem = item;		
		if(currentItem != null) {
			event.setText(item.getOwner());
			// Starting the text with html tags makes the JLabel render it as HTML, which wraps
			// long names onto several lines within the label's width.
			name.setText("<html>" + item.getName() + "</html>");
		}		
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		
	}

	@Override
	public void onChange(Object obj) {
		if(obj!=null) {
			if(obj instanceof Log) {
			}
		}
	}

	@Override
	public void onDoubleClicked(Object obj) {
		
	}
}
