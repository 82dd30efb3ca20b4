/*
 * Hosts the report designer for editing one print template in place. Saving exports the open
 * report to a temporary file, works out a paper-size name and a rows-per-page count, and hands the
 * stream to the ReportHandler. The SQL given at construction replaces the query of the "DS" data
 * set both on save and when restoring defaults. Some inherited toolbar buttons are hidden and a
 * restore button is inserted that reloads the handler's default template. The window fills the
 * screen minus its insets.
 */
package com.torderio.client.print.util;

import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.JWorkBook;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.docking.ViewWindowAnchor;
import com.fr.report.GroupReport;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.util.Consts;
import com.torderio.client.basis.exception.ExceptionUtilitles;
import com.torderio.gmap.model.print.PrintTemplate;
import com.torderio.smartclient.common.JOKCancelDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

class PrintDesignerFrame extends DesignerFrame {

	private static final long serialVersionUID = -696531059595973083L;

	/**
	 * Receives each saved template and supplies the default template for restore.
	 */
	private final ReportHandler handler;

	/**
	 * When null or blank, the template's own query is kept.
	 */
	private final String sqlSelect;

	/**
	 * Its hash names the temporary save file, and restored reports are opened under it.
	 */
	private final URL templateURL;

	PrintDesignerFrame(ReportHandler handler, String sqlSelect,
			URL templateURL) {
		super(new String[] {}, false);
		this.handler = handler;
		this.sqlSelect = sqlSelect;
		this.templateURL = templateURL;
	}

