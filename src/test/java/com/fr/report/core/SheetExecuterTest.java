/*
 * Tests WorkSheet execution and paging over an embedded "sales" data set. The helpers build the
 * data, build cells bound to its columns that expand downwards, and read values back either from
 * the executed Report grid (valueAt) or from a page's paint elements keyed "column,row"
 * (pageValues). Both readers unwrap Formula results. Tests cover expansion with sums, parent cells
 * that scope child cells, group formulas, serialized cells, charts inside groups, page breaks by
 * row height, and splitting the sheet into one block. The batch-print test changes the shared
 * ReportContext and resets it in a finally block.
 */
package com.fr.report.core;

import static org.junit.Assert.assertEquals;

import com.fr.base.ColumnRow;
import com.fr.chart.core.ChartPainter;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.util.function.SumFunction;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.CellElement;
import com.fr.report.Margin;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.WorkSheetAttr;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintElement;
import com.fr.report.painter.core.DSColumn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * A sheet built in code with data columns over an embedded data set is executed and paginated.
 */
public class SheetExecuterTest {

	/**
	 * The base rows are East a 10, East b 20 and West c 35, whose amounts total 65. Then come
	 * extraRows North rows named n0, n1, … with amounts 0, 1, ….
	 */
	private static EmbeddedTableData sales(int extraRows) {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("region", String.class);
		td.addColumn("name", String.class);
		td.addColumn("amount", Integer.class);
		td.addRow(Arrays.asList(new Object[]{"East", "a", new Integer(10)}));
		td.addRow(Arrays.asList(new Object[]{"East", "b", new Integer(20)}));
		td.addRow(Arrays.asList(new Object[]{"West", "c", new Integer(35)}));
		for (int i = 0; i < extraRows; i++) {
			td.addRow(Arrays.asList(new Object[]{"North", "n" + i, new Integer(i)}));
		}
		return td;
	}

	/**
	 * The bound column always reads the data set named "sales", so the sheet must register it
	 * under that name. The type selects how the column is used (SELECT, GROUP or FUNCTION).
	 */
	private static CellElement dsCell(int column, int row, String columnName, int type) {
		DSColumn dsColumn = new DSColumn();
		dsColumn.setDSName("sales");
		dsColumn.setColumnName(columnName);
		dsColumn.setType(type);
		CellElement ce = new CellElement(column, row, dsColumn);
		CellExpandAttr expandAttr = new CellExpandAttr();
		expandAttr.setDirection(0);
		ce.setCellExpandAttr(expandAttr);
		return ce;
	}

	private static Object valueAt(Report report, int column, int row) {
		Object value = report.getCellElement(column, row).getValue();
		return value instanceof Formula ? ((Formula) value).getResult() : value;
	}

	/** The values of a page's cells by "column,row" on the page. */
	private static Map pageValues(ReportPage page) {
		// Paint elements that are not cells are skipped. Keys use page coordinates, so a cell that
		// moved while executing is found under its final position.
		Map values = new HashMap();
		for (int i = 0; i < page.getPaintElementCount(); i++) {
			PaintElement pe = page.getPaintElement(i);
			if (pe instanceof CellPaintElement) {
				CellPaintElement cpe = (CellPaintElement) pe;
				Object value = cpe.getValue();
				values.put(cpe.getColumn() + "," + cpe.getRow(), value instanceof Formula ? ((Formula) value).getResult() : value);
			}
		}
		return values;
	}

	private static List pages(Iterator it) {
		List pages = new ArrayList();
		while (it.hasNext()) {
			pages.add(it.next());
		}
		return pages;
	}

