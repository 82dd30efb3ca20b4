package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.io.core.EmbeddedTableDataExporter;
import com.fr.report.io.Exporter;

import java.io.OutputStream;

/**
 * 导出内置数据集模板: the template with the data of all its data sets embedded.
 */
public class EmbeddedExportExportAction extends AbstractExportAction {

	public EmbeddedExportExportAction() {
		this.setName(Inter.getLocText("M_File-Export_Embedded_Template"));
		this.setMnemonic('D');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/export.png"));
	}

	protected String getExtension() {
		// The template extension, since the result is a template and not an executed report.
		return "cpt";
	}

	protected Exporter createExporter(OutputStream out) {
		// This exporter is given the unexecuted report, and no parameter dialog comes first.
		return new EmbeddedTableDataExporter(out);
	}

	/**
	 * The template itself is written, not executed.
	 */
	protected boolean isExecuted() {
		return false;
	}
}
