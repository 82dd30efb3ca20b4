package com.fr.design.gui2.chart.hotHyperlink;

import static org.junit.Assert.assertEquals;

import com.fr.report.parameter.ReportletParameter;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The parameter dialog of a chart hyperlink gives back the value option it shows: the first list
 * for a new parameter, and the stored value for a parameter that is edited and confirmed unchanged.
 */
public class ReportletParameterDialogTest {

	@Test
	public void confirmedUnchangedKeepsTheShownValue() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// A null value shows the first list option, and that option is what comes back.
			assertEquals("the-First-List", confirm(parameter(0, null)).getValue());
			assertEquals("the-Second-List", confirm(parameter(0, "the-Second-List")).getValue());
			// A value that names no list option comes back as the same text.
			assertEquals("abc", confirm(parameter(0, "abc")).getValue());
			// Type 1 keeps both its type and its Integer value.
			ReportletParameter number = confirm(parameter(1, new Integer(5)));
			assertEquals(1, number.getType());
			assertEquals(new Integer(5), number.getValue());
		});
	}

	private static ReportletParameter parameter(int type, Object value) {
		ReportletParameter parameter = new ReportletParameter();
		parameter.setName("p");
		parameter.setType(type);
		parameter.setValue(value);
		return parameter;
	}

	/**
	 * Populate then update with no edits is the unchanged confirm; each call uses and disposes its
	 * own dialog.
	 */
	private static ReportletParameter confirm(ReportletParameter parameter) {
		ReportletParameterDialog dlg = ReportletParameterDialog.showWindow(new Frame(), true);
		dlg.populate(parameter);
		ReportletParameter updated = (ReportletParameter) dlg.update();
		dlg.dispose();
		return updated;
	}
}
