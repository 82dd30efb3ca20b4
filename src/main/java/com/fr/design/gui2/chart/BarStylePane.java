/*
 * Edits a BarChartStyle through type checkboxes, a preview image and border options. populate
 * copies a style's flags into the controls and keeps the style object. update writes the controls
 * back into that same object and returns it, so edits land in the style the caller passed in. A
 * shared item listener redraws the preview and switches which 3D options are enabled whenever a
 * type checkbox changes state. The constructor populates from a fresh BarChartStyle, so update
 * always has a style to write into.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.style.BarChartStyle;
import com.fr.dialog.core.ColorSelectionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

 /**
  * Pane for editing the bar chart style.
  */
public class BarStylePane extends JPanel {
	/**
	 * Holds the style last given to populate; update changes and returns this same instance rather
	 * than building a new one.
	 */
	private BarChartStyle barStyle;

	/**
	 * Shows one of four images, chosen by the stacked and 3D flags.
	 */
	private JLabel previewLabel; 

	private JCheckBox isStackCheckBox; 

	private JCheckBox is3DCheckBox; 

	/**
	 * Its value counts only when 3D is on; otherwise update stores false for it.
	 */
	private JCheckBox isCubic3DCheckBox; 

	private JCheckBox isTransparencyCheckBox;

	/**
	 * Its value counts only when 3D is off; update stores false for it when 3D is on.
	 */
	private JCheckBox is3DSimulationCheckBox;
	
	private JCheckBox isDrawBorderCheckBox;
	
	private JPanel borderLineColorFlowPane;
	
	private ColorSelectionPane borderLineColorSelectionPane;

	/**
	 * Constructor.
	 */
	public BarStylePane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel northPane = new JPanel();
		this.add( northPane, BorderLayout.NORTH);
		northPane.setLayout( new BoxLayout( northPane, BoxLayout.Y_AXIS));
		
