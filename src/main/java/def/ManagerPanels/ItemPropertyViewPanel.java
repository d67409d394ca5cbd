/*
 * Draws one ItemProperty as a row with a type icon on the left, the value in the middle and a
 * delete button on the right. Constants and actions show their value in a single-line label, and
 * properties use a text pane. Both share the same bounds, and one of them is hidden. Pressing
 * delete asks an ItemPropertyListPanel listener to drop this item and rebuild its rows.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BaseViewPanel;

import j2me.ItemProperty;
import j2me.MAIN;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

public class ItemPropertyViewPanel extends BaseViewPanel implements ActionListener
{
	// Statics
	private static BufferedImage	imgBgNormal;
	private static BufferedImage	imgBgSelected;
	
	// LEAFS
	private CustomLabel				lblValue;
	private CustomTextPane			lblObjectProperty;
	private CustomImage				imgIcon;
	private CustomImage				imgBottomLine;
	private CustomButton			btnDelete;
	
	public ItemPropertyViewPanel()
	{
		this.initHeader();
		this.initObjectProperty();
		
		this.initButton(btnDelete = new CustomButton(""), "/data/action/item_sil.png", "/data/action/item_sil_over.png");
		this.initSperator(imgIcon = new CustomImage(), "/data/action/icon_action.png");
		this.initSperator(imgBottomLine = new CustomImage(new Color(0x3c505c)), null);
	}
		
	// Methods
	
	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		
		if (this.lblValue != null)
			this.lblValue.setBounds(42,5,w-70,h-10);
		
		if (this.lblObjectProperty != null)
			this.lblObjectProperty.setBounds(42,5,w-70,h-10);
		
		// Example: in a 55-pixel row the icon sits at y 10 and the delete button at x w-30, y 18,
		// after integer division.
		if (imgIcon != null)
			imgIcon.setBounds(0, (h-34)/2, 42, 34);
		
		if (imgBottomLine != null)
			imgBottomLine.setBounds_XYW( 0, h-2, w-10, 1);
		if (btnDelete != null)
			btnDelete.setBounds(w-17-13,(h-18)/2, 17, 18);
	}
	
	@Override
	public void load()
	{
		super.load();
	}
	
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		// These bounds only last until setBounds moves the button to the row's right edge.
		btn.setBounds(10, 10, 45, 35);
		this.add(btn);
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
	
	public void initHeader()
	{
		lblValue	= new CustomLabel("");
		lblValue.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(15)));
		lblValue.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
		this.add(lblValue);
	}
	
	public void initObjectProperty()
	{
		lblObjectProperty	= new CustomTextPane();
		this.add(lblObjectProperty);
	}
	
	public void setItem(ItemProperty item)
	{
		currentItem	= item;
		
		// For a type outside the three cases below, only the icon changes and both text views stay
		// as they were; a null item changes nothing.
		if (currentItem != null)
		{	
			imgIcon.setImage(item.getTypeIcon());
			
			// If constant and action it should be a label.
			if (item.type == ItemProperty.CONSTANT)
			{
				lblObjectProperty.setVisible(false);
				lblValue.setVisible(true);
				lblValue.setText(item.toString());
			}
			else if (item.type == ItemProperty.PROPERTY)
			{
				lblObjectProperty.setVisible(true);
				lblValue.setVisible(false);
				String objVal = item.toString();
				// The property text is rebuilt: the first part stays on line one, the second moves
				// to a new line after a # sign, and any later parts are joined back with a bar. If
				// split yields a, b and c, the result is a, then a newline, then #b|c.
				String[] arr = MAIN.split(objVal, '|');
				 objVal = "";
				for (int i=0;i<arr.length; i++)
				{
					if (i == 0)
					{
						objVal = arr[i];
					}
					else if (i == 1)
					{
						objVal += "\n#" + arr[i];
					}
					else
					{
						objVal +=  ("|" + arr[i]);
					}
				}
				
				lblObjectProperty.setText(objVal, 15, 0);
			}
			else if (item.type == ItemProperty.ACTION)
			{
				lblObjectProperty.setVisible(false);
				lblValue.setVisible(true);
				lblValue.setText(item.toString());
			}
		}
	}
	
	// Actions
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(btnDelete))
		{
			// The delete button only acts when the listener is an ItemPropertyListPanel; with any
			// other listener the press does nothing.
			if (this.listener != null && this.listener instanceof ItemPropertyListPanel)
			{
				((ItemPropertyListPanel)this.listener).removeSelectedItem(currentItem);
			}
		}
	}
}
