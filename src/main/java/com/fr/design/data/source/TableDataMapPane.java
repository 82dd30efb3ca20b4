/*
 * A Swing panel for editing a TableDataMap, which pairs a named table data with one key column
 * index and one value column index, and for previewing that table data. The constructor builds the
 * controls and fills the name list. populate copies an existing map into the controls and clears
 * the preview. update builds a new TableDataMap from the current selections. preview loads the
 * chosen table data, tests its database connection and asks for parameter values where needed,
 * fills the preview table up to the row limit kept in the designer environment, and then releases
 * the table data.
 */
package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.core.JNumberField;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.TableDataMap;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui2.chart.IntComboBox;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.core.ParameterInputDialog;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TableDataMapPane extends JPanel {

    /**
     * Lists the names from the datasource manager; the selected name is what update stores and
     * what preview loads.
     */
    private JComboBox tableDataNameComboBox;
    /**
     * Both index boxes offer the integers 1 through 35, filled in the constructor; update reads
     * them with getSelectedInt.
     */
    private IntComboBox keyColumnIndexComboBox;
    private IntComboBox valueColumnIndexComboBox;

    private JNumberField maxPreviewNumberField;
    private PreviewTablePane previewTablePane;

    public TableDataMapPane() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel definition_Pane = new JPanel();
        this.add(definition_Pane, BorderLayout.NORTH);
        definition_Pane.setLayout(LayoutFactory.createBorderLayout());

        JPanel dimPane = new JPanel();
        definition_Pane.add(dimPane, BorderLayout.CENTER);
        dimPane.setLayout(new FlowLayout());
        dimPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition") + ":"));

        tableDataNameComboBox = new JComboBox();
        dimPane.add(DesignUtils.createFlowLayoutPane(
                new JLabel(Inter.getLocText("Datasource-TableData_Name") + ":"),
                tableDataNameComboBox, FlowLayout.CENTER));

        JPanel dimPanes = new JPanel();
        dimPane.add(dimPanes);

        keyColumnIndexComboBox = new IntComboBox();
        // The bound is exclusive, so i runs from 1 to 35 and the box holds 35 entries.
        for (int i = 1; i < 36; i++) {
            keyColumnIndexComboBox.addItem(new Integer(i));
        }
        dimPanes.add(DesignUtils.createFlowLayoutPane(
                new JLabel(Inter.getLocText("Datasource-Column_Index") + "(" + Inter.getLocText("Datasource-Key") + ")" + ":"),
                keyColumnIndexComboBox, FlowLayout.CENTER));

        valueColumnIndexComboBox = new IntComboBox();
        for (int i = 1; i < 36; i++) {
            valueColumnIndexComboBox.addItem(new Integer(i));
        }
        dimPanes.add(DesignUtils.createFlowLayoutPane(
                new JLabel(Inter.getLocText("Datasource-Column_Index") + "(" + Inter.getLocText("Value") + ")" + ":"),
                valueColumnIndexComboBox, FlowLayout.CENTER));

        JPanel previewTable_Pane = new JPanel();
        this.add(previewTable_Pane, BorderLayout.CENTER);
        previewTable_Pane.setLayout(new BorderLayout(0, 2));
        previewTable_Pane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));

        previewTablePane = new PreviewTablePane();
        previewTable_Pane.add(previewTablePane, BorderLayout.CENTER);


        JPanel actionPanel = new JPanel();
        previewTable_Pane.add(actionPanel, BorderLayout.NORTH);
        actionPanel.setLayout(LayoutFactory.createBorderLayout());
        actionPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));


        JPanel maxPreviewRowsNumberPane = new JPanel();
        actionPanel.add(maxPreviewRowsNumberPane, BorderLayout.CENTER);
        maxPreviewRowsNumberPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

        maxPreviewRowsNumberPane.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));

        maxPreviewNumberField = new JNumberField();
        maxPreviewNumberField.setColumns(4);
        maxPreviewNumberField.setInteger(true);

        final DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
        // The field starts from the stored environment limit, so the last value entered carries
        // over to new panels.
        maxPreviewNumberField.setValue(envManager.getMaxNumberOrPreviewRow());
        maxPreviewNumberField.addActionListener(new ActionListener() {
            // store the entered row limit in the designer environment
            public void actionPerformed(ActionEvent e) {
                // Writing back to the shared environment changes the limit for every later
                // preview, here and in any other pane that reads the same setting.
                DesignerEnvManager.getEnvManager().setMaxNumberOrPreviewRow((int) ((JNumberField) e.getSource()).getValue());
            }

        });
        maxPreviewRowsNumberPane.add(maxPreviewNumberField);

        JButton preview = new JButton(Inter.getLocText("Preview"));
        preview.setMnemonic('P');
        preview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                preview();
            }
        });
        actionPanel.add(preview, BorderLayout.EAST);
        // This first fill is only for the constructor; populate clears the list and fills it
        // again, so names added to the datasource manager later are picked up then.
        DefaultComboBoxModel tableDataNameComboBoxModel = (DefaultComboBoxModel) tableDataNameComboBox.getModel();
        Iterator tableNameIte = FRContext.getFRContext().getDatasourceManager().getTableDataNameIterator();
        while (tableNameIte.hasNext()) {
            String name = (String) tableNameIte.next();
            tableDataNameComboBoxModel.addElement(name);
        }
    }

    public void populate(TableDataMap ob) {
        // Clearing first keeps names from piling up as duplicates when populate is called more
        // than once.
        tableDataNameComboBox.removeAllItems();
        DefaultComboBoxModel tableDataNameComboBoxModel = (DefaultComboBoxModel) tableDataNameComboBox.getModel();
        int i = 0;
        Iterator tableNameIte = FRContext.getFRContext().getDatasourceManager().getTableDataNameIterator();
        while (tableNameIte.hasNext()) {
            String name = (String) tableNameIte.next();
            tableDataNameComboBoxModel.addElement(name);
            // i tracks the position of each name as it is added. For names A, B and C with a
            // stored name of B, index 1 is selected. If nothing matches, the selection stays on
            // the first entry, which DefaultComboBoxModel selects when it is added to an empty
            // model.
            if (ComparatorUtils.equals(ob.getTableDataName(), name)) {
                tableDataNameComboBox.setSelectedIndex(i);
            }
            i++;
        }
        keyColumnIndexComboBox.setSelectedInt(ob.getKeyColumnIndex());
        valueColumnIndexComboBox.setSelectedInt(ob.getValueColumnIndex());
        // The preview is emptied so rows from a previously edited map are not shown against the
        // new settings.
        previewTablePane.clearTable();

    }

    /**
     * Each call returns a new TableDataMap rather than changing the object passed to populate. The
     * name is null when the list is empty.
     */
    public Map update() {

        TableDataMap ob = new TableDataMap();
        String name = (String) tableDataNameComboBox.getSelectedItem();
        ob.setTableDataName(name);
        ob.setKeyColumnIndex(keyColumnIndexComboBox.getSelectedInt());
        ob.setValueColumnIndex(valueColumnIndexComboBox.getSelectedInt());
        return ob;
    }

    public void preview() {
        String name = (String) tableDataNameComboBox.getSelectedItem();
        FRContext frContext = FRContext.getFRContext();
        TableData td = frContext.getDatasourceManager().getTableData(name);
        try {
            if (td instanceof DBTableData) {
                ((DBTableData) td).getDatabase().testConnection();

                // ask the user for parameter values before previewing
                Parameter[] ps = td.getParameters();
                // The dialog opens only for database table data that declares parameters. If the
                // user cancels, pd.update is skipped and the preview still runs with whatever
                // values the parameters already hold.
                if (ps != null && ps.length > 0) {

                    ParameterInputDialog pd = ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(this), ps);
                    if (pd.getReturnValue() == JOptionPane.OK_OPTION) {

                        pd.update();
                    }
                }
            }
            // The row limit is read from the field at preview time, so a value typed but not yet
            // confirmed still applies here.
            previewTablePane.setModel(new PreviewTableModel(td, (int) maxPreviewNumberField.getValue()));
        } catch (Exception e) {
            // On any failure, including a failed connection test, the preview gets a model built
            // only from the row limit, and the error is logged and shown to the user.
            previewTablePane.setModel(new PreviewTableModel((int) maxPreviewNumberField.getValue()));
            frContext.getLogger().log(Level.SEVERE, e.getMessage(), e);
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), e.getMessage(),
                    Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
        } finally {
            // Release runs after both success and failure. The inner catch keeps a failure during
            // release from hiding the outcome of the preview.
            try {
                td.release();
            } catch (Exception e) {
                // failures while releasing are ignored
            }
        }
    }

}
