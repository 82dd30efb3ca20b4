/*
 * Edits the line, marker and marker size settings of an XYScatterChartStyle, with a preview image
 * that follows the two check boxes. populate remembers the style object and loads its values.
 * update writes the widgets back into that same object and returns it. Until a caller populates,
 * that object is the default style loaded at the end of initComponents. Item listeners on both
 * boxes redraw the preview, and change listeners switch a box back on when the other is off, so at
 * least one stays selected.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class XYScatterStylePane extends BasePane {
	
	/**
	 * The object last passed to populate; update changes and returns this same instance.
	 */
	private XYScatterChartStyle xyScatterStyle;
	
	private JLabel previewLabel;
	
	private JCheckBox isShowLineCheckBox;
	
	private JCheckBox isShowMarkerCheckBox;
	
	private JSlider markerSizeSlider;

	public XYScatterStylePane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel northPane = createNorthPane();
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		
		JPanel typePane = new JPanel();
		northPane.add(typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1, 2));
		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		typePane.add(previewLabel);
		
		JPanel typeDetailPane = new JPanel();
		typePane.add(typeDetailPane);
		typeDetailPane.setLayout(new GridLayout(1, 1));
		
		JPanel checkBoxPane = new JPanel();
		typeDetailPane.add(checkBoxPane);
		checkBoxPane.setLayout(new GridLayout(1, 2));
		isShowLineCheckBox = new JCheckBox(Inter.getLocText("ChartF-Line"));
		isShowMarkerCheckBox = new JCheckBox(Inter.getLocText("ChartF-Marker"));
		checkBoxPane.add(isShowLineCheckBox);
		checkBoxPane.add(isShowMarkerCheckBox);
		isShowLineCheckBox.addItemListener(typeItemListener);
		isShowMarkerCheckBox.addItemListener(typeItemListener);
		
		// Both boxes start selected, which already meets the at-least-one rule.
		isShowLineCheckBox.setSelected(true);
		isShowMarkerCheckBox.setSelected(true);
		
		// keep at least one of line and marker selected
		isShowLineCheckBox.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e) {
				if (!isShowMarkerCheckBox.isSelected()) {
					isShowLineCheckBox.setSelected(true);
				}
			}
			
		});
		
		isShowMarkerCheckBox.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e) {
				if (!isShowLineCheckBox.isSelected()) {
					isShowMarkerCheckBox.setSelected(true);
				}
			}
			
		});

		
		JPanel markerPane = new JPanel();
		northPane.add(markerPane);
		markerPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Marker")));
		markerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		// Marker size runs from 0 to 20 with a default of 5 and labels every 2. JSlider keeps its
		// value inside that range, so a larger or negative size from a style shows at the nearest
		// end.
		markerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 5);
		markerSizeSlider.setMajorTickSpacing(2);
		markerSizeSlider.setPaintTrack(true);
		markerSizeSlider.setPaintLabels(true);
		markerPane.add(new JLabel(Inter.getLocText("Size") + ": "));
		markerPane.add(markerSizeSlider);
		
		// Populating a default style gives update an object even if no caller populates. The
		// explicit repaint covers the case where the boxes did not change, since then no item
		// event fires and the preview would stay blank.
		populate(new XYScatterChartStyle());
		repaintPreviewLabel();
	}
	 
	private void repaintPreviewLabel() {
		Image image = null;
		// With the line on, the line image is chosen, and it is replaced by the line-and-marker
		// image when the marker is on too. With only the marker on, the marker image is chosen.
		// With both off, image stays null and the previous icon is kept.
		if (isShowLineCheckBox.isSelected()) {
			image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/xyScatterStyle_L.png");
			if (isShowMarkerCheckBox.isSelected()) {
				image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/xyScatterStyle_L_M.png");
			}
		} else if (isShowMarkerCheckBox.isSelected()) {
			image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/xyScatterStyle_M.png");
			if (isShowLineCheckBox.isSelected()) {
				image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/xyScatterStyle_L_M.png");
			}
		}
		if (image != null) {
			previewLabel.setIcon(new ImageIcon(image));
		} 
	}

	/**
	 * This listener only redraws the preview; the change listeners in initComponents keep at least
	 * one box selected.
	 */
	ItemListener typeItemListener = new ItemListener() {

		public void itemStateChanged(ItemEvent e) {
			repaintPreviewLabel();
		}
		
	};
	
	public void populate(XYScatterChartStyle xyScatterChartStyle) {
		this.xyScatterStyle = xyScatterChartStyle;
		
		// The marker is switched on before the line is set, so clearing the line never meets a
		// cleared marker. For example, a style with both flags false ends with the line off, then
		// the marker set off. The marker's change listener sees the line off and turns the marker
		// back on, leaving only the marker shown.
		isShowMarkerCheckBox.setSelected(true);
		isShowLineCheckBox.setSelected(xyScatterChartStyle.isShowLine());
		isShowMarkerCheckBox.setSelected(xyScatterChartStyle.isShowMarker());
		markerSizeSlider.setValue(xyScatterChartStyle.getMarkerSize());
	}
	
	/**
	 * No null check is needed for xyScatterStyle, because the constructor has already populated a
	 * default style.
	 */
	public XYScatterChartStyle update() {

		xyScatterStyle.setShowLine(isShowLineCheckBox.isSelected());
		xyScatterStyle.setShowMarker(isShowMarkerCheckBox.isSelected());
		xyScatterStyle.setMarkerSize(markerSizeSlider.getValue());
		return xyScatterStyle;
	}

}
