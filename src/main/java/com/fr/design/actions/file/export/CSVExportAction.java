/*
 * CSV export that plugs its extension and exporter into AbstractExportAction, which copies the
 * report, asks for parameters, chooses the file and writes it.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.io.CSVExporter;
import com.fr.report.io.Exporter;

import java.io.OutputStream;

/**
 * 导出CSV: the cell values of the executed report, separated by commas.
 */
public class CSVExportAction extends AbstractExportAction {

	public CSVExportAction() {
		this.setName(Inter.getLocText("M_File-Export_CSV"));
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/csv.png"));
	}

	/**
	 * Given without the dot; a chosen name lacking ".csv" gets it added.
	 */
	protected String getExtension() {
		return "csv";
	}

	protected Exporter createExporter(OutputStream out) {
		return new CSVExporter(out);
	}
}
