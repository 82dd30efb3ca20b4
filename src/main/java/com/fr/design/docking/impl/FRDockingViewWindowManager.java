package com.fr.design.docking.impl;

import com.fr.design.docking.ViewWindowAnchor;
import com.fr.design.docking.impl.ui.border.SlidingBorder;
import com.fr.design.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * Docks view windows on the sides of a frame around its content (the report desktop). Windows on
 * the same side are stacked; each side is resized by dragging its sliding border.
 */
public class FRDockingViewWindowManager extends JPanel {

	/**
	 * Gives access to the UI that shows the content.
	 */
	public class ContentManager {
		public FRDockingDesktopContentManagerUI getContentManagerUI() {
			return contentManagerUI;
		}
	}

	private final Map viewWindowMap = new LinkedHashMap();
	private final Map sidePaneMap = new HashMap();
	private final FRDockingDesktopContentManagerUI contentManagerUI = new FRDockingDesktopContentManagerUI();
	private final ContentManager contentManager = new ContentManager();
	private Component contentComponent;

	/**
	 * @param owner the frame whose content this manager fills
	 */
	public FRDockingViewWindowManager(JFrame owner) {
		this.setLayout(new BorderLayout());
		contentManagerUI.install(this);
	}

	public ContentManager getContentManager() {
		return contentManager;
	}

	/**
	 * Registers a window under the id; it is docked once it is made available.
	 */
	public void registerViewWindow(String id, String title, Icon icon, Component content, ViewWindowAnchor anchor) {
		viewWindowMap.put(id, new FRDockingViewWindow(this, title, icon, content, anchor));
	}

	public FRDockingViewWindow getViewWindow(String id) {
		return (FRDockingViewWindow) viewWindowMap.get(id);
	}

	public FRDockingViewWindow[] getViewWindows() {
		return (FRDockingViewWindow[]) viewWindowMap.values().toArray(new FRDockingViewWindow[viewWindowMap.size()]);
	}

	public void unregisterAllViewWindow() {
		viewWindowMap.clear();
		layoutViewWindows();
	}

	/**
	 * Sets the component shown in the centre, between the docked windows.
	 */
	public void setContentComponent(Component component) {
		if (contentComponent != null) {
			this.remove(contentComponent);
		}
		contentComponent = component;
		this.add(component, BorderLayout.CENTER);
		layoutViewWindows();
	}

	/**
	 * Puts every available, visible window on its side; a side without windows is hidden.
	 */
	void layoutViewWindows() {
		Iterator it = sidePaneMap.values().iterator();
		while (it.hasNext()) {
			((JPanel) it.next()).removeAll();
		}
		it = viewWindowMap.values().iterator();
		while (it.hasNext()) {
			FRDockingViewWindow window = (FRDockingViewWindow) it.next();
			if (window.isAvailable() && window.isVisible()) {
				getSidePane(window.getAnchor()).add(window);
			}
		}
		it = sidePaneMap.values().iterator();
		while (it.hasNext()) {
			JPanel side = (JPanel) it.next();
			side.setVisible(side.getComponentCount() > 0);
		}
		revalidate();
		repaint();
	}

	private JPanel getSidePane(ViewWindowAnchor anchor) {
		JPanel side = (JPanel) sidePaneMap.get(anchor);
		if (side == null) {
			side = new SidePane(anchor);
			sidePaneMap.put(anchor, side);
			String[] constraints = {BorderLayout.WEST, BorderLayout.EAST, BorderLayout.NORTH, BorderLayout.SOUTH};
			this.add(side, constraints[anchor.ordinal()]);
		}
		return side;
	}

	/**
	 * One side of the frame; its sliding border, on the edge towards the content, is the handle
	 * that resizes it.
	 */
	private static class SidePane extends JPanel {
		private final ViewWindowAnchor anchor;
		private final boolean vertical;
		private int dragStart = -1;
		private int startSize;

		SidePane(ViewWindowAnchor anchor) {
			this.anchor = anchor;
			this.vertical = anchor == ViewWindowAnchor.LEFT || anchor == ViewWindowAnchor.RIGHT;
			this.setLayout(vertical ? new GridLayout(0, 1, 0, 4) : new GridLayout(1, 0, 4, 0));
			SlidingBorder border = new SlidingBorder();
			border.setAnchor(anchor);
			this.setBorder(border);
			setSideSize(vertical ? 220 : 150);
			MouseInputAdapter resizer = new MouseInputAdapter() {
				public void mousePressed(MouseEvent e) {
					if (isOnBorder(e)) {
						dragStart = position(e);
						startSize = vertical ? getWidth() : getHeight();
					}
				}

				public void mouseDragged(MouseEvent e) {
					if (dragStart < 0) {
						return;
					}
					int delta = position(e) - dragStart;
					// the right and bottom sides grow towards the left and the top
					if (anchor == ViewWindowAnchor.RIGHT || anchor == ViewWindowAnchor.BOTTOM) {
						delta = -delta;
					}
					setSideSize(Math.max(40, startSize + delta));
					revalidate();
				}

				public void mouseReleased(MouseEvent e) {
					dragStart = -1;
				}

				public void mouseMoved(MouseEvent e) {
					setCursor(isOnBorder(e) ? Cursor.getPredefinedCursor(vertical ? Cursor.E_RESIZE_CURSOR
							: Cursor.N_RESIZE_CURSOR) : null);
				}
			};
			this.addMouseListener(resizer);
			this.addMouseMotionListener(resizer);
		}

		private void setSideSize(int size) {
			this.setPreferredSize(vertical ? new Dimension(size, 0) : new Dimension(0, size));
		}

		/** Screen position, as the side itself moves while the right or bottom one is resized. */
		private int position(MouseEvent e) {
			return vertical ? e.getXOnScreen() : e.getYOnScreen();
		}

		private boolean isOnBorder(MouseEvent e) {
			Insets insets = getInsets();
			switch (anchor) {
			case LEFT:
				return e.getX() >= getWidth() - insets.right;
			case RIGHT:
				return e.getX() < insets.left;
			case TOP:
				return e.getY() >= getHeight() - insets.bottom;
			default:
				return e.getY() < insets.top;
			}
		}
	}
}
