/*
 * PDF export that supplies only its extension and exporter; AbstractExportAction does the copying,
 * parameter input, file choice and writing.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.io.PDFExporter;
import com.fr.report.io.Exporter;

import java.io.OutputStream;

/**
 * 导出PDF: the pages of the executed report as a PDF file.
 */
public class PDFExportAction extends AbstractExportAction {

	public PDFExportAction() {
		this.setName(Inter.getLocText("M_File-Export_PDF"));
		this.setMnemonic('P');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/pdf.png"));
	}

	protected String getExtension() {
		// Given without the dot; a chosen name lacking ".pdf" gets it added.
		return "pdf";
	}

	protected Exporter createExporter(OutputStream out) {
		return new PDFExporter(out);
	}
}
