/*
 * Builds a flat WorkSheet from a GroupReport template by walking the filtered data rows once.
 * execute first copies column widths, settings, headers and footers. It then gathers cloned cell
 * templates and row heights for each band: report header, page header, one header per group
 * column, detail, one footer per group column, page footer and report footer. While gathering, it
 * scans formula text with collectFunctionList to register the summary functions those formulas
 * name. In the row loop, getNextRowDataArray shifts curRowDataArray into lastRowDataArray, a
 * change in a group column emits footers and then headers, and setSummary feeds the row into every
 * registered function. The set and reset summary methods publish results into the shared
 * Calculator, so column and summary variables must be set before a band's cells are evaluated.
 */
package com.fr.report.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.DoubleList;
import com.fr.data.TableData;
import com.fr.data.impl.NameTableData;
import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.DateFunction;
import com.fr.data.util.function.MaxFunction;
import com.fr.data.util.function.MinFunction;
import com.fr.data.util.function.NoneFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.util.CellElementComparator;
import com.fr.report.script.Calculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 分组报表的执行器
 */

public class GroupReportExecuter {

	private GroupReport groupReport;
	/**
	 * Looked up by name when the report's table data is a NameTableData, to find the real data
	 * source.
	 */
	private Map parameterTableDataMap;
	/**
	 * Shared with the caller; execute writes column values, summary results and numbering
	 * variables into it before each band is evaluated.
	 */
	private Calculator calculator;//执行该报表所用的Calculator
	/**
	 * Rows are read by index through hasRow and getValueAt, and the data is released at the end of
	 * execute.
	 */
	private TableData tableData;//过滤后的数据,执行时使用的数据源；
	/**
	 * Positions in this array are the column indices used by every index array and by
	 * curRowDataArray.
	 */
	private String[] columnNames;//有效列的列名;
	/**
	 * Starts at -1 so the first getNextRowDataArray call asks for row 0; after a successful read
	 * it is the index of the row in curRowDataArray.
	 */
	private int curRowIndex = -1; //当前正在处理的数据的行号；
	/**
	 * Allocated once by getNextRowDataArray and then overwritten in place for each row.
	 */
	private Object[] curRowDataArray; //当前正在处理的数据行的值拷贝；

	//上一条数据行的值拷贝，用于判断是否分组
	private Object[] lastRowDataArray;

	/**
	 * Position 0 is the outermost group level: headers are emitted from position 0 inward, and
	 * footers from the last position back out.
	 */
	private int[] groupColumnIndices; //分组列的索引
	/**
	 * Each summary position i feeds curRowDataArray[summaryColumnIndices[i]] into the functions
	 * stored at index i of the summary arrays.
	 */
	private int[] summaryColumnIndices; //需要汇总列的索引
	/**
	 * Indexed [summary position][group level]; each list holds the functions named by text such as
	 * SumOfX(G:Y) and is reset when that level or an outer one changes.
	 */
	private List[][] groupNameFunctionsArray; //分组汇总辅助用
	/**
	 * Per summary position, the functions named by plain text such as SumOfX; they accumulate over
	 * every row and are reset only before the first row.
	 */
	private List[] grandNameFunctions;
	/**
	 * Per summary position, the functions named by text such as SumOfX(Page).
	 */
	private List[] pageNameFunctions;

	//在输出汇总时要向前兼容。
	private NameFunction[][] oldGroupSummaryArray;
	/**
	 * Legacy whole-report functions, cloned from getGrandDataFunctions and published under "$$$"
	 * plus the column name.
	 */
	private NameFunction[] odlGrandSummarys;
	/**
	 * Legacy page functions, also cloned from getGrandDataFunctions and published under the same
	 * "$$$" names.
	 */
	private NameFunction[] oldPageSummarys;

	/**
	 * Filled in the same band order as the indexRow walk in execute, so each entry holds the
	 * template height of one band row.
	 */
	private DoubleList defaultReportHeaderRowHeightList = new DoubleList(); //报表头的行高列表
	private DoubleList defaultPageHeaderRowHeightList = new DoubleList(); //页头的行高列表
	/**
	 * Keys are Integer group column indices; values are DoubleLists of that group header's row
	 * heights.
	 */
	private Hashtable defaultGroupHeaderRowHeightHash = new Hashtable(); //组头的行高列表（以组列索引为关键字）
	private DoubleList defaultDetailRowHeightList = new DoubleList(); //细节数据行的行高列表
	/**
	 * Same keying as the group header heights, for footer rows.
	 */
	private Hashtable defaultGroupFooterRowHeightHash = new Hashtable(); //组尾的行高列表（以组列索引为关键字）
	private DoubleList defaultPageFooterRowHeightList = new DoubleList(); //页尾的行高列表
	private DoubleList defaultReportFooterRowHeightList = new DoubleList(); //报表尾的行高列表

	/**
	 * The cells are clones whose row numbers are relative to their band; offsetRow is added when
	 * they are written out.
	 */
	private List reportHeaderCellElementList = new ArrayList(); //报表头中各个单元格的列表（以行为主序）；
	private List pageHeaderCellElementList = new ArrayList(); //页头中各个单元格的列表(以行为主序)；
	/**
	 * Values are ArrayLists of cloned cells, each with a row number relative to its own header.
	 */
	private Hashtable groupHeaderCellElementHash = new Hashtable(); //组头中各个单元格的列表（以组列索引为关键字）；
	private Hashtable groupFooterCellElementHash = new Hashtable(); //组尾中各个单元格的列表（以组列索引为关键字）；
	private List pageFooterCellElementList = new ArrayList(); //页尾中各个单元格的列表(以行为主序)
	private List reportFooterCellElementList = new ArrayList(); //报表尾中各个单元格的列表(以行为主序)
	/**
	 * Holds plain CellElement clones or GroupFormulaColumnIndex wrappers for cells whose formula
	 * is just a column name; it is sorted row-first after it is built.
	 */
	private List orgDetailElementList = new ArrayList(); //细节行中各个单元格的列表(以行为主序)

	/**
	 * Incremented by getNextRowDataArray for each row read and published as $$detail_number.
	 */
	private int detail_number = 0; //当前已处理的Detail数目
	/**
	 * Also incremented per row, but set back to 1 when a group column changes; published as
	 * $$groupDetail_number.
	 */
	private int groupDetail_number = 0; //最近一个分组以来的detail数目
	/**
	 * Incremented per row and never reset in this class; published as $$pageDetail_number.
	 */
	private int pageDetail_number = 0; //最近一个分页以来的detail数目

	/**
	 * Only stores the three references; all work happens in execute.
	 */
	public GroupReportExecuter(GroupReport groupReport, Map parameterTableDataMap, Calculator calculator) {
		this.groupReport = groupReport;
		this.parameterTableDataMap = parameterTableDataMap;
		this.calculator = calculator;
	}

