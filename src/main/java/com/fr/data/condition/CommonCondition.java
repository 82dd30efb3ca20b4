/*
 * Tests one named column of table data against a comparison. Row and table evaluation first find
 * the column's index by scanning the TableData column names for the first exact match with the
 * SelectionColumn name. They then hand the cell value to Compare.eval; the single-value eval skips
 * the lookup. The condition is read from and written to XML as SelectionColumn and Condition
 * children, and clone deep-copies both parts.
 */
package com.fr.data.condition;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.core.Compare;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.core.ReportCoreConstants;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 比如列表区的 :
 * xx in {aa, bb, cc} 似的
 * 
 */
public class CommonCondition extends AbstractCondition {

    //参与选择的列
    private SelectionColumn selectionColumn;

    //接下来描述的是数据列中的某个值与什么比较
    private Compare compare;

    /**
     * 空构造函数
     */
    public CommonCondition() {
        
    }
    
    /**
     * 构造条件
     * @param columnName 条件列
     * @param comparer 比较编号
     * @param val 比较值
     */
    public CommonCondition(String columnName, int comparer, Object val) {
    	this(new SelectionColumn(columnName), new Compare(comparer, val));
    }    

    /**
     * 构造条件
     * @param selectionColumn 条件列
     * @param compare 比较关系
     */
    public CommonCondition(SelectionColumn selectionColumn, Compare compare) {
        this.selectionColumn = selectionColumn;
        this.compare = compare;
    }  
    
    /**
     * getCompare
     * @return 比较关系
     */
    public Compare getCompare() {
        return compare;
    }

    public void setCompare(Compare compare) {
        this.compare = compare;
    }
    
    /**
     * getSelectionColumn
     * @return 获得条件列
     */
    public SelectionColumn getSelectionColumn() {
        return this.selectionColumn;
    }
    
    /**
     * setSelectionColumn
     * @param selectionColumn 列
     */
    public void setSelectionColumn(SelectionColumn selectionColumn) {
        this.selectionColumn = selectionColumn;
    }

    /**
     * 判断obj是否满足条件
     * @param obj 被判断的值的真实值
     * @param calc 计算器
     * @return 返回结果
     */
    public boolean eval(Object obj, Calculator calc) {
        // The calculator is not used; only the compare decides the result.
        return this.compare.eval(obj);
    }

    /**
     * 判断行是否满足条件
     * @param td TableData
     * @param row 被判断的行
     * @param calc 计算器
     * @return 是否满足
     */
    public boolean eval(TableData td, Object[] row, Calculator calc) {
    	// No table gives false and no selection column gives true. A column name absent from the
    	// table, or an index past the end of row, also gives true, so the row is kept.
    	if (td == null) {
    		return false;
    	}

    	if(this.selectionColumn == null){
        	return true;
        }
        
        String col_name = this.selectionColumn.getName(); 
        int index = -1;

		int colnumb = td.getColumnCount();
        for(int i = 0; i < colnumb; i++) {
            if(col_name.equals(td.getColumnName(i))) {
                index = i;
                break;
            }            
        }
        if(index >= 0 && index < row.length){
            return this.compare.eval(row[index]);
        }
        return true;
	}
    
	/**
	 * Returns an empty list, not all rows, when the table or the selection column is missing or
	 * the column name is not found.
	 */
	public IntList evalTableData(TableData td, IntList il, Calculator calc) {
		IntList dil = new IntList();
		
		if (td == null || this.selectionColumn == null) {
			return dil;
		}
		
		String col_name = this.selectionColumn.getName(); 
		int index = -1;
		
		int colnumb = td.getColumnCount();
		for(int i = 0; i < colnumb; i++) {
			if(col_name.equals(td.getColumnName(i))) {
				index = i;
				break;
			}            
		}
		if (index == -1) {
			return dil;
		}
		
		int rownumb = td.getRowCount();
		// A null row list means every row from 0 to getRowCount minus 1 is tested in order.
		if (il == null) {
			for (int j = 0; j < rownumb; j++) {
				Object value = td.getValueAt(j, index);
				if (this.compare.eval(value)) {
					dil.add(j);
				}
			}
			return dil;
		}
		
		int rowCount = il.size();
		// Sorts the caller's list in place so the loop can stop at the first index past the table
		// end. For example, il {5, 1, -2, 9} with 6 rows becomes {-2, 1, 5, 9}: -2 is skipped, 1
		// and 5 are tested, and 9 ends the loop.
		il.sort();
		 for (int i = 0; i < rowCount; i++) {
			 int row = il.get(i);
			 if (row >= rownumb) {
				 return dil;
			 }
			 if (row < 0) continue;
			 
			 Object value = td.getValueAt(row, index);
			 if (this.compare.eval(value)) {
				 dil.add(row);
			 }
		 }
		 return dil;
	}

    /**
     * 判断是否相等
     * @param o 要比较的条件
     * @return 是否相等
     */
    public boolean equals(Object o) {
    	// Two conditions are equal when their selection columns and their compares both match by
    	// ComparatorUtils.equals.
    	if (o == null || !(o instanceof CommonCondition)) {
    		return false;
    	}
    	
    	CommonCondition cc = (CommonCondition)o;
    	if (!ComparatorUtils.equals(cc.getSelectionColumn(), this.getSelectionColumn())) {
    		return false;
    	}
    	if (!ComparatorUtils.equals(cc.getCompare(), this.getCompare())) {
    		return false;
    	}
    	return true;
    }
    
    public String toString() {
    	return this.getSelectionColumn() + " " + ReportCoreConstants.conditionToString(this.getCompare());
    }
    
    /**
     * Only children present in the element replace the current fields; a missing SelectionColumn
     * or Condition child leaves the old value in place.
     */
    public void readXML(Element ele) {
    	NodeList children = ele.getChildNodes();
    	for(int i = 0; i < children.getLength(); i++) {
    		Node node = children.item(i);
    		if(!(node instanceof Element)) {
    			continue;
    		}
    		Element child = (Element) node;
    		String tagname = child.getNodeName();
    		if(tagname.equals("SelectionColumn")) {
                this.selectionColumn = new SelectionColumn();
    			selectionColumn.readXML(child);
    		} else if(tagname.equals("Condition")) {
    			// The placeholder Compare exists only so that its readXML can fill it from the
    			// child.
    			this.compare = new Compare(0, "");
                compare.readXML(child);
    		} 
    	}    	    	
    }    
    
    public void writeXML(PrintWriter writer) {
    	writer.println("<Condition class=\"" + this.getClass().getName() + "\">");          	
    	//列表或交叉表单元格条件
        if (this.getSelectionColumn() != null) {
        	this.getSelectionColumn().writeXML(writer);
    	}
        if (this.getCompare() != null) {
        	this.getCompare().writeXML(writer);
    	}
    	writer.println("</Condition>");
    }
	
	public Object clone() throws CloneNotSupportedException{
		CommonCondition cls = (CommonCondition)super.clone();
    
        // Each part is cloned only when present, so the copy shares no SelectionColumn or Compare
        // with this condition.
        if (this.selectionColumn != null) {
            cls.selectionColumn = (SelectionColumn)selectionColumn.clone();
        }
        
        if (this.compare != null) {
            cls.compare = (Compare)compare.clone();
        }
        
		return cls;
    }

}
