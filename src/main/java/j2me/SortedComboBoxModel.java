package j2me;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model whose entries are sorted by their text with SortCaseInSensitive (case-blind,
 * Turkish collation). The list given is copied before sorting, so a caller's own Vector (e.g.
 * ScreenManager's allPages) keeps its order. The first entry of the list given starts selected,
 * since callers go on with that entry (ValuePropertyPanel lists the items of list.elementAt(0)).
 */
public class SortedComboBoxModel extends DefaultComboBoxModel {

	public SortedComboBoxModel(Vector items) {
		super(sort(new Vector(items)));
		if (!items.isEmpty())
			setSelectedItem(items.firstElement());
	}

	public SortedComboBoxModel(Object[] items) {
		this(new Vector(Arrays.asList(items)));
	}

	private static Vector sort(Vector items) {
		Collections.sort(items, new SortCaseInSensitive());
		return items;
	}
}
