/*
 * Action bound to Ctrl+R that lets the user pick a report under WEB-INF/reportlets in a remote
 * file dialog. It then downloads the report over HTTP, parses it with TemplateImporter and opens
 * it as a new report in the designer frame.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.filetree.RemoteOpenFileDialog;
import com.fr.report.Report;
import com.fr.report.io.TemplateImporter;
import com.fr.web.core.WebUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.URLEncoder;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

// 打开远程报表动作
public class OpenRemoteReportAction extends UpdateAction {

	public OpenRemoteReportAction() {
		this.setName(Inter.getLocText("M-Open_Remote_Report") + "...");
		this.setMnemonic('R');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/open.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {
		RemoteOpenFileDialog openRemote = RemoteOpenFileDialog.showWindow(DesignerContext.getDesignerFrame());
		openRemote.populate("WEB-INF/reportlets");
		openRemote.setVisible(true);

		if (openRemote.getReturnValue() == JOptionPane.OK_OPTION) {
			String path = openRemote.update();
			try {
				// The server address is fixed to localhost port 8080, and the path is URL-encoded
				// as UTF-8, so a chosen path such as a b.cpt is sent as a+b.cpt.
				String url = "http://localhost:8080/WebReport/ReportServer?op=fr_file_open&path=" + URLEncoder.encode(path, "UTF-8");
				InputStream ris = WebUtils.createRemoteInputStream(url);
				TemplateImporter tim = new TemplateImporter(ris);
				
				Report rpt = tim.generateReport();
				DesignerContext.getDesignerFrame().createReport(rpt, "");
				ris.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
