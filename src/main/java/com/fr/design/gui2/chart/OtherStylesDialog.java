/*
 * Edits the per-series styles of a ChartDescriptor in a modal dialog. A combo picks a series
 * index, and four tabs choose between the default style and a bar, line or area style for that
 * index. populate must run first: it binds the descriptor, installs the icon renderer and the
 * index listener, and shows the stored style. Each index change writes the tabs' current state to
 * the outgoing index and then loads the incoming one, while each tab change writes at once. update
 * writes the last index and returns the same descriptor object, so the edits land in the caller's
 * instance.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.GUIConstants;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OtherStylesDialog extends BaseDialog{
    private ChartDescriptor chartDescriptor;
    private IntComboBox indexComboBox;
    /**
     * Index whose edits the tabs still hold. It starts at 1, the first value put in the combo, and
     * is written back by update or by the next index change.
     */
    private int lastSelectedInt = 1;
    private JTabbedPane styleDefineTabbedPane;
    /**
     * 创建对话框
     * @param owner  父组件
     */
    public static OtherStylesDialog showWindow(Window owner){
        // A Frame owner picks the Frame constructor. Every other window is cast to Dialog, so an
        // owner that is neither throws ClassCastException.
        if (owner instanceof Frame) {
            return new OtherStylesDialog((Frame)owner);
        }
        return new OtherStylesDialog((Dialog)owner);
    }
    
    private OtherStylesDialog(Frame owner) {
        super(owner);
        initComponents();
    }
    
    private OtherStylesDialog(Dialog owner) {
        super(owner);
        initComponents();
    }
    
    /**
     * 组件初始化.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = (JPanel)this.getContentPane();
        JPanel indexPane = new JPanel();
        contentPane.add(indexPane, BorderLayout.NORTH);
        indexPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
        indexPane.add(new JLabel(Inter.getLocText("ChartF-Series_Index")+":"));
        indexComboBox = new IntComboBox();
        // Adds the values 1 to 35. Index 0 is left out because it holds the default style that
        // other indexes are compared against. The renderer shows each value plus one, so item 1
        // reads as 2.
        for (int i=1; i<36; i++) {
            indexComboBox.addItem(new Integer(i));
        }
        indexPane.add(indexComboBox);
        
        styleDefineTabbedPane = new JTabbedPane();
        contentPane.add(styleDefineTabbedPane, BorderLayout.CENTER);
        
        JLabel defaultStyleLabel = new JLabel(Inter.getLocText("ChartF-Default_Style"));
        defaultStyleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        defaultStyleLabel.setOpaque(true);
        styleDefineTabbedPane.addTab(Inter.getLocText("ChartF-Default_Style"), defaultStyleLabel);
        styleDefineTabbedPane.addTab(Inter.getLocText("ChartF-Bar"), BaseUtils.readIcon("/com/fr/design/gui2/images/chart/barStyle.png"), new BarStylePane());
        styleDefineTabbedPane.addTab(Inter.getLocText("ChartF-Line"), BaseUtils.readIcon("/com/fr/design/gui2/images/chart/lineStyle.png"), new LineStylePane());
        styleDefineTabbedPane.addTab(Inter.getLocText("ChartF-Area"), BaseUtils.readIcon("/com/fr/design/gui2/images/chart/areaStyle.png"), new AreaStylePane());
        
        contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(Inter.getLocText("ChartF-Other_Styles"));
        setModal(true);
        setSize(400, 360);
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }
    
    /**
     * Writes the style of the visible tab to the index. Tab 0 stores null, and tabs 1 to 3 store
     * what their pane builds, in the order the tabs were added in initComponents. With no tab
     * selected (index -1) nothing is written, so the stored style is kept.
     */
    private void applySelectedStyle(int index) {
        int tabIndex = styleDefineTabbedPane.getSelectedIndex();
        if (tabIndex == 0) {
            chartDescriptor.setChartStyle(index, null);
        } else if (tabIndex == 1) {
        	chartDescriptor.setChartStyle(index, ((BarStylePane)styleDefineTabbedPane.getSelectedComponent()).update());
        } else if (tabIndex == 2) {
        	chartDescriptor.setChartStyle(index, ((LineStylePane)styleDefineTabbedPane.getSelectedComponent()).update());
        } else if (tabIndex == 3) {
        	chartDescriptor.setChartStyle(index, ((AreaStylePane)styleDefineTabbedPane.getSelectedComponent()).update());
        }
    }
    
    /**
     * Shows the style stored at the combo's index. A style identical to the one at index 0 counts
     * as default, and any other type selects no tab, so it is not overwritten until a tab is picked.
     */
    private void updateSelectedStyle() {
        ChartStyle defaultStyle = chartDescriptor.getChartStyle(0);
        int index = indexComboBox.getSelectedInt();
        ChartStyle selectedStyle = chartDescriptor.getChartStyle(index);
        
        // The listener is detached while the tab is set from code; otherwise tabChangeListener
        // would replace the stored style with a fresh empty one of the tab's type and write it
        // back. On the first call, from populate, the remove does nothing because the listener was
        // never added.
        styleDefineTabbedPane.removeChangeListener(tabChangeListener);
        if (defaultStyle == selectedStyle) {
            styleDefineTabbedPane.setSelectedIndex(0);
        } else if (selectedStyle instanceof BarChartStyle) {
            styleDefineTabbedPane.setSelectedIndex(1);
            ((BarStylePane)styleDefineTabbedPane.getSelectedComponent()).populate((BarChartStyle)selectedStyle);
        } else if (selectedStyle instanceof LineChartStyle) {
            styleDefineTabbedPane.setSelectedIndex(2);
            ((LineStylePane)styleDefineTabbedPane.getSelectedComponent()).populate((LineChartStyle)selectedStyle);
        } else if  (selectedStyle instanceof AreaChartStyle) {
            styleDefineTabbedPane.setSelectedIndex(3);
            ((AreaStylePane)styleDefineTabbedPane.getSelectedComponent()).populate((AreaChartStyle)selectedStyle); 
        } else {
            styleDefineTabbedPane.setSelectedIndex(-1);
        }
        styleDefineTabbedPane.addChangeListener(tabChangeListener);
    }
    
    /**
     * cd must be non-null, since updateSelectedStyle reads from it at once and both listeners read
     * it later. The index listener is attached only here, so index changes made before populate
     * write nothing.
     */
    public void populate(ChartDescriptor cd) {
        this.chartDescriptor = cd;
        indexComboBox.setRenderer(intStyleCellRenderer);
        indexComboBox.revalidate();
        indexComboBox.repaint();
        indexComboBox.addItemListener(indexItemListener);
        updateSelectedStyle();

        // updateSelectedStyle registers the tab listener once.
    }
    
    /**
     * 点击确定后更新Descriptor.
     */
    public ChartDescriptor update() {
        // 先把最后一个选择的样式添加到descriptor
        applySelectedStyle(lastSelectedInt);
        return this.chartDescriptor;
    }
    
    /**
     * Labels each index as its value plus one; for example, index 4 shows "5  ". The icon is blank
     * when the index holds the very same object as index 0, and otherwise depicts that style.
     * Before populate, no icon is set.
     */
    DefaultListCellRenderer intStyleCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Integer) {
                setText((((Integer)value).intValue()+1) + "  ");
                if (chartDescriptor != null) {
                    ChartStyle defaultStyle = chartDescriptor.getChartStyle(0);
                    ChartStyle chartStyle = chartDescriptor.getChartStyle(((Integer)value).intValue());
                    if (defaultStyle == chartStyle) {
                        setIcon(GUIConstants.getBlankIcon());
                    } else {
                        setIcon(ChartGUIUtils.getStyleImageIcon(chartStyle));
                    }
                }
            }
            return this;
        }
    };
    /**
     * The outgoing index is saved before the new one is read. Item events fire for both deselect
     * and select; only the select event is handled.
     */
    ItemListener indexItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            // At this point the tabs still show the outgoing index, so this saves its edits before
            // lastSelectedInt moves on.
            applySelectedStyle(lastSelectedInt);
            lastSelectedInt = indexComboBox.getSelectedInt();
            updateSelectedStyle();
        }
    };
    
    /**
     * A tab switch gives the index a new style of the tab's type, not the style the pane last
     * showed for another index, and applies it at once; the repaint refreshes the combo icons.
     */
    private ChangeListener tabChangeListener = new ChangeListener(){
        public void stateChanged(ChangeEvent e) {
            int tabIndex = styleDefineTabbedPane.getSelectedIndex();
            if (tabIndex == 1) {
                ((BarStylePane)styleDefineTabbedPane.getSelectedComponent()).populate(new BarChartStyle());
            } else if (tabIndex == 2) {
                ((LineStylePane)styleDefineTabbedPane.getSelectedComponent()).populate(new LineChartStyle());
            } else if (tabIndex == 3) {
                ((AreaStylePane)styleDefineTabbedPane.getSelectedComponent()).populate(new AreaChartStyle());
            }
            // Tab 0 reaches here with no populate step and stores null, so the index falls back to
            // the default style.
            applySelectedStyle(indexComboBox.getSelectedInt());
            indexComboBox.repaint();
        }
    };
    
}
