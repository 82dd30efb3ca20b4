/*
 * Adds a FormDefinition (name, action, method, target) to a worksheet and carries it through XML
 * reading, XML writing and cloning. Both XML methods let the WorkSheet part go first and then
 * handle the FormDefinition element, so what writeXML emits is what readXML expects to find.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.painter.form.FormDefinition;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 提交表单: a sheet whose form controls are submitted as the form its FormDefinition names.
 */
public class SubmitForm extends WorkSheet {

    /**
     * Starts as a fresh definition. setFormDefinition may set null, and then writeXML writes no
     * element and clone has nothing to copy.
     */
    private FormDefinition formDefinition = new FormDefinition();

    public SubmitForm() {
    }

    public FormDefinition getFormDefinition() {
        return formDefinition;
    }

    public void setFormDefinition(FormDefinition formDefinition) {
        this.formDefinition = formDefinition;
    }

    public void readXML(Element element) {
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // Only direct children are scanned. Each match builds a new definition and replaces
            // the current one, so with several the last one wins. With none, the current
            // definition is kept.
            if (node instanceof Element && "FormDefinition".equals(node.getNodeName())) {
                Element e = (Element) node;
                FormDefinition fd = new FormDefinition();
                String v;
                if ((v = BaseUtils.getAttrValue(e, "name")) != null) {
                    fd.setName(v);
                }
                if ((v = BaseUtils.getAttrValue(e, "action")) != null) {
                    fd.setAction(v);
                }
                if ((v = BaseUtils.getAttrValue(e, "method")) != null) {
                    fd.setMethod(v);
                }
                if ((v = BaseUtils.getAttrValue(e, "target")) != null) {
                    fd.setTarget(v);
                }
                setFormDefinition(fd);
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        if (formDefinition != null) {
            writer.println("<FormDefinition name=\"" + BaseXMLUtils.xmlAttrEncode(formDefinition.getName())
                    + "\" action=\"" + BaseXMLUtils.xmlAttrEncode(formDefinition.getAction())
                    + "\" method=\"" + BaseXMLUtils.xmlAttrEncode(formDefinition.getMethod())
                    + "\" target=\"" + BaseXMLUtils.xmlAttrEncode(formDefinition.getTarget()) + "\"/>");
        }
    }

    public Object clone() throws CloneNotSupportedException {
        SubmitForm cloned = (SubmitForm) super.clone();
        if (formDefinition != null) {
            // Deep copy, so that editing the clone's form leaves the original's form untouched.
            cloned.formDefinition = (FormDefinition) formDefinition.clone();
        }
        return cloned;
    }
}
