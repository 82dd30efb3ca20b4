/*
 * Static helpers for report code that share no state. They generate summary expression names for
 * grouped reports, test rectangles, points and 1-D ranges for containment and overlap, and expand
 * "$(key)" placeholders in text templates. They also decide cell editability, pick the header or
 * footer for a page, and rebuild WorkSheets from paginated ReportPage objects. Template expansion
 * always funnels through the private reader overload. Page rebuilding flows from
 * createReportFromReportPages through createReportFromReportPage to generateCellElement for each
 * painted cell.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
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
import com.fr.report.Margin;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.render.DefaultFunctionRender;
import com.fr.report.render.FunctionRender;
import com.fr.report.write.ValueVerifier;
import com.fr.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * Function :   报表工具类
 *
 */
public class ReportUtils {

	/**
	 * Every member is static, so an instance carries no state.
	 */
	public ReportUtils() {
	}

	/**
	 * Builds a String-typed ColumnNameClass list: plain column names first, then one rendered
	 * expression per group×summary×function, then per-page subtotals, then whole-report totals.
	 * For example, 2 groups and 3 summaries with the 7 functions give 42 group entries, 21 page
	 * entries and 21 report entries after the column names.
	 */
	public static List getColumnNameClassList(Report report) {
		ArrayList columnNameObjectList = new ArrayList();

		DataFunction[] functions = { new SumFunction(), new AverageFunction(),
				new MaxFunction(), new MinFunction(), new CountFunction(),
				new DateFunction(), new NoneFunction() };

		// A report that is not a GroupReport yields an empty list.
		if (report instanceof GroupReport) {
			GroupReport groupReport = (GroupReport) report;
			FunctionRender functionRender = groupReport.getFuntionRender();
			// The default renderer stands in when the report has none, so getExpression below is
			// never called on null.
			if (functionRender == null) {
				functionRender = new DefaultFunctionRender();
			}

			String[] columnNames = GroupReportHelper.getColumnNames(groupReport);
			int len = columnNames.length;
			for (int i = 0; i < len; i++) {
				String columnName = columnNames[i];
				columnNameObjectList.add(new ColumnNameClass(columnName, String.class));
			}

			String[] groups = groupReport.getGroupColumnNameArray();
			String[] summarys = groupReport.getSummaryColumnNameArray();

			// 列组
			if (groups != null && groups.length > 0 && summarys != null) {
				// Group entries need a non-empty group array and a non-null summary array; page
				// and report entries need only the summary array.
				for (int i = 0; i < groups.length; i++) {
					// 统计项目
					for (int j = 0; j < summarys.length; j++) {
						// 统计方法
						for (int k = 0; k < functions.length; k++) {
							// The map carries the summary column, the group column and the
							// function object; the renderer turns it into the expression text.
							HashMap parameters = new HashMap();
							parameters.put("SUMMARY", summarys[j]);
							parameters.put("GROUP", groups[i]);
							parameters.put("FUNCTION", functions[k]);

							columnNameObjectList.add(new ColumnNameClass(functionRender.getExpression(parameters), String.class));
						}
					}
				}
			}

			// 每页小计
			if (summarys != null) {
				// Page subtotals differ from report totals only by the PAGE=true entry.
				for (int i = 0; i < summarys.length; i++) {
					for (int j = 0; j < functions.length; j++) {
						HashMap parameters = new HashMap();
						parameters.put("SUMMARY", summarys[i]);
						parameters.put("FUNCTION", functions[j]);
						parameters.put("PAGE", new Boolean(true));

						columnNameObjectList.add(new ColumnNameClass(functionRender.getExpression(parameters), String.class));
					}
				}
			}

			// 报表小计
			if (summarys != null) {
				// Report totals pass no GROUP and no PAGE key.
				for (int i = 0; i < summarys.length; i++) {
					for (int j = 0; j < functions.length; j++) {
						HashMap parameters = new HashMap();
						parameters.put("SUMMARY", summarys[i]);
						parameters.put("FUNCTION", functions[j]);

						columnNameObjectList.add(new ColumnNameClass(functionRender.getExpression(parameters), String.class));
					}
				}
			}

		}

		return columnNameObjectList;
	}

	
	/**
	 * 判断外部区域是否包含内部区域,(ox, oy, owidth, oheight)为外部区域,(x,y,width,height)为内部区域
	 */
	public static boolean contains(int ox, int oy, int owidth, int oheight, int x, int y, int width, int height) {
		// 宽或高为负的区域无效
		if ((owidth | oheight | width | height) < 0) {
			// OR-ing the four sizes gives a negative result exactly when any one of them is
			// negative, because the sign bit survives.
			return false;
		}
		
		//内部区域的起点不在外部区域内
		if (!(x >= ox && y >= oy)) {
			return false;
		}
		// Sizes become exclusive end coordinates. An end at or below its start means a zero size
		// or an int overflow past Integer.MAX_VALUE.
		owidth += ox;
		width += x;
		// 终点可能溢出,分别处理
		if (width <= x) {
			if (owidth >= ox || width > owidth) {
				return false;
			}
		} else if (owidth >= ox && width > owidth) {
			// An outer end that overflowed is treated as unbounded, so only a non-overflowed outer
			// end can be exceeded.
			return false;
		}
		oheight += oy;
		height += y;
		if (height <= y) {
			if (oheight >= oy || height > oheight) {
				return false;
			}
		} else if (oheight >= oy && height > oheight) {
			return false;
		}

		// Example: outer x 0 width 10, inner x 2 width 8 gives ends 10 and 10, so it is contained;
		// inner width 9 gives end 11 > 10, which is false.
		return true;
	}

	
	/**
	 * 判断区域(ox, oy, owidth, oheight)是否包含点(x, y)
	 */
	public static boolean contains(int ox, int oy, int owidth, int oheight, int x, int y) {
		// The region is half-open. With ox 0 and owidth 10, x 9 is inside and x 10 is not.
		if ((owidth | oheight) < 0) {
			// 宽或高为负的区域无效
			return false;
		}
		if (!(x >= ox && y >= oy)) {
			return false;
		}
		// After these additions the ends may have overflowed; an overflowed end (below its start)
		// is treated as unbounded by the test below.
		owidth += ox;
		oheight += oy;
		// 终点未溢出且不超过该点时,不包含
		if ((owidth >= ox && owidth <= x) || (oheight >= oy && oheight <= y)) {
			return false;
		}
		return true;
	}

