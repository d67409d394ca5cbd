package def.CustomItems.datepicker;

import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Month calendar popup. Picking a day closes it and notifies the observer with a Calendar set to
 * that day; closing it any other way picks nothing.
 */
public class DatePicker extends Observable {

    private Component parent;
    private Calendar selected = Calendar.getInstance();
    private Calendar shown = Calendar.getInstance();
    private JDialog dialog;
    private JLabel lblMonth;
    private JPanel dayPanel;

    /**
     * start(x, y) places the popup relative to parent, or on the screen when parent is null.
     */
    public DatePicker(Component parent, Observer observer) {
        this.parent = parent;
        if (observer != null) {
            addObserver(observer);
        }
    }

    /**
     * Reads a day-first date such as "5/3/2020", "05.03.2020" or "5-3-2020". Anything else gives
     * null.
     */
    public Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
            format.setLenient(false);
            return format.parse(text.trim().replace('.', '/').replace('-', '/'));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A null date selects today. The popup opens on the month of the selected date.
     */
    public void setSelectedDate(Date date) {
        selected = Calendar.getInstance();
        if (date != null) {
            selected.setTime(date);
        }
        shown = (Calendar) selected.clone();
    }

    /**
     * Opens the popup just below the component.
     */
    public void start(Component c) {
        if (c != null && c.isShowing()) {
            Point p = c.getLocationOnScreen();
            open(SwingUtilities.getWindowAncestor(c), p.x, p.y + c.getHeight());
        } else {
            open(null, 0, 0);
        }
    }

    public void start(int x, int y) {
        Point p = new Point(x, y);
        if (parent != null && parent.isShowing()) {
            SwingUtilities.convertPointToScreen(p, parent);
            open(SwingUtilities.getWindowAncestor(parent), p.x, p.y);
        } else {
            open(null, p.x, p.y);
        }
    }

    private void open(java.awt.Window owner, int x, int y) {
        dialog = new JDialog(owner);
        dialog.setUndecorated(true);
        // A click outside the popup closes it.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowDeactivated(WindowEvent e) {
                dialog.dispose();
            }
        });

        JPanel content = new JPanel(new BorderLayout());
        content.setBackground(StringManager.COLOR_DIALOG_BG);
        content.setBorder(BorderFactory.createLineBorder(StringManager.COLOR_LIST_LINE));

        JPanel header = new JPanel(new BorderLayout());
        header.setOpaque(false);
        header.add(initButton("<", -1), BorderLayout.WEST);
        lblMonth = new JLabel("", SwingConstants.CENTER);
        lblMonth.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
        lblMonth.setFont(getFont(Font.BOLD));
        header.add(lblMonth, BorderLayout.CENTER);
        header.add(initButton(">", 1), BorderLayout.EAST);
        content.add(header, BorderLayout.NORTH);

        dayPanel = new JPanel(new GridLayout(0, 7));
        dayPanel.setOpaque(false);
        content.add(dayPanel, BorderLayout.CENTER);

        dialog.setContentPane(content);
        refreshDays();
        dialog.pack();
        dialog.setLocation(x, y);
        dialog.setVisible(true);
    }

    /**
     * The arrow buttons move the shown month by step without changing the selection.
     */
    private JButton initButton(String text, final int step) {
        JButton btn = new JButton(text);
        btn.setFont(getFont(Font.BOLD));
        btn.setFocusable(false);
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                shown.add(Calendar.MONTH, step);
                refreshDays();
            }
        });
        return btn;
    }

    private Font getFont(int style) {
        return new Font(StringManager.FONT_LATO_TR_REGULAR, style, UtilityManager.getInstance().getFlexFont(15));
    }

    /**
     * One row of weekday names, then the days of the shown month, the first one under its weekday.
     */
    private void refreshDays() {
        lblMonth.setText(new SimpleDateFormat("MMMM yyyy").format(shown.getTime()));
        dayPanel.removeAll();

        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDay = shown.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            JLabel lbl = new JLabel(weekdays[(firstDay - 1 + i) % 7 + 1], SwingConstants.CENTER);
            lbl.setForeground(StringManager.COLOR_PROPERTY_HEADER);
            lbl.setFont(getFont(Font.PLAIN));
            dayPanel.add(lbl);
        }

        Calendar day = (Calendar) shown.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Empty cells before the 1st, e.g. 2 when weeks start on Monday and the 1st is a Wednesday.
        int blanks = (day.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            dayPanel.add(new JLabel());
        }

        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            final int dayOfMonth = i;
            JButton btn = new JButton(String.valueOf(i));
            btn.setFont(getFont(Font.PLAIN));
            btn.setFocusable(false);
            if (day.get(Calendar.YEAR) == selected.get(Calendar.YEAR) && day.get(Calendar.MONTH) == selected.get(Calendar.MONTH)
                    && i == selected.get(Calendar.DAY_OF_MONTH)) {
                btn.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
            }
            btn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    selectDay(dayOfMonth);
                }
            });
            dayPanel.add(btn);
        }

        dayPanel.revalidate();
        dayPanel.repaint();
        if (dialog != null && dialog.isVisible()) {
            dialog.pack();
        }
    }

    private void selectDay(int dayOfMonth) {
        selected = (Calendar) shown.clone();
        selected.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dialog.dispose();
        setChanged();
        notifyObservers(selected);
    }
}
