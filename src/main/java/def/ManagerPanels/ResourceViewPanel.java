/*
 * Shows one resource group as a tile in the resource manager: its image, name and resolution, plus
 * up to three colored status dots for table, style and page/action use, or a single unused dot.
 * setItem computes those flags, and search matches them against the header panel's check boxes and
 * search text. load shows the add and delete buttons and unload hides them. Choosing a tile by
 * double-click or the add button hands the group to whichever panel or cell editor is waiting for
 * it, then closes the manager. Files dropped on the tile reload the group's resource item, and the
 * tile is redrawn through refresh.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomDragSource;
import def.CustomItems.CustomDropTarget;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.ResourcePanel;

import j2me.MAIN;
import j2me.Resource;
import j2me.ResourceGroup;
import j2me.ResourceItem;
import j2me.ScreenManager;
import j2me.listeners.DragDropListener;
import j2me.managers.CssManager;
import j2me.managers.ImageManager;
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;
import j2me.managers.TableManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import propertygrid.cellEditor.ResourceCellEditor;

public class ResourceViewPanel  extends BaseViewPanel implements ActionListener, DragDropListener{
	
	/**
	 * Backgrounds and dot images are static, so each is loaded once by the lazy getters below and
	 * shared by every tile.
	 */
	private static BufferedImage imgBgNormal;
	private static BufferedImage imgBgSelected;
	
	private static BufferedImage bufferedImgUsed;
	private static BufferedImage bufferedImgStyle;
	private static BufferedImage bufferedImgTable;
	private static BufferedImage bufferedImgUnused;
	
	private CustomLabel header;
	private CustomLabel resolution;
	private CustomImage imgStatus_1;
	private CustomImage imgStatus_2;
	private CustomImage imgStatus_3;
	private CustomImage imgResource;
	private CustomButton btnDelete;
	private CustomButton btnAdd;
	
	/**
	 * Status flags are set by setItem and read by search. isUnUsed is true only when none of the
	 * other three is.
	 */
	private boolean isUsed = false;
	private boolean isStyle = false;
	private boolean isTable = false;
	private boolean isUnUsed = false;
	
	public ResourceViewPanel(){
		super();
		
		// The tile passes itself as the DragDropListener for both the drag source and the drop
		// target.
		ds = new CustomDragSource(this);
		dt = new CustomDropTarget(this);

		initButton(btnDelete = new CustomButton(""), "/data/resources/del_bt.png", "/data/resources/del_bt_basili.png");
		initButton(btnAdd = new CustomButton(""), "/data/resources/add_bt.png", "/data/resources/add_bt_basili.png");
		
		// Both buttons stay hidden until load runs for this tile.
		btnAdd.setVisible(false);
		btnDelete.setVisible(false);
		
		initHeader();
		initResolution();
		
		// No image is given here; setItem assigns the pictures for the three status slots and the
		// resource image.
		initSperator(imgStatus_1 = new CustomImage(), null);
		initSperator(imgStatus_2 = new CustomImage(), null);
		initSperator(imgStatus_3 = new CustomImage(), null);
		
		initSperator(imgResource = new CustomImage(), null);
		
		imgResource.allowIncrease = false;
	}
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		if(this.header != null)
			this.header.setBounds(16, h - 37, w-36, 15);
		
		if(this.resolution != null)
			this.resolution.setBounds(16, h - 22, w-36, 20);
		if(imgStatus_1 != null)
			imgStatus_1.setBounds(w-15, h - 15, 7, 7);
		if(imgStatus_2 != null)
			imgStatus_2.setBounds(w-30, h - 15, 7, 7);
		if(imgStatus_3 != null)
			imgStatus_3.setBounds(w-45, h - 15, 7, 7);
		if(imgResource != null)
			imgResource.setBounds(10, 10, w-20, 95);
		if(btnAdd != null)
			btnAdd.setBounds(3, 2, 35, 35);
		if(btnDelete != null)
			btnDelete.setBounds(w-38,2, 35, 35);
	}
	

	@Override
	public void load() {
		// Opens the preview for this group. The add button appears only when referancePanel is
		// set, because setResource does nothing without it.
		ResourceManagerPanel.getInstance().openPreviewPanel((ResourceGroup)currentItem);
		if(btnAdd != null){
			if(ResourceManagerPanel.getInstance().referancePanel != null)
				btnAdd.setVisible(true);
			else
				btnAdd.setVisible(false);
		}
		if(btnDelete != null)
			btnDelete.setVisible(true);
		super.load();
	}

	@Override
	public void unload() {
		if(btnAdd != null)
			btnAdd.setVisible(false);
		if(btnDelete != null)
			btnDelete.setVisible(false);
		super.unload();
	}
	@Override
	public BufferedImage getBgNormal() {
		// Loaded on the first call and cached in the static field for later calls.
		if(imgBgNormal == null){
			imgBgNormal = ImageManager.getInstance().getImage("/data/resources/resim_zemin.png");
		}
		return imgBgNormal;
	}

	@Override
	public BufferedImage getBgSelected() {
		if(imgBgSelected == null){
			imgBgSelected = ImageManager.getInstance().getImage("/data/resources/resim_zemin_basili.png");
		}
		return imgBgSelected;
	}
	public BufferedImage getBufferedImgUsed() {
		if(bufferedImgUsed == null){
			bufferedImgUsed = ImageManager.getInstance().getImage("/data/resources/yesil.png");
		}
		return bufferedImgUsed;
	} 
	
	public BufferedImage getBufferedImgStyle() {
		if(bufferedImgStyle == null){
			bufferedImgStyle = ImageManager.getInstance().getImage("/data/resources/sari.png");
		}
		return bufferedImgStyle;
	}
	public BufferedImage getBufferedImgTable() {
		if(bufferedImgTable== null){
			bufferedImgTable = ImageManager.getInstance().getImage("/data/resources/mavi.png");
		}
		return bufferedImgTable;
	}
	public BufferedImage getBufferedImgUnused() {
		if(bufferedImgUnused == null){
			bufferedImgUnused = ImageManager.getInstance().getImage("/data/resources/kirmizi.png");
		}
		return bufferedImgUnused;
	}
	/**
	 * Wires the button to this panel's actionPerformed and adds it as a child.
	 */
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName){
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		this.add(btn);
	}

	public void initHeader(){
		this.header = new CustomLabel("");
		this.header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(13)));
		this.header.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
		this.add(header);
	}
	
	public void initResolution(){
		this.resolution = new CustomLabel("");
		this.resolution.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(12)));
		this.resolution.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		this.add(resolution);
	}
	
	/**
	 * Re-runs setItem on the current group to update labels, image and dots. A selected tile also
	 * calls pokeListener and closes the preview panel.
	 */
	public void refresh() {
		
		this.setItem((ResourceGroup) currentItem);
		if(this.isSelected){
			this.pokeListener();
			ResourceManagerPanel.getInstance().closePreviewPanel();
		}
	}
	
	/**
	 * A null item only clears currentItem; the previous labels and images stay on screen.
	 */
	public void setItem(ResourceGroup item){
		currentItem = item;
		if(currentItem != null){
			this.header.setText(item.getName());
			this.resolution.setText(item.getResolution());
			
			imgResource.setImageByBufferedImage(item.getBufferedImage());
			// Flags are reset first so a refresh after references change does not keep old states.
			this.isUsed = false;
			this.isStyle = false;
			this.isTable = false;
			this.isUnUsed = false;
			// status icons fill the slots from right to left in the order table, style, used
			int index = 0;
			if(TableManager.instance.isTablesUsedResource(item.getId())){
				imgStatus_1.setImageByBufferedImage(getBufferedImgTable());
				index++;
				this.isTable = true;
			}
			if(CssManager.instance.isCssUsedResource(item.getId())){
				if(index == 0)
					imgStatus_1.setImageByBufferedImage(getBufferedImgStyle());
				else
					imgStatus_2.setImageByBufferedImage(getBufferedImgStyle());
				index++;
				this.isStyle = true;
			}
			// Page use and action use count as one "used" state and share one dot.
			if(ScreenManager.instance.isPagesUsedResource(item.getId()) || ScreenManager.instance.isActionsUsedResource(item.getId())){
				if(index == 0)
					imgStatus_1.setImageByBufferedImage(getBufferedImgUsed());
				else if(index == 1)
					imgStatus_2.setImageByBufferedImage(getBufferedImgUsed());
				else	//Third Color
					imgStatus_3.setImageByBufferedImage(getBufferedImgUsed());
				index++;
				this.isUsed = true;
			}
			// For example, a resource used by a style and a page but no table puts style in slot 1
			// and used in slot 2, so index is 2: slot 2 shows and slot 3 hides.
			imgStatus_2.setVisible(index > 1);
			imgStatus_3.setVisible(index > 2);
			// With no references at all, the first slot gets the unused dot instead.
			if(index == 0){
				imgStatus_1.setImageByBufferedImage(getBufferedImgUnused());
				this.isUnUsed = true;
			}
		}
	}

	/**
	 * Returns true when any checked filter matches one of this tile's flags, so the filters
	 * combine with OR. If search text is given, the group name must also contain it, ignoring
	 * case. With no box checked the result is false whatever the text.
	 */
	public boolean search() {
		
		// These locals shadow the fields, which are read through this.
		boolean isUsed = ResourceHeaderPanel.chbProperty.isSelected();
		boolean isStyle = ResourceHeaderPanel.chbStyle.isSelected();
		boolean isTable = ResourceHeaderPanel.chbTable.isSelected();
		boolean isUnUsed = ResourceHeaderPanel.chbUnuse.isSelected();
		
		String key = ResourceHeaderPanel.textSearch.getText();
		
		boolean result = false;
		
		if(isUsed && (this.isUsed == isUsed)){
			result = true;
		}
		if(isStyle && (this.isStyle == isStyle)){
			result = true;
		}
		if(isTable && (this.isTable == isTable)){
			result = true;
		}
		if(isUnUsed && (this.isUnUsed == isUnUsed)){
			result = true;
		}
		
		
		if(result && key != null && key.length() > 0)
		{
			if(((ResourceGroup)currentItem).getName().toLowerCase().contains(key.toLowerCase()))
				result = true;
			else
				result = false;
		}
		return result;
	}
	
	/**
	 * Delivers the current group to the panel that opened the manager. A ResourcePanel gets the
	 * group itself, and a ResourceCellEditor gets a new Resource built from the group's id; in
	 * both cases the manager then closes. A null or other referancePanel does nothing.
	 */
	public void setResource() {
		
		Object tmp = ResourceManagerPanel.getInstance().referancePanel;
		
		if(tmp != null){
			if(tmp instanceof ResourcePanel){
				ResourcePanel resourcePanel = (ResourcePanel)tmp;
				resourcePanel.setLocalResource((ResourceGroup)currentItem);
				MAIN.instance.closeResourceManager();
			}else if(tmp instanceof ResourceCellEditor){
				ResourceCellEditor resourceCellEditor = (ResourceCellEditor)tmp;
				resourceCellEditor.changeResource(new Resource(((ResourceGroup)currentItem).getId()));
				MAIN.instance.closeResourceManager();
			}
		}
	}

	@Override
	public void onDoubleClick(){
		setResource();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Delete removes the group through ResourceManager and then rebuilds the whole list.
		if(e.getSource().equals(btnAdd)){
			setResource();
		}else if(e.getSource().equals(btnDelete)){
			ResourceManager.instance.deleteResource((ResourceGroup)currentItem);
			ResourceListPanel.instance.refreshList();
		}
	}


	@Override
	public boolean onDragDropFinish(Transferable t) {
		try {
			List data = (List)t.getTransferData(DataFlavor.javaFileListFlavor);

				Iterator i = data.iterator();
				while(i.hasNext()){
					File f = (File)i.next();
					if(currentItem == null || currentItem instanceof ResourceGroup){
						addResource(f, ((ResourceGroup)currentItem).getResourceItem());
					}
				}
			
			return true;
		}catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Only paths ending in .jpg, .jpeg, .gif or .png, in any case, are accepted; other files are
	 * ignored silently. The item keeps its id and owner group while its name, byte size, image
	 * data and decoded image are replaced, and its original size is taken from the decoded image.
	 * On failure an error dialog shows and the tile is not refreshed.
	 */
	public void addResource(File selectedFile, ResourceItem resourceItem){
		if (selectedFile != null)
		{
			Image captureImage = null;
			
			String fileName = selectedFile.getAbsolutePath();
			long totalSize = selectedFile.length();

			

			if(fileName != null  &&
				(fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".jpeg") || 
						fileName.toLowerCase().endsWith(".gif") || fileName.toLowerCase().endsWith(".png")))
			{

				ImageIcon icon = new ImageIcon(fileName);
				captureImage = icon.getImage();
				try{
					// Only the bare file name is stored, not the absolute path used for loading.
					fileName = selectedFile.getName();
					resourceItem.setParams(resourceItem.getId(),fileName, totalSize, MAIN.instance.createImageData(selectedFile), captureImage, resourceItem.ownerResourceGroup );
					resourceItem.setOriginalSize(captureImage.getWidth(null), captureImage.getHeight(null));
				}catch (Exception e) {
					e.printStackTrace();
					MAIN.instance.openMessageDialogBox(StringManager.STR_ERROR, e.toString());
					return;
				}
				refresh();
			}
		}

	}
}
