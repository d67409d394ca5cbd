/*
 * Draws one font as a tile with three sample labels in that font, the file name along the bottom,
 * and a delete button that shows only while the tile is loaded. setItem applies the font, and
 * search decides whether FontListPanel keeps the tile. The delete action removes the font through
 * FontManager and refreshes the list. Both background images are read once and shared by all
 * tiles.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.FontItem;
import j2me.managers.FontManager;
import j2me.managers.ImageManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class FontViewPanel extends BaseViewPanel implements ActionListener
{
	// Statics
	private static BufferedImage	imgBgNormal;
	private static BufferedImage	imgBgSelected;
	
	// LEAFS
	private CustomLabel				header;
	private CustomLabel				valueBig;
	private CustomLabel				valueSmall;
	private CustomLabel				valueNumber;
	private CustomButton			btnDelete;
	
	public FontViewPanel()
	{
		// Button
		this.initButton(btnDelete = new CustomButton(""), "/data/resources/del_bt.png", "/data/resources/del_bt_basili.png");
		btnDelete.setVisible(false);
		
		this.initHeader();
		
		this.initValue(valueBig = new CustomLabel("ABC"));
		this.initValue(valueSmall = new CustomLabel("abc"));
		this.initValue(valueNumber = new CustomLabel("123"));
	}
	
	// Methods
	
	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		
		// In this layout the three samples stack at y 12, 42 and 72, each 30 pixels high, the name
		// fills the bottom 37 pixels, and the 35-pixel delete button ends 3 pixels from the right
		// edge.
		if (this.header != null)
			this.header.setBounds(16,h-37,w-36,37);
		
		if (this.valueBig != null)
			this.valueBig.setBounds(16,12,w-36,30);
		
		if (this.valueSmall != null)
			this.valueSmall.setBounds(16,42,w-36,30);
		
		if (this.valueNumber != null)
			this.valueNumber.setBounds(16,72,w-36,30);
		
		if (btnDelete != null)
			btnDelete.setBounds(w - 38,2,35,35);
	}
	
	@Override
	public void load()
	{
		if (btnDelete != null)
			btnDelete.setVisible(true);
		
		super.load();
	}
	
	@Override
	public void unload()
	{
		if (btnDelete != null)
			btnDelete.setVisible(false);
		
		super.unload();
	}
	
	@Override
	public BufferedImage getBgNormal()
	{
		// The image is loaded on the first request and kept in a static field, so every tile
		// shares one copy; the selected background works the same way.
		if (imgBgNormal == null)
		{
			imgBgNormal = ImageManager.getInstance().getImage("/data/resources/font_zemin.png");
		}
		
		return imgBgNormal;
	}
	
	@Override
	public BufferedImage getBgSelected()
	{
		if (imgBgSelected == null)
		{
			imgBgSelected = ImageManager.getInstance().getImage("/data/resources/font_zemin_over.png");
		}
		
		return imgBgSelected;
	}
	
	public void initHeader()
	{
		header	= new CustomLabel("");
		header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(13)));
		header.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
		this.add(header);
	}
	
	public void initValue(CustomLabel lbl)
	{
		lbl.setHorizontalAlignment(CustomLabel.CENTER);
		lbl.setVerticalAlignment(CustomLabel.CENTER);
		lbl.setForeground(Color.BLACK);
		this.add(lbl);
	}
	
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		this.add(btn);
	}
	
	/**
	 * refresh reapplies the fonts from the current item; only a selected tile also notifies its
	 * listener and closes the preview.
	 */
	public void refresh()
	{	
		this.setItem((FontItem)currentItem);
		
		// Poke the listener
		if (isSelected)
		{
			this.pokeListener();
			
			// Close the preview panel
			ResourceManagerPanel.getInstance().closePreviewPanel();
		}
	}
	
	public void setItem(FontItem item)
	{
		currentItem	= item;
		
		if (currentItem != null)
		{	
			this.header.setText(item.getName());
			// The family name is the file name without its extension; if no family by that name is
			// available, AWT substitutes a default logical font instead of failing.
			this.valueBig.setFont(new Font(item.getNameWithoutExtention(), Font.PLAIN, UtilityManager.getInstance().getFlexFont(25)));
			this.valueSmall.setFont(new Font(item.getNameWithoutExtention(), Font.PLAIN, UtilityManager.getInstance().getFlexFont(25)));
			this.valueNumber.setFont(new Font(item.getNameWithoutExtention(), Font.PLAIN, UtilityManager.getInstance().getFlexFont(25)));
		}
	}
	
	public boolean search()
	{
		// Null or empty search text keeps every tile. Otherwise the test is a case-insensitive
		// substring match, so the key REG keeps a font named Some-Regular.ttf. The cast means
		// setItem must run before search, as FontListPanel does.
		String key = ResourceHeaderPanel.textSearch.getText();
		boolean result = true;
		if (key != null && key.length() > 0)
		{
			if (((FontItem)currentItem).getName().toLowerCase().contains(key.toLowerCase()))
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		
		return result;
	}
	
	// Actions
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// FontListPanel.instance must already be set, which happens as soon as any FontListPanel
		// is built.
		if (e.getSource().equals(btnDelete))
		{
			FontManager.deleteFont((FontItem)currentItem);
			FontListPanel.instance.refreshList();
		}
	}
}
