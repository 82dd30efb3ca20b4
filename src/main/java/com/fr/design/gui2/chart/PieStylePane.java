/*
 * Edits a PieChartStyle: the 3D type with a preview image, whether labels and percentages are
 * shown, the percentage format, and border drawing and colour. populate loads the controls from a
 * style and remembers that object; update writes the controls back into the same object and
 * returns it, so the caller gets its own instance back, modified. The constructor populates from a
 * fresh PieChartStyle, so update works before any caller populates. Toggling the 3D box only swaps
 * the preview image.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.style.PieChartStyle;
import com.fr.design.gui2.core.FormatDialog;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PieStylePane extends BasePane {

	/**
	 * Object given to the last populate call; update changes it in place and returns it.
	 */
	private PieChartStyle pieStyle;
	private JLabel previewLabel;
	private JCheckBox is3DCheckBox;
	private JCheckBox isShowLabelsCheckBox;
	//Show Percentages
	private JCheckBox isShowPercentagesCheckBox;
	private com.fr.design.gui.FormatTextField percentagesFormatTextField;
	
	//Border
	private JCheckBox isDrawBorderCheckBox;
	
	private ColorSelectionPane borderLineColorSelectionPane;
	
	public PieStylePane(){
		initComponents();
	}

	protected void initComponents() {
		setLayout(LayoutFactory.createBorderLayout());
		
		JPanel norPanel =  createNorthPane();
		
		   //Type Panel
        norPanel.setLayout(new BoxLayout(norPanel , BoxLayout.Y_AXIS));

        JPanel typePanel = new JPanel();
        norPanel.add(typePanel);
        typePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
        		com.fr.base.Inter.getLocText("Type")));
        typePanel.setLayout(new GridLayout(1 ,2));
        
        //Preview Label
        this.previewLabel = new JLabel();
        previewLabel.setHorizontalAlignment(JLabel.CENTER);
        
        typePanel.add(previewLabel);
        
        //3D CheckBox
        JPanel typePanel3D = new JPanel();
        typePanel.add(typePanel3D);
        typePanel3D.setLayout(LayoutFactory.createBorderLayout());
        
        this.is3DCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("3D"));
        typePanel3D.add(is3DCheckBox);
        this.is3DCheckBox.addItemListener(typeItemListener);

        
        //Options Panel
        JPanel optionPanel = new JPanel();
        norPanel.add(optionPanel);        
        optionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
        		com.fr.base.Inter.getLocText("Options")));
        // Two rows: the show-labels and show-percentages check boxes, then the format field with
        // its Edit button.
        optionPanel.setLayout(new GridLayout(2 ,1, 0, 0));

        JPanel cpanel = new JPanel();
        optionPanel.add(cpanel); 
        cpanel.setLayout(new GridLayout(1 , 2, 0, 0));

        //Show Labels
        this.isShowLabelsCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("ChartF-Show_Labels"));
        cpanel.add(createCenterFlowPane(null , isShowLabelsCheckBox));
        
        //Show Percentages
        this.isShowPercentagesCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("ChartF-Show_Percentages"));
        cpanel.add(createCenterFlowPane(null , isShowPercentagesCheckBox));
        
        //format
        cpanel = new JPanel();
        optionPanel.add(cpanel);
        cpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        
        cpanel.add(new JLabel(com.fr.base.Inter.getLocText("Format") + ":"));
        
        this.percentagesFormatTextField = new com.fr.design.gui.FormatTextField(16);
        cpanel.add(percentagesFormatTextField);
        
        JButton editButton = new JButton(Inter.getLocText("Edit"));
        editButton.setMnemonic('E');
        cpanel.add(editButton);
        // The button is made 2 pixels taller than the format field so the two line up in the row.
        editButton.setPreferredSize(new Dimension(editButton.getPreferredSize().width,
                percentagesFormatTextField.getPreferredSize().height + 2)); 
        // The dialog starts from the field's current format. getReturnValue is read right after
        // setVisible(true), so the result relies on that call blocking until the dialog closes; a
        // return value of 0 replaces the field's format with the dialog's, and any other value
        // leaves it unchanged.
        editButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	FormatDialog fd = FormatDialog.showWindow(SwingUtilities.getWindowAncestor(PieStylePane.this));
            	fd.populate(percentagesFormatTextField.getFormat());
            	fd.setVisible(true);
                int v = fd.getReturnValue();
                if(v == 0)
                percentagesFormatTextField.setFormat(fd.update());
            }
        });
        
        //Border Panel
        JPanel borderPanel = new JPanel();
        norPanel.add(borderPanel);
        borderPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
        		com.fr.base.Inter.getLocText("Border")));
        borderPanel.setLayout(new GridLayout(1 ,2));
        
        this.isDrawBorderCheckBox = new JCheckBox(com.fr.base.Inter.getLocText("ChartF-Draw_Border"));
        borderPanel.add(createCenterFlowPane(null , isDrawBorderCheckBox));
        
        this.borderLineColorSelectionPane = new com.fr.dialog.core.ColorSelectionPane(120);
        this.borderLineColorSelectionPane.setColor(Color.black);
        
        JPanel borderColorPanel = createCenterFlowPane(com.fr.base.Inter.getLocText("Color") + ":",
        		borderLineColorSelectionPane);
        borderPanel.add(borderColorPanel);
        
		// This selection and the black border colour set above are replaced at once by populate
		// with a new PieChartStyle's values.
		this.isDrawBorderCheckBox.setSelected(true);
		
		populate(new PieChartStyle());
		
		// Called directly because populate changes the 3D box only when its state differs, and an
		// unchanged box fires no item event that would set the preview.
		repaintPreviewLabel();
	}
	
	private JPanel createCenterFlowPane(String labelText, JComponent component) {
        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER));
        if ((labelText != null) && (labelText.length() > 0)) {
        
            p.add(new JLabel(labelText));
        }

        p.add(component);

        return p;
	}
	
	/**
	 * Registered only on the 3D box, so the preview follows that box alone.
	 */
	ItemListener typeItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent event) {
			repaintPreviewLabel();
		}
	};
	
	/**
	 * Loads one of two images from the classpath, the 3D image when the box is checked and the
	 * flat one otherwise, and sets it as the label's icon.
	 */
	private void repaintPreviewLabel() {
		Image image;
		if (this.is3DCheckBox.isSelected()) {
			image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/pieStyle_3_N.png");
		} else {
			image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/pieStyle_N.png");
		}
		this.previewLabel.setIcon(new ImageIcon(image));
	}
	
	/**
	 * Keeps a reference to ps rather than a copy, so a later update changes the caller's object.
	 */
	public void populate(PieChartStyle ps) {
		this.pieStyle = ps;
		//type
		this.is3DCheckBox.setSelected(ps.is3D());
		//options
		this.isShowLabelsCheckBox.setSelected(ps.isShowLabels());
		//Show Percentages
        this.isShowPercentagesCheckBox.setSelected(ps.isShowPercentages());
        this.percentagesFormatTextField.setFormat(ps.getPercentagesFormat());
        
        this.isDrawBorderCheckBox.setSelected(ps.isDrawBorder());
        this.borderLineColorSelectionPane.setColor(ps.getBorderLineColor());
	}

	/**
	 * pieStyle is never null here, since the constructor already populated from a new
	 * PieChartStyle.
	 */
	public PieChartStyle update() {
		//type
		this.pieStyle.set3D(this.is3DCheckBox.isSelected());
		//options
		this.pieStyle.setShowLabels(this.isShowLabelsCheckBox.isSelected());
		//Show Percentages
		this.pieStyle.setShowPercentages(isShowPercentagesCheckBox.isSelected());
		this.pieStyle.setPercentagesFormat(percentagesFormatTextField.getFormat());
		
		this.pieStyle.setDrawBorder(this.isDrawBorderCheckBox.isSelected());
		this.pieStyle.setBorderLineColor(this.borderLineColorSelectionPane.getColor());
		return this.pieStyle;
	}	
}
