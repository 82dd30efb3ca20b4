/*
 * A Swing panel that edits how a cell's bound data column is used: as a group, a distinct list, or
 * a summary. setValue loads a CellElement, fills the type combo with two or three tags depending
 * on the cell's expand direction, and selects the tag that matches the column's type. getValue
 * writes the combo selection, the chosen function and any group attribute back into that same
 * DSColumn and returns it. Item listeners swap the control on the right (the Advanced button, the
 * function combo, or nothing). They fire a property change only after setValue has finished
 * loading, so loading a cell is not reported as an edit.
 */
package com.fr.design.core.properties;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIConstants;
import com.fr.data.core.DataUtils;
import com.fr.data.util.function.DataFunction;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.FunctionComboBox;
import com.fr.design.dialog.SpecifiedGroupAttrDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.DefaultGroupCalculator;
import com.fr.report.painter.core.GroupAttr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

public class SettingDataPane extends JPanel {
    private JComboBox dataType;
    private JPanel rightPane;

    /**
     * The tags offered in dataType, in order GROUP, SELECT, then optionally FUNCTION; setValue
     * selects by index 0, 1 or 2, so this order must match.
     */
    private List typeTags = new ArrayList();
    /**
     * The DSColumn taken from the current cell in setValue; getValue changes this instance in
     * place and returns it.
     */
    private DSColumn dsColumn;
    private JButton groupExpandAdvancedButton;
    private FunctionComboBox functionComboBox;
    /**
     * Group attribute edited through the Advanced dialog; while null, getValue leaves the column's
     * group calculator as it is.
     */
    private GroupAttr attr;
    /**
     * Cleared while setValue fills and selects the combos, so the listeners do not fire property
     * changes for programmatic selections.
     */
    private boolean isFinishedInitialDataTypeComboBox;


    /**
     * Handles the Advanced button. It checks that a column is bound, finds the active report
     * frame, opens the group dialog filled with attr and, on OK, stores the edited attr and
     * reports the new value.
     */
    ActionListener groupAdvancedListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            try {
                checkValid();
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(SettingDataPane.this, exp.getMessage());
                return;
            }
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportInternalFrame = DesignerHelper.getReportFrame(designerFrame);
            // With no open report frame there is nothing to resolve the column names against, so
            // the click is ignored.
            if (reportInternalFrame == null) {
                return;
            }

