/*
 * Draws each list entry as the standard Swing label with a database-table icon in front of it. The
 * first renderer created loads the icon into a shared static field, and every later instance and
 * cell reuses it.
 */
package com.fr.design.data.source.selectwizard;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Objects表示用的ListCellRenderer
 * Objects列表使用的特殊ListCellRenderer,每一项都显示一个数据库表图标.
 */
public class ObjectsListCellRenderer extends DefaultListCellRenderer {
    /**
     * Null until the first constructor call loads it.
     */
    static ImageIcon objectIcon = null;

    public ObjectsListCellRenderer() {
        if (objectIcon == null) {
            objectIcon = new ImageIcon(this.getClass().getResource("/com/fr/design/data/source/selectwizard/images/database_table.png"));
        }
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The cast holds because the default renderer is itself a JLabel and returns itself, so
        // setting the icon keeps the text and selection colours already applied.
        JLabel lb = (JLabel) component;
        lb.setIcon(objectIcon);
        return component;

    }
}
