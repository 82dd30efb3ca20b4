package com.fr.base;

import java.awt.Graphics;

/**
 * Paints a cell or float element's value into a w x h area with the given style.
 */
public interface Painter extends XMLable {

	void paint(Graphics g, double w, double h, Style style);
}
