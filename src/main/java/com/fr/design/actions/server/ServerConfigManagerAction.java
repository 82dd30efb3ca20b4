/*
 * Shows the server's report web attribute in its dialog, and on OK replaces it with the dialog's
 * result and writes the server settings to ReportServerParameter.rxml.
 */
package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportWebAttrDialog;
import com.fr.web.config.ServerConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 服务器配置: edits the web attributes the server gives every report and saves them to
 * ReportServerParameter.rxml.
 */
public class ServerConfigManagerAction extends UpdateAction {

	public ServerConfigManagerAction() {
		this.setName(Inter.getLocText("M_Server-Server_Config_Manager") + "...");
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/serverConfig.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		ServerConfigManager serverConfigManager = FRContext.getFRContext().getServerConfigManager();
		ReportWebAttrDialog dialog = ReportWebAttrDialog.showWindow(DesignerContext.getDesignerFrame());
		// The dialog starts from the attribute the server now holds.
		dialog.populate(serverConfigManager.getReportWebAttr());
		dialog.setVisible(true);
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			// update returns a fresh attribute that replaces the old one, and only then is it
			// saved, since the file takes the manager's current state.
			serverConfigManager.setReportWebAttr(dialog.update());
			ServerActionHelper.saveResource(serverConfigManager, "ReportServerParameter.rxml");
		}
	}
}
