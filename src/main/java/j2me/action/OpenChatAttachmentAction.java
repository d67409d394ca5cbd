/*
 * Defines an action that opens an attachment of a chat item. The editor calls
 * getPropertyPanelItems to build a Source edit box and an Attachment Type combo box.
 * saveProperties later turns their contents back into the action's stored properties, so the panel
 * must be built before saving. At run time perform reads both stored properties and, when Source
 * points to a chat item, passes the chosen type string to that chat.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.items.Chat;
import j2me.items.ItemBase;

import java.util.Vector;

public class OpenChatAttachmentAction extends Action
{

	public OpenChatAttachmentAction(int id)
	{
		super(id, OPEN_CHAT_ATTACHMENT);
		category=Action.CATEGORY_COMPONENT;
	}
	
	/**
	 * Choices shown in the Attachment Type combo box; the selected string is stored and later
	 * handed unchanged to Chat.openChatAttachment.
	 */
	public static String[] operators = {"VIDEO","IMAGE","AUDIO","CONTACT"};
	private static String SOURCE = "Source";
	private static String ATTACHMENT_TYPE = "Attachment Type";
	private SpecialEditboxPanel editboxPanel;
	private StandartCombobox comboboxOperatorType;

	/**
	 * Any exception is swallowed, and the method returns null whether or not an attachment was
	 * opened.
	 */
	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			ItemProperty itemPropertyData = getActionProperty(ATTACHMENT_TYPE);
			
			if(itemProperty!=null)
			{				
				ItemBase itemBase = itemProperty.getItem();
				if(itemBase!=null)
				{
					// Only a source whose objectType equals ItemBase.CHAT is cast; any other item
					// type is ignored silently.
					if(itemBase.objectType.compareTo(ItemBase.CHAT)==0)
					{
						String data = itemPropertyData.getPropertyValue();

						((Chat)itemBase).openChatAttachment(data);
					}
				}
			}
		}catch(Exception ex){}
		return null;
	}

	
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		// The edit box gets the same source kinds that setPageObjectPropertyAvailableList allows
		// for Source, and it is bound to the current Source property so it shows the stored value.
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);
		
		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(100);
		comboboxOperatorType.setHeader(ATTACHMENT_TYPE);
		comboboxOperatorType.setList(operators,false);
		try
		{
			comboboxOperatorType.setSelectedItem("false");
			// A stored attachment type overrides the initial selection; when none is stored the
			// combo box keeps its earlier state.
			Object tmp = getActionProperty(ATTACHMENT_TYPE).getPropertyValue();
			if(tmp!=null)comboboxOperatorType.setSelectedItem(tmp);
		}
		catch(Exception ex){}
		comboboxOperatorType.setBounds(10, 125, 340, 30);
		ret.add(comboboxOperatorType);
	
		return ret;
	}
	/**
	 * Configures the popup used to pick a value for one property. Source is restricted to chat
	 * items, while Attachment Type allows every source kind and is filled from the stored
	 * property. Other names leave the popup unchanged.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if(pageObjectPropertyPopUp!=null)
		{
			if(itemPropertyName.compareTo(SOURCE)==0)
			{
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.CHAT);
			}
			else if(itemPropertyName.compareTo(ATTACHMENT_TYPE)==0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				
				ItemProperty itemPropertyBarcodeType = getActionProperty(ATTACHMENT_TYPE);
				if(itemPropertyBarcodeType!=null)
				{
					// The stored property is tagged with ItemBase.PROPERTY_ATTACHMENT_TYPE before
					// the popup builds its list from it.
					itemPropertyBarcodeType.propertyName = ItemBase.PROPERTY_ATTACHMENT_TYPE;
					pageObjectPropertyPopUp.setListWithItemProperty(itemPropertyBarcodeType);
				}
			}
		}
	}
	/**
	 * Rebuilds the property set from the panel fields, so getPropertyPanelItems must have run
	 * first or the fields are still null. The Source edit box's own property object is stored,
	 * while the combo value is wrapped in a fresh ItemProperty.
	 */
	public void saveProperties()
	{
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);

			ItemProperty operatorItemProperty = new ItemProperty((String)comboboxOperatorType.getSelectedItem());
			operatorItemProperty.name = ATTACHMENT_TYPE;
			addActionProperty(operatorItemProperty);
	}

	/**
	 * Prefers the action's type text and falls back to the inherited string only when type is
	 * empty.
	 */
	public String toString()
	{
		String ret = super.type;
		if(ret.compareTo("")!=0)return ret;
		return super.toString();
	}
}