	/**
	 * Returns true only after the handler has received the exported stream; returns false when no
	 * report frame is active or any step throws.
	 */
	@Override
	public boolean saveReport() {
		JReportInternalFrame reportInternalFrame = DesignerHelper
				.getReportFrame(this);

		if (reportInternalFrame != null) {
			ReportPane reportPane = reportInternalFrame.getReportPane();
			String reportPath = reportInternalFrame.getReportPath();
			try {
				// The prefix is the URL hash as eight hex digits, so a hash of 255 gives
				// "0x000000FF".
				File file = File.createTempFile(String.format("0x%08X",
						templateURL.hashCode()), "dat");
				Report report = null;
				// A workbook pane exposes its report through getWorkBook; other panes use
				// getReport.
				if (reportPane instanceof JWorkBook) {
					report = ((JWorkBook) reportPane).getWorkBook();
				} else {
					report = reportPane.getReport();
				}

				// The query is replaced only when "DS" is a DBTableData; any other kind of data
				// set, or none, keeps its query.
				TableData d = report.getTableData("DS");
				if (sqlSelect != null && sqlSelect.trim().length() > 0
						&& d instanceof DBTableData) {
					((DBTableData) d).setQuery(sqlSelect);
				}
				FileOutputStream out = new FileOutputStream(file);

				// The stream is closed even if export fails, so the file is complete before it is
				// read back below.
				try {
					TemplateExporter exporter = createTemplateExporter(out);
					exporter.exportReport(report);
				} finally {
					out.close();
				}

				int rowCount = 0;
				int length = BaseCoreConstants.PaperSizeNameSizeArray.length;
				PaperSize papersize = report.getReportSettings()
						.getPaperSize();
				String paperSize = null;
				boolean isListedPaper = false;
				// Entries are matched on their second column and the name is taken from the third;
				// the first match wins.
				for (int i = 0; i < length; i++) {
					Object[] paperSizeEntry = BaseCoreConstants.PaperSizeNameSizeArray[i];
					if (ComparatorUtils.equals(papersize, paperSizeEntry[1])) {
						paperSize = paperSizeEntry[2].toString();
						isListedPaper = true;
						break;
					}
				}
				// Sizes not found in the table are reported as the custom-paper name.
				if (!isListedPaper) {
					paperSize = Consts.CUSTOM_PAPER;
				}

				// Group reports use the detail repeat count before a page break, workbooks use the
				// first sheet's data rows per report, and any other report type leaves 0.
				if (report instanceof GroupReport) {
					GroupReport gr = (GroupReport) report;
					rowCount = gr.getGroupReportAttr()
							.getPageBreakAfterDetailRepeatTimes();
				} else if (report instanceof WorkBook) {
					WorkBook wb = (WorkBook) report;
					WorkSheet ws = (WorkSheet) wb.getReport(0);
					rowCount = ws.getDataRowCountPerReport();
				}
				// The path read before export is put back and the changed flag cleared, so the
				// frame and window title show the report as saved.
				reportInternalFrame.setReportPath(reportPath);
				reportInternalFrame.setTitle(reportInternalFrame
						.getReportType());
				reportInternalFrame.setDataChanged(false);
				setTitle(DesignerConfigManager.getDesignerConfigManager()
						.getProductName()
						+ " - " + reportInternalFrame.getTitle());
				// The handler reads the exported template from the temporary file, which is then
				// deleted.
				FileInputStream reportStream = new FileInputStream(file);
				handler.save(reportStream, rowCount, paperSize);
				reportStream.close();
				file.delete();
				return true;
			} catch (Exception e) {
				FRCoreContext.log(e);
				JOptionPane.showMessageDialog(this, e.getMessage(),
						"Save Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return false;
	}

	@Override
	public void setVisible(boolean visible) {
		// The menu bar is removed on every show, leaving only the toolbar.
		this.setJMenuBar(null);
		super.setVisible(visible);
	}

	/**
	 * Left empty so no window listener is installed.
	 */
	@Override
	protected void installWindowListener() {
	}

	/**
	 * Left empty so no reports are opened from names.
	 */
	@Override
	protected void checkAndOpenReports(String[] reportNames) {
	}

	/**
	 * Adjust windows bounds
	 */
	@Override
	protected void adjustWindowBounds() {
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(
				getGraphicsConfiguration());
		// For example, a 1920x1080 screen with a 40-pixel bottom inset gives bounds 0, 0, 1920,
		// 1040.
		size.height -= insets.top + insets.bottom;
		size.width -= insets.left + insets.right;
		final Rectangle rect = new Rectangle(insets.left, insets.top,
				size.width, size.height);
		setBounds(rect);
	}

	@Override
	protected void updateToolBarItems(JPanel panel) {
		super.updateToolBarItems(panel);

		// The panel's first child must be a container whose first child is the toolbar; otherwise
		// the casts throw.
		Container c = (Container) panel.getComponent(0);
		JToolBar tb = (JToolBar) c.getComponent(0);

		tb.getComponent(0).setVisible(false); // 隐藏Toolbar上的文件按钮
		tb.getComponent(1).setVisible(false);

		// Both indexes are taken from the count before the restore button is added.
		tb.getComponent(tb.getComponentCount() - 1).setVisible(false);
		tb.getComponent(tb.getComponentCount() - 2).setVisible(false);
		// Inserted at index 4, after the first four existing components.
		tb.add(createRestoreButton(), 4); // 恢复系统模板
	}

	/**
	 * On OK, when the handler is a DefaultReportHandler, the template is renamed and its code made
	 * distinct by appending owner and current milliseconds, so code "A" with owner "u1" becomes
	 * "A_u1_" plus the milliseconds; then the report is saved.
	 */
	private JButton createSaveAsButton() {
		String icon = "saveAs.png";
		JButton button = new JButton(new AbstractAction(null,
				new ImageIcon(PrintDesignerFrame.class.getResource(icon))) {

			private static final long serialVersionUID = 4415158720790956497L;

			public void actionPerformed(ActionEvent e) {
				JOKCancelDialog dialog = new JOKCancelDialog(
						PrintDesignerFrame.this, true) {
					private static final long serialVersionUID = -5159715985345566563L;
					JTextField templateNameField = new JTextField();

					@Override
					protected void initComponent(Container jcontentPane) {
						JPanel mainPane = new JPanel(new GridBagLayout());
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.gridy = 0;
						gbc.gridx = 0;
						gbc.anchor = GridBagConstraints.WEST;
						gbc.fill = GridBagConstraints.HORIZONTAL;
						gbc.insets = new Insets(4, 2, 4, 2);
						JLabel label = new JLabel("模板名称：");
						mainPane.add(label);
						templateNameField
								.setPreferredSize(new Dimension(150, 21));
						gbc.gridx++;
						gbc.weightx = 0;
						gbc.gridwidth = 2;
						mainPane.add(templateNameField, gbc);
						jcontentPane.add(mainPane, BorderLayout.CENTER);
					}

					@Override
					protected void doOK() {
						String templateName = templateNameField.getText();
						if (handler instanceof DefaultReportHandler) {
							PrintTemplate template = ((DefaultReportHandler) handler)
									.getPrintTemplate();
							template.setTemplateName(templateName);
							template.setTemplateCode(template
									.getTemplateCode()
									+ "_"
									+ template.getOwner()
									+ "_"
									+ System.currentTimeMillis());
							((DefaultReportHandler) handler)
									.setPrintTemplate(template);
						}
						// Save failures are printed and passed to ExceptionUtilitles; the dialog
						// is disposed either way.
						try {
							saveReport();
						} catch (Exception ee) {
							ee.printStackTrace();
							ExceptionUtilitles.processException(ee);
						}
						this.dispose();
					}

					@Override
					protected void initialized() {
						super.initialized();
						this.setSize(300, 120);
						this.setTitle("模板另存为");
					}

				};
				dialog.execute();
			}
		});
		button.setToolTipText("另存为");
		return button;
	}

	/**
	 * Replaces the current report with the handler's default template after the user confirms.
	 */
	private JButton createRestoreButton() {
		String icon = "arrow_undo.png";
		JButton button = new JButton(new AbstractAction(null,
				new ImageIcon(PrintDesignerFrame.class.getResource(icon))) {

			private static final long serialVersionUID = 1505169952637763456L;

			public void actionPerformed(ActionEvent e) {

				int ret = JOptionPane
						.showConfirmDialog(
								DefaultKeyboardFocusManager
										.getCurrentKeyboardFocusManager()
										.getActiveWindow(),
								"恢复到默认值将会删除当前用户对标准模板的改动,是否继续",
								"警告", JOptionPane.YES_NO_OPTION);
				// Any answer other than Yes, including closing the dialog, leaves the report
				// untouched.
				if (ret != JOptionPane.YES_OPTION)
					return;
				try {
					InputStream in = handler.restoreToDefault();
					// The current report is closed before the default template is imported.
					closeReport();
					TemplateImporter templateImporter = new TemplateImporter(in);
					Report report = templateImporter.generateReport();
					in.close();

					// Applies the same query override as saveReport, so the restored template
					// reads the same data.
					TableData d = report.getTableData("DS");
					if (sqlSelect != null && sqlSelect.trim().length() > 0
							&& d instanceof DBTableData) {
						((DBTableData) d).setQuery(sqlSelect);
					}
				
					openReport(templateURL, report);
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(DefaultKeyboardFocusManager
							.getCurrentKeyboardFocusManager().getActiveWindow(),
							"错误: " + e1.getMessage(), "错误",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		button.setToolTipText("恢复默认");
		return button;
	}

	/**
	 * Each opened report frame gets the toolbar panel at the top of its header; the superclass
	 * method is not called.
	 */
	@Override
	protected void reportOpened(
			final com.fr.report.Report openedReport,
			final String pathName,
			final JReportInternalFrame reportFrame) {
		reportFrame.getHeaderPanel().setLayout(new BorderLayout());
		reportFrame.getHeaderPanel().add(getToolBarPanel(),
				BorderLayout.NORTH);
	}

	@Override
	protected void registerViewWindow(String localizedName,
			String regionPosition, Icon icon, Component com,
			ViewWindowAnchor viewWindowAnchor) {

		super.registerViewWindow(localizedName, regionPosition, icon, com,
				viewWindowAnchor);
	}

}
