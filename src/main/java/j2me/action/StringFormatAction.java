/*
 * Formats a Source value with a Java format pattern and a locale, both read from stored
 * properties. perform takes the Source text, or the inherited sourceValue when that is set. If the
 * pattern holds a date conversion, it parses the text as a yyyy.MM.dd date; otherwise it parses it
 * as a number, reading commas as decimal points. getPropertyPanelItems creates three edit boxes,
 * and saveProperties stores them under Source, Format and Locale, so it must run after that call.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

public class StringFormatAction extends Action
{

	private static String SOURCE = "Source";
	private static String LOCALE = "Locale";
	private static String FORMAT = "Format";


	private SpecialEditboxPanel editboxPanel;
	private SpecialEditboxPanel editboxLocale;
	private SpecialEditboxPanel editboxFormat;


	public StringFormatAction(int id)
	{
		super(id, STRING_FOTMAT);
		category = Action.CATEGORY_STRING;
	}


	public String perform()
	{
		try
		{
			ItemProperty itemPropertySource = getActionProperty(SOURCE);
			ItemProperty itemPropertyLocale = getActionProperty(LOCALE);
			ItemProperty itemPropertyFormat = getActionProperty(FORMAT);

			if (itemPropertySource == null)
				return null;


			// Default locale used when no Locale property or value is stored.
			String locale = "tr";
			if (itemPropertyLocale != null && itemPropertyLocale.getPropertyValue() != null)
			{
				locale = itemPropertyLocale.getPropertyValue();
			}

			// With an empty pattern String.format returns an empty string, so a Source with no
			// Format yields "" whenever the text parses.
			String format = "";
			if (itemPropertyFormat != null && itemPropertyFormat.getPropertyValue() != null)
			{
				format = itemPropertyFormat.getPropertyValue();
			}

			String str = itemPropertySource.getPropertyValue();

			// A non-null sourceValue takes precedence over the stored Source value.
			if (sourceValue != null)
				str = sourceValue;

			if (str != null)
			{
				try
				{
					// Any "%t" or "%1$t" in the pattern selects date handling; every other pattern
					// is treated as numeric.
					if (format.contains("%t") || format.contains("%1$t"))
					{
						java.text.DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
						Calendar cal = Calendar.getInstance();
						// A parse failure throws and is caught below, which leaves str as the
						// unformatted Source text.
						cal.setTime(df.parse(str));

						str = String.format(new Locale(locale), format, cal);
					}
					else
					{
						// Commas are replaced so that "3,5" parses as 3.5; with Locale "en" and
						// Format "%.2f" the result is "3.50".
						str = String.format(new Locale(locale), format, Float.parseFloat(str.replace(",", ".")));
					}
				}
				catch (Exception e)
				{

				}
			}

			// Null comes back only when the Source text itself is null or an exception escapes the
			// outer block.
			return str;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		editboxPanel = new SpecialEditboxPanel("", true);
		editboxPanel.setHeader(SOURCE);
		editboxPanel.setAvailableList(true, true, true, true);
		editboxPanel.setActionProperty(getActionProperty(SOURCE));
		ret.add(editboxPanel);

		editboxFormat = new SpecialEditboxPanel("", true);
		editboxFormat.setHeader(FORMAT);
		editboxFormat.setAvailableList(true, true, true, true);
		editboxFormat.setActionProperty(getActionProperty(FORMAT));
		ret.add(editboxFormat);

		editboxLocale = new SpecialEditboxPanel("", true);
		editboxLocale.setHeader(LOCALE);
		editboxLocale.setAvailableList(true, true, true, true);
		editboxLocale.setActionProperty(getActionProperty(LOCALE));
		ret.add(editboxLocale);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName)
	{
		// Every property name, known or not, gets the same all-true list.
		if (pageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(SOURCE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			else if (itemPropertyName.compareTo(LOCALE) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			else if (itemPropertyName.compareTo(FORMAT) == 0)
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			else
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
		}
	}

	/**
	 * Returns the stored properties other than Source, Locale and Format, skipping null entries;
	 * when there is no property list it returns an empty Vector.
	 */
	public Vector getLoadDataProperties()
	{
		Vector ret = new Vector();

		if (actionProperties != null)
		{
			for (int i = 0; i < actionProperties.size(); i++)
			{
				ItemProperty tmp = (ItemProperty) actionProperties.elementAt(i);

				if (tmp != null && tmp.name.compareTo(SOURCE) != 0 && tmp.name.compareTo(LOCALE) != 0 && tmp.name.compareTo(FORMAT) != 0)
				{
					ret.add(tmp);
				}
			}
		}

		return ret;
	}

	public void saveProperties()
	{
		// Clears stored properties so that each save holds exactly these three entries.
		deleteAllProperties();

		editboxPanel.itemProperty.name = SOURCE;
		addActionProperty(editboxPanel.itemProperty);

		editboxFormat.itemProperty.name = FORMAT;
		addActionProperty(editboxFormat.itemProperty);

		editboxLocale.itemProperty.name = LOCALE;
		addActionProperty(editboxLocale.itemProperty);
	}

	public String toString()
	{
		String ret = type;

		if (ret.compareTo("") != 0)
		{
			return ret;
		}
		return super.toString();
	}
}
