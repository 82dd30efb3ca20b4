/*
 * Edits the plot-area part of a chart style: the border line's colour and style, the grid line's
 * colour and style, the plot background, and a staggered-background flag. initComponents stacks
 * these rows vertically in the north pane. populate and update copy values between the controls
 * and a ChartStyle, in opposite directions. Grid line values apply only to PlotableStyle instances
 * and the stagger flag only to CategoryChartStyle, while border and background apply to every
 * style. populate sets the stagger checkbox's visibility and enabled state and update checks both,
 * so populate should run before update.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.style.CategoryChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.PlotableStyle;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 绘图区属性界面
 */
public class PlotAreaPane extends BasePane {

    private ColorSelectionPane borderLineColorSelectionPane;
    private LineComboBox borderLineStyleCombo;
    private ColorSelectionPane plotLineColorSelectionPane;
    private LineComboBox plotGridLineStyleCombo;
    private JCheckBox bgStaggerCheckBox;
    private BackgroundSelectPane backgroundSelectPane;

    public PlotAreaPane() {
        initComponents();
    }

    @Override
    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        JPanel mainPane = createNorthPane();
        // A vertical BoxLayout stacks the rows top to bottom in the order they are added: border,
        // grid line, background, then the stagger checkbox.
        mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
        
        JPanel line = new JPanel();
        mainPane.add(line);
        line.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
        line.setLayout(new GridLayout(1, 2));
        borderLineColorSelectionPane = new ColorSelectionPane(120);
        line.add(createCenterFlowPane(Inter.getLocText("Color") + ":", borderLineColorSelectionPane));
        // The border and grid combos are built from the same StrikeLineStyleArray, so both offer
        // the same set of line styles.
        borderLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
        line.add(createCenterFlowPane(Inter.getLocText("Style") + ":", borderLineStyleCombo));

        JPanel plot = new JPanel();
        mainPane.add(plot);
        plot.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Grid_Line")));
        plot.setLayout(new GridLayout(1, 2));
        plotLineColorSelectionPane = new ColorSelectionPane(120);
        plot.add(createCenterFlowPane(Inter.getLocText("Color") + ":", plotLineColorSelectionPane));
        plotGridLineStyleCombo = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
        plot.add(createCenterFlowPane(Inter.getLocText("Style") + ":", plotGridLineStyleCombo));

        backgroundSelectPane = new BackgroundSelectPane();
        mainPane.add(backgroundSelectPane);

        JPanel bgShadowPanel = new JPanel();
        mainPane.add(bgShadowPanel);
        // The two-column grid holds a single checkbox, so the checkbox fills the left half of the
        // row.
        bgShadowPanel.setLayout(new GridLayout(1, 2));
        bgStaggerCheckBox = new JCheckBox(Inter.getLocText("Background") +" "+ Inter.getLocText("ChartF-Stagger"));
        bgShadowPanel.add(bgStaggerCheckBox);
        
    }

    /**
     * Centres an optional label followed by the component; a null or empty title adds no label, so
     * only the component appears.
     */
    private JPanel createCenterFlowPane(String title, JComponent jcom) {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        if (title != null && title.length() > 0) {
            jPanel.add(new JLabel(title));
        }
        jPanel.add(jcom);
        return jPanel;
    }


    /**
     * @param chartStyle 用户要显示的对象
     * @description 根据图表样式初始化面板数据
     */
    public void populate(ChartStyle chartStyle) {
        // A style that is not plotable has no grid line properties, so the grid controls are reset
        // to black and LINE_THIN instead of keeping values from an earlier style.
        if (chartStyle instanceof PlotableStyle) {
            PlotableStyle plotStyle = (PlotableStyle)chartStyle;
            plotLineColorSelectionPane.setColor(plotStyle.getPlotGridLineColor());
            plotGridLineStyleCombo.setSelectedLineStyle(plotStyle.getPlotGridLineStyle());
        } else {
            plotLineColorSelectionPane.setColor(Color.black);
            plotGridLineStyleCombo.setSelectedLineStyle(BaseCoreConstants.LINE_THIN);
        }

        // For other styles the checkbox is hidden and disabled but keeps its last selection, and
        // update then ignores it.
        if (chartStyle instanceof CategoryChartStyle) {
            bgStaggerCheckBox.setVisible(true);
            bgStaggerCheckBox.setEnabled(true);
            CategoryChartStyle categoryPlotStyle = (CategoryChartStyle)chartStyle;
            bgStaggerCheckBox.setSelected(categoryPlotStyle.getbgStagger());
        } else {
            bgStaggerCheckBox.setVisible(false);
            bgStaggerCheckBox.setEnabled(false);
        }

        // chartStyle is dereferenced here without a null check, so it must be non-null.
        borderLineColorSelectionPane.setColor(chartStyle.getPlotBorderLineColor());
        borderLineStyleCombo.setSelectedLineStyle(chartStyle.getPlotBorderLineStyle());
        this.backgroundSelectPane.populate(chartStyle.getPlotBackground());
    }

    /**
     * @param chartStyle 用户要显示的对象
     * @description 更新用户所要显示的对象
     */
    public void update(ChartStyle chartStyle) {
        // For styles that are not plotable, the grid controls' values are not written anywhere.
        if (chartStyle instanceof PlotableStyle) {
            PlotableStyle plotStyle = (PlotableStyle)chartStyle;
            plotStyle.setPlotGridLineColor(plotLineColorSelectionPane.getColor());
            plotStyle.setPlotGridLineStyle(plotGridLineStyleCombo.getSelectedLineStyle());

        }

        // This check ties the write to the last populate call: a category style updated after the
        // pane was populated from a non-category style keeps its stagger flag unchanged.
        if (bgStaggerCheckBox.isVisible() && bgStaggerCheckBox.isEnabled() &&
                chartStyle instanceof CategoryChartStyle) {
            CategoryChartStyle catePlotStyle = (CategoryChartStyle)chartStyle;
            catePlotStyle.setbgStagger(bgStaggerCheckBox.isSelected());
        }

        // Border values and the background are written for every style, and the background becomes
        // whatever backgroundSelectPane.update returns.
        chartStyle.setPlotBorderLineColor(borderLineColorSelectionPane.getColor());
        chartStyle.setPlotBorderLineStyle(borderLineStyleCombo.getSelectedLineStyle());
        chartStyle.setPlotBackground(backgroundSelectPane.update());
    }

}
