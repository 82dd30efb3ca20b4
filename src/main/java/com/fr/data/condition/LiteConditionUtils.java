/*
 * Static helpers that walk condition trees, where a ListCondition holds child conditions and other
 * types are leaves. They copy a condition with cell references replaced by cell values, and
 * collect parameters, leaf conditions or CommonCondition entries into a list the caller supplies.
 * They also rename a selection column, and shift cell references and formulas when rows or columns
 * are inserted or removed. Collecting and shifting reach nested lists at any depth, while
 * getAllJoinCondition and replaceLiteCondition look only one level into a ListCondition.
 */
package com.fr.data.condition;

import com.fr.base.ColumnRow;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.data.core.Compare;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ScriptUtils;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;

public class LiteConditionUtils {
    /**
     * 将condition中的ColumnRow转换为值
     * @param lite 条件
     * @param report 报表
     * @return ColumnRow被替换成值后的条件
     * 
     */
    public static Condition ColumnRowToValue(Condition lite, Report report){
    	try {
    		if(lite instanceof CommonCondition){
    			// Each branch returns a clone, and the replacement is made on the clone's Compare.
    			CommonCondition newCon = (CommonCondition)lite.clone();
    			Compare compare = newCon.getCompare();
    			Object value = compare.getValue();
    			// A ColumnRow value is replaced by the value of the cell at that column and row,
    			// or by null when the report has no cell there; any other value is kept.
    			if(value != null && value instanceof ColumnRow){
    				ColumnRow columnRow = (ColumnRow)value;
    				CellElement ce = report.getCellElement(columnRow.getColumn(),columnRow.getRow());
    				if(ce == null){
    					compare.setValue(null);
    				} else {
    					compare.setValue(ce.getValue());
    				}
    			}
    			return newCon;
    		} else if(lite instanceof FormulaCondition) {
    			// Formula conditions are copied unchanged; their cell references are not resolved
    			// here.
    			FormulaCondition formulaCon = (FormulaCondition)lite.clone();
    			return formulaCon;
    		} else if(lite instanceof ListCondition){
    			ListCondition listCon = (ListCondition)lite.clone();
    			int count = listCon.getJoinConditionCount();
    			// Each child is resolved recursively and put back into the cloned list's
    			// JoinCondition, which keeps its join code.
    			for(int i=0;i<count;i++){
    				JoinCondition joinCon = listCon.getJoinCondition(i);
    				Condition con = joinCon.getLiteCondition();
    				joinCon.setLiteCondition(ColumnRowToValue(con,report));
    			}
    			return listCon;
    		}
    	} catch(Exception ex){
    		FRCoreContext.log(ex);
    	}
    	
    	// An unhandled condition type, or any exception while cloning or looking up a cell, yields
    	// an empty ListCondition, which passes every check, instead of null.
    	return new ListCondition();
    }
    
    /**
     * 获取所有的参数条件，放在result中
     * @param lite 条件
     * @param result 结果
     * 
     */
    public static void getAllParameters(Condition lite, List result){
    	// Only Parameter values held directly in a Compare are collected. A parameter that occurs
    	// several times is added each time, and a FormulaCondition adds nothing.
    	if(lite instanceof CommonCondition) {
    		Compare compare = ((CommonCondition)lite).getCompare();
    		Object value = compare.getValue();
    		if(value instanceof Parameter) {
    			result.add(value);
    		}
    	} else if(lite instanceof ObjectCondition) {
    		Compare compare = ((ObjectCondition)lite).getCompare();
    		Object value = compare.getValue();
    		if(value instanceof Parameter) {
    			result.add(value);
    		}
    	} else if(lite instanceof ListCondition) {
    		ListCondition listCon = (ListCondition)lite;
    		int count = listCon.getJoinConditionCount();
    		for(int i=0;i<count;i++) {
    			getAllParameters(listCon.getJoinCondition(i).getLiteCondition(),result);
    		}
    	}
    }
    