	/**
	 * 判断两个区域是否相交
	 */
	public static boolean intersects(int ox, int oy, int owidth, int oheight, int x, int y, int width, int height) {
		// Empty or negative-sized regions never intersect anything.
		if (width <= 0 || height <= 0 || owidth <= 0 || oheight <= 0) {
			return false;
		}
		
		int endx = ox + owidth, endy = oy + oheight;
		
		// Ends are exclusive and may overflow. An end below its start is skipped in the test
		// below, so it counts as unbounded.
		int outx = x + width, outy = y + height;

		// 一个区域在另一个区域开始之前就结束(溢出的终点不计)
		if ((outx >= x && outx <= ox) || ((outy >= y && outy <= oy)) || (endx >= ox && endx <= x) || ((endy >= oy && endy <= y))) {
			// Edges that only touch do not intersect. Example: outer 0..10 and inner starting at x
			// 10 give endx 10 <= x 10, which is false.
			return false;
		}

		return true;

	}

	/**
	 * RC两个单元格是否相交
	 */
	public static boolean cellRCAcross(int column1, int columnSpan1,	int row1, int rowSpan1) {
		if (columnSpan1 <= 0 || rowSpan1 <= 0) {
			return false;
		}

		// column2 and row2 are the last covered indexes. Example: column 2, span 3 gives 2..4.
		int column2 = column1 + columnSpan1 - 1;
		int row2 = row1 + rowSpan1 - 1;
		
		// Compares the column range with the row range as plain number intervals. Columns 2..4
		// against rows 4..4 overlap at 4, so the result is true.
		return (Math.min(column1, column2) <= Math.max(row1, row2)
				&& Math.max(column1, column2) >= Math.min(row1, row2));
	}

	/**
	 * 一维范围内的包含
	 */
	public static boolean lineContains(int x, int length, int x1, int length1) {
		// Same sign-bit OR test as the 2-D contains: any negative length fails.
		if ((length | length1) < 0) {
			// 长度为负,无效
			return false;
		}
		if (x1 < x) {
			// x1 falls below the start of the range.
			return false;
		}
		// Both lengths become exclusive end points that can overflow int.
		length += x;

		length1 += x1;
		// A wrapped or zero-length inner range is accepted only when the outer end also wrapped
		// and the inner end stays within it.
		if (length1 <= x1) {
			// Checking for wrap.
			if (length >= x || length1 > length) {
				return false;
			}
		} else {
			if (length >= x && length1 > length) {
				return false;
			}
		}
		// Example: range 0 length 5 contains 1 length 4 (ends 5 and 5); 1 length 0 is rejected
		// because its end equals its start.
		return true;
	}

	
	/**
	 * 根据模板生成输出,template-->printWriter
	 */
	public static void dealWithTemplate(String templatePath, PrintWriter printWriter, Map parameters) throws IOException {
		// The path is resolved as a resource through BaseUtils; a missing resource becomes an
		// IOException naming the path.
		InputStream inputStream = BaseUtils.readResource(templatePath);
		if (inputStream == null) {
			throw new IOException(new StringBuilder().append("Not found template: ").append(templatePath).toString());
		}
		dealWithTemplate(inputStream, printWriter, parameters);
		// The stream is closed only after expansion returns normally.
		inputStream.close();
	}

