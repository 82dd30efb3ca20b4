/*
 * Shows a month grid of day buttons under month and year selectors, with a time spinner below, and
 * all of them edit one shared Calendar. A change of month or year resets the day to the first. A
 * click on a day sets that day, and a double click also notifies the apply listeners. refresh
 * writes the Calendar back into the controls, and getTime joins the Calendar's date with the
 * spinner's time of day.
 */
package com.fr.design.gui2.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A month calendar with a time field: pick the month and year, click a day; a double click on a
 * day applies the date (the apply listeners hear it).
 */
public class DateTimePane extends JPanel {
	private Calendar calendar = Calendar.getInstance();
	/**
	 * getMonths returns thirteen names, the last one for calendars with a thirteenth month. The
	 * constructor removes index 12 so that combo indices match the Calendar.MONTH values 0 to 11.
	 */
	private JComboBox monthComboBox = new JComboBox(new DateFormatSymbols().getMonths());
	private JSpinner yearSpinner = new JSpinner(new SpinnerNumberModel(2000, 1, 9999, 1));
	private JSpinner timeSpinner = new JSpinner(new SpinnerDateModel());
	/**
	 * Six weeks of seven days is enough for any month, whatever weekday it starts on. The grid
	 * adds one header row of weekday names above them.
	 */
	private JButton[] dayButtons = new JButton[42];
	private List applyListeners = new ArrayList();
	/**
	 * Set while refresh writes into the month box and year spinner, so that their listeners do not
	 * take those writes as user choices and reset the day to 1.
	 */
	private boolean refreshing = false;

	public DateTimePane() {
		this.setLayout(new BorderLayout(0, 4));
		monthComboBox.removeItemAt(12);
		yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "0"));
		JPanel northPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 0));
		northPane.add(monthComboBox);
		northPane.add(yearSpinner);
		this.add(northPane, BorderLayout.NORTH);

		JPanel dayPane = new JPanel(new GridLayout(7, 7, 1, 1));
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
			dayPane.add(new JLabel(weekdays[i], SwingConstants.CENTER));
		}
		for (int i = 0; i < dayButtons.length; i++) {
			final JButton button = new JButton();
			button.setMargin(new java.awt.Insets(1, 1, 1, 1));
			button.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (button.getText().length() == 0) {
						return;
					}
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(button.getText()));
					refresh();
					// The first click of a double click has already set the day. The second click,
					// with a count of 2, fires "apply" with this pane as the source.
					if (e.getClickCount() >= 2) {
						ActionEvent evt = new ActionEvent(DateTimePane.this, ActionEvent.ACTION_PERFORMED, "apply");
						for (int j = 0; j < applyListeners.size(); j++) {
							((ActionListener) applyListeners.get(j)).actionPerformed(evt);
						}
					}
				}
			});
			dayButtons[i] = button;
			dayPane.add(button);
		}
		this.add(dayPane, BorderLayout.CENTER);

		timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, "HH:mm:ss"));
		JPanel timePane = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 0));
		timePane.add(timeSpinner);
		this.add(timePane, BorderLayout.SOUTH);

		ChangeListener monthYearListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!refreshing) {
					// The day goes to 1 before the month changes so that a lenient Calendar does
					// not roll over. From 31 January, picking February would otherwise give 3
					// March, or 2 March in a leap year.
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					calendar.set(Calendar.YEAR, ((Integer) yearSpinner.getValue()).intValue());
					calendar.set(Calendar.MONTH, monthComboBox.getSelectedIndex());
					refresh();
				}
			}
		};
		yearSpinner.addChangeListener(monthYearListener);
		monthComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				monthYearListener.stateChanged(null);
			}
		});
		setTime(new Date());
	}

	private void refresh() {
		refreshing = true;
		monthComboBox.setSelectedIndex(calendar.get(Calendar.MONTH));
		yearSpinner.setValue(new Integer(calendar.get(Calendar.YEAR)));
		Calendar first = (Calendar) calendar.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// This offset gives the blank cells before day 1, counting from Sunday. For a month
		// starting on Wednesday (DAY_OF_WEEK 4) the offset is 3, so buttons 0 to 2 are blank and
		// button 3 shows 1. With 30 days, buttons 3 to 32 show 1 to 30.
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < dayButtons.length; i++) {
			int day = i - offset + 1;
			boolean inMonth = day >= 1 && day <= days;
			dayButtons[i].setText(inMonth ? String.valueOf(day) : "");
			dayButtons[i].setEnabled(inMonth);
			dayButtons[i].setForeground(day == calendar.get(Calendar.DAY_OF_MONTH) ? Color.red : Color.black);
		}
		refreshing = false;
	}

	public void addApplyActionListener(ActionListener listener) {
		applyListeners.add(listener);
	}

	/**
	 * The day picked with the time of the time field.
	 */
	public Date getTime() {
		Calendar time = Calendar.getInstance();
		time.setTime((Date) timeSpinner.getValue());
		// The date fields come from the shared Calendar and the clock fields from the spinner.
		// Picking 5 March with 14:30:15 in the spinner yields 5 March 14:30:15.000, whatever hour
		// the Calendar held.
		Calendar result = (Calendar) calendar.clone();
		result.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		result.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		result.set(Calendar.SECOND, time.get(Calendar.SECOND));
		result.set(Calendar.MILLISECOND, 0);
		return result.getTime();
	}

	/**
	 * A null date shows now.
	 */
	public void setTime(Date date) {
		calendar.setTime(date == null ? new Date() : date);
		timeSpinner.setValue(calendar.getTime());
		refresh();
	}
}
