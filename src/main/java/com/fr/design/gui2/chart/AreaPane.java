/*
 * Panel for editing an area chart: a style pane on top, with an axis-selection pane and an
 * other-options pane side by side below it. populate stores the chart and passes its first chart
 * style to all three sub-panes. The axis pane receives the X and Y axes only when that style is an
 * AreaChartStyle. update writes the area style edits back into the stored chart's descriptor, and
 * it does nothing until populate has been called.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.ChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class AreaPane extends BaseChartPane {
    /**
     * Holds the chart last passed to populate. update reads this same chart's descriptor, so the
     * edits land in the caller's chart object.
     */
    private Chart chart;
    
    private AreaStylePane areaStylePane;
    private AxisSelectPane axisSelectPane;
    private OtherSelectPane otherSelectPane;
    

    public AreaPane() {
        initComponents();
    }

    protected void initComponents() {
        setLayout(LayoutFactory.createBorderLayout());

        JPanel northPane = createNorthPane();
        
        northPane.setLayout(LayoutFactory.createBorderLayout());
        // center
        areaStylePane = new AreaStylePane();
        northPane.add(areaStylePane, BorderLayout.CENTER);

        // south
        JPanel southPane = new JPanel();
        northPane.add(southPane, BorderLayout.SOUTH);
        southPane.setLayout(new GridLayout(1, 2));
        // west
        axisSelectPane = new AxisSelectPane();
        southPane.add(axisSelectPane);
        // east
        otherSelectPane = new OtherSelectPane();
        southPane.add(otherSelectPane);
    }

    public void populate(Chart chart){
        this.chart = chart;
        
        ChartDescriptor cd = chart.getChartDescriptor();
        // Only the first chart style, index 0, is read and edited here.
        ChartStyle cs = cd.getChartStyle(0);
        
        // The style and axis panes are refreshed only for an AreaChartStyle. For any other style
        // they keep whatever they last held, while the other-options pane below still receives the
        // style.
        if(cs instanceof AreaChartStyle){
        	areaStylePane.populate((AreaChartStyle)cs);
        	axisSelectPane.populate(((AreaChartStyle)cs).getXAxis(), ((AreaChartStyle)cs).getYAxis());
        }
        otherSelectPane.populate(cs);
    }

    public void update(){
        if(this.chart == null) return;
        
        ChartDescriptor cd = chart.getChartDescriptor();
        // areaStylePane.update copies the control values into the AreaChartStyle it holds and
        // returns that object, which is then set as the descriptor's chart style.
        cd.setChartStyle(areaStylePane.update());
    }


}
