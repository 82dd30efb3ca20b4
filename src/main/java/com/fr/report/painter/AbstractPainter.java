/*
 * Gives Painter implementations no-op XML reading and writing and a clone deferring to
 * Object.clone, leaving drawing to subclasses.
 */
package com.fr.report.painter;

import com.fr.base.Painter;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Description: 控件绘画的规则
 */

public abstract class AbstractPainter implements Painter {

    public void readXML(Element elem) {
    }

    public void writeXML(PrintWriter writer) {
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
