/*
 * Filters a wrapped table's rows through a single Condition, mapping passing rows lazily into
 * rowmapList, and adds the condition's parameters to those of the wrapped table. hasRow advances
 * through original rows only until the requested filtered index is covered, getRowCount drives
 * that scan to the end, and getValueAt reads the original row recorded for a filtered index. That
 * index must already have been reached through hasRow or getRowCount.
 */
package com.fr.data.impl.alter;

import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.condition.Condition;
import com.fr.data.condition.LiteConditionUtils;
import com.fr.report.parameter.Parameter;

/**
 * 带有条件过滤的Alter
 *
 */
public class LiteConditionAlter extends AbstractAlter {
	private Condition liteCondition;
	private int lastLoadRowIndex = 0;
	private IntList rowmapList = new IntList();  

	public LiteConditionAlter(TableData baseTableData, Condition liteCondition) {
		super(baseTableData);
		this.liteCondition = liteCondition;
	}

	public Condition getLiteCondition() {
		return liteCondition;
	}

	public void setLiteCondition(Condition liteCondition) {
		this.liteCondition = liteCondition;
	}

	/**
	 * 该行是否存在数据
	 * @param rowIndex 行位置
	 * @return 如果存在则返回true，反之返回false
	 */
	public boolean hasRow(int rowIndex) {
		if(rowmapList.size() > rowIndex) {
			return true;
		}

		TableData originalData = this.getOriginalTableData();
		while (originalData.hasRow(lastLoadRowIndex)) {            
			int ci = this.getColumnCount();            
			Object[] rowData = new Object[ci];
			for (int k = 0; k < ci; k++) {
				rowData[k] = originalData.getValueAt(lastLoadRowIndex, k);
			}
			// The condition is evaluated against the original table and the row's values, with
			// null as the third argument; a null condition keeps every row.
			if (liteCondition == null || liteCondition.eval(originalData, rowData, null)) {
				rowmapList.add(lastLoadRowIndex);
				lastLoadRowIndex++;
				if (rowmapList.size() > rowIndex) {
					break;
				}
			}
			else {
				lastLoadRowIndex ++;
			}
		}
		if(rowmapList.size() > rowIndex) {
			return true;
		}
		return false;         
	}

	/**
	 * 返回数据总行数
	 * @return 数据行数
	 */
	public int getRowCount() {
		// No index can exceed Integer.MAX_VALUE, so this scan runs through every original row
		// before the count is read.
		this.hasRow(Integer.MAX_VALUE);
		return rowmapList.size();
	}

	/**
	 * 返回表格数据
	 * @param rowIndex 行
	 * @param columnIndex 列
	 * @return 对应行列的单元格存储的数据
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {        
		int originalRow = rowmapList.get(rowIndex);
		return this.getOriginalTableData().getValueAt(originalRow, columnIndex);
	}
	
    public Parameter[] getParameters() {
    	// Condition parameters come first, then the wrapped table's; duplicates across the two are
    	// kept.
    	java.util.ArrayList parameterList = new java.util.ArrayList();    	
    	LiteConditionUtils.getAllParameters(liteCondition, parameterList);
    	Parameter[] paras = super.getParameters();
    	if(paras != null && paras.length > 0) {    		
    		for(int i=0;i<paras.length;i++){
    			parameterList.add(paras[i]);
    		}
    	}    	    	
    	return (Parameter[])parameterList.toArray(new Parameter[0]);
    }

}