	@Test
	public void dataColumnsExpandAndFormulaSumsThemOnThePage() throws Exception {
		WorkSheet ws = new WorkSheet();
		ws.putTableData("sales", sales(0));
		ws.addCellElement(dsCell(0, 0, "name", DSColumn.SELECT));
		ws.addCellElement(dsCell(1, 0, "amount", DSColumn.SELECT));
		// B1 expands to 10, 20 and 35 in rows 0 to 2, which pushes this =SUM(B1) cell down to row
		// 3, where it shows 65.
		ws.addCellElement(new CellElement(1, 1, new Formula("=SUM(B1)")));
		WorkBook wb = new WorkBook();
		wb.addReport(ws);
		wb.getParameters();

		// Paging the workbook runs its sheet. The asserts that follow require wb.getReport(0) to
		// hold the expanded values afterwards.
		List pages = pages(wb.generateReportPageIterator());
		Report result = wb.getReport(0);
		assertEquals("a", valueAt(result, 0, 0));
		assertEquals("c", valueAt(result, 0, 2));
		assertEquals(new Integer(20), valueAt(result, 1, 1));
		assertEquals(65, ((Number) valueAt(result, 1, 3)).intValue());

		assertEquals(1, pages.size());
		Map page = pageValues((ReportPage) pages.get(0));
		assertEquals("b", page.get("0,1"));
		assertEquals(new Integer(35), page.get("1,2"));
		assertEquals(65, ((Number) page.get("1,3")).intValue());
	}

	@Test
	public void aSheetPagedWithoutExecutionShowsItsFormulaResults() throws Exception {
		WorkSheet ws = new WorkSheet();
		ws.addCellElement(new CellElement(1, 1, new Formula("=1+2*3")));
		new WorkBook().addReport(ws);
		// a sheet paged without being executed
		Report copy = (Report) ws.clone();
		copy.getParameters();
		Map page = pageValues((ReportPage) pages(copy.generateReportPageIterator()).get(0));
		assertEquals(7, ((Number) page.get("1,1")).intValue());
	}

	@Test
	public void theNextSheetOfABatchPrintSumsItsOwnColumnsOnToo() throws Exception {
		try {
			WorkSheet first = new WorkSheet();
			first.addCellElement(new CellElement(0, 0, new Integer(5)));
			// SumOfA at C2 sees only the 5 in A1 of this sheet, so it shows 5.
			first.addCellElement(new CellElement(2, 1, new Formula("=SumOfA")));
			new WorkBook().addReport(first);
			first.getParameters();
			assertEquals(5, ((Number) pageValues((ReportPage) pages(first.generateReportPageIterator()).get(0)).get("2,1")).intValue());

			// the later batches of a print job go on from the totals of the sheet before
			ReportContext.getReportContext().setBatchPrinting(true);
			// With batch printing on, the totals carry on from the first sheet. SumOfA becomes 5 +
			// 2 = 7, and SumOfB is just the 7 in B1, because the first sheet has nothing in column
			// B.
			WorkSheet second = new WorkSheet();
			second.addCellElement(new CellElement(0, 0, new Integer(2)));
			second.addCellElement(new CellElement(1, 0, new Integer(7)));
			second.addCellElement(new CellElement(2, 1, new Formula("=SumOfA")));
			second.addCellElement(new CellElement(3, 1, new Formula("=SumOfB")));
			new WorkBook().addReport(second);
			second.getParameters();
			Map page = pageValues((ReportPage) pages(second.generateReportPageIterator()).get(0));
			assertEquals(new Integer(7), page.get("2,1"));
			assertEquals(new Integer(7), page.get("3,1"));
		} finally {
			// The context is shared, so batch mode is switched off even when an assertion fails,
			// and later tests are unaffected.
			ReportContext.reset();
		}
	}

