/*
 * Edits the right-hand value of a condition, which can be a plain value, a parameter name, a cell
 * reference or a data-source column. A type combo box selects one of four cards in a card layout
 * by index 0 to 3, and populate, update, selectColumnRow and applyEditorCardLayout all rely on
 * that same index order. The nested column pane reads the report open in the designer when it is
 * constructed, fills its source list from the report's table data and from data columns placed in
 * cells, and rebuilds its column list through a listener whenever the source combo fires an
 * action.
 */
package com.fr.design.core;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.TableData;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.gui.filtercombo.FilterComboBox;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.core.AnDSColumn;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 条件属性,该属性做为条件的右侧值，值类型可做为4中类型选择:值，参数，单元格，数据列
 *
 */
public class ConditionValuePane extends JPanel {
    // 类型
    private JComboBox typeComboBox;
    //单元面板
    private JPanel editPlacePane;
    //卡片编辑器
    private CardLayout editCardLayout;
    //输入面板
    private EditorPane editorPane = new EditorPane();
    // 参数输入面板
    private JTextField paramerTextField = new JTextField();
    //单元格面板
    private ColumnRowPane columnRowPane = new ColumnRowPane();
    //数据列面板
    private AnDSColumnPane anDSColumnPane = new AnDSColumnPane();

    /**
     * Picks a data source and one of its columns and converts them to and from an AnDSColumn; its
     * report is fixed at construction.
     */
    static class AnDSColumnPane extends JPanel {
        private FilterComboBox dsComboBox;
        private FilterComboBox columnComboBox;
        /**
         * Source of table data and cells for the choices; for a workbook it is the report that was
         * selected when the pane was built.
         */
        private Report report;

        private void initComponents() {
            // Reads the designer's current report frame at construction, and the outer pane
            // creates this pane in a field initializer, so every ConditionValuePane built needs an
            // open report frame.
            DesignerFrame df = DesignerContext.getDesignerFrame();
            JReportInternalFrame rf = DesignerHelper.getReportFrame(df);
            ReportPane rp = rf.getReportPane();
            report = rp.getReport();
            // A workbook is narrowed to its selected report so table data lookups and the cell
            // scan work on one report.
            if(report instanceof WorkBook) {
                report = ((WorkBook)report).getSelectedReport();
            }
            // Source selector on the left half, column selector on the right.
            this.setLayout(new GridLayout(1, 2, 4, 4));

            JPanel dsPane = new JPanel();
            this.add(dsPane);
            dsPane.setLayout(new BorderLayout());
            dsPane.add(new JLabel(Inter.getLocText("Datasource") + ":"), BorderLayout.WEST);
            dsComboBox = new FilterComboBox();
            // Added before initialDSCombobox fills the list; each action this combo fires rebuilds
            // the column list.
            dsComboBox.addActionListener(new AnDSColumnPaneListener(this));
            initialDSCombobox();
            dsPane.add(dsComboBox, BorderLayout.CENTER);

            JPanel columnPane = new JPanel();
            this.add(columnPane);
            columnPane.setLayout(new BorderLayout());
            columnPane.add(new JLabel(Inter.getLocText("Column") + ":"), BorderLayout.WEST);
            columnComboBox = new FilterComboBox();
            columnPane.add(columnComboBox, BorderLayout.CENTER);
        }

        public void populate(AnDSColumn anDSColumn) {
            // The source is set first so any column refresh its listener triggers happens before
            // the column is selected.
            dsComboBox.setSelectedItem(anDSColumn.getDsName());
            // A null column clears the column selection; otherwise the column's string form is
            // selected.
            columnComboBox.setSelectedItem(anDSColumn.getColumn() == null ? null : anDSColumn.getColumn().toString());
        }

        public AnDSColumn update() {
            // Returns a new object on each call; with no column selected only the source name is
            // set.
            AnDSColumn anDSColumn = new AnDSColumn();
            anDSColumn.setDsName((String)dsComboBox.getSelectedItem());
            String column = (String)columnComboBox.getSelectedItem();
            if (column == null) {
                return anDSColumn;
            }
            // "#n" 形式表示按列序号(从1开始)指定列
            if (column.matches("#\\d+")) {
                // For example "#3" becomes zero-based index 2 and "#0" gives -1; a digit run
                // beyond int range makes parseInt throw NumberFormatException.
                anDSColumn.setColumn(Column.createColumn(Integer.parseInt(column.substring(1)) - 1));
            } else {
                // Any other text, including "#" followed by non-digits, is taken as a column name.
                anDSColumn.setColumn(Column.createColumn(column));
            }
            return anDSColumn;
        }

