/*
 * Panel for an axis's label settings: a visibility checkbox on top, then two tabs. One tab holds
 * stagger, vertical text, rotation and label count; the other holds the label font. populate
 * copies an Axis into the controls and update copies them back, and both ignore a null axis.
 * Vertical text and rotation are kept exclusive: with vertical text on, the rotation spinner is
 * disabled and a rotation of 0 is shown and stored.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.axis.Axis;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FRFontPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

public class AxisLabelPane extends BasePane {
    private JCheckBox isVisibleCheckBox;
    
    private JCheckBox isStaggerCheckBox;
    private JCheckBox isVerticalTextCheckBox;
    private JSpinner rotationSpinner;
    private JSpinner labelNumSpinner;
    
    private FRFontPane FRFontPane;

    public AxisLabelPane() {
        initComponents();
    }

    protected void initComponents() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setLayout(LayoutFactory.createBorderLayout());

        // center
        JPanel centerPane = createCenterPane();
        centerPane.setLayout(LayoutFactory.createBorderLayout());
        // center north
        JPanel northPane = new JPanel();
        centerPane.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));

        isVisibleCheckBox = new JCheckBox(Inter.getLocText("Visibility") + ".");
        northPane.add(isVisibleCheckBox);
        // center center
        JTabbedPane tabPane = new JTabbedPane();
        centerPane.add(tabPane, BorderLayout.CENTER);
        //Font
        FRFontPane = new FRFontPane();
        
        // Attributes
        JPanel attributesPane = new JPanel();
        attributesPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));

        isStaggerCheckBox = new JCheckBox(Inter.getLocText("ChartF-Stagger"));
        attributesPane.add(isStaggerCheckBox);
        isVerticalTextCheckBox = new JCheckBox(Inter.getLocText("StyleAlignment-Vertical_Text"), false);
        attributesPane.add(isVerticalTextCheckBox);
        // Toggling vertical text disables or enables rotation. The listener reads rotationSpinner,
        // which is assigned further down; this works because the listener can only run after
        // initComponents has finished.
        isVerticalTextCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(isVerticalTextCheckBox.isSelected()){
					rotationSpinner.setEnabled(false);
				}
				else{
					rotationSpinner.setEnabled(true);
				}
			}
		});
        
        JPanel borderPane = new JPanel();
        attributesPane.add(borderPane);
        borderPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
        borderPane.add(new JLabel(Inter.getLocText("Rotation")+":"));
        // The default number model holds Integer values starting at 0, stepping by 1, with no
        // bounds.
        rotationSpinner = new JSpinner(new SpinnerNumberModel());
        JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor)rotationSpinner.getEditor();
        JFormattedTextField fTextField = defaultEditor.getTextField();
        fTextField.setColumns(2);
        borderPane.add(rotationSpinner);
        
        JPanel counterPane = new JPanel();
        attributesPane.add(counterPane);
        counterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
        counterPane.add(new JLabel(Inter.getLocText("ChartF-Label_Count")+":"));
        // The label count starts at 2 and ranges from -1 to 999, stepping by 1; the hint label
        // below explains the value -1.
        labelNumSpinner = new JSpinner(new SpinnerNumberModel(2, -1, 999, 1));
        
        JSpinner.DefaultEditor defaultEditor1 = (JSpinner.DefaultEditor)labelNumSpinner.getEditor();
        JFormattedTextField fTextField1 = defaultEditor1.getTextField();
        fTextField1.setColumns(3);
        counterPane.add(labelNumSpinner);
        
        counterPane.add(new JLabel("(\"-1\""+Inter.getLocText("Means")+" "+Inter.getLocText("All")+")"));

        tabPane.addTab(Inter.getLocText("Attributes"), attributesPane);
        tabPane.addTab(Inter.getLocText("FRFont"), FRFontPane);
    }

    public void populate(Axis axis){
    	if(axis == null) return;
    	
    	isVisibleCheckBox.setSelected(axis.isLabelVisible());
    	isStaggerCheckBox.setSelected(axis.isStagger());
    	// The axis encodes vertical text as 1 and treats any other value as horizontal. In the
    	// vertical case the stored rotation is not shown, and the spinner displays 0.
    	if(axis.getIsVerticalText()==1){
    		isVerticalTextCheckBox.setSelected(true);
    		rotationSpinner.setEnabled(false);
    		rotationSpinner.setValue(new Integer(0));
    		labelNumSpinner.setValue(new Integer(axis.getLabelNumber()));
    	}else{
    		isVerticalTextCheckBox.setSelected(false);
    		rotationSpinner.setEnabled(true);
    		rotationSpinner.setValue(new Integer(axis.getLabelRotation()));
    		labelNumSpinner.setValue(new Integer(axis.getLabelNumber()));
    	}
    	
    	FRFontPane.populate(axis.getLabelFont());
    }
    
    public void update(Axis axis){
    	if(axis == null) return;
    	
    	axis.setLabelVisible(isVisibleCheckBox.isSelected());
    	axis.setIsStagger(isStaggerCheckBox.isSelected());
    	// Vertical text is stored as 1 with rotation forced to 0; otherwise 0 is stored along with
    	// the spinner's rotation. The Integer casts hold because both spinner models are built
    	// from ints and populate only sets Integer values.
    	if(isVerticalTextCheckBox.isSelected()){
    		axis.setIsVerticalText(1);
    		axis.setLabelRotation(0);
    		axis.setLabelNumber(((Integer)labelNumSpinner.getValue()).intValue());
    	}
    	else{
    		axis.setIsVerticalText(0);
    		axis.setLabelRotation(((Integer)rotationSpinner.getValue()).intValue());
    		axis.setLabelNumber(((Integer)labelNumSpinner.getValue()).intValue());
    	}
    	// The font tab's current font replaces the axis label font on every update.
    	axis.setLabelFont(FRFontPane.update());
    }
    
}
