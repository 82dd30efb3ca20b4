/*
 * Toolbar button captioned for quick printing with the printer icon. A single left click hands
 * PrintUtilities.quickPrint the stored report parameters, the current WorkEnv instance, the query
 * and filter strings, the listener, the column name and the print flag.
 */
package com.torderio.client.print.ui;

import com.torderio.client.basis.util.WorkEnv;
import com.torderio.client.print.util.PrintListener;
import com.torderio.client.print.util.PrintUtilities;

import javax.print.PrintException;

public class JQuickPrintButton extends JAbstractPrintButton {

    private static final long serialVersionUID = 4544534518657788208L;

    public JQuickPrintButton(String compoId, String reportType, PrintListener printListener, String columnName,
            boolean isPrint) {
        super("快速打印", "printer.gif", compoId, reportType, printListener, columnName, isPrint);
    }

    public JQuickPrintButton(String compoId, String reportType, String tplCode, String paperSize, String userId,
            String coCode, PrintListener printListener, String columnName, boolean isPrint) {
        super("快速打印", "printer.gif", compoId, reportType, tplCode, paperSize, userId, coCode, printListener,
                columnName, isPrint);
    }

    @Override
    protected void executeMouseClickAction() throws PrintException {

        // Arguments follow the same order as JPrintButton's call to PrintUtilities.print; only the
        // method called differs, and all fields are read at click time.
        PrintUtilities.quickPrint(compoId, reportType, tplCode, paperSize, this.userId, this.coCode,
                WorkEnv.getInstance(), this.querySql, this.condition, this.printListener, this.columnName, this.isPrint);

    }
}