	/**
	 * Runs once per instance, because every band list and counter is filled cumulatively. It
	 * prepares the band templates, initializes the calculator variables, then loops over the rows.
	 * Each emitted cell is evaluated against the calculator at that moment and shifted down by
	 * offsetRow, which grows by each band's row count.
	 */
	public Report execute() {
		//Step1: 处理外表属性（列宽，报表信息，页眉，页脚等）；
		WorkSheet result = new WorkSheet();
		//列宽
		int columnCount = this.groupReport.getLastColumn();
		// Copies widths for columns 0 through getLastColumn inclusive.
		for (int i = 0; i <= columnCount; i++) {
			result.setColumnWidth(i, this.groupReport.getColumnWidth(i));
		}

		//报表信息
		ReportSettings reportSettings = this.groupReport.getReportSettings();
		// The settings are cloned so the result does not share them with the template; if cloning
		// fails the result is left without settings and the error is only logged.
		if (reportSettings != null) {
			try {
				result.setReportSettings((ReportSettings) reportSettings.clone());
			} catch (CloneNotSupportedException e) {
				FRCoreContext.log(e);
			}
		}

		//页眉页脚
		int i;
		// Header and footer slots 0 through 4 are copied; if cloning fails the template's own
		// object is set on the result instead.
		for (i = 0; i <= 4; i++) {
			ReportHF hf = this.groupReport.getHeader(i);
			if (hf != null) {
				try {
					result.setHeader(i, (ReportHF) hf.clone());
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
					result.setHeader(i, hf);
				}
			}

			ReportHF ff = this.groupReport.getFooter(i);
			if (ff != null) {
				try {
					result.setFooter(i, (ReportHF) ff.clone());
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
					result.setFooter(i, ff);
				}
			}
		}

		//Step2:获取分组列的列表，从而得到每个组头，组尾的行高和单元格；
		this.groupColumnIndices = this.groupReport.getGroupColumnIndexs();

		//Step3：然后得到需要的输出的汇总列的坐标；
		this.summaryColumnIndices = this.groupReport.getSummaryColumnIndexs();
		// The summary arrays exist only when summary columns exist, and the group array also needs
		// group columns. Code that uses them checks summaryColumnIndices or groupColumnIndices
		// first.
		if (this.summaryColumnIndices != null) {
			if (this.groupColumnIndices != null) {
				this.groupNameFunctionsArray = new List[this.summaryColumnIndices.length][this.groupColumnIndices.length];
				for (int i1 = 0; i1 < this.groupNameFunctionsArray.length; i1++) {
					for (int j = 0; j < this.groupNameFunctionsArray[i1].length; j++) {
						this.groupNameFunctionsArray[i1][j] = new ArrayList();
					}
				}
			}

			this.pageNameFunctions = new List[this.summaryColumnIndices.length];
			for (int i1 = 0; i1 < this.pageNameFunctions.length; i1++) {
				this.pageNameFunctions[i1] = new ArrayList();
			}

			this.grandNameFunctions = new List[this.summaryColumnIndices.length];
			for (int i1 = 0; i1 < this.grandNameFunctions.length; i1++) {
				this.grandNameFunctions[i1] = new ArrayList();
			}
		}

		//Step4: 得到本报表的数据源
		//如果报表数据中存的是名称
		this.tableData = this.groupReport.getTableData();
		// A name reference is swapped for the table data stored under that name in the parameter
		// map.
		if (this.tableData instanceof NameTableData) {
			this.tableData = (TableData) this.parameterTableDataMap.get(((NameTableData) this.tableData).getName());
		}
		//过滤数据
		this.tableData = GroupReportHelper.getFilteredTableData(this.tableData, this.groupReport);
		//得到列名
		this.columnNames = GroupReportHelper.getColumnNames(this.groupReport);

		//然后，就可以获取各个单元格集合了，也对行高进行设置。
		int reportHeaderRowCount = this.groupReport.getReportHeaderRowCount();
		// Running index into ReportHelper.getRowHeightList across all bands. The band loops below
		// must run in the template's row order (report header, page header, group headers
		// outermost first, detail, group footers innermost first, page footer, report footer) for
		// each height to land in the right list.
		int indexRow = -1; //从0坐标系下的行号

		// For each template row i2, the height is taken at the next indexRow and each non-null
		// cell is cloned with its row set to i2.
		for (int i2 = 0; i2 < reportHeaderRowCount; i2++) {
			indexRow++;
			//行高处理
			this.defaultReportHeaderRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(indexRow));
			CellElementRow reportHeaderCERow = GroupReportHelper.getReportHeaderCERow(this.groupReport, i2);
			//加入ArrayList
			if (reportHeaderCERow != null) {
				for (int j = 0; j < reportHeaderCERow.count(); j++) {
					CellElement baseCellElement = reportHeaderCERow.getCellElement(j);
					if (baseCellElement != null) {
						//如果是公式，得到汇总函数的列表
						if (baseCellElement.getValue() instanceof Formula) {
							// The first character of the formula text is dropped before it is
							// scanned for summary names; the template cell itself is scanned,
							// before cloning.
							collectFunctionList(((Formula) baseCellElement.getValue()).getContent().substring(1));
						}
						//得到克隆
						try {
							baseCellElement = (CellElement) baseCellElement.clone();
							baseCellElement.setRow(i2);
							this.reportHeaderCellElementList.add(baseCellElement);
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}

		// Same steps as the report header, for page header rows.
		int pageHeaderRowCount = this.groupReport.getPageHeaderRowCount();
		for (int i2 = 0; i2 < pageHeaderRowCount; i2++) {
			indexRow++;
			//行高处理
			this.defaultPageHeaderRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(indexRow));
			CellElementRow pageHeaderCERow = GroupReportHelper.getPageHeaderCERow(this.groupReport, i2);
			//加入ArrayList
			if (pageHeaderCERow != null) {
				for (int j = 0; j < pageHeaderCERow.count(); j++) {
					CellElement baseCellElement = pageHeaderCERow.getCellElement(j);
					if (baseCellElement != null) {
						//如果是公式，得到汇总函数的列表,按行主序
						if (baseCellElement.getValue() instanceof Formula) {
							collectFunctionList(((Formula) baseCellElement.getValue()).getContent().substring(1));
						}
						//得到克隆
						try {
							baseCellElement = (CellElement) baseCellElement.clone();
							baseCellElement.setRow(i2);
							this.pageHeaderCellElementList.add(baseCellElement);
						} catch (CloneNotSupportedException e2) {
							FRCoreContext.log(e2);
						}
					}
				}
			}
		}

		// Each group column gets its own header, built from that column's header rows and stored
		// under the column index.
		if (this.groupColumnIndices != null && this.groupColumnIndices.length > 0) {
			//组头按从高级到低级进行分配；
			for (i = 0; i < this.groupColumnIndices.length; i++) {

				int groupHeaderRowCount = this.groupReport.getGroupHeaderRowCount(this.groupColumnIndices[i]);
				DoubleList groupHeaderRowHeightList = new DoubleList();
				ArrayList groupHeaderCERow = new ArrayList();
				for (int i2 = 0; i2 < groupHeaderRowCount; i2++) {
					indexRow++;
					//行高处理
					groupHeaderRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(indexRow));

					CellElementRow currentGroupHeaderCERow = GroupReportHelper.getGroupHeaderCERow(this.groupReport,
							this.groupColumnIndices[i], i2);
					//加入ArrayList
					if (currentGroupHeaderCERow != null) {
						for (int j = 0; j < currentGroupHeaderCERow.count(); j++) {
							CellElement baseCellElement = currentGroupHeaderCERow.getCellElement(j);
							if (baseCellElement != null) {
								//如果是公式，得到汇总函数的列表
								if (baseCellElement.getValue() instanceof Formula) {
									collectFunctionList(((Formula) baseCellElement.getValue()).getContent().substring(1));
								}
								//得到克隆
								try {
									baseCellElement = (CellElement) baseCellElement.clone();
									baseCellElement.setRow(i2);
									groupHeaderCERow.add(baseCellElement);
								} catch (CloneNotSupportedException e1) {
									FRCoreContext.log(e1);
								}
							}
						}
					}
				}
				//MAP里添加
				this.defaultGroupHeaderRowHeightHash.put(new Integer(this.groupColumnIndices[i]), groupHeaderRowHeightList);
				this.groupHeaderCellElementHash.put(new Integer(this.groupColumnIndices[i]), groupHeaderCERow);
			}
		}

		// Detail cells are handled differently: a formula that only names a column becomes a
		// direct value reference instead of being evaluated.
		int detailRowCount = this.groupReport.getDetailRowCount();
		for (int i2 = 0; i2 < detailRowCount; i2++) {
			//得到细节数据行；
			CellElementRow detailRow = GroupReportHelper.getDetailCERow(this.groupReport, i2);
			// A missing detail row adds no cells but still uses one row height below.
			for (int j = 0; detailRow != null && j < detailRow.count(); j++) {
				CellElement ce = detailRow.getCellElement(j);
				if (ce == null) {
					continue;
				}
				// If cloning fails, ce is still the template's own element and setRow changes the
				// template.
				try {
					ce = (CellElement) ce.clone();
				} catch (CloneNotSupportedException ex) {
					FRCoreContext.log(ex);
				}

				int row = i2;
				ce.setRow(row);

				Object objectToAdd = ce;
				Object value = ce.getValue();
				if (value != null && value instanceof Formula) {
					//如果是公式;看各个有效列的。
					String content = ((Formula) value).getContent().substring(1).trim();
					if (content.length() > 0) {
						//公式内容就是列名时，只记录列索引，放到GroupFormulaColumnIndex中;
						for (int col = 0; col < this.columnNames.length; col++) {
							String columnName = this.columnNames[col];
							// For example, with a column named Amount, a formula of Amount or
							// $Amount becomes GroupFormulaColumnIndex(ce, index of Amount); the
							// first matching column wins.
							if (ComparatorUtils.equals(columnName, content)
									|| ComparatorUtils.equals("$" + columnName, content)) {
								objectToAdd = new GroupFormulaColumnIndex(ce, col);
								break;
							}
						}
					}

					//不是列引用时，再看是不是汇总公式；
					if (!(objectToAdd instanceof GroupFormulaColumnIndex)) {
						// Only formulas that are not plain column references are scanned for
						// summary names.
						collectFunctionList(content);
					}
				}
				this.orgDetailElementList.add(objectToAdd);
			}
			//得到行高
			indexRow++;
			// Advanced once per detail row, after that row's cells, whether or not the row had
			// cells.
			this.defaultDetailRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(indexRow));
		}
		// Row-first order is needed because output writes the list in sequence, offset by the
		// current offsetRow.
		Collections.sort(this.orgDetailElementList, CellElementComparator.getRowFirstComparator());

		// The loop runs from the innermost group outward, matching where the footer rows sit in
		// the template's row heights.
		if (this.groupColumnIndices != null && this.groupColumnIndices.length > 0) {
			//组尾按从低级到高级进行分配；
			for (i = this.groupColumnIndices.length - 1; i >= 0; i--) {
				// Footer rows are numbered from 0 within each footer, like the headers.
				int groupFooterRowCount = this.groupReport.getGroupFooterRowCount(this.groupColumnIndices[i]);
				DoubleList groupFooterRowHeightList = new DoubleList();
				ArrayList groupFooterCERow = new ArrayList();
				for (int i2 = 0; i2 < groupFooterRowCount; i2++) {
					indexRow++;
					//行高处理
					groupFooterRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(indexRow));

					CellElementRow currentGroupFooterCERow = GroupReportHelper.getGroupFooterCERow(
							this.groupReport, this.groupColumnIndices[i], i2);
					//加入ArrayList
					if (currentGroupFooterCERow != null) {
						for (int j = 0; j < currentGroupFooterCERow.count(); j++) {
							CellElement baseCellElement = currentGroupFooterCERow.getCellElement(j);
							if (baseCellElement != null) {
								//如果是公式，得到汇总函数的列表
								if (baseCellElement.getValue() instanceof Formula) {
									collectFunctionList(((Formula) baseCellElement.getValue()).getContent()
											.substring(1));
								}
								//得到克隆
								try {
									baseCellElement = (CellElement) baseCellElement.clone();
									baseCellElement.setRow(i2);
									groupFooterCERow.add(baseCellElement);
								} catch (CloneNotSupportedException e2) {
									FRCoreContext.log(e2);
								}
							}
						}
					}
				}
				//MAP里添加
				this.defaultGroupFooterRowHeightHash.put(new Integer(this.groupColumnIndices[i]), groupFooterRowHeightList);
				this.groupFooterCellElementHash.put(new Integer(this.groupColumnIndices[i]), groupFooterCERow);
			}
		}

