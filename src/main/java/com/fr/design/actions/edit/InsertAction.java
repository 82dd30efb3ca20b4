package com.fr.design.actions.edit;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.actions.other.InsertColumnAction;
import com.fr.design.actions.other.InsertRowAction;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 插入: asks whether rows or columns are inserted at the selected cells.
 */
public class InsertAction extends UndoableAction {

	public InsertAction() {
		this.setName(Inter.getLocText("M_Edit-Insert") + "...");
		this.setMnemonic('I');
	}

	public boolean executeAction(EventObject evt) {
		// The array order sets the button order in the dialog, so rows come first and are the
		// preselected choice.
		return executeChosenAction(this, new UndoableAction[]{new InsertRowAction(), new InsertColumnAction()}, evt);
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

	/**
	 * Lets the user pick one of the actions by name and runs it on the pane of the given action;
	 * nothing happens without a cell selection or when the choice is cancelled.
	 */
	static boolean executeChosenAction(UndoableAction owner, UndoableAction[] actions, EventObject evt) {
		ReportPane pane = owner.getReportPane();
		if (pane == null || pane.getCellSelection() == null) {
			return false;
		}
		// The button labels are the action names.
		String[] names = new String[actions.length];
		for (int i = 0; i < actions.length; i++) {
			names[i] = actions[i].getName();
		}
		int index = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(pane), owner.getName(),
				owner.getName(), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		// Closing the dialog gives CLOSED_OPTION, which is -1, and counts as a cancel.
		if (index < 0) {
			return false;
		}
		// The chosen action was just created and has no pane, so it gets the owner's pane before
		// it runs.
		actions[index].setReportPane(pane);
		return actions[index].executeAction(evt);
	}
}
