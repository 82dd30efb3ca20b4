/*
 * Holds two rectangles on the report grid as plain ints, each given as column, row, column span
 * and row span. One is an edit range, whose top-left is the anchor cell; the other is a selection
 * range. Every constructor ends in the eight-argument one. Setters change one field, or a whole
 * range at once. contains tests a cell against the selection range only, and GridColumn and
 * GridRow read that same range to shade their header cells.
 */
package com.fr.cell;

import com.fr.report.core.ReportUtils;

import java.io.Serializable;

public class CellSelection implements Cloneable,Serializable{
	/**
	 * Both ranges default to the single cell at column 0, row 0, with spans of 1.
	 */
	private int editColumn = 0;
	private int editRow = 0;
	private int editColumnSpan = 1;
	private int editRowSpan = 1;
	private int column = 0;
	private int row = 0;
	private int columnSpan = 1;
	private int rowSpan = 1;
    
	public CellSelection(){
	}
	
    /**
     * Puts the edit anchor and the selection on the same cell, each one cell wide and high; for
     * example (3, 5) gives edit range 3,5,1,1 and selection 3,5,1,1.
     */
    public CellSelection(int column, int row) {
        this(column, row, column, row);
    }
    
    public CellSelection(int editColumn, int editRow, int column, int row){
		this(editColumn,editRow,1,1,column,row,1,1);
    }
    
	/**
	 * The edit range stays one cell; only the selection gets the given spans.
	 */
	public CellSelection(int editColumn, int editRow, int column, int row, int columnSpan, int rowSpan){
		this(editColumn,editRow,1,1,column,row,columnSpan,rowSpan);
    }

	public CellSelection(int editColumn, int editRow, int editColumnSpan, int editRowSpan,
						 int column, int row, int columnSpan,
						 int rowSpan) {
        this.editColumn = editColumn;
        this.editRow = editRow;
		this.editColumnSpan = editColumnSpan;
		this.editRowSpan = editRowSpan;
        this.column = column;
        this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
    }

	/**
	 * 拿编辑框当格子的基准点, 这个点是左上角
	 * @return
	 */
	public int getEditColumn(){
		return this.editColumn;
	}
	
	public void setEditColumn(int column){
		this.editColumn = column;
	}
	
	/**
	 * 拿编辑框当格子的基准点, 这个点是左上角
	 * @return
	 */
	public int getEditRow(){
		return this.editRow;
	}
	
	public void setEditRow(int row){
		this.editRow = row;
	}
	
	/**
	 * 编辑框
	 * @return
	 */
	public int getEditColumnSpan(){
		return this.editColumnSpan;
	}

	public void setEditColumnSpan(int columnSpan){
		this.editColumnSpan = columnSpan;
	}

	/**
	 * 编辑框
	 * @return
	 */
	public int getEditRowSpan(){
		return this.editRowSpan;
	}

	public void setEditRowSpan(int rowSpan){
		this.editRowSpan = rowSpan;
	}

	public int getColumn(){
		return column;
	}

	public void setColumn(int column){
		this.column = column;
	}

	public int getRow(){
		return row;
	}

	public void setRow(int row){
		this.row = row;
	}

	public int getColumnSpan(){
		return this.columnSpan;
	}

	public void setColumnSpan(int columnSpan){
		this.columnSpan = columnSpan;
	}

	public int getRowSpan(){
		return this.rowSpan;
	}

	public void setRowSpan(int rowSpan){
		this.rowSpan = rowSpan;
	}
    
	/**
	 * Tests against the selection range alone; the edit range plays no part.
	 */
	public boolean contains(int column, int row){
		return ReportUtils.contains(this.column,this.row,this.columnSpan,this.rowSpan,column,row);
    }
    
	/**
	 * Equal only when all eight values match, so two selections that cover the same cells but have
	 * different edit anchors are not equal.
	 */
	public boolean equals(Object obj){
		if(obj instanceof CellSelection){
			CellSelection cellSelect = (CellSelection)obj;
			return cellSelect.getEditColumn() == getEditColumn() && cellSelect.getEditRow() == getEditRow() && cellSelect.getEditColumnSpan() == getEditColumnSpan()
					&& cellSelect.getEditRowSpan() == getEditRowSpan() && cellSelect.getColumn() == getColumn() && cellSelect.getRow() == getRow() && cellSelect.getColumnSpan() == getColumnSpan() && cellSelect.getRowSpan() == getRowSpan();
		}
		return false;
	}
	
	/**
	 * 编辑相关的值.
	 * @param editColumn
	 * @param editRow
	 * @param editColumnSpan
	 * @param editRowSpan
	 */
	public void setEditRange(int editColumn, int editRow, int editColumnSpan, int editRowSpan){
		this.editColumn = editColumn;
		this.editRow = editRow;
		this.editColumnSpan = editColumnSpan;
		this.editRowSpan = editRowSpan;
	}

	/**
	 * Replaces the selection range but leaves the edit range as it was, so a caller moving both
	 * must also call setEditRange.
	 */
	public void setRange(int column, int row, int columnSpan, int rowSpan){
		this.column = column;
		this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
	}
    
	/**
     * 返回复制的对象
     * @return 复制的对象
     * @exception CloneNotSupportedException 克隆异常
     */
	@Override
	public Object clone() throws CloneNotSupportedException{
		// All fields are ints, so the field-by-field copy from Object.clone shares no state with
		// the original.
		return super.clone();
	}
    
    public String toString(){
        StringBuffer buffer = new StringBuffer("CellSelection");
		//Store edit range.
		buffer.append("[editColumn=" + getEditColumn() + ",editRow=" + getEditRow()+ ",editColumnSpan=" + getEditColumnSpan() + ",editRowSpan=" + getEditRowSpan() + "]");
		//Store selection range.
		buffer.append("[column="+getColumn()+",row="+getRow()+",columnSpan="+getColumnSpan()+",rowSpan="+getRowSpan()+"]");
        return buffer.toString();
    }
}
