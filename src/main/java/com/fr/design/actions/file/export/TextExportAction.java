/*
 * Text export that supplies only its extension and exporter; AbstractExportAction does the
 * copying, parameter input, file choice and writing.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.io.TextExporter;
import com.fr.report.io.Exporter;

import java.io.OutputStream;

/**
 * 导出文本: the cell values of the executed report as text.
 */
public class TextExportAction extends AbstractExportAction {

	public TextExportAction() {
		this.setName(Inter.getLocText("M_File-Export_Text"));
		this.setMnemonic('T');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/text.png"));
	}

	protected String getExtension() {
		// Given without the dot; a chosen name lacking ".txt" gets it added.
		return "txt";
	}

	protected Exporter createExporter(OutputStream out) {
		return new TextExporter(out);
	}
}
