/*
 * Formats a date string taken from the Source property: it parses the text with the Input Format
 * pattern, then rebuilds it from the chosen Output Date Format and Output Time Format, joined by a
 * space. getPropertyPanelItems builds the editors for the five properties and keeps them in
 * fields, and saveProperties reads those same fields back into the property list, so the panel
 * must be built before saving. setPageObjectPropertyAvailableList sets up the popup editor for
 * whichever property is being edited, and feeds the two output-format properties into its list.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

public class DateFormatAction extends Action
{

	
	
	/**
	 * Choices for the date combobox. "None" drops the date part from the output, and the next two
	 * entries are rendered through String.format with a locale instead of SimpleDateFormat.
	 */
	public static String[]	DATE_FORMATES	= new String[]
	{
		"None",
		"dd MM yyyy",
		"dd MMMM yyyy",
		"dd/MM/yyyy",
		"dd.MM.yyyy",
		"dd-MM-yyyy",
	};
	
	/**
	 * Choices for the time combobox. "None" leaves out the time, and any other entry is used
	 * directly as a SimpleDateFormat pattern and placed after the date.
	 */
	public static String[]	TIME_FORMATES	= new String[]
	{
		"None",
		"HH",
		"HH:mm",
		"HH:mm:ss",
		"mm",
		"mm:ss",
		"ss",
	};
	
	/**
	 * Property keys used with getActionProperty and as editor headers; saveProperties stores
	 * properties under these names so the lookups in perform find them again.
	 */
	private static String	SOURCE	= "Source";
	private static String	LOCALE	= "Locale";
	private static String	INPUT_FORMAT	= "Input Format";
	
	public static String	OUTPUT_DATE_FORMAT	= "Output Date Format";
	public static String	OUTPUT_TIME_FORMAT	= "Output Time Format";
	
	private SpecialEditboxPanel	editboxPanel;
	private SpecialEditboxPanel	editboxLocale;
	private SpecialEditboxPanel editboxInputFormat;
	
	private StandartCombobox	comboboxDateFormatType;
	private StandartCombobox	comboboxTimeFormatType;
	
	public DateFormatAction(int id)
	{
		super(id, Action.DATE_FOTMAT);
		
		this.category = Action.CATEGORY_STRING;
	}
	
	/**
	 * Returns the formatted string, the unformatted source text when the inner try throws during
	 * parsing, or null when no Source property exists or an outer exception occurs.
	 */
	public String perform()
	{
		ItemProperty itemPropertySource;
		ItemProperty itemPropertyLocale;
		ItemProperty itemPropertyOutputDateFormat;
		ItemProperty itemPropertyOutputTimeFormat;
		ItemProperty itemPropertyInputFormat;
		try
		{
			itemPropertySource = getActionProperty(SOURCE);
			itemPropertyLocale = getActionProperty(LOCALE);
			itemPropertyOutputDateFormat = getActionProperty(OUTPUT_DATE_FORMAT);
			itemPropertyOutputTimeFormat = getActionProperty(OUTPUT_TIME_FORMAT);
			itemPropertyInputFormat = getActionProperty(INPUT_FORMAT);
	
			if (itemPropertySource == null)
				return null;
			
			// A missing or null Locale property falls back to the "tr" locale code, which only
			// affects the two String.format patterns below.
			String locale = "tr";
			if (itemPropertyLocale != null && itemPropertyLocale.getPropertyValue() != null)
				locale = itemPropertyLocale.getPropertyValue();
			
			// Missing output formats become empty strings, which are not equal to "None" and so
			// still reach the formatting branches.
			String outputDateFormat = "";
			if (itemPropertyOutputDateFormat != null && itemPropertyOutputDateFormat.getPropertyValue() != null)
				outputDateFormat = itemPropertyOutputDateFormat.getPropertyValue();
			
			String outputTimeFormat = "";
			if (itemPropertyOutputTimeFormat != null && itemPropertyOutputTimeFormat.getPropertyValue() != null)
				outputTimeFormat = itemPropertyOutputTimeFormat.getPropertyValue();
			
			String inputFormat = "";
			if (itemPropertyInputFormat != null && itemPropertyInputFormat.getPropertyValue() != null)
				inputFormat = itemPropertyInputFormat.getPropertyValue();
			
			String result = itemPropertySource.getPropertyValue();
			
			// A non-null sourceValue inherited from Action takes precedence over the stored Source
			// property value.
			if (sourceValue != null)
				result = sourceValue;
			
			if (result != null)
			{
				// Any exception in this block is swallowed and result keeps whatever it held at
				// that moment, for example the raw source text if parsing failed.
				try
				{
					DateFormat df = new SimpleDateFormat(inputFormat);
					Calendar cal = Calendar.getInstance();
					cal.setTime(df.parse(result));
					
					if (outputDateFormat.compareTo("None") != 0)
					{
						// These two entries map to String.format conversions: %te prints the day
						// without a leading zero, and %tb or %tB prints the locale's abbreviated
						// or full month name, so day 5 prints as "5", not "05".
						if (outputDateFormat.compareTo("dd MM yyyy") == 0)
						{
							outputDateFormat = "%1$te %1$tb %1$tY";
							result = String.format(new Locale(locale), outputDateFormat, cal);
						}
						else if (outputDateFormat.compareTo("dd MMMM yyyy") == 0)
						{
							outputDateFormat = "%1$te %1$tB %1$tY";
							result = String.format(new Locale(locale), outputDateFormat, cal);
						}
						else
						{
							// Every other date choice is used directly as a SimpleDateFormat
							// pattern, formatted with the JVM default locale.
							SimpleDateFormat sdfr = new SimpleDateFormat(outputDateFormat);
							result = sdfr.format(cal.getTime());
						}
					}
					else
						result = "";
					
					// When the date is set to None, result was cleared, so the time string stands
					// alone. Otherwise it follows after one space, so "dd/MM/yyyy" plus "HH:mm"
					// gives the date, a space, then hours and minutes.
					if (outputTimeFormat.compareTo("None") != 0)
					{
						SimpleDateFormat sdfr = new SimpleDateFormat(outputTimeFormat);
						String strTime = sdfr.format(cal.getTime());
						if (result.compareTo("") == 0)
							result = strTime;
						else
							result = result + " " + strTime;
					}
					
				}
				catch (Exception e)
				{
				}
			}
			return result;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Builds the editors in the order Source, Input Format, Locale, date combobox, time combobox,
	 * each preloaded from its stored property. The editor references are kept in fields for
	 * saveProperties.
	 */
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();
		
		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(this.getActionProperty(SOURCE));
		ret.add(editboxPanel);
		
		editboxInputFormat = new SpecialEditboxPanel("", true);
		editboxInputFormat.setHeader(INPUT_FORMAT);
		editboxInputFormat.setAvailableList(true, true, true, true);
		editboxInputFormat.setActionProperty(this.getActionProperty(INPUT_FORMAT));
		ret.add(editboxInputFormat);
		
		editboxLocale = new SpecialEditboxPanel("", true);
		editboxLocale.setHeader(LOCALE);
		editboxLocale.setAvailableList(true, true, true, true);
		editboxLocale.setActionProperty(this.getActionProperty(LOCALE));
		ret.add(editboxLocale);
		
		comboboxDateFormatType = new StandartCombobox();
		comboboxDateFormatType.setHeaderWidth(100);
		comboboxDateFormatType.setHeader(OUTPUT_DATE_FORMAT);
		comboboxDateFormatType.setList(DATE_FORMATES, false);
		// When getActionProperty yields null, the dereference throws and the empty catch leaves
		// the combobox at its initial selection.
		try
		{
			Object tmp = getActionProperty(OUTPUT_DATE_FORMAT).getPropertyValue();
			if (tmp != null)
				comboboxDateFormatType.setSelectedItem(tmp);
		}
		catch (Exception e)
		{
		}
		ret.add(comboboxDateFormatType);
		
		comboboxTimeFormatType = new StandartCombobox();
		comboboxTimeFormatType.setHeaderWidth(100);
		comboboxTimeFormatType.setHeader(OUTPUT_TIME_FORMAT);
		comboboxTimeFormatType.setList(TIME_FORMATES, false);
		try
		{
			Object tmp = getActionProperty(OUTPUT_TIME_FORMAT).getPropertyValue();
			if (tmp != null)
				comboboxTimeFormatType.setSelectedItem(tmp);
		}
		catch (Exception e)
		{
		}
		comboboxTimeFormatType.setBounds(10, 125, 340, 30);
		ret.add(comboboxTimeFormatType);
		
		return ret;
	}
	
	/**
	 * Chooses what the popup editor offers for each property. The two output-format properties get
	 * a narrower list and are passed to setListWithItemProperty after their propertyName is set to
	 * the matching key.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		if (pageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(SOURCE) == 0)
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			else if (itemPropertyName.compareTo(LOCALE) == 0)
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			else if (itemPropertyName.compareTo(OUTPUT_DATE_FORMAT) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, false, false, false);
				ItemProperty itemPropertyType = getActionProperty(OUTPUT_DATE_FORMAT);
				if (itemPropertyType != null)
				{
					itemPropertyType.propertyName = OUTPUT_DATE_FORMAT;
					pageObjectPropertyPopUp.setListWithItemProperty(itemPropertyType);
				}
			}
			else if (itemPropertyName.compareTo(OUTPUT_TIME_FORMAT) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, false, false, false);
				ItemProperty itemPropertyType = getActionProperty(OUTPUT_TIME_FORMAT);
				if (itemPropertyType != null)
				{
					itemPropertyType.propertyName = OUTPUT_TIME_FORMAT;
					pageObjectPropertyPopUp.setListWithItemProperty(itemPropertyType);
				}
			}
			else if (itemPropertyName.compareTo(INPUT_FORMAT) == 0)
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			else
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
		}
	}
	
	/**
	 * Replaces every stored property with the current editor contents. It dereferences the editor
	 * fields, so getPropertyPanelItems must have run first. The combobox selections are wrapped in
	 * new ItemProperty objects named after the output-format keys.
	 */
	public void saveProperties()
	{
		deleteAllProperties();
		
		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);
		
		editboxInputFormat.itemProperty.name = INPUT_FORMAT;
		addActionProperty(editboxInputFormat.itemProperty);
		
		editboxLocale.itemProperty.name = LOCALE;
		addActionProperty(editboxLocale.itemProperty);
		
		ItemProperty itemPropertyDate = new ItemProperty((String) comboboxDateFormatType.getSelectedItem());
		itemPropertyDate.name = OUTPUT_DATE_FORMAT;
		addActionProperty(itemPropertyDate);
		
		ItemProperty itemPropertyTime = new ItemProperty((String) comboboxTimeFormatType.getSelectedItem());
		itemPropertyTime.name = OUTPUT_TIME_FORMAT;
		addActionProperty(itemPropertyTime);
	}
	
	/**
	 * Uses the action's type as its label and falls back to the base class text when type is
	 * empty.
	 */
	public String toString()
	{
		String ret = type;
		if (ret.compareTo("") != 0)
			return ret;
		return super.toString();
	}
	
}
