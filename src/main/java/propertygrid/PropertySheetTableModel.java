package propertygrid;

/**
 * The property sheet's model. Only its name is used: PropertyField logs reflection errors under it.
 */
public class PropertySheetTableModel {
}
