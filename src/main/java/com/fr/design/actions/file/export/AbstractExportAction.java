package com.fr.design.actions.file.export;

import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.JWorkBook;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.dialog.core.ParameterInputDialog;
import com.fr.report.Report;
import com.fr.report.io.Exporter;
import com.fr.report.parameter.Parameter;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Exports a copy of the active report to a file the user chooses; a report that is executed for
 * the export asks for its parameter values first.
 */
public abstract class AbstractExportAction extends UpdateAction {

	/**
	 * The file extension, without the dot.
	 */
	protected abstract String getExtension();

	/**
	 * Called once per export with the stream of the chosen file. The caller closes the stream
	 * after exportReport returns or throws.
	 */
	protected abstract Exporter createExporter(OutputStream out) throws IOException;

	/**
	 * Whether the exporter executes the report, so that its parameters need values.
	 */
	protected boolean isExecuted() {
		return true;
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		try {
			// A work book pane exports the whole work book, any other pane its report. The export
			// uses the result of clone(), not the open report object.
			Report report = (Report) (reportPane instanceof JWorkBook ? ((JWorkBook) reportPane).getWorkBook()
					: reportPane.getReport()).clone();
			// Parameters come before the file choice, so cancelling them creates no file.
			if (isExecuted() && !inputParameters(report, designerFrame)) {
				return;
			}
			File file = chooseFile(designerFrame);
			if (file == null) {
				return;
			}
			OutputStream out = new FileOutputStream(file);
			try {
				createExporter(out).exportReport(report);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Any failure is logged and shown with its message, including one from cloning or the
			// dialogs.
			FRCoreContext.log(e);
			JOptionPane.showMessageDialog(designerFrame, e.getMessage(), "Export Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Returns false when the user cancels the parameter values.
	 */
	private boolean inputParameters(Report report, DesignerFrame designerFrame) throws Exception {
		Parameter[] parameters = report.getParameters();
		// Without parameters the dialog is skipped.
		if (parameters == null || parameters.length == 0) {
			return true;
		}
		ParameterInputDialog dialog = ParameterInputDialog.showWindow(designerFrame, parameters);
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return false;
		}
		// The entered values are applied only after OK.
		dialog.update();
		return true;
	}

	/**
	 * The file to write, with the extension added when missing; null when the user cancels or does
	 * not want an existing file replaced.
	 */
	private File chooseFile(DesignerFrame designerFrame) {
		String extension = getExtension();
		JFileChooser chooser = DesignerContext.getSaveFileChooser(new ChooseFileFilter(new String[]{extension},
				extension.toUpperCase()));
		if (chooser.showSaveDialog(designerFrame) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// The check ignores case, so "A.PDF" stays as it is and "a" becomes "a.pdf".
		if (!file.getName().toLowerCase().endsWith("." + extension)) {
			file = new File(file.getPath() + "." + extension);
		}
		// An existing file is replaced only after an explicit Yes. No or closing the dialog
		// cancels the export.
		if (file.exists() && JOptionPane.showConfirmDialog(designerFrame,
				Inter.getLocText("Utils-Would_you_like_to_cover_the_current_file") + " ?", getName(),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return null;
		}
		return file;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
