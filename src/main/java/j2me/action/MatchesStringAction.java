/*
 * Tests a string against a regular expression and runs the ON_TRUE or ON_FALSE event depending on
 * the outcome. perform takes the subject from the Source property, or from the inherited
 * sourceValue when that is set, and the pattern from Expression. It then builds an HTML line
 * showing subject, pattern and result, and indents any text the event returned beneath it. The
 * editor methods build, configure and save the two edit boxes under the keys perform reads.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;

import java.util.Vector;

public class MatchesStringAction extends Action {
	private static String SOURCE = "Source";
	private static String EXPRESSION = "Expression";
	private SpecialEditboxPanel editboxsource;
	private SpecialEditboxPanel editboxExpression;

	public MatchesStringAction(int id) 
	{
		super(id, Action.MATCHESSTRING);
		category = Action.CATEGORY_STRING;
	}


	@Override
	public String perform() {
		try
	     {
			ItemProperty itemPropertySource = getActionProperty(SOURCE);
			ItemProperty itemPropertyExpression = getActionProperty(EXPRESSION);
			
			String mainString = "";
			// Expression is read without a null check; if the property is missing, the resulting
			// NullPointerException is caught below and perform returns null.
			String expression = itemPropertyExpression.getPropertyValue();
		 	
			if(itemPropertySource != null) 
			{
		 		mainString = itemPropertySource.getPropertyValue();
			}
		 	
			if (sourceValue != null) mainString = sourceValue;
			
			// String.matches requires the whole subject to match: "abc" matches "a.c" but not "b",
			// and an invalid pattern throws PatternSyntaxException, which the catch turns into
			// null.
			boolean result = mainString.matches(expression);
			
			String res = null;

			if(result)
			{
				res = performEvent(Event.ON_TRUE);
			}
			else
			{
				res = performEvent(Event.ON_FALSE);
			}
										
			String ret = mainString + " " + expression + " " + "<span style=\"background-color:#13417f;color:#ffffff\"> " + result + " </span>";

			// When the event produced text, the styled line ends in a break and that text follows
			// in an indented block; otherwise only the styled line is returned.
			if (res != null)
			{
				ret = "<span style=\"background-color:#32450a;color:#ffffff\"> " +  ret + " </span><br>";
				
				ret += "<div style=\"padding-left: 20px\">" + res + " </div>";
			}
			else ret = "<span style=\"background-color:#32450a;color:#ffffff\"> " +  ret + " </span>";
	     	return ret;
	     }catch(Exception ex){
	    	 
	     }
	   	return null;
	}



	@Override
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		
		editboxsource = new SpecialEditboxPanel("", true);
		editboxsource.setHeader(SOURCE);
		editboxsource.setAvailableList(true, true, true, true);
		editboxsource.setActionProperty(getActionProperty(SOURCE));
		
		ret.add(editboxsource);
		
		editboxExpression = new SpecialEditboxPanel("", true);
		editboxExpression.setHeader(EXPRESSION);
		editboxExpression.setAvailableList(true, true, true, true);
		editboxExpression.setActionProperty(getActionProperty(EXPRESSION));
		
		ret.add(editboxExpression);
				
		return ret;
	}



	@Override
	public void setPageObjectPropertyAvailableList(
			ValueEditPanel pageObjectPropertyPopUp,
			String itemPropertyName) {
		if(pageObjectPropertyPopUp != null){
			if(itemPropertyName.compareTo(SOURCE)==0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			
			else if(itemPropertyName.compareTo(EXPRESSION)==0){
				pageObjectPropertyPopUp.setAvailableList(true, true, true, true);
			}
			
		}
		
	}



	@Override
	public void saveProperties() {
		deleteAllProperties();
		editboxsource.itemProperty.name = SOURCE;
		editboxExpression.itemProperty.name = EXPRESSION;
		
		addActionProperty(editboxsource.itemProperty);
		addActionProperty(editboxExpression.itemProperty);
		
	}

	
	@Override
	public void initEvents() 
	{
		Event tmpEvent = new Event(Event.ON_TRUE);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_FALSE);
		events.add(tmpEvent);			
	}
	
	@Override
	public String toString() {
		String ret = type;
		if(ret.compareTo("") != 0 ) return ret;
	
		return super.toString();
	}


}