	/**
	 * 根据模板生成输出,inputSteam-->printWriter
	 */
	public static void dealWithTemplate(InputStream inputStream, PrintWriter printWriter, Map parameters) throws IOException {
		// InputStreamReader without a charset decodes with the platform default encoding.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		dealWithTemplate(bufferedReader, printWriter, parameters);

		// Closing the BufferedReader also closes the wrapped input stream.
		bufferedReader.close();
	}

	/**
	 * Replaces each "$(key)" with parameters.get(key).toString() (empty when the value is null).
	 * "$(key)#(I)" instead becomes Inter.getLocText(key); the key is trimmed in both cases. The
	 * search index moves past each inserted value, so replacement text is never rescanned.
	 */
	private static void dealWithTemplate(BufferedReader bufferedReader, PrintWriter printWriter, Map parameters) throws IOException {
		// On IBM JVMs the whole text is read into one string, so a placeholder may span lines and
		// the original line breaks are kept.
		if (System.getProperty("java.vendor").toUpperCase().startsWith("IBM")) {
			StringWriter stringWriter = new StringWriter();
			com.fr.util.Utils.copyCharTo(bufferedReader, stringWriter);
			String str = stringWriter.getBuffer().toString();
			int index = 0;
			while (true) {
				if ((index = str.indexOf("$(", index)) < 0) {
					break;
				}
				// Finds the next ')' (char 41) after the "$(" opener.
				int index2 = str.indexOf(41, index + 1);
				if (index2 > index) {
					// CHECKSTYLE:OFF
					String value = str.substring(index + 2, index2);
					// CHECKSTYLE:ON
					value = value.trim();
					// 如果是I18N
					int index3 = str.indexOf("#(I)", index2);
					// "#(I)" must follow ')' directly; a later occurrence does not count.
					if (index3 == index2 + 1) {
						// 替换成国际化后的值
						value = Inter.getLocText(value);
						// Skipping index2 + 5 drops ')' plus the four characters of "#(I)".
						str = str.substring(0, index) + value + str.substring(index2 + 5);
						index += value.length();
					} else {
						Object obj = parameters.get(value);
						String newstr;
						if (obj == null) {
							newstr = "";
						} else {
							newstr = obj.toString();
						}
						str = str.substring(0, index) + newstr + str.substring(index2 + 1);
						index += newstr.length();
					}
				} else {
					// An opener with no closing ')' ends all further substitution; the rest is
					// written as is.
					break;
				}
			}
			printWriter.write(str);
			printWriter.flush();
			return;
		} else {
			String s;
			// Other JVMs work line by line, so a placeholder must open and close on one line and
			// each line is ended with println's line separator.
			while ((s = bufferedReader.readLine()) != null) {
				int i = 0;
				do {
					// Example: line "a $(x) b" with x mapped to 1 gives i 2, j 5, result "a 1 b",
					// and i moves to 3, where no opener remains.
					if ((i = s.indexOf("$(", i)) >= 0) {
						int j = s.indexOf(41, i + 1);
						if (j > i) {
							String key = s.substring(i + 2, j);
							key = key.trim();
							// 如果是I18N
							int k = s.indexOf("#(I)", j);
							if (k == j + 1) {
								// 替换成国际化后的值
								key = Inter.getLocText(key);
								s = s.substring(0, i) + key + s.substring(j + 5);
								i += key.length();
							} else {
								Object obj = parameters.get(key);
								String str;
								if (obj == null) {
									str = "";
								} else {
									str = obj.toString();
								}
								s = s.substring(0, i) + str + s.substring(j + 1);
								i += str.length();
							}
							// The loop then scans the same line again from i for the next
							// placeholder.
							continue;
						}
					}
					// Reached when no opener or no closing ')' remains; the line is printed once.
					printWriter.println(s);
					break;
				} while (true);
			}
			printWriter.flush();
		}

	}

	
	/**
	 * 判断一个单元格是否可编辑
	 */
	public static boolean isEditableCellElement(Report report, CellElement mergeCell) {
		// 单元格为空,则按报表是否可编辑
		if (mergeCell == null) {
			return report.getReportGUIAttr().isEditable();
		}

		CellGUIAttr cellGUIAttr = mergeCell.getCellGUIAttr();
		// cellGUIAttr为空,则使用默认属性
		if (cellGUIAttr == null) {
			cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
		}

		// Editable state 0 defers to the report setting, 2 forces read-only, and any other value
		// makes the cell editable whatever the report says.
		if (cellGUIAttr.getEditableState() == 0) {
			return report.getReportGUIAttr().isEditable();
		} else if (cellGUIAttr.getEditableState() == 2) {
			return false;
		}

		return true;
	}

	
	/**
	 * 用==重新拼接表达式两边的内容
	 */
	public static String getNewExpression(ValueVerifier verifier) {
		String text = verifier.getExpression();
		// 如果不包含==
		if (text.indexOf("==") == -1) {
			// Acts only when the text has no "==": it is split with Utils.splitString, and only a
			// result of exactly two parts is rejoined around "=="; all other cases return the text
			// unchanged.
			String[] strs = Utils.splitString(text, "==");
			// 合法= 有两个
			if (strs != null && strs.length == 2) {
				String pre = strs[0];
				String end = strs[1];
				return new StringBuilder().append(pre).append("==").append(end).toString();
			}
		}
		return text;
	}

	
	/**
	 * 收集报表tds列表
	 */
	public static List collectionReportTableDataNameObjectList(Report report) {
		List list = new ArrayList();
		// Pairs come out in the iterator's name order; names whose table data is null are skipped.
		Iterator iterator = report.getTableDataNameIterator();
		for (; iterator.hasNext();) {
			String name = (String) iterator.next();
			TableData tableData = report.getTableData(name);
			if (tableData != null) {
				list.add(new NameObject(name, tableData));
			}
		}
		return list;
	}

	
	/**
	 * 收集报表中页眉页脚
	 */
	public static ReportHF getReportHF(Report report, int pageNumber, boolean isShowHF, boolean isHeader) {
		// Lookup order: index 1 on page 1 only, then index 2 if isShowHF, then 3 on odd or 4 on
		// even pages, then 0. The first non-null result is cloned so callers can change it freely.
		// Example: page 3, isShowHF false, header 3 set returns a clone of header 3.
		ReportHF reportHF = null;
		if (pageNumber == 1) {
			if (isHeader && report.getHeader(1) != null) {
				try {
					reportHF = (ReportHF) report.getHeader(1).clone();
				} catch (CloneNotSupportedException e) {
					// A failed clone is logged and leaves reportHF null, so the lookup falls
					// through to the next candidate.
					FRCoreContext.log(e);
				}
			} else if (!isHeader && report.getFooter(1) != null) {
				try {
					reportHF = (ReportHF) report.getFooter(1).clone();
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
				}
			}
		}
		if (isShowHF && reportHF == null) {
			if (isHeader && report.getHeader(2) != null) {
				try {
					reportHF = (ReportHF) report.getHeader(2).clone();
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
				}
			} else if (!isHeader && report.getFooter(2) != null) {
				try {
					reportHF = (ReportHF) report.getFooter(2).clone();
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
				}
			}
		}

		//页码是单数的话才会触发
		if (pageNumber % 2 != 0) {
			if (reportHF == null) {
				if (isHeader && report.getHeader(3) != null) {
					try {
						reportHF = (ReportHF) report.getHeader(3).clone();
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
				} else if (!isHeader && report.getFooter(3) != null) {
					try {
						reportHF = (ReportHF) report.getFooter(3).clone();
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
				}
			}
		} else {
			// Negative odd page numbers give a remainder of -1, so they take the odd branch above,
			// not this one.
			if ((pageNumber % 2 == 0) && (reportHF == null)) {//如果没有内容,并且是偶数页
				if (isHeader && report.getHeader(4) != null) {
					try {
						reportHF = (ReportHF) report.getHeader(4).clone();
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
				} else if (!isHeader && report.getFooter(4) != null) {
					try {
						reportHF = (ReportHF) report.getFooter(4).clone();
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}
				}
			}
		}

		// Index 0 is the last resort and is cloned without a null check.
		if (reportHF == null) {//独立页眉脚
			if (isHeader) {
				try {
					reportHF = (ReportHF) report.getHeader(0).clone();
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
				}
			} else {
				try {
					reportHF = (ReportHF) report.getFooter(0).clone();
				} catch (CloneNotSupportedException e) {
					FRCoreContext.log(e);
				}
			}
		}
		return reportHF;
	}

	/**
	 * 根据所有的分页生成Report
	 */
	public static Report createReportFromReportPages(Iterator iterator) {
		WorkSheet r = new WorkSheet();
		while (iterator.hasNext()) {
			// The offsets are read from the accumulated sheet before each page is added. Every
			// cell of that page is then shifted right by getLastColumn() and down by getLastRow().
			int c = r.getLastColumn();
			int rr = r.getLastRow();

			ReportPage reportPage = (ReportPage) iterator.next();
			Report report = createReportFromReportPage(reportPage);
			int elemCount = report.getCellElementCount();
			for (int i = 0; i < elemCount; i++) {
				CellElement cellElement = report.getCellElement(i);
				// Only cell elements are moved into the combined sheet; the settings, widths and
				// heights built per page stay behind.
				cellElement.setColumn(cellElement.getColumn() + c);
				cellElement.setRow(cellElement.getRow() + rr);
				r.addCellElement(cellElement, false);
			}
		}
		return r;
	}

	/**
	 * 根据分页生成Report
	 */
	public static Report createReportFromReportPage(ReportPage reportPage) {
		WorkSheet r = new WorkSheet();
		int paintElemCount = reportPage.getPaintElementCount();
		for (int i = 0; i < paintElemCount; i++) {
			// Every paint element must be a CellPaintElement, otherwise the cast throws
			// ClassCastException.
			CellPaintElement paintElement = (CellPaintElement) reportPage.getPaintElement(i);
			CellElement cellElement = generateCellElement(paintElement);
			r.addCellElement(cellElement);
		}

		ReportSettings reportSetting = new ReportSettings();
		reportSetting.setOrientation(reportPage.getOrientation());
		Margin margin = new Margin();
		// 边距
		margin.setTop(reportPage.getMarginTop() / reportSetting.getResolution());
		margin.setLeft(reportPage.getMarginLeft() / reportSetting.getResolution());
		margin.setRight(reportPage.getMarginRight() / reportSetting.getResolution());
		margin.setBottom(reportPage.getMarginBottom() / reportSetting.getResolution());
		reportSetting.setMargin(margin);
		// 居中
		reportSetting.setHorizontalCenterOnPage(reportPage.isHorizontalCenterOnPage());
		reportSetting.setVerticalCenterOnPage(reportPage.isVerticalCenterOnPage());
		// 页眉页脚
		reportSetting.setHeaderHeight(reportPage.getHeaderHeight() / reportSetting.getResolution());
		reportSetting.setFooterHeight(reportPage.getFooterHeight() / reportSetting.getResolution());
		// 背景
		reportSetting.setBackground(reportPage.getBackground());

		r.setReportSettings(reportSetting);

		// Column Width & Row height
		double[] columnWidths = reportPage.getColumnWidthArray();
		// Widths and heights are applied by array index, starting at column 0 and row 0.
		for (int i = 0; i < columnWidths.length; i++) {
			r.setColumnWidth(i, columnWidths[i]);
		}
		double[] rowHeights = reportPage.getRowHeightArray();
		for (int i = 0; i < rowHeights.length; i++) {
			r.setRowHeight(i, rowHeights[i]);
		}

		return r;
	}

	
	/**
	 * 根据CellPaintElement生成CellElement
	 */
	public static CellElement generateCellElement(CellPaintElement cellPaintElement) {
		CellElement cellElement = new CellElement();
		// 设置样式
		cellElement.setStyle(cellPaintElement.getStyle());
		// 超链接
		cellElement.setHyperlink(cellPaintElement.getHyperlink());
		// CellGUIAttr
		CellGUIAttr cellGUIAttr = new CellGUIAttr();
		// Only tooltip and print-background are copied into a new CellGUIAttr; its other
		// attributes keep their defaults.
		cellGUIAttr.setTooltipText(cellPaintElement.getTooltipText());
		cellGUIAttr.setPrintBackground(cellPaintElement.isPrintBackground());
		cellElement.setCellGUIAttr(cellGUIAttr);
		// 设置值
		Object ob = cellPaintElement.getValue();
		// The value object is passed over as is, along with position and span below.
		cellElement.setValue(ob);
		// 位置
		cellElement.setRow(cellPaintElement.getRow());
		cellElement.setColumn(cellPaintElement.getColumn());
		// 跨度
		cellElement.setRowSpan(cellPaintElement.getRowSpan());
		cellElement.setColumnSpan(cellPaintElement.getColumnSpan());

		return cellElement;
	}

	

}
