/*
 * Pairs a data set name with a column. It prints as "name.column" and stores both as attributes of
 * one self-closing AnDSColumn element.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.report.painter.core.Column;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

public class AnDSColumn implements Serializable, Cloneable{
	private String dsName;
	private com.fr.report.painter.core.Column column;
	
	
	public String getDsName() {
		return dsName;
	}
	public void setDsName(String dsName) {
		this.dsName = dsName;
	}
	public com.fr.report.painter.core.Column getColumn() {
		return column;
	}
	public void setColumn(com.fr.report.painter.core.Column column) {
		this.column = column;
	}
	public String toString(){
		return dsName+"."+column;
	}
	
    /**
     * Column.writeXML adds the column's attributes between the dsName attribute and the closing "
     * />", so every attribute stays on this one element.
     */
    public void writeXML(PrintWriter writer) {
        writer.print("<AnDSColumn");
        writer.print(" dsName=\"" + this.dsName + "\"");
        Column.writeXML(writer, column);
        writer.print(" />");
    }
    
    /**
     * Keeps the previous dsName when the attribute is absent. The column, however, is always
     * replaced by whatever Column.readXML builds from the same element.
     */
    public void readXML(Element node) {
        String value = null;
        if ((value = BaseUtils.getAttrValue(node, "dsName")) != null) {
            this.setDsName(value);
        }
        column = Column.readXML(node);
    }
}
