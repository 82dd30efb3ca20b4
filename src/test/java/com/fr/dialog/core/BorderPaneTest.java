package com.fr.dialog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;

import org.junit.Test;

/**
 * The border dialog writes only the edges whose line changed, so an untouched pane must give back
 * what it was given, mixed edges (style 15) included.
 */
public class BorderPaneTest {

	@Test
	public void untouchedPaneGivesBackTheSameBorders() {
		CellBorderStyle style = new CellBorderStyle();
		style.setTopStyle(15);
		style.setTopColor(Color.gray);
		style.setLeftStyle(2);
		style.setLeftColor(Color.red);
		BorderPane pane = new BorderPane();
		pane.populate(style, Boolean.TRUE, new Integer(2), Color.red);
		// The mixed top edge (style 15) and the left edge both come back equal.
		assertEquals(style, pane.update());

		CellBorderStyle other = pane.update();
		// Equality must see the colour, or a recoloured edge would pass for unchanged.
		other.setLeftColor(Color.blue);
		assertFalse(style.equals(other));
	}
}
