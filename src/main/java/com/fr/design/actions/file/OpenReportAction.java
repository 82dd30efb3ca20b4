/*
 * Action bound to Ctrl+O that opens a local report template. It shows a single-selection chooser
 * filtered to cpt files, stores the chosen file's folder and recent-file entry in
 * DesignerEnvManager, and then opens the file in the designer frame on the event thread.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.EnhancedFileChooser;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

// 打开报表动作
public class OpenReportAction extends UpdateAction {

	// 报表模板文件选取器
	class TemplateFileChooser extends EnhancedFileChooser {
		public TemplateFileChooser() {
			this.setMultiSelectionEnabled(false);
			this.setAcceptAllFileFilterUsed(true);
			this.addChoosableFileFilter(new ChooseFileFilter(new String[] { "cpt" }, Inter
					.getLocText("Utils-FineReport_Template_File")));
			DesignerEnvManager designerEnv = DesignerEnvManager.getEnvManager();
			// The chooser starts in the folder saved from the last successful open, if one was
			// stored.
			if (designerEnv.getOpenDialogCurrentDirectory() != null) {
				this.setCurrentDirectory(new File(designerEnv.getOpenDialogCurrentDirectory()));
			}
		}
	}
	
	// 打开报表动作
	public OpenReportAction() {
		this.setName(Inter.getLocText("M-Open_Report"));
		this.setMnemonic('O');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/open.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
	}

	// 打开报表
	public void actionPerformed(ActionEvent evt) {
		TemplateFileChooser chooser = new TemplateFileChooser();
		chooser.setDragEnabled(true);
		int rv = chooser.showOpenDialog(DesignerContext.getDesignerFrame());
		// Cancel or error results leave the environment settings untouched.
		if (rv == JFileChooser.APPROVE_OPTION) {
			final File templateFile = chooser.getSelectedFile();// 获取选择的那个文件
			if(templateFile == null) {
			    return;
			}
			DesignerEnvManager designerEnv = DesignerEnvManager.getEnvManager();
			// The parent folder, not the file itself, is saved, so the next chooser opens beside
			// the chosen file.
			designerEnv.setOpenDialogCurrentDirectory(templateFile.getParent());//把选择的文件写到env里
			designerEnv.addResentOpenedFilePath(templateFile.getPath());
			// Opening is queued with invokeLater, so it runs after the current event handling
			// finishes.
			SwingUtilities.invokeLater(	new Runnable() {
				public void run() {
					DesignerContext.getDesignerFrame().openReport(templateFile);
				}
			});
		}
	}
}
