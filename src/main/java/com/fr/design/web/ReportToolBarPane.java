/*
 * Edits a ReportWebAttr's own web tool bar. A master check box says whether the report specifies
 * its tool bar. The position, icon and text options and the seven button check boxes sit in
 * attrPane, which is enabled only while that box is checked, both after a click and after
 * populate. populate and update map the button check boxes by index to the attribute flags in one
 * fixed order.
 */
package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The report's own web tool bar, used instead of the server's when specified: its position,
 * whether icons and texts show, and which buttons it has.
 */
public class ReportToolBarPane extends JPanel {
	private JCheckBox specifiedCheckBox = new JCheckBox(Inter.getLocText("ReportServerP-Specified_Toolbar"));
	private JComboBox positionComboBox = new JComboBox(new String[]{Inter.getLocText("Bottom"), Inter.getLocText("Top")});
	private JCheckBox iconVisibleCheckBox = new JCheckBox(Inter.getLocText("ReportServerP-Show_Icon"));
	private JCheckBox textVisibleCheckBox = new JCheckBox(Inter.getLocText("ReportServerP-Show_Text"));
	/**
	 * This order is the index order used by populate's shown array and by update: page setup, PDF
	 * print, PDF, Excel, print, export, email. Reordering one side without the other swaps the
	 * flags.
	 */
	private JCheckBox[] buttonCheckBoxes = {new JCheckBox(Inter.getLocText("PageSetup-Page_Setup")), new JCheckBox(Inter.getLocText("ReportServerP-PDF_Print")),
		new JCheckBox("PDF"), new JCheckBox("Excel"), new JCheckBox(Inter.getLocText("Print")), new JCheckBox(Inter.getLocText("Export")),
		new JCheckBox(Inter.getLocText("Email"))};
	private JPanel attrPane;

	public ReportToolBarPane() {
		this.setLayout(new BorderLayout(0, 4));
		this.add(GUICoreUtils.createFlowPane(specifiedCheckBox, FlowLayout.LEFT), BorderLayout.NORTH);
		attrPane = new JPanel(new BorderLayout(0, 4));
		JPanel layoutPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		layoutPane.add(new JLabel(Inter.getLocText("ReportServerP-Toolbar_Position") + ":"));
		layoutPane.add(positionComboBox);
		layoutPane.add(iconVisibleCheckBox);
		layoutPane.add(textVisibleCheckBox);
		attrPane.add(layoutPane, BorderLayout.NORTH);
		// Zero rows with four columns lets the grid add rows as needed, so the seven boxes take
		// two rows.
		JPanel buttonPane = new JPanel(new GridLayout(0, 4, 4, 4));
		buttonPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ReportServerP-Toolbar_Buttons")));
		for (int i = 0; i < buttonCheckBoxes.length; i++) {
			buttonPane.add(buttonCheckBoxes[i]);
		}
		attrPane.add(buttonPane, BorderLayout.CENTER);
		this.add(attrPane, BorderLayout.CENTER);
		specifiedCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GUICoreUtils.setEnabled(attrPane, specifiedCheckBox.isSelected());
			}
		});
	}

	public void populate(ReportWebAttr attr) {
		specifiedCheckBox.setSelected(attr.isSpecifiedToolbar());
		// positions: 0 bottom, 1 top
		positionComboBox.setSelectedIndex(attr.getToolbarPosition() == 0 ? 0 : 1);
		iconVisibleCheckBox.setSelected(attr.isIconVisible());
		textVisibleCheckBox.setSelected(attr.isTextVisible());
		boolean[] shown = {attr.isShowPageSetup(), attr.isShowPDFPrint(), attr.isShowPDF(), attr.isShowExcel(),
			attr.isShowPrint(), attr.isShowExport(), attr.isShowEmail()};
		for (int i = 0; i < shown.length; i++) {
			buttonCheckBoxes[i].setSelected(shown[i]);
		}
		// Enabling is applied again here because setSelected fires no action event, so the
		// listener above would not run and attrPane would keep its old state.
		GUICoreUtils.setEnabled(attrPane, attr.isSpecifiedToolbar());
	}

	public void update(ReportWebAttr attr) {
		attr.setSpecifiedToolbar(specifiedCheckBox.isSelected());
		// The combo index is stored as is, so bottom is written as 0 and top as 1, which matches
		// how populate reads it.
		attr.setToolbarPosition(positionComboBox.getSelectedIndex());
		attr.setIconVisible(iconVisibleCheckBox.isSelected());
		attr.setTextVisible(textVisibleCheckBox.isSelected());
		attr.setShowPageSetup(buttonCheckBoxes[0].isSelected());
		attr.setShowPDFPrint(buttonCheckBoxes[1].isSelected());
		attr.setShowPDF(buttonCheckBoxes[2].isSelected());
		attr.setShowExcel(buttonCheckBoxes[3].isSelected());
		attr.setShowPrint(buttonCheckBoxes[4].isSelected());
		attr.setShowExport(buttonCheckBoxes[5].isSelected());
		attr.setShowEmail(buttonCheckBoxes[6].isSelected());
	}
}
