/*
 * Edits the private table data sets of a WorkSheet or WorkBook. The current data sets are
 * collected from the report into a list dialog. On OK the report's table data is cleared, rebuilt
 * from the dialog's list in order, and the designer's data set tree is refreshed for this pane.
 * update enables the action only when the active report is one of those two types.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.design.DatasourceTreePane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.data.TableDataListDialog;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportUtils;

import java.util.EventObject;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 模板数据集
 */
public class PrivateDataSourceAction extends UndoableAction {

    public PrivateDataSourceAction() {
        this.setName(Inter.getLocText("M_Report-Private_Datasource"));
        this.setMnemonic('V');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/bindData.png"));
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane pane = getReportPane();
        if (pane == null) {
            return false;
        }

        Report report = pane.getReport();
        // A null report or any other report type stops here, before any dialog is shown.
        if (report == null || !((report instanceof WorkSheet) || (report instanceof WorkBook))) {
        	return false;
        }

        TableDataListDialog dlg = TableDataListDialog.showWindow(SwingUtilities.getWindowAncestor(pane));
        List tableDataList = ReportUtils.collectionReportTableDataNameObjectList(report);
        dlg.populate(tableDataList, null);
        dlg.setVisible(true);

        int returnVal = dlg.getReturnValue();
        if (returnVal == JOptionPane.OK_OPTION) {
        	// Each element of the returned list is treated as a NameObject that pairs a data set
        	// name with its TableData.
        	List list = dlg.update();
        	// Clearing first leaves the report with exactly the dialog's entries, so removed
        	// entries disappear; if the dialog returns null, the report keeps no table data at
        	// all.
        	report.clearAllTableData();
        	if(list != null){
        		 for(int i = 0; i < list.size();i++){
                     NameObject nameObject = (NameObject)list.get(i);
                     // Both casts are unchecked, so an element that is not a NameObject holding a
                     // TableData throws ClassCastException partway through the rebuild.
                     report.putTableData(nameObject.getName(),(TableData)nameObject.getObject());
                }
               
        		 //刷新一下预览数据集树
        		 DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        		 DatasourceTreePane originalDatasourceTreePane = designerFrame.getOriginalDataTreePane();
        		 // When the tree pane is absent, only the refresh is skipped; the report has
        		 // already been updated.
        		 if(originalDatasourceTreePane != null)
        			 originalDatasourceTreePane.refreshPrivateDatasource(pane);
        		 return true;
        	}else{
        		// A null list still counts as a change, because the table data was already cleared
        		// above.
        		return true;
        	}            
        }
       
        return false;
    }

    /**
     *  更新操作
     */
    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        // The type check runs only if checkContainReportEnabled left the action enabled, and then
        // it sets the state in both directions.
        if(this.isEnabled()){
			// 当前报表如果不是WorkSheet或WorkBook, Action不可用
        	DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
    		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
    		ReportPane pane = reportFrame.getReportPane();
            Report report = pane.getReport();
            if (report == null || !((report instanceof WorkSheet) || (report instanceof WorkBook))) {
        		this.setEnabled(false);
        	}else{
        		this.setEnabled(true);
        	}
        }
    }
}
