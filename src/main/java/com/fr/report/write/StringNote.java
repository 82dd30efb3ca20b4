package com.fr.report.write;

import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A plain text note.
 */
public class StringNote implements Note {

    private String text = null;

    public StringNote() {
    }

    public StringNote(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void readXML(Element element) {
        String value = BaseUtils.getElementValue(element);
        if (value != null) {
            setText(value);
        }
    }

    public void writeXML(PrintWriter writer) {
        if (text != null) {
            writer.print("<![CDATA[" + text + "]]>");
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
