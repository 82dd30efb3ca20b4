/*
 * Menu action that closes the current report through the designer frame;
 * ActionUtils.checkContainReportEnabled sets its enabled state.
 */
package com.fr.design.actions.file;

import com.fr.base.Inter;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;

import java.awt.event.ActionEvent;

// 关闭当前报表动作
public class CloseReportAction extends UpdateAction {

	public CloseReportAction() {
		this.setName(Inter.getLocText("M-Close_Report"));
		this.setMnemonic('C');
	}

	// 关闭当前报表动作
	public void actionPerformed(ActionEvent evt) {
		DesignerFrame df = DesignerContext.getDesignerFrame();
		// Closing is handed entirely to the designer frame held by DesignerContext.
		df.closeReport();
	}

	//更新动作
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

}
