/*
 * Edits a cell's expand attributes through a condition pane on top, with a titled text describing
 * the default-father-cell rules below. Both populate and update attach a new CellExpandAttr when
 * the cell has none. So even opening the pane on such a cell changes the cell.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.design.gui.DescriptionTextArea;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellExpandAttr;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A pane lists all the conditions that can help find default father cell.
 *
 */
public class FatherCellSetupPane extends JPanel {
	private ConditionParentPane conditionParentPane;

	public FatherCellSetupPane() {
		setLayout(new BorderLayout());

		conditionParentPane = new ConditionParentPane();
		this.add(conditionParentPane, BorderLayout.NORTH);

		DescriptionTextArea desTextArea = new DescriptionTextArea();
		desTextArea.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ExpandD-Rules_to_Find_Default_Father_Cell")));
		desTextArea.setText(Inter.getLocText("ExpandD-Father_Cell_Des1") + "\n" +
				Inter.getLocText("ExpandD-Father_Cell_Des2"));

		this.add(new JScrollPane(desTextArea), BorderLayout.CENTER);
	}

	public void populate(CellElement cellElement) {
		// A null cell is ignored here; update has no such check and throws on null.
		if (cellElement == null) return;

		CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
		// Attaching the new attribute here means populate alone modifies the cell.
		if (cellExpandAttr == null) {
			cellExpandAttr = new CellExpandAttr();
			cellElement.setCellExpandAttr(cellExpandAttr);
		}
		conditionParentPane.populate(cellExpandAttr);
	}

	public void update(CellElement cellElement) {
		CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
		// Same fallback as populate, so update works even without a prior populate.
		if (cellExpandAttr == null) {
			cellExpandAttr = new CellExpandAttr();
			cellElement.setCellExpandAttr(cellExpandAttr);
		}

		conditionParentPane.update(cellExpandAttr);
	}
}
