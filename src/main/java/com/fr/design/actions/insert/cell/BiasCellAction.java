/*
 * Insert action for a diagonal-split cell; it opens the cell editor for the bias text painter type
 * at the current edit cell.
 */
package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.painter.BiasTextPainter;

public class BiasCellAction extends AbstractCellAction {

	public BiasCellAction() {
		this.setName(Inter.getLocText("M_Insert-Bias"));
		this.setMnemonic('i');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bias.png"));
	}
	
	public Class getCellValueClass() {
		return BiasTextPainter.class;
	}
}
