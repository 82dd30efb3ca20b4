package com.fr.report.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.BoolList;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.impl.alter.SortAlter;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.cellElement.Formula;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads the sections of a group report (report header, page header, group headers, detail,
 * group footers, page footer, report footer) and prepares its data. The section rows live in the
 * report's *_DEC fields, which are read here by name.
 */
public class GroupReportHelper {

	private GroupReportHelper() {
	}

	/**
	 * The list of rows of one group column in a header or footer table, created when missing.
	 */
	public static List getGroupCERowList(Hashtable groupRowHash, int groupColumn) {
		// Keys are Integer objects. A list created here stays in the table, so asking for an
		// unknown group column adds an empty entry.
		Integer key = new Integer(groupColumn);
		List list = (List) groupRowHash.get(key);
		if (list == null) {
			list = new ArrayList();
			groupRowHash.put(key, list);
		}
		return list;
	}

	public static CellElementRow getReportHeaderCERow(GroupReport groupReport, int row) {
		// Section fields are found by name. Renaming a *_DEC field in GroupReport makes these
		// getters throw IllegalStateException when run.
		return getRow((List) getSection(groupReport, "reportHeaderRowList_DEC"), row);
	}

	public static CellElementRow getPageHeaderCERow(GroupReport groupReport, int row) {
		return getRow((List) getSection(groupReport, "pageHeaderRowList_DEC"), row);
	}

	public static CellElementRow getGroupHeaderCERow(GroupReport groupReport, int groupColumn, int row) {
		return getRow(getGroupCERowList((Hashtable) getSection(groupReport, "groupHeaderRowHash_DEC"), groupColumn), row);
	}

	public static CellElementRow getDetailCERow(GroupReport groupReport, int row) {
		return getRow((List) getSection(groupReport, "detailRowList_DEC"), row);
	}

	public static CellElementRow getGroupFooterCERow(GroupReport groupReport, int groupColumn, int row) {
		return getRow(getGroupCERowList((Hashtable) getSection(groupReport, "groupFooterRowHash_DEC"), groupColumn), row);
	}

	public static CellElementRow getPageFooterCERow(GroupReport groupReport, int row) {
		return getRow((List) getSection(groupReport, "pageFooterRowList_DEC"), row);
	}

	public static CellElementRow getReportFooterCERow(GroupReport groupReport, int row) {
		return getRow((List) getSection(groupReport, "reportFooterRowList_DEC"), row);
	}

	private static CellElementRow getRow(List rowList, int row) {
		// A row out of range gives null rather than an exception.
		return row >= 0 && row < rowList.size() ? (CellElementRow) rowList.get(row) : null;
	}

	private static Object getSection(GroupReport groupReport, String fieldName) {
		try {
			// getDeclaredField finds only fields declared in GroupReport itself, not in its
			// superclasses.
			Field field = GroupReport.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(groupReport);
		} catch (Exception e) {
			// Any reflection failure becomes an unchecked exception whose message is the field
			// name.
			throw new IllegalStateException(fieldName, e);
		}
	}

	/**
	 * The first row of every section in template order, ending with the row after the last
	 * section. Section i spans [endRows[i], endRows[i + 1]).
	 */
	public static int[] endRowForMerge(GroupReport groupReport) {
		IntList endRows = new IntList();
		// Example: report header 1, page header 1, one group header 1, detail 2, group footer 1,
		// page footer 0, report footer 1 gives [0,1,2,3,5,6,6,7]. An empty section shows up as two
		// equal neighbours.
		int row = 0;
		endRows.add(row);
		row += groupReport.getReportHeaderRowCount();
		endRows.add(row);
		row += groupReport.getPageHeaderRowCount();
		endRows.add(row);
		int[] groupColumns = groupReport.getGroupColumnIndexs();
		for (int i = 0; groupColumns != null && i < groupColumns.length; i++) {
			row += groupReport.getGroupHeaderRowCount(groupColumns[i]);
			endRows.add(row);
		}
		row += groupReport.getDetailRowCount();
		endRows.add(row);
		// Footers go in reverse group order, so the innermost group's footer directly follows the
		// detail rows.
		for (int i = groupColumns == null ? -1 : groupColumns.length - 1; i >= 0; i--) {
			row += groupReport.getGroupFooterRowCount(groupColumns[i]);
			endRows.add(row);
		}
		row += groupReport.getPageFooterRowCount();
		endRows.add(row);
		row += groupReport.getReportFooterRowCount();
		endRows.add(row);
		return endRows.toArray();
	}

