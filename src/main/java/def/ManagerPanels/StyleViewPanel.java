/*
 * Draws one tile of the style list for a CssItem: a rendered sample, a caption, a status dot for
 * whether any page uses the style, and add, duplicate and delete buttons. Loading the tile opens
 * its item in the shared preview and picks which buttons to show; add or a double click hands the
 * item to the StylePanel kept in StyleManagerPanel.basePanel and closes the manager, while
 * duplicate and delete change CssManager and rebuild StyleListPanel. search filters tiles against
 * the used and unused check boxes of StyleHeaderPanel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomStyle;
import def.CustomPanels.BasePanel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.StylePanel;

import j2me.CssItem;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.listeners.ValueChangeListener;
import j2me.managers.CssManager;
import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class StyleViewPanel extends BaseViewPanel implements ActionListener, ValueChangeListener {

	/**
	 * Static, so the images are loaded on first use by the getters below and then shared by every
	 * tile.
	 */
	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;
	private static BufferedImage bufferedImgUsed ;
	private static BufferedImage bufferedImgStyle;
	private static BufferedImage bufferedImgTable;
	private static BufferedImage bufferedImgUnused;
	
	private CustomLabel header;
	private CustomImage imgStatus_1;
	private CustomStyle customStyle;
	private CustomButton btnDelete;
	private CustomButton btnAdd;
	private CustomButton btnDuplicate;
	
	/**
	 * Each non-null setItem sets exactly one of these; search compares them with the filter check
	 * boxes.
	 */
	private boolean isUsed = false;
	private boolean isUnUsed = false;
	
	public StyleViewPanel() {
		initButton(btnDelete = new CustomButton(""), "/data/resources/del_bt.png",
				"/data/resources/del_bt_basili.png");
		initButton(btnAdd = new CustomButton(""), "/data/resources/add_bt.png",
				"/data/resources/add_bt_basili.png");
		
		// All action buttons start hidden; load shows them for the selected tile and unload hides
		// them again.
		btnAdd.setVisible(false);
		initButton(btnDuplicate = new CustomButton(""), "/data/resources/dublicate_bt.png",
				"/data/resources/dublicate_bt.png");
		
		btnDuplicate.setVisible(false);
		
		btnDelete.setVisible(false);
		
		initHeader();
		initSperator(imgStatus_1 = new CustomImage(), null);

		customStyle = new CustomStyle(null);
		add(customStyle);
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (header != null) {
			header.setBounds(12, h - 20, w - 36, 16);
		}

		if (imgStatus_1 != null) {
			imgStatus_1.setBounds(w - 15, h -15, 7, 7);
		}

		if (customStyle != null) {
			customStyle.setBounds(10, 10, w - 20, 95);
		}
		
		// Add and duplicate share the top-left corner because load shows exactly one of them.
		if (btnAdd != null) {
			btnAdd.setBounds(0, 0, 35, 35);
		}

		if (btnDuplicate != null) {
			btnDuplicate.setBounds(0, 0, 35, 35);
		}
		
		if (btnDelete != null) {
			btnDelete.setBounds(w-35, 0, 35, 35);
		}
	}

	/**
	 * Opens the preview for this item, then shows add when a panel is waiting for a style in
	 * StyleManagerPanel.basePanel and duplicate otherwise; delete is shown only when
	 * ownerObjectType equals ALL.
	 */
	public void load() {
		StyleManagerPanel.getInstance().openPreviewPanel((CssItem) currentItem);
		if (btnAdd != null) {
			if (StyleManagerPanel.getInstance().basePanel != null) {
				btnAdd.setVisible(true);
				btnDuplicate.setVisible(false);
			}else{
				btnAdd.setVisible(false);
				btnDuplicate.setVisible(true);
			}
		}
		
		if (btnDelete != null) {
			if (currentItem != null){
				CssItem tmpItem = (CssItem)currentItem;
				if (tmpItem.ownerObjectType.compareTo("ALL")==0) {
					btnDelete.setVisible(true);
				}
			}
		}
		
		super.load();
	}

	public void unload() {
		if (btnAdd != null) {
			btnAdd.setVisible(false);
		}
		if (btnDuplicate != null) {
			btnDuplicate.setVisible(false);
		}
		if (btnDelete != null) {
			btnDelete.setVisible(false);
		}
		super.unload();
	}

	public BufferedImage getBgNormal() {
		if (imgBgNormal == null) {
			imgBgNormal = ImageManager.getInstance().getImage("/data/styles/style.png");
		}
		return imgBgNormal;
	}

	public BufferedImage getBgSelected() {
		if (imgBgSelected == null) {
			imgBgSelected = ImageManager.getInstance().getImage("/data/styles/style_basili.png");
		}
		return imgBgSelected;
	}

	public BufferedImage getBufferedImgUsed() {
		if (bufferedImgUsed == null) {
			bufferedImgUsed = ImageManager.getInstance().getImage("/data/resources/yesil.png");
		}
		return bufferedImgUsed;
	}
	
	public BufferedImage getBufferedImgStyle() {
		if (bufferedImgStyle == null) {
			bufferedImgStyle = ImageManager.getInstance().getImage("/data/resources/sari.png");
		}
		return bufferedImgStyle;
	}
	
	public BufferedImage getBufferedImgTable() {
		if (bufferedImgTable == null) {
			bufferedImgTable = ImageManager.getInstance().getImage("/data/resources/mavi.png");
		}
		return bufferedImgTable;
	}

	public BufferedImage getBufferedImgUnused() {
		if (bufferedImgUnused == null) {
			bufferedImgUnused = ImageManager.getInstance().getImage("/data/resources/kirmizi.png");
		}
		return bufferedImgUnused;
	}
	
	public void initHeader() {

		header = new CustomLabel("");
		header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(13)));
		header.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
		
		add(header);
	}

	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}

	public void setItem(CssItem aItem) {
		currentItem = aItem;
		if (currentItem != null) {
			// Registers this tile as the item's listener; its onChange re-reads the item and
			// repaints the preview.
			aItem.setListener(this);
			
			// An item tied to a specific owner type is captioned with that type; one whose type is
			// ALL shows its own name.
			if (((CssItem)currentItem).ownerObjectType.compareTo("ALL") != 0) {
				header.setText(((CssItem)currentItem).ownerObjectType);
			}else{
				header.setText(((CssItem) currentItem).getName());
			}
			
			customStyle.setCssItem((CssItem) currentItem);
			
			isUsed = false;
			isUnUsed = false;
			// The dot reflects whether ScreenManager reports any page using this style id.
			if(ScreenManager.instance.isPagesUsedCss(aItem.getId())){
				imgStatus_1.setImageByBufferedImage(getBufferedImgUsed());
				isUsed = true;
			}else{
				imgStatus_1.setImageByBufferedImage(getBufferedImgUnused());
				isUnUsed = true;
			}
		}
	}

	public void refresh() {
		if (currentItem != null) {
			setItem((CssItem) currentItem);
		}
	}
	
	/**
	 * The locals shadow the fields: a tile matches when the used box is on and the tile is used,
	 * or the unused box is on and it is unused. With both boxes on every tile matches; with both
	 * off none does.
	 */
	public boolean search() {
		boolean isUsed = StyleHeaderPanel.chbProperty.isSelected();
		boolean isUnUsed = StyleHeaderPanel.chbUnuse.isSelected();
		
		boolean result = false;
		
		if(isUsed && this.isUsed == isUsed){
			result = true;
		}
		if(isUnUsed && this. isUnUsed == isUnUsed){
			result = true;
		}
		
		return result;
	}

	/**
	 * Acts only when the waiting panel is a StylePanel: it receives this item and the manager
	 * closes; otherwise nothing happens.
	 */
	public void setStyle() {
		BasePanel tmp = StyleManagerPanel.getInstance().basePanel;
		if (tmp != null && tmp instanceof StylePanel) {
			StylePanel stylePanel = (StylePanel) tmp;
			stylePanel.setCssItem((CssItem) currentItem);
			MAIN.instance.closeStyleManager();
		}
	}
	
	public void onDoubleClick() {
		setStyle();
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnAdd)) {
			setStyle();
		}else if (e.getSource().equals(btnDuplicate)) {
			if(currentItem != null && currentItem instanceof CssItem){
				// The copy is registered first, then the list is rebuilt and the new tile focused
				// by its id.
				CssItem newItem = ((CssItem)currentItem).copySelf();
				CssManager.instance.addCss(newItem);
				StyleListPanel.instance.refreshList();
				StyleListPanel.instance.focusItem(newItem.id);
			}
		}else if (e.getSource().equals(btnDelete)) {
			
			// refreshList runs after deleteCss so the list is rebuilt without this item.
			CssManager.deleteCss((CssItem)currentItem);
			StyleListPanel.instance.refreshList();
		}
	}

	/**
	 * Rebuilds this tile from the item and redraws the shared preview sample.
	 */
	public void onChange(Object obj) {
		refresh();
		StylePreviewPanel.getInstance().refresh();
	}

	public void onDoubleClicked(Object obj) {

	}

}
