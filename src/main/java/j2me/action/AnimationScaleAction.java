/*
 * Configures, stores and runs a scale animation on a chosen item. The editor calls
 * getPropertyPanelItems to build seven edit boxes bound to the action's stored properties.
 * onChange reloads a box from its stored property, and saveProperties replaces all stored
 * properties with the boxes' properties, renamed to their keys. At run time perform reads the
 * Source item and six string values and converts each through MAIN.instance.getFlexValue. It then
 * starts a ScaleAnimation on the item, whose start and end callbacks fire the two events
 * registered by initEvents. saveProperties reads the edit box fields, so getPropertyPanelItems
 * must have run first.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.animation.Animation;
import j2me.animation.ScaleAnimation;
import j2me.items.ItemBase;
import j2me.listeners.ValueChangeListener;

import java.util.Vector;

public class AnimationScaleAction extends Action implements ValueChangeListener {

	public static String operators[] = { "true", "false" };

	/**
	 * These keys both store the properties (saveProperties) and look them up (perform, onChange),
	 * so a key must match in all three places.
	 */
	private static String SOURCE = "Source";

	private static String DURATION = "Duration";

	private static String STARTOFFSET = "StartOffset";

	private static String FROMXSCALE = "FromXScale";

	private static String FROMYSCALE = "FromYScale";

	private static String TOXSCALE = "ToXScale";

	private static String TOYSCALE = "ToYScale";

	private SpecialEditboxPanel editboxSource;

	private SpecialEditboxPanel editboxDuration;

	private SpecialEditboxPanel editboxStartOffset;

	private SpecialEditboxPanel editboxFromXScale;

	private SpecialEditboxPanel editboxFromYScale;

	private SpecialEditboxPanel editboxToXScale;

	private SpecialEditboxPanel editboxToYScale;

	private long startTime;

	public final static int RUN_TIME = 2000;

	/**
	 * Places the action in the component category and marks it as not returnable; perform's null
	 * result fits that flag.
	 */
	public AnimationScaleAction(int id) {
		super(id, ANIMATION_SCALE);
		category = CATEGORY_COMPONENT;
		this.isReturnable = false;
	}

	/**
	 * Returns null on every path. If the Source property or its item is missing, it does nothing
	 * and reports nothing.
	 */
	public String perform() {
		try
		{
			ItemProperty ip;
			ip = this.getActionProperty(SOURCE);
			if (ip != null)
			{
				ItemBase sourceObj = ip.getItem();
				if (sourceObj != null)
				{
					ItemProperty ippropFromXScale = this.getActionProperty(FROMXSCALE);
					ItemProperty ippropFromYScale = this.getActionProperty(FROMYSCALE);
					ItemProperty ippropToXScale = this.getActionProperty(TOXSCALE);
					ItemProperty ippropToYScale = this.getActionProperty(TOYSCALE);
					ItemProperty ippropDuration = this.getActionProperty(DURATION);
					ItemProperty ippropStartOffset = this.getActionProperty(STARTOFFSET);


					// If any of these six properties is absent, this call throws and the catch
					// below reports it, so no animation starts.
					String fromXScale = ippropFromXScale.getPropertyValue();
					String fromYScale = ippropFromYScale.getPropertyValue();
					String toXScale = ippropToXScale.getPropertyValue();
					String toYScale = ippropToYScale.getPropertyValue();
					String duration = ippropDuration.getPropertyValue();
					String startOffset = ippropStartOffset.getPropertyValue();

					// The arguments go as the X pair then the Y pair, not in the order the values
					// were read above. The last two arguments are fixed at 0.
					ScaleAnimation animation = new ScaleAnimation(MAIN.instance.getFlexValue(fromXScale),
							MAIN.instance.getFlexValue(toXScale),
							MAIN.instance.getFlexValue(fromYScale), 
							MAIN.instance.getFlexValue(toYScale),
							0, 0);
					animation.setFillAfter(true);

					// Bridges the animation's callbacks to this action's events: start fires
					// ON_ANIMATION_START, end fires ON_ANIMATION_END, and repeat is ignored. These
					// are the events added in initEvents.
					animation.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation a) {
							performEvent(Event.ON_ANIMATION_START);
						}

						public void onAnimationRepeat(Animation a) {
						}

						public void onAnimationEnd(Animation a) {
							performEvent(Event.ON_ANIMATION_END);
						}
					});

					// Duration and start offset also go through getFlexValue, so they accept the
					// same kinds of value as the scale fields; the editor labels them in
					// milliseconds.
					animation.setDuration(MAIN.instance.getFlexValue(duration));
					animation.setStartOffset(MAIN.instance.getFlexValue(startOffset));

					// Comes last so that the listener, duration and offset are all set before the
					// item receives the animation.
					sourceObj.startAnimation(animation);

				}
			}
		}
		catch( Exception e)
		{
			// Failures from an absent property or a value getFlexValue cannot handle end up here.
			// They are only printed, and perform still returns null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a new set of edit boxes on every call and keeps them in the fields, which
	 * saveProperties and onChange then read. The Vector order is source, start offset, duration,
	 * from X, to X, from Y, to Y.
	 */
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		// Source gets a narrower list than the value boxes (false, true, true, false);
		// setPageObjectPropertyAvailableList applies the same flags by name.
		editboxSource.setAvailableList(false, true, true, false);

		editboxSource.setActionProperty(this.getActionProperty(SOURCE));
		editboxSource.setValueChangeListener(this);
		ret.add(editboxSource);

		editboxStartOffset = new SpecialEditboxPanel("", true);
		editboxStartOffset.setHeader("Start Offset (ms)");
		editboxStartOffset.setAvailableList(true, true, true, true);
		editboxStartOffset.setActionProperty(this.getActionProperty(STARTOFFSET));
		// Default text for the box, set after the stored property is bound.
		editboxStartOffset.setText("0");
		editboxStartOffset.setValueChangeListener(this);
		ret.add(editboxStartOffset);

		editboxDuration = new SpecialEditboxPanel("", true);
		editboxDuration.setHeader("Duration (ms)");
		editboxDuration.setAvailableList(true, true, true, true);
		editboxDuration.setActionProperty(this.getActionProperty(DURATION));
		editboxDuration.setText("0");
		editboxDuration.setValueChangeListener(this);
		ret.add(editboxDuration);

		editboxFromXScale = new SpecialEditboxPanel("", true);
		editboxFromXScale.setHeader("From X Delta");
		editboxFromXScale.setAvailableList(true, true, true, true);
		editboxFromXScale.setActionProperty(this.getActionProperty(FROMXSCALE));
		// Scale fields default to "0%w", a string left for getFlexValue to convert at run time.
		editboxFromXScale.setText("0%w");
		editboxFromXScale.setValueChangeListener(this);
		ret.add(editboxFromXScale);

		editboxToXScale = new SpecialEditboxPanel("", true);
		editboxToXScale.setHeader("To X Delta");
		editboxToXScale.setAvailableList(true, true, true, true);
		editboxToXScale.setActionProperty(this.getActionProperty(TOXSCALE));
		editboxToXScale.setText("0%w");
		editboxToXScale.setValueChangeListener(this);
		ret.add(editboxToXScale);

		editboxFromYScale = new SpecialEditboxPanel("", true);
		editboxFromYScale.setHeader("From Y Delta");
		editboxFromYScale.setAvailableList(true, true, true, true);
		editboxFromYScale.setActionProperty(this.getActionProperty(FROMYSCALE));
		editboxFromYScale.setText("0%w");
		editboxFromYScale.setValueChangeListener(this);
		ret.add(editboxFromYScale);

		editboxToYScale = new SpecialEditboxPanel("", true);
		editboxToYScale.setHeader("To Y Delta");
		editboxToYScale.setAvailableList(true, true, true, true);
		editboxToYScale.setActionProperty(this.getActionProperty(TOYSCALE));
		editboxToYScale.setText("0%w");
		editboxToYScale.setValueChangeListener(this);
		ret.add(editboxToYScale);

		return ret;
	}

	/**
	 * Chooses list flags by property name: Source gets the narrow set, and any other name gets the
	 * full set. A null popup is ignored, but a null name throws.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel PageObjectPropertyPopUp, String itemPropertyName) {
		if (PageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(SOURCE) == 0) PageObjectPropertyPopUp.setAvailableList(false, true, true, false);
			else PageObjectPropertyPopUp.setAvailableList(true, true, true, true);
		}
	}

	/**
	 * Clearing first keeps repeated saves from adding duplicate properties. Renaming each box's
	 * property to its key lets perform and onChange find it by that key.
	 */
	public void saveProperties() {
		this.deleteAllProperties();
		editboxSource.itemProperty.name = SOURCE;
		editboxStartOffset.itemProperty.name = STARTOFFSET;
		editboxDuration.itemProperty.name = DURATION;
		editboxFromXScale.itemProperty.name = FROMXSCALE;
		editboxToXScale.itemProperty.name = TOXSCALE;
		editboxFromYScale.itemProperty.name = FROMYSCALE;
		editboxToYScale.itemProperty.name = TOYSCALE;

		this.addActionProperty(editboxSource.itemProperty);
		this.addActionProperty(editboxStartOffset.itemProperty);
		this.addActionProperty(editboxDuration.itemProperty);
		this.addActionProperty(editboxFromXScale.itemProperty);
		this.addActionProperty(editboxToXScale.itemProperty);
		this.addActionProperty(editboxFromYScale.itemProperty);
		this.addActionProperty(editboxToYScale.itemProperty);
	}

	/**
	 * Uses the action's type string as its label, falling back to the superclass text when the
	 * type is empty.
	 */
	public String toString() {
		String ret = type;

		if (ret.compareTo("") != 0) return ret;

		return super.toString();
	}

	/**
	 * Finds which box changed and reloads it from the stored property under its key. A null object
	 * or any other object is ignored.
	 */
	public void onChange(Object obj) {
		if (obj != null) {
			if (obj.equals(editboxSource)) editboxSource.setListWithItemProperty(this.getActionProperty(SOURCE));
			else if (obj.equals(editboxDuration)) editboxDuration.setListWithItemProperty(this.getActionProperty(DURATION));
			else if (obj.equals(editboxStartOffset)) editboxStartOffset.setListWithItemProperty(this.getActionProperty(STARTOFFSET));
			else if (obj.equals(editboxFromXScale)) editboxFromXScale.setListWithItemProperty(this.getActionProperty(FROMXSCALE));
			else if (obj.equals(editboxFromYScale)) editboxFromYScale.setListWithItemProperty(this.getActionProperty(FROMYSCALE));
			else if (obj.equals(editboxToXScale)) editboxToXScale.setListWithItemProperty(this.getActionProperty(TOXSCALE));
			else if (obj.equals(editboxToYScale)) editboxToYScale.setListWithItemProperty(this.getActionProperty(TOYSCALE));
		}
	}
	
	/**
	 * Registers the two events that the listener built in perform fires; without them those events
	 * have nothing to attach to.
	 */
	public void initEvents()
	{
		Event tmpEvent;
		tmpEvent=new Event(Event.ON_ANIMATION_START);
		events.add(tmpEvent);
		
		tmpEvent=new Event(Event.ON_ANIMATION_END);
		events.add(tmpEvent);
	}
	
	/**
	 * Double-clicks need no handling here.
	 */
	public void onDoubleClicked(Object obj) {
		
	}
}
