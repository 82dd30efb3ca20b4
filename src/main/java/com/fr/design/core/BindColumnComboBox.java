package com.fr.design.core;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.data.TableData;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JComboBox;

/**
 * Combo box of the distinct values of a column of a table data (of the report open in the
 * designer, else a global one), in the order they first appear; empty when there is no such table
 * data or column.
 */
public class BindColumnComboBox extends JComboBox {

	public BindColumnComboBox() {
	}

	public BindColumnComboBox(String tableDataName, String columnName) {
		TableData tableData = null;
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		// Without a designer frame or an open report, only the global data source manager is
		// searched.
		JReportInternalFrame reportFrame = designerFrame == null ? null : DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame != null) {
			tableData = reportFrame.getReportPane().getReport().getTableData(tableDataName);
		}
		if (tableData == null) {
			tableData = FRContext.getFRContext().getDatasourceManager().getTableData(tableDataName);
		}
		if (tableData == null) {
			return;
		}
		try {
			// This stays -1 when no column has the name; the row loop then never runs and the box
			// stays empty.
			int column = -1;
			for (int i = 0; i < tableData.getColumnCount(); i++) {
				if (tableData.getColumnName(i).equals(columnName)) {
					column = i;
					break;
				}
			}
			// LinkedHashSet drops repeats and keeps first-seen order, and nulls are skipped: rows
			// a, null, b, a give the items a, b.
			Set values = new LinkedHashSet();
			for (int row = 0; column >= 0 && tableData.hasRow(row); row++) {
				Object value = tableData.getValueAt(row, column);
				if (value != null) {
					values.add(value);
				}
			}
			for (java.util.Iterator it = values.iterator(); it.hasNext();) {
				this.addItem(it.next());
			}
		} catch (Exception e) {
			FRCoreContext.log(e);
		} finally {
			try {
				// Release runs even after a read failure, and its own failure is logged rather
				// than thrown.
				tableData.release();
			} catch (Exception e) {
				FRCoreContext.log(e);
			}
		}
	}
}
