/*
 * Decides page by page whether a report page is printed, using the range in PrintSettings divided
 * by reports per page.
 */
package com.torderio.client.print.util;

import com.fr.base.core.ReportPrintFilter;
import com.fr.report.ReportAttrubuteProvider;
import com.fr.report.ReportPage;
import com.torderio.client.print.dialog.PrintSettings;

/**
 * <p>
 * Title:PrintSettingsReportPrintFilter
 * </p>
 * <p>
 * Description:打印时，对页码进行控制
 * </p>
 */
class PrintSettingsReportPrintFilter implements ReportPrintFilter {

	private PrintSettings printSettings;

	private ReportAttrubuteProvider reportAttrubuteProvider;

	/**
	 * Counts calls to accept, starting at -1 so the first call gives 0; it is never reset.
	 */
	private int realPageNumber = -1;

	/**
	 * Constructor
	 */
	public PrintSettingsReportPrintFilter(PrintSettings printSettings,
			ReportAttrubuteProvider reportAttrubuteProvider) {
		this.printSettings = printSettings;
		this.reportAttrubuteProvider = reportAttrubuteProvider;

	}

	/**
	 * accept
	 * 
	 * @param pageNumber
	 *            int
	 * @param reportPage
	 *            ReportPage
	 * @return boolean
	 */
	public boolean accept(int pageNumber, ReportPage reportPage) {
		realPageNumber++;
		if (printSettings.isPrintAllPage()) {
			return true;
		}
		int fromPage = printSettings.getFromPage();
		// Integer division maps the settings range onto the zero-based counter: from 4 to 7 with 2
		// reports per page accepts counts 2 through 3.
		fromPage = fromPage / reportAttrubuteProvider.getReportCountPerPage();
		int toPage = printSettings.getToPage();
		toPage = toPage / reportAttrubuteProvider.getReportCountPerPage();
		return (realPageNumber >= fromPage && realPageNumber <= toPage);
	}

}
