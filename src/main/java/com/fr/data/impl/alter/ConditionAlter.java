/*
 * Filters a wrapped table's rows through a ConditionGroup, building the filtered view lazily, and
 * keeps every row when the group is null. hasRow scans original rows only as far as needed and
 * records each passing row's original index in rowmapList, getRowCount forces the scan to the end,
 * and getValueAt translates a filtered index through that list. A row must therefore be reached
 * through hasRow or getRowCount before getValueAt reads it.
 */
package com.fr.data.impl.alter;

import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.util.ConditionGroup;

/**
 * 带有条件过滤的Alter
 *
 */
public class ConditionAlter extends AbstractAlter {
    private ConditionGroup conditionGroup;
    /**
     * Next original row to examine; it only moves forward, so each original row is evaluated at
     * most once.
     */
    private int lastLoadRowIndex = 0;
    private IntList rowmapList = new IntList();  

    public ConditionAlter(TableData baseTableData, ConditionGroup conditionGroup) {
        super(baseTableData);
        this.conditionGroup = conditionGroup;
    }

    public ConditionGroup getConditionGroup() {
        return conditionGroup;
    }

    public void setConditionGroup(ConditionGroup conditionGroup) {
        this.conditionGroup = conditionGroup;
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
        // Example: if original rows 1 and 3 pass, hasRow(0) rejects row 0, maps row 1 and stops;
        // hasRow(1) then rejects row 2 and maps row 3, giving [1, 3].
        while (originalData.hasRow(lastLoadRowIndex)) {            
            int ci = this.getColumnCount();            
            Object[] rowData = new Object[ci];
            for (int k = 0; k < ci; k++) {
                rowData[k] = originalData.getValueAt(lastLoadRowIndex, k);
            }
            if (conditionGroup == null || conditionGroup.eval(rowData)) {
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

}
