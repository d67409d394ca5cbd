/*
 * Repeats the actions bound to ON_LOOP while MAIN.instance.getConditionResult holds for two
 * configured values and an operator. These are stored as the FirstParam, Operator and SecondParam
 * properties. getPropertyPanelItems creates the editor fields that saveProperties reads back, so
 * it must run first.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.util.Vector;

public class LoopAction extends Action {
	/**
	 * The chosen text is passed unchanged to getConditionResult, and the popup offers the same
	 * list.
	 */
	public static String[] operators = { "==", "<", "<=", ">", ">=", "!=" };
	private static String FIRST_PARAMETER = "FirstParam";
	private static String SECOND_PARAMETER = "SecondParam";
	private static String OPERATOR = "Operator";

	private SpecialEditboxPanel editboxFirstParam;
	private StandartCombobox comboboxOperatorType;
	private SpecialEditboxPanel editboxSecondParam;

	public LoopAction(int id) {
		super(id, LOOP);
		category = CATEGORY_CONTROL;
		hasEvent = false;
	}

	public String perform() {

		try {
			long time = UtilityManager.getDate();
			ItemProperty itemPropertyFirst = getActionProperty(FIRST_PARAMETER);
			ItemProperty itemPropertyOperator = getActionProperty(OPERATOR);
			ItemProperty itemPropertySecond = getActionProperty(SECOND_PARAMETER);

			// A missing property leaves an empty string, and appending a null value to "" gives
			// the text "null".
			String firstParam = "";
			String operator = "";
			String secondParam = "";

			if (itemPropertyFirst != null) {
				firstParam += itemPropertyFirst.getPropertyValue();
			}

			if (itemPropertyOperator != null) {
				operator += itemPropertyOperator.getPropertyValue();
			}
			if (itemPropertySecond != null) {
				secondParam += itemPropertySecond.getPropertyValue();
			}
			// Both parameters are re-read after every pass, so loop actions that change the values
			// they refer to can end the loop; the operator is read only once. If the condition
			// never becomes false, perform does not return.
			while (MAIN.instance.getConditionResult(firstParam, operator,
					secondParam)) {
				performEvent(Event.ON_LOOP);

				if(itemPropertyFirst != null)
					firstParam = itemPropertyFirst.getPropertyValue();
				
				if(itemPropertySecond != null)
					secondParam = itemPropertySecond.getPropertyValue();
			}

			// Elapsed time is the difference of two UtilityManager.getDate readings taken around
			// the loop.
			System.out.println("Loop Time : "
					+ (UtilityManager.getDate() - time));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();

		editboxFirstParam = new SpecialEditboxPanel("", true);
		editboxFirstParam.setHeader(StringManager.HEADER_FIRST_PARAM);
		editboxFirstParam.setAvailableList(true, true, true, true);

		editboxFirstParam.setActionProperty(getActionProperty(FIRST_PARAMETER));

		ret.add(editboxFirstParam);

		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeaderWidth(120);
		comboboxOperatorType.setHeader(StringManager.HEADER_OPERATOR);
		comboboxOperatorType.setList(operators, false);

		// A missing Operator property throws here, and the combobox keeps its default selection.
		try {
			comboboxOperatorType.setSelectedItem(getActionProperty(OPERATOR)
					.getPropertyValue());
		} catch (Exception e) {

		}

		ret.add(comboboxOperatorType);

		editboxSecondParam = new SpecialEditboxPanel("", true);

		editboxSecondParam.setHeader(StringManager.HEADER_SECOND_PARAM);
		editboxSecondParam.setAvailableList(true, true, true, true);
		editboxSecondParam.setActionProperty(getActionProperty(SECOND_PARAMETER));

		ret.add(editboxSecondParam);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(
			ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		if (pageObjectPropertyPopUp != null) {
			if (itemPropertyName.compareTo(FIRST_PARAMETER) == 0) {
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}

			else if (itemPropertyName.compareTo(SECOND_PARAMETER) == 0) {
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}

			else if (itemPropertyName.compareTo(OPERATOR) == 0) {
				// For Operator the popup shows only the constant operator list.
				pageObjectPropertyPopUp
						.setAvailableList(true, false, false, false);
				pageObjectPropertyPopUp.setConstantList(operators, "Operator");
			}
		}
	}

	public void saveProperties() {
		// The editors' properties are renamed, then added in the order first, operator, second.
		deleteAllProperties();
		editboxFirstParam.itemProperty.name = FIRST_PARAMETER;

		ItemProperty operatorItemProperty = new ItemProperty(
				(String) comboboxOperatorType.getSelectedItem());
		operatorItemProperty.name = OPERATOR;

		editboxSecondParam.itemProperty.name = SECOND_PARAMETER;

		addActionProperty(editboxFirstParam.itemProperty);
		addActionProperty(operatorItemProperty);
		addActionProperty(editboxSecondParam.itemProperty);

	}

	public String toString() {

		String ret = type;

		if (ret.compareTo("") != 0)
			return ret;
		return super.toString();
	}

	public void initEvents() {
		Event tmpEvent = new Event(Event.ON_LOOP);
		events.add(tmpEvent);

	}

}
