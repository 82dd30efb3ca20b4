/*
 * A pane for editing a SimpleDBMap against one Database: the user picks a table from that database
 * and a key column index and value column index from 1 to 35, and can preview the table's rows.
 * populate stores the database, lists its tables and loads the map's values; update reads the
 * controls back into a new map. The preview button rebuilds the map through update and queries the
 * database stored by populate, so populate must come before previewing.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.core.DataUtils;
import com.fr.data.core.SimpleDBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.core.DesignerContext;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui2.chart.IntComboBox;

import javax.swing.DefaultComboBoxModel;

/**
 * 数据库类型Map的定义面板。
 * 
 */

public class SimpleDBMapPane extends UpdatePane {

    /**
     * Set by populate even when listing tables fails. Until then a preview hits a
     * NullPointerException, which previewSQL catches and logs.
     */
    private Database database;

    private javax.swing.JComboBox tableNameComboBox; /* 数据库中的表集合,比对key与value值 */

    private IntComboBox keyColumnIndexComboBox; /* 上面表键对应的 列索引*/

    private IntComboBox valueColumnIndexComboBox; /* 上面表值对应的 列索引*/

    private com.fr.cell.core.JNumberField maxPreviewNumberField; /* 查看  最多几条数据*/

    private PreviewTablePane previewTablePane; /* 预览面板表格*/

