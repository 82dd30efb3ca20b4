/*
 * Defines a drop-down cell editor from a map of option keys to values. It builds a
 * ComboBoxCellEditor from the map's entries, paints an empty combo box inside the cell, and stores
 * the map as XML. Reading accepts either a Map child or a KeyValuePairs list, while writing always
 * uses the Map form through DataXMLUtils.
 */
package com.fr.report.cellElement;

import com.fr.base.KeyValuePair;
import com.fr.base.Style;
import com.fr.base.core.util.ListMap;
import com.fr.cell.editor.CellEditor;
import com.fr.cell.editor.ComboBoxCellEditor;
import com.fr.data.core.DataXMLUtils;

import java.awt.Graphics;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComboBoxCellEditorDef extends AbstractCellEditorDef {
    /**
     * Option keys mapped to their values; stays null until getMap, setMap or readXML fills it.
     */
    private Map map = null;
    /**
     * Created on the first paint call and reused by every later one.
     */
    private JComboBox jComboBox;

    public Map getMap() {
        // Lazily creates an empty ListMap so callers can add options straight into the returned
        // map.
        if (map == null) {
            map = new ListMap();
        }
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public CellEditor createCellEditor() {
        ArrayList al = new ArrayList();
        // Reads the field rather than calling getMap, so a null map yields an editor with zero
        // options; pairs follow the map's key iteration order.
        if (map != null) {
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                al.add(new KeyValuePair(key, map.get(key)));
            }
        }
        KeyValuePair[] kvPairs = new KeyValuePair[al.size()];
        al.toArray(kvPairs);
        return new ComboBoxCellEditor(kvPairs);
    }


    public void paint(Graphics painter, double cellWidth, double cellHeight, Style stl) {
        if (jComboBox == null) {
            jComboBox = new JComboBox();
        }
        // The box is sized one pixel smaller than the cell and drawn one pixel in from its
        // top-left corner. The casts truncate, so an 80.7 by 20.2 cell gives a 79 by 19 box.
        // Translating back afterwards restores the Graphics origin for the caller.
        jComboBox.setSize((int) cellWidth - 1, (int) cellHeight - 1);
        painter.translate(1, 1);
        jComboBox.paint(painter);
        painter.translate(-1, -1);
    }

    public void readXML(Element element) {
        NodeList children = element.getChildNodes();
        for (int j = 0, len = children.getLength(); j < len; j++) {
            Node child = children.item(j);
            if (child instanceof Element) {
                Element child_ele = (Element) child;
                String child_name = child_ele.getNodeName();
                // Each matching child replaces map outright, so when both forms are present the
                // later one wins; with neither, the current map is kept.
                if (child_name.equals("Map")) {
                    this.map = DataXMLUtils.readXMLMap(child_ele);
                } else if (child_name.equals("KeyValuePairs")) {
                    readKeyValuePairs(child_ele);
                }
            }
        }
    }

    /**
     * Always starts a new ListMap. Pairs whose key is null are skipped, and a repeated key keeps
     * the value from its last pair.
     */
    private void readKeyValuePairs(Element ee) {
        this.map = new ListMap();
        NodeList ll = ee.getChildNodes();
        for (int i = 0, len = ll.getLength(); i < len; i++) {
            Node node = ll.item(i);
            if (node instanceof Element) {
                Element childElement = (Element) node;
                String childName = childElement.getNodeName();
                if (childName.equals("KeyValuePair")) {
                    KeyValuePair tempKVP = new KeyValuePair();
                    tempKVP.readXML(childElement);
                    if (tempKVP.getKey() != null)
                        map.put(tempKVP.getKey(), tempKVP.getValue());
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // Nothing is written when map is null.
        if (map != null) {
            DataXMLUtils.writeXMLMap(writer, map);
        }
    }

}
