/*
 * Base for table data sources that supplies default behaviour: every column reports Object as its
 * type, a row exists when its index lies in 0..getRowCount()-1, and release and commit do nothing
 * unless a subclass overrides them. It also keeps an optional parameter array, which readXML fills
 * from a "Parameters" element and writeXML emits again. Beside that it holds an in-memory list of
 * UpdateInsertRow objects that callers add to, read by index and clear.
 */
package com.fr.data;

import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractTableData implements TableData{

    /**
     * Stays null until setParameters runs or readXML finds at least one Parameter element, so
     * writeXML checks for null before emitting anything.
     */
    private Parameter[] parameters; // 参数

    /**
     * Only addUpdateInsertRow fills this raw list, so every element is an UpdateInsertRow and the
     * cast in getUpdateInsertRow holds.
     */
    private List updateInsertRowList = new ArrayList();
    /**
     * Class getColumnClass
     *
     * @param columnIndex int
     * @return Class 默认为Object.class
     */
    public Class getColumnClass(int columnIndex) {
        // Same answer for every index, including ones outside the table; subclasses override this
        // to report real column types.
        return Object.class;
    }

    /**
     * boolean hasRow(int row)
     *
     * @param row 行号
     * @return 是否含有该行
     */
    public boolean hasRow(int row){
        // getRowCount comes from the TableData contract; for a table of 3 rows, indexes 0 to 2
        // give true while -1 and 3 give false.
        if (row >= 0 && row < this.getRowCount())
            return true;
        else
            return false;
    }


    /**
     * Parameter[] getParameters()
     *
     * @return Parameter[]
     */
    public Parameter[] getParameters() {
        return parameters;
    }

    /**
     * void setParameters(Parameter[] parameters)
     *
     * @param parameters Parameter[] 设置该表Parameter
     */
    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }

    /**
     * void release()
     */
    public void release() throws Exception{

    }
    public void addUpdateInsertRow(UpdateInsertRow uir){
        this.updateInsertRowList.add(uir);
    }
    public int getUpdateInsertRowCount(){
        return this.updateInsertRowList.size();
    }
    public UpdateInsertRow getUpdateInsertRow(int i){
        // An index outside 0..getUpdateInsertRowCount()-1 makes the list throw
        // IndexOutOfBoundsException.
        return (UpdateInsertRow)updateInsertRowList.get(i);
    }
    public void clearUpdateInsertRows(){
        this.updateInsertRowList.clear();
    }

    public void commit() throws Exception{
    }

    /**
     * 从xml文件中读入AbstractTableData
     * @param ele Xml 元素
     */
    public void readXML(Element ele) {
        NodeList nList = ele.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (n instanceof Element) {
                Element child = (Element)n;
                String name = child.getTagName();
                if ("Parameters".equals(name)) {
                    ArrayList para_list = new ArrayList();
                    NodeList nodeL = child.getChildNodes();
                    for (int j = 0; j < nodeL.getLength(); j++) {
                        Node node = nodeL.item(j);
                        if (node instanceof Element) {
                            Element el = (Element)node;
                            String tagN = el.getNodeName();
                            if (tagN.equals("Parameter")) {
                                // Each Parameter child is read into a fresh DefaultParameter that
                                // starts with an empty name and then takes its values from the
                                // element.
                                DefaultParameter para = new DefaultParameter("");
                                para.readXML(el);
                                para_list.add(para);
                            }
                        }
                    }
                    // With no Parameter children the existing array is left as it was rather than
                    // replaced by an empty one, so an empty "Parameters" element keeps earlier
                    // parameters.
                    if (para_list.size() > 0) {
                        this.parameters = new Parameter[para_list.size()];
                        para_list.toArray(this.parameters);
                    }
                }
            }
        }
    }


    /**
     * 将AbstractTableData存入Xml文件
     *@param writer 输出流
     */
    public void writeXML(PrintWriter writer) {



        // Null and zero-length arrays both produce no output, matching readXML, which never stores
        // an empty array; no element for the table itself is written here, so the caller must wrap
        // this output.
        if (this.parameters != null) {
            if (this.parameters.length > 0) {
                writer.println("<Parameters>");
                for (int i = 0; i < this.parameters.length; i++) {
                    this.parameters[i].writeXML(writer);
                }
                writer.println("</Parameters>");
            }
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the copy refers to the same parameter array and
        // the same update/insert row list as the original, and a row added through either is seen
        // by both.
        AbstractTableData t = (AbstractTableData)super.clone();
        return t;
    }
}
