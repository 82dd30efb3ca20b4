/*
 * Builds a 900 by 600 desktop with three visible internal frames and none selected. It runs each
 * MDIUtils arrange and switch call on the event thread, checks the tiled sizes, and checks that
 * switching leaves the selection empty.
 */
package com.fr.design.mdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Window menu's arranging and switching, on a desktop where no frame is selected, as after the
 * active report was closed.
 */
public class MDIUtilsTest {

	@Test
	public void arrangeAndSwitchWithNoSelectedFrame() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JDesktopPane desktop = new JDesktopPane();
			desktop.setSize(900, 600);
			for (int i = 0; i < 3; i++) {
				JInternalFrame f = new JInternalFrame("f" + i);
				f.setVisible(true);
				desktop.add(f);
			}
			JInternalFrame[] frames = desktop.getAllFrames();
			assertNull(desktop.getSelectedFrame());

			MDIUtils.tileVertically(desktop);
			// Three frames side by side: 900 / 3 = 300 wide and the full 600 high.
			assertEquals(300, frames[2].getWidth());
			assertEquals(600, frames[2].getHeight());
			MDIUtils.tileHorizontally(desktop);
			assertEquals(900, frames[2].getWidth());
			// Stacked: 600 / 3 = 200 high and the full 900 wide.
			assertEquals(200, frames[2].getHeight());
			MDIUtils.tileAnodine(desktop);
			assertEquals(900, frames[2].getWidth());

			MDIUtils.nextWindow(desktop);
			MDIUtils.previousWindow(desktop);
			assertNull(desktop.getSelectedFrame());
		});
	}
}
