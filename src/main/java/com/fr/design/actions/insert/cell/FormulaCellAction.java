package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.cellElement.Formula;

/**
 * Inserts a formula into the selected cell.
 */
public class FormulaCellAction extends AbstractCellAction {

	public FormulaCellAction() {
		this.setName(Inter.getLocText("M_Insert-Formula"));
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/formula.png"));
	}

	/**
	 * Opens the editor for Formula values.
	 */
	public Class getCellValueClass() {
		// The base class picks the editor by this class, so returning Formula.class is what brings
		// up formula editing.
		return Formula.class;
	}
}
