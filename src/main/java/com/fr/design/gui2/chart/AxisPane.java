/*
 * Tabbed editor for one Axis, with tabs for attributes (line colour and tick mark style), labels,
 * number format and title. populate and update pass the same Axis to each tab in the same order.
 * Format and title go through the axis's own getters and setters. Both methods return at once on a
 * null axis, leaving the tabs with their previous values.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.axis.Axis;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FormatPane;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class AxisPane extends BasePane {
    // center center
    private AttributesPane attributesPane;
    private AxisLabelPane axisLabelPane;
    private FormatPane formatPane;
    private TitlePane titlePane;

    public AxisPane() {
        initComponents();
    }

    protected void initComponents() {
        setLayout(LayoutFactory.createBorderLayout());
        
        // center
        JPanel centerPane = createCenterPane();
        centerPane.setLayout(LayoutFactory.createBorderLayout());

        // center center
        JTabbedPane tabPane = new JTabbedPane();
        centerPane.add(tabPane);
        tabPane.setTabPlacement(JTabbedPane.TOP);
        // Attributes
        attributesPane = new AttributesPane();
        tabPane.addTab(Inter.getLocText("Attribute"), attributesPane);
        //label
        axisLabelPane = new AxisLabelPane();
        tabPane.addTab(Inter.getLocText("Label"), axisLabelPane);
        
        // 格式化   
        formatPane = new FormatPane();
        tabPane.addTab(Inter.getLocText("Format"), formatPane);
        
        // Title
        titlePane = new TitlePane();
        tabPane.addTab(Inter.getLocText("ChartF-Title"), titlePane);
    }

    public void populate(Axis axis){
    	if(axis == null) return;
    	
    	attributesPane.populate(axis);
    	axisLabelPane.populate(axis);
    	formatPane.populate(axis.getLabelFormat());
    	titlePane.populate(axis.getTitle());
    }
    
    public void update(Axis axis){
    	if(axis == null) return;
    	attributesPane.update(axis);
    	axisLabelPane.update(axis);
    	axis.setLabelFormat(formatPane.update());
    	axis.setTitle(titlePane.update());
    }

    /**
     * Inner pane for the axis line colour and a four-way tick mark choice. The choices map to the
     * axis codes none 0, inside 1, outside 2 and cross 3.
     */
    class AttributesPane extends BasePane {

        private ColorSelectionPane axisLineColorColorSelectionPane;
        private JRadioButton noneRadioButton;
        private JRadioButton outsideRadioButton;
        private JRadioButton insideRadioButton;
        private JRadioButton crossRadioButton;

        public AttributesPane() {
            initComponents();
        }

        protected void initComponents() {
            setLayout(LayoutFactory.createBorderLayout());

            // center north
            JPanel northPane = createNorthPane();
            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

            // border 
            JPanel borderPanel = new JPanel();
            northPane.add(borderPanel);
            borderPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),Inter.getLocText("Border")));
            borderPanel.setLayout(new GridLayout(1, 2));
            
            axisLineColorColorSelectionPane = new ColorSelectionPane(120);
            borderPanel.add(createCenterFlowPane(Inter.getLocText("Color")+":",axisLineColorColorSelectionPane));

            // tick marker type
            JPanel tickPanel = new JPanel();
            northPane.add(tickPanel);
            tickPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),Inter.getLocText("ChartF-Tick_Marker_Type")));
            tickPanel.setLayout(new GridLayout(1, 4));
            
            noneRadioButton = new JRadioButton(Inter.getLocText("None"));
            outsideRadioButton = new JRadioButton(Inter.getLocText("ChartF-Outside"));
            insideRadioButton = new JRadioButton(Inter.getLocText("Inside"));
            crossRadioButton = new JRadioButton(Inter.getLocText("ChartF-Cross"));
            
            // Grouping makes the four buttons mutually exclusive. Because inside is preselected,
            // one of them always stays selected, so update always writes a tick type.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(noneRadioButton);
            buttonGroup.add(outsideRadioButton);
            buttonGroup.add(insideRadioButton);
            buttonGroup.add(crossRadioButton);
            
            insideRadioButton.setSelected(true);
            
            tickPanel.add(createCenterFlowPane(noneRadioButton));
            tickPanel.add(createCenterFlowPane(outsideRadioButton));
            tickPanel.add(createCenterFlowPane(insideRadioButton));
            tickPanel.add(createCenterFlowPane(crossRadioButton));
        }

        /**
         * Shorthand that wraps a component in a centred flow panel with no label.
         */
        private JPanel createCenterFlowPane(JComponent  comp){
            return createCenterFlowPane(null, comp);
        }

        private JPanel createCenterFlowPane(String title, JComponent comp){
            JPanel comBorderPane = new JPanel();
            comBorderPane.setLayout(new FlowLayout(FlowLayout.CENTER));
            if (title != null && title.length() > 0) {
                comBorderPane.add(new JLabel(title));
            }
            comBorderPane.add(comp);

            return comBorderPane;
        }
        
        public void populate(Axis axis){
        	if(axis == null) return;
        	axisLineColorColorSelectionPane.setColor(axis.getAxisLineColor());
        	
        	// A code of 2, for example, selects outside. Codes other than 0 to 3 match no branch
        	// and leave the previous selection in place, which is inside on a fresh pane.
        	int tickMarkType = axis.getTickMarkType();
        	if(tickMarkType == 0){
        		noneRadioButton.setSelected(true);
        	}
        	else if(tickMarkType == 2){
        		outsideRadioButton.setSelected(true);
        	}
        	else if(tickMarkType == 1){
        		insideRadioButton.setSelected(true);
        	}
        	else if(tickMarkType == 3){
        		crossRadioButton.setSelected(true);
        	}
        }
        
        public void update(Axis axis){
        	if(axis == null) return;
        	axis.setAxisLineColor(axisLineColorColorSelectionPane.getColor());
        	
        	// Reverses the mapping in populate; for example, a selected inside button writes 1.
        	if(noneRadioButton.isSelected()){
        		axis.setTickMarkType(0);
        	}
        	else if(outsideRadioButton.isSelected()){
        		axis.setTickMarkType(2);
        	}
        	else if(insideRadioButton.isSelected()){
        		axis.setTickMarkType(1);
        	}
        	else if(crossRadioButton.isSelected()){
        		axis.setTickMarkType(3);
        	}
        }

    }

}
