/*
 * Builds a Swing editor for stock-chart style settings and converts between its controls and a
 * StockChartStyle. The constructor lays out a type chooser (four radio buttons in one group plus a
 * preview image) above five tabs of border, line, marker and background controls for the volume,
 * high/low, close, up and down parts. populate copies a style object into the controls, and update
 * reads them back into a new StockChartStyle, so the two methods must stay matched setter for
 * getter. Selecting a radio button fires one shared listener that swaps the preview image.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.core.ChartCoreConstants;
import com.fr.chart.style.StockChartStyle;
import com.fr.design.gui.MarkerComboBox;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

public class StockStylePane extends BasePane {
	private JLabel previewLabel;
	private JRadioButton high_low_closeRadioButton;
	private JRadioButton open_high_low_closeRadioButton;
	private JRadioButton volumn_high_low_closeRadioButton;
	private JRadioButton volumn_open_high_low_closeRadioButton;
	
	private ColorSelectionPane volumnBorderLineColorSelectionPane;
	private LineComboBox volumnBorderLineStyleCombo;
	private BackgroundSelectPane volumnBackgroundSelectPane;

	private ColorSelectionPane highLowLineColorSelectionPane;
	private LineComboBox highLowLineStyleCombo;
	
	
	private ColorSelectionPane closeLineColorSelectionPane;
	private LineComboBox closeLineStyleCombo;
	private MarkerComboBox closeMarkerCombo;
	private ColorSelectionPane closeMarkerColorSelectionPane;
	private JSlider closeMarkerSizeSlider;
	
	private ColorSelectionPane upBorderLineColorSelectionPane;
	private LineComboBox upBorderLineStyleCombo;
	private BackgroundSelectPane upBackgroundSelectPane;
	
	
	private ColorSelectionPane downBorderLineColorSelectionPane;
	private LineComboBox downBorderLineStyleCombo;
	private BackgroundSelectPane downBackgroundSelectPane;
	
	
	/**
	 * Shared by all four radio buttons. It fires on deselection as well as selection, so one
	 * change of type can call repaintPreviewLabel more than once; each call reads the current
	 * selection. Being a field initializer, it exists before the constructor body attaches it.
	 */
	ItemListener typeItemListener = new ItemListener() {
		
		@Override
		public void itemStateChanged(ItemEvent e) {
			repaintPreviewLabel();
		}
	};

	/**
	 * Constructor.
	 */
	public StockStylePane() {
		super();
		// Creates every control field; populate, update and repaintPreviewLabel dereference them
		// without null checks, so they only work after this has run.
		initComponents();
	}

	/**
	 * Initialize the components.
	 */
	protected void initComponents() {
		setLayout(LayoutFactory.createBorderLayout());
		
		JPanel northPane = createNorthPane();
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
		JPanel typePane = new JPanel();
		northPane.add(typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Type")));
		typePane.setLayout(LayoutFactory.createBorderLayout());
		// The label must exist before any radio button is selected, because selecting one fires
		// typeItemListener, which calls setIcon on this label.
		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(JLabel.CENTER);
		typePane.add(previewLabel, BorderLayout.CENTER);
		
		JPanel radioPane = new JPanel();
		typePane.add(radioPane, BorderLayout.EAST);
		// Buttons fill the 2x2 grid row by row, so the two volume variants end up in the
		// right-hand column.
		radioPane.setLayout(new GridLayout(2, 2));
		high_low_closeRadioButton = new JRadioButton(Inter.getLocText("ChartF-High-Low-Close"));
		open_high_low_closeRadioButton = new JRadioButton(Inter.getLocText("ChartF-Open-High-Low-Close"));
		volumn_high_low_closeRadioButton = new JRadioButton(Inter.getLocText("ChartF-Volumn-High-Low-Close"));
		volumn_open_high_low_closeRadioButton = new JRadioButton(Inter.getLocText("ChartF-Volumn-Open-High-Low-Close"));
		radioPane.add(high_low_closeRadioButton);
		radioPane.add(volumn_high_low_closeRadioButton);
		radioPane.add(open_high_low_closeRadioButton);
		radioPane.add(volumn_open_high_low_closeRadioButton);
	    
		high_low_closeRadioButton.addItemListener(typeItemListener);
		open_high_low_closeRadioButton.addItemListener(typeItemListener);
		volumn_high_low_closeRadioButton.addItemListener(typeItemListener);
		volumn_open_high_low_closeRadioButton.addItemListener(typeItemListener);
		
		// The group keeps at most one type selected, which the if/else chains in
		// repaintPreviewLabel, populate and update depend on.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(high_low_closeRadioButton);
		buttonGroup.add(open_high_low_closeRadioButton);
		buttonGroup.add(volumn_high_low_closeRadioButton);
		buttonGroup.add(volumn_open_high_low_closeRadioButton);
		
		// Fires the listener, so the high-low-close preview shows even before defaults are loaded;
		// it also stays the type whenever populate meets an unknown subtype.
		high_low_closeRadioButton.setSelected(true);
		
		
		JPanel centerPane = createCenterPane();//绘制panel，使用border布局
		centerPane.setLayout(LayoutFactory.createBorderLayout());
		JTabbedPane tabbedPane = new JTabbedPane();
		centerPane.add(tabbedPane, BorderLayout.CENTER);
		
		JPanel volumnPane = new JPanel();
		tabbedPane.addTab(Inter.getLocText("ChartF-Volumn"), volumnPane);
		volumnPane.setLayout(new BoxLayout(volumnPane, BoxLayout.Y_AXIS));
		JPanel volumnBorderPane = new JPanel();
		volumnPane.add(volumnBorderPane);
		volumnBorderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));//"边框"
		volumnBorderPane.setLayout(new GridLayout(1, 2));
		volumnBorderLineColorSelectionPane = new ColorSelectionPane(120);
		volumnBorderPane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", volumnBorderLineColorSelectionPane));
		// All five line-style combos are built from the same style array, so any style populate
		// sets must be present in it.
		volumnBorderLineStyleCombo= new LineComboBox(BaseCoreConstants.StrikeLineStyleArray); 
		volumnBorderPane.add(createCenterFlowPane(Inter.getLocText("Style") + ":", volumnBorderLineStyleCombo));
		
		volumnBackgroundSelectPane = new BackgroundSelectPane();
		volumnPane.add(volumnBackgroundSelectPane);
		
		JPanel highLowPane = new JPanel();
		tabbedPane.addTab(Inter.getLocText("ChartF-High/Low"), highLowPane);
		highLowPane.setLayout(new BoxLayout(highLowPane, BoxLayout.Y_AXIS));
		JPanel highLowLinePane = new JPanel();
		highLowPane.add(highLowLinePane);
		highLowLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Line")));//"线条"
		highLowLinePane.setLayout(new GridLayout(1, 2));
		highLowLineColorSelectionPane = new ColorSelectionPane(120);
		highLowLinePane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", highLowLineColorSelectionPane));
		highLowLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray); 
		highLowLinePane.add(createCenterFlowPane(Inter.getLocText("Style") + ":", highLowLineStyleCombo));
		
		JPanel closePane = new JPanel();
		tabbedPane.addTab(Inter.getLocText("ChartF-Close"), closePane);
		closePane.setLayout(new BoxLayout(closePane, BoxLayout.Y_AXIS));
		JPanel closeLinePane = new JPanel();
		closePane.add(closeLinePane);
		closeLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Line")));
		closeLinePane.setLayout(new GridLayout(1, 2));
		closeLineColorSelectionPane = new ColorSelectionPane(120);
		closeLinePane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", closeLineColorSelectionPane));
		closeLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray); 
		closeLinePane.add(createCenterFlowPane(Inter.getLocText("Style") + ":", closeLineStyleCombo));
		
		
		JPanel closeMarkerPane = new JPanel();
		closePane.add(closeMarkerPane);
		closeMarkerPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Marker")));
		closeMarkerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		closeMarkerCombo = new MarkerComboBox(ChartCoreConstants.MarkerArray);
		
		closeMarkerPane.add(createCenterFlowPane(Inter.getLocText("ChartF-Marker") + ":", closeMarkerCombo));
		closeMarkerColorSelectionPane = new ColorSelectionPane(80);
		closeMarkerPane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", closeMarkerColorSelectionPane));
		//------------大小：初始大小和调节控件
		closeMarkerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 5);
		closeMarkerSizeSlider.setMajorTickSpacing(2);
		closeMarkerSizeSlider.setPaintTrack(true);
		closeMarkerSizeSlider.setPaintLabels(true);
		// Keeps the slider's natural height and fixes only its width at 120 pixels.
		closeMarkerSizeSlider.setPreferredSize(new Dimension(120, closeMarkerSizeSlider.getPreferredSize().height));
		closeMarkerPane.add(createCenterFlowPane(Inter.getLocText("Size") + ":", closeMarkerSizeSlider));
		
		JPanel upPane = new JPanel();
		tabbedPane.addTab(Inter.getLocText("ChartF-Up"), upPane);
		upPane.setLayout(new BoxLayout(upPane, BoxLayout.Y_AXIS));
		JPanel upBorderPane = new JPanel();
		upPane.add(upBorderPane);
		upBorderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));//"边框"
		upBorderPane.setLayout(new GridLayout(1, 2));
		upBorderLineColorSelectionPane = new ColorSelectionPane(120);
		upBorderPane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", upBorderLineColorSelectionPane));
		upBorderLineStyleCombo= new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
		upBorderPane.add(createCenterFlowPane(Inter.getLocText("Style") + ":", upBorderLineStyleCombo));
		
		upBackgroundSelectPane = new BackgroundSelectPane();
		upPane.add(upBackgroundSelectPane);
		
		JPanel downPane = new JPanel();
		tabbedPane.addTab(Inter.getLocText("ChartF-Down"), downPane);
		downPane.setLayout(new BoxLayout(downPane, BoxLayout.Y_AXIS));
		JPanel downBorderPane = new JPanel();
		downPane.add(downBorderPane);
		downBorderPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));//"边框"
		downBorderPane.setLayout(new GridLayout(1, 2));
		downBorderLineColorSelectionPane = new ColorSelectionPane(120);
		downBorderPane.add(createCenterFlowPane(Inter.getLocText("Color") + ":", downBorderLineColorSelectionPane));
		downBorderLineStyleCombo= new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
		downBorderPane.add(createCenterFlowPane(Inter.getLocText("Style") + ":", downBorderLineStyleCombo));
		
		downBackgroundSelectPane = new BackgroundSelectPane();
		downPane.add(downBackgroundSelectPane);
		
		
		// Loads the values of a freshly built StockChartStyle into every control. The explicit
		// repaint afterwards sets the preview even if populate left the selection unchanged and so
		// fired no listener.
		populate(new StockChartStyle());
		repaintPreviewLabel();
	}

	/**
	 * @param label
	 * @param component
	 * @return 根据label画JPanel
	 */
	private JPanel createCenterFlowPane(String label, JComponent component) {
		// A null or empty label adds only the component, with no JLabel before it.
		JPanel panel = new JPanel();
    	panel.setLayout(new FlowLayout(FlowLayout.CENTER));
    	if (label!=null && label.length()>0) {
    		panel.add(new JLabel(label));
		}
    	panel.add(component);
		return panel;
	}

	/**
	 * 根据选中的类型设置previewLabel的展示图
	 */
	private void repaintPreviewLabel() {
		// If no button matches, image stays null and the label keeps its previous icon.
		Image image = null;
		if (high_low_closeRadioButton.isSelected()) {
			image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/stockStyle_HLC.png");
		}else if(open_high_low_closeRadioButton.isSelected()){
			image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/stockStyle_OHLC.png");
		}else if(volumn_high_low_closeRadioButton.isSelected()){
			image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/stockStyle_VHLC.png");
		}else if(volumn_open_high_low_closeRadioButton.isSelected()){
			image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/stockStyle_VOHLC.png");
		}
		if (image != null) {
			previewLabel.setIcon(new ImageIcon(image));
		}
	}

	

	/**
	 * 更新界面
	 *
	 * @param stockStyle 
	 */
	public void populate(StockChartStyle stockStyle) {
		// A null style returns at once and leaves every control as it was.
		if (stockStyle == null) return;
		// A subtype that matches none of the four constants leaves the current radio selection
		// unchanged.
		int subType = stockStyle.getSubType();
		if (subType == StockChartStyle.HIGH_LOW_CLOSE) {
			high_low_closeRadioButton.setSelected(true);
		}else if(subType == StockChartStyle.OPEN_HIGH_LOW_CLOSE) {
			open_high_low_closeRadioButton.setSelected(true);
		}else if (subType == StockChartStyle.VOLUMN_HIGH_LOW_CLOSE) {
			volumn_high_low_closeRadioButton.setSelected(true);
		}else if (subType == StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE) {
			volumn_open_high_low_closeRadioButton.setSelected(true);
		}
		
		// Each getter feeds the control that update later reads into the matching setter, so
		// adding a style property means touching both methods.
		volumnBorderLineColorSelectionPane.setColor(stockStyle.getVolumeBarBorderLineColor());
		volumnBorderLineStyleCombo.setSelectedLineStyle(stockStyle.getVolumeBarBorderLineStyle());
		volumnBackgroundSelectPane.populate(stockStyle.getVolumeBarBackground());
		
		highLowLineColorSelectionPane.setColor(stockStyle.getHighLowLineColor());
		highLowLineStyleCombo.setSelectedLineStyle(stockStyle.getHighLowLineStyle());
		
		closeLineColorSelectionPane.setColor(stockStyle.getCloseLineColor());
		closeLineStyleCombo.setSelectedLineStyle(stockStyle.getCloseLineStyle());
		closeMarkerCombo.setSelectedMarker(stockStyle.getCloseMarker());
		closeMarkerColorSelectionPane.setColor(stockStyle.getCloseMarkerColor());
		// Values outside 0 to 10 are clamped by the slider, as in the example at its creation.
		closeMarkerSizeSlider.setValue(stockStyle.getCloseMarkerSize());
		
		upBorderLineColorSelectionPane.setColor(stockStyle.getUpBarBorderLineColor());
		upBorderLineStyleCombo.setSelectedLineStyle(stockStyle.getUpBarBorderLineStyle());
		upBackgroundSelectPane.populate(stockStyle.getUpBarBackground());
		
		downBorderLineColorSelectionPane.setColor(stockStyle.getDownBarBorderLineColor());
		downBorderLineStyleCombo.setSelectedLineStyle(stockStyle.getDownBarBorderLineStyle());
		downBackgroundSelectPane.populate(stockStyle.getDownBarBackground());
		
	}

	/**
	 * 更新参数
	 * 
	 * @return 新的股价图样式
	 */
	public StockChartStyle update() {

		// Each call returns a new object; nothing is cached, and the style passed to populate is
		// never modified.
		StockChartStyle stockStyle = new StockChartStyle();
		// Because the group starts with one button selected, one branch normally matches; if none
		// did, the subtype would keep the new object's default.
		if (high_low_closeRadioButton.isSelected()) {
			stockStyle.setSubType(StockChartStyle.HIGH_LOW_CLOSE);
		}else if(open_high_low_closeRadioButton.isSelected()){
			stockStyle.setSubType(StockChartStyle.OPEN_HIGH_LOW_CLOSE);
		}else if (volumn_high_low_closeRadioButton.isSelected()) {
			stockStyle.setSubType(StockChartStyle.VOLUMN_HIGH_LOW_CLOSE);
		}else if (volumn_open_high_low_closeRadioButton.isSelected()) {
			stockStyle.setSubType(StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE);
		}
		stockStyle.setVolumeBarBorderLineColor(volumnBorderLineColorSelectionPane.getColor());
		stockStyle.setVolumeBarBorderLineStyle(volumnBorderLineStyleCombo.getSelectedLineStyle());
		// Each background pane builds its own value on update, separate from what was passed to
		// populate.
		stockStyle.setVolumeBarBackground(volumnBackgroundSelectPane.update());
		
		stockStyle.setHighLowLineColor(highLowLineColorSelectionPane.getColor());
		stockStyle.setHighLowLineStyle(highLowLineStyleCombo.getSelectedLineStyle());
		
		stockStyle.setCloseLineColor(closeLineColorSelectionPane.getColor());
		stockStyle.setCloseLineStyle(closeLineStyleCombo.getSelectedLineStyle());
		stockStyle.setCloseMarker(closeMarkerCombo.getSelectedMarkder());
		stockStyle.setCloseMarkerColor(closeMarkerColorSelectionPane.getColor());
		// Always an int from 0 to 10, the slider's range.
		stockStyle.setCloseMarkerSize(closeMarkerSizeSlider.getValue());
		
		stockStyle.setUpBarBorderLineColor(upBorderLineColorSelectionPane.getColor());
		stockStyle.setUpBarBorderLineStyle(upBorderLineStyleCombo.getSelectedLineStyle());
		stockStyle.setUpBarBackground(upBackgroundSelectPane.update());
		
		stockStyle.setDownBarBorderLineColor(downBorderLineColorSelectionPane.getColor());
		stockStyle.setDownBarBorderLineStyle(downBorderLineStyleCombo.getSelectedLineStyle());
		stockStyle.setDownBarBackground(downBackgroundSelectPane.update());
		return stockStyle;
	}
}
