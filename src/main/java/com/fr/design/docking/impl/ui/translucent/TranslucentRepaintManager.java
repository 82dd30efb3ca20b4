/*
 * Repaint manager that, when a component has no dirty region pending, walks its ancestors and
 * marks the outermost translucent panel dirty instead, so the blended content is repainted as a
 * whole.
 */
package com.fr.design.docking.impl.ui.translucent;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

public class TranslucentRepaintManager extends RepaintManager {
	
	/**
	 * Redirects the dirty region to the outermost translucent or non-opaque
	 * TranslucentPanel ancestor, translating the coordinates accordingly.
	 */
	public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
		Rectangle rect = getDirtyRegion(c);
		// Only an empty pending region triggers the walk; otherwise the request goes to the
		// original component.
		if (rect.width==0 && rect.height==0) {
			int parentX = c.getX();
			int parentY = c.getY();
			Container cont = c.getParent();
			while (cont instanceof JComponent) {
				if (!cont.isVisible() || !cont.isDisplayable()) {
					// A hidden or undisplayable ancestor drops the request entirely.
					return;
				}
				if ((cont instanceof TranslucentPanel) && 
					(((TranslucentPanel)cont).getAlpha() < 1 || !cont.isOpaque())) {
					// parentX/parentY hold the offset from c to cont. For example, a child at
					// (5,5) in a half-transparent panel maps x=0 to x=5.
					x += parentX;
					y += parentY;
					parentX = 0;
					parentY = 0;
					c = (JComponent)cont;
				}
				parentX += cont.getX();
				parentY += cont.getY();
				cont = cont.getParent();
			}
		}
		super.addDirtyRegion(c,x,y,w,h);
	}
}
