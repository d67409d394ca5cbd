/*
 * Tab and filter bar above the resource lists. Two buttons switch between the image and font tabs,
 * while four checkboxes and a search box act as filters. Every checkbox toggle, text edit and
 * search click calls ResourceListPanel.instance.refreshList. The tab buttons set their selected
 * state and pass the switch to ResourceCenterPanel.getInstance. The controls are static fields and
 * the constructor overwrites instance, so other classes reach them without a reference, and a
 * second construction replaces the first panel's controls.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomCheckBox;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.NewCustomEditBox;

import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ResourceHeaderPanel extends CustomImagePanel implements ActionListener, ItemListener
{
	public static ResourceHeaderPanel instance;
	/**
	 * Read by ResourceCenterPanel to stack the drag strip under this bar.
	 */
	public static int HEADER_HIGHT = 48;
	
	private static CustomButton btnImage; 
	private static CustomButton btnFont;
	public static CustomCheckBox chbProperty;
	public static CustomCheckBox chbStyle;
	public static CustomCheckBox chbTable;
	public static CustomCheckBox chbUnuse;
	public static NewCustomEditBox textSearch;
	private static CustomButton btnSearch;
	
	public ResourceHeaderPanel()
	{
		super(null);
		setLayout(null);
		instance = this;
		
		initButton(btnImage = new CustomButton(""),
				"/data/resources/panel_resim_inactive.png",
				"/data/resources/panel_resim_active.png");
		initButton(btnFont = new CustomButton(""),
				"/data/resources/panel_font_inactive.png",
				"/data/resources/panel_font_active.png");
		
		
		initCheckbox(chbProperty = new CustomCheckBox(), StringManager.HEADER_PROPERTY, "/data/resources/yesil.png");
		initCheckbox(chbStyle = new CustomCheckBox(), StringManager.HEADER_STYLE, "/data/resources/sari.png");
		initCheckbox(chbTable = new CustomCheckBox(), StringManager.HEADER_TABLE, "/data/resources/mavi.png");
		initCheckbox(chbUnuse = new CustomCheckBox(), StringManager.HEADER_UNUSED, "/data/resources/kirmizi.png");
		
		initTextBox(textSearch = new NewCustomEditBox("/data/resources/arama_Zemin.png"));
		initButton(btnSearch = new CustomButton(""),
				"/data/resources/arama_icon.png","/data/resources/arama_icon.png");
		
		/**Click event in front of panel. For disable clicking background**/
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
			}
		});
	}
	
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(
				UtilityManager.getInstance().getFlexWith(x), 
				UtilityManager.getInstance().getFlexWith(y), 
				UtilityManager.getInstance().getFlexWith(w), 
				UtilityManager.getInstance().getFlexWith(h));
		
		if(btnImage != null)
		{
			// The tab buttons touch each other (13+64=77). The checkboxes follow in 130 px steps
			// from x=159.
			btnImage.setBounds(13, (HEADER_HIGHT - 36) / 2, 64, 36);
		}
		
		if(btnFont != null)
		{
			btnFont.setBounds(77, (HEADER_HIGHT - 36) / 2, 62, 36);
		}
		
		if(chbProperty != null)
		{
			chbProperty.setBounds(159, (HEADER_HIGHT - 21) / 2,130, 21);
		}
		
		if(chbStyle != null)
		{
			chbStyle.setBounds(289, (HEADER_HIGHT - 21) / 2,130, 21);
		}
		
		if(chbTable != null)
		{
			chbTable.setBounds(419, (HEADER_HIGHT - 21) / 2,130, 21);
		}
		
		if(chbUnuse != null)
		{
			chbUnuse.setBounds(549, (HEADER_HIGHT - 21) / 2,130, 21);
		}
		
		if(btnSearch != null)
		{
			// The search button keeps a 25 px right margin. The text box sits 10 px to its left;
			// for w=1000 the box spans 682 to 946 and the button starts at 956.
			btnSearch.setBounds(w - 25 - 19, (HEADER_HIGHT - 15) / 2,19, 15);
		}
		
		if(textSearch != null)
		{
			textSearch.setBounds(w - 25 - 19 - (264 ) - 10, (HEADER_HIGHT - 28) / 2,264, 28);
		}
		
		
		
		
	}
	
	
	public void initCheckbox(CustomCheckBox chb, String text,String iconImageName)
	{
		chb.setText(text);
		chb.setIconImage(iconImageName);
		// Every filter starts checked. setSelected runs before addItemListener, so this first
		// selection does not trigger a list refresh during construction.
		chb.setSelected(true);
		chb.setAlignmentLeft();
		chb.addItemListener(this);
		add(chb);
	}
	
	public void initTextBox(NewCustomEditBox txtBox)
	{
		txtBox.setHorizontalAlignment(SwingConstants.LEFT);
		// The empty border only adds left and right padding, scaled through getFlexWith.
		txtBox.setBorder(BorderFactory.createEmptyBorder(0, 
				   UtilityManager.getInstance().getFlexWith(10),
				   0, 
				   UtilityManager.getInstance().getFlexWith(10)));
		
		
		
		// Each insert, removal or attribute change refreshes the list, so typing one character
		// refreshes it once.
		txtBox.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				ResourceListPanel.instance.refreshList();
				
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				ResourceListPanel.instance.refreshList();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				ResourceListPanel.instance.refreshList();
			}
		});
		
		add(txtBox);
	}
	
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}
	
	public void openFontPanel()
	{
		btnImage.setSelected(false);
		btnFont.setSelected(true);
		
		// ResourceCenterPanel then hides the image list and shows the font list.
		ResourceCenterPanel.getInstance().openFontPanel();
	}
	public void openImagePanel()
	{
		btnImage.setSelected(true);
		btnFont.setSelected(false);
		
		// Also reached from ResourceCenterPanel.refreshList, which resets the window to the image
		// tab.
		ResourceCenterPanel.getInstance().openImagePanel();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnSearch))
		{
			// Text edits already refresh on every change, so this click only repeats the refresh.
			ResourceListPanel.instance.refreshList();
		}
		else if(e.getSource().equals(btnImage))
		{
			openImagePanel();
		}
		else if(e.getSource().equals(btnFont))
		{
			openFontPanel();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// A checkbox turned on or off refreshes the list either way.
		ResourceListPanel.instance.refreshList();
	}

	
}
