/*
 * Toolbar button that opens print setup for a report, taking the user and organization codes from
 * the WorkEnv attributes svUserID and svCoCode at click time.
 */
package com.torderio.client.print.ui;

import com.torderio.client.basis.util.WorkEnv;
import com.torderio.client.print.util.PrintUtilities;

import javax.print.PrintException;

public class JPrintSetupButton extends JAbstractPrintButton {

	private static final long serialVersionUID = -4419527034329709836L;
	/**
	 * Hides the inherited field of the same name; the constructor sets both, and
	 * executeMouseClickAction reads this one, not the one setReportType updates.
	 */
	protected String reportType; // 报表类型

	public JPrintSetupButton(String compoId, String pageType, String reportType) {
		// Passes a null listener, a null column name and a true print flag.
		super("打印设置", "printsetup.gif",compoId, reportType,  null, null, true);
		this.reportType = reportType;
	}

	@Override
	protected void executeMouseClickAction() throws PrintException {
		WorkEnv workEnv = WorkEnv.getInstance();
        // Both attributes are cast to String, so each must hold a String or null.
        PrintUtilities.printSetup(compoId, reportType, reportType, (String) workEnv.getAttribute("svUserID"),
                (String) workEnv.getAttribute("svCoCode"));
	}

}
