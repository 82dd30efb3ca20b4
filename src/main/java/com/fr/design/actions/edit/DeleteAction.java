package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.actions.other.DeleteColumnAction;
import com.fr.design.actions.other.DeleteRowAction;

import java.util.EventObject;

/**
 * 删除: removes the selected float element, or asks whether the rows or the columns of the
 * selected cells are removed.
 */
public class DeleteAction extends UndoableAction {

	public DeleteAction() {
		this.setName(Inter.getLocText("M_Edit-Delete") + "...");
		this.setMnemonic('D');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/delete.png"));
	}

	/**
	 * A selected float element takes precedence over the cell selection. It is cleared directly,
	 * with no dialog.
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		if (pane == null) {
			return false;
		}
		if (pane.getSelectedFloatElement() != null) {
			// clearing removes a selected float element
			pane.clearAll();
			return true;
		}
		// Returns false when no cell is selected or the choice between rows and columns is
		// cancelled.
		return InsertAction.executeChosenAction(this, new UndoableAction[]{new DeleteRowAction(), new DeleteColumnAction()}, evt);
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
