/*
 * Edits one cell highlight in two parts: a LiteConditionPane for the condition and a grid of check
 * boxes, each paired with an editor, for the actions. populate resets every action to unchecked
 * with default editor values, then checks and fills one row per action found in the highlight and
 * keeps the highlight. update later rewrites that same highlight's condition and actions from the
 * pane. Background editing goes through a separate BackgroundDialog, whose result is held in the
 * preview label until update reads it.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.core.BackgroundDialog;
import com.fr.dialog.core.BackgroundPreviewLabel;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.report.Report;
import com.fr.report.highlight.BackgroundHighlightAction;
import com.fr.report.highlight.ColWidthHighlightAction;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.ForegroundHighlightAction;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightAction;
import com.fr.report.highlight.RowHeightHighlightAction;
import com.fr.report.highlight.ValueHighlightAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Edits one cell highlight: the condition on the cell value and what to change when it holds
 * (foreground color, background, value, row height, column width). update writes into the
 * highlight last populated.
 */
public class CellHighlightPane extends JPanel {
	/**
	 * The highlight being edited. It is null when nothing was populated or the last one populated
	 * was not a DefaultHighlight, and then update writes nothing.
	 */
	private DefaultHighlight highlight;
	private LiteConditionPane liteConditionPane;
	private JCheckBox foregroundCheckBox = new JCheckBox(Inter.getLocText("Foreground"));
	private ColorSelectionPane foregroundPane = new ColorSelectionPane(80);
	private JCheckBox backgroundCheckBox = new JCheckBox(Inter.getLocText("Background"));
	private BackgroundPreviewLabel backgroundLabel = new BackgroundPreviewLabel();
	private JCheckBox valueCheckBox = new JCheckBox(Inter.getLocText("Value"));
	private EditorPane valuePane = new EditorPane();
	private JCheckBox rowHeightCheckBox = new JCheckBox(Inter.getLocText("Utils-Row_Height"));
	private JNumberField rowHeightField = new JNumberField(6, 0, 0, 99999);
	private JCheckBox columnWidthCheckBox = new JCheckBox(Inter.getLocText("Utils-Column_Width"));
	private JNumberField columnWidthField = new JNumberField(6, 0, 0, 99999);

