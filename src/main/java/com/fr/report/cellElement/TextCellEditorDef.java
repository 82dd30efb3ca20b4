/*
 * Defines a plain text cell editor. It creates a new TextCellEditor on each request and paints a
 * text field showing the localized "Text" label, inset by one pixel inside the cell.
 */
package com.fr.report.cellElement;

import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.editor.CellEditor;
import com.fr.cell.editor.TextCellEditor;

import java.awt.Graphics;

import javax.swing.JTextField;

public class TextCellEditorDef extends AbstractCellEditorDef {
	public TextCellEditorDef(){
	}
	
	public CellEditor createCellEditor() {
		return new TextCellEditor();
	}
	
	private JTextField textField;

	/**
	 * Reuses a lazily created field, sizes it one pixel smaller than the cell, and paints it at a
	 * one-pixel offset. The paired translate calls restore the caller's Graphics origin.
	 */
	public void paint(Graphics g, double width, double height, Style cellStyle) {
		if(textField == null) {
			textField = new JTextField();
		}
		
		if(ComparatorUtils.equals(textField.getClass(), JTextField.class) == false) {
			textField = new JTextField();
		}
		
		textField.setText(Inter.getLocText("Text"));
		textField.setSize((int)width - 1, (int)height - 1);
		g.translate(1, 1);
		textField.paint(g);
		g.translate(-1,-1);		
	}
	
}