		int pageFooterRowCount = this.groupReport.getPageFooterRowCount();
		for (int i2 = 0; i2 < pageFooterRowCount; i2++) {
			indexRow++;
			//行高处理
			this.defaultPageFooterRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(indexRow));
			CellElementRow pageFooterCERow = GroupReportHelper.getPageFooterCERow(this.groupReport, i2);
			//加入ArrayList
			if (pageFooterCERow != null) {
				for (int j = 0; j < pageFooterCERow.count(); j++) {
					CellElement baseCellElement = pageFooterCERow.getCellElement(j);
					if (baseCellElement != null) {
						//如果是公式，得到汇总函数的列表,按行主序
						if (baseCellElement.getValue() instanceof Formula) {
							collectFunctionList(((Formula) baseCellElement.getValue()).getContent().substring(1));
						}
						//得到克隆
						try {
							baseCellElement = (CellElement) baseCellElement.clone();
							baseCellElement.setRow(i2);
							this.pageFooterCellElementList.add(baseCellElement);
						} catch (CloneNotSupportedException e1) {
							FRCoreContext.log(e1);
						}
					}
				}
			}
		}

		int reportFooterRowCount = this.groupReport.getReportFooterRowCount();
		for (int i2 = 0; i2 < reportFooterRowCount; i2++) {
			indexRow++;
			//行高处理
			this.defaultReportFooterRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(indexRow));
			CellElementRow reportFooterCERow = GroupReportHelper.getReportFooterCERow(this.groupReport, i2);
			//加入ArrayList
			if (reportFooterCERow != null) {
				for (int j = 0; j < reportFooterCERow.count(); j++) {
					CellElement baseCellElement = reportFooterCERow.getCellElement(j);
					if (baseCellElement != null) {
						//如果是公式，得到汇总函数的列表,按行主序
						if (baseCellElement.getValue() instanceof Formula) {
							collectFunctionList(((Formula) baseCellElement.getValue()).getContent().substring(1));
						}
						//得到克隆
						try {
							baseCellElement = (CellElement) baseCellElement.clone();
							baseCellElement.setRow(i2);
							this.reportFooterCellElementList.add(baseCellElement);
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}

		//Step5: 进入分组循环之前，先看看老版汇总有没有要处理的,得到NameFunction数组
		if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
			// Legacy group summaries are published as "$$" plus the column name. There is one
			// clone per group level, so each level can be reset on its own, and the summary
			// position j also indexes getSubDataFunctions().
			if (this.groupReport.getSubDataFunctions() != null && this.groupColumnIndices != null
					&& this.groupReport.getSubDataFunctions() != null) {
				// Indexed [summary position][group level], the same layout as
				// groupNameFunctionsArray.
				this.oldGroupSummaryArray = new NameFunction[this.summaryColumnIndices.length][this.groupColumnIndices.length];
				for (int i2 = 0; i2 < this.groupColumnIndices.length; i2++) {
					//按组循环
					for (int j = 0; j < this.summaryColumnIndices.length; j++) {
						int k = this.summaryColumnIndices[j];
						try {
							this.oldGroupSummaryArray[j][i2] = new NameFunction("$$" + this.columnNames[k],
									(DataFunction) this.groupReport.getSubDataFunctions()[j].clone());
						} catch (CloneNotSupportedException e) {
							FRCoreContext.log(e);
						}
					}
				}
			}

			// Both the legacy whole-report and legacy page arrays are cloned from
			// getGrandDataFunctions, so each keeps a separate accumulator.
			if (this.groupReport.getGrandDataFunctions() != null) {
				this.odlGrandSummarys = new NameFunction[this.summaryColumnIndices.length];
				for (int j = 0; j < this.summaryColumnIndices.length; j++) {
					int k = this.summaryColumnIndices[j];
					try {
						this.odlGrandSummarys[j] = new NameFunction("$$$" + this.columnNames[k],
								(DataFunction) this.groupReport.getGrandDataFunctions()[j].clone());
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
				}
				// Separate clones so page accumulation does not share state with the whole-report
				// functions.
				this.oldPageSummarys = new NameFunction[this.summaryColumnIndices.length];
				for (int j = 0; j < this.summaryColumnIndices.length; j++) {
					int k = this.summaryColumnIndices[j];
					try {
						this.oldPageSummarys[j] = new NameFunction("$$$" + this.columnNames[k],
								(DataFunction) this.groupReport.getGrandDataFunctions()[j].clone());
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
				}
			}
		}

		//先把汇总变量赋初值，再处理。
		try {
			//明细序号初始化值
			this.calculator.set("$$groupDetail_number", new Integer(0));
			// Numbering starts at 0 and gains its real values once rows are read. Any exception in
			// this block skips the remaining assignments and is only logged.
			this.calculator.set("$$pageDetail_number", new Integer(0));
			this.calculator.set("$$detail_number", new Integer(0));

			//初始化页码
			this.calculator.set("$$page_number", new Integer(this.groupReport.getReportSettings()
					.getFirstPageNumber()));
			// The total page count is not known at this point, so it is set to a placeholder
			// string, and $$isLastPage starts false.
			this.calculator.set("$$totalPage_number", "???");
			this.calculator.set("$$isLastPage", new Boolean(false));
			// Every summary column's legacy group and whole-report variables start at 0, so
			// formulas that use them can resolve before any row is read.
			if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
				for (int i2 = 0; i2 < this.summaryColumnIndices.length; i2++) {
					this.calculator.set("$$" + this.columnNames[this.summaryColumnIndices[i2]], new Integer(0));
					this.calculator.set("$$$" + this.columnNames[this.summaryColumnIndices[i2]], new Integer(0));
				}
			}

		} catch (Exception e) {
			FRCoreContext.log(e);
		}
		//执行初始化。
		this.resetGrandSummary();
		// Index 0 resets every group level. The reset-then-set pairs publish the results of empty
		// functions before any band is evaluated.
		this.resetGroupSummary(0);
		this.resetPageSummary();
		this.setGrandSummary();
		this.setGroupSummary();
		// The getNextRowDataArray call just below reads row 0. It allocates curRowDataArray even
		// when there is no row; in that case curRowIndex stays -1 and the detail loop body never
		// runs.
		this.setPageSummary();

		//Step6: 从第一条数据行开始循环生成各个区域的单元格的集合
		getNextRowDataArray();
		// Each emitted cell's row is its band-relative row plus offsetRow, and offsetRow then
		// grows by the band's row count.
		int offsetRow = 0; //偏置当前要加到单元格中的行号，就是这个行号加单元格的相对行号与CellElement里的具体行号；

		//首先是报表头
		for (int i2 = 0; i2 < this.reportHeaderCellElementList.size(); i2++) {
			// Report header cells are evaluated in place on the stored clone rather than cloned
			// again, since this band is written once. At this point only the initial summary and
			// numbering variables are set.
			CellElement tmpCellElement = (CellElement) this.reportHeaderCellElementList.get(i2);

			ReportHelper.applyCellElementForPaint(this.calculator, tmpCellElement);

			tmpCellElement.setRow(tmpCellElement.getRow() + offsetRow);
			result.addCellElement(tmpCellElement, false);
		}
		//加入行高中
		for (int i2 = 0; i2 < this.defaultReportHeaderRowHeightList.size(); i2++) {
			result.setRowHeight(offsetRow + i2, this.defaultReportHeaderRowHeightList.get(i2));
		}
		// Advancing by the height-list size keeps the next band directly below this one; the count
		// matches the number of header rows.
		offsetRow = offsetRow + this.defaultReportHeaderRowHeightList.size();

		//页头
		if (this.curRowDataArray != null) {
			// The page header is written once, at the top; its cells are cloned so the stored
			// template stays unevaluated.
			for (int i2 = 0; i2 < this.pageHeaderCellElementList.size(); i2++) {
				CellElement tmpCellElement = (CellElement) this.pageHeaderCellElementList.get(i2);
				//克隆一份,承载计算的结果
				tmpCellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpCellElement);

				tmpCellElement.setRow(tmpCellElement.getRow() + offsetRow);
				result.addCellElement(tmpCellElement, false);
			}
			//加入行高中
			for (int i2 = 0; i2 < this.defaultPageHeaderRowHeightList.size(); i2++) {
				result.setRowHeight(offsetRow + i2, this.defaultPageHeaderRowHeightList.get(i2));
			}
			offsetRow = offsetRow + this.defaultPageHeaderRowHeightList.size();
		}

		// Detail, group header and group footer output happens only inside this block.
		if (this.curRowDataArray != null) {
			// The loop condition uses the row already read on the first pass (curRowIndex 0, first
			// true) without advancing. Once first is cleared, each pass calls getNextRowDataArray,
			// and the loop ends when it finds no row.
			boolean first = true;
			//细节表格循环，第一行已经取到，不能再getNextRow
			while ((this.curRowIndex == 0 && first) || this.getNextRowDataArray()) {
				// For any row after the first, the group columns are compared with the previous
				// row to find the outermost level that changed.
				if (this.curRowIndex != 0) {
					//分组处理；
					int firstChangedGroupLevel = 0;
					// Ends at the first differing level, or at groupColumnIndices.length if none
					// differ. For example, with groups Region then City, the rows (East, A) then
					// (East, B) give level 1, so only the City footer and header are emitted and
					// Region stays open.
					for (firstChangedGroupLevel = 0; this.groupColumnIndices != null
							&& firstChangedGroupLevel < this.groupColumnIndices.length; firstChangedGroupLevel++) {
						int groupColumnIndex = this.groupColumnIndices[firstChangedGroupLevel];
						//比较两个数据行相应分组列是否不一样；只要有一个不一样就跳出循环，就是要分组了；
						if (!ComparatorUtils.equals(this.curRowDataArray[groupColumnIndex],
								this.lastRowDataArray[groupColumnIndex])) {
							//明细序号初始化值
							this.groupDetail_number = 1;
							break;
						}
					}

					//如果是有不一样的，才要先输出前边的组尾
					if (this.groupColumnIndices != null && firstChangedGroupLevel != this.groupColumnIndices.length) {
						//Step1:先输出未输出的组尾，分组级别依次由低至高
						//这里不能使用现在赋值后的变量，得在用变量前边处理；
						for (int i2 = this.groupColumnIndices.length - 1; i2 >= firstChangedGroupLevel; i2--) {
							// Footers close the changed levels innermost first. This happens
							// before the column variables are replaced, so footer formulas still
							// see the previous row's values and the finished group's totals.
							int groupColumnIndex = this.groupColumnIndices[i2];
							//得到该组的组尾集合
							List gfCERow = (List) this.groupFooterCellElementHash.get(new Integer(groupColumnIndex));
							DoubleList gfRow = (DoubleList) this.defaultGroupFooterRowHeightHash.get(new Integer(
									groupColumnIndex));

							//输出组尾集合，行高处理，分别执行。
							for (int i3 = 0; gfCERow != null && i3 < gfCERow.size(); i3++) {
								CellElement tmpCellElement = (CellElement) gfCERow.get(i3);
								//克隆一份
								tmpCellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpCellElement);

								tmpCellElement.setRow(tmpCellElement.getRow() + offsetRow);
								result.addCellElement(tmpCellElement, false);
							}
							//设置行高
							for (int i3 = 0; gfRow != null && i3 < gfRow.size(); i3++) {
								result.setRowHeight(offsetRow + i3, gfRow.get(i3));
							}
							// Moves offsetRow past this footer's rows before the next band is
							// written.
							offsetRow += gfRow.size();
						}

						//Step2: 变量赋值，执行组头求值和输出。
						//先把列变量都换成当前行的值，不然汇总分组之后会不对。

						//给列名变量赋值；
						this.setColumnNameValue(this.curRowDataArray);

						//这里要对重置一下汇总变量；
						this.resetGroupSummary(firstChangedGroupLevel);
						// Only levels from firstChangedGroupLevel inward are reset; outer levels
						// keep accumulating. Publishing right away means the new headers show
						// empty results rather than the previous group's totals.
						this.setGroupSummary();
						//明细序号初始化值
						this.groupDetail_number = 1;
						// The current row counts as detail 1 of the new group, overriding the
						// increment made while reading it.
						this.setGroupDetailNumber();
						// The new headers open outermost first, after setColumnNameValue, so they
						// show the new group's column values.
						for (int i2 = firstChangedGroupLevel; i2 < this.groupColumnIndices.length; i2++) {
							int groupColumnIndex = this.groupColumnIndices[i2];
							//得到该组的组头集合
							List ghCERow = (List) this.groupHeaderCellElementHash.get(new Integer(groupColumnIndex));
							DoubleList ghRow = (DoubleList) this.defaultGroupHeaderRowHeightHash.get(new Integer(
									groupColumnIndex));

							//输出组头集合，别忘记行高。
							for (int i3 = 0; ghCERow != null && i3 < ghCERow.size(); i3++) {
								CellElement tmpCellElement = (CellElement) ghCERow.get(i3);
								//克隆一份
								tmpCellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpCellElement);

								tmpCellElement.setRow(tmpCellElement.getRow() + offsetRow);
								result.addCellElement(tmpCellElement, false);
							}
							//设置行高
							for (int i3 = 0; ghRow != null && i3 < ghRow.size(); i3++) {
								result.setRowHeight(offsetRow + i3, ghRow.get(i3));
							}
							offsetRow += ghRow.size();
						}
					} else {
						//给列名变量赋值；
						this.setColumnNameValue(this.curRowDataArray);
					}
				} else {
					//第一行：给列名变量赋值，并输出所有组头
					first = false;
					// On the first row no group can have changed, so every header is written after
					// the column variables are set; the summaries still hold their initial empty
					// results.
					this.setColumnNameValue(this.curRowDataArray);
					// Writes every level's header, outermost first, in the same way as after a
					// group change.
					for (int i2 = 0; this.groupColumnIndices != null && i2 < this.groupColumnIndices.length; i2++) {
						int groupColumnIndex = this.groupColumnIndices[i2];
						//得到该组的组头集合
						List ghCERow = (List) this.groupHeaderCellElementHash.get(new Integer(groupColumnIndex));
						DoubleList ghRow = (DoubleList) this.defaultGroupHeaderRowHeightHash.get(new Integer(
								groupColumnIndex));

						//输出组头集合，别忘记行高。
						for (int i3 = 0; ghCERow != null && i3 < ghCERow.size(); i3++) {
							CellElement tmpCellElement = (CellElement) ghCERow.get(i3);
							//克隆一份
							tmpCellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpCellElement);

							tmpCellElement.setRow(tmpCellElement.getRow() + offsetRow);
							result.addCellElement(tmpCellElement, false);
						}
						//设置行高
						for (int i3 = 0; ghRow != null && i3 < ghRow.size(); i3++) {
							result.setRowHeight(offsetRow + i3, ghRow.get(i3));
						}
						offsetRow += ghRow.size();
					}
				}

				//累加当前行到汇总函数，并更新汇总变量
				this.setSummary();
				//明细序号
				this.setDetailNumber();
				// The counters were advanced in getNextRowDataArray; setSummary runs before them
				// and after the headers, so headers exclude this row while detail cells include
				// it.
				this.setGroupDetailNumber();
				this.setPageDetailNumber();

				//输出细节行：列引用直接取当前行的值，其余克隆后求值。
				for (int d = 0; d < this.orgDetailElementList.size(); d++) {
					// Each detail template is written once per data row, shifted by the current
					// offsetRow.
					CellElement tmpCellElement = null;
					Object obj = this.orgDetailElementList.get(d);
					// A column-reference cell has its stored element's value overwritten with the
					// raw value from this row, so the value is copied rather than evaluated as a
					// formula.
					if (obj instanceof GroupFormulaColumnIndex) {
						GroupFormulaColumnIndex groupFormulaColumnIndex = (GroupFormulaColumnIndex) obj;
						tmpCellElement = groupFormulaColumnIndex.getCellElement();
						// The column index was fixed when the detail list was built, against
						// columnNames.
						tmpCellElement.setValue(this.curRowDataArray[groupFormulaColumnIndex.getColumnIndex()]);
					} else if (obj instanceof CellElement) {
						tmpCellElement = (CellElement) obj;
					} else {
						continue;
					}
					//克隆一份
					tmpCellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpCellElement);

					tmpCellElement.setRow(tmpCellElement.getRow() + offsetRow);
					result.addCellElement(tmpCellElement, false);
				}
				//设置细节行的行高
				for (int i2 = 0; this.defaultDetailRowHeightList != null && i2 < this.defaultDetailRowHeightList.size(); i2++) {
					// One height per template detail row, repeated for each data row.
					result.setRowHeight(offsetRow + i2, this.defaultDetailRowHeightList.get(i2));
				}
				// Each data row moves offsetRow down by the number of template detail rows.
				offsetRow += this.defaultDetailRowHeightList.size();
			}
		}

		//组尾
		//分组级别依次由低至高
		if (this.groupColumnIndices != null) {
			// After the last row every group is closed, innermost first; the calculator still
			// holds the last row's column values and summaries. This runs even when there are no
			// rows.
			for (int i2 = this.groupColumnIndices.length - 1; i2 >= 0; i2--) {
				int groupColumnIndex = this.groupColumnIndices[i2];
				//得到该组的组尾集合
				List gfCERow = (List) this.groupFooterCellElementHash.get(new Integer(groupColumnIndex));
				DoubleList gfRow = (DoubleList) this.defaultGroupFooterRowHeightHash.get(new Integer(groupColumnIndex));

				//输出组尾集合，行高处理，分别执行。
				for (int i3 = 0; gfCERow != null && i3 < gfCERow.size(); i3++) {
					CellElement tmpCellElement = (CellElement) gfCERow.get(i3);
					//克隆一份
					tmpCellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpCellElement);

					tmpCellElement.setRow(tmpCellElement.getRow() + offsetRow);
					result.addCellElement(tmpCellElement, false);
				}
				//设置行高
				for (int i3 = 0; gfRow != null && i3 < gfRow.size(); i3++) {
					result.setRowHeight(offsetRow + i3, gfRow.get(i3));
				}
				offsetRow += gfRow.size();
			}
		}

		//页尾
		for (int i2 = 0; i2 < this.pageFooterCellElementList.size(); i2++) {
			// The page footer is written once, after the group footers, with cloned and evaluated
			// cells.
			CellElement tmpCellElement = (CellElement) this.pageFooterCellElementList.get(i2);

			tmpCellElement = ReportHelper.cloneCellElementForPaint(this.calculator, tmpCellElement);

			tmpCellElement.setRow(tmpCellElement.getRow() + offsetRow);
			result.addCellElement(tmpCellElement, false);
		}
		//加入行高中
		for (int i2 = 0; i2 < this.defaultPageFooterRowHeightList.size(); i2++) {
			result.setRowHeight(offsetRow + i2, this.defaultPageFooterRowHeightList.get(i2));
		}
		offsetRow += this.defaultPageFooterRowHeightList.size();

		//报表尾
		for (int i2 = 0; i2 < this.reportFooterCellElementList.size(); i2++) {
			// Like the report header, the report footer is evaluated in place on the stored clone.
			CellElement tmpCellElement = (CellElement) this.reportFooterCellElementList.get(i2);

			// Evaluated after every row has been fed in, so whole-report summaries here cover all
			// rows.
			ReportHelper.applyCellElementForPaint(this.calculator, tmpCellElement);

			tmpCellElement.setRow(tmpCellElement.getRow() + offsetRow);
			result.addCellElement(tmpCellElement, false);
		}
		//加入行高中
		for (int i2 = 0; i2 < this.defaultReportFooterRowHeightList.size(); i2++) {
			result.setRowHeight(offsetRow + i2, this.defaultReportFooterRowHeightList.get(i2));
		}
		offsetRow += this.defaultReportFooterRowHeightList.size();

		//垂直合并相同单元格的内容
		ArrayList list = new ArrayList();
		// All cells are copied into a list and passed to
		// GroupReportHelper.mergeSameValueCellVertically, and the sheet is rebuilt from the list
		// it leaves.
		int cellCount = result.getCellElementCount();
		for (int a = 0; a < cellCount; a++) {
			list.add(result.getCellElement(a));
		}
		GroupReportHelper.mergeSameValueCellVertically(list);

		//now, add list's ce to worksheet
		result.removeAllCellElements();
		// Cells are added back with the one-argument addCellElement, unlike the two-argument calls
		// used while building.
		cellCount = list.size();
		for (int a = 0; a < cellCount; a++) {
			result.addCellElement((CellElement) list.get(a));
		}

		//释放连接
		try {
			// Any failure to release is printed and not thrown, so the sheet is still returned.
			this.tableData.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Moves to the next data row. The current values are copied into lastRowDataArray before
	 * reading, so execute can compare group columns. The method returns false when no row exists
	 * or reading fails; in that case curRowDataArray still holds the last row's values and no
	 * counter changes.
	 */
	private boolean getNextRowDataArray() {
		//换行得到数据
		//先得到列数
		int columnCount = this.columnNames.length;
		//如果当前行数组为null，说明是第一次执行；否则先把旧的保存到last，再取新的
		if (this.curRowDataArray == null) {
			// The first call only allocates the array; there is no previous row to save.
			this.curRowDataArray = new Object[columnCount];
		} else {
			//先把上一个有效的Array存起来。
			if (this.lastRowDataArray == null) {
				// Allocated on the second call, with the same length as curRowDataArray.
				this.lastRowDataArray = new Object[columnCount];
			}
			// The copy happens even when no further row exists, so afterwards lastRowDataArray
			// equals curRowDataArray.
			System.arraycopy(this.curRowDataArray, 0, this.lastRowDataArray, 0, this.curRowDataArray.length);
		}

		try {
			// For example, with curRowIndex -1 this asks for row 0, and after row 4 it asks for
			// row 5.
			boolean hasNextRow = this.tableData.hasRow(this.curRowIndex + 1);
			if (hasNextRow) {
				for (int i = 0; i < columnCount; i++) {
					this.curRowDataArray[i] = this.tableData.getValueAt(this.curRowIndex + 1, i);
				}
				// The counters advance only after a whole row has been read.
				this.curRowIndex++;
				this.detail_number++;
				this.groupDetail_number++;
				this.pageDetail_number++;
				return true;
			}
		} catch (Exception e) {
			// A read error is logged and treated as the end of the data, which ends the detail
			// loop.
			FRCoreContext.log(e);
			return false;
		}

		return false;
	}

	//从content中获取汇总列表
	private void collectFunctionList(String content) {
		//如果没有汇总项，则不处理
		if (this.summaryColumnIndices == null) {
			// Without summary columns the summary arrays were never created, so nothing can be
			// registered.
			return;
		}

		//含汇总标识
		if (!content.matches(".*Of.*")) {
			// A quick filter: every summary name contains "Of".
			return;
		}

		int i;

		//整页汇总 
		if (content.matches(".*\\Q(Page)\\E.*")) {
			// Page names have the form kind + "Of" + column + "(Page)", for example
			// SumOfAmount(Page). The \Q...\E quoting makes the parentheses literal.
			for (i = 0; i < this.summaryColumnIndices.length; i++) {
				int j = this.summaryColumnIndices[i];
				String key = this.columnNames[j];

				// Each of the seven kinds (Sum, Avg, Count, Max, Min, Date, None) is checked on
				// its own, so one formula can register several functions.
				if (content.matches(".*\\QSumOf" + key + "(Page)\\E.*")) {
					addNameFunctionToList(this.pageNameFunctions[i], new NameFunction("SumOf" + key + "(Page)",
							new SumFunction()));
				}

				if (content.matches(".*\\QAvgOf" + key + "(Page)\\E.*")) {
					addNameFunctionToList(this.pageNameFunctions[i], new NameFunction("AvgOf" + key + "(Page)",
							new AverageFunction()));
				}

				if (content.matches(".*\\QCountOf" + key + "(Page)\\E.*")) {
					addNameFunctionToList(this.pageNameFunctions[i], new NameFunction("CountOf" + key + "(Page)",
							new CountFunction()));
				}

				if (content.matches(".*\\QMaxOf" + key + "(Page)\\E.*")) {
					addNameFunctionToList(this.pageNameFunctions[i], new NameFunction("MaxOf" + key + "(Page)",
							new MaxFunction()));
				}

				if (content.matches(".*\\QMinOf" + key + "(Page)\\E.*")) {
					addNameFunctionToList(this.pageNameFunctions[i], new NameFunction("MinOf" + key + "(Page)",
							new MinFunction()));
				}

				if (content.matches(".*\\QDateOf" + key + "(Page)\\E.*")) {
					addNameFunctionToList(this.pageNameFunctions[i], new NameFunction("DateOf" + key + "(Page)",
							new DateFunction()));
				}

				if (content.matches(".*\\QNoneOf" + key + "(Page)\\E.*")) {
					addNameFunctionToList(this.pageNameFunctions[i], new NameFunction("NoneOf" + key + "(Page)",
							new NoneFunction()));
				}
			}
		}

		//组汇总
		if (content.matches(".*\\Q(G:\\E.*")) {
			// Group names have the form kind + "Of" + summary column + "(G:" + group column + ")";
			// this scan reads groupColumnIndices and groupNameFunctionsArray.
			for (i = 0; i < this.summaryColumnIndices.length; i++) {
				int j = this.summaryColumnIndices[i];

				for (int k = 0; k < this.groupColumnIndices.length; k++) {
					int l = this.groupColumnIndices[k];
					// For example, AvgOfAmount(G:Region) puts an AverageFunction in the list for
					// Amount's summary position and Region's group level.
					List list = this.groupNameFunctionsArray[i][k];

					String key = this.columnNames[j];
					String groupKey = this.columnNames[l];

					//含有Sum标识
					if (content.matches(".*\\QSumOf" + key + "(G:" + groupKey + ")\\E.*")) {
						// The function is registered under the exact text matched, which is also
						// the calculator variable name setGroupSummary publishes.
						addNameFunctionToList(list, new NameFunction("SumOf" + key + "(G:" + groupKey + ")",
								new SumFunction()));
					}

					//含有Avg标识
					if (content.matches(".*\\QAvgOf" + key + "(G:" + groupKey + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("AvgOf" + key + "(G:" + groupKey + ")",
								new AverageFunction()));
					}

					//含有Count标识
					if (content.matches(".*\\QCountOf" + key + "(G:" + groupKey + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("CountOf" + key + "(G:" + groupKey + ")",
								new CountFunction()));
					}

					//含有Max标识
					if (content.matches(".*\\QMaxOf" + key + "(G:" + groupKey + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("MaxOf" + key + "(G:" + groupKey + ")",
								new MaxFunction()));
					}

					//含有Min标识
					if (content.matches(".*\\QMinOf" + key + "(G:" + groupKey + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("MinOf" + key + "(G:" + groupKey + ")",
								new MinFunction()));
					}

					//含有Date标识
					if (content.matches(".*\\QDateOf" + key + "(G:" + groupKey + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("DateOf" + key + "(G:" + groupKey + ")",
								new DateFunction()));
					}

					//含有None标识
					if (content.matches(".*\\QNoneOf" + key + "(G:" + groupKey + ")\\E.*")) {
						addNameFunctionToList(list, new NameFunction("NoneOf" + key + "(G:" + groupKey + ")",
								new NoneFunction()));
					}
				}
			}
		}

		//全局汇总
		for (i = 0; i < this.summaryColumnIndices.length; i++) {
			// Whole-report names are kind + "Of" + column between word boundaries, and the column
			// name is put into the pattern unquoted. Since "(" counts as a boundary, text such as
			// SumOfAmount(Page) also registers SumOfAmount here.
			List list = this.grandNameFunctions[i];

			int j = this.summaryColumnIndices[i];
			String key = this.columnNames[j];

			//含有Sum标识
			if (content.matches(".*\\bSumOf" + key + "\\b.*")) {
				// For example, SumOfAmount in a formula adds one SumFunction named SumOfAmount to
				// the list for Amount.
				addNameFunctionToList(list, new NameFunction("SumOf" + key, new SumFunction()));
			}

			//含有Avg标识
			if (content.matches(".*\\bAvgOf" + key + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("AvgOf" + key, new AverageFunction()));
			}

			//含有Count标识
			if (content.matches(".*\\bCountOf" + key + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("CountOf" + key, new CountFunction()));
			}

			//含有Max标识
			if (content.matches(".*\\bMaxOf" + key + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("MaxOf" + key, new MaxFunction()));
			}

			//含有Min标识
			if (content.matches(".*\\bMinOf" + key + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("MinOf" + key, new MinFunction()));
			}

			//含有Date标识
			if (content.matches(".*\\bDateOf" + key + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("DateOf" + key, new DateFunction()));
			}

			//含有None标识
			if (content.matches(".*\\bNoneOf" + key + "\\b.*")) {
				addNameFunctionToList(list, new NameFunction("NoneOf" + key, new NoneFunction()));
			}
		}
	}

	//将函数添加到当前列表，同名的不重复添加
	private void addNameFunctionToList(List list, NameFunction nf) {
		// Adds nf unless the list already holds a function with the same name. Because of this,
		// the same summary name used in many cells shares one accumulator, and the first instance
		// registered is kept.
		if (list == null) {
			list = new ArrayList();
		}

		// A linear scan by exact name; the function type is not compared.
		boolean isContain = false;
		for (int i = 0; i < list.size(); i++) {
			//按名称判断是否已存在
			if (((NameFunction) list.get(i)).getName().equals(nf.getName())) {
				isContain = true;
				break;
			}
		}

		if (!isContain) {
			list.add(nf);
		}
	}

	//把当前数据行各列的值赋给列名变量（列名和$列名）
	private void setColumnNameValue(Object[] rowDataArray) {
		// Sets both the plain and the $-prefixed name, matching the two forms accepted for detail
		// column references. A failure on one column is logged and the rest are still set.
		for (int i = 0; i < this.columnNames.length; i++) {
			try {
				this.calculator.set(this.columnNames[i], rowDataArray[i]);
				this.calculator.set("$" + this.columnNames[i], rowDataArray[i]);
			} catch (Exception e) {
				FRCoreContext.log(e);
			}
		}
	}

	//把当前行的值累加到所有汇总函数，再更新各汇总变量
	private void setSummary() {
		// Feeds the current row's value for each summary column into every group-level list, the
		// whole-report list, the page list and the legacy arrays that exist. Call it once per row,
		// after getNextRowDataArray.
		if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
			for (int i = 0; i < this.summaryColumnIndices.length; i++) {
				int j = this.summaryColumnIndices[i];
				//组内汇总
				if (this.groupColumnIndices != null && this.groupColumnIndices.length > 0) {
					for (int k = 0; k < this.groupColumnIndices.length; k++) {
						List list = this.groupNameFunctionsArray[i][k];
						if (list != null) {
							for (int h = 0; h < list.size(); h++) {
								((NameFunction) list.get(h)).getFunction().addData(this.curRowDataArray[j]);
							}
						}
					}
					//组内老汇总变量
					if (this.oldGroupSummaryArray != null) {
						for (int k = 0; k < this.groupColumnIndices.length; k++) {
							// Every group level receives the value; levels differ only in when
							// resetGroupSummary clears them.
							this.oldGroupSummaryArray[i][k].getFunction().addData(this.curRowDataArray[j]);
						}
					}
				}
				//全局汇总
				List list = this.grandNameFunctions[i];
				List pageList = this.pageNameFunctions[i];
				if (list != null) {
					for (int h = 0; h < list.size(); h++) {
						((NameFunction) list.get(h)).getFunction().addData(this.curRowDataArray[j]);
					}
				}
				//全局老汇总变量
				if (this.odlGrandSummarys != null) {
					// odlGrandSummarys keeps its field name as declared; it accumulates every row.
					this.odlGrandSummarys[i].getFunction().addData(this.curRowDataArray[j]);
				}
				//页内汇总
				if (pageList != null) {
					for (int h = 0; h < pageList.size(); h++) {
						((NameFunction) pageList.get(h)).getFunction().addData(this.curRowDataArray[j]);
					}
				}
				//页内老汇总变量
				if (this.oldPageSummarys != null) {
					this.oldPageSummarys[i].getFunction().addData(this.curRowDataArray[j]);
				}
			}
		}
		// Publishes all results right after accumulating, so the detail cells evaluated next see
		// totals that include this row.
		this.setGroupSummary();
		this.setPageSummary();
		this.setGrandSummary();

	}

	//取页汇总的值
	private void setPageSummary() {
		// Writes each page function's current result into the calculator under its registered
		// name, then publishes the legacy page values.
		if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
			for (int i = 0; i < this.summaryColumnIndices.length; i++) {
				List list = this.pageNameFunctions[i];
				if (list != null) {
					for (int h = 0; h < list.size(); h++) {
						NameFunction nf = (NameFunction) list.get(h);
						try {
							this.calculator.set(nf.getName(), nf.getFunction().getResult());
						} catch (Exception e1) {
							FRCoreContext.log(e1);
						}
					}
				}
			}
		}

		//向前兼容一下
		this.compatePageSummary();
	}

	//重设页汇总的值
	private void resetPageSummary() {
		// Clears the page accumulators and the legacy page functions; execute calls it once,
		// before the first row.
		if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
			for (int i = 0; i < this.summaryColumnIndices.length; i++) {
				List list = this.pageNameFunctions[i];
				if (list != null) {
					for (int h = 0; h < list.size(); h++) {
						NameFunction nf = (NameFunction) list.get(h);
						nf.getFunction().reset();
					}
				}
			}
		}

		//向前兼容一下
		this.resetCompatePageSummary();
	}

	//取组汇总的值
	private void setGroupSummary() {
		// With no group columns groupNameFunctionsArray was never created, so there is nothing to
		// publish.
		if (this.groupColumnIndices == null) {
			return;
		}
		if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
			for (int i = 0; i < this.summaryColumnIndices.length; i++) {
				for (int k = 0; k < this.groupColumnIndices.length; k++) {
					List list = this.groupNameFunctionsArray[i][k];
					if (list != null) {
						for (int h = 0; h < list.size(); h++) {
							NameFunction nf = (NameFunction) list.get(h);
							try {
								this.calculator.set(nf.getName(), nf.getFunction().getResult());
							} catch (Exception e) {
								FRCoreContext.log(e);
							}
						}
					}
				}
			}
		}

		//老版兼容
		this.compateGroupSummary();
	}

	//重置组汇总的值
	private void resetGroupSummary(int index) {
		// index is the first level to clear, and every level from it inward is reset. For example,
		// with two levels, index 1 clears only the inner level and index 0 clears both.
		if (this.groupColumnIndices == null) {
			return;
		}
		if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
			for (int i = 0; i < this.summaryColumnIndices.length; i++) {
				for (int k = index; k < this.groupColumnIndices.length; k++) {
					List list = this.groupNameFunctionsArray[i][k];
					if (list != null) {
						for (int h = 0; h < list.size(); h++) {
							NameFunction nf = (NameFunction) list.get(h);
							nf.getFunction().reset();
						}
					}
				}
			}
		}

		//老版兼容
		this.resetCompateGroupSummary(index);
	}

	//取全局汇总的值
	private void setGrandSummary() {
		// Publishes whole-report results, then the legacy "$$$" values.
		if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
			for (int i = 0; i < this.summaryColumnIndices.length; i++) {
				List list = this.grandNameFunctions[i];
				if (list != null) {
					for (int h = 0; h < list.size(); h++) {
						NameFunction nf = (NameFunction) list.get(h);
						try {
							this.calculator.set(nf.getName(), nf.getFunction().getResult());
						} catch (Exception e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}

		//老版本兼容,把数据赋值给老汇总变量
		this.compateGrandSummary();
	}

	//重置全局汇总的值
	private void resetGrandSummary() {
		// Clears the whole-report accumulators; execute calls it once, during initialization.
		if (this.summaryColumnIndices != null && this.summaryColumnIndices.length > 0) {
			for (int i = 0; i < this.summaryColumnIndices.length; i++) {
				List list = this.grandNameFunctions[i];
				if (list != null) {
					for (int h = 0; h < list.size(); h++) {
						NameFunction nf = (NameFunction) list.get(h);
						nf.getFunction().reset();
					}
				}
			}
		}

		//老版兼容
		this.resetCompateGrandSummary();
	}

	//老版页汇总的值拿出来
	private void compatePageSummary() {
		//老版汇总兼容
		if (this.groupReport.getGrandDataFunctions() != null && this.summaryColumnIndices != null && this.oldPageSummarys != null) {
			// These legacy functions come from getGrandDataFunctions, which is why that call is
			// part of the guard.
			for (int i = 0; i < this.oldPageSummarys.length; i++) {
				NameFunction nf = this.oldPageSummarys[i];
				if (nf != null) {
					try {
						this.calculator.set(nf.getName(), nf.getFunction().getResult());
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
				}
			}
		}
	}

	//重置老版页汇总的值
	private void resetCompatePageSummary() {
		//老版汇总兼容
		if (this.groupReport.getGrandDataFunctions() != null && this.summaryColumnIndices != null && this.oldPageSummarys != null) {
			// Clears the legacy page functions so they start counting again.
			for (int i = 0; i < this.oldPageSummarys.length; i++) {
				NameFunction nf = this.oldPageSummarys[i];
				if (nf != null) {
					nf.getFunction().reset();
				}
			}
		}
	}

	//老版全局汇总的值拿出来
	private void compateGrandSummary() {
		//老版汇总兼容
		if (this.groupReport.getGrandDataFunctions() != null && this.summaryColumnIndices != null && this.odlGrandSummarys != null) {
			// Publishes each legacy whole-report result under its "$$$" name.
			for (int i = 0; i < this.odlGrandSummarys.length; i++) {
				NameFunction nf = this.odlGrandSummarys[i];
				if (nf != null) {
					try {
						this.calculator.set(nf.getName(), nf.getFunction().getResult());
					} catch (Exception e1) {
						FRCoreContext.log(e1);
					}
				}
			}
		}
	}

	//重置老版全局汇总的值
	private void resetCompateGrandSummary() {
		//老版汇总兼容
		if (this.groupReport.getGrandDataFunctions() != null && this.summaryColumnIndices != null && this.odlGrandSummarys != null) {
			// Clears the legacy whole-report accumulators, skipping null entries left by failed
			// clones.
			for (int i = 0; i < this.odlGrandSummarys.length; i++) {
				NameFunction nf = this.odlGrandSummarys[i];
				if (nf != null) {
					nf.getFunction().reset();
				}
			}
		}
	}

	//老版组汇总的值拿出来
	private void compateGroupSummary() {
		//老版汇总兼容
		if (this.groupReport.getSubDataFunctions() != null && this.summaryColumnIndices != null && this.oldGroupSummaryArray != null) {
			// Every level of a summary column shares one name ("$$" plus the column name). Levels
			// are written in ascending order, so the calculator is left with the innermost level's
			// result.
			for (int i = 0; i < this.oldGroupSummaryArray.length; i++) {
				NameFunction[] nfs = this.oldGroupSummaryArray[i];
				for (int k = 0; k < nfs.length; k++) {
					NameFunction nf = nfs[k];
					if (nf != null) {
						try {
							this.calculator.set(nf.getName(), nf.getFunction().getResult());
						} catch (Exception e) {
							FRCoreContext.log(e);
						}
					}
				}
			}
		}
	}

	//重置老版组汇总的值（从第index级分组开始）
	private void resetCompateGroupSummary(int index) {
		//老版汇总兼容
		if (this.groupReport.getSubDataFunctions() != null && this.summaryColumnIndices != null && this.oldGroupSummaryArray != null) {
			// Resets from level index inward, matching resetGroupSummary, so outer legacy groups
			// keep accumulating.
			for (int i = 0; i < this.oldGroupSummaryArray.length; i++) {
				NameFunction[] nfs = this.oldGroupSummaryArray[i];
				for (int k = index; k < nfs.length; k++) {
					NameFunction nf = nfs[k];
					if (nf != null) {
						nf.getFunction().reset();
					}
				}
			}
		}
	}

	//设置明细序号
	private void setDetailNumber() {
		// Publishes the running row count kept by getNextRowDataArray; for example, after the
		// third row $$detail_number is 3.
		try {
			this.calculator.set("$$detail_number", new Integer(this.detail_number));
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}

	//设置分组明细序号
	private void setGroupDetailNumber() {
		// After a group change execute sets the count to 1 before publishing, so the first row of
		// each group shows 1.
		try {
			this.calculator.set("$$groupDetail_number", new Integer(this.groupDetail_number));
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}

	//设置分页明细序号
	private void setPageDetailNumber() {
		// The count grows for every row because nothing in this class resets it.
		try {
			this.calculator.set("$$pageDetail_number", new Integer(this.pageDetail_number));
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
	}

}