        /**
         * Lists the report's table data names first, then appends the source name of each DSColumn
         * cell not yet listed, so the list keeps first-seen order without duplicates.
         */
        private void initialDSCombobox() {
            ArrayList dsNameList = new ArrayList();
            Iterator iterator = report.getTableDataNameIterator();
            while (iterator.hasNext()) {
                dsNameList.add(iterator.next());
            }
            for (int i = 0; i < report.getCellElementCount(); i++) {
                CellElement cellElement = report.getCellElement(i);
                Object object = cellElement.getValue();
                if (object instanceof DSColumn) {
                    DSColumn dsColumn = (DSColumn) object;
                    if (!dsNameList.contains(dsColumn.getDSName())) {
                        dsNameList.add(dsColumn.getDSName());
                    }
                }
            }
            dsComboBox.setItemList(dsNameList);
        }

        /**
         * Looks the selected name up in the report's own table data first and only on null tries
         * the designer's shared name map; when neither yields TableData the column list is left as
         * it was.
         */
        final void calculateColumns() {
            Object obj = dsComboBox.getSelectedItem();
            if (obj == null) {
                return;
            }
            TableData tableData = report.getTableData((String) obj);
            if (tableData != null) {
                // Column names in index order 0 to count-1, so list position plus one matches the
                // "#n" form parsed by update.
                ArrayList columnList = new ArrayList();
                for (int i = 0; i < tableData.getColumnCount(); i++) {
                    columnList.add(tableData.getColumnName(i));
                }
                columnComboBox.setItemList(columnList);
                return;
            }
            Map tableDataMap = DesignerContext.getTableDataNameMap();
            obj = tableDataMap.get(obj);
            // Map entries that are not TableData are ignored.
            if (obj != null && obj instanceof TableData) {
                tableData = (TableData) obj;
                ArrayList columnList = new ArrayList();
                for (int i = 0; i < tableData.getColumnCount(); i++) {
                    columnList.add(tableData.getColumnName(i));
                }
                columnComboBox.setItemList(columnList);
            }
        }

        private AnDSColumnPane() {
            // Only the enclosing pane can create this, and construction immediately reads the
            // designer's report.
            initComponents();
        }
    }

    /*
      * 构造函数
      */
    public ConditionValuePane() {
        super();
        this.initComponents();
    }

