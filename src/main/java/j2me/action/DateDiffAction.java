/*
 * Measures the time between two dates and returns it as a whole count of days, weeks, months or
 * years in text, which makes it a returnable action. perform parses the First Param and Second
 * Param properties into Calendars through UtilityManager and subtracts the first from the second
 * in milliseconds. It truncates the difference to whole days, then divides by a fixed length for
 * the chosen unit. The panel pairs two editboxes that feed each other's lists, plus a result-type
 * combobox that saveProperties reads.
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
import java.util.concurrent.TimeUnit;

public class DateDiffAction extends Action implements ValueChangeListener {
	
	/**
	 * perform matches these strings exactly; an unknown result type leaves the answer at "0".
	 */
	public static String units[] = {"day", "week", "month", "year"};	
	
	private static String FIRST_PARAM = "First Param";
	private static String SECOND_PARAM = "Second Param";
	private static String RESULT_TYPE = "Result Type";
	
	//components
	private SpecialEditboxPanel editboxFirstParam;
	private SpecialEditboxPanel editboxSecondParam;
	private StandartCombobox comboboxResultType;
	
	public DateDiffAction(int id) {
		super(id, Action.DATE_DIFF);
		category = Action.CATEGORY_DATE;
		isReturnable = true;
	}
	
	public String perform() {
		int ret = 0;

		try{			
			ItemProperty itemPropertyFirstParam = getActionProperty(FIRST_PARAM);
			ItemProperty itemPropertyType = getActionProperty(RESULT_TYPE);
			ItemProperty itemPropertySecondParam = getActionProperty(SECOND_PARAM);
			
			String firstParam = "";
			String returnType = "";
			String secondParam = "";
			
			if(itemPropertyFirstParam != null)
				firstParam += itemPropertyFirstParam.getPropertyValue();
			if(itemPropertyType != null)
				returnType += itemPropertyType.getPropertyValue();
			if(itemPropertySecondParam != null)				
				secondParam += itemPropertySecondParam.getPropertyValue();			

			
			Calendar calendarFirst  = UtilityManager.getInstance().getDate(firstParam);
			Calendar calendarSecond = UtilityManager.getInstance().getDate(secondParam);
			
			// A date that UtilityManager cannot turn into a Calendar makes this throw, and the
			// catch returns null.
			long t1 = calendarFirst.getTimeInMillis();
			long t2 = calendarSecond.getTimeInMillis();
			
			// Positive when the second date is later, negative when it is earlier.
			long diff = t2 - t1;
			
			// TimeUnit.convert truncates toward zero: 36 hours gives 1 day and -36 hours gives -1.
			long dayCount = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
			 
			// The cast happens before dividing, then integer division drops the remainder: 20 days
			// is 2 weeks, 59 days is 1 month of 30 days, 400 days is 1 year of 365 days.
			if(returnType.compareTo("day") == 0)
				ret = (int)dayCount;	
			else if(returnType.compareTo("week") == 0)
				ret = (int)dayCount / 7;	
			else if(returnType.compareTo("month") == 0)
				ret = (int)dayCount / 30;
			else if(returnType.compareTo("year") == 0)
				ret = (int)dayCount / 365;
		}
		catch(Exception ex){ return null; }
		
		// Stays 0 when no result type matched.
		return ret + "";
	}

	public Vector getPropertyPanelItems(){
		Vector ret = new Vector();
		
		editboxFirstParam = new SpecialEditboxPanel("", true);
		editboxFirstParam.setHeader(FIRST_PARAM);
		editboxFirstParam.setAvailableList(true, true, true, true);
		editboxFirstParam.setActionProperty(getActionProperty(FIRST_PARAM));
		editboxFirstParam.setValueChangeListener(this);
		ret.add(editboxFirstParam);
		
		editboxSecondParam = new SpecialEditboxPanel("", true);
		editboxSecondParam.setHeader(SECOND_PARAM);
		editboxSecondParam.setAvailableList(true, true, true, true);
		editboxSecondParam.setActionProperty(getActionProperty(SECOND_PARAM));
		editboxSecondParam.setValueChangeListener(this);
		ret.add(editboxSecondParam);
				
		comboboxResultType = new StandartCombobox();
		comboboxResultType.setHeaderWidth(120);
		comboboxResultType.setHeader(RESULT_TYPE);
		comboboxResultType.setList(units, false);
		try{
			// Index 0 is selected first so that a missing property, which throws on the next line,
			// leaves "day" chosen.
			comboboxResultType.setSelectedIndex(0);
			comboboxResultType.setSelectedItem(getActionProperty(RESULT_TYPE).getPropertyValue());
		}
		catch(Exception ex){ comboboxResultType.setSelectedIndex(0);}
		comboboxResultType.setBounds(10, 125, 340, 30);
		ret.add(comboboxResultType);
		
		return ret;
	}
	
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName){

		if(pageObjectPropertyPopUp != null){						
			if(itemPropertyName.compareTo(FIRST_PARAM) == 0){				
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				// Each parameter's popup is offered the other parameter's stored value, matching
				// the pairing in onChange.
				ItemProperty assign = getActionProperty(SECOND_PARAM);		
				if(assign != null)				
					pageObjectPropertyPopUp.setListWithItemProperty(assign);
			}				
			else if(itemPropertyName.compareTo(SECOND_PARAM) == 0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				ItemProperty assign = getActionProperty(FIRST_PARAM);		
				if(assign != null)				
					pageObjectPropertyPopUp.setListWithItemProperty(assign);				
			}
			else if(itemPropertyName.compareTo(RESULT_TYPE) == 0){
				pageObjectPropertyPopUp.setAvailableList(true, false, false, false);
				pageObjectPropertyPopUp.setConstantList(units, RESULT_TYPE);
			}					
		}
	}
	
	public void saveProperties(){
		deleteAllProperties();
		
		editboxFirstParam.itemProperty.name = FIRST_PARAM;
		// The result type is wrapped in a new ItemProperty, while both editbox properties are
		// renamed in place; all three components must exist, so the panel has to be built first.
		ItemProperty operatorItemProperty = new ItemProperty((String)comboboxResultType.getSelectedItem());
		operatorItemProperty.name = RESULT_TYPE;		
		editboxSecondParam.itemProperty.name = SECOND_PARAM;		
		
		addActionProperty(editboxFirstParam.itemProperty);
		addActionProperty(editboxSecondParam.itemProperty);
		addActionProperty(operatorItemProperty);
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
			// A change in one parameter box refreshes the other's list from the changed
			// parameter's stored property.
			if(obj.equals(editboxFirstParam))
				editboxSecondParam.setListWithItemProperty(getActionProperty(FIRST_PARAM));
			else if(obj.equals(editboxSecondParam))
				editboxFirstParam.setListWithItemProperty(getActionProperty(SECOND_PARAM));
		}
	}
	public void onDoubleClicked(Object obj) {}
	//Value Change Listener
}
