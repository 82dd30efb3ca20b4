package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ExcelImportDialog;

import java.awt.event.ActionEvent;

//导入Excel文件动作
public class ExcelImporterAction extends UpdateAction {

	public ExcelImporterAction() {
		this.setName(Inter.getLocText("M_File-Excel_Import"));
		this.setMnemonic('I');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
	}

	/**
	 * 执行
	 */
	public void actionPerformed(ActionEvent evt) {
		// The designer frame from DesignerContext is passed as the dialog's owner window.
		ExcelImportDialog excelImport = ExcelImportDialog.showWindow(DesignerContext.getDesignerFrame());
		excelImport.setVisible(true);
	}
}
