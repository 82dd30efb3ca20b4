/*
 * Populates one FormatPane with each format in turn and checks that update returns an equal
 * format. Reusing the same pane also shows that an earlier format does not linger.
 */
package com.fr.dialog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fr.report.cellElement.TextFormat;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * The format tab of the style dialog keeps the format of the cell it shows.
 */
public class FormatPaneTest {

	@Test
	public void formatsComeBackAsShown() {
		FormatPane pane = new FormatPane();
		Format[] formats = {new DecimalFormat("#,##0.00"), new DecimalFormat("#0.00%"), new SimpleDateFormat("yyyy-MM-dd"),
			new SimpleDateFormat("HH:mm")};
		for (int i = 0; i < formats.length; i++) {
			pane.populate(formats[i]);
			assertEquals(formats[i], pane.update());
		}
		pane.populate(TextFormat.getInstance());
		// Compared by identity: the pane must hand back the instance it was given.
		assertSame(TextFormat.getInstance(), pane.update());
		pane.populate(null);
		// A null format must come back as null, not as the last format shown.
		assertNull(pane.update());
	}
}
