/*
 * Holds one comparison condition, an operator code and a value, and uses it three ways. eval tests
 * an already computed cell value against it, readXML and writeXML keep it as a Condition element,
 * and toSQLString renders it as an SQL fragment. All writes to the value go through setValue,
 * which turns null into the Primitive.NULL marker. The value may be a ColumnRow, AnDSColumn,
 * Parameter or plain object, and eval resolves a Parameter to its current value before comparing.
 */
package com.fr.data.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.AnDSColumn;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Primitive;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 比较操作符, 相等, 不等, 大于, 大于等于, 小于, 小于等于, 开始于, 不开始于,
 * 结束于, 不结束于, 包含, 不包含, 某一值包含, 某一值不包含
 */
public class Compare
        implements Cloneable, Serializable, XMLable {

    /**
     * These codes are what the op XML attribute stores, and both eval and toSQLString switch on
     * them.
     */
    public static final int EQUALS = 0;
    public static final int NOT_EQUAL = 1;
    public static final int GREATER_THAN = 2;
    public static final int GREATER_THAN_OR_EQUAL = 3;
    public static final int LESS_THAN = 4;
    public static final int LESS_THAN_OR_EQUAL = 5;
    public static final int BEGINS_WITH = 6;
    public static final int NOT_BEGIN_WITH = 7;
    public static final int ENDS_WITH = 8;
    public static final int NOT_END_WITH = 9;
    public static final int CONTAINS = 10;
    public static final int NOT_CONTAIN = 11;
    public static final int IN = 12;
    public static final int NOT_IN = 13;

    /**
     * setOp does not check the range; an unknown code makes eval return true and toSQLString
     * produce an empty operator.
     */
    private int op;
    private Object value;

    public Compare(int op, Object value) {
        setOp(op);
        setValue(value);
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        // The text test also maps any value whose toString is "null", such as the string "null",
        // to the Primitive.NULL marker, so the field is never null.
        if (value == null || value.toString().equals("null")) {
            this.value = Primitive.NULL;
        } else {
            this.value = value;
        }
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Compare)) {
            return false;
        }
        Compare compare = (Compare) obj;

        // Two conditions match when their op codes are the same and ComparatorUtils.equals holds
        // for their values.
        if (compare.getOp() == getOp() && ComparatorUtils.equals(compare.getValue(), getValue())) {
            return true;
        }
        return false;
    }

    /**
     * 计算两个对象比较的结果，这里的obj都是执行了的结果.
     * @param obj obj
     * @return 返回布尔值的结果
     */
    public boolean eval(Object obj) {
        Object thisObj = getValue();
        Parameter p = null;
        // A Parameter is resolved again on each call, so the same condition can give different
        // results as the parameter's value changes.
        if (thisObj instanceof Parameter) {
            p = (Parameter) thisObj;
            thisObj = p.getValue();
        }

        //如果单元格计算之后的值已经是一个公式计算之后的结果了，这里用这个值比较
        if (obj instanceof Formula) {
            obj =  ((Formula)obj).getResult();
        }

        // The cell value obj is the left operand, so for GREATER_THAN, cell 5 against value 3
        // gives a positive compare and returns true.
        switch (getOp()) {
            case EQUALS:
                return ComparatorUtils.equals(obj, thisObj);
            case NOT_EQUAL:
                return !ComparatorUtils.equals(obj, thisObj);
            case GREATER_THAN:
                return ComparatorUtils.compare(obj, thisObj) > 0;
            case GREATER_THAN_OR_EQUAL:
                return ComparatorUtils.compare(obj, thisObj) >= 0;
            case LESS_THAN:
                return ComparatorUtils.compare(obj, thisObj) < 0;
            case LESS_THAN_OR_EQUAL:
                return ComparatorUtils.compare(obj, thisObj) <= 0;
            // The string operators need both sides to be non-null Strings. Otherwise both the
            // plain and the negated form return false, so for a number neither BEGINS_WITH nor
            // NOT_BEGIN_WITH holds.
            case BEGINS_WITH:
                if (obj != null && thisObj != null && obj instanceof String && thisObj instanceof String) {
                    return ((String) obj).startsWith((String) thisObj);
                }
                return false;
            case NOT_BEGIN_WITH:
                if (obj != null && thisObj != null && obj instanceof String && thisObj instanceof String) {
                    return !((String) obj).startsWith((String) thisObj);
                }
                return false;
            case ENDS_WITH:
                if (obj != null && thisObj != null && obj instanceof String && thisObj instanceof String) {
                    return ((String) obj).endsWith((String) thisObj);
                }
                return false;
            case NOT_END_WITH:
                if (obj != null && thisObj != null && obj instanceof String && thisObj instanceof String) {
                    return !((String) obj).endsWith((String) thisObj);
                }
                return false;
            case CONTAINS:
                if (obj != null && thisObj != null && obj instanceof String && thisObj instanceof String) {
                    return ((String) obj).indexOf((String) thisObj) != -1;
                }
                return false;
            case NOT_CONTAIN:
                if (obj != null && thisObj != null && obj instanceof String && thisObj instanceof String) {
                    return ((String) obj).indexOf((String) thisObj) == -1;
                }
                return false;
            // IN swaps the roles and searches inside the condition value. Value "a,b,c" with cell
            // "b" gives true, and as a plain substring test, cell "a,b" matches too.
            case IN:
                if (obj != null && thisObj != null && obj instanceof String && thisObj instanceof String) {
                    return ((String) thisObj).indexOf((String) obj) != -1;
                }
                return false;
            case NOT_IN:
                if (obj != null && thisObj != null && obj instanceof String && thisObj instanceof String) {
                    return ((String) thisObj).indexOf((String) obj) == -1;
                }
                return false;
        }
        // Reached only for op codes outside 0 to 13.
        return true;
    }

    public void readXML(Element ele) {
        // A missing op attribute keeps the current op, and non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        String op = BaseUtils.getAttrValue(ele, "op");
        if (op != null) {
            setOp(Integer.parseInt(op));
        }

        NodeList nodeList = ele.getChildNodes();
        // Each recognised child calls setValue, so when several are present the last one wins.
        // Text nodes and unknown tags are skipped.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            Element subEle = (Element) node;
            String tagName = subEle.getNodeName();
            if (tagName.equals("ColumnRow")) {
                // A missing column or row attribute leaves that part at the no-argument
                // ColumnRow's default.
                ColumnRow cr = new ColumnRow();
                String column = BaseUtils.getAttrValue(subEle, "column");
                if (column != null) {
                    cr.setColumn(Integer.parseInt(column));
                }
                String row = BaseUtils.getAttrValue(subEle, "row");
                if (row != null) {
                    cr.setRow(Integer.parseInt(row));
                }
                setValue(cr);
            } else if (tagName.equals("AnDSColumn")) {
                AnDSColumn ancol = new AnDSColumn();
                ancol.readXML(subEle);
                setValue(ancol);
            } else if (tagName.equals("Parameter")) {
                DefaultParameter p = new DefaultParameter();
                p.readXML(subEle);
                setValue(p);
            }  else if ("Object".equals(tagName) || "O".equals(tagName)) {
                setValue(ReportXMLUtils.readObject(subEle));
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // Mirrors readXML: the op attribute, then one child element picked by the value's type.
        writer.println("<Condition op=\"" + getOp() + "\">");
        Object obj = getValue();
        if (obj instanceof ColumnRow) {
            ColumnRow cr = (ColumnRow) obj;
            writer.println("<ColumnRow column=\"" + cr.getColumn()
                    + "\"" + " row=\"" + cr.getRow() + "\"/>");
        } else if (obj instanceof Parameter) {
            ((Parameter) obj).writeXML(writer);
        } else if (obj instanceof AnDSColumn) {
            ((AnDSColumn) obj).writeXML(writer);
        } else {
        	// Any other value, Primitive.NULL included, goes through ReportXMLUtils.writeObject.
        	ReportXMLUtils.writeObject(writer, getValue());
        }
        writer.println("</Condition>");
    }

    public Object clone()
            throws CloneNotSupportedException {
        // Object.clone is shallow, so the clone shares the same value reference.
        return super.clone();
    }

    /**
     * 把条件转换成SQL片段: 操作符 + 空格 + 值, in 与 not in 的值加括号.
     */
    public String toSQLString(boolean isStringType){
    	String valueString;
    	
    	/**
    	 * 首先将值变成字符串
    	 */
    	if(value instanceof Date){
    		SimpleDateFormat sfl = new SimpleDateFormat("dd/MM/yyyy");
    		valueString = sfl.format((Date)value);
    	}
    	else{
    		// setValue keeps value from being null, so toString can be called here; Primitive.NULL
    		// contributes its own text.
    		valueString = value.toString();
    	}
    	
    	/**
    	 * 然后转换操作符
    	 */
    	String operator = "";
    	switch (getOp()){
	        case EQUALS:
	        	operator = "=";
	        	break;
	        case NOT_EQUAL:
	        	operator = "!=";
	        	break;
	        case GREATER_THAN:
	        	operator = ">";
	        	break;
	        case GREATER_THAN_OR_EQUAL:
	        	operator = ">=";
	        	break;
	        case LESS_THAN:
	        	operator = "<";
	        	break;
	        case LESS_THAN_OR_EQUAL:
	        	operator = "<=";
	        	break;
	        // LIKE patterns put % on the open side. With abc, BEGINS_WITH gives like 'abc%',
	        // ENDS_WITH gives like '%abc' and CONTAINS gives like '%abc%'.
	        case BEGINS_WITH:
	        	operator = "like";
	        	valueString += "%";
	        	break;
	        case NOT_BEGIN_WITH:
	        	operator = "not like";
	        	valueString += "%";
	        	break;
	        case ENDS_WITH:
	        	operator = "like";
	        	valueString = "%" + valueString;
	        	break;
	        case NOT_END_WITH:
	        	operator = "not like";
	        	valueString = "%" + valueString;
	        	break;
	        case CONTAINS:
	        	operator = "like";
	        	valueString = "%" + valueString + "%";
	        	break;
	        case NOT_CONTAIN:
	        	operator = "not like";
	        	valueString = "%" + valueString + "%";
	        	break;
	        // The IN text is left unchanged here and is wrapped in parentheses after quoting.
	        case IN:
	        	operator = "in";
	        	break;
	        case NOT_IN:
	        	operator = "not in";
	        	break;
    	}
    	
    	/**
    	 * 如果后面的值是字符串或不是数字、布尔、空值这类字面值, 转义其中的单引号后加上引号
    	 */
    	if(isStringType || !isLiteralValue(value)){
    		valueString = "'" + valueString.replace("'", "''") + "'";
    	}
    	// Parentheses go outside the quotes. Value a,b gives in ('a,b'), while 3 gives in (3).
    	if(getOp() == IN || getOp() == NOT_IN){
    		valueString = "(" + valueString + ")";
    	}
    	
    	/**
    	 * 最后拼部成SQL脚本
    	 */
    	return operator + " " + valueString;
    }

    /**
     * Numbers, booleans and Primitive.NULL are the only values toSQLString leaves unquoted, unless
     * isStringType is set.
     */
    private static boolean isLiteralValue(Object v) {
        return v instanceof Number || v instanceof Boolean
                || v == Primitive.NULL;
    }
}
