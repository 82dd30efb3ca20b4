/*
 * Holds a report's parameter list and the settings of the window that asks for them, and moves
 * both to and from XML. readXML walks the child elements and acts on each tag: Attributes sets the
 * three window settings, Parameters appends the parsed parameters, and SubmitForm replaces the
 * form with a newly read sheet. writeXML emits the same three tags in that order, leaving out
 * Parameters when the list is empty and SubmitForm when there is none. clone gives the copy its
 * own parameter list and form.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 报表参数属性: the report's parameters and the window that asks for them (shown or not; popup
 * 0, top 1 or bottom 2; a user defined layout, the submit form sheet).
 */
public class ReportParameterAttr implements XMLable {

    /**
     * Entries are cast to Parameter when read; addParameter accepts only Parameter, so the cast in
     * getParameter holds.
     */
    private List parameterList = new ArrayList();
    private boolean isShowWindow = true;
    /**
     * 0 is popup, 1 top and 2 bottom; setWindowPosition stores any int without checking that
     * range.
     */
    private int windowPosition = 0;
    private boolean isUserDefineWindow = false;
    /**
     * Null means there is no user defined form; writeXML then omits the SubmitForm element and
     * clone leaves the copy's field null.
     */
    private WorkSheet submitForm = null;

    public ReportParameterAttr() {
    }

    public int getParameterCount() {
        return parameterList.size();
    }

    public Parameter getParameter(int index) {
        return (Parameter) parameterList.get(index);
    }

    public void addParameter(Parameter parameter) {
        parameterList.add(parameter);
    }

    public void clearParameters() {
        parameterList.clear();
    }

    public boolean isShowWindow() {
        return isShowWindow;
    }

    public void setShowWindow(boolean isShowWindow) {
        this.isShowWindow = isShowWindow;
    }

    public int getWindowPosition() {
        return windowPosition;
    }

    public void setWindowPosition(int windowPosition) {
        this.windowPosition = windowPosition;
    }

    public boolean isUserDefineWindow() {
        return isUserDefineWindow;
    }

    public void setUserDefineWindow(boolean isUserDefineWindow) {
        this.isUserDefineWindow = isUserDefineWindow;
    }

    /**
     * The sheet laid out as the parameter window.
     */
    public WorkSheet getSubmitForm() {
        return submitForm;
    }

    public void setSubmitForm(WorkSheet submitForm) {
        this.submitForm = submitForm;
    }

    /**
     * Reads the content of a ReportParameterAttr element; parameters are added to those present.
     */
    public void readXML(Element element) {
        // getChildNodes also returns text and comment nodes, such as the whitespace between tags;
        // the instanceof check skips them.
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element child = (Element) node;
            String tagName = child.getNodeName();
            if ("Attributes".equals(tagName)) {
                String v;
                // An absent attribute keeps the current value; Boolean.valueOf yields true only
                // for "true" in any case and false for any other text.
                if ((v = BaseUtils.getAttrValue(child, "showWindow")) != null) {
                    setShowWindow(Boolean.valueOf(v).booleanValue());
                }
                if ((v = BaseUtils.getAttrValue(child, "windowPosition")) != null) {
                    // Integer.parseInt throws NumberFormatException on non-numeric text, ending
                    // the read with the earlier children already applied.
                    setWindowPosition(Integer.parseInt(v));
                }
                if ((v = BaseUtils.getAttrValue(child, "userDefineWindow")) != null) {
                    setUserDefineWindow(Boolean.valueOf(v).booleanValue());
                }
            } else if ("Parameters".equals(tagName)) {
                // A null result is handled by the loop condition; parameters are appended, so
                // reading twice without clearParameters doubles the list.
                Parameter[] parameters = ReportXMLUtils.readParameters(child);
                for (int k = 0; parameters != null && k < parameters.length; k++) {
                    addParameter(parameters[k]);
                }
            } else if ("SubmitForm".equals(tagName)) {
                // The form is always read into a SubmitForm, and a second SubmitForm element
                // replaces the first.
                WorkSheet sheet = new SubmitForm();
                sheet.readXML(child);
                setSubmitForm(sheet);
            }
        }
    }

    /**
     * Writes the content; the caller writes the enclosing ReportParameterAttr tag.
     */
    public void writeXML(PrintWriter writer) {
        // Always written, even at the defaults: a fresh instance writes showWindow="true"
        // windowPosition="0" userDefineWindow="false".
        writer.println("<Attributes showWindow=\"" + isShowWindow + "\" windowPosition=\"" + windowPosition
                + "\" userDefineWindow=\"" + isUserDefineWindow + "\"/>");
        if (!parameterList.isEmpty()) {
            writer.println("<Parameters>");
            for (int i = 0; i < parameterList.size(); i++) {
                getParameter(i).writeXML(writer);
            }
            writer.println("</Parameters>");
        }
        if (submitForm != null) {
            writer.println("<SubmitForm>");
            submitForm.writeXML(writer);
            writer.println("</SubmitForm>");
        }
    }

    /**
     * Parameters and the submit form are cloned.
     */
    public Object clone() throws CloneNotSupportedException {
        ReportParameterAttr cloned = (ReportParameterAttr) super.clone();
        // super.clone copies the list reference, so a fresh list is needed to keep additions to
        // the copy out of this one; each parameter is cloned as well.
        cloned.parameterList = new ArrayList();
        for (int i = 0; i < parameterList.size(); i++) {
            cloned.parameterList.add(getParameter(i).clone());
        }
        if (submitForm != null) {
            // super.clone copied only the reference, so without this the copy and the original
            // would edit one sheet.
            cloned.submitForm = (WorkSheet) submitForm.clone();
        }
        return cloned;
    }
}
