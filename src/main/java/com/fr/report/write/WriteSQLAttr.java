package com.fr.report.write;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.UpdateInsertRow;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 填报属性: the database (by name) and table a report writes into, and the row of column values
 * (cells, parameters or constants) that is updated or inserted.
 */
public class WriteSQLAttr implements XMLable {

    private String dsName = null;
    private String tableName = null;
    private UpdateInsertRow updateInsertRow = new UpdateInsertRow();

    public WriteSQLAttr() {
    }

    public String getDSName() {
        return dsName;
    }

    public void setDSName(String dsName) {
        this.dsName = dsName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public UpdateInsertRow getUpdateInsertRow() {
        return updateInsertRow;
    }

    /**
     * Reads a WriteSQLAttr (or old InsertAttr) element; its Column and Attributes children are the
     * update/insert row.
     */
    public void readXML(Element element) {
        String value;
        if ((value = BaseUtils.getAttrValue(element, "dsName")) != null) {
            setDSName(value);
        }
        if ((value = BaseUtils.getAttrValue(element, "tableName")) != null) {
            setTableName(value);
        }
        updateInsertRow.readXML(element);
    }

    public void writeXML(PrintWriter writer) {
        writer.print("<WriteSQLAttr");
        if (dsName != null) {
            writer.print(" dsName=\"" + BaseXMLUtils.xmlAttrEncode(dsName) + "\"");
        }
        if (tableName != null) {
            writer.print(" tableName=\"" + BaseXMLUtils.xmlAttrEncode(tableName) + "\"");
        }
        writer.println(">");
        updateInsertRow.writeXML(writer);
        writer.println("</WriteSQLAttr>");
    }

    /**
     * A preview of the statement, e.g. "update/insert T(a, b) values(A1, B1)".
     */
    public String toString() {
        return "update/insert " + (tableName == null ? "" : tableName) + updateInsertRow;
    }

    public Object clone() throws CloneNotSupportedException {
        WriteSQLAttr cloned = (WriteSQLAttr) super.clone();
        cloned.updateInsertRow = (UpdateInsertRow) updateInsertRow.clone();
        return cloned;
    }
}