            ReportPane reportPane = reportInternalFrame.getReportPane();
            Report report = reportPane.getReport();
            NameDisplayName[] nameDisplayNames = GUICoreUtils.getSelectedColumnNameDisplayNames(report, dsColumn);
            SpecifiedGroupAttrDialog specifiedGroupAttrDialog = SpecifiedGroupAttrDialog.showWindow(
                    SwingUtilities.getWindowAncestor(SettingDataPane.this),
                    dsColumn.getDSName(),
                    dsColumn.getColumnName(),
                    report,
                    nameDisplayNames);
            specifiedGroupAttrDialog.populate(attr);
            specifiedGroupAttrDialog.setVisible(true);
            // Any other return value, such as cancel, keeps the previous attr and fires nothing.
            if (specifiedGroupAttrDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                attr = specifiedGroupAttrDialog.update();
                SettingDataPane.this.firePropertyChange(SettingDataPane.this.getValue());
            }

        }
    };

    /**
     * Shows each Tag by its name; a null value, as in an empty combo, gives a blank label.
     */
    class DataTypeRender extends JLabel implements ListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = new JLabel();
            if (value != null) {
                Tag tag = (Tag) value;
                label.setText(tag.getName());
            }

            return label;
        }
    }

    public SettingDataPane() {
        super();
        setLayout(new BorderLayout(1, 1));
        dataType = new JComboBox();
        functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
        // The tooltip is set once from the initial selection and is not updated by the listener
        // below.
        functionComboBox.setToolTipText(DataUtils.getFunctionDisplayName((DataFunction) functionComboBox.getSelectedItem()));
        functionComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (isFinishedInitialDataTypeComboBox) {
                    SettingDataPane.this.firePropertyChange(SettingDataPane.this.getValue());
                }
            }
        });
        dataType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Object obj = e.getItem();
                // Only SELECTED events swap the right-hand control, but the firing check below
                // runs for both the DESELECTED and the SELECTED event of a change.
                if (obj instanceof Tag && e.getStateChange() == ItemEvent.SELECTED) {
                    Tag tag = (Tag) obj;
                    // Branches are chosen by the tag's localized display name, not by its Integer
                    // value.
                    if (tag.getName().equals(Inter.getLocText("Group"))) {
                        rightPane.removeAll();
                        groupExpandAdvancedButton = new JButton(Inter.getLocText("Advanced"));
                        groupExpandAdvancedButton.addActionListener(groupAdvancedListener);
                        rightPane.add(groupExpandAdvancedButton);
                    } else if (tag.getName().equals(Inter.getLocText("Summary"))) {
                        rightPane.removeAll();
                        rightPane.add(functionComboBox);
                    } else {
                        groupExpandAdvancedButton.removeActionListener(groupAdvancedListener);
                        rightPane.removeAll();
                        rightPane.repaint();
                    }
                }
                if (isFinishedInitialDataTypeComboBox) {
                    SettingDataPane.this.firePropertyChange(SettingDataPane.this.getValue());
                }
            }
        });
        dataType.setRenderer(new DataTypeRender());
        add(dataType, BorderLayout.CENTER);
        rightPane = new JPanel();
        add(rightPane, BorderLayout.EAST);
        // A fixed 25x20 area with a one-cell grid, so whichever single control is added fills it.
        rightPane.setPreferredSize(new Dimension(25, 20));
        rightPane.setLayout(new GridLayout(1, 1));
    }

    /**
     * Fails only when both the data set name and the column name are null; either one alone
     * passes.
     */
    private void checkValid() throws Exception {
        if (dsColumn.getDSName() == null && dsColumn.getColumnName() == null) {
            throw new Exception(Inter.getLocText("DS-Need_to_select_a_bind_column"));
        }
    }


    /**
     * For example, a selected tag holding DSColumn.FUNCTION sets the type to FUNCTION. The
     * function combo's choice is written for every type, not only for summary.
     */
    public DSColumn getValue() {
        if (dataType.getSelectedItem() == null) {
            return null;
        }
        Integer integer = (Integer) ((Tag) dataType.getSelectedItem()).getValue();
        dsColumn.setType(integer);
        dsColumn.setDataFunction(functionComboBox.getFunction());
        if(attr != null){
            dsColumn.setGroupCalculator(new DefaultGroupCalculator(attr));
        }
        return dsColumn;
    }

    public void setValue(CellElement cellElement) {
        // A null cell empties both the tag list and the combo, so getValue then returns null and
        // toString returns an empty string.
        if (cellElement == null) {
            typeTags.clear();
            dataType.removeAllItems();
            dataType.repaint();
            rightPane.removeAll();
            this.repaint();
            return;
        }

        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        // A cell without expand attributes gets a new default one attached, so this method can
        // change the cell itself.
        if (cellExpandAttr == null) {
            cellExpandAttr = new CellExpandAttr();
            cellElement.setCellExpandAttr(cellExpandAttr);
        }
        int direction = cellExpandAttr.getDirection();

        typeTags.clear();

        // Directions 0 and 1 offer only Group and Distinct; any other direction also offers
        // Summary as the third entry.
        if (direction == 1 || direction == 0) {
            typeTags.add(new Tag(new Integer(DSColumn.GROUP), Inter.getLocText("Group")));
            typeTags.add(new Tag(new Integer(DSColumn.SELECT), Inter.getLocText("BindColumn-Distinct")));
        } else {
            typeTags.add(new Tag(new Integer(DSColumn.GROUP), Inter.getLocText("Group")));
            typeTags.add(new Tag(new Integer(DSColumn.SELECT), Inter.getLocText("BindColumn-Distinct")));
            typeTags.add(new Tag(new Integer(DSColumn.FUNCTION), Inter.getLocText("Summary")));
        }

        dataType.removeAllItems();
        // Adding the first item makes JComboBox select it and send a SELECTED event, which
        // installs the Advanced button; the cleared flag keeps that event from being reported.
        isFinishedInitialDataTypeComboBox = false;
        for (int i = 0; i < typeTags.size(); i++) {
            dataType.addItem(typeTags.get(i));
        }

        Object obj = cellElement.getValue();
        // If the cell value is not a DSColumn, dsColumn and attr keep their previous values and
        // the combo stays on its first entry.
        if (obj instanceof DSColumn) {
            dsColumn = (DSColumn) obj;
            int type = dsColumn.getType();
            if (type == DSColumn.GROUP) {
                dataType.setSelectedIndex(0);
            } else if (type == DSColumn.SELECT) {
                dataType.setSelectedIndex(1);
            } else if (type == DSColumn.FUNCTION) {
                dataType.setSelectedIndex(2);
            }
            functionComboBox.setFunction(dsColumn.getDataFunction());
            // Reset first so an attr from a previously shown cell does not carry over; only a
            // DefaultGroupCalculator supplies one.
            attr = null;
            if(dsColumn.getGroupCalculator() instanceof DefaultGroupCalculator) {
                attr = ((DefaultGroupCalculator)dsColumn.getGroupCalculator()).getAttr();
            }
        }
        isFinishedInitialDataTypeComboBox = true;
    }


    /**
     * 触发属性改变.
     *
     * @param o 值.
     */
    public void firePropertyChange(Object o) {
        // The old value is always null, so the event is sent even when the new value equals the
        // last one reported.
        this.firePropertyChange(TableAttribute.PropChangeName, null, o);
    }

    /**
     * Builds a short summary: the selected tag's name, plus "+" and the function's display name
     * when Summary is selected; with no items it returns an empty string.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (dataType.getItemCount() > 0) {
            Tag tag = (Tag) dataType.getSelectedItem();
            buffer.append(tag.getName());
            if (tag.getName().equals(Inter.getLocText("Summary"))) {
                buffer.append("+" + DataUtils.getFunctionDisplayName((DataFunction) functionComboBox.getSelectedItem()));
            }
        }
        return buffer.toString();
    }
}