	@Test
	public void childCellsFollowTheirParentsGroups() throws Exception {
		WorkSheet ws = new WorkSheet();
		ws.putTableData("sales", sales(0));
		// Grouping merges equal regions: East covers rows 0 and 1 (row span 2), and West covers
		// row 2 alone.
		ws.addCellElement(dsCell(0, 0, "region", DSColumn.GROUP));
		ws.addCellElement(dsCell(1, 0, "name", DSColumn.SELECT));
		// a sum whose left parent is the region sums the amounts of its own region only
		CellElement sum = dsCell(2, 0, "amount", DSColumn.SELECT);
		// The cell keeps its binding, but its value becomes a sum of the amount column in D1.
		// Naming A1 as its left parent, instead of the default, scopes the sum to each region:
		// East gives 10 + 20 = 30 on row 0, and West gives 35 on row 2.
		sum.setValue(new Formula("=SUM(D1)"));
		sum.getCellExpandAttr().setLeftParentDefault(false);
		sum.getCellExpandAttr().setLeftParentColumnRow(new ColumnRow(0, 0));
		ws.addCellElement(sum);
		ws.addCellElement(dsCell(3, 0, "amount", DSColumn.SELECT));
		ws.getParameters();

		Report result = ws.execute();
		assertEquals("East", valueAt(result, 0, 0));
		assertEquals(2, result.getCellElement(0, 0).getRowSpan());
		assertEquals("West", valueAt(result, 0, 2));
		assertEquals(1, result.getCellElement(0, 2).getRowSpan());
		assertEquals("a", valueAt(result, 1, 0));
		assertEquals("b", valueAt(result, 1, 1));
		assertEquals("c", valueAt(result, 1, 2));
		assertEquals(30, ((Number) valueAt(result, 2, 0)).intValue());
		assertEquals(35, ((Number) valueAt(result, 2, 2)).intValue());
	}

	@Test
	public void aGroupValueWithAQuoteStaysWholeInTheResultFormula() throws Exception {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("name", String.class);
		// The value contains a double quote. The group formula joins $$$ and name with a slash,
		// and the quote must survive both halves of the result.
		td.addRow(Arrays.asList(new Object[]{"12\" pipe"}));
		WorkSheet ws = new WorkSheet();
		ws.putTableData("sales", td);
		CellElement names = dsCell(0, 0, "name", DSColumn.GROUP);
		((DSColumn) names.getValue()).setFormula(new Formula("=$$$ + \"/\" + name"));
		ws.addCellElement(names);
		ws.getParameters();

		assertEquals("12\" pipe/12\" pipe", valueAt(ws.execute(), 0, 0));
	}

