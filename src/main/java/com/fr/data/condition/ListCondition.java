/*
 * Holds an ordered list of JoinCondition entries, each pairing a join code with a child Condition,
 * and combines the children from left to right. Join code 0 means and, any other code means or,
 * and the first entry's code is ignored. There is no precedence, so A or B and C yields (A or B)
 * and C. Single-value and single-row checks fold booleans in innerEval, while evalTableData
 * narrows or extends a list of row indexes. Reading and writing XML, cloning and equality all walk
 * the same list in order.
 */
package com.fr.data.condition;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 条件列表
 * 可以将condition之间关系进行and、or等操作
 */
public class ListCondition extends AbstractCondition {
	/**
	 * Entries are JoinCondition objects; addJoinCondition filters what comes in, but readXML and
	 * setJoinCondition store entries without that check.
	 */
	private List joinConditionList = new ArrayList();

	/**
	 * 获得条件数量
	 * @return 条件数量
	 */
	public int getJoinConditionCount(){
		return joinConditionList.size();
	}
	
	/**
	 * 添加条件
	 * @param condition 条件
	 */
	public void addLiteCondition(Condition condition){
		// Join code 0 means and, which only matters for entries after the first.
		addJoinCondition(new JoinCondition(0, condition));
	}
	
	/**
	 * 添加条件
	 * @param join and、or等操作
	 * @param condition 条件
	 */
	public void addJoinCondition(int join, Condition condition){
		addJoinCondition(new JoinCondition(join, condition));
	}
	
	/**
	 * 添加条件
	 * @param joinCondition 条件
	 */
	public void addJoinCondition(JoinCondition joinCondition){
		// A null child or an empty ListCondition is dropped silently, so the count can stay the
		// same after a call; an empty list would pass every check and print only parentheses.
		Condition condition = joinCondition.getLiteCondition();
		if(condition == null) return;
		//跳过空的ListCondition
		if(condition instanceof ListCondition && ((ListCondition)condition).getJoinConditionCount() == 0) return;
		joinConditionList.add(joinCondition);
	}

	/**
	 * 根据line条件添加
	 * @param lineJoinCondition 基本数据条件
	 */
	public void addLineJoinCondition(LineJoinCondition lineJoinCondition){
		// Only the Default and Formula types produce a condition; any other type adds nothing. The
		// condition is added before its fields are set, which works because the list keeps the
		// same object and a fresh non-list condition always passes addJoinCondition's checks.
		if(lineJoinCondition.getType() == LineJoinCondition.Default){
			CommonCondition commonCondition = new CommonCondition();
			addJoinCondition(lineJoinCondition.getJoin(), commonCondition);
			commonCondition.setSelectionColumn(lineJoinCondition.getSelectionColumn());
			commonCondition.setCompare(lineJoinCondition.getCondition());
		}else if(lineJoinCondition.getType() == LineJoinCondition.Formula){
			FormulaCondition formulaCondition = new FormulaCondition();
			addJoinCondition(lineJoinCondition.getJoin(), formulaCondition);
			formulaCondition.setFormula(lineJoinCondition.getFormula());
		}
	}
	
	/**
	 * 获得条件
	 * @param index 索引 
	 * @return 条件
	 */
	public JoinCondition getJoinCondition(int index){
		// An index outside the list gives null rather than an exception.
		if(index<0 || index >= joinConditionList.size()){
			return null;
		}
		return (JoinCondition)joinConditionList.get(index);
	}
	
	/**
	 * 设置条件
	 * @param index 索引
	 * @param joinCondition 条件
	 */
	public void setJoinCondition(int index, JoinCondition joinCondition){
		// Unlike get and remove, this has no range check, so an index outside 0..size-1 makes
		// ArrayList.set throw IndexOutOfBoundsException.
		joinConditionList.set(index, joinCondition);
	}
	
	/**
	 * 移除条件
	 * @param index 索引
	 */
	public void removeJoinCondition(int index){
		if(index<0 || index >= joinConditionList.size()){
			return;
		} 
		joinConditionList.remove(index);
	}
	
	/**
	 * 清空条件
	 */
	public void clearJoinConditions(){
		joinConditionList.clear();
	}
	
    @Override
    public boolean eval(Object currentValue, Calculator calculator) {
        return innerEval(currentValue, calculator);
    }
    
    @Override
    public boolean eval(TableData data, Object[] row, Calculator calculator) {
        return innerEval(data, row, calculator);
    }
	
	@Override
	public IntList evalTableData(TableData data, IntList rows, Calculator calculator) {
		IntList al = new IntList();
    	if(data == null) return al;

        int co = data.getRowCount();
    	int count = getJoinConditionCount();
    	
    	// 未指定行时从全部行开始筛选
    	if(rows == null) {
    		for (int i = 0; i < co; i++) {
    			al.add(i);
    		}
    	} else {
    		// Given rows are copied into the new list, and that copy is what the first step
    		// filters.
    		al.addAll(rows);
    	}
    	
    	for (int jcIndex = 0; jcIndex < count; jcIndex++) {
		     JoinCondition jc = getJoinCondition(jcIndex);
             Condition lc = jc.getLiteCondition();
			 // An and step, or the first entry, hands only the current survivors to the child, so
			 // it can only shrink the set. Example: from rows 0-4, A keeps {1,2}, and B joined
			 // with and sees only {1,2} and may keep {2}.
			 if(jcIndex == 0 || jc.getJoin() == 0){
			 	al = lc.evalTableData(data, al, calculator);
			 }
			 else if(jc.getJoin() == 1){
                // An or step evaluates the child against the original rows argument, not the
                // survivors, and combines that result with the current list through
                // IntList.mergeIntList.
                al = IntList.mergeIntList(al, lc.evalTableData(data, rows, calculator));
			 }
		}
		
		return al;
	}

