/*
 * Opens the public data source dialog on the shared datasource manager, and on OK writes the
 * changes into it, saves it to datasource.xml and refreshes the data source tree to show the
 * edited sets.
 */
package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.data.source.PublicDatasourceManagerDialog;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 服务器数据集: edits the public databases and data sets and saves them to datasource.xml.
 */
public class PublicDatasourceManagerAction extends UpdateAction {

	public PublicDatasourceManagerAction() {
		this.setName(Inter.getLocText("Datasource-Public_Datasource_Manager") + "...");
		this.setMnemonic('D');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/datasource.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		PublicDatasourceManagerDialog dialog = PublicDatasourceManagerDialog.showWindow(DesignerContext.getDesignerFrame());
		// Filled before setVisible, since the dialog is shown and waits for the user at the next
		// line.
		dialog.populate(datasourceManager);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			dialog.update(datasourceManager);
			ServerActionHelper.saveResource(datasourceManager, "datasource.xml");
			// After the save, so the tree is rebuilt from the manager's updated contents.
			ServerActionHelper.refreshDatasourceTree();
		}
	}
}
