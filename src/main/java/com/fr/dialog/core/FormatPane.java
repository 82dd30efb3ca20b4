/*
 * Keeps the category list and the pattern combo in step. Picking a category refills the combo with
 * that category's example patterns, and picking or typing a pattern rebuilds the format and
 * redraws the sample. populate maps a Format back to a category and a pattern, and update turns
 * the current choice into a new Format, or null for none. The category constants index both the
 * list rows and the PATTERNS rows, so the list, the constants and PATTERNS must stay in the same
 * order.
 */
package com.fr.dialog.core;

import com.fr.base.Inter;
import com.fr.report.cellElement.TextFormat;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits a cell format: a category (none, number, currency, percent, scientific, date, time,
 * text) and, for the number and date kinds, a pattern picked from the examples or typed.
 */
public class FormatPane extends BasePane {
	private static final int NONE = 0, NUMBER = 1, CURRENCY = 2, PERCENT = 3, SCIENTIFIC = 4, DATE = 5, TIME = 6, TEXT = 7;
	/**
	 * The None and Text rows are empty, which disables the pattern combo for those categories.
	 */
	private static final String[][] PATTERNS = {
		{},
		{"#0", "#0.00", "#,##0", "#,##0.00", "#0.###"},
		{"\u00A4#,##0", "\u00A4#,##0.00", "$#,##0.00", "\uFFE5#,##0.00"},
		{"#0%", "#0.00%"},
		{"0.00E00", "##0.0E0"},
		{"yyyy-MM-dd", "yyyy/MM/dd", "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy", "yyyy\u5E74MM\u6708dd\u65E5"},
		{"HH:mm:ss", "HH:mm", "hh:mm:ss a", "HH\u65F6mm\u5206ss\u79D2"},
		{}
	};

	private JList categoryList = new JList(new String[]{Inter.getLocText("None"), Inter.getLocText("StyleFormat-Number"),
			Inter.getLocText("StyleFormat-Currency"), Inter.getLocText("StyleFormat-Percent"), Inter.getLocText("StyleFormat-Science"),
			Inter.getLocText("Date"), Inter.getLocText("Time"), Inter.getLocText("Text")});
	private JComboBox patternComboBox = new JComboBox();
	private JLabel sampleLabel = new JLabel(" ");

	public FormatPane() {
		categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane listPane = new JScrollPane(categoryList);
		listPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("StyleFormat-Category")));
		this.add(listPane, BorderLayout.WEST);

		JPanel centerPane = createCenterPane();
		JPanel samplePane = new JPanel(new BorderLayout());
		samplePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("StyleFormat-Sample")));
		samplePane.add(sampleLabel, BorderLayout.CENTER);
		centerPane.add(samplePane, BorderLayout.NORTH);
		JPanel patternPane = new JPanel(new BorderLayout());
		patternPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("StyleFormat-Pattern")));
		patternComboBox.setEditable(true);
		patternPane.add(patternComboBox, BorderLayout.NORTH);
		centerPane.add(patternPane, BorderLayout.CENTER);

		categoryList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Waiting for the final event avoids refilling the combo while a selection is
				// still being dragged.
				if (!e.getValueIsAdjusting()) {
					showPatterns(null);
				}
			}
		});
		patternComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshSample();
			}
		});
		categoryList.setSelectedIndex(NONE);
	}

	private void showPatterns(String pattern) {
		// No selection reads as -1 and is clamped to the empty None row.
		int category = Math.max(0, categoryList.getSelectedIndex());
		patternComboBox.removeAllItems();
		for (int i = 0; i < PATTERNS[category].length; i++) {
			patternComboBox.addItem(PATTERNS[category][i]);
		}
		patternComboBox.setEnabled(PATTERNS[category].length > 0);
		if (pattern != null) {
			// The editable combo accepts a pattern that is not among the examples and shows it as
			// it is.
			patternComboBox.setSelectedItem(pattern);
		}
		refreshSample();
	}

	private void refreshSample() {
		try {
			Format format = update();
			int category = categoryList.getSelectedIndex();
			// Date and time patterns format the current moment, and the other patterns format
			// -1234.5678; with #,##0.00 the sample reads -1,234.57.
			Object sample = category == DATE || category == TIME ? (Object) new Date() : new Double(-1234.5678);
			sampleLabel.setText(format == null ? "-1234.5678" : format.format(sample));
		} catch (IllegalArgumentException e) {
			// A pattern that the format classes reject is reported in the sample text instead of
			// being thrown further.
			sampleLabel.setText(e.getMessage());
		}
	}

	public void populate(Format format) {
		int category = NONE;
		String pattern = null;
		if (format instanceof TextFormat) {
			category = TEXT;
		} else if (format instanceof SimpleDateFormat) {
			pattern = ((SimpleDateFormat) format).toPattern();
			// Any y, d or M makes it a date, otherwise a time: yyyy-MM-dd gives DATE and HH:mm
			// gives TIME.
			category = pattern.indexOf('y') >= 0 || pattern.indexOf('d') >= 0 || pattern.indexOf('M') >= 0 ? DATE : TIME;
		} else if (format instanceof DecimalFormat) {
			pattern = ((DecimalFormat) format).toPattern();
			// The checks run in order, % before E and E before the currency symbols, so #0.00%
			// becomes PERCENT and $#,##0.00 becomes CURRENCY.
			category = pattern.indexOf('%') >= 0 ? PERCENT : pattern.indexOf('E') >= 0 ? SCIENTIFIC
					: pattern.indexOf('\u00A4') >= 0 || pattern.indexOf('$') >= 0 || pattern.indexOf('\uFFE5') >= 0 ? CURRENCY : NUMBER;
		}
		// Selecting the category makes the listener fill in the example patterns. The showPatterns
		// call that follows then selects the format's own pattern, and it still runs when the
		// category did not change and the listener stayed silent.
		categoryList.setSelectedIndex(category);
		showPatterns(pattern);
	}

	/**
	 * The format chosen, null for none; a bad pattern throws IllegalArgumentException.
	 */
	public Format update() {
		int category = categoryList.getSelectedIndex();
		Object pattern = patternComboBox.getSelectedItem();
		if (category == TEXT) {
			return TextFormat.getInstance();
		}
		// This also covers no selection (-1), the None category and an empty typed pattern.
		if (category <= NONE || pattern == null || pattern.toString().length() == 0) {
			return null;
		}
		if (category == DATE || category == TIME) {
			return new SimpleDateFormat(pattern.toString());
		}
		return new DecimalFormat(pattern.toString());
	}
}
