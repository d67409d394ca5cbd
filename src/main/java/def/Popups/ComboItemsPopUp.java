/*
 * Shows a ComboBox's items as a scrollable single-selection list and writes a click back to that
 * box. setCombobox must run before the popup is used: it rebuilds the list model, records which
 * combo index each row stands for, and preselects the combo's focused item. The renderer draws
 * every row through one shared label, and it also owns the mouse listener that, on a left release
 * over the selected row, calls setSelectedItem on the active combo with the mapped index and hides
 * the popup.
 */
package def.Popups;

import def.CustomItems.CustomScrollPane;
import def.CustomPanels.BasePanel;

import j2me.items.ComboBox;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.ListItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class ComboItemsPopUp extends BasePanel {
	private CustomScrollPane scrollPane;
	private JList list;
	private ComboBox activeCombobox;
	/**
	 * isLoad is false while setCombobox rebuilds the list, so a release during the rebuild cannot
	 * commit a row.
	 */
	private boolean isLoad = false;
	private int[] comboIndexes = new int[0];

	public ComboItemsPopUp() {
		super("/data/combo/combo_zemin.png");
		PANEL_WIDTH = 200;
		PANEL_HEIGHT = 400;

		list = new JList();
		list.setOpaque(false);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		scrollPane = new CustomScrollPane(list);
		add(scrollPane);
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only y goes through UtilityManager.getFlexWith before reaching the panel, while the
		// scroll pane fills the whole panel from its own origin.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
		if (scrollPane != null) {
			scrollPane.setBounds(0, 0, w, h);
		}
	}

	public void setCombobox(ComboBox cmb) {

		isLoad = false;
		activeCombobox = cmb;
		list.removeAll();
		DefaultListModel listModel = new DefaultListModel();
		list.setModel(listModel);

		// The renderer is installed only once per popup, which also keeps its constructor from
		// adding a second mouse listener to the list.
		if (!(list.getCellRenderer() instanceof CustomListRenderer)) {
			list.setCellRenderer(new CustomListRenderer());
		}

		// Null entries are skipped. comboIndexes maps each list index back to its combo index.
		comboIndexes = new int[cmb.items.size()];
		// Example: items [A, null, B] with focused index 2 give the rows A, B, comboIndexes {0, 2,
		// 0} and focusedRow 1; if the focused index points at a null entry or at no item,
		// focusedRow stays -1.
		int focusedRow = -1;
		for (int i = 0; i < cmb.items.size(); i++) {

			ListItem listItem = (ListItem) cmb.items.elementAt(i);
			if (listItem != null) {
				if (i == cmb.getFocusedIndex()) {
					focusedRow = listModel.getSize();
				}
				comboIndexes[listModel.getSize()] = i;
				listModel.addElement(listItem.Text);
			}
		}

		list.setSelectedIndex(focusedRow);

		list.ensureIndexIsVisible(focusedRow);
		isLoad = true;
	}

	public void closePopup() {
		setVisible(false);
	}

	public class CustomListRenderer extends DefaultListCellRenderer {

		private CustomLabel renderer;

		public CustomListRenderer() {
			renderer = new CustomLabel();
			list.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(final MouseEvent e) {

					// Each release runs on the event thread, which checks the click and commits the
					// selection.
					Runnable runner = new Runnable() {
						public void run() {
							if (SwingUtilities.isLeftMouseButton(e)) {
								int index = list.locationToIndex(e.getPoint());
								// Only a release on a row that is already selected commits, since
								// the press that started the click selects that row first.
								if (index != -1 && list.isSelectedIndex(index)) {
									if (isLoad && activeCombobox != null) {
										activeCombobox.setSelectedItem(comboIndexes[index],
												true);
										closePopup();
									}
								}
							}
						}
					};
					runner.run();
				}
			});
		}

		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// One label is reconfigured and returned for every cell, so its state must be set here
			// before each cell is painted.
			renderer.setSelected(isSelected);
			renderer.setData((String) value);
			renderer.setIndex(index);
			return renderer;
		}
	}

	private static class CustomLabel extends JLabel {

		private static final Color selectionColor = new Color(0x1e2d37);
		private boolean selected;
		private int index;

		public CustomLabel() {
			setOpaque(false);
			setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, 0, UtilityManager
					.getInstance().getFlexFont(18)));
			setForeground(StringManager.COLOR_PROPERTY_HEADER);
			setBorder(BorderFactory.createEmptyBorder(0, UtilityManager
					.getInstance().getFlexWith(15), 0, UtilityManager
					.getInstance().getFlexWith(15)));
		}

		private void setSelected(boolean selected) {
			this.selected = selected;
		}

		private void setData(String data) {
			setText(data);
		}

		private void setIndex(int index) {
			this.index = index;
		}

		protected void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			// Because the label is not opaque, super.paintComponent draws only the text, on top of
			// the selection fill and the one-pixel bottom divider drawn here.
			if (selected) {
				g2d.setPaint(selectionColor);
				g2d.fillRect(0, 0, getWidth(), getHeight());
			}
			g2d.setPaint(StringManager.COLOR_LIST_LINE);
			g2d.fillRect(0, getHeight() - 1, getWidth(), 1);

			super.paintComponent(g);
		}

		public Dimension getPreferredSize() {
			Dimension ps = super.getPreferredSize();
			// Row height is fixed at getFlexWith(60) whatever the text; only the width follows the
			// text.
			ps.height = UtilityManager.getInstance().getFlexWith(60);
			return ps;
		}
	}
}
