/*
 * Help-menu action that reopens the welcome dialog over the designer frame. The trailing "..." in
 * its label marks that a dialog follows.
 */
package com.fr.design.actions.help;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.WelcomeDialog;

import java.awt.event.ActionEvent;

public class WelcomeAction extends UpdateAction {
	
	public WelcomeAction() {
		this.setName(Inter.getLocText("M_Help-Welcome_Dialog") + "...");
		this.setMnemonic('W');
	}
	
	public void actionPerformed(ActionEvent evt) {
		WelcomeDialog dlg = WelcomeDialog.showWindow(DesignerContext.getDesignerFrame());
		dlg.setVisible(true);
	}

}
