/*
 * Holds one user function's formula name, implementing class name and description as plain
 * properties, and reads and writes them as a single FunctionDef XML element; FunctionManager keeps
 * a list of these and calls readXML and writeXML for each.
 */
package com.fr.report.script;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A user function: the name used in formulas, the implementing Function class and a description.
 */
public class FunctionDef {

    private String name;
    private String description;
    private String className;

    public FunctionDef() {
    }

    public FunctionDef(String name, String description, String className) {
        this.name = name;
        this.description = description;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Reads &lt;FunctionDef name="" class=""&gt;&lt;Description&gt;...&lt;/Description&gt;&lt;/FunctionDef&gt;.
     */
    public void readXML(Element element) {
        // The name and class attributes are copied whatever they hold, replacing earlier values,
        // while description changes only when a Description child is found, so an element without
        // one keeps the old description.
        name = BaseUtils.getAttrValue(element, "name");
        className = BaseUtils.getAttrValue(element, "class");
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Only direct Description children are read; if several appear, the last one wins.
            if (child instanceof Element && child.getNodeName().equals("Description")) {
                description = BaseUtils.getElementValue((Element)child);
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // Name and class are attribute-encoded, but the description is put into a CDATA section as
        // it is.
        writer.print("<FunctionDef name=\"" + BaseXMLUtils.xmlAttrEncode(name)
                + "\" class=\"" + BaseXMLUtils.xmlAttrEncode(className) + "\">");
        // A null description writes no Description element, so reading the output back into a
        // fresh FunctionDef leaves description null.
        if (description != null) {
            writer.print("<Description><![CDATA[" + description + "]]></Description>");
        }
        writer.println("</FunctionDef>");
    }
}