    /**
     * 获取所有非列表的条件，放在result中
     * @param lite 条件
     * @param result 结果
     * 
     */
    public static void getAllLiteCondition(Condition lite, List result){
    	// Leaves are collected depth-first in list order: for A and (B or C) the result gets A, B,
    	// C. Join codes are dropped and null children are skipped.
    	if(lite==null) return;
    	if(lite instanceof ListCondition){
    		ListCondition lc = (ListCondition)lite;
    		int count = lc.getJoinConditionCount();
    		for(int i=0;i<count;i++){
    			getAllLiteCondition(lc.getJoinCondition(i).getLiteCondition() , result);
    		}
    	} else
    		result.add(lite);
    }
    
    /**
     * 获取所有CommonCondition对应的JoinCondition，放在result中
     * @param lite 条件
     * @param result 结果
     * 
     */
    public static void getAllJoinCondition(Condition lite, List result){
    	if(lite==null) return;
    	// A lone CommonCondition is wrapped in a new JoinCondition with code 0, but the entries of
    	// a ListCondition are added as the same objects, so changing them through result changes
    	// the list. Only direct children are checked, so CommonConditions inside a nested list are
    	// not collected.
    	if(lite instanceof CommonCondition) {
    		result.add(new JoinCondition(0, lite));
    	} else if(lite instanceof ListCondition) {
    		ListCondition lc = (ListCondition)lite;
    		int count = lc.getJoinConditionCount();
    		for(int i=0;i<count;i++) {
    			if(lc.getJoinCondition(i).getLiteCondition() instanceof CommonCondition){
    				result.add(lc.getJoinCondition(i));
    			}
    		}
    	}
    }
    
    /**
     * 替换掉条件中的字段
     * @param con 条件
     * @param DSName 原字段名
     * @param newName 替换后的字段
     * @return 替换个数
     * 
     */
    public static int replaceLiteCondition(Condition con, String DSName, String newName) {
        int count=0;
    	
        // For a single condition the result is 0 or 1. The SelectionColumn is renamed in place,
        // and the setters then store the same objects again.
        if (con instanceof CommonCondition) {
    		SelectionColumn selCol = ((CommonCondition)con).getSelectionColumn();
    		if(ComparatorUtils.equals(selCol.getName(), DSName)) {
    			selCol.setName(newName);
    			((CommonCondition)con).setSelectionColumn(selCol);
    			count++;
    		} 
    	} else if (con instanceof ListCondition) {
    		// Only direct CommonCondition children are renamed, so a column used inside a nested
    		// ListCondition is neither changed nor counted.
    		int n = ((ListCondition)con).getJoinConditionCount();
    		for(int x=0;x<n;x++) {
    			JoinCondition joinCon = ((ListCondition)con).getJoinCondition(x);
    			Condition lConfi = joinCon.getLiteCondition();
    			if (lConfi instanceof CommonCondition) {
    				SelectionColumn selCol = ((CommonCondition)lConfi).getSelectionColumn();
    				if(ComparatorUtils.equals(selCol.getName(), DSName)) {
    					selCol.setName(newName);
    					((CommonCondition)lConfi).setSelectionColumn(selCol);
    					joinCon.setLiteCondition(lConfi);
    					((ListCondition)con).setJoinCondition(x, joinCon);
    					count++;
    				}
    			} 
    		}
    	}
    	
        return count;
    }

	/**
	 *  行添加时，转换LiteCondition
	 *  @param condition 条件
	 *  @param startRow 插入的行
	 */
    public static void convertLiteConditionWhenInsertRow(Condition condition, int startRow){
    	// This keeps references on the same cells after a row is inserted at startRow. A ColumnRow
    	// at or below startRow moves down one in place: with startRow 3, row 5 becomes 6 and row 2
    	// is unchanged.
    	if(condition instanceof CommonCondition) {
    		CommonCondition cc = (CommonCondition) condition;
    		if(cc.getCompare() != null && cc.getCompare().getValue() instanceof ColumnRow){
    			ColumnRow columnRow = (ColumnRow)cc.getCompare().getValue();
    			if(columnRow != null && columnRow.getRow() >= startRow) {
    				columnRow.setRow(columnRow.getRow() + 1);
    			}
    		}
    	} else if (condition instanceof FormulaCondition) {
    		Formula formula = ((FormulaCondition)condition).getFormula();
    		// The first character of the formula content is dropped, and ScriptUtils.moveRow then
    		// shifts the rest by +1 row to form the new content.
    		formula.setContent(ScriptUtils.moveRow(formula.getContent().substring(1), startRow, 1));
    	} else if(condition instanceof ListCondition) {
    		// Lists are flattened with getAllLiteCondition, so every leaf at any depth is shifted
    		// exactly once.
    		List result = new ArrayList();
    		getAllLiteCondition(condition, result);
    		for(int i=0;i< result.size();i++) {
    			convertLiteConditionWhenInsertRow((Condition)result.get(i), startRow);
    		}
    	}
    }
    
