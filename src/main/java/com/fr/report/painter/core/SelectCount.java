/*
 * Holds a selection rule made of a type code (TOP, BOTTOM, ODD, EVEN or SPECIFY), a count and a
 * serial string, read from and written to the attributes of a SelectCount element.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * SelectCount
 *
 */
public class SelectCount implements Serializable, Cloneable {
    // 类别
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int ODD = 3;
    public static final int EVEN = 4;
    public static final int SPECIFY = 5;

    /**
     * The fields are public as well as behind accessors, so they can change without going through
     * the setters.
     */
    public int type = TOP;
    public int count = 0;
    public String serial = null;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSerial() {
        return this.serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * Absent attributes leave the fields unchanged; parseInt throws on non-numeric type or count
     * text.
     */
    public void readXML(Element element) {
        String attr;
        if ((attr = BaseUtils.getAttrValue(element, "type")) != null) {
            this.setType(Integer.parseInt(attr));
        }
        if ((attr = BaseUtils.getAttrValue(element, "count")) != null) {
            this.setCount(Integer.parseInt(attr));
        }
        if ((attr = BaseUtils.getAttrValue(element, "serial")) != null) {
            this.setSerial(attr);
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.print("<SelectCount");
        if (this.type != TOP) {
            writer.print(" type=\"" + this.type + "\"");
        }
        // count is omitted only when it is -1, so the default 0 is written out; type TOP and a
        // null serial are omitted and come back as the defaults when read into a new object.
        if (this.count != -1) {
            writer.print(" count=\"" + this.count + "\"");
        }
        if (this.serial != null) {
            writer.print(" serial=\"" + this.serial + "\"");
        }

        writer.print(" />");
    }
}
