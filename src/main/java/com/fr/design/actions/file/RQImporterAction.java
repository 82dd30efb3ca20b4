/*
 * Imports a RAQ file: a chooser opens in the last used directory, RQImporter converts the chosen
 * file into a Report, and the designer frame opens it as a new report. A failed conversion is
 * logged and reported to the user in a message.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.report.Report;
import com.fr.report.io.RQImporter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

// 导入RAQ报表文件动作
public class RQImporterAction extends UpdateAction {

	public RQImporterAction() {
		this.setName(Inter.getLocText("M_File-RQ_Import"));
		this.setMnemonic('R');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/import.png"));
	}

	/**
	 * Converts the chosen RAQ report and opens the result as a new report, to be saved as a template.
	 */
	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		JFileChooser chooser = new JFileChooser(envManager.getOpenDialogCurrentDirectory());
		chooser.addChoosableFileFilter(new ChooseFileFilter(new String[]{"raq"}, Inter.getLocText("Import-RQ_File")));
		if (chooser.showOpenDialog(designerFrame) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return;
		}
		File file = chooser.getSelectedFile();
		// Saved before the conversion, so the directory is remembered even when the import fails.
		envManager.setOpenDialogCurrentDirectory(file.getParent());
		Report report = null;
		try {
			report = new RQImporter(file).generateReport();
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
		// A thrown exception leaves report null, so an exception and a null result both end in the
		// same failure message.
		if (report == null) {
			JOptionPane.showMessageDialog(designerFrame, Inter.getLocText("Import-Failed_To_Import") + ": " + file);
			return;
		}
		designerFrame.newReport(report);
	}
}
