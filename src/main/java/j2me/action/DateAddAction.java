/*
 * Shifts a date by a whole number of days, weeks, months or years and returns it as text, which
 * makes it a returnable action. perform reads four stored properties: Source is parsed into a
 * Calendar by UtilityManager, then moved by Value in the chosen Unit. The result is printed
 * through Output Format by replacing its dd, mm and yyyy tokens. The panel holds two editboxes
 * that feed each other's value lists through onChange, plus two comboboxes. saveProperties reads
 * all four components, so the panel must have been built before it is called.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.listeners.ValueChangeListener;
import j2me.managers.UtilityManager;

import java.util.Calendar;
import java.util.Vector;

public class DateAddAction extends Action implements ValueChangeListener {
	
	/**
	 * perform matches these strings exactly; an unknown unit leaves the parsed date unshifted.
	 */
	public static String units[] = {"day", "week", "month", "year"};
	/**
	 * Only the dd, mm and yyyy tokens are replaced; separators are kept as written.
	 */
	public static String formats[] = {"dd/mm/yyyy", "dd-mm-yyyy", "dd.mm.yyyy",
					  				  "yyyy/mm/dd", "yyyy-mm-dd", "yyyy.mm.dd"};	
	
	private static String SOURCE = "Source";
	private static String VALUE = "Value";
	private static String UNIT = "Unit";
	private static String FORMAT = "Output Format";
	
	//components
	private SpecialEditboxPanel editboxSource;
	private StandartCombobox comboboxUnit;
	private SpecialEditboxPanel editboxValue;
	private StandartCombobox comboboxFormat;
	
	public DateAddAction(int id) {
		super(id, Action.DATE_ADD);
		category = Action.CATEGORY_DATE;
		isReturnable = true;
	}
	
	public String perform() {
		String ret = null;

		try{			
			ItemProperty itemPropertySource = getActionProperty(SOURCE);
			ItemProperty itemPropertyType = getActionProperty(UNIT);
			ItemProperty itemPropertyValue = getActionProperty(VALUE);
			ItemProperty itemPropertyFormat = getActionProperty(FORMAT);
			
			String source = "";
			String operator = "";
			String value = "";
			String format = "";
			
			// Each value starts as "" so a missing property gives an empty string rather than
			// null.
			if(itemPropertySource != null)
				source += itemPropertySource.getPropertyValue();
			if(itemPropertyType != null)
				operator += itemPropertyType.getPropertyValue();
			if(itemPropertyValue != null)				
				value += itemPropertyValue.getPropertyValue();			
			if(itemPropertyFormat != null)
				format += itemPropertyFormat.getPropertyValue();

			
			// A Value that is empty or not an integer makes Integer.parseInt throw, and a null
			// calendar throws once a unit matches; both reach the catch and return null.
			Calendar calendar = UtilityManager.getInstance().getDate(source);

			if(operator.compareTo("day") == 0)
				calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(value));
			else if(operator.compareTo("week") == 0)
				calendar.add(Calendar.DAY_OF_MONTH, 7 * Integer.parseInt(value));
			else if(operator.compareTo("month") == 0)
				calendar.add(Calendar.MONTH, Integer.parseInt(value));
			else if(operator.compareTo("year") == 0)
				calendar.add(Calendar.YEAR, Integer.parseInt(value));
		
				
			// These stay -1 only when no calendar was produced.
			int seldate = -1;
			int selmon = -1;
			int selyear = -1;	
			
			if(calendar != null){
				seldate = calendar.get(Calendar.DAY_OF_MONTH);
				// Calendar months count from 0, so 1 is added to get the usual 1 to 12.
				selmon = calendar.get(Calendar.MONTH) + 1;
				selyear = calendar.get(Calendar.YEAR);
			}
			
			// format is never null here because of the concatenation above; "null" appears when
			// the stored value itself was null, and then dd.mm.yyyy is used.
			if(format == null || format.compareTo("null") == 0)
				format = "dd.mm.yyyy";
			
			// Tokens are replaced day, month, year in turn: with day 15 and month 11, "dd.mm.yyyy"
			// becomes "15.11." followed by the year.
			ret = UtilityManager.getInstance().replace(format, "dd", UtilityManager.getInstance().getFormatedInt(seldate));
			ret = UtilityManager.getInstance().replace(ret, "mm", UtilityManager.getInstance().getFormatedInt(selmon));
			ret = UtilityManager.getInstance().replace(ret, "yyyy", selyear + "");				
		}
		catch(Exception ex){ ret = null; }
		
		return ret;
	}

	
	public Vector getPropertyPanelItems(){
		Vector ret = new Vector();
		
		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		editboxSource.setAvailableList(true, true, true, true);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		editboxSource.setValueChangeListener(this);
		ret.add(editboxSource);
		
		comboboxUnit = new StandartCombobox();
		comboboxUnit.setHeaderWidth(120);
		comboboxUnit.setHeader(UNIT);
		comboboxUnit.setList(units, false);
		try{
			// Index 0 is selected first so that a missing property, which throws on the next line,
			// still leaves the first unit chosen.
			comboboxUnit.setSelectedIndex(0);
			comboboxUnit.setSelectedItem(getActionProperty(UNIT).getPropertyValue());
		}
		catch(Exception ex){ comboboxUnit.setSelectedIndex(0);}
		comboboxUnit.setBounds(10, 125, 340, 30);
		ret.add(comboboxUnit);	
		
		editboxValue = new SpecialEditboxPanel("", true);
		editboxValue.setHeader(VALUE);
		editboxValue.setBounds(10, 160, 340, 30);
		editboxValue.setAvailableList(true, true, true, true);
		editboxValue.setActionProperty(getActionProperty(VALUE));
		editboxValue.setValueChangeListener(this);
		ret.add(editboxValue);
		
		comboboxFormat = new StandartCombobox();
		comboboxFormat.setHeaderWidth(120);
		comboboxFormat.setHeader(FORMAT);
		comboboxFormat.setList(formats, false);
		try{
			comboboxFormat.setSelectedIndex(0);
			comboboxFormat.setSelectedItem(getActionProperty(FORMAT).getPropertyValue());
		}
		catch(Exception ex){ comboboxFormat.setSelectedIndex(0);}
		comboboxFormat.setBounds(10, 195, 340, 30);
		ret.add(comboboxFormat);
		
		return ret;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName){

		if(pageObjectPropertyPopUp != null){						
			if(itemPropertyName.compareTo(SOURCE) == 0){				
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				// Each editbox popup is offered the other property's value, the same pairing
				// onChange uses for the panel editboxes.
				ItemProperty assign = getActionProperty(VALUE);		
				if(assign != null)				
					pageObjectPropertyPopUp.setListWithItemProperty(assign);
			}				
			else if(itemPropertyName.compareTo(VALUE) == 0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				ItemProperty assign = getActionProperty(SOURCE);		
				if(assign != null)				
					pageObjectPropertyPopUp.setListWithItemProperty(assign);				
			}
			else if(itemPropertyName.compareTo(UNIT) == 0){
				pageObjectPropertyPopUp.setAvailableList(true, false, false, false);
				pageObjectPropertyPopUp.setConstantList(units, UNIT);
			}
			else if(itemPropertyName.compareTo(FORMAT) == 0){
				pageObjectPropertyPopUp.setAvailableList(true, false, false, false);
				pageObjectPropertyPopUp.setConstantList(formats, FORMAT);
			}		
		}
	}
	
	public void saveProperties(){
		deleteAllProperties();
		
		// The ItemProperty objects held by the editboxes are renamed in place and stored directly,
		// while the two combobox choices are wrapped in new ItemProperty objects.
		editboxSource.itemProperty.name = SOURCE;
		ItemProperty operatorItemProperty = new ItemProperty((String)comboboxUnit.getSelectedItem());
		operatorItemProperty.name = UNIT;		
		editboxValue.itemProperty.name = VALUE;		
		ItemProperty formatItemProperty = new ItemProperty((String)comboboxFormat.getSelectedItem());
		formatItemProperty.name = FORMAT;
		
		addActionProperty(editboxSource.itemProperty);
		addActionProperty(operatorItemProperty);	
		addActionProperty(editboxValue.itemProperty);
		addActionProperty(formatItemProperty);
	}
	
	public String toString() {
		String ret = type;
		if(ret.compareTo("") != 0)
			return ret;

		return super.toString();
	}
	
	//Value Change Listener
	public void onChange(Object obj) {
		if(obj != null){
			// The list refresh reads the stored property, not the editbox's current text, and
			// passes it to the other editbox.
			if(obj.equals(editboxSource))
				editboxValue.setListWithItemProperty(getActionProperty(SOURCE));
			else if(obj.equals(editboxValue))
				editboxSource.setListWithItemProperty(getActionProperty(VALUE));
		}
	}
	public void onDoubleClicked(Object obj) {}
	//Value Change Listener
}
