/*
 * SVG export that supplies only its extension and exporter; AbstractExportAction does the copying,
 * parameter input, file choice and writing.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.io.SVGExporter;
import com.fr.report.io.Exporter;

import java.io.OutputStream;

/**
 * 导出SVG: the pages of the executed report as SVG graphics.
 */
public class SVGExportAction extends AbstractExportAction {

	public SVGExportAction() {
		this.setName(Inter.getLocText("M_File-Export_SVG"));
		this.setMnemonic('S');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/svg.png"));
	}

	protected String getExtension() {
		// Given without the dot; a chosen name lacking ".svg" gets it added.
		return "svg";
	}

	protected Exporter createExporter(OutputStream out) {
		return new SVGExporter(out);
	}
}
