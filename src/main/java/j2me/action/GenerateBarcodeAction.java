/*
 * Renders the Data text as a barcode image into an image-factory item chosen by the Source
 * property, using the ZXing writer picked by Barcode Type. perform encodes a square bit matrix,
 * converts it to a BufferedImage, registers that image with ResourceManager and points the target
 * item at the new resource id, then fires ON_SUCCESS or ON_ERROR. saveProperties reads the editors
 * that getPropertyPanelItems creates. setPageObjectPropertyAvailableList limits the Source popup
 * to image-factory items.
 */
package j2me.action;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.ResourceGroup;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.managers.ResourceManager;

import java.awt.image.BufferedImage;
import java.util.Vector;

public class GenerateBarcodeAction extends Action
{
	
	/**
	 * Barcode names shown in the combobox. perform pairs each index with a specific writer and
	 * format, so the order here must match those branches.
	 */
	public static String[]	operators	= new String[]
	{
		"EAN_8",
		"EAN_13",
		"QR_CODE",
		"CODE_39",
		"CODE_128",
		"ITF",
		"UPC_A",
	};
	
	private static String	SOURCE	= "Source";
	private static String	DATA	= "Data";
	private static String	BARCODE_TYPE	= "Barcode Type";
	
	private SpecialEditboxPanel	editboxPanel;
	private SpecialEditboxPanel	editboxData;
	private StandartCombobox	comboboxOperatorType;
	
	public GenerateBarcodeAction(int id)
	{
		super(id, Action.GENERATE_BARCODE);
		
		category = Action.CATEGORY_COMPONENT;
		hasEvent = true;
	}
	