    public SimpleDBMapPane() {

        setLayout(LayoutFactory.createBorderLayout());
        /* 定义面板 */
        javax.swing.JPanel northPane = new javax.swing.JPanel();
        add(northPane, java.awt.BorderLayout.NORTH);
        /* 定义面板  BOX 布局 */
        northPane.setLayout(new javax.swing.BoxLayout(northPane, javax.swing.BoxLayout.Y_AXIS));
        /* 边框定义面板 与 其边框 */
        northPane.setBorder(javax.swing.BorderFactory.createTitledBorder(Inter.getLocText("Definition") + ":"));

        tableNameComboBox = new javax.swing.JComboBox();
        
        /* 表名称 标签 */
        javax.swing.JLabel tableNameLabel = new javax.swing.JLabel(Inter.getLocText("Datasource-Table_Name")
                + ":");
        
        javax.swing.JPanel tableNamePane = com.fr.design.gui2.core.DesignUtils.createFlowLayoutPane(tableNameLabel, tableNameComboBox,
                1);
        northPane.add(tableNamePane);

        /* 关键字列 索引 */
        javax.swing.JPanel keyColumnIndexPane = new javax.swing.JPanel(new java.awt.GridLayout(1, 2));
        northPane.add(keyColumnIndexPane);

        javax.swing.JLabel keyColumnIndexLabel = new javax.swing.JLabel();
        keyColumnIndexComboBox = new com.fr.design.gui2.chart.IntComboBox();
        // Adds the values 1 to 35: the loop stops before 36, giving 35 choices. The value combo
        // below is filled the same way.
        for (int i = 1; i < 36; i++) {
            keyColumnIndexComboBox.addItem(new Integer(i));
        }
        keyColumnIndexLabel.setText(Inter.getLocText("Datasource-Column_Index") + "(" + Inter.getLocText("Datasource-Key") + ")"
                + ":");

        keyColumnIndexPane
                .add(com.fr.design.gui2.core.DesignUtils
                        .createFlowLayoutPane(keyColumnIndexLabel, keyColumnIndexComboBox, 1));

        /* 值 库位置 索引*/
        javax.swing.JLabel valueColumnIndexLabel = new javax.swing.JLabel();
        valueColumnIndexComboBox = new com.fr.design.gui2.chart.IntComboBox();
        for (int i = 1; i < 36; i++) {
            valueColumnIndexComboBox.addItem(new Integer(i));
        }
        valueColumnIndexLabel.setText(Inter.getLocText("Datasource-Column_Index") + "(" + Inter.getLocText("Value") + ")"
                + ":");
        keyColumnIndexPane.add(com.fr.design.gui2.core.DesignUtils.createFlowLayoutPane(valueColumnIndexLabel,
                valueColumnIndexComboBox, 1));

        /* 预览 表面板*/
        javax.swing.JPanel centerPane = new javax.swing.JPanel();
        add(centerPane, java.awt.BorderLayout.CENTER);
        centerPane.setLayout(new java.awt.BorderLayout(0, 2));
        centerPane.setBorder(javax.swing.BorderFactory.createTitledBorder(Inter.getLocText("Preview")));

        previewTablePane = new PreviewTablePane();
        centerPane.add(previewTablePane, java.awt.BorderLayout.CENTER);

        /* 表最上面的面板 */
        javax.swing.JPanel previewButtonPane = new javax.swing.JPanel();
        centerPane.add(previewButtonPane, java.awt.BorderLayout.NORTH);
        previewButtonPane.setLayout(LayoutFactory.createBorderLayout());
        previewButtonPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 1));
        /* 中间面板  包括输入一栏*/
        javax.swing.JPanel maxPreviewNumberPane = new javax.swing.JPanel();
        previewButtonPane.add(maxPreviewNumberPane, java.awt.BorderLayout.CENTER);
        maxPreviewNumberPane.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));
        maxPreviewNumberPane.add(new javax.swing.JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows")
                + ":"));

        maxPreviewNumberField = new com.fr.cell.core.JNumberField();
        maxPreviewNumberField.setColumns(4);
        maxPreviewNumberField.setInteger(true);

        DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
        // Starts from the designer environment's stored preview limit, so every pane opens with
        // the last limit saved there.
        maxPreviewNumberField.setValue(envManager.getMaxNumberOrPreviewRow());
        
        /* 响应函数  每设置一次  就会更新一次*/
        maxPreviewNumberField.addActionListener(new java.awt.event.ActionListener() {
            // Runs on the field's action event and writes the typed number back to the
            // environment, so the new limit applies to panes created later. The cast to int drops
            // any fraction.
            public void actionPerformed(java.awt.event.ActionEvent e) {        
                DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
                envManager.setMaxNumberOrPreviewRow((int) ((com.fr.cell.core.JNumberField) e.getSource()).getValue());
            }
        });
        maxPreviewNumberPane.add(maxPreviewNumberField);
        
        /* 预览 数据库 最东面板 的 Button  */
        javax.swing.JButton previewButton = new javax.swing.JButton( Inter.getLocText("Preview"));
        previewButton.setMnemonic('P');
        previewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previewSQL();
            }
        });
        /*  加入东面板*/
        previewButtonPane.add(previewButton, java.awt.BorderLayout.EAST);

    }

    /* 更新面板[填充内容]  画上去*/
    public void populate(Database database, SimpleDBMap simpledbmap) {
        // Stored before the try block, so the preview can still use this database if listing its
        // tables throws.
        this.database = database;
        try {
            /* 获得具体的表集合 */
            DesignerContext designerContext = DesignerContext.getDesignerContext();
            SQLTable[] tables = designerContext.getSQLTableArray(database);
            /* 生成Combox */
            DefaultComboBoxModel defaultComboBoxModel = (DefaultComboBoxModel) tableNameComboBox.getModel();
            // Clearing first keeps repeated populate calls from stacking duplicate tables. Because
            // addElement on an empty model with no selection selects the first item, the first
            // table is chosen unless a name matches later.
            defaultComboBoxModel.removeAllElements();
            for (int i = 0, len = tables.length; i < len; i++) {
                defaultComboBoxModel.addElement(tables[i]);
                // Selects the table whose name equals the map's table name. With tables A, B and C
                // and a map naming B, index 1 is selected; if several tables match, the last one
                // wins.
                if (ComparatorUtils.equals(simpledbmap.getTableName(), tables[i].getName())) {
                    tableNameComboBox.setSelectedIndex(i);
                }
            }
        } catch (Exception exception) {
            FRCoreContext.log(exception);
            // Returning here leaves the column combos and the preview as they were, so a failed
            // table listing does not load the map's indexes.
            return;
        }
        keyColumnIndexComboBox.setSelectedInt(simpledbmap.getKeyColumnIndex());
        valueColumnIndexComboBox.setSelectedInt(simpledbmap.getValueColumnIndex());
        /* 更新面板 清空 预览面板*/
        previewTablePane.clearTable();
    }

    /**
     * 更新面板定义面板。
     * 
     */

    public Object update() {
        SimpleDBMap simpleDBMap = new SimpleDBMap();
        Object value = tableNameComboBox.getSelectedItem();
        // With no selection, or an item that is not an SQLTable, the new map keeps its default
        // table name.
        if(value!=null&&value instanceof SQLTable){
                String tableName = ((SQLTable) value).getName(); 
                simpleDBMap.setTableName(tableName);
        }     
        // The indexes are whatever the combos hold, so they fall within the 1 to 35 choices.
        simpleDBMap.setKeyColumnIndex(keyColumnIndexComboBox.getSelectedInt());
        simpleDBMap.setValueColumnIndex(valueColumnIndexComboBox.getSelectedInt());

        return simpleDBMap;
    }

    private void previewSQL() {
        try {
        	// Reuses update so the preview reflects the controls as they stand now, not the map
        	// last passed to populate.
        	SimpleDBMap simpleDBMap = (SimpleDBMap)update();
        	// Testing the connection first means a failed connection goes to the catch before a
        	// query is built, leaving the current preview unchanged.
        	database.testConnection();
            // The query selects from the chosen table. The model built next reports the preview
            // field's value as its row count when the table data has a row at that index, and
            // otherwise the table data's own count.
            DBTableData tabledata = new DBTableData(database, 0, DataUtils
                    .createSelectSQLFromTableName(simpleDBMap.getTableName()));
            /* 预览 */
            previewTablePane.setModel(new PreviewTableModel(tabledata, (int) maxPreviewNumberField.getValue()));
            tabledata.release();
        } catch (Exception exception) {
            FRCoreContext.log(exception);
        }
    }
}
