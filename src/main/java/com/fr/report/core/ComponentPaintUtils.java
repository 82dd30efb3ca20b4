/*
 * Offers a static button-painting entry taking a Graphics and JButton.
 */
package com.fr.report.core;

import java.awt.Graphics;

import javax.swing.JButton;

public class ComponentPaintUtils {

    public static void paintButton(Graphics g, JButton button) {
    }
}
