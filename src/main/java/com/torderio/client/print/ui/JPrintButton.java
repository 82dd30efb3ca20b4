/*
 * Toolbar button captioned for printing with the printer icon; a single left click sends the
 * stored report parameters, the current WorkEnv instance and the query and filter strings to
 * PrintUtilities.print.
 */
package com.torderio.client.print.ui;

import com.torderio.client.basis.util.WorkEnv;
import com.torderio.client.print.util.PrintListener;
import com.torderio.client.print.util.PrintUtilities;

import javax.print.PrintException;

public class JPrintButton extends JAbstractPrintButton {
	private static final long serialVersionUID = 4544534518657788208L;

	public JPrintButton(String compoId, String reportType, PrintListener printListener, String columnName, boolean isPrint) {
		super("打印","printer.gif",compoId,reportType, printListener,  columnName, isPrint);
	}

        public JPrintButton(String compoId, String reportType, String tplCode, String paperSize, String userId,
                String coCode, PrintListener printListener, String columnName, boolean isPrint) {
            super("打印", "printer.gif", compoId, reportType, tplCode, paperSize, userId, coCode, printListener,
                    columnName, isPrint);
        }

	@Override
	protected void executeMouseClickAction() throws PrintException {
		// Fields are read at the moment of the click; with the short constructor, template code,
		// paper size, user and organization code go through as null.
		PrintUtilities.print(compoId,reportType,this.tplCode,this.paperSize, this.userId,this.coCode, WorkEnv.getInstance(),querySql,condition, printListener, columnName, isPrint);
	}
}
