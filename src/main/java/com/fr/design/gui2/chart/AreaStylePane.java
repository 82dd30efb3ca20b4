/*
 * Editor for an AreaChartStyle. It has a preview image that switches with the stacked box, a
 * stacked checkbox, an alpha slider, a draw-border checkbox and a border colour chooser. The
 * constructor builds the controls and then loads a default style, so the pane is usable before any
 * outside call. populate copies a style's values into the controls and keeps that style object.
 * update writes the controls back into the same object and returns it.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.style.AreaChartStyle;
import com.fr.dialog.core.ColorSelectionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

/**
 * Area chart
 */
public class AreaStylePane extends JPanel {
    /**
     * The style object being edited. populate replaces it, and update writes into and returns this
     * same instance, so the caller's object changes in place.
     */
    private AreaChartStyle areaStyle;
    
    private JLabel previewLabel;
    private JCheckBox isStackCheckBox;
    private JSlider alphaSlider;
    
    private JCheckBox isDrawBorderCheckBox;
    private ColorSelectionPane borderLineColorSelectionPane;

    public AreaStylePane() {
        initComponents();
    }

    protected void initComponents() {
        setLayout(LayoutFactory.createBorderLayout());

        // center north
        JPanel northPane = new JPanel();
        add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));


        //type
        JPanel typePanel = new JPanel();
        northPane.add(typePanel);
        typePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),Inter.getLocText("Type")));
        typePanel.setLayout(new GridLayout(1, 2));
        
        previewLabel = new JLabel();
        previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        typePanel.add(previewLabel);
        
        JPanel rightPane = new JPanel();
        typePanel.add(rightPane);
        rightPane.setLayout(LayoutFactory.createBorderLayout());
        
        isStackCheckBox = new JCheckBox(Inter.getLocText("ChartF-Stacked"));
        rightPane.add(isStackCheckBox, BorderLayout.NORTH);
        isStackCheckBox.addItemListener(typeItemListener);

        JPanel jp = new JPanel();
        rightPane.add(jp, BorderLayout.CENTER);
        jp.setLayout(LayoutFactory.createBorderLayout());
        
        // The slider works in tenths: positions 0 to 10 stand for alpha 0.0 to 1.0, and it starts
        // at 5, meaning 0.5.
        alphaSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 5);
        alphaSlider.setMajorTickSpacing(5);
        alphaSlider.setPaintLabels(true);
        Hashtable labelTable = new Hashtable();
        // Labels are placed only at 0, 5 and 10, and read 0.0, 0.5 and 1.0 because i / 10.0 is a
        // double.
        for (int i = 0; i <= 10; i+=5) {
            labelTable.put(new Integer(i), new SliderLabel(i / 10.0 + ""));
        }
        alphaSlider.setLabelTable(labelTable);
        jp.add(new JLabel(Inter.getLocText("ChartF-Alpha") + ":"), BorderLayout.WEST);
        jp.add(alphaSlider, BorderLayout.CENTER);

        // border
        JPanel borderPanel = new JPanel();
        northPane.add(borderPanel);
        borderPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),Inter.getLocText("Border")));
        borderPanel.setLayout(new GridLayout(1, 2));
        
        isDrawBorderCheckBox = new JCheckBox(Inter.getLocText("ChartF-Draw_Border"));
        borderPanel.add(createCenterFlowPane(null, isDrawBorderCheckBox));
        
        borderLineColorSelectionPane = new ColorSelectionPane(120);
        borderLineColorSelectionPane.setColor(Color.black);
        borderPanel.add(createCenterFlowPane(Inter.getLocText("Color")+":", borderLineColorSelectionPane));

        isDrawBorderCheckBox.setSelected(true);
        
        // Loading a fresh default AreaChartStyle means areaStyle is never null, so update works
        // even if no outside populate call ever happens.
        populate(new AreaChartStyle());
        // populate fires the item listener only when the stacked box actually changes state. If
        // the default leaves the box unchanged, no event occurs, so this explicit call is what
        // sets the first preview icon.
        repaintPreviewLabel();
    }
    
    /**
     * Wraps a component in a centred flow panel. A label is added in front only when the title is
     * non-empty; a null or empty title adds none.
     */
    private JPanel createCenterFlowPane(String title, JComponent comp){
        JPanel comBorderPane = new JPanel();
        comBorderPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        if (title != null && title.length() > 0) {
            comBorderPane.add(new JLabel(title));
        }
        comBorderPane.add(comp);
        
        return comBorderPane;
    }

    /**
     * This is a field initializer, so it is assigned before the constructor body calls
     * initComponents, which registers it on the stacked box.
     */
    ItemListener typeItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            repaintPreviewLabel();
        }
    };

    /**
     * Chooses one of two bundled images by the stacked state and shows it as the preview icon. It
     * runs again on every toggle of the stacked box.
     */
    private void repaintPreviewLabel(){
        Image curImage = null;
        if (isStackCheckBox.isSelected()) {
            curImage = BaseUtils.readImage("/com/fr/design/gui2/images/chart/areaStyle_S_N.png" );
        }else{
            curImage = BaseUtils.readImage("/com/fr/design/gui2/images/chart/areaStyle_N.png" );
        }

        previewLabel.setIcon(new ImageIcon(curImage));
    }

    /**
     * Tick label for the alpha slider, drawn in an 8-point plain font to keep it small.
     */
    class SliderLabel extends JLabel {
        public SliderLabel(String s) {
            super(s);
            setFont(new Font("Dialog", Font.PLAIN, 8));
        }
    }

    public void populate(AreaChartStyle ccas){
    	areaStyle = ccas;
		isStackCheckBox.setSelected(ccas.isStacked());
		// Alpha is turned into slider tenths by truncation. For example, 0.35 becomes (int)3.5 =
		// 3, so a later update writes back 0.3.
		alphaSlider.setValue((int)(10*ccas.getAlpha()));
		
		isDrawBorderCheckBox.setSelected(ccas.isDrawBorder());
		borderLineColorSelectionPane.setColor(ccas.getBorderLineColor());
    }

    /**
     * Copies every control into areaStyle and returns it. Alpha is the slider position divided by
     * 10, so position 7 becomes 0.7f.
     */
    public AreaChartStyle update(){
    	areaStyle.setStacked(isStackCheckBox.isSelected());
    	areaStyle.setAlpha((float)(alphaSlider.getValue()/10.0));
    	areaStyle.setDrawBorder(isDrawBorderCheckBox.isSelected());
    	areaStyle.setBorderLineColor(borderLineColorSelectionPane.getColor());
        
        return areaStyle;
    }

}
