/*
 * Builds the chart style editor: a combo box of default styles at the top, a StyleDefineTabbedPane
 * in the centre and an OtherStylesPane at the bottom. Changing the combo selection rebuilds the
 * centre tab and turns the bottom pane on only for bar, line and area styles. populate pushes a
 * descriptor's style and settings into all three parts. update writes a style of the selected type
 * back onto the descriptor.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.core.ChartCoreConstants;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * the Style Pane for Chart
 */
public class StylePane extends BasePane{
	private StyleComboBox styleComboBox;
	private StyleDefineTabbedPane centerTabbedPane;
	private OtherStylesPane otherStylesPane;	
	
	public StylePane(){		
		initComponents();
	}

    @Override
    protected void initComponents(){
        this.setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel jp = createCenterPane();
		jp.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel jp1 = new JPanel();
		jp.add(jp1,BorderLayout.NORTH);
		jp1.setLayout(new FlowLayout(FlowLayout.LEFT));
		jp1.add(new JLabel(Inter.getLocText("ChartF-Default_Style") + ":"));
		styleComboBox = new StyleComboBox();
		jp1.add(styleComboBox);
		// The combo items are the static StyleArray prototypes themselves, so the selected style
		// is a shared object and not a per-chart copy.
		for(int i=0; i<StyleArray.length; i++)
			styleComboBox.addItem(StyleArray[i]);
		styleComboBox.addItemListener(defaultStyleItemListener);
		
		centerTabbedPane = new StyleDefineTabbedPane();
		jp.add(centerTabbedPane,BorderLayout.CENTER);
		
		otherStylesPane = new OtherStylesPane();
		jp.add(otherStylesPane,BorderLayout.SOUTH);
		
		// The item listener fires only on later changes, so the initial tab and enabled state are
		// set here by hand, once, after the combo is filled.
		centerTabbedPane.ajustTabbedPane(styleComboBox.getSelectedStyle());
		checkOtherStylesEnabled();
	}

	/*
	 * check whether the otherStylesPanes should be enabled
	 */
	private void checkOtherStylesEnabled(){		
		ChartStyle chartStyle = styleComboBox.getSelectedStyle();
		// Only the exact classes bar, line and area enable the pane. For example, selecting
		// PieChartStyle disables it.
		if(chartStyle.getClass().equals(BarChartStyle.class) ||
				chartStyle.getClass().equals(LineChartStyle.class)||
				chartStyle.getClass().equals(AreaChartStyle.class)){
			GUICoreUtils.setEnabled(otherStylesPane, true);
		} else{
			GUICoreUtils.setEnabled(otherStylesPane, false); 
		}
	}
	
	public void populate(ChartDescriptor chartDescriptor){
		ChartStyle chartStyle = chartDescriptor.getChartStyle();
		
		styleComboBox.setSelectedStyle(chartStyle);				
		centerTabbedPane.populate(chartStyle);	
		otherStylesPane.populate(chartDescriptor);
	}
	
	public void update(ChartDescriptor chartDescriptor){
		// The style stored on the descriptor is the descriptor's own style when it matches the type
		// selected in the combo box, else a new one of that type, passed through the tab pane's update.
		ChartStyle chartStyle = styleComboBox.getSelectedStyle();		
		ChartStyle ownStyle = chartDescriptor.getChartStyle();
		// The default constant is compared by reference and excluded even when its class matches,
		// so that shared object is never handed to the tab pane and a new instance is made
		// instead.
		if(ownStyle != ChartCoreConstants.DEFAULT_CHART_CHART_STYLE && ownStyle.getClass().equals(chartStyle.getClass())){
			chartStyle = ownStyle;
		} else{
			try{
				// newInstance needs an accessible no-argument constructor; if it fails, the
				// combo's shared prototype is what gets stored.
				chartStyle = chartStyle.getClass().newInstance();
			} catch(Exception ex){
				// keep the selected style
			}
		}
		chartDescriptor.setChartStyle(centerTabbedPane.update(chartStyle));	
		otherStylesPane.udpate(chartDescriptor);
	}
	
	/**
	 * Prototypes in combo box order. The array is static, so every StylePane shares these
	 * instances.
	 */
	static ChartStyle[] StyleArray ={new  BarChartStyle(),new  LineChartStyle(),
		new AreaChartStyle(),new PieChartStyle(),
		new  XYScatterChartStyle(),new RadarChartStyle(),
		new StockChartStyle()
	};

	/**
	 * listen to Style ComboBox
	 */	
	ItemListener defaultStyleItemListener = new ItemListener(){
        // A JComboBox selection change sends both a deselect and a select event, so this runs
        // twice; each run reads the current selection, so both give the same result.
        public void itemStateChanged(ItemEvent e) {
			centerTabbedPane.ajustTabbedPane(styleComboBox.getSelectedStyle());
			checkOtherStylesEnabled();
		}
	};
}
