/*
 * Edits a line chart style: stacked, start from zero, show line, show marker and marker size, with
 * a preview image chosen from the stacked, line and marker settings. populate copies the values
 * from a LineChartStyle into the controls, and update writes them back into that same object and
 * returns it. Two change listeners keep at least one of line and marker checked. An item listener
 * redraws the preview whenever stacked, line or marker changes.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.style.LineChartStyle;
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

public class LineStylePane extends BasePane{
	/**
	 * The style last given to populate; update mutates and returns this object, so it must be set
	 * first, which the constructor does with a default style.
	 */
	private LineChartStyle lineStyle;
	
	private JLabel previewLabel;
	private JCheckBox isStackCheckBox;
	private JCheckBox isShowLineCheckBox;
	private JCheckBox isShowMarkerCheckBox;
	private JCheckBox isStartFromZeroCheckBox;
	private JSlider markerSizeSlider;
	
	public LineStylePane() {
		initComponents();
	}
	
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel northPane = createNorthPane();
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		
		// Type
		JPanel typePane = new JPanel();
		northPane.add(typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				Inter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1, 2));

		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		typePane.add(previewLabel);
		
		JPanel checkBoxPane = new JPanel();
		typePane.add(checkBoxPane);
		checkBoxPane.setLayout(new GridLayout(2, 1));
		
		JPanel stackPane = new JPanel();
		checkBoxPane.add(stackPane);
		stackPane.setLayout(new GridLayout(1, 2));
		
		isStackCheckBox = new JCheckBox(Inter.getLocText("ChartF-Stacked"));
		isStartFromZeroCheckBox = new JCheckBox(Inter.getLocText("ChartF-Start_From_Zero"));
		stackPane.add(isStackCheckBox);
		stackPane.add(isStartFromZeroCheckBox);
		
		JPanel lineMarkerPane = new JPanel();
		checkBoxPane.add(lineMarkerPane);
		lineMarkerPane.setLayout(new GridLayout(1, 2));
		
		isShowLineCheckBox = new JCheckBox(Inter.getLocText("ChartF-Line"));
		isShowMarkerCheckBox = new JCheckBox(Inter.getLocText("ChartF-Marker"));
		lineMarkerPane.add(isShowLineCheckBox);
		lineMarkerPane.add(isShowMarkerCheckBox);
		
		isStackCheckBox.addItemListener(typeItemListener);
		isShowLineCheckBox.addItemListener(typeItemListener);
		isShowMarkerCheckBox.addItemListener(typeItemListener);
		
		// Both start checked, as the two change listeners below need: each one re-checks its own
		// box only when the other is off, so the pair can never both be unchecked.
		isShowLineCheckBox.setSelected(true);
		isShowMarkerCheckBox.setSelected(true);
		
		// Unchecking line while marker is off snaps line back on; for example, with marker off,
		// clicking line leaves it checked.
		isShowLineCheckBox.addChangeListener(new ChangeListener() {
		     public void stateChanged(ChangeEvent e) {
		     	if(!isShowMarkerCheckBox.isSelected()) {
		     		isShowLineCheckBox.setSelected(true);
		     	}
		     }
		});
		isShowMarkerCheckBox.addChangeListener(new ChangeListener() {
		    public void stateChanged(ChangeEvent e) {
		    	if(!isShowLineCheckBox.isSelected()) {
		    		isShowMarkerCheckBox.setSelected(true);
		       }
		    }
		});
		//Marker
		JPanel markerPane = new JPanel();
		northPane.add(markerPane);
		markerPane.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				Inter.getLocText("ChartF-Marker")));
		markerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));

		// Marker size runs from 0 to 20 and starts at 5, with labels every 2.
		markerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 5);
		markerSizeSlider.setMajorTickSpacing(2);
		markerSizeSlider.setPaintTrack(true);
		markerSizeSlider.setPaintLabels(true);

		markerPane.add(new JLabel(Inter.getLocText("Size") + ": "));
		markerPane.add(markerSizeSlider);
		
		// Seeding with a default style gives update an object to write to before any outside
		// populate. The explicit repaint follows because the item listener fires only on a real
		// state change, and the default values may match the boxes' current states.
		populate(new LineChartStyle());
		repaintPreviewLabel();
	}

    ItemListener typeItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            repaintPreviewLabel();
        }
    };
    
    /**
     * Picks the preview from the stacked flag and which of line and marker are shown. For example,
     * stacked with both shown gives the S_L_M image, and unstacked with only marker shown gives
     * the M image. With neither shown, no image is read and the label keeps its previous icon.
     */
    private void repaintPreviewLabel() {
		Image image = null;
		if(isStackCheckBox.isSelected()) {
			if(isShowLineCheckBox.isSelected()) {
				image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/lineStyle_S_L.png");
				if(isShowMarkerCheckBox.isSelected()) {
					image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/lineStyle_S_L_M.png");
				}
			} else if(isShowMarkerCheckBox.isSelected()) {
				image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/lineStyle_S_M.png");
				if(isShowLineCheckBox.isSelected()) {
					image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/lineStyle_S_L_M.png");
				}
			}
		} else {
			if(isShowLineCheckBox.isSelected()) {
				image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/lineStyle_L.png");
				if(isShowMarkerCheckBox.isSelected()) {
					image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/lineStyle_L_M.png");
				}
			} else if(isShowMarkerCheckBox.isSelected()) {
				image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/lineStyle_M.png");
				if(isShowLineCheckBox.isSelected()) {
					image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/lineStyle_L_M.png");
				}
			}

		}
		
		if(image != null) {
			previewLabel.setIcon(new ImageIcon(image));
		}
    }
    
    public void populate(LineChartStyle lineChartStyle) {
		this.lineStyle = lineChartStyle;
		
		// Each setSelected that changes the stacked, line or marker box fires the item listener,
		// so the preview follows the new style; the change listeners may re-check line or marker
		// if the style has both off.
		isStackCheckBox.setSelected(lineChartStyle.isStacked());
		isShowLineCheckBox.setSelected(lineChartStyle.isShowLine());
		isShowMarkerCheckBox.setSelected(lineChartStyle.isShowMarker());
		isStartFromZeroCheckBox.setSelected(lineChartStyle.isStartFromZero());
		markerSizeSlider.setValue(lineChartStyle.getMarkerSize());
    }
    
    /**
     * Writes into the style held from populate rather than into a new one, so the caller's
     * LineChartStyle is changed in place.
     */
    public LineChartStyle update() {
    	lineStyle.setStacked(isStackCheckBox.isSelected());
    	lineStyle.setShowLine(isShowLineCheckBox.isSelected());
    	lineStyle.setShowMarker(isShowMarkerCheckBox.isSelected());
    	// The start-from-zero box is stored through setStartPos.
    	lineStyle.setStartPos(isStartFromZeroCheckBox.isSelected());
    	lineStyle.setMarkerSize(markerSizeSlider.getValue());
    	
    	return lineStyle;
    }
        
}
