/*
 * Filters table rows with a boolean formula run by a Calculator. For each row it binds every
 * column value under both its plain name and a dollar-prefixed name. It then evaluates the formula
 * content without its first character and keeps the row when the result is Boolean.TRUE. toString
 * shows the same shortened text, while writeXML stores the full content in a CDATA Formula child.
 */
package com.fr.data.condition;

import com.fr.base.BaseUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 列表区的 if 表达式
 * 
 */
public class FormulaCondition extends AbstractCondition {

	private Formula formula;    

	public FormulaCondition() {
        
    }
	
    public FormulaCondition(Formula formula) {
        this.formula = formula;
    }    

	public Formula getFormula() {
		return formula;
	}

	public void setFormula(Formula formula) {
		this.formula = formula;
	}

    public boolean eval(Object obj, Calculator calc) {
		try {
			// The obj argument is ignored: the result depends only on what the calculator already
			// holds, and any exception becomes false after its stack trace is printed.
			return Boolean.TRUE.equals(calc.eval(getFormula().getContent().substring(1)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }

    public boolean eval(TableData td, Object[] row, Calculator calc) {
        // Accepts every row without evaluating the formula.
        return true;
	}
    
    
	public IntList evalTableData(TableData td, IntList il, Calculator calc) {
		IntList dil = new IntList();
		// A missing table or calculator yields an empty list rather than all rows.
		if (td == null || calc == null) return dil;
		
		int rowcount = td.getRowCount();
		int colcount = td.getColumnCount();
		
		// A null row list is replaced by the indexes 0 to rowcount minus 1 from createInts, so
		// every row is tested in order.
		if (il == null) {
			int[] intArray = createInts(rowcount);
			il = IntList.asList(intArray);
		}
		
		int count = il.size();
		for (int i = 0; i < count; i++) {
			int row = il.get(i);
			// Out-of-range indexes are skipped rather than fatal; the list is not sorted here, so
			// matches come back in the caller's order.
			if (row < 0 || row >= rowcount) continue;
			
			try {
				// 把当前行的各列值放入计算器，列名和 $列名 均可引用
				for (int j = 0; j < colcount; j++) {
					// Each row's bindings overwrite those of the previous row under the same
					// names, and the last row's bindings remain in the calculator after the method
					// returns.
					String colname = td.getColumnName(j);
					Object value = td.getValueAt(row, j);
					calc.set(colname, value);
					calc.set("$" + colname, value);
				}
				if (Boolean.TRUE.equals(calc.eval(this.formula.getContent().substring(1)))) {
					dil.add(row);
				}
			} catch (Exception e) {
				// A failing row is logged and left out, and the remaining rows are still tested.
				FRCoreContext.log(e);            
			}
		}
		return dil;
	}
	
    private int[] createInts(int length) {
        int[] intArray = new int[length];
        for (int i = 0; i < length; i++) {
            intArray[i] = i;
        }
        return intArray;
    }

    public String toString() {
    	return this.getFormula().getContent().substring(1);
    }
    
    
    public boolean equals(Object o) {
    	if (o == null || !(o instanceof FormulaCondition)) {
    		return false;
    	}
    	
    	FormulaCondition cc = (FormulaCondition)o;
    	// Equality depends only on the formula.
    	if (!ComparatorUtils.equals(cc.getFormula(), this.getFormula())) {
    		return false;
    	}
    	return true;
    }
    
     
    /**
     * Only a Formula child sets the formula; without one the field keeps its previous value, which
     * may be null.
     */
    public void readXML(Element ele) {
    	NodeList children = ele.getChildNodes();
    	for(int i = 0; i < children.getLength(); i++) {
    		Node node = children.item(i);    		
    		if(node instanceof Element) {
    			Element child = (Element) node;    	    	
    	    	if("Formula".equals(child.getNodeName())){
    	    		this.formula = new Formula(BaseUtils.getElementValue(child));
    	    	}    		
    		}
    	}	
    }
    
     
    public void writeXML(PrintWriter writer) {
    	writer.println("<Condition class=\"" + this.getClass().getName() + "\">");    	
    	if(this.getFormula() != null){
    		writer.println("<Formula>");
    		writer.println("<![CDATA[" + this.getFormula().getContent() + "]]>");
    		writer.println("</Formula>");
    	}
    	writer.println("</Condition>");
    }
	
	public Object clone() throws CloneNotSupportedException{
		FormulaCondition cls = (FormulaCondition)super.clone();
        // The formula is cloned when present, so the copy does not share it with this condition.
        if (this.formula != null) {
            cls.formula = (Formula)formula.clone();
        }
        
		return cls;
    }

}
