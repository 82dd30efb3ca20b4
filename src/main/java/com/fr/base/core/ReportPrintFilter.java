/*
 * Decides, for a page index and report page, whether to accept it.
 */
package com.fr.base.core;

import com.fr.report.ReportPage;

public interface ReportPrintFilter {
	
	public boolean accept(int pageIndex, ReportPage report);
    

}
