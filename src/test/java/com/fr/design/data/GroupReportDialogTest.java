package com.fr.design.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.GroupReport;
import com.fr.report.core.PageUtils;

import java.awt.Frame;

import org.junit.Test;

/**
 * The group report data dialog: the table data, group columns with their sort and page breaks,
 * and summary columns it is given come back.
 */
public class GroupReportDialogTest {

	@Test
	public void groupingComesBack() {
		// Groups on year (1) then area (0); amount (2) is summed.
		GroupReport report = areaYearAmount(new int[]{1, 0}, new int[]{2});

		// The dialog gets a fresh Frame as owner and is disposed at the end of the test.
		GroupReportDialog dlg = GroupReportDialog.showWindow(new Frame());
		dlg.populate(report);
		GroupReport result = new GroupReport();
		dlg.update(result);

		// The dialog must hand back the same table data instance it was given.
		assertSame(report.getTableData(), result.getTableData());
		assertArrayEquals(new int[]{1, 0}, result.getGroupColumnIndexs());
		// Sort orders and page breaks stay paired with their group columns in the same order.
		assertArrayEquals(new int[]{2, 1}, result.getSortOrders());
		assertArrayEquals(new int[]{PageUtils.PAGE, PageUtils.NOPAGE}, result.getGroupPages());
		assertArrayEquals(new int[]{2}, result.getSummaryColumnIndexs());
		dlg.dispose();
	}

	@Test
	public void columnsAreStoredByTheirCurrentPlace() {
		// index 5 and 7 are past the three columns
		GroupReport report = areaYearAmount(new int[]{1, 5}, new int[]{2, 7});

		GroupReportDialog dlg = GroupReportDialog.showWindow(new Frame());
		dlg.populate(report);
		// the same columns in another order
		EmbeddedTableData reordered = new EmbeddedTableData();
		reordered.addColumn("year", Integer.class);
		reordered.addColumn("amount", Double.class);
		reordered.addColumn("area", String.class);
		// Now year is 0, amount 1 and area 2.
		dlg.getTableDataSelectPane().populate(reordered);
		GroupReport result = new GroupReport();
		dlg.update(result);

		// Year moves from 1 to 0; index 5 matches no column and is dropped.
		assertArrayEquals(new int[]{0}, result.getGroupColumnIndexs());
		// Only the kept group's sort order and page break remain, its entries at position 0 in the
		// original arrays.
		assertArrayEquals(new int[]{2}, result.getSortOrders());
		assertArrayEquals(new int[]{PageUtils.PAGE}, result.getGroupPages());
		// Amount moves from 2 to 1; index 7 is dropped.
		assertArrayEquals(new int[]{1}, result.getSummaryColumnIndexs());
		dlg.dispose();
	}

	/** A group report over the columns area, year and amount, sorted and paged on its two groups. */
	private static GroupReport areaYearAmount(int[] groupColumns, int[] summaryColumns) {
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("area", String.class);
		tableData.addColumn("year", Integer.class);
		tableData.addColumn("amount", Double.class);
		GroupReport report = new GroupReport();
		report.setTableData(tableData);
		report.setGroupColumnIndexs(groupColumns);
		// Sort orders and page breaks are given per group position, first group then second.
		report.setSortOrders(new int[]{2, 1});
		report.setGroupPages(new int[]{PageUtils.PAGE, PageUtils.NOPAGE});
		report.setSummaryColumnIndexs(summaryColumns);
		return report;
	}
}
