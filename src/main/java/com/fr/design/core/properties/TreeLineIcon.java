/*
 * A 16 by 16 icon drawing a tree connector in a darkened look-and-feel tree line colour: a
 * vertical line through the centre and a stub running right from its midpoint.
 */
package com.fr.design.core.properties;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.UIManager;

public class TreeLineIcon implements Icon {

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D) g;
        
        g2d.setPaint(UIManager.getColor("Tree.line").darker());
        g2d.drawLine(x + 8, y, x + 8, y + 16);
        g2d.drawLine(x + 8, y + 8, x + 13, y + 8);
    }
    public int getIconWidth() {
        return 16;
    }
    public int getIconHeight() {
        return 16;
    }
}
