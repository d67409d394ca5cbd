/*
 * Returns a date string chosen by the stored "Date Type" property, which makes it a returnable
 * action. perform maps each type name to a UtilityManager call, either today's date or today's
 * date shifted by an offset in seconds. getPropertyPanelItems shows the types in a combobox, and
 * saveProperties writes the chosen entry back under the same property name. saveProperties reads
 * that combobox, so the panel must be built first.
 */
package j2me.action;

import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.util.Vector;

public class DateAction extends Action {
	/**
	 * Property name under which the type is stored; perform, the panel, saveProperties and the
	 * popup list all look it up by this exact string.
	 */
	private static String DATE_TYPE = "Date Type";
	
	/**
	 * perform compares against these exact strings; any other stored value is returned unchanged
	 * as the result.
	 */
	public static String types[] = {"getDate", "getDateTime", "firstDayOfMonth", "lastDayOfMonth", 
									"30DaysAgo", "30DaysLater", "7DaysAgo", "7DaysLater"};
	
	//components
	private StandartCombobox comboboxOperatorType;
	
	public DateAction(int id) {
		super(id, Action.DATE);
		category = Action.CATEGORY_DATE;
		isReturnable = true;
	}
	
	public String perform() {

		try{			
			ItemProperty itemPropertyOperator = getActionProperty(DATE_TYPE);
			// Starts empty so a missing property leaves "", which matches no type and is returned
			// as is; a null property value concatenates to the text "null".
			String dateType = "";

			if(itemPropertyOperator != null)
				dateType += itemPropertyOperator.getPropertyValue();					

			String parseData = "";
			
			if(dateType.compareTo("getDate") == 0){
				parseData = UtilityManager.getInstance().getDateByStr();
			}
			else if(dateType.compareTo("getDateTime") == 0){
				parseData = UtilityManager.getInstance().getDateByStr() + " " + UtilityManager.getInstance().getTime();	
			}
			else if(dateType.compareTo("firstDayOfMonth") == 0){
				// Offset back to day 1 of the month, in seconds: on day 15 this is (1 - 15) *
				// 86400 = -1209600, fourteen days back.
				int sec_diff = (1 - UtilityManager.getInstance().getDay()) * 24*60*60;
				parseData = UtilityManager.getInstance().getDateByStr(sec_diff);
			}
			else if(dateType.compareTo("lastDayOfMonth") == 0){
				int day_count = MAIN.getDayCount(UtilityManager.getInstance().getMonth(), UtilityManager.getInstance().getYear());
				// Offset forward to the month's last day: in a 31-day month on day 15 this is (31
				// - 15) * 86400 = 1382400 seconds, sixteen days ahead.
				int sec_diff = (day_count - UtilityManager.getInstance().getDay()) * 24*60*60;
				parseData = UtilityManager.getInstance().getDateByStr(sec_diff);
			}
			else if(dateType.compareTo("30DaysAgo") == 0){				
				// The L suffix makes the product a long: 30 days back is -2592000 seconds; the
				// 7-day cases give 604800.
				parseData = UtilityManager.getInstance().getDateByStr(-(24*60*60) * 30L);
			}
			else if(dateType.compareTo("30DaysLater") == 0){
				parseData = UtilityManager.getInstance().getDateByStr((24*60*60) * 30L);
			}
			else if(dateType.compareTo("7DaysAgo") == 0){				
				parseData = UtilityManager.getInstance().getDateByStr(-(24*60*60) * 7L);
			}
			else if(dateType.compareTo("7DaysLater") == 0){
				parseData = UtilityManager.getInstance().getDateByStr((24*60*60) * 7L);
			}
			else 
				parseData = dateType;					
			
			return parseData;
		}
		catch(Exception ex){ }
		
		
		// Reached only after an exception, so null here means no result could be built.
		return null;
	}

	
	public Vector getPropertyPanelItems(){
		Vector ret = new Vector();
		
		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(120);
		comboboxOperatorType.setHeader(StringManager.HEADER_TYPES);
		comboboxOperatorType.setList(types, false);
		try{
			// If the property is absent, getActionProperty's result is dereferenced and throws;
			// the catch leaves whatever selection setList produced.
			comboboxOperatorType.setSelectedItem(getActionProperty(DATE_TYPE).getPropertyValue());
		}
		catch(Exception ex){ }
		comboboxOperatorType.setBounds(10, 90, 340, 30);
		ret.add(comboboxOperatorType);		
		
		return ret;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName){

		if(pageObjectPropertyPopUp != null){
			if(itemPropertyName.compareTo(DATE_TYPE) == 0){
				// For the Date Type property the popup gets the fixed types array as its constant
				// list, with only the first availability flag set.
				pageObjectPropertyPopUp.setAvailableList(true, false, false, false);
				pageObjectPropertyPopUp.setConstantList(types, "Types");
			}
		}
	}
	
	public void saveProperties(){
		deleteAllProperties();
		
		// Depends on getPropertyPanelItems having created comboboxOperatorType; called before
		// that, this line throws a NullPointerException.
		ItemProperty operatorItemProperty = new ItemProperty((String)comboboxOperatorType.getSelectedItem());
		operatorItemProperty.name = DATE_TYPE;		
		
		addActionProperty(operatorItemProperty);	
	}
	
	public String toString() {
		String ret = type;
		if(ret.compareTo("") != 0)
			return ret;

		return super.toString();
	}
}
