/*
 * Configures, stores and runs a translate animation on a chosen item, using the same
 * seven-property layout as the scale action. getPropertyPanelItems creates the edit boxes and
 * binds each one to the stored property for its key. onChange refreshes a box from that property,
 * and saveProperties renames the boxes' properties to their keys and replaces the action's
 * property list with them. perform converts the stored strings with MAIN.instance.getFlexValue,
 * builds a TranslateAnimation that keeps its final position, and starts it on the Source item.
 * Start and end callbacks fire the events from initEvents, and saveProperties relies on
 * getPropertyPanelItems having filled the edit box fields.
 */
package j2me.action;

import def.CustomItems.SpecialEditboxPanel;
import def.CustomPanels.ValueEditPanel;

import j2me.Action;
import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.animation.Animation;
import j2me.animation.TranslateAnimation;
import j2me.items.ItemBase;
import j2me.listeners.ValueChangeListener;

import java.util.Vector;

public class AnimationTranslateAction extends Action implements ValueChangeListener {

	public static String operators[] = { "true", "false" };

	/**
	 * Keys for the stored properties. The X/Y values are stored under the FromXScale-style keys
	 * even though they feed a translation.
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
	 * Component category, and not returnable; perform always returns null.
	 */
	public AnimationTranslateAction(int id) {
		super(id, ANIMATION_TRANSLATE);
		category = CATEGORY_COMPONENT;
		this.isReturnable = false;
	}

	/**
	 * Does nothing when the Source property is absent or names no item; every other failure is
	 * caught and printed.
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
					// below reports it, so nothing is animated.
					String fromXScale = ippropFromXScale.getPropertyValue();
					String fromYScale = ippropFromYScale.getPropertyValue();
					String toXScale = ippropToXScale.getPropertyValue();
					String toYScale = ippropToYScale.getPropertyValue();
					String duration = ippropDuration.getPropertyValue();
					String startOffset = ippropStartOffset.getPropertyValue();

					// The constructor takes four values, the X pair and then the Y pair; this
					// differs from the order in which they were read.
					TranslateAnimation animation = new TranslateAnimation(MAIN.instance.getFlexValue(fromXScale),
							MAIN.instance.getFlexValue(toXScale),
							MAIN.instance.getFlexValue(fromYScale), 
							MAIN.instance.getFlexValue(toYScale));
					animation.setFillAfter(true);

					// Forwards the animation's start and end to the action's events; repeats
					// trigger nothing.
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

					// Duration and offset are converted the same way as the deltas before being
					// applied.
					animation.setDuration(MAIN.instance.getFlexValue(duration));
					animation.setStartOffset(MAIN.instance.getFlexValue(startOffset));

					// Starting last ensures the listener, duration and offset are already set on
					// the animation.
					sourceObj.startAnimation(animation);

				}
			}
		}
		catch( Exception e)
		{
			// Covers missing properties and conversion failures alike; the result is still null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Recreates every box on each call and overwrites the fields, so later saves and change events
	 * use the newest boxes.
	 */
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		editboxSource = new SpecialEditboxPanel("", true);
		editboxSource.setHeader(SOURCE);
		// Source uses the narrow flag set, the same one setPageObjectPropertyAvailableList picks
		// for the Source name.
		editboxSource.setAvailableList(false, true, true, false);

		editboxSource.setActionProperty(this.getActionProperty(SOURCE));
		editboxSource.setValueChangeListener(this);
		ret.add(editboxSource);

		editboxStartOffset = new SpecialEditboxPanel("", true);
		editboxStartOffset.setHeader("Start Offset (ms)");
		editboxStartOffset.setAvailableList(true, true, true, true);
		// Default text is set before the stored property is bound.
		editboxStartOffset.setText("0");
		editboxStartOffset.setActionProperty(this.getActionProperty(STARTOFFSET));
		editboxStartOffset.setValueChangeListener(this);
		ret.add(editboxStartOffset);

		editboxDuration = new SpecialEditboxPanel("", true);
		editboxDuration.setHeader("Duration (ms)");
		editboxDuration.setAvailableList(true, true, true, true);
		editboxDuration.setText("0");
		editboxDuration.setActionProperty(this.getActionProperty(DURATION));
		editboxDuration.setValueChangeListener(this);
		ret.add(editboxDuration);

		editboxFromXScale = new SpecialEditboxPanel("", true);
		editboxFromXScale.setHeader("From X Delta");
		editboxFromXScale.setAvailableList(true, true, true, true);
		// Delta fields default to "0%w", left for getFlexValue to convert.
		editboxFromXScale.setText("0%w");
		editboxFromXScale.setActionProperty(this.getActionProperty(FROMXSCALE));
		editboxFromXScale.setValueChangeListener(this);
		ret.add(editboxFromXScale);

		editboxToXScale = new SpecialEditboxPanel("", true);
		editboxToXScale.setHeader("To X Delta");
		editboxToXScale.setAvailableList(true, true, true, true);
		editboxToXScale.setText("0%w");
		editboxToXScale.setActionProperty(this.getActionProperty(TOXSCALE));
		editboxToXScale.setValueChangeListener(this);
		ret.add(editboxToXScale);

		editboxFromYScale = new SpecialEditboxPanel("", true);
		editboxFromYScale.setHeader("From Y Delta");
		editboxFromYScale.setAvailableList(true, true, true, true);
		editboxFromYScale.setText("0%w");
		editboxFromYScale.setActionProperty(this.getActionProperty(FROMYSCALE));
		editboxFromYScale.setValueChangeListener(this);
		ret.add(editboxFromYScale);

		editboxToYScale = new SpecialEditboxPanel("", true);
		editboxToYScale.setHeader("To Y Delta");
		editboxToYScale.setAvailableList(true, true, true, true);
		editboxToYScale.setText("0%w");
		editboxToYScale.setActionProperty(this.getActionProperty(TOYSCALE));
		editboxToYScale.setValueChangeListener(this);
		ret.add(editboxToYScale);

		return ret;
	}

	/**
	 * Source gets the narrow flag set and every other property name the full one. A null popup
	 * does nothing, and a null name throws.
	 */
	public void setPageObjectPropertyAvailableList(ValueEditPanel PageObjectPropertyPopUp, String itemPropertyName) {
		if (PageObjectPropertyPopUp != null)
		{
			if (itemPropertyName.compareTo(SOURCE) == 0) PageObjectPropertyPopUp.setAvailableList(false, true, true, false);
			else PageObjectPropertyPopUp.setAvailableList(true, true, true, true);
		}
	}

	/**
	 * Deleting first prevents duplicates across saves. The boxes must exist, or the first
	 * dereference throws.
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
	 * Shows the type string, or the superclass text if the type is empty.
	 */
	public String toString() {
		String ret = type;

		if (ret.compareTo("") != 0) return ret;

		return super.toString();
	}

	/**
	 * Reloads only the box that matches obj; a null or unmatched object changes nothing.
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
	 * Adds the start and end events fired from perform's listener.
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
	 * No double-click behaviour.
	 */
	public void onDoubleClicked(Object obj) {
		
	}
}
