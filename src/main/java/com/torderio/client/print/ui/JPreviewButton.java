/*
 * Toolbar button captioned for print preview; a single left click opens a preview through
 * PrintUtilities.showPrintPreview with the stored report parameters, the current WorkEnv instance
 * and the query and filter strings set on the button.
 */
package com.torderio.client.print.ui;

import com.torderio.client.basis.util.WorkEnv;
import com.torderio.client.print.util.PrintListener;
import com.torderio.client.print.util.PrintUtilities;

import javax.print.PrintException;

public class JPreviewButton extends JAbstractPrintButton {
	private static final long serialVersionUID = 1663408817644886064L;
	
	public JPreviewButton(String compoId, String reportType,PrintListener listener, String columnName, boolean isPrint) {
		super("打印预览", "preview.gif",compoId, reportType,listener, columnName, isPrint);
	}

    public JPreviewButton(String compoId, String reportType, String tplCode, String paperSize, String userId,
            String coCode,PrintListener printListener, String columnName, boolean isPrint) {
        super("打印预览", "preview.gif", compoId, reportType, tplCode, paperSize, userId, coCode, printListener,
                columnName, isPrint);
    }
	@Override
	protected void executeMouseClickAction() throws PrintException {
		// Fields are read at click time, so values changed through setters after construction are
		// the ones passed.
		PrintUtilities.showPrintPreview(compoId, reportType, tplCode, paperSize,userId, coCode,WorkEnv.getInstance(),
    		    this.querySql,this.condition,false,this.printListener, this.columnName, this.isPrint);
	}
}
