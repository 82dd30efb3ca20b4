/*
 * Keeps the server's user function definitions in an ordered list and loads and saves them as one
 * FunctionManager XML element, handing each child element to FunctionDef. The list is the only
 * state, and readXML and writeXML go through the same accessors the rest of the program uses.
 */
package com.fr.report.script;

import com.fr.base.XMLFileManager;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The user functions of the server (WEB-INF/resources/functions.xml). A formula function whose
 * name is not defined here is looked up among the built-in functions.
 */
public class FunctionManager extends XMLFileManager {

    /**
     * Insertion order is kept and names are not compared, so two definitions with one name can
     * both be held.
     */
    private final List functionDefList = new ArrayList();

    public int getFunctionDefCount() {
        return functionDefList.size();
    }

    public FunctionDef getFunctionDef(int index) {
        // index runs from 0 to getFunctionDefCount() - 1; any other value makes the list throw
        // IndexOutOfBoundsException.
        return (FunctionDef)functionDefList.get(index);
    }

    public void addFunctionDef(FunctionDef functionDef) {
        functionDefList.add(functionDef);
    }

    public void clearAllFunctionDef() {
        functionDefList.clear();
    }

    public void readXML(Element element) {
        // Clearing first makes readXML replace the current definitions rather than add to them;
        // only direct FunctionDef children are read, and text and other nodes are skipped.
        clearAllFunctionDef();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && child.getNodeName().equals("FunctionDef")) {
                FunctionDef functionDef = new FunctionDef();
                functionDef.readXML((Element)child);
                addFunctionDef(functionDef);
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.println("<FunctionManager>");
        for (int i = 0; i < getFunctionDefCount(); i++) {
            getFunctionDef(i).writeXML(writer);
        }
        writer.println("</FunctionManager>");
    }
}