	public CellHighlightPane() {
		this.setLayout(new BorderLayout(0, 4));
		// With no report and no column list, comparisons built here become ObjectConditions on the
		// cell's own value; populate supplies the report later.
		liteConditionPane = new LiteConditionPane(null, false);
		this.add(liteConditionPane, BorderLayout.CENTER);

		// Five rows of two: each row pairs a check box with its editor, in the same order in which
		// update adds the actions.
		JPanel actionPane = new JPanel(new GridLayout(5, 2, 4, 2));
		actionPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Action")));
		actionPane.add(foregroundCheckBox);
		actionPane.add(left(foregroundPane));
		actionPane.add(backgroundCheckBox);
		JPanel backgroundPane = new JPanel(new BorderLayout(4, 0));
		backgroundLabel.setPreferredSize(new Dimension(60, 20));
		backgroundPane.add(backgroundLabel, BorderLayout.CENTER);
		JButton backgroundButton = new JButton("...");
		backgroundPane.add(backgroundButton, BorderLayout.EAST);
		actionPane.add(backgroundPane);
		actionPane.add(valueCheckBox);
		actionPane.add(valuePane);
		rowHeightField.setInteger(true);
		columnWidthField.setInteger(true);
		rowHeightField.setColumns(6);
		columnWidthField.setColumns(6);
		actionPane.add(rowHeightCheckBox);
		actionPane.add(left(rowHeightField));
		actionPane.add(columnWidthCheckBox);
		actionPane.add(left(columnWidthField));
		this.add(actionPane, BorderLayout.SOUTH);

		backgroundButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BackgroundDialog dlg = BackgroundDialog.showWindow(SwingUtilities.getWindowAncestor(CellHighlightPane.this));
				dlg.populate(backgroundLabel.getBackgroundObject());
				dlg.setVisible(true);
				// Only OK copies the chosen background and ticks its check box, so picking a
				// background is enough to turn that action on; cancelling leaves both as they
				// were.
				if (dlg.getReturnValue() == JOptionPane.OK_OPTION) {
					backgroundLabel.setBackgroundObject(dlg.update());
					backgroundCheckBox.setSelected(true);
				}
			}
		});
	}

	/**
	 * Wraps a component at the west of a border layout so it keeps its preferred width instead of
	 * stretching to fill its grid cell.
	 */
	private static JPanel left(JComponent component) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(component, BorderLayout.WEST);
		return pane;
	}

	/**
	 * Shows the highlight's condition and actions; only a DefaultHighlight is kept for update.
	 */
	public void populate(Report report, Highlight highlight) {
		this.highlight = highlight instanceof DefaultHighlight ? (DefaultHighlight) highlight : null;
		liteConditionPane.setReport(report);
		// Every box and editor is reset first, so an action the highlight lacks shows unchecked
		// with a default value rather than one left over from the previous highlight.
		JCheckBox[] boxes = {foregroundCheckBox, backgroundCheckBox, valueCheckBox, rowHeightCheckBox, columnWidthCheckBox};
		for (int i = 0; i < boxes.length; i++) {
			boxes[i].setSelected(false);
		}
		foregroundPane.setColor(Color.red);
		backgroundLabel.setBackgroundObject(null);
		valuePane.setValue("");
		rowHeightField.setValue(19);
		columnWidthField.setValue(72);
		// A highlight that is not a DefaultHighlight shows an empty condition list and no checked
		// actions.
		if (this.highlight == null) {
			liteConditionPane.populate(null);
			return;
		}
		liteConditionPane.populate(this.highlight.getCondition());
		// Actions are matched by type; if the highlight holds two of one type, the later one's
		// value is what shows. An action of any other type is not shown and is dropped by the next
		// update, since update rebuilds the list from the check boxes alone.
		for (int i = 0; i < this.highlight.actionCount(); i++) {
			HighlightAction action = this.highlight.getHighlightAction(i);
			if (action instanceof ForegroundHighlightAction) {
				foregroundCheckBox.setSelected(true);
				foregroundPane.setColor(((ForegroundHighlightAction) action).getForegroundColor());
			} else if (action instanceof BackgroundHighlightAction) {
				backgroundCheckBox.setSelected(true);
				backgroundLabel.setBackgroundObject(((BackgroundHighlightAction) action).getBackground());
			} else if (action instanceof ValueHighlightAction) {
				valueCheckBox.setSelected(true);
				valuePane.setValue(((ValueHighlightAction) action).getValue());
			} else if (action instanceof RowHeightHighlightAction) {
				rowHeightCheckBox.setSelected(true);
				rowHeightField.setValue(((RowHeightHighlightAction) action).getRowHeight());
			} else if (action instanceof ColWidthHighlightAction) {
				columnWidthCheckBox.setSelected(true);
				columnWidthField.setValue(((ColWidthHighlightAction) action).getColumnWidth());
			}
		}
	}

	/**
	 * Writes the condition and the checked actions into the highlight populated last.
	 */
	public void update() {
		if (highlight == null) {
			return;
		}
		highlight.setCondition(liteConditionPane.update());
		// All actions are cleared and then rebuilt from the checked boxes in a fixed order
		// (foreground, background, value, row height, column width), so unchecking a box removes
		// that action.
		highlight.removeActions();
		if (foregroundCheckBox.isSelected()) {
			highlight.addHighlightAction(new ForegroundHighlightAction(foregroundPane.getColor()));
		}
		if (backgroundCheckBox.isSelected()) {
			highlight.addHighlightAction(new BackgroundHighlightAction(backgroundLabel.getBackgroundObject()));
		}
		if (valueCheckBox.isSelected()) {
			highlight.addHighlightAction(new ValueHighlightAction(valuePane.getValue()));
		}
		if (rowHeightCheckBox.isSelected()) {
			highlight.addHighlightAction(new RowHeightHighlightAction((int) rowHeightField.getValue()));
		}
		if (columnWidthCheckBox.isSelected()) {
			highlight.addHighlightAction(new ColWidthHighlightAction((int) columnWidthField.getValue()));
		}
	}
}
