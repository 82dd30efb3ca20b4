package com.fr.design.gui2.editor;

import com.fr.base.Inter;
import com.fr.cell.Grid;
import com.fr.report.painter.BiasTextPainter;

import javax.swing.JOptionPane;

/**
 * Edits the texts of a diagonal-lines cell, one text per zone separated by "|".
 */
public class BiasTextPainterCellEditor extends DialogCellEditor {

	protected Object edit(Grid grid, Object value) {
		String text = (String) JOptionPane.showInputDialog(grid, Inter.getLocText("Bias-Texts_Separated_By_|") + ":",
				Inter.getLocText("Bias"), JOptionPane.PLAIN_MESSAGE, null, null,
				value instanceof BiasTextPainter ? ((BiasTextPainter) value).getText() : "");
		// A closed or cancelled input dialog gives null, which cancels the edit; an empty text
		// still makes a painter.
		return text == null ? null : new BiasTextPainter(text);
	}
}
