/*
 * Action that asks the current report frame to show its print preview and does nothing when no
 * report frame is found; ActionUtils.checkContainReportEnabled sets its enabled state.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

// 预览动作
public class PagePreviewAction extends UpdateAction {
	public PagePreviewAction() {
		this.setName(Inter.getLocText("M-Print_Preview"));
		this.setMnemonic('v');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/preview.png"));
	}
	
	public void actionPerformed(ActionEvent evt) {
		// The frame is looked up on every call rather than cached.
		JReportInternalFrame ddt = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		//Perhaps the intern frame was closed.
		if (ddt == null) {
			return;
		}
		ddt.printPreview();
  	}
	
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
