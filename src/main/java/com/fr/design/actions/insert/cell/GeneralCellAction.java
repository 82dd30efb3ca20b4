package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

/**
 * Inserts text into the selected cell.
 */
public class GeneralCellAction extends AbstractCellAction {

	public GeneralCellAction() {
		this.setName(Inter.getLocText("M_Insert-Text"));
		this.setMnemonic('T');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/text.png"));
	}

	/**
	 * Opens the general editor, the one for Object values.
	 */
	public Class getCellValueClass() {
		// Object.class, not String.class, is the type that selects the general editor.
		return Object.class;
	}
}
