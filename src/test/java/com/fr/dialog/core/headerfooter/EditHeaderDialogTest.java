/*
 * Builds one header with a text element on the left, a page number in the centre and a yellow
 * background. It stores the header under key 0 in a Hashtable and passes it through the header
 * dialog's populate and update. The result must hold the same text element, the same count in each
 * list and an equal background.
 */
package com.fr.dialog.core.headerfooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.fr.base.background.ColorBackground;
import com.fr.report.ReportHF;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.TextHFElement;

import java.awt.Color;
import java.awt.Frame;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The header dialog the report header action opens: what it is given comes back, edits included.
 */
public class EditHeaderDialogTest {

	@Test
	public void headersComeBackFromTheDialog() {
		ReportHF header = new ReportHF();
		TextHFElement text = new TextHFElement();
		text.setText("Title");
		header.getLeftList().add(text);
		header.getCenterList().add(new PageNumberHFElement());
		header.setBackground(new ColorBackground(Color.yellow));
		Hashtable headers = new Hashtable();
		headers.put(new Integer(0), header);

		EditHeaderDialog dlg = EditHeaderDialog.showHeaderWindow(new Frame());
		dlg.populate(headers);
		Hashtable result = dlg.update();

		ReportHF updated = (ReportHF) result.get(new Integer(0));
		// Identity, not equality: the dialog returns the element object it was given rather than a
		// rebuilt one.
		assertSame(text, updated.getLeftList().get(0));
		assertEquals(1, updated.getCenterList().size());
		assertEquals(0, updated.getRightList().size());
		assertEquals(new ColorBackground(Color.yellow), updated.getBackground());
		// slots that had no header still have none
		assertFalse(result.containsKey(new Integer(1)));
		dlg.dispose();
	}
}
