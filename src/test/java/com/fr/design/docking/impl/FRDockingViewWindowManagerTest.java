package com.fr.design.docking.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.design.docking.ViewWindowAnchor;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * Docking view windows around the desktop.
 */
public class FRDockingViewWindowManagerTest {

	@Test
	public void availableVisibleWindowsAreDockedOnTheirSide() {
		FRDockingViewWindowManager manager = new FRDockingViewWindowManager(new JFrame());
		manager.registerViewWindow("a", "A", null, new JLabel("a"), ViewWindowAnchor.LEFT);
		manager.registerViewWindow("b", "B", null, new JLabel("b"), ViewWindowAnchor.LEFT);
		FRDockingViewWindow a = manager.getViewWindow("a");
		FRDockingViewWindow b = manager.getViewWindow("b");
		// registered windows wait until they are made available
		assertEquals(null, a.getParent());
		// Making a window available docks it on its anchor side; both LEFT windows share one
		// container.
		a.setAvailable(true);
		b.setAvailable(true);
		assertSame(a.getParent(), b.getParent());
		assertEquals(2, a.getParent().getComponentCount());

		Container side = a.getParent();
		// Hiding a window takes it out of its side container: the count drops from 2 to 1.
		b.setVisible(false);
		assertEquals(1, side.getComponentCount());
		// a side without windows gives its space to the desktop
		a.setVisible(false);
		// With no visible window left, the side itself is hidden.
		assertFalse(side.isVisible());
		// Activating a hidden window shows its side again.
		a.setActive(true);
		assertTrue(side.isVisible());
		// the desktop stays in the centre
		assertSame(manager, manager.getContentManager().getContentManagerUI().getDesktopPane().getParent());

		// Unregistering all leaves the manager with no windows.
		manager.unregisterAllViewWindow();
		assertEquals(0, manager.getViewWindows().length);
	}
}
