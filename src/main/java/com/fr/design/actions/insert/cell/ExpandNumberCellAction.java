/*
 * Insert action for a serial-number cell. It opens the editor for the expand-serial type, triggers
 * recalculation of default parents, and limits enablement to worksheet reports.
 */
package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.painter.core.ExpandSerial;

public class ExpandNumberCellAction extends AbstractCellAction {
	
	public ExpandNumberCellAction(){
		  this.setName(Inter.getLocText("M_Insert-Serial_Number"));
		  this.setMnemonic('E');
		  this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/expandCell.gif"));
	}
    /**
     * 序号单元格的值类型.
     * @return ExpandSerial
     */
	public Class getCellValueClass() {
		return ExpandSerial.class;
	}
	
	/**
	 * The base check runs first, and the code below can only switch the action off, never on. It
	 * is disabled when no report frame is open or when the report in use is not a sheet.
	 */
	public void update() {
		super.update();
		
	    DesignerFrame dzFrame = DesignerContext.getDesignerFrame();
	    JReportInternalFrame frame = DesignerHelper.getReportFrame(dzFrame);
			
		if(frame == null) {
			this.setEnabled(false);
			return;
		}
		
		ReportPane editor = frame.getReportPane();
		Report report = editor.getReport();
		// For a workbook, the selected report is the one checked; a container report that is not a
		// sheet disables the action.
		if(report instanceof WorkBook) {
		    WorkBook wb = (WorkBook) report;
			report = wb.getSelectedReport();
		}
		if(!(report instanceof WorkSheet)) { //目前容器不能用该功能
		    this.setEnabled(false);
		}
	}
}
