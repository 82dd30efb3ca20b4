/*
 * Holds a named value and stores it as a Parameter element, with the name as an attribute and the
 * value as a nested object that ReportXMLUtils writes and reads. The class attribute records the
 * concrete class. A type attribute is written only when getType is non-zero, and here it is always
 * zero. Cloning also copies the value when it is FCloneable.
 */
package com.fr.report.parameter;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A parameter with a name and a value (a default value, or the value given before execution).
 */
public class DefaultParameter implements Parameter {

    private String name = null;
    private Object value = null;

    public DefaultParameter() {
    }

    public DefaultParameter(String name) {
        this(name, null);
    }

    public DefaultParameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Zero is the plain type, so writeXML leaves out the type attribute; a subclass returning any
     * other number gets it written.
     */
    public int getType() {
        return 0;
    }

    /**
     * Reads the name attribute and the value object of a Parameter element.
     */
    public void readXML(Element element) {
        String tmp;
        // A missing name attribute keeps the current name.
        if ((tmp = BaseUtils.getAttrValue(element, "name")) != null) {
            setName(tmp);
        }
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // Both the short "O" and the long "Object" tag are accepted; if several are present,
            // the last one read sets the value.
            if (node instanceof Element && ("O".equals(node.getNodeName()) || "Object".equals(node.getNodeName()))) {
                setValue(ReportXMLUtils.readObject((Element) node));
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.print("<Parameter class=\"" + getClass().getName() + "\"");
        if (name != null) {
            writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
        }
        if (getType() != 0) {
            writer.print(" type=\"" + getType() + "\"");
        }
        writer.println(">");
        // A null value writes no child element, so reading that element back leaves the value
        // unchanged.
        if (value != null) {
            ReportXMLUtils.writeObject(writer, value);
        }
        writer.println("</Parameter>");
    }

    /**
     * A value that can be cloned (a Formula ...) is cloned too.
     */
    public Object clone() throws CloneNotSupportedException {
        DefaultParameter cloned = (DefaultParameter) super.clone();
        // Any other value is shared by the original and the clone rather than copied.
        if (value instanceof FCloneable) {
            cloned.value = ((FCloneable) value).clone();
        }
        return cloned;
    }
}
