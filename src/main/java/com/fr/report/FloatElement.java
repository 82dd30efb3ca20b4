/*
 * Holds the data of one floating element and moves it to and from report XML: its name, value,
 * anchor cell, offsets from that cell, size, style, hyperlink and GUI flags. readXML sets only
 * what the XML element names, leaving the current values for absent attributes and children, and
 * hands the GUI attributes to readFloatGUIAttr. clone replaces the shared mutable parts it can
 * copy with copies.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.report.floatElement.FloatGUIAttr;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.io.xml.SynchronizedStyleList;

import java.awt.geom.Dimension2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 浮动元素: a value (text, formula, image, chart, shape ...) floating over the grid. It is anchored
 * at a cell (column, row), offset by leftDistance and topDistance from that cell's top-left corner,
 * and has its own size and style (a default style to begin with).
 */
public class FloatElement implements XMLable {

    private String name;
    private Object value;
    private int column = 0;
    private int row = 0;
    /**
     * The offsets are measured from the anchor cell's top-left corner, and both start at 0.
     */
    private double leftDistance = 0;
    private double topDistance = 0;
    /**
     * The default size is 100 by 30; readXML keeps either side when its attribute is missing.
     */
    private Dimension2D size = new DoubleDimension2D(100, 30);
    /**
     * Each element starts with its own new Style, and readXML replaces it only when an s attribute
     * is present.
     */
    private Style style = new Style();
    /**
     * Null here, and null for floatGUIAttr below, means writeXML writes no child for that part.
     */
    private Hyperlink hyperlink = null;
    private FloatGUIAttr floatGUIAttr = null;

    public FloatElement() {
    }

