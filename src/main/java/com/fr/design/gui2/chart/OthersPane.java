/*
 * Edits a chart's border colour and line style, its background, and two per-index tables from its
 * descriptor: fill colours and line markers, each offered for indices 0 to 35. populate copies the
 * chart's values and the descriptor's fill and marker maps into local hashtables, then selects
 * index 0 in both index combos and loads the matching entries into the colour pane and the marker
 * combo. While the user edits, listeners keep the hashtables in step with the selected index, and
 * the list renderers show each index with its stored colour or marker. update writes border,
 * background and both tables back into the chart that populate stored, so populate must run first.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OthersPane extends BasePane {

	/**
	 * Chart from the last populate call; update writes into it and would dereference null if
	 * called before any populate.
	 */
	private Chart chart;

    private ColorSelectionPane borderLineColorSelectionPane;
    private LineComboBox borderLineStyleCombo;

    private BackgroundSelectPane backgroundPane;

	/**
	 * Working copy of fill colours keyed by Integer index; an index with no key has no fill
	 * colour. The fill listeners, the fill renderer, populate and update all read or write it.
	 */
	private java.util.Hashtable chartFillHash = new java.util.Hashtable();
	private IntComboBox fillIndexComboBox;
	private ColorSelectionPane fillColorSelectionPane;	

	/**
	 * Working copy of line markers keyed by Integer index; an index with no key has no marker.
	 */
	private java.util.Hashtable lineMarkerHash = new java.util.Hashtable();
	private IntComboBox lineMarkerIndexComboBox;
	private com.fr.design.gui.MarkerComboBox linMarkerComboBox;
	
	public OthersPane(){
		initComponents();
	}

	protected void initComponents() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		setLayout(LayoutFactory.createBorderLayout());
		
		JPanel centerPane = createCenterPane();
		centerPane.setLayout(LayoutFactory.createBorderLayout());
		
		//具体信息
		JPanel panel;
		
		//边框线
		panel = new JPanel();
		centerPane.add(panel, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), com.fr.base.Inter.getLocText("Border")));		
		panel.setLayout(new GridLayout(1, 2));
		
		//边框线颜色
		this.borderLineColorSelectionPane = new ColorSelectionPane(120);
        
		panel.add(createCenterFlowPane(com.fr.base.Inter.getLocText("Color") + ":",
				borderLineColorSelectionPane));

		//边框线样式
        this.borderLineStyleCombo = new LineComboBox(com.fr.base.core.BaseCoreConstants.StrikeLineStyleArray);
        
        panel.add(createCenterFlowPane(com.fr.base.Inter.getLocText("Style") + ":",
        		borderLineStyleCombo));
		
        
        //背景
		this.backgroundPane = new BackgroundSelectPane();
		centerPane.add(backgroundPane, BorderLayout.CENTER);
		
		//图表描述
		panel = new JPanel();
		centerPane.add(panel, BorderLayout.SOUTH);
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
        		com.fr.base.Inter.getLocText("ChartF-Descriptor")));
		panel.setLayout(new GridLayout(1, 2));
		
		//CenterFlowPanel
		JPanel cpanel = new JPanel();
        panel.add(cpanel);
        cpanel.setLayout(new FlowLayout(FlowLayout.LEFT , 4 , 0 ));

        //Fill
        cpanel.add(new JLabel(com.fr.base.Inter.getLocText("ChartF-Fill") + ":"));
        
        this.fillIndexComboBox = new IntComboBox();
        // Only indices 0 to 35 can be picked, but populate copies every key from the descriptor
        // and update writes every key back, so an index outside this range is kept unchanged
        // without being shown.
        for (int i = 0; i < 36; i++) {
            fillIndexComboBox.addItem(new Integer(i)); 
        }
        cpanel.add(fillIndexComboBox);
        // The renderer paints each index with its stored colour as the background, so the dropdown
        // shows which slots already have a fill.
        this.fillIndexComboBox.setRenderer(intFillCellRenderer);
        this.fillIndexComboBox.addItemListener(fillIndexItemListener);
        
        this.fillColorSelectionPane = new ColorSelectionPane(80);
        cpanel.add(fillColorSelectionPane);
        // Allowing null lets the user clear a slot; the change listener then removes that index
        // instead of storing null, which a Hashtable rejects with NullPointerException.
        this.fillColorSelectionPane.setCanBeNull(true);
        // Each colour change is saved at once under the currently selected fill index, so
        // switching index never loses an edit.
        this.fillColorSelectionPane.addColorChangeListener(fillColorChangeListener);

        //Line Marker   
        cpanel = new JPanel();
        panel.add(cpanel);
        cpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        
        cpanel.add(new JLabel(com.fr.base.Inter.getLocText("ChartFF-Line_Marker") + ":"));

        this.lineMarkerIndexComboBox = new IntComboBox();
        for (int i = 0; i < 36; i++) {
            lineMarkerIndexComboBox.addItem(new Integer(i)); 
        }
        cpanel.add(lineMarkerIndexComboBox);
        // Picking another marker index reloads the marker combo from lineMarkerHash through
        // applyLineMarkerValue.
        this.lineMarkerIndexComboBox.addItemListener(markerIndexItemListener);
        this.lineMarkerIndexComboBox.setRenderer(intMarkerCellRenderer);
        
        this.linMarkerComboBox = new com.fr.design.gui.MarkerComboBox(com.fr.chart.core.ChartCoreConstants.LINE_MARKER_ARRAY2);

        cpanel.add(this.linMarkerComboBox);
        // Each marker choice is stored under the currently selected marker index.
        this.linMarkerComboBox.addItemListener(lineMarkerItemListener);
	}

	/**
	 * Puts an optional label and the component in a centred flow row; a null or empty label adds
	 * only the component.
	 */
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
	 * Shows the stored colour for the selected index; for an index with no entry, get returns null
	 * and the colour pane is given null.
	 */
	private void applyFillIndexValue() {
		int fillIndex = this.fillIndexComboBox.getSelectedInt();
		Color color = (Color) chartFillHash.get(new Integer(fillIndex));
		fillColorSelectionPane.setColor(color);
	}
	
	/**
	 * Same lookup for markers: an index with no entry gives the marker combo a null marker.
	 */
	private void applyLineMarkerValue() {
		int markerIndex = this.lineMarkerIndexComboBox.getSelectedInt();
		com.fr.chart.style.marker.Marker marker = (com.fr.chart.style.marker.Marker)lineMarkerHash.get(new Integer(markerIndex));
        this.linMarkerComboBox.setSelectedMarker(marker);
	}

	
	ItemListener fillIndexItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent event) {
			applyFillIndexValue();
		}
	};

	/**
	 * Example: with index 3 selected, clearing the colour removes key 3, so update sets no fill
	 * for index 3; choosing red stores red under 3, replacing any earlier colour.
	 */
	ChangeListener fillColorChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent event) {
			int fillIndex = fillIndexComboBox.getSelectedInt();
			Color color = fillColorSelectionPane.getColor();
			if (color == null) {
				chartFillHash.remove(new Integer(fillIndex));
			} else {
				chartFillHash.put(new Integer(fillIndex), color);				
			}
		}
	};

	DefaultListCellRenderer intFillCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			
			// The super call sets the default text, colours and selection highlight; a stored fill
			// then overrides the background, even on the selected row.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            	
			if (value instanceof Integer) {
				setText(value + "  ");
				// The lookup can use value directly because the keys are Integer objects and
				// Integer equality compares the numbers.
				Color fillColor = (Color) chartFillHash.get(value);
				if(fillColor != null){
					setBackground(fillColor);
				}
			}
            return this;
            }
		};
		
	ItemListener markerIndexItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent event) {
			applyLineMarkerValue();
		}
	};
	
	/**
	 * Mirrors the fill colour listener: a null marker removes the selected index from the table,
	 * any other marker is stored under it.
	 */
	ItemListener lineMarkerItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent event) {
			int index = lineMarkerIndexComboBox.getSelectedInt();
			com.fr.chart.style.marker.Marker marker = linMarkerComboBox.getSelectedMarkder();
			if (marker == null) {
				lineMarkerHash.remove(new Integer(index));
			} else {
				lineMarkerHash.put(new Integer(index), marker);			
			}
		}
	};
	
	
	/**
	 * One renderer component serves every cell, so the marker found for the current value is kept
	 * in a field and drawn later in paint.
	 */
	DefaultListCellRenderer intMarkerCellRenderer = new DefaultListCellRenderer() {
			private com.fr.chart.style.marker.Marker marker = null;

			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
					setText(value + "  ");
					//remember the marker to be drawn in paint
					this.marker = (com.fr.chart.style.marker.Marker)lineMarkerHash.get(value);
				}
				return this;
			}

			// After the normal cell painting, the marker is drawn in black at size 5.0, centred
			// vertically 8 pixels from the right edge; with no marker nothing extra is drawn.
			public void paint(Graphics g) {
				super.paint(g);
				if (marker == null) return;
				Graphics2D g2d = (Graphics2D) g;
		        g2d.setColor(Color.black);
		        Dimension size = getSize();
				marker.paint(g2d, size.width - 8, size.height / 2, 5.0);				
			}
		};

	/**
	 * Edits to the two index tables stay in the local hashtables until update, because the
	 * descriptor's maps are copied entry by entry rather than edited in place.
	 */
	public void populate(com.fr.chart.Chart chart) {
		this.chart = chart;	
		
    	borderLineColorSelectionPane.setColor(chart.getBorderColor());
    	borderLineStyleCombo.setSelectedLineStyle(chart.getBorderStyle());
    	backgroundPane.populate(chart.getBackground());	
    	
    	//Chart Fill
		com.fr.chart.ChartDescriptor cd = chart.getChartDescriptor();
		
		// Clearing first keeps entries from a previously populated chart from carrying over.
		chartFillHash.clear();
        java.util.Map colorMap = com.fr.chart.core.ChartUtil.getChartFillMap(cd);
        for (java.util.Iterator it = colorMap.keySet().iterator(); it.hasNext();) {
        	Integer fillIndex = (Integer)it.next();
        	chartFillHash.put(fillIndex, colorMap.get(fillIndex));
        }
        
        //Line Marker
        lineMarkerHash.clear();
        java.util.Map markerMap = com.fr.chart.core.ChartUtil.getLineMarkerMap(cd);
        for (java.util.Iterator it = markerMap.keySet().iterator(); it.hasNext();) {
        	Integer markerIndex = (Integer)it.next();
        	lineMarkerHash.put(markerIndex, markerMap.get(markerIndex));
        }
        
        // The explicit apply calls load index 0's entries even if selecting 0 raised no item
        // event.
        this.fillIndexComboBox.setSelectedInt(0);
        this.lineMarkerIndexComboBox.setSelectedInt(0);
        applyFillIndexValue();
        applyLineMarkerValue();
	}

	public void update() {
		chart.setBorderColor(borderLineColorSelectionPane.getColor());
		chart.setBorderStyle(borderLineStyleCombo.getSelectedLineStyle());
   	
		// backgroundPane.update returns the edited background, which replaces the chart's own.
		chart.setBackground(backgroundPane.update());
		
		//Chart Fill
		com.fr.chart.ChartDescriptor cd = chart.getChartDescriptor();
		
		// The map returned for the descriptor is cleared and then each hashtable entry is set
		// through setChartFill, so the result holds exactly the indices kept in this pane; the
		// marker table below follows the same steps.
		com.fr.chart.core.ChartUtil.getChartFillMap(cd).clear();
		
        for (java.util.Enumeration enu = chartFillHash.keys(); enu.hasMoreElements();) {
        	Integer fillIndex = (Integer)enu.nextElement();
        	cd.setChartFill(fillIndex, (Color)chartFillHash.get(fillIndex));
        }
        
        //Line Marker
        com.fr.chart.core.ChartUtil.getLineMarkerMap(cd).clear();
   
        for (java.util.Enumeration enu = lineMarkerHash.keys(); enu.hasMoreElements();) {
        	Integer markerIndex = (Integer)enu.nextElement();
        	cd.setLineMarker(markerIndex, (com.fr.chart.style.marker.Marker)lineMarkerHash.get(markerIndex));
        }
	}	
}
