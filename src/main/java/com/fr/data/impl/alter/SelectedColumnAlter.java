/*
 * Presents a wrapped table with its columns replaced by a chosen list of original column indexes,
 * which may repeat or reorder columns. Column count, names and values are all translated through
 * that array, while row queries pass to the wrapped table unchanged.
 */
package com.fr.data.impl.alter;

import com.fr.data.TableData;

/**
 * <code>SelectedColumnAlter </code> 提供已选第几列的功能
 * 例如0,5,2,5,表示从第0列开始，然后第5列，第2列，第5列...
 *
 */
public class SelectedColumnAlter extends AbstractAlter{
    
    // selectedColumnIndexArray 内存放着已选的列序号
    private int[] selectedColumnIndexArray = null;
    
	public SelectedColumnAlter(TableData baseTableData, int[] selectedColumnIndexArray) {
		super(baseTableData);
		this.selectedColumnIndexArray = selectedColumnIndexArray;
	}
    
	/**
	 * @return Returns the selectedColumnIndexArray.
	 */
	public int[] getSelectedColumnIndexArray() {
		return selectedColumnIndexArray;
	}
	/**
	 * @param selectedColumnIndexArray The selectedColumnIndexArray to set.
	 */
	public void setSelectedColumnIndexArray(int[] selectedColumnIndexArray) {
		this.selectedColumnIndexArray = selectedColumnIndexArray;
	}
	
	/**
	 * 返回列数，由于是选已选的列，所以列数就是selectedColumnIndexArray.length
	 */
    public int getColumnCount() {        
        return selectedColumnIndexArray.length;
    }
    
    /**
     * 返回序号为columnIndex的列名称
     * @param columnIndex
     * @return 序号为columnIndex的列名称
     */
    public String getColumnName(int columnIndex) {
    	
        // The name comes from the mapped original column, so a repeated index yields a repeated
        // name.
        return this.getOriginalTableData().getColumnName(selectedColumnIndexArray[columnIndex]);
    }
    
    
    /**
     * 得到的筛选后 rowIndex, columnIndex对应的值
     * <p>得到筛选后的列的序号selectedColumnIndex，然后
     * <br>    
     * return getOriginalTableData().getValueAt(rowIndex, selectedColumnIndex);
     */
    public Object getValueAt(int rowIndex, int columnIndex) {        
    	
        // Example: with the array {3, 1}, column 0 reads original column 3 and column 1 reads
        // original column 1 of the same row.
        return this.getOriginalTableData().getValueAt(rowIndex, selectedColumnIndexArray[columnIndex]);
    }
   
	
}
