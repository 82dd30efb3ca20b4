/*
 * Action that shows the data source file merge dialog over the designer frame and hides and
 * disposes it once the user confirms with OK.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.MergerDataSourceFilesDialog;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

// 合并数据源文件动作
public class MergeDataSourcecFilesAction extends UpdateAction {

	public MergeDataSourcecFilesAction() {
		this.setName(Inter.getLocText("M_File-Merger_DataSource_Files"));
		this.setMnemonic('I');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/merge.png"));
	}

	/**
	 * 执行动作
	 *
	 * @param evt 动作事件
	 */
	public void actionPerformed(ActionEvent evt) {
		MergerDataSourceFilesDialog dialog = MergerDataSourceFilesDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.setVisible(true);

		// The choice is read after setVisible returns, and only OK_OPTION leads to the hide and
		// dispose below.
		int rv = dialog.getReturnValue();

		if (rv == JOptionPane.OK_OPTION) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
}