	/**
	 * Returns null on every path; results are reported only through events. Nothing happens when
	 * Source is absent or does not reference an image-factory item.
	 */
	public String perform()
	{
		ItemProperty itemProperty;
		ItemProperty itemPropertyData;
		ItemProperty itemPropertyType;
		try
		{
			itemProperty = getActionProperty(SOURCE);
			itemPropertyData = getActionProperty(DATA);
			itemPropertyType = getActionProperty(BARCODE_TYPE);
			if (itemProperty == null)
				return null;
			
			ItemBase itemBase = itemProperty.getItem();
			
			if (itemBase != null && itemBase.objectType.compareTo(ItemBase.IMAGEFACTORY) == 0)
			{
				try
				{
					// A missing Data or Barcode Type property, or a type that matches no entry,
					// leaves a null that throws inside this try. That exception fires ON_ERROR, as
					// does any writer exception for content the chosen format rejects.
					String text = itemPropertyData.getPropertyValue();
					
					ImageFactory tmpObj = (ImageFactory) itemBase;
					int width = tmpObj.getMaxWidth();
					int height = tmpObj.getMaxHeight();
					
					// The smaller of the two maximum dimensions is used for both sides, so 300 by
					// 200 gives a 200 by 200 request and the image fits the item in either
					// direction.
					if (width > height)
						width = height;
					
					String imageFormat = "png";
					
					String type = itemPropertyType.getPropertyValue();
					
					BarcodeFormat format = null;
					com.google.zxing.Writer writer = null;
					
					if (type.compareTo(operators[0]) == 0)
					{
						writer = new EAN8Writer();
						format = BarcodeFormat.EAN_8;
					}
					else if (type.compareTo(operators[1]) == 0)
					{
						writer = new EAN13Writer();
						format = BarcodeFormat.EAN_13;
					}
					else if (type.compareTo(operators[2]) == 0)
					{
						writer = new QRCodeWriter();
						format = BarcodeFormat.QR_CODE;
					}
					else if (type.compareTo(operators[3]) == 0)
					{
						writer = new Code39Writer();
						format = BarcodeFormat.CODE_39;
					}
					else if (type.compareTo(operators[4]) == 0)
					{
						writer = new Code128Writer();
						format = BarcodeFormat.CODE_128;
					}
					else if (type.compareTo(operators[5]) == 0)
					{
						writer = new ITFWriter();
						format = BarcodeFormat.ITF;
					}
					else if (type.compareTo(operators[6]) == 0)
					{
						writer = new UPCAWriter();
						format = BarcodeFormat.UPC_A;
					}
					
					BitMatrix bitMatrix = writer.encode(text, format, width, width);
					BufferedImage tmpbBufferedImage = MatrixToImageWriter.toBufferedImage(bitMatrix);
					// The generated image is stored as a new resource flagged isDelete, and the
					// item then shows it through the returned group's id.
					ResourceGroup resourceGroup = ResourceManager.instance.addResource(-1, "", 1L, "", tmpbBufferedImage);
					resourceGroup.isDelete = true;
					((ImageFactory) itemBase).setResourceId(resourceGroup.getId());
					
					performEvent(Event.ON_SUCCESS);
				}
				catch (Exception ex)
				{
					performEvent(Event.ON_ERROR);
				}
			}
			return null;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * The Source editor accepts a narrower set of value kinds than the Data editor, and both
	 * editors are told which action owns them.
	 */
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(false, true, true, false);
		editboxPanel.setOwnerAction(this);
		editboxPanel.setActionProperty(this.getActionProperty(SOURCE));
		ret.add(editboxPanel);
		
		editboxData = new SpecialEditboxPanel("", true);
		editboxData.setHeader(DATA);
		editboxData.setAvailableList(true, true, true, true);
		editboxData.setOwnerAction(this);
		editboxData.setActionProperty(this.getActionProperty(DATA));
		ret.add(editboxData);
		
		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(100);
		comboboxOperatorType.setHeader(BARCODE_TYPE);
		comboboxOperatorType.setList(operators, false);
		try
		{
			Object tmp;
			comboboxOperatorType.setSelectedItem("false");
			tmp = getActionProperty(BARCODE_TYPE).getPropertyValue();
			if (tmp != null)
				comboboxOperatorType.setSelectedItem(tmp);
		}
		catch (Exception e)
		{
		}
		comboboxOperatorType.setBounds(10, 125, 340, 30);
		ret.add(comboboxOperatorType);
		
		return ret;
	}
	
	/**
	 * Source is restricted to image-factory items. Barcode Type passes its stored property to the
	 * popup so the popup can build the choice list.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if (pageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(SOURCE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(false, true, true, false);
				pageObjectPropertyPopUp.setItemFilter(ItemBase.IMAGEFACTORY);
			}
			else
				if (itemPropertyName.compareTo(DATA) == 0)
					pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				else
					if (itemPropertyName.compareTo(BARCODE_TYPE) == 0)
					{
						pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
						ItemProperty itemPropertyBarcodeType = getActionProperty(BARCODE_TYPE);
						if (itemPropertyBarcodeType != null)
						{
							// The popup builds its list from this property, so propertyName is set
							// to the item-level barcode type key before handing it over.
							itemPropertyBarcodeType.propertyName = ItemBase.PROPERTY_BARCODE_TYPE;
							pageObjectPropertyPopUp.setListWithItemProperty(itemPropertyBarcodeType);
						}
					}
		}
	}
	
	/**
	 * Rebuilds the property list from the editors, so getPropertyPanelItems must have run first.
	 * The combobox selection becomes a new property named Barcode Type.
	 */
	public void saveProperties()
	{
		deleteAllProperties();
		
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
		
		editboxData.itemProperty.name = DATA;
		addActionProperty(editboxData.itemProperty);
		
		ItemProperty operatorItemProperty = new ItemProperty((String) comboboxOperatorType.getSelectedItem());
		operatorItemProperty.name = BARCODE_TYPE;
		addActionProperty(operatorItemProperty);
	}
	
	/**
	 * Uses the action's type as its label, with the base class text used when type is empty.
	 */
	public String toString()
	{
		String ret = type;
		if (ret.compareTo("") != 0)
			return ret;
		return super.toString();
	}
	
	public void initEvents()
	{
		Event tmpEvent = new Event(Event.ON_SUCCESS);
		events.add(tmpEvent);
		
		tmpEvent = new Event(Event.ON_ERROR);
		events.add(tmpEvent);
	}
	
}
