/*
 * Window holding one PreviewPane in its content pane, titled with the localized print-preview
 * text, forwarding the three print overloads to it. The constructor builds everything, sizes the
 * frame to 800 by 600 and centers it; it does not show it.
 */
package com.fr.view;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class PreviewFrame extends JFrame {

	private PreviewPane previewPane;
	
	public PreviewFrame() {
		super(Inter.getLocText("PrintP-Print_Preview"));
		JPanel contentPane = new JPanel();
		setContentPane(contentPane);
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		previewPane = new PreviewPane();
		contentPane.add(previewPane,BorderLayout.CENTER);
		// Closing disposes only this frame.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setSize(800, 600);
		GUIUtils.centerWindow(this);
	}

	public void print(Report report) {
		previewPane.print(report);
	}

	public void print(List pageList) {
		previewPane.print(pageList);
	}

	public void print(Iterator reportPageIterator) {
		previewPane.print(reportPageIterator);
	}
}
