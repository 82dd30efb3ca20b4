/*
 * Passes report settings through the page setup dialog's populate and update, and checks that
 * margins and a header height with more than two decimals come back exactly. A second test checks
 * that a new sheet's default margins pass checkValid under both the Chinese and the US locale.
 */
package com.fr.dialog;

import static org.junit.Assert.assertEquals;

import com.fr.base.FRContext;
import com.fr.report.Margin;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;

import java.awt.Frame;
import java.util.Locale;

import org.junit.Test;

/**
 * Page setup shows margins rounded to two decimals; confirming without changes must not move
 * them.
 */
public class PageSetupDialogTest {

	@Test
	public void marginsSurviveTheDialog() {
		WorkSheet report = new WorkSheet();
		ReportSettings settings = report.getReportSettings();
		settings.setMargin(new Margin(0.7777, 0.5, 1.0 / 3, 0.25));
		settings.setHeaderHeight(0.123456);

		PageSetupDialog dlg = PageSetupDialog.showWindow(new Frame());
		dlg.populate(report);
		dlg.update(report);

		Margin margin = report.getReportSettings().getMargin();
		// The delta is 0: rounding for display must not leak into the stored values, so 0.7777 and
		// 1/3 have to come back bit for bit.
		assertEquals(0.7777, margin.getTop(), 0);
		assertEquals(1.0 / 3, margin.getBottom(), 0);
		assertEquals(0.123456, report.getReportSettings().getHeaderHeight(), 0);
		dlg.dispose();
	}

	@Test
	public void defaultMarginsPassTheCheckInEveryLocale() throws Exception {
		Locale locale = FRContext.getFRContext().getLocale();
		try {
			for (Locale l : new Locale[]{Locale.CHINA, Locale.US}) {
				FRContext.getFRContext().setLocale(l);
				PageSetupDialog dlg = PageSetupDialog.showWindow(new Frame());
				dlg.populate(new WorkSheet());
				dlg.checkValid();
				dlg.dispose();
			}
		} finally {
			// The locale is shared context state, so the previous one is put back even when a
			// check throws.
			FRContext.getFRContext().setLocale(locale);
		}
	}
}
