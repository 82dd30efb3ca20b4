/*
 * Text formatting editor with three built-in tabs: attributes (border colour, border line style,
 * vertical-text flag, rotation), font and background. Each populate or update method on the outer
 * pane forwards to the matching inner pane, so a caller fills it with populate calls and later
 * reads it back with the matching update calls. Ticking vertical text disables the rotation
 * spinner, and populating the flag keeps the two in step.
 */
package com.fr.design.gui2.chart;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.background.Background;
import com.fr.base.core.BaseCoreConstants;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FRFontPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

public class TextAttributesPane extends BasePane{
	/**
	 * Tabs are added in the order Attributes, Font, Background; tabs from addTab come after them.
	 */
	private JTabbedPane centerTabbedPane;
	private AttributesPane atrributesPane;
	private FRFontPane FRFontPane;
	private BackgroundPane backgroundPane;
	
	public TextAttributesPane(){
		initComponents();
	}

    @Override
    protected void initComponents(){
        this.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel jp = createCenterPane();		
		jp.setLayout(LayoutFactory.createBorderLayout());
		centerTabbedPane = new JTabbedPane();
		jp.add(centerTabbedPane,BorderLayout.CENTER);
		
		atrributesPane = new AttributesPane();
		FRFontPane = new FRFontPane();
		backgroundPane = new BackgroundPane();
		
		centerTabbedPane.addTab(Inter.getLocText("Attributes"),atrributesPane);		
		centerTabbedPane.addTab(Inter.getLocText("FRFont"), FRFontPane);
		centerTabbedPane.addTab(Inter.getLocText("Background"), backgroundPane);
	}

	
	/*
	 * @param title: title
	 */
	public void addTab(String title, Component jp){
		// Appends after the three built-in tabs, so extra tabs always come last.
		centerTabbedPane.addTab(title, jp);
	}
	
	public void populateBackground(Background background){
		backgroundPane.populate(background);
	}
	
	public void populateFRFont(FRFont frFont){
		FRFontPane.populate(frFont);
	}
	
	/**
	 * Only 1 means vertical; see AttributesPane for how other values are treated.
	 */
	public void populateIsVerticalText(int isVerticalText){
		atrributesPane.populateIsVerticalText(isVerticalText);
	}
	
	public void populateRotation(int rotation){
		atrributesPane.populateRotation(rotation);
	}
	
	public void populateBorderStyle(int borderStyle){
		atrributesPane.populateBorderStyle(borderStyle);
	}
	
	public void populateBorderColor(Color borderColor){
		atrributesPane.populateBorderColor(borderColor);
	}	
	
	public Background updateBackground(){
		return backgroundPane.update();
	}
	
	public FRFont updateFRFont(){
		return FRFontPane.update();
	}	

	public int updateIsVerticalText(){
		return atrributesPane.updateIsVerticalText();
	}

	public int updateRotation(){
		return atrributesPane.updateRotation();
	}
	
	public int updateBorderStyle(){
		return atrributesPane.updateBorderStyle();
	}
	
	public Color updateBorderColor(){
		return atrributesPane.updateBorderColor();
	}
	
	/**
	 * Non-static inner pane holding the border and rotation controls. Its update methods read the
	 * live control state each time rather than a saved copy of the populated values.
	 */
	class AttributesPane extends BasePane{		
		private ColorSelectionPane colorSelectionPane;
		private LineComboBox lineCombo;
		private JCheckBox isVerticalTextCheckBox;
		private JSpinner rotationSpinner;
		
		public AttributesPane(){
			initComponents();
		}

