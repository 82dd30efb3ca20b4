/*
 * Action that calls designReport on the current report internal frame, which DesignerHelper finds
 * from the designer frame on every call; ActionUtils.checkContainReportEnabled sets its enabled
 * state.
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

//转到设计界面的动作
public class DesignReportAction extends UpdateAction {

	public DesignReportAction() {
		this.setName(Inter.getLocText("M-Design_Report"));
		this.setMnemonic('D');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/design.png"));
	}

	/**
	 * 动作激发函数
	 */
	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame ddt = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// When no report frame is found, the action returns silently instead of failing.
		if(ddt == null){
			return;
		}
		ddt.designReport();
	}

	//更新动作
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
