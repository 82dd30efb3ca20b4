/*
 * Shows a drop-down of chart style objects, each drawn with a localized name and icon picked by
 * its exact concrete class. getSelectedStyle casts the chosen item to ChartStyle, and
 * setSelectedStyle selects the first item whose class equals the given style's class.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class StyleComboBox extends JComboBox{
	/**
	 * The super call first clears any icon left over from the previous cell and sets the text from
	 * toString. Each branch then replaces the text, and the text alone for null or an unknown
	 * class. Classes are compared with equals, so a subclass of a listed style falls to the final
	 * blank branch.
	 */
	DefaultListCellRenderer styleCellRenderer = new DefaultListCellRenderer() {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value == null) {
				this.setText("    ");
			}else {
				Class styleClass = value.getClass();
				if (styleClass.equals(BarChartStyle.class)) {
					this.setText(Inter.getLocText("ChartF-Bar"));
					this.setIcon(BaseUtils.readIcon("/com/fr/design/gui2/images/chart/barStyle.png"));
				}else if (styleClass.equals(LineChartStyle.class)) {
					this.setText(Inter.getLocText("ChartF-Line"));
					this.setIcon(BaseUtils.readIcon("/com/fr/design/gui2/images/chart/lineStyle.png"));
				}else if (styleClass.equals(AreaChartStyle.class)) {
					this.setText(Inter.getLocText("ChartF-Area"));
					this.setIcon(BaseUtils.readIcon("/com/fr/design/gui2/images/chart/areaStyle.png"));
				}else if (styleClass.equals(PieChartStyle.class)) {
					this.setText(Inter.getLocText("ChartF-Pie"));
					this.setIcon(BaseUtils.readIcon("/com/fr/design/gui2/images/chart/pieStyle.png"));
				}else if (styleClass.equals(XYScatterChartStyle.class)) {
					this.setText(Inter.getLocText("ChartF-XYScatter"));
					this.setIcon(BaseUtils.readIcon("/com/fr/design/gui2/images/chart/xyScatterStyle.png"));
				}else if (styleClass.equals(RadarChartStyle.class)) {
					this.setText(Inter.getLocText("ChartF-Radar"));
					this.setIcon(BaseUtils.readIcon("/com/fr/design/gui2/images/chart/radarStyle.png"));
				}else if (styleClass.equals(StockChartStyle.class)) {
					this.setText(Inter.getLocText("ChartF-Stock"));
					this.setIcon(BaseUtils.readIcon("/com/fr/design/gui2/images/chart/stockStyle.png"));
				}else {
					this.setText("   ");
				}
			}
			
			return this;
		}
	};
	
	public StyleComboBox(){
		this.setRenderer(styleCellRenderer);
	}
	
	public ChartStyle getSelectedStyle() {
		// Returns null when nothing is selected, and throws ClassCastException if a non-ChartStyle
		// item was added.
		return (ChartStyle)this.getSelectedItem();
	}
	
	/**
	 * Matching is by class, not by equals. setSelectedIndex then selects the list's own item at i,
	 * so the final selection is the stored instance, not chartStyle. If no class matches, the
	 * selection stays as it was. A null argument selects index 0, which throws
	 * IllegalArgumentException on an empty combo box.
	 */
	public void setSelectedStyle(ChartStyle chartStyle) {
		if (chartStyle != null) {
			for (int i = 0; i < getItemCount(); i++) {
				if (getItemAt(i) != null && getItemAt(i).getClass().equals(chartStyle.getClass())) {
					getModel().setSelectedItem(chartStyle);
					setSelectedIndex(i);
					break;
				}
			}
		}else {
			setSelectedIndex(0);
		}
	}

}
