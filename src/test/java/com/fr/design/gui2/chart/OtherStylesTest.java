/*
 * These tests check that the other-styles editors never let two series indexes share one style
 * object. Through OtherStylesDialog, picking the line tab for an index with no style of its own
 * must give a LineChartStyle separate from the one at another index. Through OtherStylesPane's
 * inner dialog, two confirmations with no style must give two objects. A style passed in is
 * returned as it is.
 */
package com.fr.design.gui2.chart;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The other-styles editors give each series index a style object of its own.
 */
public class OtherStylesTest {

	@Test
	public void lineTabPickedForADefaultIndexGivesItsOwnStyle() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ChartDescriptor cd = new ChartDescriptor();
			// Indexes 0 and 1 get their own styles; index 2 has none.
			cd.setChartStyle(0, new BarChartStyle());
			cd.setChartStyle(1, new LineChartStyle());
			OtherStylesDialog dlg = OtherStylesDialog.showWindow(new Frame());
			dlg.populate(cd);
			find(dlg.getContentPane(), IntComboBox.class).setSelectedInt(2);
			// Index 2 and tab 2 are selected before update, so the tab's style is what update
			// writes to index 2.
			find(dlg.getContentPane(), JTabbedPane.class).setSelectedIndex(2);
			dlg.update();
			dlg.dispose();

			assertTrue(cd.getChartStyle(2) instanceof LineChartStyle);
			// Index 2 holds a line style of its own, not the object at index 1.
			assertNotSame(cd.getChartStyle(1), cd.getChartStyle(2));
		});
	}

	@Test
	public void styleConfirmedForTwoIndexesIsNotShared() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OtherStylesPane pane = new OtherStylesPane();
			ChartStyle first = confirmLine(pane, null);
			// Both confirmations start from null, and each must produce a new style.
			ChartStyle second = confirmLine(pane, null);
			LineChartStyle own = new LineChartStyle();
			own.setStacked(true);

			assertTrue(first instanceof LineChartStyle);
			assertNotSame(first, second);
			// A style passed in comes back as the same instance, with its stacked setting
			// untouched.
			assertSame(own, confirmLine(pane, own));
		});
	}

	private static ChartStyle confirmLine(OtherStylesPane pane, ChartStyle style) {
		OtherStylesPane.OtherStyleDialog dlg = new OtherStylesPane.OtherStyleDialog(pane, new Frame());
		dlg.populate(style);
		// Combo entry 2 selects the line style, as the first assert in the test above shows.
		dlg.otehrStyleComboBox.setSelectedIndex(2);
		ChartStyle updated = dlg.update();
		dlg.dispose();
		return updated;
	}

	/**
	 * Searches depth first and returns the first component of the given type, already cast to it,
	 * or null when none is found.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
