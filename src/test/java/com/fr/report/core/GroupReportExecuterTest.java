/*
 * Tests GroupReport. regionReport builds three records (East a, East b, West c) grouped on column
 * 0, with a header row showing the region and a detail row showing the name. Tests either
 * execute() the report and read the expanded grid, or page it and flatten each page with pageTexts
 * into "row:value" text. Cell values can be Formulas that carry their results, so value() unwraps
 * them before each comparison. Other cases cover a report footer placed on its own page, blank
 * detail fill, SheetIterator over the unexecuted template, and a data set referenced by name.
 */
package com.fr.report.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.NameTableData;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * A group report built in code prints a group header per region and a detail row per record.
 */
public class GroupReportExecuterTest {

	/**
	 * Template row 0 is the group header, holding =region, and row 1 is the detail row, holding
	 * =name. The report is returned unexecuted, and each call builds a new one.
	 */
	private static GroupReport regionReport() throws Exception {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("region", String.class);
		td.addColumn("name", String.class);
		td.addRow(Arrays.asList(new Object[]{"East", "a"}));
		td.addRow(Arrays.asList(new Object[]{"East", "b"}));
		td.addRow(Arrays.asList(new Object[]{"West", "c"}));
		GroupReport gr = new GroupReport();
		gr.setTableData(td);
		gr.setGroupColumnIndexs(new int[]{0});
		gr.setSortOrders(new int[]{0});
		gr.addGroupHeaderRow(0);
		gr.addDetailRow();
		gr.addCellElement(new CellElement(0, 0, new Formula("=region")), true);
		gr.addCellElement(new CellElement(0, 1, new Formula("=name")), true);
		gr.getParameters();
		return gr;
	}

	/**
	 * Returns a Formula's computed result and any other value as it is, so plain expected strings
	 * can be compared.
	 */
	private static Object value(Object v) {
		return v instanceof Formula ? ((Formula) v).getResult() : v;
	}

	@Test
	public void groupHeadersAndDetailsExecuteAndPaginate() throws Exception {
		Report result = regionReport().execute();
		// The executed grid interleaves headers and details: East, then a and b, then West, then
		// c.
		String[] expected = {"East", "a", "b", "West", "c"};
		for (int row = 0; row < expected.length; row++) {
			assertEquals(expected[row], value(result.getCellElement(0, row).getValue()));
		}

		// a new group starts a new page
		assertEquals(Arrays.asList(new String[]{"0:East 1:a 2:b", "0:West 1:c"}), pageTexts(regionReport()));
	}

	/**
	 * Each page becomes one string of "row:value" pairs separated by spaces, with rows counted
	 * from the page top, so the West page starts again at 0. Every paint element is cast to
	 * CellPaintElement.
	 */
	private static List pageTexts(GroupReport gr) {
		Iterator it = gr.generateReportPageIterator();
		List pages = new ArrayList();
		while (it.hasNext()) {
			ReportPage page = (ReportPage) it.next();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < page.getPaintElementCount(); i++) {
				CellPaintElement cpe = (CellPaintElement) page.getPaintElement(i);
				sb.append(cpe.getRow()).append(':').append(value(cpe.getValue())).append(' ');
			}
			pages.add(sb.toString().trim());
		}
		return pages;
	}

	@Test
	public void aReportFooterOnItsOwnPageShowsTheGrandTotal() throws Exception {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("region", String.class);
		td.addColumn("amount", Integer.class);
		td.addRow(Arrays.asList(new Object[]{"East", new Integer(10)}));
		td.addRow(Arrays.asList(new Object[]{"West", new Integer(5)}));
		GroupReport gr = new GroupReport();
		gr.setTableData(td);
		gr.setGroupColumnIndexs(new int[]{0});
		gr.setSortOrders(new int[]{0});
		// Sums column 1 over all records for the grand total: 10 + 5 = 15.
		gr.setSummaryColumnIndexs(new int[]{1});
		gr.setGrandDataFunctions(new DataFunction[]{new SumFunction()});
		gr.addGroupHeaderRow(0);
		gr.addReportFooterRow();
		gr.addCellElement(new CellElement(0, 0, new Formula("=region")), true);
		// This cell sits in template row 1, the footer row. On its own page it is painted at row
		// 0, hence "0:15".
		gr.addCellElement(new CellElement(0, 1, new Formula("=$$$amount")), true);
		// There is no detail row, so each group page holds only its header, and the footer gets a
		// third page.
		gr.getGroupReportAttr().setReportFooterPage(PageUtils.PAGE);
		gr.getParameters();

		assertEquals(Arrays.asList(new String[]{"0:East", "0:West", "0:15"}), pageTexts(gr));
	}

	/**
	 * The timeout turns a paging iterator that never finishes into a failure instead of a hung
	 * build.
	 */
	@Test(timeout = 5000)
	public void theSheetPagingLaysOutAGroupReportTemplate() throws Exception {
		// Paged as a plain sheet, the unexecuted template gives one page with its two cells, the
		// second on row 1, and nothing more.
		Iterator it = new SheetIterator(regionReport());
		assertTrue(it.hasNext());
		ReportPage page = (ReportPage) it.next();
		assertEquals(2, page.getPaintElementCount());
		assertEquals(1, ((CellPaintElement) page.getPaintElement(1)).getRow());
		assertTrue(!it.hasNext());
	}

	@Test
	public void blankDetailsFillAGroupsPageAndLeaveLaterDetailsAlone() throws Exception {
		GroupReport gr = regionReport();
		gr.getGroupReportAttr().setMakeUpBlankDetail(true);
		// Three details per page, padded with blanks. East has two details, so row 3 is blank.
		// West has one, so rows 2 and 3 are blank.
		gr.getGroupReportAttr().setPageBreakAfterDetailRepeatTimes(3);
		assertEquals(Arrays.asList(new String[]{"0:East 1:a 2:b 3:", "0:West 1:c 2: 3:"}), pageTexts(gr));
	}

	@Test
	public void aSourceNamingADataSetWithParametersCollectsThemAndExecutes() throws Exception {
		GroupReport gr = regionReport();
		EmbeddedTableData td = (EmbeddedTableData) gr.getTableData();
		// The embedded data set now declares one parameter, year.
		td.setParameters(new Parameter[]{new DefaultParameter("year", new Integer(2024))});
		gr.putTableData("regions", td);
		// The report's source becomes a reference by name, so getParameters must look through the
		// name to the data set registered under "regions". The result must still put West on row
		// 3.
		gr.setTableData(new NameTableData("regions"));

		Parameter[] ps = gr.getParameters();
		assertEquals(1, ps.length);
		assertEquals("year", ps[0].getName());
		assertEquals("West", value(gr.execute().getCellElement(0, 3).getValue()));
	}
}
