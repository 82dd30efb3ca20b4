/*
 * Describes read access to tabular data by column and row index, with named, typed columns and
 * parameters. It also keeps a queue of UpdateInsertRow entries that can be added, counted, fetched
 * by index and cleared, alongside commit and release, which can throw.
 */
package com.fr.data;

import com.fr.report.parameter.Parameter;

import java.io.Serializable;

/**
 * 数据的格式是a table
 * 
 */
public interface TableData extends Cloneable, Serializable {

	public int getColumnCount();
		
	public String getColumnName(int col);

	public Class getColumnClass(int col);

	public boolean hasRow(int row);

	public int getRowCount();
	
	public Object getValueAt(int row, int col);
	
	public Parameter[] getParameters();
    
    public void setParameters(Parameter[] parameters);
    
    public void release() throws Exception;
	
	public void addUpdateInsertRow(UpdateInsertRow insertupdaterow);

	public int getUpdateInsertRowCount();

	public UpdateInsertRow getUpdateInsertRow(int idx);
	
	public void clearUpdateInsertRows();

	public void commit() throws Exception;
	
	public Object clone() throws CloneNotSupportedException;
}
