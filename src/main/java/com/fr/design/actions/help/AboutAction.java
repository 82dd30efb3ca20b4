/*
 * Help-menu action that opens the About dialog; each run builds a new about pane and shows it in a
 * dialog owned by the main designer frame.
 */
package com.fr.design.actions.help;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.AboutDialog;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui.AboutPane;

import java.awt.event.ActionEvent;

public class AboutAction extends UpdateAction {
	
	public AboutAction() {
		setName(Inter.getLocText("M_Help-About_FineReport"));
		this.setMnemonic('F');
	}
	
	public void actionPerformed(ActionEvent evt) {
		AboutPane aboutPane = new AboutPane();
		// The designer frame is the dialog's owner, so the dialog is placed relative to the main
		// window.
		AboutDialog ad = new AboutDialog(DesignerContext.getDesignerFrame(), aboutPane);
		ad.setVisible(true);
	}
}
