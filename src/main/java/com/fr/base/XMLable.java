/*
 * Contract for objects that load state from a DOM element and print themselves as XML.
 */
package com.fr.base;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 保存XML数据接口
 *
 **/
public interface XMLable extends Serializable, FCloneable {

    void readXML(Element element);

    void writeXML(PrintWriter writer);
   
}