	@Test
	public void aSummedDataColumnDraggedFromTheDataSetTreeSumsItsGroup() throws Exception {
		// the drag hands the grid a serialized copy of the cell
		CellElement dragged = dsCell(1, 0, "amount", DSColumn.FUNCTION);
		((DSColumn) dragged.getValue()).setDataFunction(new SumFunction());
		// Java serialization and deserialization mirror the drag. The copy must keep its
		// SumFunction, so one sum appears per region row: 30 for East on row 0 and 35 for West on
		// row 1.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(dragged);
		WorkSheet ws = new WorkSheet();
		ws.putTableData("sales", sales(0));
		ws.addCellElement(dsCell(0, 0, "region", DSColumn.GROUP));
		ws.addCellElement((CellElement) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
		ws.getParameters();

		Report result = ws.execute();
		assertEquals(30, ((Number) valueAt(result, 1, 0)).intValue());
		assertEquals(35, ((Number) valueAt(result, 1, 1)).intValue());
	}

	@Test
	public void aChartInAGroupChartsTheRowsOfItsGroup() throws Exception {
		WorkSheet ws = new WorkSheet();
		EmbeddedTableData td = sales(0);
		ws.putTableData("sales", td);
		ws.addCellElement(dsCell(0, 0, "region", DSColumn.GROUP));
		// one chart without a filter, one with the filter a template read back always has
		for (int column = 1; column < 3; column++) {
			// Column 1 gets a chart with no filter and column 2 a chart with a
			// DefaultTableDataFilter. Both read the full sales data.
			ChartDataDefinition definition = new ChartDataDefinition();
			definition.setTableData(td);
			definition.setTableDataFilter(column == 1 ? null : new DefaultTableDataFilter());
			ws.addCellElement(new CellElement(column, 0, new ChartPainter(definition)));
		}
		ws.getParameters();

		Report result = ws.execute();
		// West on row 1 means the region group gave two rows, and each chart cell expands along
		// with it.
		assertEquals("West", valueAt(result, 0, 1));
		// i from 0 to 3 visits (1,0), (1,1), (2,0) and (2,1). Applied to the full data, each
		// chart's filter must keep only its group's rows: 2 for East and 1 for West. This holds
		// for the chart that had no filter too.
		for (int i = 0; i < 4; i++) {
			ChartDataDefinition dd = (ChartDataDefinition) ((ChartPainter) result.getCellValue(1 + i / 2, i % 2)).getDefinition();
			assertEquals(i % 2 == 0 ? 2 : 1, dd.getTableDataFilter().createTableData(td).getRowCount());
		}
	}

	@Test
	public void rowsBeyondThePaperHeightBreakIntoPagesNumberedOnPaint() throws Exception {
		WorkSheet ws = new WorkSheet();
		// 22 extra rows give 25 names, and the page-number formula adds a 26th row.
		ws.putTableData("sales", sales(22));
		ws.addCellElement(dsCell(0, 0, "name", DSColumn.SELECT));
		ws.addCellElement(new CellElement(0, 1, new Formula("=$$page_number")));
		ReportSettings rs = ws.getReportSettings();
		Margin m = rs.getMargin();
		// The printable height is the paper height minus the top and bottom margins and the header
		// and footer heights, converted by the resolution.
		double printHeight = (rs.getPaperSize().getHeight() - m.getTop() - m.getBottom()
				- rs.getHeaderHeight() - rs.getFooterHeight()) * rs.getResolution();
		// ten rows fit on a page, the eleventh does not
		ws.setRowHeight(0, printHeight / 10.5);
		ws.getParameters();

		List pages = pages(ws.execute().generateReportPageIterator());
		// Ten rows per page: 26 rows give pages of 10, 10 and 6.
		assertEquals(3, pages.size());
		ReportPage first = (ReportPage) pages.get(0);
		assertEquals(10, first.getRowHeightArray().length);
		assertEquals("a", pageValues(first).get("0,0"));
		// Page one holds a, b, c and n0 to n6, so page two starts with the eleventh name, n7.
		assertEquals("n7", pageValues((ReportPage) pages.get(1)).get("0,0"));
		ReportPage last = (ReportPage) pages.get(2);
		assertEquals(6, last.getRowHeightArray().length);
		// The last page holds n17 to n21 on rows 0 to 4 and the page number on row 5, painted as
		// 3.
		assertEquals(3, ((Number) pageValues(last).get("0,5")).intValue());
	}

	@Test
	public void aSplitIntoOneBlockLeavesTheSheetAsItIs() throws Exception {
		// The first pass expands rows (byColumn 0) and the second columns (byColumn 1), each with
		// its own fresh sheet.
		for (int byColumn = 0; byColumn < 2; byColumn++) {
			WorkSheet ws = new WorkSheet();
			ws.putTableData("sales", sales(0));
			CellElement names = dsCell(0, 0, "name", DSColumn.SELECT);
			names.getCellExpandAttr().setDirection(byColumn);
			ws.addCellElement(names);
			// An "end" cell just past the bound cell in its direction of expansion; after
			// execution it must follow the three names.
			ws.addCellElement(new CellElement(byColumn == 0 ? 0 : 1, byColumn == 0 ? 1 : 0, "end"));
			// The split covers only row 0, or only column 0, and makes a single block. The
			// executed sheet must match a plain expansion: a, b, c, then end.
			WorkSheetAttr attr = new WorkSheetAttr();
			if (byColumn == 0) {
				attr.setStartRowIndex(0);
				attr.setEndRowIndex(0);
			} else {
				attr.setStartColumnIndex(0);
				attr.setEndColumnIndex(0);
			}
			attr.setCount(1);
			ws.setWorkSheetAttr(attr);
			ws.getParameters();

			Report result = ws.execute();
			String[] expected = {"a", "b", "c", "end"};
			for (int i = 0; i < expected.length; i++) {
				assertEquals(expected[i], valueAt(result, byColumn == 0 ? 0 : i, byColumn == 0 ? i : 0));
			}
		}
	}
}
