/*
 * Chart editor panel: populate takes a copy of a chart, the data buttons and the style combo edit
 * that copy, and update hands it back. Picking a style in the combo runs appplyBaseChartPane. That
 * method flushes the pane on show, stores a copy of the style in the chart's descriptor, and swaps
 * in the pane for that style type, which is built on first use and then kept. The bind, select and
 * hyperlink buttons each open a dialog and apply its edits only when it returns 0. populate has to
 * run before update or any button, since the chart is null until then.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.core.ChartPainter;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.FilterDefinition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.design.data.ChartPainterDialog;
import com.fr.design.data.ReportDataAreaSelectDialog;
import com.fr.design.gui2.chart.hotHyperlink.HotHyperlinkDialog;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ChartDefinePane extends JPanel{
	
	/**
	 * Working copy made by populate and returned by update; the bind and select listeners may
	 * replace it with a new ChartPainter.
	 */
	private Chart chart;

	private StyleComboBox styleComboBox;
	
	//中间部分，窗口布局会变的
	private JPanel centerPane;
	/**
	 * Pane of the current style type, null until the first appplyBaseChartPane; it is the pane
	 * whose edits update flushes into the chart.
	 */
	private BaseChartPane currentBaseChartPane;
	
	/**
	 * One pane per style type, built on first use and then reused, so switching back to a type
	 * shows the same pane repopulated from the chart.
	 */
	private BarPane barPane;
	private LinePane linePane;
	private AreaPane areaPane;
	private PiePane piePane;
	private XYScatterPane xyScatterPane;
	private RadarPane radarPane;
	private StockPane stockPane;
	
	//下面部分，标题，图例等
	private TitleLegendOtherPane tlOtherPane;
	
	
	//其他样式面板，只有在Bar，Line，Area下可用
	private JPanel otherStylesPane;
	
	
	
	public ChartDefinePane(){
		
		initComponents();
	}
	
	protected void initComponents(){
		
		this.setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel mainPane = new JPanel();
		this.add(mainPane, BorderLayout.CENTER);
		mainPane.setLayout(LayoutFactory.createBorderLayout());
		
		//数据部分
		JPanel dataPane = new JPanel(new GridLayout(1, 2));
		// Data buttons go north, the style area takes the centre and the title and legend pane the
		// south.
		mainPane.add(dataPane, BorderLayout.NORTH);
		dataPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Data")));
		
		JPanel bindPane = new JPanel(LayoutFactory.createBorderLayout());
		// GridLayout(1, 2) has a fixed row count, so the column count is worked out from the
		// children: three buttons give one row of three equal cells.
		dataPane.add(createCenterFlowPane(bindPane));
		JButton bindButton = new JButton(Inter.getLocText("BindD-Bind_Data"));
		bindPane.add(bindButton, BorderLayout.CENTER);
		bindButton.addActionListener(binddataActionListener);
		
		JPanel selectPane = new JPanel(LayoutFactory.createBorderLayout());
		dataPane.add(createCenterFlowPane(selectPane));
		JButton selectButton = new JButton(Inter.getLocText("ChartF-Chart_Data_Area"));
		selectPane.add(selectButton, BorderLayout.CENTER);
		selectButton.addActionListener(selectDataActionListener);
		
		JPanel hyperlinkPane = new JPanel(LayoutFactory.createBorderLayout());
		dataPane.add(createCenterFlowPane(hyperlinkPane));
		JButton hyperlinkButton = new JButton(Inter.getLocText("HotHyperlink-Hot_Hyperlink"));
		hyperlinkPane.add(hyperlinkButton, BorderLayout.CENTER);
		hyperlinkButton.addActionListener(hotHyperlinkActionListener);
		
		
		//样式部分
		JPanel stylePane = new JPanel();
		mainPane.add(stylePane, BorderLayout.CENTER);
		stylePane.setLayout(LayoutFactory.createBorderLayout());
		stylePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Style")));
		
		JPanel comboHostPane = new JPanel();
		stylePane.add(comboHostPane, BorderLayout.NORTH);
		comboHostPane.setLayout(LayoutFactory.createBorderLayout());
    
		JPanel defaultStylePane = new JPanel();
		comboHostPane.add(defaultStylePane, BorderLayout.WEST);
		defaultStylePane.setLayout(new FlowLayout(FlowLayout.LEFT));
		defaultStylePane.add(new JLabel(Inter.getLocText("ChartF-Default_Style") + ":"));
		styleComboBox = new StyleComboBox();
		defaultStylePane.add(styleComboBox);
		
		// The listener is added only after filling, so the first addItem, which JComboBox makes
		// the selection, does not run appplyBaseChartPane before any chart exists.
		for(int i = 0; i < StyleArray.length; i++){
			
			styleComboBox.addItem(StyleArray[i]);
		}
		styleComboBox.addItemListener(defaultStyleItemListener);
		
		otherStylesPane = new JPanel();
		comboHostPane.add(otherStylesPane, BorderLayout.EAST);
		otherStylesPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		otherStylesPane.add(new JLabel(Inter.getLocText("ChartF-Other_Styles") + ":"));
		JButton editButton = new JButton(Inter.getLocText("Edit"));
		editButton.setMnemonic('E');
		otherStylesPane.add(editButton);
		
		editButton.addActionListener(
				new ActionListener(){

					@Override
					public void actionPerformed(ActionEvent e) {
						
						// Reads chart directly, so this needs populate first; on return value 0
						// the dialog's whole descriptor replaces the chart's, and any other value
						// leaves it.
						OtherStylesDialog otherStylesDialog = 
							OtherStylesDialog.showWindow(SwingUtilities.getWindowAncestor(ChartDefinePane.this));
						otherStylesDialog.populate(chart.getChartDescriptor());
						otherStylesDialog.setVisible(true);
						int returnValue = otherStylesDialog.getReturnValue();
						if (returnValue == 0) {
							chart.setChartDescriptor(otherStylesDialog.update());
						}
					}
				}
		);
				
		
		// Empty until the first populate; appplyBaseChartPane fills it with one style pane at a
		// time.
		centerPane = new JPanel();
		stylePane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(LayoutFactory.createBorderLayout());
		
		
		//标题，图例
		tlOtherPane = new TitleLegendOtherPane();
		mainPane.add(tlOtherPane, BorderLayout.SOUTH);
		
		// Sets the edit button state from the combo's initial selection; after this only the combo
		// listener refreshes it.
		checkOtherStylesEnabled();
	}
	
	/**
	 * A centred FlowLayout keeps the button at its preferred size instead of stretching it to fill
	 * its grid cell.
	 */
	private JPanel createCenterFlowPane(JComponent comp){
		
		JPanel jp = new JPanel();
		jp.setLayout(new FlowLayout(FlowLayout.CENTER));
		jp.add(comp);
		
		return jp;
	}
	
	private void appplyBaseChartPane(ChartStyle style){
		
		// The outgoing pane writes its edits into the chart first, while the chart still holds the
		// old style, so they are not lost in the switch.
		if(currentBaseChartPane != null){
			currentBaseChartPane.update();
		}
		// The panes edit the style in place, so the chart takes a copy: the combo's items and the
		// default style of a chart without one are shared by every chart.
		try {
			style = (ChartStyle)style.clone();
		} catch (CloneNotSupportedException e) {
			// every chart style clones
		}
		chart.getChartDescriptor().setChartStyle(style);
		
		currentBaseChartPane = null;
		
		// Type tests use instanceof, so a subclass of a style gets its parent's pane. Example:
		// switching from bar to pie flushes barPane, stores a clone of the pie item, builds
		// piePane on first use, populates it and shows it in place of barPane.
		if(style instanceof BarChartStyle){

			if(barPane == null){
			    
				barPane = new BarPane();
			}
			currentBaseChartPane = barPane;
		}else if(style instanceof LineChartStyle){
		    
			if(linePane == null){
				
				linePane = new LinePane();
			}
			currentBaseChartPane = linePane;
		}else if(style instanceof AreaChartStyle){
		    
			if(areaPane == null){
				
			    areaPane = new AreaPane();
			}
			currentBaseChartPane = areaPane;
		}else if(style instanceof PieChartStyle){
			
			if(piePane == null){
				
			    piePane = new PiePane();
			}
			currentBaseChartPane = piePane;
		}else if(style instanceof XYScatterChartStyle){
		    
			if(xyScatterPane == null){
				
			    xyScatterPane = new XYScatterPane();
			}
			currentBaseChartPane = xyScatterPane;
		}else if(style instanceof RadarChartStyle){
		    
			if(radarPane == null){
				
				radarPane = new RadarPane();
			}
			currentBaseChartPane = radarPane;
		}else if(style instanceof StockChartStyle){
		    
			if(stockPane == null){
				
			    stockPane = new StockPane();
			}
			currentBaseChartPane = stockPane;
		}
		
		chart.getChartDescriptor().setChartStyle(style);
		// The pane is populated after the style is stored, so it reads the new style from the
		// chart.
		currentBaseChartPane.populate(chart);
		
		// The centre holds one pane only; revalidate and repaint are needed because the child
		// changes while the panel may already be on screen.
		centerPane.removeAll();
		centerPane.add(currentBaseChartPane);
		
		centerPane.revalidate();
		centerPane.repaint();
	}
	
	private void checkOtherStylesEnabled(){
		
		ChartStyle style = styleComboBox.getSelectedStyle();
		// Exact class match, unlike the instanceof tests in appplyBaseChartPane: only Bar, Line
		// and Area styles themselves enable the edit button, not their subclasses.
		if(style.getClass().equals(BarChartStyle.class) ||
			style.getClass().equals(LineChartStyle.class) ||
			style.getClass().equals(AreaChartStyle.class)){

			GUICoreUtils.setEnabled(otherStylesPane, true);
		}else{
			
			GUICoreUtils.setEnabled(otherStylesPane, false);
		}
	}
	
	public void populate(Chart chart){
		
		try {
			// Cloning keeps edits off the caller's chart until update returns the copy; if cloning
			// throws anything, editing starts from a new empty ChartPainter.
			this.chart = (Chart)chart.clone();
		} catch (Exception e) {
			this.chart = new ChartPainter();
		}
		
		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		ChartStyle style = chartDescriptor.getChartStyle();
		
		// The combo is set before appplyBaseChartPane, which then builds and shows the pane for
		// the chart's own style.
		styleComboBox.setSelectedStyle(style);
		
		appplyBaseChartPane(style);
		
		// The title and legend pane reads from this.chart, the copy, not the argument.
		tlOtherPane.populate(this.chart);
	}
	
	public Chart update(){
		
		// Flushes the visible pane into the working copy and returns that same copy on each call,
		// without cloning it again.
		if(currentBaseChartPane != null){
			currentBaseChartPane.update();
		}
		
		return chart;
	}
	
	public void checkValid() throws Exception{
		
		// Only ChartPainter charts are checked. A missing definition shows a message and opens the
		// bind dialog. The definition is then read again, and the exception is thrown only if it
		// is still missing, for example when that dialog was cancelled.
		if(chart instanceof ChartPainter){
			
			FilterDefinition definition = ((ChartPainter)chart).getDefinition();
			if(definition == null){

				JOptionPane.showMessageDialog(this, "Need to define data for the chart.");
				binddataActionListener.actionPerformed(null);
			}
			
			if(chart instanceof ChartPainter){
				
				definition = ((ChartPainter)chart).getDefinition();
			}
			if(definition == null){
				
				throw new Exception("Need tod define data for the chart.");
			}
		}
	}
	
	/**
	 * Static, so one set of style instances fills the combo of every ChartDefinePane, in this
	 * order.
	 */
	static ChartStyle[] StyleArray = new ChartStyle[]{
		
		new BarChartStyle(),
		new LineChartStyle(),
		new AreaChartStyle(),
		new PieChartStyle(),
		new XYScatterChartStyle(),
		new RadarChartStyle()
	};
	
	/**
	 * Only a ChartDataDefinition is edited in place. Any other definition, or none, gives a new
	 * ChartDataDefinition that is attached to the chart only when the dialog is confirmed, so
	 * cancelling leaves the chart's definition as it was.
	 */
	ActionListener binddataActionListener = new ActionListener(){

		@Override
		public void actionPerformed(ActionEvent e) {
			
			ChartPainterDialog chartPainterDialog = ChartPainterDialog.showWindow(SwingUtilities.getWindowAncestor(ChartDefinePane.this));
			
			Object definition = null;
			if(chart instanceof ChartPainter && ((ChartPainter)chart).getDefinition() instanceof ChartDataDefinition){
				
				definition = ((ChartPainter)chart).getDefinition();
			}
			// A chart that is not a ChartPainter is replaced by a new ChartPainter, as for select data.
			if(definition == null){
				
				if(!(chart instanceof ChartPainter)){
					chart = new ChartPainter();
				}
				definition = new ChartDataDefinition();
			}
			chartPainterDialog.populate((FilterDefinition)definition);
			
			chartPainterDialog.setVisible(true);  //Modal
			int returnValue = chartPainterDialog.getReturnValue();
			if(returnValue == 0 && chart instanceof ChartPainter){
				
				((ChartPainter)chart).setDefinition((FilterDefinition)definition);
				// setDefinition comes first, so the dialog's update writes into the definition the
				// chart now holds.
				chartPainterDialog.update(((ChartPainter)chart).getDefinition());
			}
		}
	};
	
	ActionListener selectDataActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			
			ReportDataAreaSelectDialog reportDataAreaSelectDialog = 
				ReportDataAreaSelectDialog.showWindow(SwingUtilities.getWindowAncestor(ChartDefinePane.this));
			
			ReportDataDefinition reportDataDefinition = null;
			// Unlike bind data, the definition is attached before the dialog opens, so a
			// definition of any other kind is replaced by a ReportDataDefinition even if the
			// dialog is cancelled.
			if(chart instanceof ChartPainter){
			    
			    ChartPainter chartPainter = (ChartPainter)chart;
				if(chartPainter.getDefinition() instanceof ReportDataDefinition){
				    
					reportDataDefinition = (ReportDataDefinition)chartPainter.getDefinition();
				}else{
					
					reportDataDefinition = new ReportDataDefinition();
				}
			}else{
				
				chart = new ChartPainter();
			}
			
			// Null here only when the chart was just replaced by a new ChartPainter.
			if(reportDataDefinition == null){
				
				reportDataDefinition = new ReportDataDefinition();
			}
			((ChartPainter)chart).setDefinition(reportDataDefinition);
			
			reportDataAreaSelectDialog.populate(reportDataDefinition);
			reportDataAreaSelectDialog.setVisible(true);  //Modal
			int returnValue = reportDataAreaSelectDialog.getReturnValue();
			if(returnValue == 0 ){
				
				// The dialog writes into the definition that is already attached, so no further
				// set is needed.
				reportDataAreaSelectDialog.update(reportDataDefinition);
			}
		}
	};
	
	ActionListener hotHyperlinkActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			
			// The dialog gets the chart itself as well as, below, its current hot hyperlink.
			HotHyperlinkDialog hotHyperlinkDialog = HotHyperlinkDialog.showWindow(
					SwingUtilities.getWindowAncestor(ChartDefinePane.this),
					chart);
			
			Hyperlink hl = chart.getChartDescriptor().getHotHyperlink();
			
			hotHyperlinkDialog.populate(hl);
			
			hotHyperlinkDialog.setVisible(true);  //Modal
			int returnValue = hotHyperlinkDialog.getReturnValue();
			// The edited hyperlink is stored only when the dialog returns 0 and the chart is a
			// ChartPainter.
			if(returnValue == 0 && chart instanceof ChartPainter){ 
			    		
				chart.getChartDescriptor().setHotHyperlink(hotHyperlinkDialog.update());
			}
		}
	};
	
	ItemListener defaultStyleItemListener = new ItemListener() {
	    
		@Override
		public void itemStateChanged(ItemEvent e) {
			
			// appplyBaseChartPane reads the combo's selection rather than the event's item; the
			// edit button state is refreshed afterwards for the new style.
			appplyBaseChartPane(styleComboBox.getSelectedStyle());
			
			checkOtherStylesEnabled();
		}
	};

}
