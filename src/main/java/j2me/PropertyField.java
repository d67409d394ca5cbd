/*
 * Adapts one reflected field of an object, marked with the Property annotation, for a property
 * sheet. The annotation supplies the label, description, category, parameters and editor type.
 * getValue and setValue read and write the field on the held object by reflection. getCurrentClass
 * turns the annotation's editor type into the class the sheet uses to pick an editor, falling back
 * to the field's declared type.
 */
package j2me;

import def.CustomPanels.AlignmentPanel;
import def.CustomPanels.PercentPixelPanel;

import j2me.datasource.DataSource;
import j2me.datasource.WebService;
import j2me.items.DateTime;
import j2me.items.Page;

import java.lang.reflect.Field;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import propertygrid.Property;
import propertygrid.PropertySheetTableModel;

public class PropertyField {

    Object currentItem;
    Field field;
    boolean editable = true;

    /**
     * Fields without the annotation are rejected here, so every other method can read the
     * annotation without a null check. The object itself is not checked.
     */
    public PropertyField(Object obj, Field field) {
        currentItem = obj;
        if (field.getAnnotation(Property.class) == null) {
            throw new IllegalArgumentException("This field have no property annotation");
        }
        this.field = field;
    }

    public String getDescription() {
        Property property = field.getAnnotation(Property.class);
        return property.Description();
    }

    public String getName() {
        Property property = field.getAnnotation(Property.class);
        // An empty Name falls back to the description, so an annotation needs only a Description
        // to get a label.
        if (property.Name().compareTo("") == 0) {
            return property.Description();
        }
        return property.Name();
    }

    public String getCategory() {
        Property property = field.getAnnotation(Property.class);
        return property.Category().toString();
    }

    public String[] getParams() {
        Property property = field.getAnnotation(Property.class);
        return property.Params();
    }

    public Property.PropertyType getPropertyType() {
        Property property = field.getAnnotation(Property.class);
        return property.Type();
    }

    /**
     * A null field or null value shows as empty. If reflection fails, the failure is logged and
     * the description is shown instead.
     */
    @Override
    public String toString() {
        if (field == null) {
            return "";
        }
        try {
            if (field.get(currentItem) == null) {
                return "";
            }
            return field.get(currentItem).toString();

        } catch (IllegalArgumentException ex) {
            Logger.getLogger(PropertySheetTableModel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(PropertySheetTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return getDescription();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The value must suit the field's type; reflection rejects a mismatch, such as a String for an
     * int field, with IllegalArgumentException.
     */
    public void setValue(Object value) throws IllegalAccessException {
        field.set(currentItem, value);
    }

    /**
     * Reflection failures are rethrown as IllegalArgumentException naming the field's description,
     * so callers need not catch checked exceptions.
     */
    public Object getValue() {


        try {
            return field.get(currentItem);
        } catch (IllegalArgumentException ex) {
            throw new IllegalArgumentException("The field " + getDescription() + " is not public", ex);
        } catch (IllegalAccessException ex) {
            throw new IllegalArgumentException("The field " + getDescription() + " is not public", ex);
        }

    }

    /**
     * The returned class selects an editor rather than describing the field. For example, combobox
     * maps to List, property to WebService, frame to Page and nonEditable to null. Types without a
     * mapping fall back to the field's declared type.
     */
    public Class getCurrentClass() {
        Class ret = field.getType();

        Property.PropertyType propertyType = getPropertyType();
        if (propertyType.equals(Property.PropertyType.combobox)) {
            return List.class;
        }
        if (propertyType.equals(Property.PropertyType.nonEditable)) {
            return null;
        }
        if (propertyType.equals(Property.PropertyType.alignment)) {
            return AlignmentPanel.class;
        }
        if (propertyType.equals(Property.PropertyType.css)) {
            return CssItem.class;
        }
        if (propertyType.equals(Property.PropertyType.resource)) {
            return Resource.class;
        }
        if (propertyType.equals(Property.PropertyType.property)) {
            return WebService.class;
        }
        if (propertyType.equals(Property.PropertyType.dateTime)) {
            return DateTime.class;
        }
        if (propertyType.equals(Property.PropertyType.dataSource)) {
            return DataSource.class;
        }
        if (propertyType.equals(Property.PropertyType.itemproperty)) {
            return ItemProperty.class;
        }
        if (propertyType.equals(Property.PropertyType.frame)) {
            return Page.class;
        }
        if (propertyType.equals(Property.PropertyType.percentpixel)) {
            return PercentPixelPanel.class;
        }
        return ret;
    }
}
