/*
 * Turns the server's printer group map into rows of a name and a comma-joined printer list, lets
 * the user edit them in the shared row table, and splits the rows back into lists. On OK it
 * replaces the whole map with the edited one and writes it to ReportServerParameter.rxml. Cancel
 * leaves everything untouched.
 */
package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.util.ListMap;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.web.config.ServerConfigManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 打印机组编辑: edits the server's printer groups, each a name and the printers in it (separated by
 * commas), and saves them to ReportServerParameter.rxml.
 */
public class EditPrinterGroupAction extends UpdateAction {

	public EditPrinterGroupAction() {
		this.setName(Inter.getLocText("M_Server-Printer_Group") + "...");
		this.setMnemonic('P');
	}

	public void actionPerformed(ActionEvent evt) {
		ServerConfigManager serverConfigManager = FRContext.getFRContext().getServerConfigManager();
		List rows = new ArrayList();
		Iterator it = serverConfigManager.getPrinterGroupListMap().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// Joins a group's printers with ", ", e.g. [P1, P2] becomes "P1, P2"; an empty group
			// gives an empty text.
			StringBuffer printers = new StringBuffer();
			List printerList = (List) entry.getValue();
			for (int i = 0; i < printerList.size(); i++) {
				printers.append(i > 0 ? ", " : "").append(printerList.get(i));
			}
			rows.add(new String[]{entry.getKey().toString(), printers.toString()});
		}
		// Returns null on cancel; rows with an empty name are already dropped by editRows.
		rows = ServerActionHelper.editRows(DesignerContext.getDesignerFrame(), getName(), new String[]{
				Inter.getLocText("Name"), Inter.getLocText("Printer")}, rows);
		if (rows == null) {
			return;
		}
		// A fresh map, so groups removed in the table are gone from the server settings.
		ListMap printerGroups = new ListMap();
		for (int i = 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.get(i);
			List printerList = new ArrayList();
			// Splits on commas and trims each piece, dropping blanks: "P1, ,P2 " becomes [P1, P2],
			// and an empty cell gives an empty list.
			String[] printers = row[1].split(",");
			for (int j = 0; j < printers.length; j++) {
				if (printers[j].trim().length() > 0) {
					printerList.add(printers[j].trim());
				}
			}
			printerGroups.put(row[0], printerList);
		}
		// The map is set before saving, because saveResource writes the manager's current state;
		// it writes nothing when no real path is set.
		serverConfigManager.setPrinterGroupListMap(printerGroups);
		ServerActionHelper.saveResource(serverConfigManager, "ReportServerParameter.rxml");
	}
}
