package propertygrid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public field of an item or a CssItem as an editable property. ItemPropertiesPanel and
 * StylePreviewPanel find these fields by reflection, so the annotation is kept at run time.
 * PropertyField reads the elements: Category groups the panels, Name (or Description when Name is
 * empty) is the key isShowProperty checks, Type picks the editor panel and Params lists the
 * choices of a combobox.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Property {

	CategoryType Category();

	String Description();

	String Name() default "";

	PropertyType Type() default PropertyType.nothing;

	String[] Params() default {};

	public enum CategoryType {
		Common, Custom, Icon
	}

	/**
	 * nothing leaves the choice of editor to the field's own class (see
	 * PropertyField.getCurrentClass).
	 */
	public enum PropertyType {
		nothing, property, combobox, nonEditable, alignment, css, resource, dateTime, dataSource, itemproperty, frame, percentpixel
	}
}
