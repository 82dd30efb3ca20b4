/*
 * Reads and writes the XML form of table data, databases, maps, comparators and group calculators,
 * and rebuilds statistic functions from stored class names. Each reader takes the element's class
 * attribute and matches known class names by suffix, so any package prefix is accepted. Unknown
 * names are instantiated by reflection, and the object then reads its own content when it is
 * XMLable. Each writer emits an element whose class attribute is the runtime class name, which is
 * what the matching reader later reads back, and it lets XMLable objects write their body. Failed
 * reflective creation is logged, and the reader returns null, except for functions.
 */
package com.fr.data.core;

import com.fr.base.BaseUtils;
import com.fr.base.ClassComparator;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.util.ListMap;
import com.fr.data.TableData;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.HibernateTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.JNDIDatabase;
import com.fr.data.impl.LogTableData;
import com.fr.data.impl.NameDatabase;
import com.fr.data.impl.TableDataMap;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.NoneFunction;
import com.fr.report.painter.core.DefaultGroupCalculator;
import com.fr.report.painter.core.GroupCalculator;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * xml操作辅助函数.
 */
public class DataXMLUtils {

    /**
     * 统计函数XML相关处理, 旧包名转换为当前包名后实例化.
     */
    public static DataFunction readXMLDataFunction(String ufunction) {
        // Old package names are rewritten in two chained steps. For example,
        // com.fr.data.function.SumFunction becomes com.fr.data.impl.function.SumFunction and then
        // com.fr.data.util.function.SumFunction.
        String cls = Utils.replaceAllString(ufunction, "com.fr.data.function", "com.fr.data.impl.function");
        cls = Utils.replaceAllString(cls, "com.fr.data.impl.function", "com.fr.data.util.function");
        DataFunction retVal = null;
        try {
            // Any exception during loading, creating or casting is logged and replaced by a
            // NoneFunction, so this method does not return null.
            retVal = (DataFunction)FRCoreContext.classForName(cls).newInstance();
        } catch (Exception exp2) {
            FRCoreContext.log(exp2);
            //找不到就给个空的DataFunction
            retVal = new NoneFunction();
        }
        return retVal;
    }

    /**
     * 读取对应的db.
     */
    public static Database readXMLDatabase(Element elem){
        Database db = null;
        String className = null;
        // An element without a class attribute gives null.
        if ((className = BaseUtils.getAttrValue(elem, "class")) != null) {
            if (className.endsWith(".JDBCDatabase")) {
                db = new JDBCDatabase();
            } else if(className.endsWith(".JNDIDatabase")){
                db = new JNDIDatabase();
            } else if(className.endsWith(".DefaultDatabase")){
                db = new DefaultDatabase();
            } else if(className.endsWith(".NameDatabase")){
                db = new NameDatabase();
            } else {
                // Names matching none of the four suffixes are loaded by their full name. On
                // failure db stays null and no XML is read.
                try {
                    db = (Database)FRCoreContext.classForName(className).newInstance();
                } catch (Exception exp) {
                    FRCoreContext.log(exp);
                }
            }
            if (db != null){
            	db.readXML(elem);
            }
        }
        return db;
    }


    /**
     * 获取对应的tabledata
     */
    public static TableData readXMLTableData(Element elem) {
        TableData td = null;
        String className = null;
        //尝试下class所对应类
        if ((className = BaseUtils.getAttrValue(elem, "class")) != null) {
            // Both a qualified name and the bare name "JDBCTableData" map to DBTableData.
            if (className.endsWith(".DBTableData") || className.endsWith(".JDBCTableData") || className.equals("JDBCTableData")) {
                td = new DBTableData();
            } else if(className.endsWith(".HibernateTableData")) {
                td = new HibernateTableData();
            } else if(className.endsWith(".LogTableData")) {
                td = new LogTableData();
            } else if(className.endsWith(".EmbeddedTableData")) {
                td = new EmbeddedTableData();
            } else if(className.endsWith(".BlankXMLTableData") || className.equals("BlankXMLTableData")){
                td = new BlankTableData();
            } else {
                try {
                    td = (TableData)FRCoreContext.classForName(className).newInstance();
                } catch (Exception exp2) {
                    FRCoreContext.log(exp2);
                }
            }
            // A table data that is not XMLable is returned as created, with none of the element's
            // content applied.
            if (td instanceof XMLable){
	            ((XMLable)td).readXML(elem);
            }
        }
        return td;
    }

    /**
     * 写出XML
     */
    public static void writeXMLTableData(PrintWriter writer, TableData tableData) {
        writeXMLTableData(writer, tableData, null);
    }

    /**
     * 写出XML
     */
    public static void writeXMLTableData(PrintWriter writer, TableData tabledata, String tableDataname) {
        // A null table data writes nothing at all, not even an empty TableData element.
        if (tabledata == null) {
            return;
        }
        writer.print("<TableData");
        if (tableDataname != null){
            writer.print(" name=\""+BaseXMLUtils.xmlAttrEncode(tableDataname)+"\"");
        }
        writer.print(" class=\"");
        // The full runtime class name is written so readXMLTableData can rebuild the same type.
        writer.print(tabledata.getClass().getName());
        writer.println("\">");
        if (tabledata instanceof XMLable){
            ((XMLable)tabledata).writeXML(writer);
        }
        writer.println("</TableData>");
    }

