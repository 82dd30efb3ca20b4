/*
 * Shows and edits the look of a radar chart: fill, line and marker check boxes, an alpha slider
 * and a marker size slider, with a preview picture beside the check boxes. populate copies a
 * RadarChartStyle into the controls and keeps a reference to it, and update writes the controls
 * back into that same object and returns it. Toggling any check box redraws the preview. Listeners
 * on the line and marker boxes re-select whichever one is being cleared while the other is already
 * off, so at least one of them stays on.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.style.RadarChartStyle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 雷达图-样式
 */
public class RadarStylePane extends JPanel {

	/**
	 * The object last given to populate; update changes it in place rather than building a new
	 * one, so the caller's style sees the edits.
	 */
	private RadarChartStyle radarStyle;
	private JLabel previewLabel; // 图示组件
	private JCheckBox isFillCheckBox; // 填充
	private JCheckBox isShowLineCheckBox; // 线条
	private JCheckBox isShowMarkerCheckBox; // 标记
	private JSlider alphaSlider; // alpha
	private JSlider markerSizeSlider; // 标记大小

	public RadarStylePane() {
		initComponents();
	}

	protected void initComponents() {
		setLayout(LayoutFactory.createBorderLayout());
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel nPane = new JPanel();
		add(nPane, BorderLayout.NORTH);
		nPane.setLayout(new BoxLayout(nPane, BoxLayout.Y_AXIS));

		JPanel typePane = new JPanel();
		nPane.add(typePane);
		typePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Type")));
		typePane.setLayout(new GridLayout(1, 2));

		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		typePane.add(previewLabel);

		JPanel cbPane = new JPanel();
		typePane.add(cbPane);
		cbPane.setLayout(new GridLayout(2, 1));

		isFillCheckBox = new JCheckBox(Inter.getLocText("ChartF-Fill"));
		cbPane.add(isFillCheckBox);

		JPanel pane2 = new JPanel();
		cbPane.add(pane2);
		pane2.setLayout(new GridLayout(1, 2));
		isShowLineCheckBox = new JCheckBox(Inter.getLocText("ChartF-Line"));
		isShowMarkerCheckBox = new JCheckBox(Inter.getLocText("ChartF-Marker"));
		pane2.add(isShowLineCheckBox);
		pane2.add(isShowMarkerCheckBox);

		// typeItemListener is a field initializer, which runs before the constructor body calls
		// initComponents, so it is already non-null here.
		isFillCheckBox.addItemListener(typeItemListener);
		isShowLineCheckBox.addItemListener(typeItemListener);
		isShowMarkerCheckBox.addItemListener(typeItemListener);

		// These defaults are set before the guard listeners are attached and are later replaced by
		// populate with a fresh RadarChartStyle.
		isShowLineCheckBox.setSelected(true);
		isShowMarkerCheckBox.setSelected(true);

		// 线条和标记至少选中一个
		isShowLineCheckBox.addChangeListener(new ChangeListener() {
			// Change events also fire on arm and rollover, not only on selection; each time, if
			// the marker box is off, the line box is forced back on, e.g. clearing line while
			// marker is off snaps line back to selected.
			public void stateChanged(ChangeEvent evt) {
				if (!isShowMarkerCheckBox.isSelected()) {
					isShowLineCheckBox.setSelected(true);
				}
			}
		});

		isShowMarkerCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!isShowLineCheckBox.isSelected()) {
					isShowMarkerCheckBox.setSelected(true);
				}
			}
		});

		JPanel alphaPane = new JPanel();
		nPane.add(alphaPane);
		alphaPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Alpha") + ":"));
		alphaPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		// The slider holds tenths of alpha, 0 to 10, so a value of 5 means 0.5.
		alphaSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 5);
		alphaSlider.setMajorTickSpacing(5);
		alphaSlider.setPaintTrack(true);
		alphaSlider.setPaintLabels(true);
		// 刻度
		Hashtable hashtable = new Hashtable();
		// Labels are placed at every second step, 0, 2, ... 10, showing the alpha they stand for,
		// such as 4 giving "0.4".
		for (int i = 0; i <= 10; i = i + 2) {
			hashtable.put(new Integer(i), new JLabel((i / 10.0) + ""));
		}
		alphaSlider.setLabelTable(hashtable);

		alphaPane.add(new JLabel(Inter.getLocText("ChartF-Alpha") + ": "));
		alphaPane.add(alphaSlider);

		JPanel markerPanel = new JPanel();
		nPane.add(markerPanel);
		markerPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Marker")));
		markerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		markerSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 5);
		markerSizeSlider.setMajorTickSpacing(2);
		markerSizeSlider.setPaintTrack(true);
		markerSizeSlider.setPaintLabels(true);
		markerPanel.add(new JLabel(Inter.getLocText("Size") + ": "));
		markerPanel.add(markerSizeSlider);

		// Populating with a default style means radarStyle is never null, so update works even if
		// the caller never calls populate.
		populate(new RadarChartStyle()); // 填充数据
		repaintPreviewLabel();
	}

	ItemListener typeItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			repaintPreviewLabel();
		}
	};

	/**
	 * The file name is built from the chosen flags, e.g. fill, line and marker all on gives
	 * radarStyle_F_L_M.png. When neither line nor marker is on, image stays null and the previous
	 * icon is kept.
	 */
	private void repaintPreviewLabel() {
		Image image = null;
		if (isFillCheckBox.isSelected()) {
			if (isShowLineCheckBox.isSelected()) {
				image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/radarStyle_F_L.png");
				if (isShowMarkerCheckBox.isSelected()) {
					image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/radarStyle_F_L_M.png");
				}
			} else {
				if (isShowMarkerCheckBox.isSelected()) {
					image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/radarStyle_F_M.png");
					if (isShowLineCheckBox.isSelected()) {
						image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/radarStyle_F_L_M.png");
					}
				}
			}

		} else {
			if (isShowLineCheckBox.isSelected()) {
				image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/radarStyle_L.png");
				if (isShowMarkerCheckBox.isSelected()) {
					image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/radarStyle_L_M.png");
				}

			} else {
				if (isShowMarkerCheckBox.isSelected()) {
					image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/radarStyle_M.png");
					if (isShowLineCheckBox.isSelected()) {
						image = BaseUtils.readImage("/com/fr/design/gui2/images/chart/radarStyle_L_M.png");
					}
				}
			}
		}

		if (image != null) {
			previewLabel.setIcon(new ImageIcon(image));
		}
	}

	public void populate(RadarChartStyle radarStyle) {
		this.radarStyle = radarStyle;
		isFillCheckBox.setSelected(radarStyle.isFilled()); // 填充
		isShowLineCheckBox.setSelected(radarStyle.isShowLine()); // 显示线条
		isShowMarkerCheckBox.setSelected(radarStyle.isShowMarker()); // 显示标记
		// The cast truncates, so an alpha of 0.55 gives 5.5, which becomes slider value 5, and a
		// later update then stores 0.5.
		alphaSlider.setValue((int) (radarStyle.getAlpha() * 10)); // alpha
		markerSizeSlider.setValue(radarStyle.getMarkerSize()); // 标记大小
	}

	public RadarChartStyle update() {
		radarStyle.setFilled(isFillCheckBox.isSelected()); // 填充
		radarStyle.setShowLine(isShowLineCheckBox.isSelected()); // 显示线条
		radarStyle.setShowMarker(isShowMarkerCheckBox.isSelected()); // 显示标记
		// Dividing by 10.0 turns the slider value back into a fraction, e.g. 7 becomes 0.7f.
		radarStyle.setAlpha((float) (alphaSlider.getValue() / 10.0)); // alpha
		radarStyle.setMarkerSize(markerSizeSlider.getValue()); // 标记大小
		return radarStyle;
	}

}
