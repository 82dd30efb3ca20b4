package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.Report;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.Exporter;

import java.io.OutputStream;

/**
 * 导出Excel: the executed report as an Excel work book.
 */
public class ExcelExportAction extends AbstractExportAction {

	public ExcelExportAction() {
		this.setName(Inter.getLocText("M_File-Export_Excel"));
		this.setMnemonic('E');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
	}

	protected String getExtension() {
		return "xls";
	}

	protected Exporter createExporter(OutputStream out) {
		// ExcelExporter writes the cells as they are, so it is given the executed copy
		return new ExcelExporter(out) {
			public void exportReport(Report report) throws Exception {
				// The report given here already holds the entered parameter values, so executing
				// it uses them.
				super.exportReport(report.execute());
			}
		};
	}
}