	/**
	 * The data of the report after its filter, sorted by the group columns that have a sort
	 * order (0 none, 1 ascending, otherwise descending).
	 */
	public static TableData getFilteredTableData(TableData tableData, GroupReport groupReport) {
		// No data stays no data. Neither the filter nor sorting is applied.
		if (tableData == null) {
			return null;
		}
		if (groupReport.getTableDataFilter() != null) {
			tableData = groupReport.getTableDataFilter().createTableData(tableData);
		}
		int[] groupColumns = groupReport.getGroupColumnIndexs();
		int[] sortOrders = groupReport.getSortOrders();
		IntList sortColumns = new IntList();
		BoolList orders = new BoolList();
		// Group columns and sort orders are paired by position. Entries beyond the shorter array
		// are ignored.
		for (int i = 0; groupColumns != null && sortOrders != null && i < groupColumns.length && i < sortOrders.length; i++) {
			if (sortOrders[i] != 0) {
				sortColumns.add(groupColumns[i]);
				// True means ascending (order 1). Any other nonzero order sorts descending.
				orders.add(sortOrders[i] == 1);
			}
		}
		// Data is wrapped for sorting only when at least one group column is sorted.
		if (sortColumns.size() > 0) {
			tableData = new SortAlter(tableData, sortColumns.toArray(), orders.toArray());
		}
		return tableData;
	}

	/**
	 * The column names of the report's data after its filter.
	 */
	public static String[] getColumnNames(GroupReport groupReport) {
		try {
			TableData tableData = getFilteredTableData(groupReport.getTableData(), groupReport);
			if (tableData == null) {
				return new String[0];
			}
			String[] names = new String[tableData.getColumnCount()];
			for (int i = 0; i < names.length; i++) {
				names[i] = tableData.getColumnName(i);
			}
			return names;
		} catch (Exception e) {
			FRCoreContext.log(e);
			return new String[0];
		}
	}

	/**
	 * Merges, down each column, a cell whose group attribute asks for it with the cells right
	 * below it: cells of the same value (merge same cells), or blank cells (merge blank cells).
	 * The merged cells are removed from the list.
	 */
	public static void mergeSameValueCellVertically(List cellElementList) {
		for (int i = 0; i < cellElementList.size(); i++) {
			CellElement ce = (CellElement) cellElementList.get(i);
			CellGroupAttr attr = ce.getCellGroupAttr();
			if (attr == null || !(attr.isMergeSameCellsVertically() || attr.isMergeExtraBlankCell())) {
				continue;
			}
			CellElement below;
			// ce's row span grows with each merge, so the next search looks below the new bottom.
			// Example: ce at row 2, span 1, takes a cell at row 3 with span 2. ce then spans 3,
			// and the next search looks at row 5.
			while ((below = findCellBelow(cellElementList, ce)) != null) {
				Object value = valueOf(below);
				boolean same = attr.isMergeSameCellsVertically() && ComparatorUtils.equals(valueOf(ce), value);
				// A cell counts as blank when its value is null or its text is empty.
				boolean blank = attr.isMergeExtraBlankCell() && (value == null || value.toString().length() == 0);
				if (!same && !blank) {
					break;
				}
				ce.setRowSpan(ce.getRowSpan() + below.getRowSpan());
				int index = cellElementList.indexOf(below);
				cellElementList.remove(index);
				// The removed cell may sit before ce in the list. Stepping i back keeps it on ce,
				// so the next cell is not skipped.
				if (index < i) {
					i--;
				}
			}
		}
	}

	private static CellElement findCellBelow(List cellElementList, CellElement ce) {
		for (int i = 0, len = cellElementList.size(); i < len; i++) {
			CellElement other = (CellElement) cellElementList.get(i);
			// Only a cell with the same column and column span directly below counts. A partial
			// overlap is never merged, and the first match in list order is taken.
			if (other.getColumn() == ce.getColumn() && other.getColumnSpan() == ce.getColumnSpan()
					&& other.getRow() == ce.getRow() + ce.getRowSpan()) {
				return other;
			}
		}
		return null;
	}

	private static Object valueOf(CellElement ce) {
		Object value = ce.getValue();
		// For a formula cell, the computed result is compared rather than the formula itself.
		return value instanceof Formula ? ((Formula) value).getResult() : value;
	}
}