    public FloatElement(String name, Object value) {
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

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public double getLeftDistance() {
        return leftDistance;
    }

    public void setLeftDistance(double leftDistance) {
        this.leftDistance = leftDistance;
    }

    public double getTopDistance() {
        return topDistance;
    }

    public void setTopDistance(double topDistance) {
        this.topDistance = topDistance;
    }

    public Dimension2D getSize() {
        return size;
    }

    public void setSize(Dimension2D size) {
        this.size = size;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Hyperlink getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(Hyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    public FloatGUIAttr getFloatGUIAttr() {
        return floatGUIAttr;
    }

    public void setFloatGUIAttr(FloatGUIAttr floatGUIAttr) {
        this.floatGUIAttr = floatGUIAttr;
    }

    /**
     * Reads a FloatElement element: name, c, r, left, top, width, height and s (index in the
     * SynchronizedStyleList) attributes; value, hyperlink and GUI attribute children.
     */
    public void readXML(Element element) {
        String tmp;
        if ((tmp = BaseUtils.getAttrValue(element, "name")) != null) {
            setName(tmp);
        }
        if ((tmp = BaseUtils.getAttrValue(element, "c")) != null) {
            // A value that is not an integer makes parseInt throw NumberFormatException, which
            // ends the read and keeps the fields set so far.
            setColumn(Integer.parseInt(tmp));
        }
        if ((tmp = BaseUtils.getAttrValue(element, "r")) != null) {
            setRow(Integer.parseInt(tmp));
        }
        if ((tmp = BaseUtils.getAttrValue(element, "left")) != null) {
            setLeftDistance(Double.parseDouble(tmp));
        }
        if ((tmp = BaseUtils.getAttrValue(element, "top")) != null) {
            setTopDistance(Double.parseDouble(tmp));
        }
        // Width and height start from the current size, so an element with the default size and
        // only a width attribute of 200 becomes 200 by 30.
        double width = size.getWidth();
        double height = size.getHeight();
        if ((tmp = BaseUtils.getAttrValue(element, "width")) != null) {
            width = Double.parseDouble(tmp);
        }
        if ((tmp = BaseUtils.getAttrValue(element, "height")) != null) {
            height = Double.parseDouble(tmp);
        }
        setSize(new DoubleDimension2D(width, height));
        if ((tmp = BaseUtils.getAttrValue(element, "s")) != null) {
            // The index is looked up in the style list kept for the current thread, so readXML
            // must be called on the thread that list belongs to.
            setStyle(SynchronizedStyleList.getSynchronizedStyleList(Thread.currentThread()).getStyle(Integer.parseInt(tmp)));
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // Text and other non-element nodes between the children are skipped.
            if (!(node instanceof Element)) {
                continue;
            }
            Element child = (Element) node;
            String tag = child.getNodeName();
            // The value may be tagged O or Object; unknown tags are ignored, and a repeated tag
            // overwrites the earlier value.
            if ("O".equals(tag) || "Object".equals(tag)) {
                setValue(ReportXMLUtils.readObject(child));
            } else if ("Hyperlink".equals(tag)) {
                setHyperlink(ReportXMLUtils.readHyperlink(child));
            } else if ("FloatGUIAttr".equals(tag)) {
                readFloatGUIAttr(child);
            }
        }
    }

    /**
     * Writes the children; ReportXMLUtils.writeFloatElement writes the tag and its attributes.
     */
    public void writeXML(PrintWriter writer) {
        if (value != null) {
            ReportXMLUtils.writeObject(writer, value);
        }
        if (hyperlink != null) {
            ReportXMLUtils.writeHyperlink(writer, hyperlink);
        }
        if (floatGUIAttr != null) {
            // All four flags are written as attributes each time, and readFloatGUIAttr reads them
            // back under the same names.
            writer.print("<FloatGUIAttr editable=\"" + floatGUIAttr.isEditable() + "\" hideOnDesign=\""
                    + floatGUIAttr.isHideOnDesign() + "\" hideOnPrint=\"" + floatGUIAttr.isHideOnPrint()
                    + "\" printBackground=\"" + floatGUIAttr.isPrintBackground() + "\">");
            if (floatGUIAttr.getTooltipText() != null) {
                // The tooltip text goes inside CDATA so that markup characters in it are kept as
                // literal text.
                writer.print("<ToolTipText><![CDATA[" + floatGUIAttr.getTooltipText() + "]]></ToolTipText>");
            }
            if (floatGUIAttr.getNote() != null) {
                // The note's class name is written as the class attribute, followed by the note's
                // own XML.
                writer.print("<Note class=\"" + floatGUIAttr.getNote().getClass().getName() + "\">");
                floatGUIAttr.getNote().writeXML(writer);
                writer.print("</Note>");
            }
            writer.println("</FloatGUIAttr>");
        }
    }

    private void readFloatGUIAttr(Element element) {
        FloatGUIAttr attr = new FloatGUIAttr();
        String tmp;
        if ((tmp = BaseUtils.getAttrValue(element, "editable")) != null) {
            // Boolean.valueOf gives true only for "true", ignoring case, and false for any other
            // text; a missing attribute keeps FloatGUIAttr's default.
            attr.setEditable(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "hideOnDesign")) != null) {
            attr.setHideOnDesign(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "hideOnPrint")) != null) {
            attr.setHideOnPrint(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "printBackground")) != null) {
            attr.setPrintBackground(Boolean.valueOf(tmp).booleanValue());
        }
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element && "ToolTipText".equals(node.getNodeName())) {
                attr.setTooltipText(BaseUtils.getElementValue((Element) node));
            } else if (node instanceof Element && "Note".equals(node.getNodeName())) {
                attr.setNote(ReportXMLUtils.readNote((Element) node));
            }
        }
        // A new FloatGUIAttr replaces any earlier one, so only what this XML element names is
        // kept.
        setFloatGUIAttr(attr);
    }

    /**
     * Value, size, style, hyperlink and GUI attributes are copied, so the copy can be edited alone.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly, and the steps below replace the shared objects
        // with copies.
        FloatElement cloned = (FloatElement) super.clone();
        // A value that is not FCloneable, such as a String, stays shared with the original.
        if (value instanceof FCloneable) {
            cloned.value = ((FCloneable) value).clone();
        }
        if (size != null) {
            cloned.size = (Dimension2D) size.clone();
        }
        if (style != null) {
            cloned.style = (Style) style.clone();
        }
        if (hyperlink != null) {
            cloned.hyperlink = (Hyperlink) hyperlink.clone();
        }
        if (floatGUIAttr != null) {
            cloned.floatGUIAttr = (FloatGUIAttr) floatGUIAttr.clone();
        }
        return cloned;
    }
}