    /**
     * 初始化
     *
     */
    protected void initComponents() {
        this.setLayout(new BorderLayout(0, 0));

        JPanel centerPane = new JPanel();
        this.add(centerPane, BorderLayout.CENTER);
        centerPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        // Two equal rows: the type selector above the editor cards.
        centerPane.setLayout(new GridLayout(2, 1));

        JPanel typePane = new JPanel();
        centerPane.add(typePane);
        typePane.setLayout(LayoutFactory.createBorderLayout());
        typePane.add(new JLabel(Inter.getLocText("Value") + ":"), BorderLayout.WEST);

        JPanel typeSelectPane = new JPanel();
        typePane.add(typeSelectPane, BorderLayout.EAST);
        typeSelectPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        typeSelectPane.add(new JLabel(Inter.getLocText("Type") + ":"));

        // Item order is the index contract used across the class: 0 value, 1 parameter, 2 cell, 3
        // data column.
        typeComboBox = new JComboBox();
        typeComboBox.addItem(Inter.getLocText("Value"));
        typeComboBox.addItem(Inter.getLocText("Parameter"));
        typeComboBox.addItem(Inter.getLocText("Cell"));
        typeComboBox.addItem(Inter.getLocText("ExpandD-Data_Column"));
        // Keeps the shown card in step with the chosen type; populate and selectColumnRow also
        // call applyEditorCardLayout directly.
        typeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ConditionValuePane.this.applyEditorCardLayout();
            }
        });
        typeSelectPane.add(typeComboBox);

        editPlacePane = new JPanel();
        centerPane.add(editPlacePane);

        editCardLayout = new CardLayout();
        editPlacePane.setLayout(this.editCardLayout);

        //输入面板
        editPlacePane.add(this.editorPane, BorderLayout.CENTER);
        // Card names here must match the strings used in applyEditorCardLayout.
        editPlacePane.add(this.editorPane, "EDITOR");
        //将paramerTextField画到一个容器中
        JPanel paramPane = new JPanel();
        editPlacePane.add(paramPane, "PARAMETER");
        paramPane.setLayout(LayoutFactory.createBorderLayout());
        //参数前缀$的文字Label,加粗
        JLabel dollarLabel = new JLabel("$");
        Font originalFont = dollarLabel.getFont();
        Font labelFont = new Font(originalFont.getName(), Font.BOLD, originalFont.getSize() + 1);
        dollarLabel.setFont(labelFont);
        paramPane.add(dollarLabel, BorderLayout.WEST);
        //paramerTextField
        paramPane.add(this.paramerTextField, BorderLayout.CENTER);
        //单元格面板
        editPlacePane.add(this.columnRowPane, "COLUMN_ROW");
        this.columnRowPane.setBorder(BorderFactory.createLineBorder(Color.gray));
        // The 1-pixel gray border adds a pixel above and below; the preferred height is then
        // reduced by 2 pixels while the width is kept.
        this.columnRowPane.setPreferredSize(new Dimension(columnRowPane.getPreferredSize().width,
                columnRowPane.getPreferredSize().height - 2));
        //数据列面板
        editPlacePane.add(this.anDSColumnPane, "ANDSCOLUMN");
        this.anDSColumnPane.setBorder(BorderFactory.createLineBorder(Color.gray));
        this.anDSColumnPane.setPreferredSize(new Dimension(anDSColumnPane.getPreferredSize().width,
                anDSColumnPane.getPreferredSize().height - 2));
    }

    /**
     * 选中单元格
     *
     */
    public void selectColumnRow() {
        // Index 2 is the cell type.
        this.typeComboBox.setSelectedIndex(2);
        // Called directly so the cell card shows even when no action event reaches the listener.
        this.applyEditorCardLayout();
    }

    /**
     * Maps the type index to the card name added in initComponents; an index outside 0 to 3, such
     * as -1 with no selection, leaves the current card visible.
     */
    private void applyEditorCardLayout() {
        switch (this.typeComboBox.getSelectedIndex()) {
            case 0:
                this.editCardLayout.show(editPlacePane, "EDITOR");
                break;
            case 1:
                this.editCardLayout.show(editPlacePane, "PARAMETER");
                break;
            case 2:
                this.editCardLayout.show(editPlacePane, "COLUMN_ROW");
                break;
            case 3:
                this.editCardLayout.show(editPlacePane, "ANDSCOLUMN");
                break;
            default:
                break;
        }
    }

    //填充条件值
    public void populate(Object obj) {
        // Type checks run in order ColumnRow, Parameter, String, AnDSColumn; anything else,
        // including null, goes to the value editor as it is.
        if (obj instanceof ColumnRow) {
            this.typeComboBox.setSelectedIndex(2);
            this.columnRowPane.populate((ColumnRow) obj);
        } else if (obj instanceof Parameter) {
            this.typeComboBox.setSelectedIndex(1);
            this.paramerTextField.setText(((Parameter) obj).getName());
        } else if (obj instanceof String) {
            String str = (String) obj;
            // A String starting with "$" is treated as a parameter: "$year" selects type 1 with
            // "year" in the field; other strings become plain values.
            if (str.startsWith("$")) {
                this.typeComboBox.setSelectedIndex(1);
                this.paramerTextField.setText(str.substring(1));
            } else {
                this.typeComboBox.setSelectedIndex(0);
                this.editorPane.setValue(str);
            }
        } else if (obj instanceof AnDSColumn) {
            this.typeComboBox.setSelectedIndex(3);
            this.anDSColumnPane.populate((AnDSColumn) obj);
        } else {
            this.typeComboBox.setSelectedIndex(0);
            this.editorPane.setValue(obj);
        }

        // Shows the card for the index just chosen.
        this.applyEditorCardLayout();
    }

    //更新条件值
    public Object update() {
        // Builds the value from the selected type, so a populated "$year" string comes back as a
        // DefaultParameter named "year" rather than as a string.
        Object obj = null;
        switch (this.typeComboBox.getSelectedIndex()) {
            case 0:
                obj = this.editorPane.getValue();
                break;
            case 1:
                obj = new DefaultParameter(this.paramerTextField.getText());
                break;
            case 2:
                obj = this.columnRowPane.update();
                break;
            case 3:
                obj = this.anDSColumnPane.update();
                break;
            // Reached only when no type is selected; the value editor's content is returned.
            default:
                obj = this.editorPane.getValue();
                break;
        }
        return obj;
    }

    public void setClassType(Class classType) {
        // Only the value editor receives the expected class; the other cards do not use it.
        this.editorPane.setClassType(classType);
    }
}
