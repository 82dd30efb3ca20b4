/*
 * Applet whose whole content area is one PreviewPane, created in init; the three print overloads
 * pass a report, page list or page iterator straight to it.
 */
package com.fr.view;

import com.fr.cell.core.LayoutFactory;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Iterator;
import java.util.List;

import javax.swing.JApplet;

public class PreviewApplet extends JApplet {
	private PreviewPane previewPane;
	public void init(){
		Container contentPane = getContentPane();
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		previewPane = new PreviewPane();
		contentPane.add(previewPane,BorderLayout.CENTER);
	}

	/**
	 * init must have run before any print overload, since previewPane is only created there.
	 */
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
