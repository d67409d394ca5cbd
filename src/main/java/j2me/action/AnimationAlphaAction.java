/*
 * Fades a chosen item's alpha from one value to another, configured through five named edit boxes:
 * Source, Start Offset, Duration, From Alpha and To Alpha. getPropertyPanelItems builds the boxes
 * and keeps them in fields, and onChange refreshes a box's list from the stored property of the
 * same name. saveProperties renames each box's property and replaces the action's properties with
 * them, so the panel must be built before saving. perform reads the saved values back by name,
 * builds the animation and starts it on the Source item, forwarding its start and end callbacks as
 * this action's events.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.animation.AlphaAnimation;
import j2me.animation.Animation;
import j2me.items.ItemBase;
import j2me.listeners.ValueChangeListener;

import java.util.Vector;

public class AnimationAlphaAction extends Action  implements ValueChangeListener
{

	public static String[] operators = {"true", "false"};
	private static String SOURCE="Source";
	private static String DURATION="Duration";
	private static String STARTOFFSET="StartOffset";
	private static String FROMALPHA="FromAlpha";
	private static String TOALPHA="ToAlpha";
	
	private SpecialEditboxPanel editboxSource;
	private SpecialEditboxPanel editboxDuration;

	private SpecialEditboxPanel editboxStartOffset;
	private SpecialEditboxPanel editboxFromAlpha;
	private SpecialEditboxPanel editboxToAlpha;

	public AnimationAlphaAction(int id)
	{

		super(id, Action.ANIMATION_ALPHA);
		category = Action.CATEGORY_COMPONENT;
		
		isReturnable=false;
	}



	public void onDoubleClicked(Object obj)
	{

	}

	@Override
	public void initEvents()
	{
		// These are the two events that perform's animation listener fires through performEvent;
		// animation repeats are not forwarded.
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
					// Only Source is null-checked. If any of these four lookups returns null, the
					// following getPropertyValue throws, the catch below prints it, and no
					// animation starts.
					ItemProperty itemPropertyFromAlpha = getActionProperty(FROMALPHA);
					ItemProperty itemPropertyToAlpha = getActionProperty(TOALPHA);
					ItemProperty itemPropertyDuration = getActionProperty(DURATION);
					ItemProperty itemPropertyStartOffset = getActionProperty(STARTOFFSET);
					
					String fromAlpha = itemPropertyFromAlpha.getPropertyValue();
					String toAlpha = itemPropertyToAlpha.getPropertyValue();
					String durationVal = itemPropertyDuration.getPropertyValue();
					String startOffsetVal = itemPropertyStartOffset.getPropertyValue();
					
					// Alpha is entered as 0 to 100 and scaled to a fraction: a From Alpha that
					// resolves to 50 and a To Alpha that resolves to 100 give 0.5 and 1.0.
					AlphaAnimation alphaAnimation = new AlphaAnimation((float)MAIN.instance.getFlexValue(fromAlpha)/100f,(float)MAIN.instance.getFlexValue(toAlpha)/100f);
					alphaAnimation.setFillAfter(true);
					alphaAnimation.setAnimationListener(new Animation.AnimationListener()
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
					// Duration and offset are passed unscaled, in the milliseconds named by their
					// edit box headers.
					alphaAnimation.setDuration(MAIN.instance.getFlexValue(durationVal));
					alphaAnimation.setStartOffset(MAIN.instance.getFlexValue(startOffsetVal));
					
					itemBase.startAnimation(alphaAnimation);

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


		editboxFromAlpha = new SpecialEditboxPanel("",true);
		editboxFromAlpha.setHeader("From Alpha (0-100)");
		editboxFromAlpha.setAvailableList(true, true, true,true);
		editboxFromAlpha.setText("0");
		editboxFromAlpha.setActionProperty(getActionProperty(FROMALPHA));
		editboxFromAlpha.setValueChangeListener(this);
		ret.add(editboxFromAlpha);
		
		editboxToAlpha = new SpecialEditboxPanel("",true);
		editboxToAlpha.setHeader("To Alpha (0-100)");
		editboxToAlpha.setAvailableList(true, true, true,true);
		editboxToAlpha.setText("0");
		editboxToAlpha.setActionProperty(getActionProperty(TOALPHA));
		editboxToAlpha.setValueChangeListener(this);
		ret.add(editboxToAlpha);

		return ret;
	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp,String itemPropertyName)
	{
		if(pageObjectPropertyPopUp!=null)
		{
			// The popup offers the same choices as the matching edit box: Source gets the narrower
			// flags set in getPropertyPanelItems, and every other name gets the all-true set.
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
		// Existing properties are deleted first, so this method needs getPropertyPanelItems to
		// have run, since it dereferences every box field.
		this.deleteAllProperties();
		// The names set here are the keys that perform and onChange pass to getActionProperty, so
		// each must stay equal to its constant above.
		editboxSource.itemProperty.name = SOURCE;
		editboxDuration.itemProperty.name = DURATION;
		editboxStartOffset.itemProperty.name = STARTOFFSET;
		editboxFromAlpha.itemProperty.name = FROMALPHA;
		editboxToAlpha.itemProperty.name = TOALPHA;
		
		this.addActionProperty(editboxSource.itemProperty);
		this.addActionProperty(editboxDuration.itemProperty);
		this.addActionProperty(editboxStartOffset.itemProperty);
		this.addActionProperty(editboxFromAlpha.itemProperty);
		this.addActionProperty(editboxToAlpha.itemProperty);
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
			// obj is compared against each box field in turn, and null or an object matching none
			// of them changes nothing.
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
			else if(obj.equals(editboxFromAlpha))
			{
				editboxFromAlpha.setListWithItemProperty(getActionProperty(FROMALPHA));
			}
			else if(obj.equals(editboxToAlpha))
			{
				editboxToAlpha.setListWithItemProperty(getActionProperty(TOALPHA));
			}
		}
		
	}



}
