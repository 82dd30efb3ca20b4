/*
 * Opens the map dialog on the shared datasource manager, and on OK lets the dialog write its
 * changes into it and saves it to datasource.xml.
 */
package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.data.source.MapManagerDialog;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 数据字典: edits the public value-to-display maps and saves them to datasource.xml.
 */
public class MapManagerAction extends UpdateAction {

	public MapManagerAction() {
		this.setName(Inter.getLocText("M_Server-Map_Manager") + "...");
		this.setMnemonic('M');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/map.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		MapManagerDialog dialog = MapManagerDialog.showWindow(DesignerContext.getDesignerFrame());
		// Filled before setVisible, since the dialog is shown and waits for the user at the next
		// line.
		dialog.populate(datasourceManager);
		dialog.setVisible(true);
		// Only on OK is the manager changed and written.
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			dialog.update(datasourceManager);
			ServerActionHelper.saveResource(datasourceManager, "datasource.xml");
		}
	}
}
