/*
 * Shows and edits the extra per-series styles of a ChartDescriptor through a panel with a series
 * index combo, a label naming the stored style type, and an Edit button. It keeps its own map from
 * index to style. populate fills that map with clones of the descriptor's styles, skipping index
 * 0, and the Edit button runs OtherStyleDialog and stores the returned style under the selected
 * index. udpate clears the descriptor's style map, puts index 0 back and, if the panel is enabled,
 * writes every stored entry. The nested dialog and tabbed pane switch between no style and bar,
 * line or area styles by exact class.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class OtherStylesPane extends BasePane {
    /**
     * Maps an Integer index to a ChartStyle. A Hashtable rejects null values, so an index with no
     * style is an absent key, never a null entry, and updateStyleViewLabel reads absence as no
     * style.
     */
    private Hashtable styleHash = new Hashtable();
    private IntComboBox indexComboBox;
    private JLabel styleViewLabel;

    /**
     * These instances are shared by every style dialog as combo items. update never returns one
     * of them, so no index stores a shared instance.
     */
    static ChartStyle[] OtherStyleArray = new ChartStyle[] {
        new BarChartStyle(),
        new LineChartStyle(),
        new AreaChartStyle()
    };
    
    /**
     * Exact classes used for the type checks. The comparisons use equals on getClass, so a
     * subclass of these styles matches none of them.
     */
    static Class barChartStyleClass       = loadClass("com.fr.chart.style.BarChartStyle");
    static Class lineChartStyleClass      = loadClass("com.fr.chart.style.LineChartStyle");
    static Class areaChartStyleClass      = loadClass("com.fr.chart.style.AreaChartStyle");

    /**
     * 创建“其他”样式选择面板
     */
    public OtherStylesPane() {
        initComponents();
    }
    
    /**
     * 组件初始化
     */
    protected void initComponents() {
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                   Inter.getLocText("ChartF-Other_Styles")+":"));
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
        add(new JLabel(Inter.getLocText("ChartF-Series_Index")+":"));
        indexComboBox = new IntComboBox();
        // Values 1 to 35; index 0, the default style, is never offered here.
        for(int i=1; i<36; i++) {
            indexComboBox.addItem(new Integer(i));
        }
        add(indexComboBox);
        indexComboBox.addItemListener(indexItemListener);
        add(new JLabel(" "));
        
        styleViewLabel = new JLabel();
        add(styleViewLabel);
        add(new JLabel(" "));
        
        JButton button = new JButton(Inter.getLocText("Edit"));
        button.setMnemonic('E');
        add(button);
        button.addActionListener( editActionListener );
    }
    
    /**
     * 用descriptor刷新界面.
     * @param cd    用于刷新界面的chart
     */
    public void populate(ChartDescriptor cd) {
        Map chartStyleMap = ChartUtil.getChartStyleMap(cd);
        Iterator iterator = chartStyleMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer oneInteger = (Integer)iterator.next();
            // Index 0 is the default style, which udpate restores from the descriptor itself, so
            // it is never copied into this panel.
            if (oneInteger.intValue() == 0) {
                continue;
            }
            try {
                // A clone is stored so that edits stay in this panel until udpate. Entries from
                // earlier populate calls are not removed, and keys from cd overwrite them.
                styleHash.put(oneInteger, ((ChartStyle)chartStyleMap.get(oneInteger)).clone());
            } catch (CloneNotSupportedException e) {
                // CloneNotSupportedException is rethrown unchecked with the same message and
                // cause.
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        updateStyleViewLabel();
    }
    
    /**
     * 点击确定后更新descriptor.
     * <p>
     * 保留0索引的样式, 其余索引的样式用当前面板中的样式替换.
     * @param cd chart descriptor.
     */
    public void udpate(ChartDescriptor cd) {
        Map newChartStyleHash = ChartUtil.getChartStyleMap(cd);
        // The default style is read before the clear below so that it can be put back.
        ChartStyle defaultChartStyle = (ChartStyle)newChartStyleHash.get(new Integer(0));
        
        // 删除这些索引的style
        newChartStyleHash.clear();
        // 把0索引的style赋回去
        if (defaultChartStyle != null) {
            cd.setChartStyle(0, defaultChartStyle);
        }
        // When the panel is disabled, its stored styles are not written, and only the index 0
        // style is set again.
        if (this.isEnabled()) {
            Enumeration keys = styleHash.keys();
            while (keys.hasMoreElements()) {
                Integer oneKey = (Integer)keys.nextElement();
                cd.setChartStyle(oneKey.intValue(), (ChartStyle)styleHash.get(oneKey));
            }
        }
    }
    
    ActionListener editActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The window ancestor is cast to JDialog, so this panel must sit inside a JDialog;
            // that picks the Dialog constructor of OtherStyleDialog.
            OtherStyleDialog dlg = new OtherStyleDialog(OtherStylesPane.this, 
                (JDialog)SwingUtilities.getWindowAncestor(OtherStylesPane.this));
            // With no entry at the index, the dialog receives null and opens on the no-style tab.
            dlg.populate((ChartStyle)styleHash.get(new Integer(indexComboBox.getSelectedInt())));
            dlg.setVisible(true);

            // Any result other than OK leaves the stored style untouched.
            if (dlg.getReturnValue() != JOptionPane.OK_OPTION) {
                return;
            }
            ChartStyle newChartStyle = dlg.update();
            // null means no style was chosen. The Hashtable cannot hold null, so this skips the
            // put, and any old entry for the index stays.
            if (newChartStyle != null) {
                int newIndex = indexComboBox.getSelectedInt();
                styleHash.put(new Integer(newIndex), newChartStyle);
                updateStyleViewLabel();
            }
        }
    };
    
    /**
     * Runs for both the deselect and the select event of each change, so the label refreshes twice
     * with the same result.
     */
    ItemListener indexItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            updateStyleViewLabel();
        }
    };

    /**
     * An absent entry gives the no-style text and no icon, and a bar, line or area style gives its
     * name and icon. A style of any other class leaves the label as it was.
     */
    private void updateStyleViewLabel() {
        int index = indexComboBox.getSelectedInt();
        ChartStyle chartStyle = (ChartStyle)styleHash.get(new Integer(index));
        if (chartStyle == null) {
            styleViewLabel.setIcon(null);
            styleViewLabel.setText(Inter.getLocText("ChartF-No_Style"));
        } else {
            Class cls = chartStyle.getClass();
            if (cls.equals(barChartStyleClass)) {
                styleViewLabel.setText(Inter.getLocText("ChartF-Bar"));
                styleViewLabel.setIcon(BaseUtils.readIcon("/com/fr/design/gui2/images/chart/barStyle.png"));
            } else if (cls.equals(lineChartStyleClass)) {
                styleViewLabel.setText(Inter.getLocText("ChartF-Line"));
                styleViewLabel.setIcon(BaseUtils.readIcon("/com/fr/design/gui2/images/chart/lineStyle.png"));
            } else if (cls.equals(areaChartStyleClass)) {
                styleViewLabel.setText(Inter.getLocText("ChartF-Area"));
                styleViewLabel.setIcon(BaseUtils.readIcon("/com/fr/design/gui2/images/chart/areaStyle.png"));
            }
        }
        this.revalidate();
    }

    /**
     * Resolves a class with Class.forName and turns ClassNotFoundException into
     * NoClassDefFoundError. Because it runs from static field initializers, a missing name makes
     * OtherStylesPane itself fail to initialize.
     */
    static Class loadClass(java.lang.String className){
        Class cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }

    /**
     * 次样式定义对话框用的多页签面板.
     */
    static class SimpleStyleDefineTabbedPane extends StyleDefineTabbedPane{
        private final OtherStylesPane stylesPane;
        SimpleStyleDefineTabbedPane(OtherStylesPane stylesPane){
            this.stylesPane = stylesPane;
        }

        /**
         * Rebuilds the pane as a single tab for the style's exact class. null gives a no-style
         * tab, and the three known classes give their editor panes from StyleDefineTabbedPane. Any
         * other class leaves the pane empty.
         */
        public void ajustTabbedPane(ChartStyle chartStyle) {
            this.removeAll();
            if (chartStyle == null) {
                this.addTab(Inter.getLocText("ChartF-No_Style"),new JLabel(Inter.getLocText("ChartF-No_Style")));
            } else if (chartStyle.getClass().equals(OtherStylesPane.barChartStyleClass)) {
                this.addTab(Inter.getLocText("ChartF-Bar"), getBarPane());
            } else if (chartStyle.getClass().equals(OtherStylesPane.lineChartStyleClass)) {
                this.addTab(Inter.getLocText("ChartF-Line"), getLineStylePane());
            } else if (chartStyle.getClass().equals(OtherStylesPane.areaChartStyleClass)) {
                this.addTab(Inter.getLocText("ChartF-Area"), getAreaStylePane());
            }
            this.revalidate();            
        }
    }

    /**
     * 样式定义对话框
     */
    static class OtherStyleDialog extends BaseDialog {
        /**
         * Offers null, meaning no style, followed by the three shared OtherStyleArray instances.
         * Its selection decides which tab is shown and which type update returns.
         */
        StyleComboBox otehrStyleComboBox;
        StyleDefineTabbedPane styleDefineTabbedPane;
        ItemListener otherStyleItemListener;
        /**
         * The style given to populate. update passes this same instance to the tabbed pane while
         * its class is still the one selected.
         */
        ChartStyle populatedStyle;
        private final OtherStylesPane stylesPane;
        public OtherStyleDialog(OtherStylesPane stylesPane, Frame owner)  {
            super(owner);
            this.stylesPane = stylesPane;
            // Each item event rebuilds the tab for the currently selected type. The event itself
            // is not inspected, so deselect events rebuild too.
            otherStyleItemListener = new ItemListener(){
                public void itemStateChanged(ItemEvent e) {
                    styleDefineTabbedPane.ajustTabbedPane(otehrStyleComboBox.getSelectedStyle());
                }
            };
            initComponents();
        }

        public OtherStyleDialog(OtherStylesPane stylesPane, Dialog d)  {
            super(d);
            this.stylesPane = stylesPane;
            otherStyleItemListener = new ItemListener(){
                public void itemStateChanged(ItemEvent e) {
                    styleDefineTabbedPane.ajustTabbedPane(otehrStyleComboBox.getSelectedStyle());
                }
            };
            initComponents();
        }

        protected void initComponents() {
            super.initComponents();
            JPanel contentPane = (JPanel)this.getContentPane();
            JPanel chartTypeStylePane = new JPanel();
            contentPane.add(chartTypeStylePane, BorderLayout.NORTH);
            chartTypeStylePane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
            chartTypeStylePane.add(new JLabel(Inter.getLocText("Style")+":"));
            otehrStyleComboBox = new StyleComboBox();
            chartTypeStylePane.add(otehrStyleComboBox);

            // The leading null item lets the user choose no style, for which update returns null.
            otehrStyleComboBox.addItem(null);
            for (int i = 0; i<OtherStyleArray.length; i++) {
                otehrStyleComboBox.addItem(OtherStyleArray[i]);
            }
            otehrStyleComboBox.addItemListener(otherStyleItemListener);

            styleDefineTabbedPane = (StyleDefineTabbedPane)new OtherStylesPane.SimpleStyleDefineTabbedPane(this.stylesPane);
            contentPane.add(styleDefineTabbedPane, BorderLayout.CENTER);
            contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
            setTitle(Inter.getLocText("Style"));
            setModal(true);
            setSize(480, 480);
            GUICoreUtils.setWindowCenter(getOwner(), this);
        }

        protected boolean isShowHelpButton() {
            return false;
        }

        /**
         * 装载样式.
         * @param       style   要装载的样式
         */
        public void populate(ChartStyle style) {
            // The tabs are rebuilt for the style's type before populate, so the editor pane for
            // that type exists when the style is loaded into it.
            this.populatedStyle = style;
            otehrStyleComboBox.setSelectedStyle(style);
            styleDefineTabbedPane.ajustTabbedPane(style);
            styleDefineTabbedPane.populate(style);
            styleDefineTabbedPane.revalidate();
        }

        /**
         * 点击确定后更新
         * @return 新的样式: the populated style while its type stays selected, else a new style
         *         of the selected type, never the shared combo item
         */
        public ChartStyle update() {
            ChartStyle selectedStyle = otehrStyleComboBox.getSelectedStyle();
            if (selectedStyle == null) {
                return null;
            }
            // An exact class match keeps the populated instance, so its existing settings are the
            // base for the tab's edits. Otherwise a new instance is made; for example, a populated
            // BarChartStyle with Line chosen yields a new LineChartStyle.
            if (populatedStyle != null && populatedStyle.getClass().equals(selectedStyle.getClass())) {
                selectedStyle = populatedStyle;
            } else {
                try {
                    // newInstance needs an accessible no-argument constructor, and any failure is
                    // wrapped in a RuntimeException.
                    selectedStyle = (ChartStyle)selectedStyle.getClass().newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
            return styleDefineTabbedPane.update(selectedStyle);
        }
    }
}
