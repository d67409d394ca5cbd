/*
 * Evaluates a configured binary arithmetic action. Two operand properties and an operator property
 * are read, with text that may use a comma as the decimal separator, then combined by
 * getArithmeticResult, rounded to two places and returned as text. getPropertyPanelItems builds
 * the editing widgets and keeps them in fields that saveProperties reads back, so saveProperties
 * needs getPropertyPanelItems to have run first. performForLog runs perform again and wraps the
 * expression and its result in an HTML span whose background depends on whether the result was
 * null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.ItemProperty;
import j2me.managers.StringManager;

import java.math.BigDecimal;
import java.util.Vector;

public class ArithmeticOperationAction extends Action
{
	/**
	 * The operator combobox and the operator popup's constant list both offer these choices, and
	 * getArithmeticResult matches the same symbols.
	 */
	public static String operators[] = new String[]{"+", "-", "/", "*", "%"};

	private static String FIRST_PARAMETER = "FirstParam";
	private static String SECOND_PARAMETER = "SecondParam";
	private static String OPERATOR = "Operator";
	
	private SpecialEditboxPanel editboxFirstParam;
	private StandartCombobox comboboxOperatorType;
	private SpecialEditboxPanel editboxSecondParam;
	
	public ArithmeticOperationAction(int id)
	{
		super(id,ARITHMETIC);
		category = CATEGORY_UTILITIES;
	}
	
	
	public String perform()
	{
		try
		{
			ItemProperty itemPropertyFirst = getActionProperty(FIRST_PARAMETER);
			ItemProperty itemPropertyOperator = getActionProperty(OPERATOR);
			ItemProperty itemPropertySecond = getActionProperty(SECOND_PARAMETER);

			// Operands default to 0 and the operator to empty, so a missing or unparseable
			// property still gives a result; an empty or unknown operator leaves the result at 0.
			double firstParam = 0;
			String operator = "";
			double secondParam = 0;

			if(itemPropertyFirst != null)
			{
				try
				{
					String tmp = itemPropertyFirst.getPropertyValue();
					// When both separators are present, the dot is treated as a thousands
					// separator: "1.234,56" becomes "1234,56" and then 1234.56, while "3,5" alone
					// becomes 3.5.
					if(tmp.contains(".") && tmp.contains(",")){
						tmp = tmp.replace(".", "");
					}
					tmp = tmp.replaceAll(",", ".");
					firstParam = Double.parseDouble(tmp);
				} catch (Exception e) {}
			}

			if(itemPropertyOperator != null)
				operator += itemPropertyOperator.getPropertyValue();

			if(itemPropertySecond != null)
			{
				try
				{
					String tmp = itemPropertySecond.getPropertyValue();
					if(tmp.contains(".") && tmp.contains(",")){
						tmp = tmp.replace(".", "");
					}
					tmp = tmp.replaceAll(",", ".");
					secondParam = Double.parseDouble(tmp);
				} catch (Exception e) {}
			}

			// When the inherited sourceValue is set, it replaces the first operand; a parse
			// failure here is not caught locally, so it ends in the outer catch and returns null.
			if(sourceValue != null){
				String tmp = sourceValue;
				if(tmp.contains(".") && tmp.contains(",")){
					tmp = tmp.replace(".", "");
				}
				tmp = tmp.replaceAll(",", ".");
				firstParam = Double.parseDouble(tmp);
			}
						
			double ret = getArithmeticResult(firstParam, operator, secondParam);
			// Integer.MIN_VALUE is getArithmeticResult's failure marker. Whole results print
			// without decimals (7.0 gives "7"); others print with two places (10 / 4 gives
			// "2.50").
			if (ret == Integer.MIN_VALUE){
				return null;
			} else if (ret == (int)ret){
				return String.valueOf((int)ret);
			} else {				
				return String.format("%.2f", ret);
			}
		} catch(Exception e) {}

		return null;
	}
	
	public String performForLog()
	{
		try
		{
			ItemProperty itemPropertyFirst = getActionProperty(FIRST_PARAMETER);
			ItemProperty itemPropertyOperator = getActionProperty(OPERATOR);
			ItemProperty itemPropertySecond = getActionProperty(SECOND_PARAMETER);

			String result = perform();

			// If any of the three properties is missing, this line throws and the outer catch
			// returns null.
			String ret = "" + itemPropertyFirst.getPropertyValue() + " " + itemPropertyOperator.getPropertyValue() + " " + itemPropertySecond.getPropertyValue() + " = " + result;
			if (result == null) {
				ret = "<span style=\"background-color:#bc545f;color:#ffffff\"> " + ret + " </span>";
			} else {
				ret = "<span style=\"background-color:#32450a;color:#ffffff\"> " + ret + " </span>";
			}
			
			return ret;
			
		} catch(Exception ex) {}
		
		return null;		
	}
	
	public double getArithmeticResult(double firstParam, String operator, double secondParam) {
		try {
			double result = 0;
			
			if(operator != null)
			{
				if(operator.compareTo("+") == 0)
					result = firstParam + secondParam;
				else if(operator.compareTo("-") == 0)
					result = firstParam - secondParam;
				else if(operator.compareTo("*") == 0)
					result = firstParam * secondParam;
				else if(operator.compareTo("/") == 0)
					result = firstParam / secondParam;
				else if(operator.compareTo("%") == 0)
					result = firstParam % secondParam;
			}
			
			// Dividing by zero gives Infinity or NaN, which BigDecimal cannot hold, so round
			// throws, the catch returns Integer.MIN_VALUE, and perform turns that into null.
			return round(result);
		} catch(Exception ex) {
			return Integer.MIN_VALUE;
		}
	}

	private double round(Double d) {
		// Half-even rounding to two places: 2.345 becomes 2.34 because 4 is even, and 2.355
		// becomes 2.36.
		BigDecimal bd = new BigDecimal(d.toString());
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
		d = bd.doubleValue();
		return d;
	}


	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		editboxFirstParam = new SpecialEditboxPanel("",true);
		editboxFirstParam.setHeader(StringManager.HEADER_FIRST_PARAM);
		editboxFirstParam.setAvailableList(true, true, true, true);
		editboxFirstParam.setActionProperty(getActionProperty(FIRST_PARAMETER));
		ret.add(editboxFirstParam);
		
		comboboxOperatorType = new StandartCombobox();
		comboboxOperatorType.setHeader(StringManager.HEADER_OPERATOR);
		comboboxOperatorType.setList(operators,false);
		// When no operator is stored yet, the lookup throws and the exception is ignored, so the
		// combobox keeps its default selection.
		try
		{
			comboboxOperatorType.setSelectedItem(getActionProperty(OPERATOR).getPropertyValue());
		}
		catch (Exception ex) {}
		ret.add(comboboxOperatorType);

		editboxSecondParam = new SpecialEditboxPanel("",true);
		editboxSecondParam.setHeader(StringManager.HEADER_SECOND_PARAM);
		editboxSecondParam.setAvailableList(true, true, true, true);
		editboxSecondParam.setActionProperty(getActionProperty(SECOND_PARAMETER));
		ret.add(editboxSecondParam);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName)
	{
		if(pageObjectPropertyPopUp != null)
		{
			if(itemPropertyName.compareTo(FIRST_PARAMETER) == 0)
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			else if(itemPropertyName.compareTo(SECOND_PARAMETER) == 0)
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			else if(itemPropertyName.compareTo(OPERATOR) == 0)
			{
				// The operator is limited to the constant list of symbols, while both operands get
				// the same options as their editboxes.
				pageObjectPropertyPopUp.setAvailableList(true, false, false, false);
				pageObjectPropertyPopUp.setConstantList(operators,"Operator");
			}
		}
	}

	public void saveProperties()
	{
		// Properties are rebuilt in a fixed order. The edit panels' own ItemProperty objects are
		// renamed and reused, while the operator gets a new one built from the combobox text.
		deleteAllProperties();
		editboxFirstParam.itemProperty.name = FIRST_PARAMETER;
		ItemProperty operatorItemProperty = new ItemProperty((String)comboboxOperatorType.getSelectedItem());
		operatorItemProperty.name = OPERATOR;
		editboxSecondParam.itemProperty.name = SECOND_PARAMETER;
		
		addActionProperty(editboxFirstParam.itemProperty);
		addActionProperty(operatorItemProperty);
		addActionProperty(editboxSecondParam.itemProperty);
	}

	public String toString()
	{
		String ret = type;
		if(ret.compareTo("") != 0)
			return ret;
		return super.toString();
	}
}
