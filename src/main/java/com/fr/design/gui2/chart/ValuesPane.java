/*
 * Edits how data values are labelled on a chart, stored in a ChartStyle. A show-values check box
 * sits above a TextAttributesPane, which gets an extra Format tab holding a FormatPane. populate
 * reads the values settings of a ChartStyle into the widgets. update writes them back into a
 * ChartStyle the caller supplies, changing it in place rather than returning a new one.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.style.ChartStyle;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FormatPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ValuesPane extends BasePane {

	private JCheckBox isVisibleCheckBox;
	
	private FormatPane formatPane;
	
	private TextAttributesPane textAttributesPane;

	public ValuesPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel chartPane = createCenterPane();
		chartPane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel northPane = new JPanel();
		chartPane.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		isVisibleCheckBox = new JCheckBox(Inter.getLocText("ChartF-Show_values") + ".");
		northPane.add(isVisibleCheckBox);
		
		textAttributesPane = new TextAttributesPane();
		
		formatPane = new FormatPane();
		// The number format editor becomes one more tab of the text attributes pane, so it shows
		// alongside the font, border and other tabs.
		textAttributesPane.addTab(Inter.getLocText("Format"), formatPane);
		
		chartPane.add(textAttributesPane, BorderLayout.CENTER);
		
	}

	/**
	 * A null style is ignored and the widgets keep their current state.
	 */
	public void populate(ChartStyle chartStyle) {
		if (chartStyle == null) {
			return;
		}
		
		isVisibleCheckBox.setSelected(chartStyle.isShowValues());
		formatPane.populate(chartStyle.getValuesFormat());
		textAttributesPane.populateBackground(chartStyle.getValuesBackground());
		textAttributesPane.populateFRFont(chartStyle.getValuesFRFont());
		// Unlike the other getters here, this one has no Values prefix; update writes it back
		// through setIsVerticalText.
		textAttributesPane.populateIsVerticalText(chartStyle.getIsVerticalText());
		textAttributesPane.populateRotation(chartStyle.getValuesRotation());
		textAttributesPane.populateBorderStyle(chartStyle.getValuesBorderStyle());
		textAttributesPane.populateBorderColor(chartStyle.getValuesBorderColor());
	}

	/**
	 * There is no null check here, unlike populate: a null chartStyle throws NullPointerException
	 * at the first setter.
	 */
	public void update(ChartStyle chartStyle) {
		chartStyle.setShowValues(isVisibleCheckBox.isSelected());
		chartStyle.setValuesFormat(formatPane.update());
		chartStyle.setValuesBackground(textAttributesPane.updateBackground());
		chartStyle.setValuesFRFont(textAttributesPane.updateFRFont());
		chartStyle.setIsVerticalText(textAttributesPane.updateIsVerticalText());
		chartStyle.setValuesRotation(textAttributesPane.updateRotation());
		chartStyle.setValuesBorderStyle(textAttributesPane.updateBorderStyle());
		chartStyle.setValuesBorderColor(textAttributesPane.updateBorderColor());
		
		
	}
}
