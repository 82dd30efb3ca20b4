/*
 * Lays out border controls for color and line style above a tabbed area that holds a background
 * editor. The controls are kept in fields, but populate and update neither read nor write them, so
 * nothing entered here reaches a Chart through these methods.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Pane with border and background settings.
 */
public class BorderBackgroundPane extends BasePane {

	private ColorSelectionPane borderLineColorSelectionPane;
	
	private LineComboBox borderLineStyleCombo;
	
	private BackgroundPane backgroundPane;
	
    /**
	 * Constructor
	 */
	public BorderBackgroundPane() {
		initComponents();
	}

	/**
	 * Layout out components
	 */
	protected void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setLayout(LayoutFactory.createBorderLayout());

		// The content panel comes from the inherited createCenterPane; it receives the border row
		// at the top and the tab pane in the middle.
		JPanel centerPane = createCenterPane();
		centerPane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel borderPane = new JPanel();
		centerPane.add(borderPane, BorderLayout.NORTH);
		borderPane.setBorder( BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
		// One row of two cells puts the color chooser on the left and the line style combo on the
		// right.
		borderPane.setLayout(new GridLayout(1, 2));
		
		borderLineColorSelectionPane = new ColorSelectionPane( 120);
		borderPane.add( createCenterFlowPane( Inter.getLocText("Color") + ":", borderLineColorSelectionPane));
		
		// The combo offers the line styles listed in BaseCoreConstants.StrikeLineStyleArray.
		borderLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
		borderPane.add( createCenterFlowPane( Inter.getLocText("Style") + ":", borderLineStyleCombo));
		
		// The background editor is the only tab added to this tab pane.
		JTabbedPane contentTabPane = new JTabbedPane();
		centerPane.add(contentTabPane, BorderLayout.CENTER);
        backgroundPane = new BackgroundPane();
		contentTabPane.addTab(Inter.getLocText("Background"), backgroundPane);
	}
	
	/**
	 * A null or empty title adds no label, only the centered component; this keeps the component
	 * at its preferred size inside the grid cell.
	 */
	private JPanel createCenterFlowPane( String title, JComponent jComponent)
	{
		JPanel centerFlowPane = new JPanel();
		centerFlowPane.setLayout( new FlowLayout( FlowLayout.CENTER));
		if( title != null && title.length() > 0)
			centerFlowPane.add( new JLabel(title));
		centerFlowPane.add( jComponent);
		return centerFlowPane;
	}
	
	/**
	 * Does nothing.
	 * @param chart 
	 */
	public void populate(Chart chart) {
	}

	/**
	 * Does nothing.
	 */
	public void update(){
	}
}
