/*
 * Turns a group report template and its table data into ReportPage objects, served through the
 * Iterator interface. The constructor copies each template band with its row heights, registers
 * the Sum and Count summaries that formulas mention, splits the columns into strips that fit the
 * paper width, seeds Calculator variables and starts PageGenerateThread. That thread reads one row
 * at a time, evaluates cells against the shared Calculator and fills currentGroupReportPageList
 * until height, a group change or a detail count forces a new list, then queues finished lists in
 * groupReportPageLists. hasNext, next and get poll that queue and paint each list lazily, one
 * ReportPage per strip.
 */
package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.DoubleList;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.impl.NameTableData;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.headerfooter.NumberOfPageHFElement;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.core.util.CellElementComparator;
import com.fr.report.parameter.Parameter;
import com.fr.report.render.DefaultFunctionRender;
import com.fr.report.render.FunctionRender;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;
import com.fr.report.write.Note;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class GroupIterator implements Iterator {
	/**
	 * Maps table data names to table data; the constructor uses it to resolve a NameTableData into
	 * the table it names.
	 */
	private Map parameterTableDataMap;
	private GroupReport groupReport;

		public static boolean debug = false;

	/**
	 * Calculator variable for the current page number. setPageNumber rewrites it just before a
	 * cell whose formula mentions it is evaluated, so each column strip of one page list gets its
	 * own number.
	 */
	private static final String PAGE_NUMBER_KEY = "$$page_number";
	/**
	 * Calculator variable for the total page count. The constructor seeds it with the text "???"
	 * because the total is unknown while pages are built; dealWithCellElementGUIAndTotalPageNumber
	 * later replaces that text in painted cells with the final count.
	 */
	private static final String TOTAL_PAGE_NUMBER_EXPRESSION = "$$totalPage_number";
	/**
	 * Prototype Sum and Count functions. collectFunctionList asks the function render for the
	 * expression text of each one and registers a clone per expression found, so data is only ever
	 * added to the clones.
	 */
	private static final DataFunction[] functions = {new SumFunction(),new CountFunction()};

	/**
	 * Produces the expression text that identifies a page, group or grand summary inside formulas;
	 * falls back to DefaultFunctionRender when the report has none.
	 */
	private FunctionRender functionRender;
	/**
	 * When true, evaluated cells may grow their rows (shrinkRowHeight) before the band's fit on
	 * the page is checked again.
	 */
	private boolean isShrink;
	/**
	 * Holds every variable formulas read: column values, detail counters, summaries, page numbers
	 * and flags. The constructor, the generation thread and dealWithCurrentReportPageList all
	 * write to it, and initMemberFromPreIterator may swap in the previous iterator's calculator.
	 */
	private Calculator calculator;
	private TableData tableData;
	private String[] columnNames;
	/**
	 * Index of the last table row loaded; -1 before the first read, so the next row to read is
	 * always curRowIndex + 1.
	 */
	private int curRowIndex = -1;
	/**
	 * Row being placed. getNextRowDataArray overwrites this array in place, which is why page
	 * lists and calculatorRowDataArray keep their own copies.
	 */
	private Object[] curRowDataArray;
	/**
	 * Previous row; compared column by column with curRowDataArray to find the outermost group
	 * level whose value changed.
	 */
	private Object[] lastRowDataArray;
	/**
	 * Copy of the row last bound with save set; dealWithCurrentReportPageList restores it after
	 * evaluating headers against a page's first row.
	 */
	private Object[] calculatorRowDataArray;
	/**
	 * Indices into columnNames of the group columns, outermost first; an empty array when the
	 * report has none.
	 */
	private int[] groupColumnIndices;
	private int[] summaryColumnIndices;
	/**
	 * Group summary accumulators indexed [summary column][group level]; each slot lists the
	 * NameFunctions whose expressions occur in some formula.
	 */
	private List[][] groupNameFunctionsArray;
	private List[] grandSummaryNameFunctions;
	private List[] pageSummaryNameFunctions;
	/**
	 * Maps a group summary name to a Value holder. Holders go into the calculator by reference and
	 * are updated in place by setGroupHeaderSummary once the group's totals are known.
	 */
	private Map groupHeaderSummaryMap = new HashMap();
	/**
	 * Summaries named "$$" plus the summary column name, built from the report's sub data
	 * functions, indexed [summary column][group level].
	 */
	private NameFunction[][] oldGroupSummaryArray;
	/**
	 * Summaries named "$$$" plus the summary column name, built from the report's grand data
	 * functions.
	 */
	private NameFunction[] oldGrandSummarys;
	private NameFunction[] oldPageSummarys;

	/**
	 * Template row heights per band. Group bands are keyed by the Integer group column index in
	 * the two Hashtables; the cell lists below follow the same keys.
	 */
	private DoubleList defaultReportHeaderRowHeightList = new DoubleList();
	private DoubleList defaultPageHeaderRowHeightList = new DoubleList();
	private Hashtable defaultGroupHeaderRowHeightHash = new Hashtable();
	private DoubleList defaultDetailRowHeightList = new DoubleList();
	private Hashtable defaultGroupFooterRowHeightHash = new Hashtable();
	private DoubleList defaultPageFooterRowHeightList = new DoubleList();
	private DoubleList defaultReportFooterRowHeightList = new DoubleList();
	/**
	 * Clones of template cells per band, with rows renumbered from 0 within the band.
	 */
	private List reportHeaderCellElementList = new ArrayList();
	private List pageHeaderCellElementList = new ArrayList();
	private Hashtable groupHeaderCellElementHash = new Hashtable();
	private Hashtable groupFooterCellElementHash = new Hashtable();
	private List pageFooterCellElementList = new ArrayList();
	private List reportFooterCellElementList = new ArrayList();
	/**
	 * Detail cells in row-first order. Entries are either CellElement or GroupFormulaColumnIndex
	 * for cells that only reference a column.
	 */
	private List orgDetailElementList = new ArrayList();
	private List floatElementExecuteHelperList;
	/**
	 * Page-break mode for the report header and footer, compared with PageUtils.PAGE and
	 * PageUtils.REPAGE.
	 */
	private int reportHeaderPage = PageUtils.NOPAGE;
	private int reportFooterPage = PageUtils.NOPAGE;
	/**
	 * Per group level: the page-break mode, and how many groups must close before that break
	 * applies.
	 */
	private int[] groupPages = null;
	private int[] groupCountsToPage = null;
	private DynamicValueList columnWidthList;
	/**
	 * Column strip boundaries: starts with 0, gets one entry per column that would overflow the
	 * paper width, ends with the column count. Strip i covers columns from entry i up to, not
	 * including, entry i + 1.
	 */
	private IntList columnSepIndexList = new IntList();
	/**
	 * Finished page lists waiting for consumers; next removes them from the front.
	 */
	private List groupReportPageLists = new CacheObjectList();
	private List tmpReportPageLists = new LinkedList();

	/**
	 * Page list being filled by the generation thread.
	 */
	private GroupReportPageList currentGroupReportPageList;
	/**
	 * Printable height: paper height minus top and bottom margins, header and footer heights,
	 * times the resolution.
	 */
	private double paperPaintHeight;
	/**
	 * Running page count for the current numbering run. Every page list stores an index into
	 * totalPageNumberList; a REPAGE break adds a fresh counter so numbering and totals restart.
	 */
	private ObjectInteger totalPageNumber = new ObjectInteger(0);
	private List totalPageNumberList = new ArrayList();
	/**
	 * First page number to give the next page list; advances by the number of column strips per
	 * list.
	 */
	private int pageNumber = 1;
	/**
	 * Index of the strip page last returned from the head of groupReportPageLists; -1 before the
	 * first page of a list is returned.
	 */
	private int nextPageIdxInPageList = -1;

	/**
	 * Counters published as $$detail_number, $$groupDetail_number and $$pageDetail_number.
	 * getNextRowDataArray increments all three for each row read.
	 */
	private int detail_number = 0;
	private int groupDetail_number = 0;
	private int pageDetail_number = 0;

	/**
	 * Calculator variable names "inGroupOf" plus each group column name; set TRUE while that group
	 * is open.
	 */
	private String[] inGroupOfColumns = new String[0];
	/**
	 * Per group level, how many groups have started since that level's counter was last reset;
	 * compared with groupCountsToPage to decide page breaks.
	 */
	private int[] groupIndices = new int[0];
	private boolean pageFooterAtBottom = false;
	private boolean pageFooterAfterReportFooter = false;
	private Thread pageGenerateThread;

	/**
	 * Set by release and read by the generation thread at the top of each loop pass.
	 */
	private boolean stopThread = false;
	/**
	 * True until the generation thread has handled the first data row, which opens every group
	 * header.
	 */
	private boolean firstRow = true;
	/**
	 * While false, hasNext waits; it is false from construction until generation finishes whenever
	 * a total page number is shown, since no page can be painted with its final total earlier.
	 */
	private boolean enableGet = true;
	private boolean hasTotalPageCell = false;
	private boolean finishPageGenerate = false;
	/**
	 * Set when the last row has been processed; with onlyLastShowGrand, grand summaries show ""
	 * until it is true.
	 */
	private boolean checkOutResult = false;
	
	/**
	 * Marker value for padding cells from makeupBlankDetail; paintReportPage turns it into an
	 * empty string.
	 */
	public static final Blank BLANK = Blank.blank;  
	/**
	 * The generation thread pauses once more than pageCatch page lists are buffered, unless a
	 * total page cell needs every page first.
	 */
	public static final int DEFAULT_PAGE_CATCH = 20;
	public static final String GROUT_ITERATOR_PAGE_CATCH = "GROUT_ITERATOR_PAGE_CATCH";
	private int pageCatch = DEFAULT_PAGE_CATCH; 
	
	/**
	 * When true, cells whose String value is blank are painted with the default style.
	 */
	boolean nullColVisible = false;
	
	/**
	 * When above 1, that many page lists are stacked into one by dealWithMultiReportPerPage.
	 */
	private int reportCountPerPage = -1;
	private List tmpCountReportPageList =  new ArrayList();
	private Rectangle elementPaintRect = new Rectangle();

	/**
	 * Set when a formula contains the text "(G:" after its first character.
	 */
	boolean isHasGroupColumn = false;
	/**
	 * For contiguous reports: the last page header row and the first page footer row, split off by
	 * initContiguous so they can be placed on their own.
	 */
	private List pageHeaderSummaryCellElementList = new ArrayList();
	private DoubleList pageHeaderSummaryRowHeightList = new DoubleList();
	private List pageFooterSummaryCellElementList = new ArrayList();
	private DoubleList pageFooterSummaryRowHeightList = new DoubleList();
	
	/**
	 * Scans every cell of the report for a formula containing the total page variable; a null
	 * report throws.
	 */
	public static boolean hasTotalPageCell(Report report) {
		if (report == null) {
			throw new IllegalArgumentException("report is null");
		}
		for (int i = 0; i < report.getCellElementCount(); i++) {
			CellElement cellElement = report.getCellElement(i);
			Object value = cellElement.getValue();
			if (value instanceof Formula) {
				String formulaContent = ((Formula) value).getContent();
				if (formulaContent.indexOf(TOTAL_PAGE_NUMBER_EXPRESSION) != -1) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Checks headers and footers 0 through 4, five of each; a null report yields false.
	 */
	public static boolean hasTotalPageOfReportHF(Report report) {
		if (report == null) {
			return false;
		}
		for (int i = 0; i <= 4; i++) {
			ReportHF hf = report.getHeader(i);
			if (hasTotalPageOfReportHF(hf)) {
				return true;
			}
			ReportHF fotter = report.getFooter(i);
			if (hasTotalPageOfReportHF(fotter)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A header or footer counts when its center, left or right element list holds a
	 * NumberOfPageHFElement.
	 */
	public static boolean hasTotalPageOfReportHF(ReportHF reportHf) {
		if (reportHf == null) {
			return false;
		}
		if (hasTotalPageOfReportHF(reportHf.getCenterList())) {
			return true;
		}
		if (hasTotalPageOfReportHF(reportHf.getLeftList())) {
			return true;
		}
		if (hasTotalPageOfReportHF(reportHf.getRightList())) {
			return true;
		}
		return false;
	}
	
	private static boolean hasTotalPageOfReportHF(List list) {
		if (list == null) {
			return false;
		}
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (GroupIterator.isClassOfTotalPage(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only NumberOfPageHFElement instances count as the total page element.
	 */
	private static boolean isClassOfTotalPage(Object object) {
		if (object == null) {
			return false;
		}
		if (object instanceof NumberOfPageHFElement) {
			return true;
		} else {
			return false;
		}
	}
	

	public GroupIterator(GroupReport _groupReport, Map _parameterTableDataMap, Parameter[] parameterArray) {
		this.parameterTableDataMap = _parameterTableDataMap;
		this.groupReport = _groupReport;
		GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
		// Read before anything else so dealWithCurrentReportPageList knows whether to stack page
		// lists.
		reportCountPerPage = groupReportAttr.getReportCountPerPage(); 
		calculator = new Calculator(groupReport);
		// The report's script runs before the template bands, formulas or table data are read.
		BSHUtils.executeScript(groupReport);
		functionRender = groupReport.getFuntionRender();
		if (functionRender == null) {
			functionRender = new DefaultFunctionRender();
		}
		isShrink = groupReport.getReportSettings().isShrinkRowHeightToFitContent();
		// A total page element in a header or footer already requires waiting; the loop below
		// checks cell formulas too.
		hasTotalPageCell = hasTotalPageOfReportHF(groupReport);
		// One pass finds both a total page formula and a "(G:" formula, and stops early once both
		// flags are set.
		for (int i = 0; i < groupReport.getCellElementCount(); i++) {
			CellElement cellElement = groupReport.getCellElement(i);
			Object value = cellElement.getValue();
			if (value instanceof Formula) {
				String formulaContent = ((Formula) value).getContent();
				if (!hasTotalPageCell && formulaContent.indexOf(TOTAL_PAGE_NUMBER_EXPRESSION) != -1) {
					enableGet = false;
					hasTotalPageCell = true;
					if (this.isHasGroupColumn) {
						break;
					}
				}
				if (!this.isHasGroupColumn && formulaContent.indexOf("(G:") > 0) {
					this.isHasGroupColumn = true;
					if (hasTotalPageCell) {
						break;
					}
				}
			}
		}
		// Covers the case where the total page element came from a header or footer rather than a
		// cell.
		if (hasTotalPageCell) {
			enableGet = false;
		}
		floatElementExecuteHelperList = ReportHelper.calculateLastColRowAndFlowElementExecuteHelper(groupReport);
		pageFooterAtBottom = groupReport.getGroupReportAttr().isPageFooterAtBottom();
		pageFooterAfterReportFooter = groupReport.getGroupReportAttr().isPageFooterAfterReportFooter();
		// Placing the page footer at the bottom implies it follows the report footer.
		if (pageFooterAtBottom) {
			pageFooterAfterReportFooter = true;
		}

		// Missing arrays become empty or zero-filled ones with one slot per group column, so later
		// loops need no null checks.
		groupColumnIndices = groupReport.getGroupColumnIndexs();
		if (groupColumnIndices == null) {
			groupColumnIndices = new int[0];
		}
		summaryColumnIndices = groupReport.getSummaryColumnIndexs();
		if (summaryColumnIndices == null) {
			summaryColumnIndices = new int[0];
		}
		reportHeaderPage = groupReportAttr.getReportHeaderPage();
		reportFooterPage = groupReportAttr.getReportFooterPage();
		groupPages = groupReport.getGroupPages();
		if (groupPages == null) {
			groupPages = new int[groupColumnIndices.length];
		}
		groupCountsToPage = groupReport.getGroupCounts();
		if (groupCountsToPage == null) {
			groupCountsToPage = new int[groupColumnIndices.length];
		}

		if (summaryColumnIndices != null) {
			if (groupColumnIndices != null) {
				// Allocates an empty list for each summary and group pair, plus one page and one
				// grand list per summary column; collectFunctionList fills them while the bands
				// are read.
				groupNameFunctionsArray = new ArrayList[summaryColumnIndices.length][groupColumnIndices.length];
				for (int i = 0; i < groupNameFunctionsArray.length; i++) {
					for (int j = 0; j < groupNameFunctionsArray[i].length; j++) {
						groupNameFunctionsArray[i][j] = new ArrayList();
					}
				}
			}
			pageSummaryNameFunctions = new ArrayList[summaryColumnIndices.length];
			for (int i = 0; i < pageSummaryNameFunctions.length; i++) {
				pageSummaryNameFunctions[i] = new ArrayList();
			}
			grandSummaryNameFunctions = new ArrayList[summaryColumnIndices.length];
			for (int i = 0; i < grandSummaryNameFunctions.length; i++) {
				grandSummaryNameFunctions[i] = new ArrayList();
			}
		}
			tableData = groupReport.getTableData();
			// A named table data is looked up by name in the parameter table data map, then
			// filtered for this report; if either step yields null the constructor throws.
			if (tableData instanceof NameTableData) {
				tableData = (TableData) parameterTableDataMap.get(((NameTableData) tableData).getName());
			}
			tableData = GroupReportHelper.getFilteredTableData(tableData, groupReport);
			if (tableData == null) {
				throw new RuntimeException("TableData this GroupReport used is not found!");
			}
			columnNames = GroupReportHelper.getColumnNames(groupReport);
			if (tableData != null && columnNames.length <= 0) {
				throw new RuntimeException("columnNames not be empty!");
			}
			// For group column "AREA" the flag variable is "inGroupOfAREA".
			if (groupColumnIndices != null) {
				int glen = groupColumnIndices.length;
				inGroupOfColumns = new String[glen];
				for (int g = 0; g < glen; g++) {
					inGroupOfColumns[g] = "inGroupOf" + columnNames[groupColumnIndices[g]];
				}
				groupIndices = new int[glen];
			}
		// Parameters become calculator variables "$" plus the parameter name; a failing set is
		// logged and the rest continue. parameterArray must not be null.
		int len = parameterArray.length;
		for (int i = 0; i < len; i++) {
			try {
				calculator.set("$" + parameterArray[i].getName(), parameterArray[i].getValue());
			} catch (Exception exception) {
				FRCoreContext.log(exception);
			}
		}
		ReportSettings rss = groupReport.getReportSettings();
		PaperSize paperSize = rss.getPaperSize();
		double paperWidth = paperSize.getWidth();
		double paperHeight = paperSize.getHeight();
		// With orientation 1 on paper whose width is less than its height, width and height are
		// swapped so the longer side is the width.
		if (rss.getOrientation() == 1 && paperSize.getWidth() < paperSize.getHeight()) {
			paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
			paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
		}
		// Printable width in pixels: for example width 8.5 with left and right margins 0.5 at
		// resolution 96 gives (8.5 - 1) * 96 = 720.
		double paperPaintWidth = (paperWidth - rss.getMargin().getLeft() - rss.getMargin().getRight()) * rss
				.getResolution();
		this.paperPaintHeight = (paperHeight - rss.getMargin().getTop() - rss.getMargin().getBottom()
				- rss.getHeaderHeight() - rss.getFooterHeight()) * rss.getResolution();
		this.columnWidthList = ReportHelper.getColumnWidthList(groupReport);
		this.columnSepIndexList.add(0);
		int reportColumnCount = groupReport.getLastColumn() + 1;
		double reportWidth = 0;
		// Greedy strip split. With widths 300, 300, 300 and printable width 720: column 0 gives
		// 300, column 1 gives 600, column 2 would reach 900, so 2 is recorded and the sum
		// restarts; the list becomes 0, 2, 3, two strips.
		for (int col = 0; col < reportColumnCount; col++) {
			double columnWidth = this.columnWidthList.get(col);
			if (reportWidth + columnWidth > paperPaintWidth) {
				this.columnSepIndexList.add(col);
				reportWidth = 0;
			}
			reportWidth += columnWidth;
		}
		this.columnSepIndexList.add(reportColumnCount);
		// rowIndex walks the template rows in band order: report header, page header, group
		// headers outer to inner, detail, group footers inner to outer, page footer, report
		// footer. The template must lay its rows out in that order for the heights to line up.
		int rowIndex = -1;
		int reportHeaderRowCount = groupReport.getReportHeaderRowCount();
		for (int i = 0; i < reportHeaderRowCount; i++) {
			rowIndex++;
			defaultReportHeaderRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
			CellElementRow cellElementRow = GroupReportHelper.getReportHeaderCERow(groupReport, i);
			if (cellElementRow != null) {
				for (int j = 0; j != cellElementRow.count(); j++) {
					CellElement cellElement = cellElementRow.getCellElement(j);
					if (cellElement != null) {
						if (cellElement.getValue() instanceof Formula) {
							// The formula content minus its first character is scanned for summary
							// expressions to register.
							collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
						}
						try {
							// Cells are cloned so renumbering rows within the band leaves the
							// template untouched.
							cellElement = (CellElement) cellElement.clone();
							cellElement.setRow(i);
							reportHeaderCellElementList.add(cellElement);
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}

		int pageHeaderRowCount = groupReport.getPageHeaderRowCount();
		for (int i = 0; i < pageHeaderRowCount; i++) {
			rowIndex++;
			defaultPageHeaderRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
			CellElementRow cellElementRow = GroupReportHelper.getPageHeaderCERow(groupReport, i);
			if (cellElementRow != null) {
				for (int j = 0; j != cellElementRow.count(); j++) {
					CellElement cellElement = cellElementRow.getCellElement(j);
					if (cellElement != null) {
						if (cellElement.getValue() instanceof Formula) {
							collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
						}
						try {
							cellElement = (CellElement) cellElement.clone();
							cellElement.setRow(i);
							pageHeaderCellElementList.add(cellElement);
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}
		// Group headers are read outermost first, matching the order of groupColumnIndices.
		if (groupColumnIndices != null && groupColumnIndices.length > 0) {
			for (int i = 0; i < groupColumnIndices.length; i++) {
				int size = groupReport.getGroupHeaderRowCount(groupColumnIndices[i]);
				DoubleList groupHeaderRowHeightDoubleList = new DoubleList();
				List groupHeaderCellElementList = new ArrayList();

				for (int ii = 0; ii < size; ii++) {
					rowIndex++;
					groupHeaderRowHeightDoubleList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
					
					CellElementRow cellElementRow = GroupReportHelper.getGroupHeaderCERow(groupReport, groupColumnIndices[i],
							ii);
					if (cellElementRow != null) {
						for (int j = 0; j != cellElementRow.count(); j++) {
							CellElement cellElement = cellElementRow.getCellElement(j);
							if (cellElement != null) {
								if (cellElement.getValue() instanceof Formula) {
									collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
								}
								try {
									cellElement = (CellElement) cellElement.clone();
									cellElement.setRow(ii);
									groupHeaderCellElementList.add(cellElement);
								} catch (CloneNotSupportedException e) {
									FRCoreContext.log(e);
								}
							}
						}
					}
				}
				defaultGroupHeaderRowHeightHash.put(new Integer(groupColumnIndices[i]), groupHeaderRowHeightDoubleList);

				groupHeaderCellElementHash.put(new Integer(groupColumnIndices[i]), groupHeaderCellElementList);
			}
		}

		int detailRowCount = groupReport.getDetailRowCount();
		for (int i = 0; i < detailRowCount; i++) {
			CellElementRow cellElementRow = GroupReportHelper.getDetailCERow(groupReport, i);
			if (cellElementRow != null) {
				for (int ii = 0; ii < cellElementRow.count(); ii++) {
					CellElement cellElement = cellElementRow.getCellElement(ii);
					try {
						cellElement = (CellElement) cellElement.clone();
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
					cellElement.setRow(i);
					Object addedCellElement = cellElement;
					Object value = cellElement.getValue();
					// A detail formula whose trimmed text, minus its first character, equals the
					// upper-cased name of a column or that name prefixed with "$" becomes a
					// GroupFormulaColumnIndex. For column "price", text "PRICE" or "$PRICE"
					// matches, and executeCellElementList then copies the row value straight in.
					if (value != null && value instanceof Formula) {
						String formulaContent = ((Formula) value).getContent().substring(1).trim();
						if (formulaContent.length() > 0) {
							for (int col = 0; col < columnNames.length; col++) {
								String columnName = columnNames[col];
								if (ComparatorUtils.equals(columnName.toUpperCase(), formulaContent)
										|| ComparatorUtils.equals("$" + columnName.toUpperCase(), formulaContent)) {
									addedCellElement = new GroupFormulaColumnIndex(cellElement, col);
									break;
								}
							}
						}
						// Plain column references hold no summary expression, so only other
						// formulas are scanned.
						if (!(addedCellElement instanceof GroupFormulaColumnIndex)) {
							collectFunctionList(formulaContent);
						}
					}
					orgDetailElementList.add(addedCellElement);
				}
			}
			// rowIndex advances for every detail row. Detail rows with no cells keep their
			// template height.
			rowIndex++;
			defaultDetailRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
		}
		Collections.sort(orgDetailElementList, CellElementComparator.getRowFirstComparator());

		if (groupColumnIndices != null && groupColumnIndices.length > 0) {
			// Footers are read innermost first because the template lists footer rows in that
			// order, and rowIndex must follow it.
			for (int i = groupColumnIndices.length - 1; i >= 0; i--) {
				int size = groupReport.getGroupFooterRowCount(groupColumnIndices[i]);
				DoubleList groupFooterRowHeightList = new DoubleList();
				List groupFooterCellElementList = new ArrayList();

				for (int ii = 0; ii < size; ii++) {
					rowIndex++;
					groupFooterRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
					CellElementRow cellElementRow = GroupReportHelper.getGroupFooterCERow(groupReport,
							groupColumnIndices[i], ii);
					if (cellElementRow != null) {
						for (int j = 0; j != cellElementRow.count(); j++) {
							CellElement cellElement = cellElementRow.getCellElement(j);
							if (cellElement != null) {
								if (cellElement.getValue() instanceof Formula) {
									collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
								}
								try {
									cellElement = (CellElement) cellElement.clone();
									cellElement.setRow(ii);
									groupFooterCellElementList.add(cellElement);
								} catch (CloneNotSupportedException e) {
									FRCoreContext.log(e);
								}
							}
						}
					}
				}
				defaultGroupFooterRowHeightHash.put(new Integer(groupColumnIndices[i]), groupFooterRowHeightList);

				groupFooterCellElementHash.put(new Integer(groupColumnIndices[i]), groupFooterCellElementList);
			}
		}

		int footerRowCount = groupReport.getPageFooterRowCount();
		for (int i = 0; i < footerRowCount; i++) {
			rowIndex++;
			defaultPageFooterRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
			CellElementRow cellElementRow = GroupReportHelper.getPageFooterCERow(groupReport, i);
			if (cellElementRow != null) {
				for (int j = 0; j != cellElementRow.count(); j++) {
					CellElement cellElement = cellElementRow.getCellElement(j);
					if (cellElement != null) {
						if (cellElement.getValue() instanceof Formula) {
							collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
						}
						try {
							cellElement = (CellElement) cellElement.clone();
							cellElement.setRow(i);
							pageFooterCellElementList.add(cellElement);
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}

		int grandFooterRowCount = groupReport.getReportFooterRowCount();
		for (int i = 0; i < grandFooterRowCount; i++) {
			rowIndex++;
			defaultReportFooterRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
			CellElementRow cellElementRow = GroupReportHelper.getReportFooterCERow(groupReport, i);
			if (cellElementRow != null) {
				for (int j = 0; j != cellElementRow.count(); j++) {
					CellElement cellElement = cellElementRow.getCellElement(j);
					if (cellElement != null) {
						if (cellElement.getValue() instanceof Formula) {
							collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
						}
						try {
							cellElement = (CellElement) cellElement.clone();
							cellElement.setRow(i);
							reportFooterCellElementList.add(cellElement);
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}

		// If page header, page footer and one detail block together exceed the printable height,
		// no detail could ever fit and addDetailCellElementListToReportPage would keep opening new
		// pages, so construction fails early with a localized message.
		if (defaultPageHeaderRowHeightList.toSum() + defaultPageFooterRowHeightList.toSum()
				+ defaultDetailRowHeightList.toSum() > paperPaintHeight) {
			throw new RuntimeException(Inter.getLocText("Des-Group"));
		}
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			if (groupReport.getSubDataFunctions() != null) {
				if (groupColumnIndices != null && groupReport.getSubDataFunctions() != null) {
					// Every group level uses the same name "$$" plus the column, so
					// compateGroupSummary leaves the innermost level's result in the calculator,
					// as it is set last. getSubDataFunctions must hold one function per summary
					// column.
					oldGroupSummaryArray = new NameFunction[summaryColumnIndices.length][groupColumnIndices.length];
					for (int gi = 0; gi < groupColumnIndices.length; gi++) {
						for (int si = 0; si < summaryColumnIndices.length; si++) {
							int summaryColumnIdx = summaryColumnIndices[si];
							try {
								oldGroupSummaryArray[si][gi] = new NameFunction("$$" + columnNames[summaryColumnIdx],
										(DataFunction) groupReport.getSubDataFunctions()[si].clone());
							} catch (CloneNotSupportedException e) {
								FRCoreContext.log(e);
							}
						}
					}
				}
			}

			if (groupReport.getGrandDataFunctions() != null) {
				oldGrandSummarys = new NameFunction[summaryColumnIndices.length];
				for (int si = 0; si < summaryColumnIndices.length; si++) {
					int summaryColumnIdx = summaryColumnIndices[si];
					try {
						// Clones of the grand data functions, one per summary column, published as
						// "$$$" plus the column name.
						oldGrandSummarys[si] = new NameFunction("$$$" + columnNames[summaryColumnIdx],
								(DataFunction) groupReport.getGrandDataFunctions()[si].clone());
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
				}

				// Page summaries are built from the grand data functions. They are named like the
				// grand summaries plus "(Page)", as the function render names page summaries, so a
				// page reset never overwrites the grand "$$$" names.
				oldPageSummarys = new NameFunction[summaryColumnIndices.length];
				for (int si = 0; si < summaryColumnIndices.length; si++) {
					int summaryColumnIdx = summaryColumnIndices[si];
					try {
						oldPageSummarys[si] = new NameFunction("$$$" + columnNames[summaryColumnIdx] + "(Page)",
								(DataFunction) groupReport.getGrandDataFunctions()[si].clone());
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
				}
			}
		}
		try {
			// Seeds variables before any formula runs: counters at 0, page number at the first
			// page number, the total as "???", $$isLastPage FALSE, every inGroupOf flag FALSE, and
			// each "$$" and "$$$" summary at 0.
			calculator.set("$$groupDetail_number", new Integer(0));
			calculator.set("$$pageDetail_number", new Integer(0));
			calculator.set("$$detail_number", new Integer(0));
			calculator.set(PAGE_NUMBER_KEY, new Integer(groupReport.getReportSettings().getFirstPageNumber()));
			calculator.set(TOTAL_PAGE_NUMBER_EXPRESSION, "???");
			calculator.set("$$isLastPage", Boolean.FALSE);
			int len1 = inGroupOfColumns.length;
			for (int g = 0; g < len1; g++) {
				calculator.set(inGroupOfColumns[g], Boolean.FALSE);
			}
			if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
				for (int i = 0; i < summaryColumnIndices.length; i++) {
					calculator.set("$$" + columnNames[summaryColumnIndices[i]], new Integer(0));
					calculator.set("$$$" + columnNames[summaryColumnIndices[i]], new Integer(0));
				}
			}
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
		// Split the summary header and footer rows off before the first page list copies the page
		// header.
		if (isContiguous()) {
			initContiguous();
		}
		// Resetting then setting publishes each accumulator's empty result, so formulas evaluated
		// before the first detail row see defined values.
		resetGrandSummary();
		resetGroupSummary(0);
		resetPageSummary();
		setGrandSummary();
		setGroupSummary();
		setPageSummary();
		// Runs after the resets: when the previous iterator in the report context is a
		// GroupIterator, its accumulators, detail number and calculator replace the fresh ones, so
		// running totals continue across batches.
		initMemberFromPreIterator();
		// The first page list reads the first table row, so curRowDataArray is set before the
		// generation thread starts.
		currentGroupReportPageList = generateFirstEmptyGroupReportPageList();
		currentGroupReportPageList.addReportHeaderCellElementList(reportHeaderCellElementList,
				defaultReportHeaderRowHeightList);
		// With PAGE or REPAGE and a non-empty report header, that header's page list gets the page
		// header and is closed at once, so detail rows start on a new page list; REPAGE also
		// starts a fresh page count at the first page number.
		if (reportHeaderPage == PageUtils.PAGE || reportHeaderPage == PageUtils.REPAGE) {
			if (reportHeaderPage == PageUtils.REPAGE) {
				totalPageNumber = new ObjectInteger(0);
				totalPageNumberList.add(totalPageNumber);
				pageNumber = groupReport.getReportSettings().getFirstPageNumber();
			}
			if (currentGroupReportPageList.getCellElementList().size() > 0) {
				currentGroupReportPageList.addPageHeaderCellElementList(pageHeaderCellElementList,
						defaultPageHeaderRowHeightList);
				currentGroupReportPageList = generateNewGroupReportPageList();
			} else {
				currentGroupReportPageList.addPageHeaderCellElementList(pageHeaderCellElementList,
						defaultPageHeaderRowHeightList);
			}
		} else {
			currentGroupReportPageList.addPageHeaderCellElementList(pageHeaderCellElementList,
					defaultPageHeaderRowHeightList);
		}
		// Generation is not started when a stop was already requested.
		if (this.isStopThread()) {
			return;
		}
		// Priority 3 is below the default thread priority of 5, so page generation yields to
		// consumer threads.
		pageGenerateThread = new PageGenerateThread();
		pageGenerateThread.setPriority(3);
		pageGenerateThread.start();

	}

	/**
	 * Shares the previous GroupIterator's accumulator arrays and calculator by reference, so this
	 * iterator keeps adding to the same objects.
	 */
	private void initMemberFromPreIterator() {
		Iterator it = ReportContext.getReportContext().getPreReportPageIterator();
		if (it instanceof GroupIterator) {
			GroupIterator preGroupIterator = (GroupIterator) it;
			this.groupNameFunctionsArray = preGroupIterator.groupNameFunctionsArray;
			this.pageSummaryNameFunctions = preGroupIterator.pageSummaryNameFunctions;
			this.grandSummaryNameFunctions = preGroupIterator.grandSummaryNameFunctions;
			this.oldGrandSummarys = preGroupIterator.oldGrandSummarys;
			this.oldGroupSummaryArray = preGroupIterator.oldGroupSummaryArray;
			this.oldPageSummarys = preGroupIterator.oldPageSummarys;
			this.detail_number = preGroupIterator.detail_number;
			this.pageNumber = preGroupIterator.pageNumber;
			this.calculator=preGroupIterator.calculator;
		}
	}

	/**
	 * Moves the last page header row and the first page footer row, with their cells, into the
	 * summary lists and sets those cells to row 0. Both bands need at least one row. The backward
	 * scan relies on cells being stored in row order: with header cells on rows 0 and 1, it takes
	 * row 1 cells and stops at the first row 0 cell.
	 */
	private void initContiguous() {
		int index = defaultPageHeaderRowHeightList.size() - 1;
		pageHeaderSummaryRowHeightList.add(defaultPageHeaderRowHeightList.get(index));
		defaultPageHeaderRowHeightList.remove(index);

		index = 0;
		pageFooterSummaryRowHeightList.add(defaultPageFooterRowHeightList.get(index));
		defaultPageFooterRowHeightList.remove(index);

		int row = -1;
		CellElement cellElement;
		for (int i = pageHeaderCellElementList.size() - 1; i > -1; i--) {
			cellElement = (CellElement) pageHeaderCellElementList.get(i);
			if (row == -1) {
				row = cellElement.getRow();
			}
			if (cellElement.getRow() < row) {
				break;
			}
			cellElement.setRow(0);
			pageHeaderSummaryCellElementList.add(cellElement);
		}
		pageHeaderCellElementList.removeAll(pageHeaderSummaryCellElementList);

		row = -1;
		for (int i = 0; i < pageFooterCellElementList.size(); i++) {
			cellElement = (CellElement) pageFooterCellElementList.get(i);
			if (row == -1) {
				row = cellElement.getRow();
			}
			if (cellElement.getRow() > row) {
				break;
			}
			cellElement.setRow(0);
			pageFooterSummaryCellElementList.add(cellElement);
		}
		pageFooterCellElementList.removeAll(pageFooterSummaryCellElementList);
	}

	// Builds the page lists in the background, one table data row at a time.
	class PageGenerateThread extends Thread {
		/**
		 * Each pass places one table row: open the groups that changed, place the detail band,
		 * read the next row, close finished groups and apply page-break rules. When rows run out
		 * the loop exits to the finishing code; the pause and stop paths return early instead.
		 */
		public void run() {
			// Cleared on every start so a restart after a pause runs again.
			setStopThread(false);
			while (true) {
				// On stop, any partial stack of page lists is flushed and the table data released
				// before the thread ends.
				if (isStopThread()) {
					try {
						dealWithMultiReportPerPage();
						tableData.release();
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
					return;
				}
				// Pauses generation when enough lists are buffered; next and get start a new
				// thread when the buffer drops below pageCatch. With a total page cell the thread
				// runs to the end.
				if (groupReportPageLists.size() > pageCatch && !hasTotalPageCell) {
					FRContext.getFRContext().getLogger().log(Level.INFO, "stop for too much idle pages");
					return;
				}
				// curRowDataArray is null only when the table has no rows and details are hidden;
				// the loop then goes straight to the finishing code.
				if (curRowDataArray == null) {
					dealWithMultiReportPerPage();
					break;
				}

				// The first row opens every group level. For a later batch of a contiguous report,
				// the page header summary row is evaluated and placed first.
				if (firstRow) {
					firstRow = false;
					if (ReportContext.getReportContext().getPreReportPageIterator() != null) {
						currentGroupReportPageList.addPageHeaderCellElementList(executeCellElementList(pageHeaderSummaryCellElementList),
			    				pageHeaderSummaryRowHeightList);
					}
					// Binding with save also records the row in calculatorRowDataArray for later
					// restoring.
					setColumnNameValue(curRowDataArray, true);
					resetGroupHeaderSummary(0);
					int gi = 0;
					for (; groupColumnIndices != null && gi < groupColumnIndices.length; gi++) {
						groupIndices[gi]++;
						int groupColumnIndex = groupColumnIndices[gi];
						List groupHeaderCellElementList = (List) groupHeaderCellElementHash
								.get(new Integer(groupColumnIndex));
						DoubleList groupHeaderRowHeightList = (DoubleList) defaultGroupHeaderRowHeightHash
								.get(new Integer(groupColumnIndex));
						addGroupCellElementListToReportPage(groupHeaderCellElementList,
								groupHeaderRowHeightList, false, 0);
					}
					int i = 0;
					int len = inGroupOfColumns.length;
					while (i < len) {
						try {
							calculator.set(inGroupOfColumns[i], Boolean.TRUE);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						i++;
					}
				} else {
					// Finds the outermost level gi whose value differs from the previous row; gi
					// equals the level count when no group changed. With groups region, city and
					// only city changed, gi is 1, so only the city header opens and only city
					// summaries reset.
					int gi = 0;
					for (; groupColumnIndices != null && gi < groupColumnIndices.length; gi++) {
						int groupColumnIndex = groupColumnIndices[gi];
						if (!ComparatorUtils.equals(curRowDataArray[groupColumnIndex],
								lastRowDataArray[groupColumnIndex])) {
							groupDetail_number = 1;
							break;
						}
					}
					setColumnNameValue(curRowDataArray, true);
					setGroupDetailNumber();
					// Before the holders are replaced, the holders of the groups just closed
					// receive their final totals; the new row has not been added to any
					// accumulator yet.
					setGroupHeaderSummary();
					// A change at the outermost level moves any lists held in tmpReportPageLists
					// to the consumer list.
					if(gi == 0){
						groupReportPageLists.addAll(tmpReportPageLists);
						tmpReportPageLists.clear();
					}
					// Levels from gi inward get fresh header holders at 0, leaving the finished
					// groups' holders with their totals.
					resetGroupHeaderSummary(gi);
					if (groupColumnIndices != null) {
						for (int i = gi; i < groupColumnIndices.length; i++) {
							groupIndices[i]++;
							int groupColumnIndex = groupColumnIndices[i];
							List groupHeaderCellElementList = (List) groupHeaderCellElementHash
									.get(new Integer(groupColumnIndex));
							DoubleList groupHeaderRowHeightList = (DoubleList) defaultGroupHeaderRowHeightHash
									.get(new Integer(groupColumnIndex));
							addGroupCellElementListToReportPage(groupHeaderCellElementList,
									groupHeaderRowHeightList, false, 0);
						}
					}
					int i = gi;
					int len = groupColumnIndices.length;
					while (i < len) {
						try {
							calculator.set(inGroupOfColumns[i], Boolean.TRUE);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						i++;
					}

					// Only levels from gi inward restart; outer groups keep accumulating.
					resetGroupSummary(gi);
					setGroupSummary();
				}
				// Counters are published before the detail band is evaluated so its formulas see
				// this row's numbers.
				setDetailNumber();
				setGroupDetailNumber();
				setPageDetailNumber();
				addDetailCellElementListToReportPage(orgDetailElementList, defaultDetailRowHeightList);
				// Reading the next row leaves the calculator bound to the row just placed, so
				// group footers below are evaluated with the finishing group's values.
				if (getNextRowDataArray()) {
					int gi = 0;
					for (; groupColumnIndices != null && gi < groupColumnIndices.length; gi++) {
						int groupColumnIndex = groupColumnIndices[gi];
						if (!ComparatorUtils.equals(curRowDataArray[groupColumnIndex],
								lastRowDataArray[groupColumnIndex])) {
							groupDetail_number = 1;
							// A group change pads the current page list with blank detail rows
							// when that attribute is set.
							makeupBlankDetail(currentGroupReportPageList);
							break;
						}
					}
					int i = groupColumnIndices.length - 1;
					while (i >= gi) {
						try {
							calculator.set(inGroupOfColumns[i], Boolean.FALSE);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						i--;
					}
					if (groupColumnIndices != null) {
						for (int j = groupColumnIndices.length - 1; j >= gi; j--) {
							int groupColumnIndex = groupColumnIndices[j];
							List groupFooterCellElementList = (List) groupFooterCellElementHash.get(new Integer(
									groupColumnIndex));
							DoubleList groupFooterRowHeightList = (DoubleList) defaultGroupFooterRowHeightHash
									.get(new Integer(groupColumnIndex));
							// A footer passes its level's break mode only once groupIndices has
							// reached groupCountsToPage; with a count of 3 the break applies on
							// every third group, and 0 is passed otherwise.
							addGroupCellElementListToReportPage(groupFooterCellElementList,
									groupFooterRowHeightList, true, groupIndices[j] >= groupCountsToPage[j]
											? groupPages[j]
											: 0);

							// check() on the current page list decides whether the break is
							// needed; the page list is replaced only when it returns true and the
							// group count is reached, and that level's count restarts at 0.
							boolean newPage = currentGroupReportPageList.check();
							if (groupPages[j] == PageUtils.PAGE || groupPages[j] == PageUtils.REPAGE) {
								if (newPage) {
									if (groupIndices[j] >= groupCountsToPage[j]) {
										currentGroupReportPageList = generateNewGroupReportPageList();
										groupIndices[j] = 0;
									}
								}
							}
							// When this level's value differs from the previous row a new page
							// list starts and the loop stops; the changed level gi always differs,
							// so every group change begins a new page list.
							if (!ComparatorUtils.equals(curRowDataArray[groupColumnIndex],
									lastRowDataArray[groupColumnIndex])) {
								currentGroupReportPageList = generateNewGroupReportPageList();
								break;
							}
							// Inner levels restart their group count when an outer group
							// continues.
							if (j > gi) {
								groupIndices[j] = 0;
							}
						}
					}
					// For contiguous reports the detail count is reduced for the summary rows. For
					// example, with times 10 and more rows to come: a first page (first page
					// number 1) of a later batch gives 8, a first page of the first batch gives 9,
					// and any other page gives 8.
					int times = groupReport.getGroupReportAttr().getPageBreakAfterDetailRepeatTimes();
					if (isContiguous()) {
						if (ReportContext.getReportContext().getPreReportPageIterator() != null
								&& currentGroupReportPageList.getFirstPageNumber() == 1) {
							times--;
						}
						if (currentGroupReportPageList.getFirstPageNumber() == 1) {
							if (hasNextDataRow()) {
								times--;
							}
						} else {
							times--;
							if (hasNextDataRow()) {
								times--;
							}
						}
					}
					// The page breaks after exactly `times` detail rows. It only matches on an
					// exact count; 0 (not set) never breaks.
					if (times > 0 && times == currentGroupReportPageList.getDetailRowNumber()) {
						currentGroupReportPageList = generateNewGroupReportPageList();
					}
				} else {
					break;
				}
			}
			// Finishing: the last groups' header holders get their totals, and checkOutResult lets
			// grand summaries show their results even with onlyLastShowGrand.
			setGroupHeaderSummary();
			checkOutResult = true;
			setGrandSummary();
			makeupBlankDetail(currentGroupReportPageList);
			int i = 0;
			int len = inGroupOfColumns.length;
			for (; i < len; i++) {
				try {
					calculator.set(inGroupOfColumns[i], Boolean.FALSE);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			// Every group footer is placed, innermost first, with page mode 0 so no group page
			// break applies at the end.
			i = groupColumnIndices.length - 1;
			for (; i >= 0; i--) {
				int groupColumnIndex = groupColumnIndices[i];
				List groupFooterCellElementList = (List) groupFooterCellElementHash.get(new Integer(
						groupColumnIndex));
				DoubleList groupFooterRowHeightList = (DoubleList) defaultGroupFooterRowHeightHash
						.get(new Integer(groupColumnIndex));
				addGroupCellElementListToReportPage(groupFooterCellElementList, groupFooterRowHeightList, true,
						0);
			}


			// The report footer may start a new page list first; REPAGE also restarts the page
			// count. For a contiguous report that is not in its last batch, the report footer is
			// left out and the page footer is still added.
			boolean needPageFooter = true;
			int reportFooterRowCount = defaultReportFooterRowHeightList.size();
			if (reportFooterRowCount > 0) {
				if (reportFooterPage == PageUtils.PAGE || reportFooterPage == PageUtils.REPAGE) {
					if (currentGroupReportPageList.check()) {
						currentGroupReportPageList = generateNewGroupReportPageList();
					}
					if (reportFooterPage == PageUtils.REPAGE) {
						totalPageNumber = new ObjectInteger(0);
						totalPageNumberList.add(totalPageNumber);
						pageNumber = groupReport.getReportSettings().getFirstPageNumber();
					}
				}
				if (isContiguous() && !ReportContext.getReportContext().isLastBatch()) {
					needPageFooter = true;
				} else {
					needPageFooter = addReportFooterCellElementListToReportPage(reportFooterCellElementList,
							defaultReportFooterRowHeightList);
				}
			}

			// Closes the last page list as the last page, then flushes any partial stack so no
			// list is lost.
			dealWithCurrentReportPageList(true, needPageFooter);
			dealWithMultiReportPerPage();
			// The total becomes the current list's last page number, and enableGet lets waiting
			// consumers through.
			totalPageNumber.setValue(currentGroupReportPageList.getLastPageNumber());
			finishPageGenerate = true;
			enableGet = true;
			groupReportPageLists.addAll(tmpReportPageLists);
			tmpReportPageLists.clear();
		}
	}

	/**
	 * Only formulas mentioning the page number variable are affected. The strip holding the cell's
	 * column adds its index to the base, plus the context's page number offset: with strips 0, 2,
	 * 3, a cell in column 2 is in strip 1, so base 5 and offset 10 give 16.
	 */
	private void setPageNumber(CellElement ce, int basePageNumber) {
		if (ce == null || !(ce.getValue() instanceof Formula)) {
			return;
		}
		String content = ((Formula) ce.getValue()).getContent().substring(1).trim();
		if (content.matches(".*\\Q" + PAGE_NUMBER_KEY + "\\E.*")) {
			int columnIndex = ce.getColumn();
			for (int i = 0; i < columnSepIndexList.size() - 1; i++) {
				int startY = columnSepIndexList.get(i);
				int endY = columnSepIndexList.get(i + 1);
				if (columnIndex >= startY && columnIndex < endY) {
					try {
						int originPageNumber = basePageNumber + i;
						int pageNumberOffset = ReportContext.getReportContext().getPageNumberOffset();
						Integer newPageNumber = new Integer(originPageNumber + pageNumberOffset);
						calculator.set(PAGE_NUMBER_KEY, newPageNumber);
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
					break;
				}
			}
		}
	}

	/**
	 * For each summary column and each prototype function, asks the function render for the page,
	 * group and grand expression texts and registers a cloned function under any text found
	 * literally in the content. The content is the formula text minus its first character.
	 */
	private void collectFunctionList(String content) {
		if (summaryColumnIndices == null) {
			return;
		}
		for (int i = 0; i < summaryColumnIndices.length; i++) {
			int summaryColumnIndex = summaryColumnIndices[i];
			String columnName = columnNames[summaryColumnIndex].toUpperCase();
			List list = pageSummaryNameFunctions[i];
			for (int fi = 0; fi < functions.length; fi++) {
				Map map = new HashMap();
				map.put("FUNCTION", functions[fi]);
				map.put("SUMMARY", columnName);
				map.put("PAGE", Boolean.TRUE);
				String expression = functionRender.getExpression(map);
				// The text is quoted with \Q and \E, so characters such as parentheses in the
				// expression match literally.
				if (content.matches(".*\\Q" + expression + "\\E.*")) {
					try {
						addNameFunctionToList(list, new NameFunction(expression, (DataFunction) functions[fi].clone()));
					} catch (CloneNotSupportedException e) {
						throw new RuntimeException(e.getMessage(), e);
					}
				}
			}
		}
		if (groupColumnIndices != null) {
			for (int i = 0; i < summaryColumnIndices.length; i++) {
				int summaryColumnIndex = summaryColumnIndices[i];
				for (int j = 0; j < groupColumnIndices.length; j++) {
					int groupColumnIndex = groupColumnIndices[j];

					List list = groupNameFunctionsArray[i][j];
					String summaryColumnName = columnNames[summaryColumnIndex].toUpperCase();
					String groupColumnName = columnNames[groupColumnIndex].toUpperCase();
					for (int fi = 0; fi < functions.length; fi++) {
						Map map = new HashMap();
						map.put("FUNCTION", functions[fi]);
						map.put("SUMMARY", summaryColumnName);
						map.put("GROUP", groupColumnName);
						String expression = functionRender.getExpression(map);
						if (content.matches(".*\\Q" + expression + "\\E.*")) {
							try {
								addNameFunctionToList(list,
										new NameFunction(expression, (DataFunction) functions[fi].clone()));
							} catch (CloneNotSupportedException e) {
								throw new RuntimeException(e.getMessage(), e);
							}
						}
					}
				}
			}
		}
		for (int i = 0; i < summaryColumnIndices.length; i++) {
			List list = grandSummaryNameFunctions[i];
			int summaryColumnIndex = summaryColumnIndices[i];
			String columnName = columnNames[summaryColumnIndex].toUpperCase();
			for (int fi = 0; fi < functions.length; fi++) {
				Map map = new HashMap();
				map.put("FUNCTION", functions[fi]);
				map.put("SUMMARY", columnName);
				String expression = functionRender.getExpression(map);
				if (content.matches(".*\\Q" + expression + "\\E.*")) {
					try {
						addNameFunctionToList(list, new NameFunction(expression, (DataFunction) functions[fi].clone()));
					} catch (CloneNotSupportedException e) {
						throw new RuntimeException(e.getMessage(), e);
					}
				}
			}
		}
	}

	/**
	 * A name already in the list is not added again, so the first registered function for an
	 * expression is kept.
	 */
	private void addNameFunctionToList(List list, NameFunction nameFunction) {
		if (list == null) {
			list = new ArrayList();
		}
		boolean exist = false;
		for (int i = 0; i < list.size(); i++) {
			if (((NameFunction) list.get(i)).getName().equals(nameFunction.getName())) {
				exist = true;
				break;
			}
		}
		if (!exist) {
			list.add(nameFunction);
		}
	}

	/**
	 * Looks ahead without moving curRowIndex.
	 */
	private boolean hasNextDataRow() {
		return tableData.hasRow(curRowIndex + 1);
	}

	/**
	 * Copies the current row into lastRowDataArray, then overwrites curRowDataArray in place with
	 * the next row. At the end of the data curRowDataArray is pointed at lastRowDataArray and
	 * false is returned. A read failure is logged and also treated as the end of data.
	 */
	private boolean getNextRowDataArray() {
		int columnCount = columnNames.length;
		if (curRowDataArray == null) {
			curRowDataArray = new Object[columnCount];
		} else {
			if (lastRowDataArray == null) {
				lastRowDataArray = new Object[columnCount];
			}
			System.arraycopy(curRowDataArray, 0, lastRowDataArray, 0, curRowDataArray.length);
		}
		try {
			if (!tableData.hasRow(curRowIndex + 1)) {
				curRowDataArray = lastRowDataArray;
				// An empty table with details shown yields one row of Primitive.NULL values, so a
				// detail band can still be placed; with details hidden curRowDataArray stays null.
				if (curRowDataArray == null && !groupReport.getGroupReportAttr().isHideDetail()) {
					curRowDataArray = new Object[columnNames.length];
					for (int i = 0; i < curRowDataArray.length; i++) {
						curRowDataArray[i] = Primitive.NULL;
					}
					return false;
				}
				return false;
			}
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				curRowDataArray[columnIndex] = tableData.getValueAt(curRowIndex + 1, columnIndex);
			}
		} catch (Exception e) {
			FRCoreContext.log(e);
			return false;
		}
		// Counters advance only after a successful read.
		curRowIndex++;
		detail_number++;
		groupDetail_number++;
		pageDetail_number++;
		return true;
	}
	

	/**
	 * Synchronized so the flag written by release is seen by the generation thread.
	 */
	public synchronized boolean isStopThread() {
		return stopThread;
	}

	public synchronized void setStopThread(boolean stopThread) {
		this.stopThread = stopThread;
	}

	/**
	 * Empties the buffered page lists and the current list's pages and cells, freeing memory once
	 * iteration is over.
	 */
	public void clearCache() {
		if (groupReportPageLists != null) {
			groupReportPageLists.clear();
		}
		if (groupReportPageLists != null) {
			groupReportPageLists.clear();
		}
		if (currentGroupReportPageList != null){
			java.util.List list = currentGroupReportPageList.getReportPageList();
			if (list != null){
				list.clear();
			}
			list = currentGroupReportPageList.getCellElementList();
			if (list != null){
				list.clear();
			}
		}
	}
	

	/**
	 * The thread checks the flag at the top of its loop, then flushes any stacked lists and
	 * releases the table data.
	 */
	public void release() {
		setStopThread(true);
		if (pageGenerateThread != null) {
			try {
				pageGenerateThread.interrupt();
			} catch (Throwable e) {}
		}
	}


	/**
	 * Polls rather than waits: sleeps 200 ms while enableGet is false, then returns true when more
	 * than one list is buffered or the single buffered list still has strip pages not returned.
	 * After generation finishes with nothing left it clears the cache and returns false; otherwise
	 * it sleeps 100 ms and checks again.
	 */
	public boolean hasNext() {
		while (true) {
			if (!enableGet) {
				try {
					Thread.sleep(200);
					continue;
				} catch (InterruptedException e) {
					FRCoreContext.log(e);
				}
			}
			if (groupReportPageLists.size() > 1 ) {
				return true;
			}
			if (groupReportPageLists.size() == 1) {
				GroupReportPageList listPageAndHeight = (GroupReportPageList) groupReportPageLists.get(0);
				if (listPageAndHeight.getReportPageList().size() - 1 > nextPageIdxInPageList) {
					return true;
				}
			}
			if (finishPageGenerate) {
				clearCache();
				return false;
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				FRCoreContext.log(e);
			}
		}
	}

	/**
	 * Returns the next strip page of the head page list, painting a list the first time it is
	 * touched. When the head list is used up it paints the second list, returns its first page and
	 * drops the head. With nothing available an empty ReportPage with a total of 0 is returned.
	 */
	public synchronized Object next() {
		Object returnReportPage = null;
		GroupReportPageList groupReportPageList = null;
		ObjectInteger totalPageNumber = new ObjectInteger(0);
		if (groupReportPageLists.size() > 0) {
			groupReportPageList = (GroupReportPageList) groupReportPageLists.get(0);
			if (groupReportPageList.getReportPageList().size() - 1 > nextPageIdxInPageList) {
				if (nextPageIdxInPageList == -1) {
					// A list is marked last for its headers and footers when it is the only one
					// buffered.
					paintReportPage(groupReportPageList, groupReportPageLists.size() == 1);
				}
				nextPageIdxInPageList++;
				returnReportPage = groupReportPageList.getReportPageList().get(nextPageIdxInPageList);
			} else if (groupReportPageList.getReportPageList().size() - 1 == nextPageIdxInPageList) {
				nextPageIdxInPageList = 0;
				if (groupReportPageLists.size() > 1) {
					groupReportPageList = (GroupReportPageList) groupReportPageLists.get(1);
					paintReportPage(groupReportPageList, groupReportPageLists.size() == 2);
					returnReportPage = groupReportPageList.getReportPageList().get(nextPageIdxInPageList);
					groupReportPageLists.remove(0);
				}
			}
			// The header and footer get the counter shared by this list's numbering run, so its
			// value can still change.
			totalPageNumber = (ObjectInteger) totalPageNumberList.get(groupReportPageList.getTotalPageNumberIndex());
		}
		if (returnReportPage == null) {
			returnReportPage = new ReportPage();
		}
		if (((ReportPage) returnReportPage).getHeaderPaintable() != null) {
			((ReportPage) returnReportPage).getHeaderPaintable().setNumberOfPage(totalPageNumber);
		}
		if (((ReportPage) returnReportPage).getFooterPaintable() != null) {
			((ReportPage) returnReportPage).getFooterPaintable().setNumberOfPage(totalPageNumber);
		}

		// Restarts generation after a pause once fewer than pageCatch lists remain.
		if (groupReportPageLists.size() < pageCatch && !pageGenerateThread.isAlive() && !finishPageGenerate) {

			pageGenerateThread = new PageGenerateThread();
			pageGenerateThread.setPriority(3);
			pageGenerateThread.start();
			FRContext.getFRContext().getLogger().log(Level.INFO, "restart for new pages");
		}
		return returnReportPage;
	}

	public void remove() {
	}

	/**
	 * Sums the widths of the columns in one strip; used to clip cells that span past the strip
	 * edge.
	 */
	private synchronized double getPageSepIndexReportPaintColumnWidth(int pageSepIndex) {
		int startY = columnSepIndexList.get(pageSepIndex);
		int endY = columnSepIndexList.get(pageSepIndex + 1);
		double sumWidth = 0.0;
		for (int i = 0; i < endY - startY; i++) {
			sumWidth += columnWidthList.get(startY + i);
		}
		return sumWidth;
	}

	/**
	 * Builds the first page list with one empty ReportPage per strip, adds the strip count to the
	 * running total and registers that counter. With 2 strips and first page number 1 the list
	 * covers pages 1 and 2 and the next list starts at 3. The first row is copied because
	 * getNextRowDataArray reuses its array.
	 */
	private GroupReportPageList generateFirstEmptyGroupReportPageList() {
		List reportPageList = new CacheObjectList();
		for (int pageSepIndex = 0; pageSepIndex < columnSepIndexList.size() - 1; pageSepIndex++) {
			ReportPage reportPage = new ReportPage();
			reportPageList.add(reportPage);
		}
		totalPageNumber.setValue(totalPageNumber.getValue() + reportPageList.size());
		totalPageNumberList.add(totalPageNumber);

		if (curRowDataArray == null) {
			getNextRowDataArray();
		}

		pageNumber = groupReport.getReportSettings().getFirstPageNumber();
		Object[] tmpArray = null;
		if (curRowDataArray != null) {
			tmpArray = new Object[curRowDataArray.length];
			System.arraycopy(curRowDataArray, 0, tmpArray, 0, curRowDataArray.length);
		}
		GroupReportPageList returnList = new GroupReportPageList(reportPageList, tmpArray, pageNumber,
				totalPageNumberList.size() - 1);
		pageNumber += reportPageList.size();
		return returnList;
	}

	/**
	 * Closes the current list first, so its page footer sees the finished page summaries, then
	 * resets page summaries and the page detail number. The new list belongs to the latest counter
	 * in totalPageNumberList and gets the page header plus, when the previous list's first page
	 * number is 1 or more, the evaluated page header summary row.
	 */
	private GroupReportPageList generateNewGroupReportPageList() {
		if (currentGroupReportPageList != null) {
			dealWithCurrentReportPageList(false, true);

		}
		resetPageSummary();
		setPageSummary();
		resetPageDetailNumber();

		List reportPageList = new ArrayList();
		for (int pageSepIndex = 0; pageSepIndex < columnSepIndexList.size() - 1; pageSepIndex++) {
			ReportPage reportPage = new ReportPage();
			reportPageList.add(reportPage);
		}
		totalPageNumber.setValue(totalPageNumber.getValue() + reportPageList.size());

		Object[] tmpArray = new Object[curRowDataArray.length];
		System.arraycopy(curRowDataArray, 0, tmpArray, 0, curRowDataArray.length);
		GroupReportPageList pageList = new GroupReportPageList(reportPageList, tmpArray, pageNumber,
				totalPageNumberList.size() - 1);

		pageList.addPageHeaderCellElementList(pageHeaderCellElementList, defaultPageHeaderRowHeightList);
		if (currentGroupReportPageList.getFirstPageNumber() >= 1) {
			pageList.addPageHeaderCellElementList(executeCellElementList(pageHeaderSummaryCellElementList),
    				pageHeaderSummaryRowHeightList);

		}
		pageNumber += reportPageList.size();

		return pageList;
	}

	/**
	 * Starts the page detail counter at 1 and publishes it.
	 */
	private void resetPageDetailNumber() {
		pageDetail_number = 1;
		setPageDetailNumber();
	}

	/**
	 * Adds the page footer, with the contiguous summary footer row first when more rows follow or
	 * the batch is not the last. Report and page header cells are evaluated only now, bound to the
	 * page's first row, so their page summaries cover the whole page; the calculator is then
	 * re-bound to the saved row. The list goes to the consumer queue or the stacking batch.
	 */
	private void dealWithCurrentReportPageList(boolean isLastPage, boolean needPageFooter) {
		if (isLastPage) {
			try {
				calculator.set("$$isLastPage", Boolean.TRUE);
			} catch (Exception e) {
				FRCoreContext.log(e);
			}
		}
		if (needPageFooter) {
			if (isContiguous() && (hasNextDataRow() || isContiguous() && !ReportContext.getReportContext().isLastBatch())) {
				addPageFooterCellElementListToReportPage(pageFooterSummaryCellElementList,
						pageFooterSummaryRowHeightList);

			}
			addPageFooterCellElementListToReportPage(pageFooterCellElementList, defaultPageFooterRowHeightList);
		}
		Object[] pageFirstRowDataArray = currentGroupReportPageList.getFirstRowDataArray();
		List reportHeaderCEList = currentGroupReportPageList.getReportHeaderCellElementList();
		List pageHeaderCEList = currentGroupReportPageList.getPageHeaderCellElementList();
		int basePageNumber = currentGroupReportPageList.getFirstPageNumber();
		boolean set = false;
		for (int i = 0; reportHeaderCEList != null && i < reportHeaderCEList.size(); i++) {
			if (!set) {
				setColumnNameValue(pageFirstRowDataArray, false);
				set = true;
			}
			CellElement ce = ((CellElement) reportHeaderCEList.get(i));
			setPageNumber(ce, basePageNumber);
			ReportHelper.applyCellElementForPaint(calculator, ce);
		}
		for (int i = 0; pageHeaderCEList != null && i < pageHeaderCEList.size(); i++) {
			if (!set) {
				setColumnNameValue(pageFirstRowDataArray, false);
				set = true;
			}
			CellElement ce = ((CellElement) pageHeaderCEList.get(i));
			setPageNumber(ce, basePageNumber);
			ReportHelper.applyCellElementForPaint(calculator, ce);
		}
		if (set) {
			setColumnNameValue(calculatorRowDataArray, false);
		}

		// With stacking, lists gather until reportCountPerPage is reached; a partial batch is
		// flushed later by the generation thread.
		if (reportCountPerPage > 1) {
			if (tmpCountReportPageList.size() < reportCountPerPage) {
				tmpCountReportPageList.add(currentGroupReportPageList);
			}
			if (tmpCountReportPageList.size() == reportCountPerPage) {
				dealWithMultiReportPerPage();
			}
		} else {
			groupReportPageLists.add(currentGroupReportPageList);
		}
		// On the last page the context's page offset advances by this run's last page number, and
		// this iterator becomes the previous one for the next batch.
		if (isLastPage) {
			int lastPageNumber = currentGroupReportPageList.getLastPageNumber();
			int offset = ReportContext.getReportContext().getPageNumberOffset();
			ReportContext.getReportContext().setPageNumberOffset(offset + lastPageNumber);
			ReportContext.getReportContext().setPreReportPageIterator(this);
		}
	}

	/**
	 * Appends each following list's rows, one at a time, below the first list as normal rows; each
	 * row's cells are cloned and set to row 0 so they land on the appended row. With a count of 2
	 * the second list's rows follow the first's. An empty batch does nothing.
	 */
	private void dealWithMultiReportPerPage() {
		if (tmpCountReportPageList.isEmpty()){
			return;
		}
		GroupReportPageList topReportPageList = (GroupReportPageList) tmpCountReportPageList.get(0);
		for (int i = 1; i < tmpCountReportPageList.size(); i++) {
			GroupReportPageList nextReportPageList = (GroupReportPageList) tmpCountReportPageList.get(i);
			List cellElementList = nextReportPageList.getCellElementList();
			DoubleList rowHeightList = nextReportPageList.getRowHeightList();
			
			List rowCellList = new ArrayList();
			for (int j = 0; j < rowHeightList.size(); j++) {
				for (int k = 0; k < cellElementList.size(); k++) {
					CellElement cellElement = (CellElement) cellElementList.get(k);
					try {
						cellElement = (CellElement) cellElement.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					if (cellElement.getRow() == j) {
						cellElement.setRow(0);
						rowCellList.add(cellElement);
					}
				}
				DoubleList tmpRowHeightList = new DoubleList();
				tmpRowHeightList.add(rowHeightList.get(j));
				topReportPageList.addNormalCellElementList(rowCellList, tmpRowHeightList);
				rowCellList.clear();
			}
		}
		tmpCountReportPageList.clear();
		groupReportPageLists.add(topReportPageList);
	}

	private void setDetailNumber() {
		try {
			calculator.set("$$detail_number", new Integer(detail_number));
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}

	private void setGroupDetailNumber() {
		try {
			calculator.set("$$groupDetail_number", new Integer(groupDetail_number));
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}

	private void setPageDetailNumber() {
		try {
			calculator.set("$$pageDetail_number", new Integer(pageDetail_number));
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}

	/**
	 * Binds each column both as its bare name and as "$" plus its name. With save set,
	 * curRowDataArray itself is copied into calculatorRowDataArray, so callers pass
	 * curRowDataArray when saving.
	 */
	private void setColumnNameValue(Object[] objs, boolean save) {
		if (objs == null) {
			return;
		}
		for (int i = 0; i < columnNames.length; i++) {
			try {
				calculator.set(columnNames[i], objs != null ? objs[i] : Primitive.NULL);
				calculator.set("$" + columnNames[i], objs != null ? objs[i] : Primitive.NULL);
			} catch (Exception exception) {
				FRCoreContext.log(exception);
			}
		}
		if (save) {
			if (calculatorRowDataArray == null) {
				calculatorRowDataArray = new Object[objs.length];
			}
			System.arraycopy(curRowDataArray, 0, calculatorRowDataArray, 0, curRowDataArray.length);
		}
	}

	/**
	 * Adds the current row's value for each summary column to every accumulator (group levels,
	 * grand, page and the "$$"/"$$$" ones), then republishes all results. It runs before a detail
	 * band's cells are evaluated, so their formulas see totals that include the current row.
	 */
	private void calAndSetSummary() {
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for (int i = 0; i < summaryColumnIndices.length; i++) {
				int summaryColumnIndex = summaryColumnIndices[i];
				if (groupColumnIndices != null && groupColumnIndices.length > 0) {
					for (int j = 0; j < groupColumnIndices.length; j++) {
						List subNameFunctionList = groupNameFunctionsArray[i][j];
						for (int k = 0; subNameFunctionList != null && k < subNameFunctionList.size(); k++) {
							((NameFunction) subNameFunctionList.get(k)).getFunction().addData(
									curRowDataArray[summaryColumnIndex]);
						}
					}
					if (oldGroupSummaryArray != null) {
						for (int gii = 0; gii < groupColumnIndices.length; gii++) {
							oldGroupSummaryArray[i][gii].getFunction().addData(curRowDataArray[summaryColumnIndex]);
						}
					}
				}
				List grandNameFunctionList = grandSummaryNameFunctions[i];
				for (int j = 0; grandNameFunctionList != null && j < grandNameFunctionList.size(); j++) {
					((NameFunction) grandNameFunctionList.get(j)).getFunction().addData(
							curRowDataArray[summaryColumnIndex]);
				}
				if (oldGrandSummarys != null) {
					oldGrandSummarys[i].getFunction().addData(curRowDataArray[summaryColumnIndex]);
				}
				List pageNameFunctionList = pageSummaryNameFunctions[i];
				for (int j = 0; pageNameFunctionList != null && j < pageNameFunctionList.size(); j++) {
					((NameFunction) pageNameFunctionList.get(j)).getFunction().addData(
							curRowDataArray[summaryColumnIndex]);
				}
				if (oldPageSummarys != null) {
					oldPageSummarys[i].getFunction().addData(curRowDataArray[summaryColumnIndex]);
				}
			}
		}
		setGroupSummary();
		setGrandSummary();
		setPageSummary();
	}

	/**
	 * Publishes each page accumulator's result under its expression name, then the "(Page)"
	 * summaries.
	 */
	private void setPageSummary() {
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for (int i = 0; i < summaryColumnIndices.length; i++) {
				List nameFunctionList = pageSummaryNameFunctions[i];
				for (int j = 0; nameFunctionList != null && j < nameFunctionList.size(); j++) {
					NameFunction nameFunction = (NameFunction) nameFunctionList.get(j);
					try {
						calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
				}
			}
		}
		compatePageSummary();
	}

	private void resetPageSummary() {
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for (int i = 0; i < summaryColumnIndices.length; i++) {
				List nameFunctionList = pageSummaryNameFunctions[i];
				for (int j = 0; nameFunctionList != null && j < nameFunctionList.size(); j++) {
					NameFunction nameFunction = (NameFunction) nameFunctionList.get(j);
					nameFunction.getFunction().reset();
				}
			}
		}
		resetCompatePageSummary();
	}

	/**
	 * Publishes the group accumulators of every level, then the "$$" summaries.
	 */
	private void setGroupSummary() {
		if (groupColumnIndices == null) {
			return;
		}
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for (int k = 0; k < summaryColumnIndices.length; k++) {
				for (int gi = 0; gi < groupColumnIndices.length; gi++) {
					List nameFunctionList = groupNameFunctionsArray[k][gi];
					for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
						NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
						try {
							calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
						} catch (Exception e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}
		compateGroupSummary();
	}

	/**
	 * Resets only levels idx and deeper; outer levels keep their running totals.
	 */
	private void resetGroupSummary(int idx) {
		if (groupColumnIndices == null) {
			return;
		}
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for (int k = 0; k < summaryColumnIndices.length; k++) {
				for (int gi = idx; gi < groupColumnIndices.length; gi++) {
					List nameFunctionList = groupNameFunctionsArray[k][gi];
					for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
						NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
						nameFunction.getFunction().reset();
					}
				}
			}
		}
		resetCompateGroupSummary(idx);
	}

	/**
	 * With onlyLastShowGrand, "" is published until checkOutResult is set at the end of the data.
	 */
	private void setGrandSummary() {
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for (int i = 0; i < summaryColumnIndices.length; i++) {
				List nameFunctionList = grandSummaryNameFunctions[i];
				for (int j = 0; nameFunctionList != null && j < nameFunctionList.size(); j++) {
					NameFunction nameFunction = (NameFunction) nameFunctionList.get(j);
					try {
						if (groupReport.getGroupReportAttr().isOnlyLastShowGrand() && !checkOutResult) {
							calculator.set(nameFunction.getName(), "");
						} else {
							calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
						}
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
				}
			}
		}
		compateGrandSummary();
	}

	private void resetGrandSummary() {
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for (int k = 0; k < summaryColumnIndices.length; k++) {
				List nameFunctionList = grandSummaryNameFunctions[k];
				for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
					NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
					nameFunction.getFunction().reset();
				}
			}
		}
		resetCompateGrandSummary();
	}

	/**
	 * Gives each summary name at levels idx and deeper a new Value holder at 0 instead of updating
	 * the old one, so a finished group's holder keeps its last value; then every holder in the
	 * map, outer ones included, is set into the calculator.
	 */
	private void resetGroupHeaderSummary(int idx) {
		if (groupColumnIndices == null) {
			return;
		}
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for (int k = 0; k < summaryColumnIndices.length; k++) {
				for (int gi = idx; gi < groupColumnIndices.length; gi++) {
					List nameFunctionList = groupNameFunctionsArray[k][gi];
					for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
						NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
						groupHeaderSummaryMap.put(nameFunction.getName(), new Value(new Integer(0)));
					}
				}
			}
		}
		for (Iterator keyIt = groupHeaderSummaryMap.keySet().iterator(); keyIt.hasNext();) {
			String name = (String) keyIt.next();
			Object value = groupHeaderSummaryMap.get(name);
			try {
				calculator.set(name, value);
			} catch (Exception e) {
				FRCoreContext.log(e);
			}
		}
	}

	/**
	 * Updates the current holders in place with each group accumulator's result.
	 */
	private void setGroupHeaderSummary() {
		if (groupColumnIndices == null) {
			return;
		}
		if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
			for (int k = 0; k < summaryColumnIndices.length; k++) {
				for (int gi = 0; gi < groupColumnIndices.length; gi++) {
					List nameFunctionList = groupNameFunctionsArray[k][gi];
					for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
						NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
						Value value = (Value) groupHeaderSummaryMap.get(nameFunction.getName());
						if (value != null) {
							value.setObj(nameFunction.getFunction().getResult());
						}
					}
				}
			}
		}
	}

	/**
	 * The "(Page)" summaries exist only when grand data functions were set and the summary columns
	 * are present.
	 */
	private void compatePageSummary() {
		if (groupReport.getGrandDataFunctions() == null || summaryColumnIndices == null || oldPageSummarys == null) {
			return;
		}
		for (int i = 0; i < oldPageSummarys.length; i++) {
			NameFunction nameFunction = oldPageSummarys[i];
			if (nameFunction != null) {
				try {
					calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
				} catch (Exception e) {
					FRCoreContext.log(e);
				}
			}
		}
	}

	private void resetCompatePageSummary() {
		if (groupReport.getGrandDataFunctions() == null || summaryColumnIndices == null || oldPageSummarys == null) {
			return;
		}
		for (int i = 0; i < oldPageSummarys.length; i++) {
			NameFunction nameFunction = oldPageSummarys[i];
			if (nameFunction != null) {
				nameFunction.getFunction().reset();
			}
		}
	}

	private void compateGrandSummary() {
		if (groupReport.getGrandDataFunctions() == null || summaryColumnIndices == null || oldGrandSummarys == null) {
			return;
		}
		for (int i = 0; i < oldGrandSummarys.length; i++) {
			NameFunction nameFunction = oldGrandSummarys[i];
			if (nameFunction != null) {
				try {
					if (groupReport.getGroupReportAttr().isOnlyLastShowGrand() && !checkOutResult) {
						calculator.set(nameFunction.getName(), "");
					} else {
						calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
					}
				} catch (Exception e) {
					FRCoreContext.log(e);
				}
			}
		}
	}

	private void resetCompateGrandSummary() {
		if (groupReport.getGrandDataFunctions() == null || summaryColumnIndices == null || oldGrandSummarys == null) {
			return;
		}
		for (int i = 0; i < oldGrandSummarys.length; i++) {
			NameFunction nameFunction = oldGrandSummarys[i];
			if (nameFunction != null) {
				nameFunction.getFunction().reset();
			}
		}
	}

	/**
	 * Every group level shares one name per summary column, so the innermost level's result is the
	 * one left in the calculator.
	 */
	private void compateGroupSummary() {
		if (groupReport.getSubDataFunctions() == null || summaryColumnIndices == null || oldGroupSummaryArray == null) {
			return;
		}
		for (int li = 0; li < oldGroupSummaryArray.length; li++) {
			NameFunction[] groupCompateSummarys = oldGroupSummaryArray[li];
			for (int i = 0; i < groupCompateSummarys.length; i++) {
				NameFunction nameFunction = groupCompateSummarys[i];
				if (nameFunction != null) {
					try {
						calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
				}
			}
		}
	}

	/**
	 * Mirrors resetGroupSummary: only levels idx and deeper restart.
	 */
	private void resetCompateGroupSummary(int idx) {
		if (groupReport.getSubDataFunctions() == null || summaryColumnIndices == null || oldGroupSummaryArray == null) {
			return;
		}
		for (int li = 0; li < oldGroupSummaryArray.length; li++) {
			NameFunction[] groupCompateSummarys = oldGroupSummaryArray[li];
			for (int i = idx; i < groupCompateSummarys.length; i++) {
				NameFunction nameFunction = groupCompateSummarys[i];
				if (nameFunction != null) {
					nameFunction.getFunction().reset();
				}
			}
		}
	}

	/**
	 * An empty band with a PAGE or REPAGE footer mode only updates numbering and pads blank
	 * details when check() returns true. Otherwise the space left is printable height minus the
	 * rows used and the page footer; for example 1000 - 700 - 100 leaves 200, so a 150-high band
	 * fits and a 250-high band opens a new page list and retries.
	 */
	private void addGroupCellElementListToReportPage(List cellElementList, DoubleList rowHeightList, boolean isFoot,
			int page) {
		if (cellElementList == null || rowHeightList == null || rowHeightList.size() == 0) {
			if (isFoot && (page == PageUtils.PAGE || page == PageUtils.REPAGE)) {
				if (page == PageUtils.REPAGE) {
					totalPageNumber = new ObjectInteger(0);
					totalPageNumberList.add(totalPageNumber);
					pageNumber = groupReport.getReportSettings().getFirstPageNumber();
				}
				if (currentGroupReportPageList.check()) {
					makeupBlankDetail(currentGroupReportPageList);
				}
			}
		} else {
			double heightLeft;
			heightLeft = paperPaintHeight;
			heightLeft -= currentGroupReportPageList.getRowHeight();
			heightLeft -= defaultPageFooterRowHeightList.toSum();
			// With shrinking, template heights are checked first; then the evaluated cells may
			// grow a copy of the heights, and the grown total is checked again before placing.
			if (isShrink) {
				if (heightLeft < rowHeightList.toSum()) {
					currentGroupReportPageList = generateNewGroupReportPageList();
					addGroupCellElementListToReportPage(cellElementList, rowHeightList, isFoot, page);
				} else {
					List newCellElementList = executeCellElementList(cellElementList);
					try {
						rowHeightList = (DoubleList) rowHeightList.clone();
					} catch (CloneNotSupportedException e) {}
					shrinkRowHeight(newCellElementList, rowHeightList);
					if (heightLeft >= rowHeightList.toSum()) {
						addGroupExecuted(newCellElementList, rowHeightList, isFoot, page);
					} else {
						currentGroupReportPageList = generateNewGroupReportPageList();
						addGroupCellElementListToReportPage(cellElementList, rowHeightList, isFoot, page);
					}
				}
			} else {
				if (heightLeft >= rowHeightList.toSum()) {
					List newCellElementList = executeCellElementList(cellElementList);
					addGroupExecuted(newCellElementList, rowHeightList, isFoot, page);
				} else {
					currentGroupReportPageList = generateNewGroupReportPageList();
					addGroupCellElementListToReportPage(cellElementList, rowHeightList, isFoot, page);
				}
			}
		}
	}

	/**
	 * A footer with a break mode pads the page with blank details before its own rows, so the
	 * footer closes the padded page.
	 */
	private void addGroupExecuted(List newCellElementList, DoubleList rowHeightList, boolean isFoot, int page) {
		if (isFoot && (page == PageUtils.PAGE || page == PageUtils.REPAGE)) {
			if (page == PageUtils.REPAGE) {
				totalPageNumber = new ObjectInteger(0);
				totalPageNumberList.add(totalPageNumber);
				pageNumber = groupReport.getReportSettings().getFirstPageNumber();
			}
			makeupBlankDetail(currentGroupReportPageList);
		}
		currentGroupReportPageList.addNormalCellElementList(newCellElementList, rowHeightList);
	}

	/**
	 * Same fit rule as group bands. Summaries are accumulated only in the branch that places the
	 * rows, so a row retried on a new page is counted once; an empty detail band still
	 * accumulates.
	 */
	private void addDetailCellElementListToReportPage(List cellElementList, DoubleList rowHeightList) {
		if (cellElementList == null || rowHeightList == null || rowHeightList.size() == 0) {
			calAndSetSummary();
		} else {
			double heightLeft;
			heightLeft = paperPaintHeight;
			heightLeft -= currentGroupReportPageList.getRowHeight();
			heightLeft -= defaultPageFooterRowHeightList.toSum();
			if (isShrink) {
				if (heightLeft < rowHeightList.toSum()) {
					currentGroupReportPageList = generateNewGroupReportPageList();
					addDetailCellElementListToReportPage(cellElementList, rowHeightList);
				} else {
					List newCellElementList = executeCellElementList(cellElementList);
					try {
						rowHeightList = (DoubleList) rowHeightList.clone();
					} catch (CloneNotSupportedException e) {}
					shrinkRowHeight(newCellElementList, rowHeightList);
					if (heightLeft >= rowHeightList.toSum()) {
						calAndSetSummary();
						currentGroupReportPageList.addDetailCellElementList(newCellElementList, rowHeightList);
					} else {
						currentGroupReportPageList = generateNewGroupReportPageList();
						addDetailCellElementListToReportPage(cellElementList, rowHeightList);
					}
				}
			} else {
				if (heightLeft >= rowHeightList.toSum()) {
					calAndSetSummary();
					currentGroupReportPageList.addDetailCellElementList(executeCellElementList(cellElementList),
							rowHeightList);
				} else {
					currentGroupReportPageList = generateNewGroupReportPageList();
					addDetailCellElementListToReportPage(cellElementList, rowHeightList);
				}
			}
		}
	}

	/**
	 * Evaluates each template cell into a cell for painting. A column reference gets the current
	 * row's value set directly on its held cell first; the page number is set before evaluation so
	 * it reflects the strip. Entries that are neither kind are skipped.
	 */
	private List executeCellElementList(List cellElementList) {
		List retVal = new ArrayList();
		int size = cellElementList.size();
		for (int i = 0; i < size; i++) {
			Object currentCellElement = cellElementList.get(i);
			CellElement ce = null;
			if (currentCellElement instanceof GroupFormulaColumnIndex) {
				GroupFormulaColumnIndex groupFormulaColumnIndex = (GroupFormulaColumnIndex) currentCellElement;
				ce = groupFormulaColumnIndex.getCellElement();
				ce.setValue(curRowDataArray[groupFormulaColumnIndex.getColumnIndex()]);
			} else if (currentCellElement instanceof CellElement) {
				ce = (CellElement) currentCellElement;
			} else {
				continue;
			}
			
			if(nullColVisible){
				try {
					CellElement cenew = (CellElement) ce.clone();
					Object value = cenew.getValue();
					if(value instanceof String){
						String strValue = (String)value;
						if(strValue == null || strValue.trim().equals("")){
							cenew.getStyle();
							cenew.setStyle(Style.DEFAULT_STYLE);
							
							ce = cenew;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}
			
			setPageNumber(ce, currentGroupReportPageList.getFirstPageNumber());
			ce = ReportHelper.cloneCellElementForPaint(calculator, ce);
										
			retVal.add(ce);
		}
		return retVal;
	}

	/**
	 * Rows only grow. A single-row cell raises its row to its preferred height; a cell spanning
	 * rows spreads any excess evenly. For a two-row span of 20 and 20 with preferred height 60,
	 * the extra 20 adds 10 to each row, giving 30 and 30.
	 */
	private void shrinkRowHeight(List cellElementList, DoubleList rowHeightList) {
		int count = cellElementList.size();
		for (int i = 0; i < count; i++) {
			CellElement cellElement = (CellElement) cellElementList.get(i);
			double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(cellElement,
					columnWidthList.getRangeValue(cellElement.getColumn(),
							cellElement.getColumn() + cellElement.getColumnSpan()));
			if (cellElement.getRowSpan() == 1) {
				rowHeightList.set(cellElement.getRow(), Math.max(preferredHeight,
						rowHeightList.get(cellElement.getRow())));
			} else {
				int lastRowIndex = cellElement.getRow() + cellElement.getRowSpan() - 1;
				double extraHeight = preferredHeight
						- rowHeightList.toRangeSum(cellElement.getRow(), lastRowIndex + 1);
				if (extraHeight > 0) {
					for (int j = cellElement.getRow(); j <= lastRowIndex; j++) {
						rowHeightList.set(j, rowHeightList.get(j) + extraHeight / cellElement.getRowSpan());
					}
				}
			}
		}
	}

	private void addPageFooterCellElementListToReportPage(List cellElementList, DoubleList rowHeightList) {
		if (cellElementList == null || rowHeightList == null || rowHeightList.size() == 0) {
			return;
		}
		// Inserts an empty spacer row equal to the space left, so the footer lands at the bottom;
		// for example 1000 - 700 used - 100 footer gives a 200-high spacer.
		if (pageFooterAtBottom) {
			double heightToAdd = paperPaintHeight;
			heightToAdd -= currentGroupReportPageList.getRowHeight();
			heightToAdd -= defaultPageFooterRowHeightList.toSum();
			DoubleList heightList = new DoubleList();
			heightList.add(heightToAdd);
			currentGroupReportPageList.addNormalCellElementList(new ArrayList(), heightList);
		}
		List newCellElementList = new ArrayList();
		for (int ci = 0; ci < cellElementList.size(); ci++) {
			CellElement ce = (CellElement) cellElementList.get(ci);
			setPageNumber(ce, currentGroupReportPageList.getFirstPageNumber());
			ce = ReportHelper.cloneCellElementForPaint(calculator, ce);
			newCellElementList.add(ce);
		}
		currentGroupReportPageList.addPageFooterCellElementList(newCellElementList, rowHeightList);
	}

	/**
	 * When the report footer fits, $$isLastPage is set and the page footer is placed before or
	 * after it according to pageFooterAfterReportFooter, and false is returned so the caller adds
	 * no second page footer. When it does not fit, a new page list is started and placement is
	 * retried.
	 */
	private boolean addReportFooterCellElementListToReportPage(List cellElementList, DoubleList rowHeightList) {
		boolean needPageFooter = true;
		double heightLeft;
		heightLeft = paperPaintHeight;
		heightLeft -= currentGroupReportPageList.getRowHeight();
		heightLeft -= defaultPageFooterRowHeightList.toSum();
		if (heightLeft >= rowHeightList.toSum()) {
			try {
				calculator.set("$$isLastPage", Boolean.TRUE);
			} catch (Exception e) {
				FRCoreContext.log(e);
			}

			if (!pageFooterAfterReportFooter) {
				addPageFooterCellElementListToReportPage(pageFooterCellElementList, defaultPageFooterRowHeightList);
				needPageFooter = false;
			}
			List newCellElementList = new ArrayList();
			for (int ci = 0; ci < cellElementList.size(); ci++) {
				CellElement ce = (CellElement) cellElementList.get(ci);
				setPageNumber(ce, currentGroupReportPageList.getFirstPageNumber());
				ce = ReportHelper.cloneCellElementForPaint(calculator, ce);
				newCellElementList.add(ce);
			}

			currentGroupReportPageList.addNormalCellElementList(newCellElementList, rowHeightList);

			if (pageFooterAfterReportFooter) {
				addPageFooterCellElementListToReportPage(pageFooterCellElementList, defaultPageFooterRowHeightList);
				needPageFooter = false;
			}
		} else {
			currentGroupReportPageList = generateNewGroupReportPageList();
			addReportFooterCellElementListToReportPage(cellElementList, rowHeightList);
		}
		return needPageFooter;
	}

	/**
	 * For each strip, sets the page's column widths and row heights, paper size, margins and
	 * header and footer sizes scaled by resolution, and header and footer paintables sharing the
	 * list's total counter. The header and footer last-page flag applies only to the final strip
	 * of the last list.
	 */
	private void paintReportPage(GroupReportPageList groupReportPageList, boolean isLastPage) {
		List reportPageList = groupReportPageList.getReportPageList();
		int firstPageNumber = groupReportPageList.getFirstPageNumber();
		List cellElementList = groupReportPageList.getCellElementList();
		ObjectInteger totalPageNumber = (ObjectInteger) totalPageNumberList.get(groupReportPageList
				.getTotalPageNumberIndex());
		DoubleList pageRowHeightList = groupReportPageList.getRowHeightList();
		for (int pageSepIndex = 0; pageSepIndex < columnSepIndexList.size() - 1; pageSepIndex++) {
			ReportPage reportPage = (ReportPage) reportPageList.get(pageSepIndex);
			int pageNumber = firstPageNumber + pageSepIndex;
			int startX = columnSepIndexList.get(pageSepIndex);
			int endX = columnSepIndexList.get(pageSepIndex + 1);
			double[] columnWidthArray = new double[endX - startX];
			for (int i = 0; i < columnWidthArray.length; i++) {
				columnWidthArray[i] = columnWidthList.get(startX + i);
			}
			reportPage.setColumnWidthArray(columnWidthArray);
			reportPage.setRowHeightArray(pageRowHeightList.toArray());
			// pageRect is in grid units: strip columns by the list's row count.
			Rectangle pageRect = new Rectangle(startX, 0, endX - startX, pageRowHeightList.size());
										
			ReportSettings reportSettings = groupReport.getReportSettings();
			PaperSize paperSize = reportSettings.getPaperSize();
			double paperWidth = paperSize.getWidth();
			double paperHeight = paperSize.getHeight();
			if (reportSettings.getOrientation() == 1
					&& paperSize.getWidth() < paperSize.getHeight()) {
				paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
				paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
			}

			reportPage.setOrientation(reportSettings.getOrientation());
			reportPage.setWidth(paperWidth * reportSettings.getResolution());
			reportPage.setHeight(paperHeight * reportSettings.getResolution());
			Margin margin = reportSettings.getMargin();
			reportPage.setMarginTop(margin.getTop() * reportSettings.getResolution());
			reportPage.setMarginLeft(margin.getLeft() * reportSettings.getResolution());
			reportPage.setMarginBottom(margin.getBottom() * reportSettings.getResolution());
			reportPage.setMarginRight(margin.getRight() * reportSettings.getResolution());
			reportPage.setHorizontalCenterOnPage(reportSettings.isHorizontalCenterOnPage());
			reportPage.setVerticalCenterOnPage(reportSettings.isVerticalCenterOnPage());
			reportPage.setHeaderHeight(reportSettings.getHeaderHeight() * reportSettings.getResolution());
			reportPage.setFooterHeight(reportSettings.getFooterHeight() * reportSettings.getResolution());
			reportPage.setPreviewBackground(reportSettings.isPreviewBackground());
			reportPage.setPrintBackground(reportSettings.isPrintBackground());
			reportPage.setBackground(reportSettings.getBackground());
			ReportHF header = ReportUtils.getReportHF(groupReport, pageNumber, isLastPage && pageSepIndex == columnSepIndexList.size() - 2, true);
			ReportHF footer = ReportUtils.getReportHF(groupReport, pageNumber, isLastPage && pageSepIndex == columnSepIndexList.size() - 2, false);
			ReportHFPaintable headerPaintable = new ReportHFPaintable(header, columnWidthList.getRangeValue(startX, endX),
					groupReport.getReportSettings().getHeaderHeight()
							* groupReport.getReportSettings().getResolution(), pageNumber, totalPageNumber);
			reportPage.setHeaderPaintable(headerPaintable);
			ReportHFPaintable footerPaintable = new ReportHFPaintable(footer, columnWidthList.getRangeValue(startX, endX),
					groupReport.getReportSettings().getFooterHeight()
							* groupReport.getReportSettings().getResolution(), pageNumber, totalPageNumber);
			reportPage.setFooterPaintable(footerPaintable);
			GroupReportHelper.mergeSameValueCellVertically(cellElementList);
			Rectangle2D pagePaintGridRect2D = new Rectangle2D.Double(0, 0,
					getPageSepIndexReportPaintColumnWidth(pageSepIndex), pageRowHeightList.toSum());
			Rectangle2D paintRect2D;
			Rectangle2D clipRect2D;
			int size = cellElementList.size();
			for (int ci = 0; ci < size; ci++) {
				CellElement tmpCellElement = (CellElement) cellElementList.get(ci);
				Rectangle elementRect = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(),
						tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
				// A cell wholly inside the strip is placed relative to the strip's first column.
				if (pageRect.contains(elementRect)) {
					paintRect2D = new Rectangle2D.Double(columnWidthList.getRangeValue(
							columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()),
							pageRowHeightList.toRangeSum(0, tmpCellElement.getRow()),
							columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn()
									+ tmpCellElement.getColumnSpan()), pageRowHeightList.toRangeSum(tmpCellElement
									.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan()));
					clipRect2D = new Rectangle2D.Double(0, 0, paintRect2D.getWidth(), paintRect2D.getHeight());
					dealWithCellElementGUIAndTotalPageNumber(tmpCellElement, totalPageNumber.getValue());
					elementPaintRect.setBounds(tmpCellElement.getColumn() - columnSepIndexList.get(pageSepIndex), tmpCellElement.getRow(), tmpCellElement.getColumnSpan(),  tmpCellElement.getRowSpan());
					CellPaintElement cellPaintElement = ReportHelper.generateCellPaintElement(tmpCellElement, paintRect2D, clipRect2D);
					cellPaintElement.setColumn(tmpCellElement.getColumn() - columnSepIndexList.get(pageSepIndex));
					cellPaintElement.setRow(tmpCellElement.getRow());
					if (cellPaintElement.getValue() == BLANK) {
						cellPaintElement.setValue("");
					}
					reportPage.addPaintElement(cellPaintElement);				
				} else if (pageRect.intersects(elementRect)) {
					Rectangle interRect = pageRect.intersection(elementRect);
					try {
						tmpCellElement = (CellElement) tmpCellElement.clone();
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
					if (!tmpCellElement.isRepeat()) {
						paintRect2D = new Rectangle2D.Double(columnWidthList.getRangeValue(
								columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()),
								pageRowHeightList.toRangeSum(0, tmpCellElement.getRow()),
								columnWidthList.getRangeValue(tmpCellElement.getColumn(),
										tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()),
								pageRowHeightList.toRangeSum(tmpCellElement.getRow(),
										tmpCellElement.getRow() + tmpCellElement.getRowSpan()));
						clipRect2D = pagePaintGridRect2D.createIntersection(paintRect2D);
						clipRect2D.setRect(clipRect2D.getX() - paintRect2D.getX(), clipRect2D.getY()
								- paintRect2D.getY(), clipRect2D.getWidth(), clipRect2D.getHeight());
					} else {
						paintRect2D = new Rectangle2D.Double(columnWidthList.getRangeValue(
								columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()),
								pageRowHeightList.toRangeSum(0, tmpCellElement.getRow()),
								columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn()
										+ tmpCellElement.getColumnSpan()), pageRowHeightList.toRangeSum(tmpCellElement
										.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan()));
						clipRect2D = pagePaintGridRect2D.createIntersection(paintRect2D);
						paintRect2D.setRect(clipRect2D);
						clipRect2D.setRect(0, 0, clipRect2D.getWidth(), clipRect2D.getHeight());
					}
					dealWithCellElementGUIAndTotalPageNumber(tmpCellElement, totalPageNumber.getValue());
					elementPaintRect.setBounds(interRect.x - pageRect.x, interRect.y, interRect.width, interRect.height);
					CellPaintElement cellPaintElement = ReportHelper.generateCellPaintElement(tmpCellElement, paintRect2D, clipRect2D);
					cellPaintElement.setColumn(interRect.x - pageRect.x);
					cellPaintElement.setRow(interRect.y);
					cellPaintElement.setColumnSpan(interRect.width);
					cellPaintElement.setRowSpan(interRect.height);
					if (cellPaintElement.getValue() == BLANK) {
						cellPaintElement.setValue("");
					}
					reportPage.addPaintElement(cellPaintElement);
				}
			}
		}
		// Float elements are placed on the first strip page of the first list painted, then the
		// helper list is dropped so they appear only once.
		if (floatElementExecuteHelperList != null) {
			for (int i = 0; i < floatElementExecuteHelperList.size(); i++) {
				FloatElementExecuteHelper floatElementExecuteHelper = (FloatElementExecuteHelper) floatElementExecuteHelperList
						.get(i);
				FloatElement floatElement = floatElementExecuteHelper.getFloatElement();
				ReportPage reportPage = (ReportPage) reportPageList.get(0);
				DynamicValueList rowHeightList = ReportHelper.getRowHeightList(groupReport);
				Rectangle2D paintRectangle = new Rectangle2D.Double(columnWidthList.getRangeValue(0, floatElement
						.getColumn())
						+ floatElement.getLeftDistance(), rowHeightList.getRangeValue(0, floatElement.getRow())
						+ floatElement.getTopDistance(), floatElement.getSize().getWidth(), floatElement.getSize()
						.getHeight());
				reportPage.addPaintElement(ReportHelper.generateFloatPaintElement(floatElement, paintRectangle, null));
			}
			floatElementExecuteHelperList = null;
		}
	}

	/**
	 * A hidden cell loses its value and style; a visible cell with neither preview nor print
	 * content loses its value, and one without print background loses its background. With a total
	 * page cell, "???" in a formula result or String value becomes the total, so "Page 3 of ???"
	 * becomes "Page 3 of 12".
	 */
	private void dealWithCellElementGUIAndTotalPageNumber(CellElement cellElement, int totalPageNumber) {
		CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
		if (cellGUIAttr == null) {
			cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
		}
		if (cellGUIAttr.isVisible()) {
			if (!cellGUIAttr.isPreviewContent() && !cellGUIAttr.isPrintContent()) {
				cellElement.setValue("");
			}
			if (!cellGUIAttr.isPrintBackground()) {
				cellElement.getStyle().setBackground(null);
			}
		} else {
			cellElement.setValue("");
			cellElement.setStyle(null);
		}

		if (hasTotalPageCell && totalPageNumber > -1) {
			Object ceValue = cellElement.getValue();
			if (ceValue instanceof Formula
					&& ((Formula)ceValue).getContent().indexOf(TOTAL_PAGE_NUMBER_EXPRESSION) != -1) {
				if (((Formula) ceValue).getResult() != null) {
					((Formula) ceValue).setResult(((Formula) ceValue).getResult().toString().replaceAll(
							"\\Q???\\E", "" + totalPageNumber));
				}
				clearNote(cellElement);
				return;
			}
			else if (ceValue instanceof String) {
				String str = (ceValue == null ? "" : ceValue.toString());
				ceValue = str.replaceAll("\\Q???\\E", "" + totalPageNumber);
				cellElement.setValue(ceValue);
				clearNote(cellElement);
				return;
			}
		}
		clearNote(cellElement);
	}
	
	private void clearNote(CellElement cell) {
        if(cell == null)
            return;
        Note note = cell.getNote();
        if(note == null)
            return;
    }

	/**
	 * When the report asks for it, pads the page list with blank detail rows up to
	 * pageBreakAfterDetailRepeatTimes rows, minus 2 for contiguous reports; with 10 and 7 placed,
	 * three rows are added. Cells whose formula uses a detail number are evaluated with the
	 * advanced counters; others become BLANK copies. Padding stops when a detail band no longer
	 * fits.
	 */
	private void makeupBlankDetail(GroupReportPageList groupReportPageList) {
		if (!groupReport.getGroupReportAttr().isMakeUpBlankDetail()) {
			return;
		}
		int currentDetailRowNumber = groupReportPageList.getDetailRowNumber();
		int detailCount = groupReport.getGroupReportAttr().getPageBreakAfterDetailRepeatTimes();
		if (groupReport.getGroupReportAttr().isContiguous()) {
			detailCount -= 2;
		}
		for (int i = currentDetailRowNumber; i < detailCount; i++) {
			detail_number++;
			pageDetail_number++;
			double heightLeft;
			heightLeft = paperPaintHeight;
			heightLeft -= groupReportPageList.getRowHeight();
			heightLeft -= defaultPageFooterRowHeightList.toSum();
			if (heightLeft < defaultDetailRowHeightList.toSum()) {
				break;
			}
			List cellElementList = new ArrayList();
			for (int j = 0; j < orgDetailElementList.size(); j++) {
				Object cellElementObj = orgDetailElementList.get(j);
				CellElement cellElement = null;
				if (cellElementObj instanceof GroupFormulaColumnIndex) {
					GroupFormulaColumnIndex groupFormulColumnIndex = (GroupFormulaColumnIndex) cellElementObj;
					cellElement = groupFormulColumnIndex.getCellElement();
				} else if (cellElementObj instanceof CellElement) {
					cellElement = (CellElement) cellElementObj;
				}
				if (cellElement != null) {
					Object value = cellElement.getValue();
					if (value instanceof Formula) {
						if (((Formula) value).getContent().indexOf("$$detail_number") != -1
								|| ((Formula) value).getContent().indexOf("$$pageDetail_number") != -1) {
							setDetailNumber();
							setPageDetailNumber();
							cellElementList.add(ReportHelper.cloneCellElementForPaint(calculator, cellElement));
						} else {
							cellElement = blankCopy(cellElement);
							cellElementList.add(ReportHelper.cloneCellElementForPaint(calculator, cellElement));
						}
						
					} else {
						cellElement = blankCopy(cellElement);
						cellElementList.add(ReportHelper.cloneCellElementForPaint(calculator, cellElement));
					}
				}
			}
			groupReportPageList.addDetailCellElementList(cellElementList, defaultDetailRowHeightList);
		}
	}
	
	
	/**
	 * Returns a clone holding BLANK; if cloning fails the original cell is returned unchanged.
	 */
	private CellElement blankCopy(CellElement cellElement) {
		try {
			cellElement = (CellElement) cellElement.clone();
		} catch (CloneNotSupportedException e) {
			FRCoreContext.log(e);
			return cellElement;
		}
		cellElement.setValue(BLANK);
		return cellElement;
	}

	/**
	 * Equal to any Blank and printed as "". readResolve returns the shared instance, so a
	 * deserialized value still passes the identity check against BLANK in paintReportPage.
	 */
	static class Blank implements Serializable{
		private static final Blank blank = new Blank();
		public boolean equals(Object obj) {
			return obj instanceof Blank;
		}
		public String toString() {
			return "";
		}
		private Object readResolve(){
			return blank;
		}
	}


	public boolean isEnableGet() {
		return enableGet;
	}

	/**
	 * Reports the current run's counter only when a total page number is shown; otherwise 0.
	 */
	public int getTotalPage() {
		if (hasTotalPageCell) {
			if (totalPageNumber != null) {
				return totalPageNumber.getValue();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * Waits until the requested page list exists or generation stops. It returns only the first strip page of that
	 * list.
	 */
	public Object get(int pageIndex) {
		// pageIndex counts page lists, not strip pages. The loop polls every 100 ms while the
		// thread runs and the list does not exist yet; the list is painted on every call.
		Object returnReportPage = null;
		GroupReportPageList groupReportPageList = null;
		ObjectInteger totalPageNumber = new ObjectInteger(0);
		while (pageIndex >= groupReportPageLists.size() && pageGenerateThread.isAlive()){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (pageIndex < groupReportPageLists.size()) {
			groupReportPageList = (GroupReportPageList) groupReportPageLists.get(pageIndex);
			// The last-page flag is set only once generation has finished and the list is the last
			// one buffered.
			paintReportPage(groupReportPageList, finishPageGenerate && pageIndex == groupReportPageLists.size() - 1);
			returnReportPage = groupReportPageList.getReportPageList().get(0);
			totalPageNumber = (ObjectInteger) totalPageNumberList.get(groupReportPageList.getTotalPageNumberIndex());
		}
		if (returnReportPage == null) {
			returnReportPage = new ReportPage();
		}
		if (((ReportPage) returnReportPage).getHeaderPaintable() != null) {
			((ReportPage) returnReportPage).getHeaderPaintable().setNumberOfPage(totalPageNumber);
		}
		if (((ReportPage) returnReportPage).getFooterPaintable() != null) {
			((ReportPage) returnReportPage).getFooterPaintable().setNumberOfPage(totalPageNumber);
		}

		// Restarts a paused generation thread, as next does.
		if (groupReportPageLists.size() < pageCatch && !pageGenerateThread.isAlive() && !finishPageGenerate) {
			pageGenerateThread = new PageGenerateThread();
			pageGenerateThread.setPriority(3);
			pageGenerateThread.start();
			FRContext.getFRContext().getLogger().log(Level.INFO, "restart for new pages");
		}
		return returnReportPage;
	}
	
	private boolean isContiguous(){
		return groupReport.getGroupReportAttr().isContiguous();
	}
	


	/**
	 * Mutable holder so a group summary placed in the calculator can get its value after the group
	 * ends; toString gives the held value's text.
	 */
	private static class Value implements Serializable{

		Object obj;

		public Value(Object obj){
			this.obj = obj;
		}
		public void setObj(Object obj) {
			this.obj = obj;
		}
		

		public String toString() {
			return obj.toString();
		}
		
	}
}
