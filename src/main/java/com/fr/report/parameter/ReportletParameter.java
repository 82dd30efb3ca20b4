package com.fr.report.parameter;

import com.fr.base.BaseUtils;

import org.w3c.dom.Element;

/**
 * A parameter passed by a hyperlink to the linked reportlet or page. The type says what the value
 * is: 0 text, 1 integer, 2 double, 3 float, 4 boolean, 5 date, 10 the current value of the cell
 * the link is on, 11 a formula evaluated for that cell.
 */
public class ReportletParameter extends DefaultParameter {

    /**
     * The class comment lists what each number means. The default 0 is plain text.
     */
    private int type = 0;

    public ReportletParameter() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void readXML(Element element) {
        super.readXML(element);
        String tmp;
        // A missing type attribute keeps the current type. Text that is not an int throws
        // NumberFormatException.
        if ((tmp = BaseUtils.getAttrValue(element, "type")) != null) {
            setType(Integer.parseInt(tmp));
        }
    }
}
