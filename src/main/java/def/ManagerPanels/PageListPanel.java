/*
 * Shows the project's page containers as a horizontal strip of PageContainerViewPanel tiles under
 * a pages header with an icon. initItems walks ScreenManager.instance.allPages and adds a tile for
 * each non-null PageContainer whose id is not 1, with this panel as each tile's listener. After
 * building the tiles it closes the StyleManagerPanel preview.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.PageContainerViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.ScreenManager;
import j2me.items.Page;
import j2me.items.PageContainer;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PageListPanel extends GalleryBasePanel{
	
	private CustomImage imgIconView;
	private CustomLabel infoLabel;
	
	public PageListPanel() {
		super("/data/newItems/pages_zemin.png",90,140,10,10);
		// Tiles run horizontally, and the top 35 pixels stay free for the icon and header placed
		// at y 0.
		isVertical = false;
		TOP_SPACE = 35;
		LEFT_SPACE = 0;
		RIGHT_SPACE = 0;
		
		setLayout(null);
		
		imgIconView = new CustomImage();
		initSperator(imgIconView, "/data/icons/icon_pages_baslik.png");
		
		infoLabel = new CustomLabel(StringManager.STR_PAGES);
		initHeader(infoLabel, SwingConstants.LEFT);
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		// The icon starts 5 pixels left of the panel edge and is 42 wide, so the label at x 32
		// overlaps its last 5 pixels.
		imgIconView.setBounds(-5, 0, 42, 34);
		
		if(infoLabel != null){
			infoLabel.setBounds(32, 0, 100, 30);
		}
	}

	@Override
	public void initItems() {
    	objectPanels = new Vector<>();   
    	Vector items = ScreenManager.instance.allPages;
    	PageContainerViewPanel tmp;
    	Page tmpPage;
    	if(items != null) {
            for(int i = 0; i < items.size(); i++) {
            	// Read from allPages directly, which is the same Vector held in items.
            	tmpPage = ((Page)ScreenManager.instance.allPages.elementAt(i));
            	// Page id 1 is skipped, as is any page that is not a PageContainer.
            	if(tmpPage!=null && tmpPage.id!=1 && tmpPage instanceof PageContainer) {
	                tmp = new PageContainerViewPanel();
					// Each tile gets the same regular font at getFlexFont(15) that initHeader
					// gives the header label.
					tmp.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
	                tmp.setListener(this);
	                tmp.setItem((PageContainer)tmpPage);
	                objectPanels.add(tmp);	                
	                pane.add(tmp);
            	}
            }    
    	}
    	// Runs after the rebuild even when allPages is null and no tiles were made.
    	StyleManagerPanel.getInstance().closePreviewPanel();
	}

	public void initHeader(JLabel lbl, int horizontalAlignment) {
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
		lbl.setHorizontalAlignment(horizontalAlignment);
		lbl.setVerticalAlignment(SwingConstants.CENTER);
		lbl.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
		add(lbl);
	}		
}
