/*
 * Insert action for a sub-report cell; it opens the cell editor for the worksheet value type at
 * the current edit cell.
 */
package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.WorkSheet;

public class ReportWindowCellAction extends AbstractCellAction {
    
	public ReportWindowCellAction() {
		this.setName(Inter.getLocText("M_Insert-Sub_Report"));
		this.setMnemonic('i');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bias.png"));
	}

	public Class getCellValueClass() {
		return WorkSheet.class;
	}
}
