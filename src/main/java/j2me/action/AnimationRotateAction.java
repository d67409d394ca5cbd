/*
 * Rotates a chosen item between two angles about a pivot point, configured through seven named
 * edit boxes: Source, Start Offset, Duration, From Degree, To Degree, PivotX and PivotY.
 * getPropertyPanelItems builds the boxes and keeps them in fields, and onChange refreshes a box's
 * list from the stored property of the same name. saveProperties renames each box's property and
 * replaces the action's properties with them, so the panel must be built before saving. perform
 * reads the saved values back by name, builds the rotation and starts it on the Source item,
 * reporting its start and end as this action's events; it always returns null.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.animation.Animation;
import j2me.animation.RotateAnimation;
import j2me.items.ItemBase;
import j2me.listeners.ValueChangeListener;

import java.util.Vector;

public class AnimationRotateAction extends Action  implements ValueChangeListener
{

	public static String[] operators = {"true", "false"};
	private static String SOURCE="Source";
	private static String DURATION="Duration";
	private static String STARTOFFSET="StartOffset";
	private static String FROMDEGREE="FromDegree";
	private static String PIVOTX="PivotX";
	private static String TODEGREE="ToDegree";
	private static String PIVOTY="PivotY";
	
	
	
	private SpecialEditboxPanel editboxSource;
	private SpecialEditboxPanel editboxDuration;

	private SpecialEditboxPanel editboxStartOffset;
	private SpecialEditboxPanel editboxFromDegree;
	private SpecialEditboxPanel editboxPivotX;
	private SpecialEditboxPanel editboxToDegree;
	private SpecialEditboxPanel editboxPivotY;

	public AnimationRotateAction(int id)
	{

		super(id, Action.ANIMATION_ROTATE);
		category = Action.CATEGORY_COMPONENT;
		
		isReturnable=false;
	}



	public void onDoubleClicked(Object obj)
	{

	}

	@Override
	public void initEvents()
	{
		// perform's listener fires these two events through performEvent, and animation repeats
		// raise nothing.
		Event tmpEvent = new Event(Event.ON_ANIMATION_START);
		events.add(tmpEvent);
 		tmpEvent = new Event(Event.ON_ANIMATION_END);
		events.add(tmpEvent);


	}

	@Override
	public String perform()
	{
		try
		{
			ItemProperty itemProperty = getActionProperty(SOURCE);
			if(itemProperty!=null)
			{
				ItemBase itemBase = itemProperty.getItem();
				if(itemBase!=null)
				{
					// Only Source is checked for null. If any of these six lookups returns null,
					// getPropertyValue throws, the catch prints it, and the item is not animated.
					ItemProperty itemPropertyFromDegree = getActionProperty(FROMDEGREE);
					ItemProperty itemPropertyPivotX = getActionProperty(PIVOTX);
					ItemProperty itemPropertyToDegree = getActionProperty(TODEGREE);
					ItemProperty itemPropertyPivotY = getActionProperty(PIVOTY);
					ItemProperty itemPropertyDuration = getActionProperty(DURATION);
					ItemProperty itemPropertyStartOffset = getActionProperty(STARTOFFSET);
					
					String fromDegree = itemPropertyFromDegree.getPropertyValue();
					String pivotX = itemPropertyPivotX.getPropertyValue();
					String toDegree = itemPropertyToDegree.getPropertyValue();
					String pivotY = itemPropertyPivotY.getPropertyValue();
					String durationVal = itemPropertyDuration.getPropertyValue();
					String startOffsetVal = itemPropertyStartOffset.getPropertyValue();
					
					
					// Unlike the alpha action, angles are passed without scaling. The constructor
					// takes from, to, pivot X and pivot Y in that order, which differs from the
					// order in which the values are read above.
					RotateAnimation rotateAnimation = new RotateAnimation(MAIN.instance.getFlexValue(fromDegree),MAIN.instance.getFlexValue(toDegree),MAIN.instance.getFlexValue(pivotX),MAIN.instance.getFlexValue(pivotY));
					rotateAnimation.setFillAfter(true);
					rotateAnimation.setAnimationListener(new Animation.AnimationListener()
					{
						public void onAnimationEnd(Animation arg0)
						{
							performEvent(Event.ON_ANIMATION_END);
						}
	
						public void onAnimationRepeat(Animation arg0)
						{
	
						}
	
						public void onAnimationStart(Animation arg0)
						{
							performEvent(Event.ON_ANIMATION_START);
						}
					});
					// Duration and start offset are passed as resolved, in the milliseconds named
					// by their box headers.
					rotateAnimation.setDuration(MAIN.instance.getFlexValue(durationVal));
					rotateAnimation.setStartOffset(MAIN.instance.getFlexValue(startOffsetVal));
					itemBase.startAnimation(rotateAnimation);
				}
						
			}
				
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public Vector getPropertyPanelItems()
	{
		Vector ret = new Vector();

		editboxSource = new SpecialEditboxPanel("",true);
		editboxSource.setHeader(SOURCE);
		editboxSource.setAvailableList(false, true, true,false);
		editboxSource.setActionProperty(getActionProperty(SOURCE));
		editboxSource.setValueChangeListener(this);
		ret.add(editboxSource);

		editboxStartOffset = new SpecialEditboxPanel("",true);
		editboxStartOffset.setHeader("Start Offset (ms)");
		editboxStartOffset.setAvailableList(true, true, true,true);
		editboxStartOffset.setText("0");
		editboxStartOffset.setActionProperty(getActionProperty(STARTOFFSET));
		editboxStartOffset.setValueChangeListener(this);
		ret.add(editboxStartOffset);
		
		editboxDuration = new SpecialEditboxPanel("",true);
		editboxDuration.setHeader("Duration (ms)");
		editboxDuration.setAvailableList(true, true, true,true);
		editboxDuration.setText("0");
		editboxDuration.setActionProperty(getActionProperty(DURATION));
		editboxDuration.setValueChangeListener(this);
		ret.add(editboxDuration);


		editboxFromDegree = new SpecialEditboxPanel("",true);
		editboxFromDegree.setHeader("From Degree (0-360)");
		editboxFromDegree.setAvailableList(true, true, true,true);
		editboxFromDegree.setText("0");
		editboxFromDegree.setActionProperty(getActionProperty(FROMDEGREE));
		editboxFromDegree.setValueChangeListener(this);
		ret.add(editboxFromDegree);
		
		editboxToDegree = new SpecialEditboxPanel("",true);
		editboxToDegree.setHeader("To Degree (0-360)");
		editboxToDegree.setAvailableList(true, true, true,true);
		editboxToDegree.setText("0");
		editboxToDegree.setActionProperty(getActionProperty(TODEGREE));
		editboxToDegree.setValueChangeListener(this);
		ret.add(editboxToDegree);
		
		editboxPivotX = new SpecialEditboxPanel("",true);
		editboxPivotX.setHeader(PIVOTX);
		editboxPivotX.setAvailableList(true, true, true,true);
		// Both pivot boxes start with the text 0%w rather than 0, and perform resolves that text
		// through getFlexValue like every other value.
		editboxPivotX.setText("0%w");
		editboxPivotX.setActionProperty(getActionProperty(PIVOTX));
		editboxPivotX.setValueChangeListener(this);
		ret.add(editboxPivotX);
		
		editboxPivotY = new SpecialEditboxPanel("",true);
		editboxPivotY.setHeader(PIVOTY);
		editboxPivotY.setAvailableList(true, true, true,true);
		editboxPivotY.setText("0%w");
		editboxPivotY.setActionProperty(getActionProperty(PIVOTY));
		editboxPivotY.setValueChangeListener(this);
		ret.add(editboxPivotY);
		

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName)
	{
		if(pageObjectPropertyPopUp!=null)
		{
			// The popup mirrors the matching edit box: Source gets the narrower flags used in
			// getPropertyPanelItems, and every other property gets the all-true set.
			if(itemPropertyName.compareTo(SOURCE)==0)
			{
				pageObjectPropertyPopUp.setAvailableList(false, true, true,false);
			}
			else
			{
				pageObjectPropertyPopUp.setAvailableList(true, true, true,true);
			}
		}
	}

	@Override
	public void saveProperties()
	{
		// Deleting first leaves the saved set as these seven box properties. This method needs
		// getPropertyPanelItems to have run, since it dereferences every box field.
		this.deleteAllProperties();
		// These names are the keys that perform and onChange look up, so each must match its
		// constant.
		editboxSource.itemProperty.name = SOURCE;
		editboxDuration.itemProperty.name = DURATION;
		editboxStartOffset.itemProperty.name = STARTOFFSET;
		editboxFromDegree.itemProperty.name = FROMDEGREE;
		editboxPivotX.itemProperty.name = PIVOTX;
		editboxToDegree.itemProperty.name = TODEGREE;
		editboxPivotY.itemProperty.name = PIVOTY;
		
		this.addActionProperty(editboxSource.itemProperty);
		this.addActionProperty(editboxDuration.itemProperty);
		this.addActionProperty(editboxStartOffset.itemProperty);
		this.addActionProperty(editboxFromDegree.itemProperty);
		// To Degree is added before PivotX here, unlike the field order; perform and onChange
		// fetch each property by name rather than by position.
		this.addActionProperty(editboxToDegree.itemProperty);
		this.addActionProperty(editboxPivotX.itemProperty);
		this.addActionProperty(editboxPivotY.itemProperty);
	}

	@Override
	public String toString()
	{
		String ret =  type;
		if(ret.compareTo("")!=0)
		{
			return ret;
		}
		else
			return super.toString();
	}

	public void onChange(Object obj)
	{
		if(obj!=null)
		{
			// Each branch reloads the changed box's list from the saved property with its own
			// name, and null or an unknown object changes nothing.
			if(obj.equals(editboxSource))
			{
				editboxSource.setListWithItemProperty(getActionProperty(SOURCE));
			}
			else if(obj.equals(editboxDuration))
			{
				editboxDuration.setListWithItemProperty(getActionProperty(DURATION));
			}
			else if(obj.equals(editboxStartOffset))
			{
				editboxStartOffset.setListWithItemProperty(getActionProperty(STARTOFFSET));
			}
			else if(obj.equals(editboxFromDegree))
			{
				editboxFromDegree.setListWithItemProperty(getActionProperty(FROMDEGREE));
			}
			else if(obj.equals(editboxPivotX))
			{
				editboxPivotX.setListWithItemProperty(getActionProperty(PIVOTX));
			}
			else if(obj.equals(editboxToDegree))
			{
				editboxToDegree.setListWithItemProperty(getActionProperty(TODEGREE));
			}
			else if(obj.equals(editboxPivotY))
			{
				editboxPivotY.setListWithItemProperty(getActionProperty(PIVOTY));
			}
		}
	}

	



}
