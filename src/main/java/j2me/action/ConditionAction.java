/*
 * Compares two values with a chosen operator, then fires the ON_TRUE or ON_FALSE event and returns
 * an HTML log line. getPropertyPanelItems builds two edit boxes and an operator combobox.
 * saveProperties names their values FirstParam, Operator and SecondParam and stores them in that
 * order, so the panels must exist before saving. While editing, each edit box reports changes
 * through onChange, which feeds the other box with this side's stored property.
 * setPageObjectPropertyAvailableList does the same for popups.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;

import java.awt.Color;
import java.util.Vector;

public class ConditionAction extends Action implements ValueChangeListener{
	private static String FIRST_PARAMETER = "FirstParam";
	private static String SECOND_PARAMETER = "SecondParam";
	private static String OPERATOR = "Operator";
	
	/**
	 * These are the choices shown in the combobox and in the operator popup; the comparison itself
	 * is done by MAIN.getConditionResult.
	 */
	public static String[] operators = new String[]{"==", "<", "<=", ">", ">=", "!="};
	
	private SpecialEditboxPanel editboxFirstParam;
	private StandartCombobox comboboxOperatorType;
	private SpecialEditboxPanel editboxSecondParam;
	
	public ConditionAction(int id){
		super(id, CONDITION);
		category = CATEGORY_CONTROL;
	}

	public String perform() {
		try{
			ItemProperty itemPropertyFirst = getActionProperty(FIRST_PARAMETER);
			ItemProperty itemPropertyOperator = getActionProperty(OPERATOR);
			ItemProperty itemPropertySecond = getActionProperty(SECOND_PARAMETER);
			
			// Missing properties leave the matching string empty rather than null, so
			// getConditionResult gets three non-null strings.
			String firstParam = "";
			String operator = "";
			String secondParam = "";
			
			if (itemPropertyFirst != null){
				firstParam += itemPropertyFirst.getPropertyValue();
			}
			if (itemPropertyOperator != null){
				operator += itemPropertyOperator.getPropertyValue();
			}
			if (itemPropertySecond != null){
				secondParam += itemPropertySecond.getPropertyValue();
			}
			
			boolean result = MAIN.instance.getConditionResult(firstParam, operator, secondParam);
			// res holds the log of whatever the fired event ran. When it is null the event
			// produced none, and the log line then has no nested block.
			String res = null;
			if (result){
				res = performEvent(Event.ON_TRUE);
			}
			else{
				res = performEvent(Event.ON_FALSE);
			}
			
			// Builds an HTML log line. "<" is escaped so "<" and "<=" cannot open a tag; for
			// example, "3 &lt;= 5" is followed by a span holding true or false.
			String ret = "" + firstParam + " " + operator.replaceAll("<", "&lt;") + " " + secondParam + " " + "<span style=\"background-color:#13417f;color:#ffffff\"> " + result + " </span>";
			if (res != null){
				ret = "<span style=\"background-color:#32450a;color:#ffffff\"> " + ret + " </span><br>";					
				// The event's own log is indented under the condition line.
				ret += "<div style=\"padding-left: 20px\">" + res + " </div>";
			}
			else{
				ret = "<span style=\"background-color:#32450a;color:#ffffff\"> " + ret + " </span>";	
			}
			
			return ret;

		}
		catch(Exception e){
			// Any exception, including one from the fired event, gives null.
			return null;
		}
	}

	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		editboxFirstParam = new SpecialEditboxPanel("", true);
		editboxFirstParam.setHeader(StringManager.HEADER_FIRST_PARAM);
		editboxFirstParam.setAvailableList(true, true, true, true);
		editboxFirstParam.setActionProperty(getActionProperty(FIRST_PARAMETER));
		editboxFirstParam.setValueChangeListener(this);
		ret.add(editboxFirstParam);
		
		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(120);
		comboboxOperatorType.setHeader(StringManager.HEADER_OPERATOR);
		comboboxOperatorType.setList(operators, false);
		try{
			// Index 0 ("==") is selected first and kept unless the saved operator replaces it.
			// With no Operator property, getActionProperty gives null, the call throws, and the
			// catch selects index 0 again.
			comboboxOperatorType.setSelectedIndex(0);
			comboboxOperatorType.setSelectedItem(getActionProperty(OPERATOR).getPropertyValue());
		}
		catch(Exception ex){
			comboboxOperatorType.setSelectedIndex(0);
		}
		ret.add(comboboxOperatorType);
		
		editboxSecondParam = new SpecialEditboxPanel("", true);
		editboxSecondParam.setHeader(StringManager.HEADER_SECOND_PARAM);
		editboxSecondParam.setAvailableList(true, true, true, true);
		editboxSecondParam.setActionProperty(getActionProperty(SECOND_PARAMETER));
		editboxSecondParam.setValueChangeListener(this);
		ret.add(editboxSecondParam);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null){
			// The popup for one parameter is fed the other parameter's property, mirroring
			// onChange.
			if (itemPropertyName.compareTo(FIRST_PARAMETER) == 0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				ItemProperty assign = getActionProperty(SECOND_PARAMETER);
				if (assign != null){
					pageObjectPropertyPopUp.setListWithItemProperty(assign);
				}
			}
			else if (itemPropertyName.compareTo(SECOND_PARAMETER) == 0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
				ItemProperty assign = getActionProperty(FIRST_PARAMETER);
				if (assign != null){
					pageObjectPropertyPopUp.setListWithItemProperty(assign);
				}
			}
			else if (itemPropertyName.compareTo(OPERATOR) == 0){
				// Operator popups get the operators array as their constant list.
				pageObjectPropertyPopUp.setAvailableList(true, false, false, false);
				pageObjectPropertyPopUp.setConstantList(operators, "Operator");
			}
		}
	}

	public void saveProperties() {
		deleteAllProperties();
		editboxFirstParam.itemProperty.name = FIRST_PARAMETER;
		// The operator is not held by an edit box, so a new ItemProperty is built from the
		// combobox text.
		ItemProperty operatorItemProperty = new ItemProperty((String)comboboxOperatorType.getSelectedItem());
		operatorItemProperty.name = OPERATOR;
		editboxSecondParam.itemProperty.name = SECOND_PARAMETER;

		addActionProperty(editboxFirstParam.itemProperty);
		addActionProperty(operatorItemProperty);
		addActionProperty(editboxSecondParam.itemProperty);
	}
	
	@Override
	public String toString() {
		String ret = this.type;
		if (ret.compareTo("") != 0){
			return ret;
		}
		
		return super.toString();
	}
	
	@Override
	public void initEvents() {
		Event tmpEvent = new Event(Event.ON_TRUE);
		this.events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_FALSE);
		this.events.add(tmpEvent);
	}

	/**
	 * Called by either edit box after a change. The other box is reloaded with the FirstParam or
	 * SecondParam property currently stored in the action, not the text just typed.
	 */
	public void onChange(Object obj) {
		if (obj != null){
			if (obj.equals(editboxFirstParam)){
				editboxSecondParam.setListWithItemProperty(getActionProperty(FIRST_PARAMETER));
			}
			else if (obj.equals(editboxSecondParam)){
				editboxFirstParam.setListWithItemProperty(getActionProperty(SECOND_PARAMETER));
			}
		}
	}

	public void onDoubleClicked(Object obj) {
	}
	
	@Override
	public Color getTreeBgColor() {
		// Marks the condition red in the tree if any of its properties is red, so a bad parameter
		// shows on the condition itself.
		if (actionProperties != null){
			for(int i=0; i<actionProperties.size(); i++){
				ItemProperty tmpItem = (ItemProperty) actionProperties.elementAt(i);
				if (tmpItem != null && tmpItem.getTreeBgColor().equals(Color.RED)){
					return Color.RED;
				}
			}
		}
		return super.getTreeBgColor();
	}
}
