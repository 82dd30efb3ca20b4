/*
 * Holds one sheet's view state: the cell selection, the selected floating element and the two
 * scroll bar positions. backupJWorkBook reads all four from a workbook and popupJWorkBook writes
 * them back, so a state is meant to be backed up from a sheet before it is popped into one. A new
 * state starts with an empty CellSelection, no floating element and both scroll positions at 0.
 */
package com.fr.cell.core;

import com.fr.cell.CellSelection;
import com.fr.cell.JWorkBook;
import com.fr.report.FloatElement;

import java.io.Serializable;

/*
	 这个用来记 同一个WorkBook中报表页切换时的表状态。
	 以后加公共属性在这里加。
 */
public class ReportPaneEditState implements Serializable{

	private CellSelection cellSelection;
	private FloatElement selectedFloatElement;
	private int verticalValue;
	private int horizontalValue;


	public ReportPaneEditState(){
		cellSelection = new CellSelection();
		verticalValue = 0;
		horizontalValue = 0;
	}

	public CellSelection getCellSelection() {
		return cellSelection;
	}

	public void setCellSelection(CellSelection cellSelection) {
		this.cellSelection = cellSelection;
	}

	public FloatElement getSelectedFloatElement() {
		return selectedFloatElement;
	}

	public void setSelectedFloatElement(FloatElement selectedFloatElement) {
		this.selectedFloatElement = selectedFloatElement;
	}

	public int getVerticalValue() {
		return verticalValue;
	}

	public void setVerticalValue(int verticalValue) {
		this.verticalValue = verticalValue;
	}

	public int getHorizontalValue() {
		return horizontalValue;
	}

	public void setHorizontalValue(int horizontalValue) {
		this.horizontalValue = horizontalValue;
	}

	public void backupJWorkBook(JWorkBook workbook){
		setCellSelection(workbook.getCellSelection());
		setSelectedFloatElement(workbook.getSelectedFloatElement());
		setVerticalValue(workbook.getVerticalScrollBar().getValue());
		setHorizontalValue(workbook.getHorizontalScrollBar().getValue());
	}

	/**
	 * The selection and floating element are set before the scroll positions are restored.
	 */
	public void popupJWorkBook(JWorkBook workbook){
		workbook.setCellSelection(getCellSelection());
		workbook.setSelectedFloatElement(getSelectedFloatElement());
		workbook.getVerticalScrollBar().setValue(getVerticalValue());
		workbook.getHorizontalScrollBar().setValue(getHorizontalValue());
	}
}
