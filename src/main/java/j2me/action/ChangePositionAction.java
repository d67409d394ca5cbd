/*
 * Moves a page item by giving its left, top, right and bottom edges custom relations taken from
 * the "Left", "Top", "Right" and "Bottom" properties, with the item itself chosen by "Source".
 * getPropertyPanelItems builds one editbox per key plus an animation combobox with delay and
 * duration boxes; saveProperties reads those same widgets back, so it relies on the panel having
 * been built first. The action also declares events, registering start and finish events in
 * initEvents.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.items.ItemBase;

import java.util.Vector;

public class ChangePositionAction extends Action{
	/**
	 * Choices offered by the Animation Enable combobox; the selected string is stored as is.
	 */
	public static String[] operators = new String[]{"true", "false"};
	
	private static String SOURCE = "Source";
	private static String LEFT = "Left";
	private static String TOP = "Top";
	private static String RIGHT = "Right";
	private static String BOTTOM = "Bottom";
	
	private static String ANIMATION_ENABLE = "Animation Enable";
	private static String DELAY = "Animation Delay";
	private static String DURATION = "Animation Duration";
    
    private SpecialEditboxPanel editboxSource;
    private SpecialEditboxPanel editboxLeft;
    private SpecialEditboxPanel editboxTop;
    private SpecialEditboxPanel editboxRight;
    private SpecialEditboxPanel editboxBottom;
    
    private StandartCombobox comboboxAnimation_Enable;
    private SpecialEditboxPanel editboxDelay;
    private SpecialEditboxPanel editboxDuration;

	public ChangePositionAction(int id) {
		super(id, CHANGE_POSITION);
		category = CATEGORY_COMPONENT;
		// Flags that this action has events; initEvents adds them.
		hasEvent = true;
	}
	public String perform() {
		try{
			ItemProperty itemProperty = this.getActionProperty(SOURCE);
			// A missing Source property, or a Source that resolves to no item, ends the call with
			// null before any edge is touched.
			if(itemProperty == null)
				return null;
			ItemBase itemSource = itemProperty.getItem();
			if(itemSource == null){
				return null;
			}
			ItemProperty itemPropertyLeft = this.getActionProperty(LEFT);
			ItemProperty itemPropertyTop = this.getActionProperty(TOP);
			ItemProperty itemPropertyRight = this.getActionProperty(RIGHT);
			ItemProperty itemPropertyBottom = this.getActionProperty(BOTTOM);
			
			// All four edge properties must exist: a missing one throws here, the catch below
			// swallows it, and no edge is changed.
			String leftValue = itemPropertyLeft.getPropertyValue();
			String topValue = itemPropertyTop.getPropertyValue();
			String rightValue = itemPropertyRight.getPropertyValue();
			String bottomValue = itemPropertyBottom.getPropertyValue();
			
			// Null or empty values skip that edge and leave its current relation; e.g. Left "10"
			// with the rest empty changes only the left edge.
			if(leftValue != null && leftValue.compareTo("") != 0)itemSource.setLeftRelation(ItemBase.CUSTOM, null, leftValue, 0, "");
			if(topValue != null && topValue.compareTo("") != 0)itemSource.setTopRelation(ItemBase.CUSTOM, null, topValue, 0, "");
			if(rightValue != null && rightValue.compareTo("") != 0)itemSource.setRightRelation(ItemBase.CUSTOM, null, rightValue, 0, "");
			if(bottomValue != null && bottomValue.compareTo("") != 0)itemSource.setBottomRelation(ItemBase.CUSTOM, null, bottomValue, 0, "");
			
			// The page is reloaded once, after all four edges are set, rather than after each one.
			itemSource.page.reloadPositionWithPagePosition();
	    	
		}catch(Exception ex){}
		// Any failure is ignored silently and, like success, yields null.
		return null;
	}
	
    public Vector getPropertyPanelItems(){
        Vector ret = new Vector();
        
        editboxSource = new SpecialEditboxPanel("", true);
        editboxSource.setHeader(SOURCE);
        // The Source box enables only the two middle list options, unlike the edge boxes, which
        // enable all four.
        editboxSource.setAvailableList(false, true, true, false);
        editboxSource.setActionProperty(this.getActionProperty(SOURCE));
        ret.add(editboxSource);
        
        editboxLeft = new SpecialEditboxPanel("", true);
        editboxLeft.setHeader(LEFT);
        editboxLeft.setAvailableList(true, true, true, true);
        editboxLeft.setActionProperty(this.getActionProperty(LEFT));
        ret.add(editboxLeft);
        
        editboxTop = new SpecialEditboxPanel("", true);
        editboxTop.setHeader(TOP);
        editboxTop.setAvailableList(true, true, true, true);
        editboxTop.setActionProperty(this.getActionProperty(TOP));
        ret.add(editboxTop);
        
        editboxRight = new SpecialEditboxPanel("", true);
        editboxRight.setHeader(RIGHT);
        editboxRight.setAvailableList(true, true, true, true);
        editboxRight.setActionProperty(this.getActionProperty(RIGHT));
        ret.add(editboxRight);
        
        
        editboxBottom = new SpecialEditboxPanel("", true);
        editboxBottom.setHeader(BOTTOM);
        editboxBottom.setAvailableList(true, true, true, true);
        editboxBottom.setActionProperty(this.getActionProperty(BOTTOM));
        ret.add(editboxBottom);
        
        

        comboboxAnimation_Enable = new StandartCombobox();
        comboboxAnimation_Enable.setHeaderWidth(120);
        comboboxAnimation_Enable.setHeader(ANIMATION_ENABLE);
        comboboxAnimation_Enable.setList(operators, false);
        // If reading the stored Animation Enable value throws, the combobox falls back to "false".
        try{
            comboboxAnimation_Enable.setSelectedItem(this.getActionProperty(ANIMATION_ENABLE).getPropertyValue());
        }catch(Exception ex){
            comboboxAnimation_Enable.setSelectedItem("false");
        }
        comboboxAnimation_Enable.setBounds(10, 245, 340, 30);
        
        ret.add(comboboxAnimation_Enable);
        
        editboxDelay = new SpecialEditboxPanel("", true);
        editboxDelay.setHeader(DELAY);
        editboxDelay.setAvailableList(true, true, true, true);
        editboxDelay.setActionProperty(this.getActionProperty(DELAY));
        ret.add(editboxDelay);

        editboxDuration = new SpecialEditboxPanel("", true);
        editboxDuration.setHeader(DURATION);
        editboxDuration.setAvailableList(true, true, true, true);
        editboxDuration.setActionProperty(this.getActionProperty(DURATION));
        ret.add(editboxDuration);
        
		return ret;
	}

	/**
	 * Empty, so no list settings are applied to the popup for any property of this action.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName){
    }
	
	public void saveProperties(){
        this.deleteAllProperties();
        
        // The combobox has no ItemProperty of its own, so its selection is wrapped in a new one
        // and stored first.
        ItemProperty operatorItemProperty = new ItemProperty((String) comboboxAnimation_Enable.getSelectedItem());
        operatorItemProperty.name = ANIMATION_ENABLE;
        this.addActionProperty(operatorItemProperty);
        
        // Each panel property is renamed to its key before being stored, because perform looks
        // properties up by name.
        editboxSource.itemProperty.name = SOURCE;
        editboxLeft.itemProperty.name = LEFT;
        editboxTop.itemProperty.name = TOP;
        editboxRight.itemProperty.name = RIGHT;
        editboxBottom.itemProperty.name = BOTTOM;    
        editboxDelay.itemProperty.name = DELAY;
        editboxDuration.itemProperty.name = DURATION;
        
        this.addActionProperty(editboxSource.itemProperty);
        this.addActionProperty(editboxLeft.itemProperty);
        this.addActionProperty(editboxRight.itemProperty);
        this.addActionProperty(editboxTop.itemProperty);
        this.addActionProperty(editboxBottom.itemProperty);
        this.addActionProperty(editboxDelay.itemProperty);
        this.addActionProperty(editboxDuration.itemProperty);
    }
    
    /**
     * Registers one ON_START and one ON_FINISH event on this action's event list.
     */
    public void initEvents(){
        Event tmpEvent = new Event(Event.ON_START);
        this.events.add(tmpEvent);
        
        tmpEvent = new Event(Event.ON_FINISH);
        this.events.add(tmpEvent);
    }

}