    /**
     * 读取MAP.
     */
    public static Map readXMLMap(Element elem) {
        Map m = null;
        String className;
        if ((className = BaseUtils.getAttrValue(elem, "class")) != null) {
            // Names ending in .JDBCMap are read as a DBMap too.
            if (className.endsWith(".DBMap") || className.endsWith(".JDBCMap")) {
                m = new DBMap();
            } else if (className.endsWith(".SimpleDBMap")) {
                m = new SimpleDBMap();
            } else if (className.endsWith(".ListMap")) {
                m = new ListMap();
            } else if (className.endsWith(".CustomMap")) {
                m = new CustomMap();
            } else if (className.endsWith(".TableDataMap")) {
                m = new TableDataMap();
            } else {
                try {
                    m = (Map)FRCoreContext.classForName(className).newInstance();
                } catch (Exception exp2) {
                    FRCoreContext.log(exp2);
                }
            }
            //非XMLable的Map从Value子节点读取键值对
            if (m != null && m instanceof XMLable){
                ((XMLable)m).readXML(elem);
            } else if (m != null) {
                // Each Value child adds one entry keyed by its name attribute, with its element
                // text as the value. Keys and values therefore come back as strings.
                NodeList elems = elem.getChildNodes();
                for (int i = 0; i < elems.getLength(); i++) {
                    Node en = elems.item(i);
                    if (en instanceof Element) {
                        Element el = (Element)en;
                        String tag = el.getTagName();
                        if ("Value".equals(tag)) {
                            String name = null;
                            String value = null;
                            if ((className = BaseUtils.getAttrValue(el, "name")) != null) {
                                name = className;
                            }
                            // A Value without a name attribute or without text is skipped. A
                            // repeated name overwrites the earlier entry through put.
                            if (name != null && (className = BaseUtils.getElementValue(el)) != null) {
                                value = className;
                                m.put(name, value);
                            }
                        }
                    }
                }
            }
        }
        return m;
    }

    /**
     * 写出MAP XML
     */
    public static void writeXMLMap(PrintWriter writer, Map m) {
        writeXMLMap(writer, m, null);
    }

    /**
     * 写出MAP XML
     */
    public static void writeXMLMap(PrintWriter writer, Map m, String mapname) {
        // A null map writes nothing.
        if (m == null) {
            return;
        }
        writer.print("<Map");
        if (mapname != null){
            writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(mapname) + "\"");
        }
        writer.print(" class=\"");
        writer.print(m.getClass().getName());
        writer.println("\">");
        //当为XMLable
        if (m instanceof XMLable){
            ((XMLable)m).writeXML(writer);
        //否则为HashMap或ListMap, 用Value标签逐项写出
        } else if(m instanceof HashMap || m instanceof ListMap){
            Object[] keys = m.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                // Keys are written through String.valueOf, so readXMLMap gives back string keys
                // whatever their original type.
                writer.print("<Value name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(keys[i])) + "\">");
                writer.print("<![CDATA[");
                Object value = m.get(keys[i]);
                // The value is printed raw inside CDATA with no escaping. A null value prints as
                // the text "null".
                writer.print(value);
                writer.println("]]></Value>");
            }
        }
        writer.println("</Map>");
    }

    /**
     * 读取comparator
     */
    public static Comparator readXMLComparator(Element elem) {

        Comparator co = null;
        String className;
        // Without a class attribute null is returned. A failed reflective creation also leaves
        // null.
        if ((className = BaseUtils.getAttrValue(elem, "class")) != null) {
            if (className.endsWith(".ClassComparator")) {
                co = new ClassComparator();
            } else {
                try {
                    co = (Comparator)FRCoreContext.classForName(className).newInstance();
                } catch (Exception exp2) {
                    FRCoreContext.log(exp2);
                }
            }
            if (co instanceof XMLable){
                ((XMLable)co).readXML(elem);
            }
        }
        return co;
    }

    /**
     * 写出XML comparator
     */
    public static void writeXMLComparator(PrintWriter writer, Comparator co){
        if (co == null) {
            return;
        }
        // Unlike the TableData and Map writers, this writes without line breaks.
        writer.print("<Comparator");
        writer.print(" class=\"");
        writer.print(co.getClass().getName());
        writer.print("\">");
        if (co instanceof XMLable){
            ((XMLable)co).writeXML(writer);
        }
        writer.print("</Comparator>");
    }


    /**
     * Follows the same steps as the other readers: DefaultGroupCalculator by suffix, any other
     * class by reflection, then readXML when the object is XMLable.
     */
    public static GroupCalculator readXMLGroupCalculator(Element elem) {
    	GroupCalculator gc = null;

        String className = null;
        if ((className = BaseUtils.getAttrValue(elem, "class")) != null) {
            if (className.endsWith(".DefaultGroupCalculator")) {
                gc = new DefaultGroupCalculator();
            } else {
                try {
                    gc = (GroupCalculator)FRCoreContext.classForName(className).newInstance();
                } catch (Exception exp2) {
                    FRCoreContext.log(exp2);
                }
            }
            if (gc instanceof XMLable){
                ((XMLable)gc).readXML(elem);
            }
        }
        return gc;

    }

    public static void writeXMLGroupCalculator(PrintWriter writer, GroupCalculator pc){
        if (pc == null) {
            return;
        }
        // The element tag is GC, the short tag used for a group calculator, and it is written
        // without line breaks.
        writer.print("<GC");
        writer.print(" class=\"");
        writer.print(pc.getClass().getName());
        writer.print("\">");
        if (pc instanceof XMLable){
            ((XMLable)pc).writeXML(writer);
        }
        writer.print("</GC>");
    }

}