    public static void convertLiteConditionWhenRemoveRow(Condition condition, int row){
    	if(condition instanceof CommonCondition) {
    		CommonCondition cc = (CommonCondition) condition;
    		if(cc.getCompare() != null && cc.getCompare().getValue() instanceof ColumnRow){
    			ColumnRow columnRow = (ColumnRow)cc.getCompare().getValue();
    			// The test is >=, so removing row 3 turns references to rows 3 and 5 into 2 and 4,
    			// while row 2 stays.
    			if(columnRow != null && columnRow.getRow() >= row){
    				columnRow.setRow(columnRow.getRow() - 1);
    			}
    		}
    	} else if(condition instanceof FormulaCondition){
    		Formula formula = ((FormulaCondition)condition).getFormula();
    		formula.setContent(ScriptUtils.moveRow(formula.getContent().substring(1), row, -1));
    	} else if(condition instanceof ListCondition){
    		List result = new ArrayList();
    		getAllLiteCondition(condition, result);
    		for(int i=0;i< result.size();i++){
    			convertLiteConditionWhenRemoveRow((Condition)result.get(i), row);
    		}
    	}
    }
    
    public static void convertLiteConditionWhenInsertCol(Condition condition, int col){
    	if(condition instanceof CommonCondition) {
    		CommonCondition cc = (CommonCondition) condition;
    		if(cc.getCompare() != null && cc.getCompare().getValue() instanceof ColumnRow){
    			ColumnRow columnRow = (ColumnRow)cc.getCompare().getValue();
    			// This works like row insertion but on the column index: inserting at column 2
    			// turns column 4 into 5.
    			if(columnRow != null && columnRow.getColumn() >= col) {
    				columnRow.setColumn(columnRow.getColumn() + 1);
    			}
    		}
    	} else if (condition instanceof FormulaCondition) {
    		Formula formula = ((FormulaCondition)condition).getFormula();
    		formula.setContent(ScriptUtils.moveColumn(formula.getContent().substring(1), col, 1));
    	} else if(condition instanceof ListCondition){
    		List result = new ArrayList();
    		getAllLiteCondition(condition, result);
    		for(int i=0;i< result.size();i++) {
    			convertLiteConditionWhenInsertCol((Condition)result.get(i), col);
    		}
    	}
    }
    
    public static void convertLiteConditionWhenRemoveCol(Condition condition, int col){
    	if(condition instanceof CommonCondition){
    		CommonCondition cc = (CommonCondition) condition;
    		if(cc.getCompare() != null && cc.getCompare().getValue() instanceof ColumnRow){
    			ColumnRow columnRow = (ColumnRow)cc.getCompare().getValue();
    			// Column references at or right of col move left by one, so removing column 2
    			// turns column 2 into 1 and column 4 into 3.
    			if(columnRow != null && columnRow.getColumn() >= col){
    				columnRow.setColumn(columnRow.getColumn() - 1);
    			}
    		}
    	} else if (condition instanceof FormulaCondition){
    		Formula formula = ((FormulaCondition)condition).getFormula();
    		// Formulas lose their first character and are then shifted by -1 column, as in the
    		// other shifts.
    		formula.setContent(ScriptUtils.moveColumn(formula.getContent().substring(1), col, -1));
    	} else if(condition instanceof ListCondition) {
    		List result = new ArrayList();
    		getAllLiteCondition(condition, result);
    		for(int i=0;i< result.size();i++){
    			convertLiteConditionWhenRemoveCol((Condition)result.get(i), col);
    		}
    	}
    }
	
	
}
