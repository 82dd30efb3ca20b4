/*
 * Lets the user pick a directory, starting at the last stored location, then stores it as the new
 * location and as the core context's real path, which saveResource uses for writing files. It then
 * refreshes the web server tree and the data source tree so they show that directory's contents.
 */
package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

/**
 * 选择WEB-INF目录: the server directory the designer works with; its files, data sources and
 * settings are read from there.
 */
public class WebInfDirectoryAction extends UpdateAction {

	public WebInfDirectoryAction() {
		this.setName(Inter.getLocText("M_Server-Select_WEB-INF_Directory") + "...");
		this.setMnemonic('W');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/webinf.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		// Opens at the stored location, so the user starts from the last chosen directory.
		JFileChooser chooser = new JFileChooser(envManager.getWebinfLocation());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(getName());
		// Cancel, or approval without a chosen file, returns with nothing changed.
		if (chooser.showOpenDialog(designerFrame) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return;
		}
		String webINFLocation = chooser.getSelectedFile().getPath();
		// Stored in the designer settings and also set as the real path, so later saves go to the
		// new directory.
		envManager.setWebinfLocation(webINFLocation);
		FRCoreContext.getFRCoreContext().setRealPath(webINFLocation);
		// Refreshed after the path is set, so both trees read the newly chosen directory.
		designerFrame.getWebServerPane().refreshWebServerTree();
		ServerActionHelper.refreshDatasourceTree();
	}
}
