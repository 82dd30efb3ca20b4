/*
 * Shows a list of report parameters in a read-only table, with buttons that add, remove, edit and
 * reorder them. The table model and the button listeners share one list instance, `parameterList`.
 * Each listener changes that list, calls `fireTableDataChanged`, and then selects the affected row
 * again, because a full data-changed event clears the JTable selection. Add and Edit get their
 * values from a `ReportletParameterDialog` and apply its `update()` result only when
 * `getReturnValue()` is 0. `getParameterList` hands out the same live list, so edits made through
 * it show once the model fires a change.
 */
package com.fr.design.gui2.chart.hotHyperlink;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class ReportletParameterViewPane extends JPanel {
	
	private Chart chart;  // 图表对象
	/**
	 * Passed to every `ReportletParameterDialog` that Add and Edit open; the one-argument
	 * constructor sets it to true.
	 */
	private boolean isSupportCurrentValueEditor;
	
	/**
	 * Reads rows straight from the list it wraps on each call and keeps no copy, so the row count
	 * and cells always follow the list's current contents.
	 */
	class ParameterTableModel extends AbstractTableModel {
    	
        String[] columnNames  = {
            Inter.getLocText("Name"),
            Inter.getLocText("Type"),
            Inter.getLocText("Value")
        };
        
        /**
         * This empty list is replaced in the constructor, so the model ends up holding the pane's
         * own `parameterList`, not a separate one.
         */
        private List parameterList = new ArrayList();
        
    	public ParameterTableModel(List parameterList) {
    		this.parameterList = parameterList;
    	}
    	
        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex];
        }
        
        public int getRowCount() {
        	return parameterList.size();
        }

        /**
         * Column 0 gives the name, column 1 the type as text and column 2 the value. A Date value
         * is formatted with the default date format from `FRContext`, and a null value shows as an
         * empty string. Rows that are not `ReportletParameter`, and column indexes above 2, fall
         * through to null.
         */
        public Object getValueAt(int row, int column) {
        	Object obj = parameterList.get(row);
        	if (obj instanceof ReportletParameter) {
        		ReportletParameter parameter = (ReportletParameter) obj;
            	switch(column) {
            	case 0:
            		return parameter.getName();
            	case 1:
            		return DesignUtils.parameterTypeToString(parameter.getType());
            	case 2:
            		Object value = parameter.getValue();
            		if (value != null) {
            			if (value instanceof Date) {
            				FRContext frContext = FRContext.getFRContext();
            				DefaultValues dVal = frContext.getDefaultValues();
            				return dVal.getDateFormat().format((Date) value);
            			} else {
            				return value;
            			}
            		} else {
            			return "";
            		}
            	}
        	}
    		return null;
        }

        /**
         * No cell is ever edited in place; every change goes through the Edit dialog so the list
         * stays the only source of values.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }
    
    /**
     * The single backing store for the table; every listener below mutates it by index, and those
     * indexes match table rows only because the table is never sorted or filtered here.
     */
    private List parameterList = new ArrayList();
    protected JTable parametersTable = new JTable();
    
    /**
     * 添加报表参数类
     */
    public class AddActionListener implements ActionListener {

    	/**
    	 * Opens the dialog on a fresh, empty parameter and appends the result only when the return
    	 * value is 0. The new entry goes at the end, and the last row is selected: with 3 rows
    	 * before, index 3 becomes selected.
    	 */
    	public void actionPerformed(ActionEvent e) {
    		ReportletParameter parameter = new ReportletParameter();
    		ReportletParameterDialog dialog = ReportletParameterDialog.showWindow(SwingUtilities.getWindowAncestor ( ReportletParameterViewPane.this ), isSupportCurrentValueEditor);
	    	dialog.populate(parameter);
	    	dialog.setVisible(true);
	    	int result = dialog.getReturnValue();
	    	if (result == 0) {
	    		parameterList.add(dialog.update());
	        	((AbstractTableModel)parametersTable.getModel()).fireTableDataChanged();
	        	parametersTable.getSelectionModel().setSelectionInterval(parameterList.size()-1, parameterList.size()-1);
	    	}
    	}
    }
    
    /**
     * 移除报表参数类
     */
    public class RemoveActionListener implements ActionListener {

    	/**
    	 * The guard rejects "no selection" (-1) and stale indexes. After removal the same index is
    	 * selected, which is the row that moved up into it. If the removed row was the last one,
    	 * the row before it is selected. For example, removing index 2 of 3 leaves 2 rows, so
    	 * index 1 is selected; removing the only row leaves nothing selected.
    	 */
    	public void actionPerformed(ActionEvent e) {
    		int selectedRow = parametersTable.getSelectedRow();
    		
    		if(selectedRow < 0 || selectedRow >= parameterList.size()) {
				return;
			}
    		parameterList.remove(selectedRow);
        	((AbstractTableModel)parametersTable.getModel()).fireTableDataChanged();
        	if(parametersTable.getRowCount() > 0 && selectedRow >= 0){
        		if(parametersTable.getRowCount() > selectedRow){
        			parametersTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        		} else if(selectedRow > 0){
        			parametersTable.getSelectionModel().setSelectionInterval(selectedRow-1, selectedRow-1);
        		}
        	}
    	}
    }
    
    /**
     * 编辑报表参数类
     */
    public class EditActionListener implements ActionListener {

    	/**
    	 * Passes the stored parameter to the dialog and, on return value 0, puts the object from
    	 * `dialog.update()` back at the same index. The selection is then set again because the
    	 * data-changed event cleared it.
    	 */
    	public void actionPerformed(ActionEvent e) {
    		int selectedRow = parametersTable.getSelectedRow();
    		if (selectedRow < 0 || selectedRow >= parameterList.size()) {
				return;
			}
    		ReportletParameter parameter =  (ReportletParameter)parameterList.get(selectedRow);
    		ReportletParameterDialog dialog = ReportletParameterDialog.showWindow(SwingUtilities.getWindowAncestor(ReportletParameterViewPane.this), isSupportCurrentValueEditor);
	    	dialog.populate(parameter);
	    	dialog.setVisible(true);
	    	int result = dialog.getReturnValue();
	    	if (result == 0) {
	    		parameterList.set(selectedRow, dialog.update());
	        	((AbstractTableModel)parametersTable.getModel()).fireTableDataChanged();
	        	parametersTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
	    	}
    	}
    }
    
    /**
     * 移动参数显示循序的DownAction类
     */
    public class MoveDownActionListener implements ActionListener {

    	/**
    	 * The upper bound `size() - 1` excludes the last row, which has nothing below it.
    	 * Otherwise the row swaps with its successor and the selection follows it: with 4 rows,
    	 * moving index 1 swaps it with index 2 and selects 2.
    	 */
    	public void actionPerformed(ActionEvent e) {
    		int selectedRow = parametersTable.getSelectedRow();
    		if (selectedRow < 0 || selectedRow >= parameterList.size() - 1) {
				return;
			}
    		Object row = parameterList.get(selectedRow);
	    	parameterList.set(selectedRow, parameterList.get(selectedRow + 1));
	    	parameterList.set(selectedRow + 1, row);
	    	((AbstractTableModel)parametersTable.getModel()).fireTableDataChanged();
	    	parametersTable.getSelectionModel().setSelectionInterval(selectedRow + 1, selectedRow + 1);
    	}
    }
    
    /**
     * 移动参数显示循序的UpAction类
     */
    public class MoveUpActionListener implements ActionListener {

    	/**
    	 * The lower bound of 1 excludes the first row, which has nothing above it. Otherwise the
    	 * row swaps with its predecessor, and the selection moves to the new, smaller index.
    	 */
    	public void actionPerformed(ActionEvent e) {
    		int selectedRow = parametersTable.getSelectedRow();
    		if (selectedRow < 1 || selectedRow >= parameterList.size()) {
				return;
			}
    		Object row = parameterList.get(selectedRow);
	    	parameterList.set(selectedRow, parameterList.get(selectedRow - 1));
	    	parameterList.set(selectedRow - 1, row);
	    	((AbstractTableModel)parametersTable.getModel()).fireTableDataChanged();
	    	parametersTable.getSelectionModel().setSelectionInterval(selectedRow - 1, selectedRow - 1);
    	}
    }
    
    /**
     * Constructor.
     * @param chart 图表对象
     */
    public ReportletParameterViewPane(Chart chart){
    	// Defaults to enabling the current-value editor in the parameter dialogs.
    	this(chart, true);
    }
    
    /**
     * Single selection makes `getSelectedRow` the one row every listener acts on. The five buttons
     * sit in a 5x1 grid placed NORTH of the east panel, so they keep their preferred height
     * instead of stretching to the table's height.
     */
    public ReportletParameterViewPane(Chart chart, boolean isSupportCurrentValueEditor) {
        this.chart = chart;
        this.isSupportCurrentValueEditor = isSupportCurrentValueEditor;
        this.setLayout(new BorderLayout(4, 2));
            
        this.parametersTable.setModel(new ParameterTableModel(parameterList));
        this.parametersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A short viewport (about two rows high) so the pane stays compact; the scroll pane
        // handles longer lists.
        this.parametersTable.setPreferredScrollableViewportSize(new Dimension(280, 36));
		this.parametersTable.setShowHorizontalLines(true);
        this.add(new JScrollPane(parametersTable), BorderLayout.CENTER);
            
        JPanel buttonPanel = new JPanel();
        this.add(buttonPanel, BorderLayout.EAST);
		buttonPanel.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel buttonInnerPanel = new JPanel();
		buttonPanel.add(buttonInnerPanel, BorderLayout.NORTH);
		buttonInnerPanel.setLayout(new GridLayout(5, 1, 0, 2));
        
        JButton addButton = new JButton(Inter.getLocText("Add"));
    	addButton.setMnemonic('A');
    	addButton.addActionListener(new AddActionListener());
    	buttonInnerPanel.add(addButton);
        
    	JButton removeButton = new JButton(Inter.getLocText("Remove"));
    	removeButton.setMnemonic('R');
    	removeButton.addActionListener(new RemoveActionListener());
    	buttonInnerPanel.add(removeButton);
    	
    	JButton editButton = new JButton(Inter.getLocText("Edit"));
    	editButton.setMnemonic('E');
    	editButton.addActionListener(new EditActionListener());
    	buttonInnerPanel.add(editButton);
    	
    	JButton moveUpButton = new JButton(Inter.getLocText("Utils-Move_Up"));
		moveUpButton.setMnemonic('U');
		moveUpButton.addActionListener(new MoveUpActionListener());
		buttonInnerPanel.add(moveUpButton);
		
		JButton moveDownButton = new JButton(Inter.getLocText("Utils-Move_Down"));
		moveDownButton.setMnemonic('D');
		moveDownButton.addActionListener(new MoveDownActionListener());
		buttonInnerPanel.add(moveDownButton);
    }
    
    /**
     * Returns the live list, not a copy; callers that change it should expect the table to show
     * those changes only after the model next fires an event.
     */
    public List getParameterList() {
		return parameterList;
	}

	public JTable getParametersTable() {
		return parametersTable;
	}
}
