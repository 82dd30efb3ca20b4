/*
 * Action with mnemonic x that exits the designer by passing the designer frame to
 * DesignerHelper.exit; it has no update override, so no report needs to be open.
 */
package com.fr.design.actions.file;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

// 退出设计器动作
public class ExitDesignerAction extends UpdateAction {

	public ExitDesignerAction() {
		this.setName(Inter.getLocText("M-Exit"));
		this.setMnemonic('x');
	}

	// 退出设计器
	public void actionPerformed(ActionEvent e) {
		DesignerHelper.exit(DesignerContext.getDesignerFrame());
	}
}
