/*
 * Copies the server's global parameters into a new ReportParameterAttr, since the parameter dialog
 * edits such an attribute, shows the dialog, and on OK copies the edited parameters back as a new
 * list. The list replaces the server's global parameters and is written to
 * ReportServerParameter.rxml.
 */
package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportParameterDialog;
import com.fr.report.ReportParameterAttr;
import com.fr.report.parameter.Parameter;
import com.fr.web.config.ServerConfigManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * 全局参数: edits the parameters every report of the server knows and saves them to
 * ReportServerParameter.rxml.
 */
public class GlobeParameterAction extends UpdateAction {

	public GlobeParameterAction() {
		this.setName(Inter.getLocText("M_Server-Global_Parameters") + "...");
		this.setMnemonic('G');
	}

	public void actionPerformed(ActionEvent evt) {
		ServerConfigManager serverConfigManager = FRContext.getFRContext().getServerConfigManager();
		// the parameter dialog edits the parameters of a parameter attribute
		ReportParameterAttr parameterAttr = new ReportParameterAttr();
		// Added in list order, so the dialog shows them in the server's order.
		List parameters = serverConfigManager.getGlobeParameters();
		for (int i = 0; i < parameters.size(); i++) {
			parameterAttr.addParameter((Parameter) parameters.get(i));
		}
		ReportParameterDialog dialog = ReportParameterDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(parameterAttr);
		dialog.setVisible(true);
		// Only OK changes anything; on cancel the attribute is dropped and the server list is
		// untouched.
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			dialog.update(parameterAttr);
			// A new list built from the attribute, so parameters added or removed in the dialog
			// are reflected.
			List globeParameters = new ArrayList();
			for (int i = 0; i < parameterAttr.getParameterCount(); i++) {
				globeParameters.add(parameterAttr.getParameter(i));
			}
			serverConfigManager.setGlobeParameters(globeParameters);
			// Saved after the list is set, because the file takes the manager's current state.
			ServerActionHelper.saveResource(serverConfigManager, "ReportServerParameter.rxml");
		}
	}
}