		// Type
		JPanel typePane = new JPanel();
		northPane.add( typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1, 2));
		
		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment( SwingConstants.CENTER);
		typePane.add( previewLabel);

		JPanel typeCheckPane = new JPanel();
		typePane.add( typeCheckPane);
		// With rows fixed at 2, GridLayout works out the column count from the number of
		// components: the four checkboxes added below give two columns, so the grid is 2 x 2.
		typeCheckPane.setLayout( new GridLayout( 2, 1));

		isStackCheckBox = new JCheckBox( Inter.getLocText("ChartF-Stacked"));
		is3DCheckBox = new JCheckBox( Inter.getLocText("3D"));
		isCubic3DCheckBox = new JCheckBox( "3DCubic");
		isTransparencyCheckBox = new JCheckBox( Inter.getLocText("ChartF-Transparency"));
		is3DSimulationCheckBox = new JCheckBox( Inter.getLocText("ChartF-3DSimulation"));
		
		typeCheckPane.add( isStackCheckBox);
		typeCheckPane.add( is3DCheckBox);
		typeCheckPane.add( isTransparencyCheckBox);
		typeCheckPane.add( is3DSimulationCheckBox);

		// The listeners are attached before the populate call below, so any box that the default
		// style changes fires them too.
		isStackCheckBox.addItemListener( typeItemListener);
		is3DCheckBox.addItemListener( typeItemListener);
		isCubic3DCheckBox.addItemListener( typeItemListener);
		isTransparencyCheckBox.addItemListener( typeItemListener);
		is3DSimulationCheckBox.addItemListener( typeItemListener);
		
		// Border
		JPanel borderPane = new JPanel();
		northPane.add(borderPane);
		borderPane.setBorder( BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
		borderPane.setLayout(new GridLayout(1, 2));

		isDrawBorderCheckBox = new JCheckBox( Inter.getLocText("ChartF-Draw_Border"));
		borderPane.add( createCenterFlowPane( null, isDrawBorderCheckBox));
		
		borderLineColorSelectionPane = new ColorSelectionPane( 120);
		borderLineColorSelectionPane.setColor(Color.black);
		borderLineColorFlowPane = createCenterFlowPane( Inter.getLocText("Color") + ":", borderLineColorSelectionPane);
		borderPane.add( borderLineColorFlowPane);
		
		isDrawBorderCheckBox.setSelected(true);
		
		// Loading a default style gives barStyle a value before any update. The explicit repaint
		// follows because setSelected fires no item event when a box already has the requested
		// state, and the preview could otherwise stay without an icon.
		populate(new BarChartStyle());		
		repaintPreviewLabel();
	}

	/**
	 * Puts the component, with a leading label when the title is non-empty, in a centered flow
	 * panel so it keeps its preferred size inside its grid cell.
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
	 * Field initializers run before the constructor body, so this listener is already set when
	 * initComponents attaches it, even though it is declared further down.
	 */
	ItemListener typeItemListener = new ItemListener()
	{
		public void itemStateChanged( ItemEvent e)
		{
			repaintPreviewLabel();
			enableCheckBox();
		}
	};

	private void repaintPreviewLabel()
	{
		Image image = null;

		// For example, stacked on with 3D off selects barStyle_S_N.png, and neither box selected
		// selects barStyle_N.png.
		if( isStackCheckBox.isSelected())
		{
			if( is3DCheckBox.isSelected())
				image = BaseUtils.readImage( "/com/fr/design/gui2/images/chart/barStyle_S_3_N.png");
			else
				image = BaseUtils.readImage( "/com/fr/design/gui2/images/chart/barStyle_S_N.png");
		}
		else
		{
			if( is3DCheckBox.isSelected())
				image = BaseUtils.readImage( "/com/fr/design/gui2/images/chart/barStyle_3_N.png");
			else
				image = BaseUtils.readImage( "/com/fr/design/gui2/images/chart/barStyle_N.png");
		}
		previewLabel.setIcon( new ImageIcon(image));
	}

	/**
	 * enable 3D options.
	 */
	private void enableCheckBox()
	{
		// With 3D on, the cubic option is enabled and simulation is disabled; with 3D off it is
		// the other way round, and transparency stays enabled in both cases.
		if( is3DCheckBox.isSelected()) {
			this.isCubic3DCheckBox.setEnabled(true);
			this.isTransparencyCheckBox.setEnabled(true);
			this.is3DSimulationCheckBox.setEnabled(false);
		}
		else {
			this.isCubic3DCheckBox.setEnabled(false);
			this.isTransparencyCheckBox.setEnabled(true);
			this.is3DSimulationCheckBox.setEnabled(true);
		}
	}

	/**
	 * Populate the panel with Bar chart style
	 * @param barStyle bar chart style
	 */
	public void populate( BarChartStyle barStyle) {
		// Each setSelected call that changes a type box fires typeItemListener, which refreshes
		// the preview and the enabled states; the border controls have no listener.
		this.barStyle = barStyle;
		this.isStackCheckBox.setSelected( barStyle.isStacked());
		this.is3DCheckBox.setSelected( barStyle.is3D());
		this.isCubic3DCheckBox.setSelected( barStyle.isCubic3D());
		this.isTransparencyCheckBox.setSelected( barStyle.isTransparency());
		this.is3DSimulationCheckBox.setSelected( barStyle.is3DSimulation());
		this.isDrawBorderCheckBox.setSelected( barStyle.isDrawBorder());	
		this.borderLineColorSelectionPane.setColor(barStyle.getBorderLineColor());
	}

	/**
	 * Get Bar Chart style from controls.
	 * @return Return Bar chart style.
	 */
	public BarChartStyle update() {
		barStyle.setStacked( this.isStackCheckBox.isSelected());
		barStyle.set3D( this.is3DCheckBox.isSelected());
		// Keeps cubic and simulation apart: with 3D on, the cubic box is stored and simulation is
		// forced to false; with 3D off, cubic is forced to false and the simulation box is stored,
		// whatever the disabled box shows.
		if( is3DCheckBox.isSelected()) {
			barStyle.setIsCubic3D( this.isCubic3DCheckBox.isSelected());
			barStyle.setTransparency( this.isTransparencyCheckBox.isSelected());
			barStyle.setIs3DSimulation(false);
		}
		else {
			barStyle.setIsCubic3D(false);
			barStyle.setTransparency( this.isTransparencyCheckBox.isSelected());
			barStyle.setIs3DSimulation( this.is3DSimulationCheckBox.isSelected());
		}
		barStyle.setDrawBorder(this.isDrawBorderCheckBox.isSelected());
		barStyle.setBorderLineColor(this.borderLineColorSelectionPane.getColor());
		return barStyle;
	}
}