    /**
     * 测试当前条件是否符合要求
     * @param currentValue 待测试对象
     * @return 是否符合条件
     */
    private boolean innerEval(Object currentValue, Calculator calculator){
    	int count = getJoinConditionCount();
        // With no entries nothing is excluded, so the check passes.
        if(count <= 0) {
            return true;
        }
        
    	// The result is folded left to right with no precedence. Because && and || short-circuit,
    	// a child is skipped once an and step already holds false or an or step already holds
    	// true. Example: A true, then B false with and, then C true with or gives (true && false)
    	// || true = true.
    	boolean and = false;
        
        for(int i=0;i<count;i++){
            JoinCondition jc = getJoinCondition(i);
            int join = jc.getJoin();
            Condition lc = jc.getLiteCondition();
    		
            if(i == 0){
    			and = lc.eval(currentValue, calculator);
    		}
            else if(join == 0){
    			and = and && lc.eval(currentValue, calculator);
    		}
            else{
    			and = and || lc.eval(currentValue, calculator);
    		}
    	}
        
        return and;
    }

    /**
     * 测试当前条件是否符合要求
     * @param data 结构
     * @param row 行数据
     * @return 是否符合条件
     */
    private boolean innerEval(TableData data, Object[] row, Calculator calculator) {
        int count = getJoinConditionCount();
        if(count <= 0) {
            return true;
        }
        
        // This is the same left-to-right fold as the single-value version, applied to one row of
        // data.
        boolean and = false;
        
        for(int i=0;i<count;i++){
            JoinCondition jc = getJoinCondition(i);
            int join = jc.getJoin();
            Condition lc = jc.getLiteCondition();
    		
            if(i == 0){
    			and = lc.eval(data, row, calculator);
    		}
            else if(join == 0){
    			and = and && lc.eval(data, row, calculator);
    		}
            else{
    			and = and || lc.eval(data, row, calculator);
    		}
    	}
        
        return and;
    }

    /**
	 * 标准的String表现形式
	 * @return 标准的String表现形式
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("(");
		for(int i=0;i< joinConditionList.size(); i++){
			JoinCondition joinCon = (JoinCondition)joinConditionList.get(i);
			// The first entry gets no connector, which matches evaluation ignoring its join code;
			// a null child prints nothing between connectors.
			if(i!=0) {
				if(joinCon.getJoin() == 0) {
					sb.append(" and ");
				}
				else {
					sb.append(" or ");
				}
			}
			if(joinCon.getLiteCondition()!=null){
				sb.append(joinCon.getLiteCondition().toString());
			}
		}
		sb.append(")");
		
		return sb.toString();
	}

    /**
     * 判断两条件是否相等
     * @param obj 整个条件对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof ListCondition) {
            ListCondition listCondition = (ListCondition) obj;

            // Lists are equal only when they have the same length and equal entries in the same
            // order, so A and B differs from B and A.
            if(listCondition.getJoinConditionCount() == this.getJoinConditionCount()) {
                for(int i = 0; i < this.getJoinConditionCount(); i++) {
                    if(!ComparatorUtils.equals(listCondition.getJoinCondition(i), this.getJoinCondition(i))) {
                        return false;
                    } 
                }
            } else {
                return false;
            }
            
            return true;
        }
        
        return false;
    }

	
	/**
	 * 读取XML
	 * @param element 节点
	 * 
	 */
	@Override
	public void readXML(Element element){
		// Clearing first makes reading replace the current entries rather than add to them.
		clearJoinConditions();
		
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element child = (Element) node;
				String tmpName = child.getNodeName();
				if ("JoinCondition".equals(tmpName)) { // 报表层的ListCondition中包含多个Join Condition.
			       JoinCondition joinCondition = new JoinCondition();
			       // Entries read from XML go straight into the list and bypass the null and
			       // empty-list filtering of addJoinCondition.
			       joinConditionList.add(joinCondition);
			       joinCondition.readXML(child);
			    }
			}
		} 
	}
	
	
	/**
	 * 输出XML
	 * @param writer 文件
	 * 
	 */
	@Override
	public void writeXML(PrintWriter writer){
		// The class attribute records the concrete type, and each child element is an entry's own
		// JoinCondition XML, which readXML reads back.
		writer.println("<Condition class=\"" + getClass().getName() + "\">");
        
        int count = getJoinConditionCount();
        for(int i=0;i<count;i++){
            JoinCondition jc = getJoinCondition(i);
            jc.writeXML(writer);
        }
        writer.println("</Condition>");
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        ListCondition lc =(ListCondition)super.clone(); 
        // A new list of each entry's clone() replaces the list reference that super.clone() would
        // otherwise share with the original.
        ArrayList jcList = new ArrayList();
        for(int i=0; i<getJoinConditionCount(); i++) {
            jcList.add(getJoinCondition(i).clone());
        }
        
        lc.joinConditionList=jcList;
        return lc;
    }
}
