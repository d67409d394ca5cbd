/*
 * Shows one file menu entry as a row with an icon, a text label and a thin bottom line. setItem
 * fills the row from a FileMenu, and load and unload switch the icon between its highlighted and
 * normal image. When its text pane reports a change, the row notifies its listener, which for
 * FileMenuListPanel runs the command, and then shows itself as selected.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;

import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.modules.FileMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class FileMenuViewPanel extends BaseViewPanel implements ActionListener, ValueChangeListener
{
	// Statics
	private static BufferedImage	imgBgNormal;
	private static BufferedImage	imgBgSelected;
	
	// LEAFS
	private CustomImage			imgIcon;
	private CustomTextPane		name;
	private CustomImage 		imgBottomLine;
	
	public FileMenuViewPanel()
	{
		// NAME
		name = new CustomTextPane();
		initTextPane(name, "");
		
		// IMAGE-ICON
		imgIcon	= new CustomImage();
		// The icon starts with no image; setItem supplies it.
		initSperator(imgIcon, null);
		
		imgBottomLine	= new CustomImage(StringManager.COLOR_LIST_LINE);
		initSperator(imgBottomLine, null);
	}
	
	// Methods
	
	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		
		// Example: in a 52-pixel-high row, the 36-pixel icon sits at y 8 and the 28-pixel text at
		// y 11, and the text ends 12 pixels before the right edge.
		if (imgIcon != null)
			imgIcon.setBounds(10,(h-36)/2,36,36);
		
		if (name != null)
			name.setBounds(48,(h-30)/2, w-60, 28);
		
		if (imgBottomLine != null)
			imgBottomLine.setBounds_XYW( 7, h-2, w-14, 1);
	}
	
	/**
	 * load casts currentItem to FileMenu, so setItem must have been given a non-null entry before
	 * the row is selected.
	 */
	@Override
	public void load()
	{
		// Get the selected item image
		if (imgIcon != null)
			imgIcon.setImage(((FileMenu)currentItem).imageSelectedUrl);
		
		super.load();
	}
	
	@Override
	public void unload()
	{
		// Get the normal item image
		if (imgIcon != null)
			imgIcon.setImage(((FileMenu)currentItem).imageUrl);
		
		super.unload();
	}
	
	@Override
	public BufferedImage getBgNormal()
	{
		if (imgBgNormal == null)
		{
		}
		
		return imgBgNormal;
	}
	
	@Override
	public BufferedImage getBgSelected()
	{
		if (imgBgSelected == null)
		{
		}
		
		return imgBgSelected;
	}
	
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		this.add(btn);
	}
	
	public void initTextPane(CustomTextPane ctp, String text)
	{
		ctp.setText(text, 16, 0);
		ctp.setListener(this);
		this.add(ctp);
	}
	
	public void setItem(FileMenu fileMenu)
	{
		// A null argument clears currentItem but leaves the previous icon and text on screen.
		currentItem	= fileMenu;
		
		if (currentItem != null)
		{	
			// Update the icon and the name
			imgIcon.setImage(fileMenu.imageUrl);
			name.setText(fileMenu.text, 16, 0);
		}
	}
	
	// Actions
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
	}
	
	// LISTENERS
	
	@Override
	public void onChange(Object obj)
	{
		if (obj != null)
		{
			// The listener is told first, so FileMenuListPanel runs the command and closes the
			// menu before this row highlights its icon.
			pokeListener();
			load();
		}
	}
	
	@Override
	public void onDoubleClicked(Object obj)
	{
		
	}
}
