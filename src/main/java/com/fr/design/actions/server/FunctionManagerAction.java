/*
 * Lists every user function as a row of name, class and description, lets the user edit them in
 * the shared row table, and on OK rebuilds the function list from the rows and writes it to
 * functions.xml. Cancel changes nothing.
 */
package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 函数管理: edits the user functions (name, implementing class, description) and saves them to
 * functions.xml.
 */
public class FunctionManagerAction extends UpdateAction {

	public FunctionManagerAction() {
		this.setName(Inter.getLocText("M_Server-Function_Manager") + "...");
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/function.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();
		List rows = new ArrayList();
		for (int i = 0; i < functionManager.getFunctionDefCount(); i++) {
			FunctionDef functionDef = functionManager.getFunctionDef(i);
			// Table columns are name, class name and description, in this order.
			rows.add(new String[]{functionDef.getName(), functionDef.getClassName(), functionDef.getDescription()});
		}
		rows = ServerActionHelper.editRows(DesignerContext.getDesignerFrame(), getName(), new String[]{
				Inter.getLocText("Name"), Inter.getLocText("Class"), Inter.getLocText("Description")}, rows);
		if (rows == null) {
			return;
		}
		// Everything is cleared and re-added, so deleted rows are removed and the row order
		// becomes the new order.
		functionManager.clearAllFunctionDef();
		for (int i = 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.get(i);
			// The texts go in as name, description, class, not in the table's name, class,
			// description column order.
			functionManager.addFunctionDef(new FunctionDef(row[0], row[2], row[1]));
		}
		// Written after all functions are added, since the file takes the manager's state as it is
		// at that moment.
		ServerActionHelper.saveResource(functionManager, "functions.xml");
	}
}