        @Override
        protected void initComponents(){
            this.setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
			this.setLayout(LayoutFactory.createBorderLayout());
			
			JPanel jp = createNorthPane();
			
			// A Y_AXIS BoxLayout stacks the border group above the rotation group.
			jp.setLayout(new BoxLayout(jp,BoxLayout.Y_AXIS));
			
			//border
			JPanel jp1 = new JPanel();
			jp.add(jp1);
			jp1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
			// A 1x2 grid gives the colour and line-style pickers equal halves of the border row.
			jp1.setLayout(new GridLayout(1,2));
			colorSelectionPane = new ColorSelectionPane(80);
			JPanel jpColorPanel = createCenterFlowPane( Inter.getLocText("Color") + ":",colorSelectionPane);			
			jp1.add(jpColorPanel);
			lineCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
			JPanel jpLineComboPanel = createCenterFlowPane( Inter.getLocText("Style") + ":",lineCombo);			
			jp1.add(jpLineComboPanel);
			
			//text rotation
			JPanel jp2 = new JPanel();
			jp.add(jp2);
			jp2.setLayout(new FlowLayout(FlowLayout.LEFT,2,5));
			jp2.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("StyleAlignment-Text_Rotation")));
			JPanel jp3 = new JPanel();
			jp2.add(jp3);
			isVerticalTextCheckBox = new JCheckBox(Inter.getLocText("StyleAlignment-Vertical_Text"),false);
			jp3.add(isVerticalTextCheckBox);
			// This listener refers to rotationSpinner, which is assigned further down. That works
			// because it only runs on a user click, after construction has finished.
			isVerticalTextCheckBox.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
					if(isVerticalTextCheckBox.isSelected()){
						rotationSpinner.setEnabled(false);
					}else
						rotationSpinner.setEnabled(true);
				}
			});

			JPanel jp4 = new JPanel();
			jp2.add(jp4);
			jp4.setLayout(new FlowLayout(FlowLayout.LEFT,2,5));
			jp4.add(new JLabel(Inter.getLocText("Rotation") + ":"));
			// The default SpinnerNumberModel starts at 0, steps by 1, has no bounds and holds
			// Integer values, which is what the cast in updateRotation relies on.
			rotationSpinner = new JSpinner(new SpinnerNumberModel());
			JFormattedTextField spinnerTextField = ((JSpinner.DefaultEditor)rotationSpinner.getEditor()).getTextField();
			// Two columns sets the editor's preferred width; larger values such as 270 still fit
			// and are accepted.
			spinnerTextField.setColumns(2);
			jp4.add(rotationSpinner);
		}
		
		/*
		 * create Center Flow Label and Pane
		 */
		private JPanel createCenterFlowPane(String labelString,JComponent jcomponent){
			JPanel jp = new JPanel();
			jp.setLayout(new FlowLayout(FlowLayout.CENTER));
			jp.add(new JLabel(labelString));
			jp.add(jcomponent);
			return jp;
		}
		
		// 1 means vertical text, 0 normal text
		public void populateIsVerticalText(int isVerticalText){
			// Any value other than 1 (0, -1, 2 and so on) clears the box. setSelected does not
			// fire ActionEvents, so the spinner's enabled state must be set here explicitly.
			if(isVerticalText == 1){			
				isVerticalTextCheckBox.setSelected(true);
				rotationSpinner.setEnabled(false);
			}else{
				isVerticalTextCheckBox.setSelected(false);
				rotationSpinner.setEnabled(true);
			}
		}
		
		public void populateRotation(int rotation){
			// Boxed as an Integer to match the model's type. With no bounds, any int, for example
			// 400 or -30, is stored as given.
			rotationSpinner.setValue(new Integer(rotation));
		}
		
		public void populateBorderStyle(int borderStyle){
			lineCombo.setSelectedLineStyle(borderStyle);
		}
		
		public void populateBorderColor(Color borderColor){
			colorSelectionPane.setColor(borderColor);
		}
		
		public int updateIsVerticalText(){
			// Uses the same 1/0 encoding that populateIsVerticalText reads. The rotation is still
			// returned separately even while the spinner is disabled.
			return (isVerticalTextCheckBox.isSelected() ? 1 : 0);
		}
		
		public int updateRotation(){
			// The cast holds because both the default model and populateRotation store Integer
			// values.
			return ((Integer)rotationSpinner.getValue()).intValue();
		}		
		
		public int updateBorderStyle(){
			return lineCombo.getSelectedLineStyle();
		}
		
		public Color updateBorderColor(){
			return colorSelectionPane.getColor();
		}		
	}	

}
