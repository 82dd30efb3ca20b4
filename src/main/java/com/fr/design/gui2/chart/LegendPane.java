/*
 * Edits a chart legend in a panel with a visibility check box above three tabs: attributes, font
 * and background. populate copies the chart's legend into the controls and hands the whole chart
 * to the inner attributes pane, which reads the legend again itself. update builds a new Legend
 * from the controls. The attributes pane holds the position, the border color and line style, and
 * the icon border color, and maps the four position radio buttons to the codes 1 to 4. If populate
 * is never called, update reports the controls' initial state.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.chart.Legend;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FRFontPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class LegendPane extends BasePane{
	private JCheckBox isVisibleCheckBox;
	
	private JTabbedPane centerTabbedPane;
	private AttributesPane atrributesPane;
	private FRFontPane FRFontPane;
	private BackgroundPane backgroundPane;
	
	public LegendPane() {
		initComponents();
	}
	
	protected void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setLayout(LayoutFactory.createBorderLayout());
		
		// createCenterPane comes from BasePane; the panel it returns gets a border layout here, so
		// the visibility row sits at the top and the tabs fill the rest.
		JPanel centerPane = createCenterPane();
		centerPane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel visibilityPane = new JPanel();
		centerPane.add(visibilityPane, BorderLayout.NORTH);
		visibilityPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		isVisibleCheckBox = new JCheckBox(Inter.getLocText("Visibility") + ".");
		visibilityPane.add(isVisibleCheckBox);
		
		centerTabbedPane = new JTabbedPane();
		centerPane.add(centerTabbedPane, BorderLayout.CENTER);
		
		atrributesPane = new AttributesPane();
		FRFontPane = new FRFontPane();
		backgroundPane = new BackgroundPane();
		
		centerTabbedPane.addTab(Inter.getLocText("Attributes"), atrributesPane);
		centerTabbedPane.addTab(Inter.getLocText("FRFont"), FRFontPane);
		centerTabbedPane.addTab(Inter.getLocText("Background"), backgroundPane);
	}
	
	public void populate(Chart chart) {
		Legend legend = chart.getLegend();
		// A chart without a legend leaves every control as it was, so a later update reflects
		// those unchanged controls rather than the chart.
		if(legend == null) {
			return;
		}
		
		isVisibleCheckBox.setSelected(legend.isVisible());
		// The attributes pane takes the chart, not the legend, and fetches the legend itself with
		// the same null check.
		atrributesPane.populate(chart);
		FRFontPane.populate(legend.getFRFont());
		backgroundPane.populate(legend.getBackground());
		
	}
	
	public Legend update() {
		// A fresh Legend is built on each call, so any legend property not set below keeps
		// whatever the Legend constructor gives it, not the value from the chart that was
		// populated.
		Legend legend = new Legend();
		legend.setVisible(isVisibleCheckBox.isSelected());
		// Position, border color, border style and icon border color are written into this same
		// new legend by the inner pane.
		atrributesPane.update(legend);
		legend.setReportFont(FRFontPane.update());
		legend.setBackground(backgroundPane.update());
		
		return legend;
	}

    ActionListener enableActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            GUICoreUtils.setEnabled(centerTabbedPane, isVisibleCheckBox.isSelected());
        }
    };
	
	/**
	 * Inner tab that edits the legend's position, its border color and line style, and the color
	 * of the icon borders.
	 */
	class AttributesPane extends BasePane {
		private JComboBox valueComboBox;
		private JTextField showValueTextField;
		
		private JRadioButton topRadioButton ;
		private JRadioButton leftRadioButton ;
		private JRadioButton bottomRadioButton ;
		private JRadioButton rightRadioButton ;
		
		private ColorSelectionPane colorSelectionPane;
		private LineComboBox lineCombo;
		
		private ColorSelectionPane iconBorderColorSelectionPane;
		
		public AttributesPane() {
			initComponents();
		}
		
		protected void initComponents() {
			this.setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
			this.setLayout(LayoutFactory.createBorderLayout());
			
			JPanel northPane = createNorthPane();
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
			
			JPanel positionPane = new JPanel();
			northPane.add(positionPane);
			positionPane.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					Inter.getLocText("Position")));
			positionPane.setLayout(new GridLayout(1, 4));
	
			topRadioButton = new JRadioButton(Inter.getLocText("Top"));
			leftRadioButton = new JRadioButton(Inter.getLocText("Left"));
			bottomRadioButton = new JRadioButton(Inter.getLocText("Bottom"));
			rightRadioButton = new JRadioButton(Inter.getLocText("Right"));

			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(topRadioButton);
			buttonGroup.add(leftRadioButton);
			buttonGroup.add(bottomRadioButton);
			buttonGroup.add(rightRadioButton);
			
			positionPane.add(createCenterFlowPane(topRadioButton));
			positionPane.add(createCenterFlowPane(leftRadioButton));
			positionPane.add(createCenterFlowPane(bottomRadioButton));
			positionPane.add(createCenterFlowPane(rightRadioButton));
			
			// Right is preselected so that a choice exists from the start; the button group lets
			// only one button be selected, so update finds a selected button even when populate
			// was never called.
			rightRadioButton.setSelected(true);

			JPanel borderPane = new JPanel();
			northPane.add(borderPane);
			borderPane.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					Inter.getLocText("Border")));
			borderPane.setLayout(new GridLayout(1, 2));
			
			colorSelectionPane = new ColorSelectionPane(80);
			borderPane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", colorSelectionPane));
			
			lineCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
			borderPane.add(createCenterFlowPane(Inter.getLocText("Style") + ":", lineCombo));
			
			// icon border color
			JPanel iconBorderPane = new JPanel();
			northPane.add(iconBorderPane);
			iconBorderPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
	
			iconBorderPane.add(new JLabel(Inter.getLocText("ChartF-Icon_Border_Color")+":"));
			iconBorderColorSelectionPane = new ColorSelectionPane(80);
			iconBorderPane.add(iconBorderColorSelectionPane);
		}
		
		private JPanel createCenterFlowPane(JComponent component) {
			return createCenterFlowPane(null, component);
		}
		
		/**
		 * A null title adds no label, which is how the one-argument overload centers a component
		 * on its own.
		 */
		private JPanel createCenterFlowPane(String title, JComponent component) {
			JPanel pane = new JPanel();
			pane.setLayout(new FlowLayout(FlowLayout.CENTER));
			if(title != null) {
				pane.add(new JLabel(title));
			}
			pane.add(component);
			
			return pane;
		}
		
		public void populate(Chart chart) {
			Legend legend = chart.getLegend();
			if(legend == null) {
				return;
			}
			
			// positions: 1 top, 2 left, 3 bottom, 4 right
			int position = legend.getPosition();
			// A code outside 1 to 4 leaves the radio selection as it was: right from
			// initComponents, or the choice from an earlier populate.
			if(position == 1) {
				topRadioButton.setSelected(true);
			} else if(position == 2) {
				leftRadioButton.setSelected(true);
			} else if(position == 3) {
				bottomRadioButton.setSelected(true);
			} else if(position == 4) {
				rightRadioButton.setSelected(true);
			}
			
			colorSelectionPane.setColor(legend.getBorderColor());
			lineCombo.setSelectedLineStyle(legend.getBorderStyle());
			
			iconBorderColorSelectionPane.setColor(legend.getIconBorderColor());
		}
		
		public void update(Legend legend) {
			if(legend == null) {
				return;
			}
			
			// The codes written here mirror the ones read in populate, so populate followed by
			// update gives back the same position; for example, left maps to 2 in both directions.
			if(topRadioButton.isSelected()) {
				legend.setPosition(1);
			} else if(leftRadioButton.isSelected()) {
				legend.setPosition(2);
			} else if(bottomRadioButton.isSelected()) {
				legend.setPosition(3);
			} else if(rightRadioButton.isSelected()) {
				legend.setPosition(4);
			}
			
			legend.setBorderColor(colorSelectionPane.getColor());
			legend.setBorderStyle(lineCombo.getSelectedLineStyle());
			
			legend.setIconBorderColor(iconBorderColorSelectionPane.getColor());
		}
	}
}
