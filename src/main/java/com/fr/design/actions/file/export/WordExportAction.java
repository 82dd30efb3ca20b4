/*
 * Word export that supplies only its extension and exporter; AbstractExportAction does the
 * copying, parameter input, file choice and writing.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.io.WordExporter;
import com.fr.report.io.Exporter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 导出Word: the pages of the executed report as a Word (RTF) document.
 */
public class WordExportAction extends AbstractExportAction {

	public WordExportAction() {
		this.setName(Inter.getLocText("M_File-Export_Word"));
		this.setMnemonic('W');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/word.png"));
	}

	protected String getExtension() {
		return "doc";
	}

	/**
	 * An IOException from here is caught by AbstractExportAction, logged and shown in an error
	 * dialog.
	 */
	protected Exporter createExporter(OutputStream out) throws IOException {
		return new WordExporter(out);
	}
}
