/*
 * Wraps another TableData and passes every column, row, value and parameter query straight through
 * to it, so a subclass only overrides the reads it changes, as the filtering, sorting and
 * column-picking alters do. The wrapped table is set through the constructor or later through
 * setBaseTableData, and getOriginalTableData hands it back for subclasses to read from.
 */
package com.fr.data.impl.alter;

import com.fr.data.AbstractTableData;
import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;

public abstract class AbstractAlter extends AbstractTableData implements Alter{
	private TableData originalTableData;

	public AbstractAlter(TableData baseTableData) {
		super();
		this.setBaseTableData(baseTableData);
	}

	/**
	 * @return Returns the baseTableData.
	 */
	public TableData getOriginalTableData() {
		return originalTableData;
	}

	/**
	 * @param baseTableData The baseTableData to set.
	 */
	public void setBaseTableData(TableData baseTableData) {
		this.originalTableData = baseTableData;
	}
	
    public int getColumnCount() {
    	return this.getOriginalTableData().getColumnCount();
    }

    public String getColumnName(int columnIndex) {
        return this.getOriginalTableData().getColumnName(columnIndex);
    }

    public boolean hasRow(int rowIndex) {
        return this.getOriginalTableData().hasRow(rowIndex);
    }

    public int getRowCount() {
        return this.getOriginalTableData().getRowCount();        
    }

    public Object getValueAt(int rowIndex, int columnIndex) {        
        return this.getOriginalTableData().getValueAt(rowIndex, columnIndex);
    }

    public Parameter[] getParameters() {
        return originalTableData.getParameters();
    }
	
	/**
	 * Releases the wrapped table when one is set; with none set it does nothing.
	 */
	public void release() throws Exception {
		if(this.originalTableData != null){
			this.originalTableData.release();
		}
	}
}
