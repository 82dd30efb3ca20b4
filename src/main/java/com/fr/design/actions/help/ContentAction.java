/*
 * Help-menu action, bound to F1, that opens the help document contents by passing the
 * installation's WebReport folder and a local index page address to the help start-up.
 */
package com.fr.design.actions.help;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.DesignConstants;
import com.fr.design.actions.UpdateAction;
import com.fr.start.StartHelpDemo;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.KeyStroke;

public class ContentAction extends UpdateAction {
	
	public ContentAction() {
		this.setName(Inter.getLocText("M_Help-Content"));
    	this.setMnemonic('C');
    	this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_help/help.png"));
    	
    	// Modifier value 0 binds plain F1, with no Ctrl, Shift or Alt held, so the key works on
    	// its own from anywhere the action is installed.
    	this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
	}

	/**
	 * 打开帮助文档目录
     */
    public void actionPerformed(ActionEvent evt){
        // The help start-up is given the installation's web folder and a localhost address on port
        // 8079.
        StartHelpDemo.start(DesignConstants.HOME + File.separator + "WebReport", "http://localhost:8079/WebReport/document/index.html");
    }
}
