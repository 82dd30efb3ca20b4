/*
 * Holds the format text for a date cell editor, defaulting to MM/dd/yyyy, and stores it as the
 * format attribute of an Attribute child element.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DateCellEditorDef extends AbstractCellEditorDef {
    private String formatText = "MM/dd/yyyy";

    public String getFormatText() {
        return formatText;
    }

    public void setFormatText(String formatText) {
        this.formatText = formatText;
    }

    public void readXML(Element element) {
        NodeList children = element.getChildNodes();
        for (int j = 0, len = children.getLength(); j < len; j++) {
            Node child = children.item(j);
            if (child instanceof Element) {
                Element child_ele = (Element) child;
                String child_name = child_ele.getNodeName();
                if (child_name.equals("Attribute")) {
                    String tmp;
                    // Without an Attribute child carrying a format attribute, the current format
                    // text is kept.
                    if ((tmp = BaseUtils.getAttrValue(child_ele, "format")) != null) {
                        this.setFormatText(tmp);
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // The text passes through BaseXMLUtils.xmlAttrEncode before going into the double-quoted
        // attribute that readXML reads back.
        writer.println("<Attribute format=\"" + BaseXMLUtils.xmlAttrEncode(this.getFormatText()) + "\" />");
    }
}
