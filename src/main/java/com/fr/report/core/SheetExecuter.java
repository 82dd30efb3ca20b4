/*
 * Turns a template worksheet into an expanded result sheet by copying cells once per data group,
 * number-series value or plain value. Template cells become RCellElement nodes in reportPlanar,
 * linked to their left and up parents. NCellElement placeholders are laid out in ePlanar, and
 * execute expands them root first; each expansion produces FCellElement copies and re-places the
 * whole block of descendant placeholders once per group. rowHeightList and columnWidthList are
 * kept in step with ePlanar's rows and columns through every insertion, cut and copy. The layout
 * may then be reflowed into bands by the sheet's WorkSheetAttr and written into a clone of the
 * template, after which values, charts, floating elements and row heights are computed and the
 * clone is returned.
 */
package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.DoubleList;
import com.fr.base.core.list.IntList;
import com.fr.base.core.util.ListMap;
import com.fr.chart.core.ChartPainter;
import com.fr.data.TableData;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.Condition;
import com.fr.data.condition.FormulaCondition;
import com.fr.data.condition.ListCondition;
import com.fr.data.condition.LiteConditionUtils;
import com.fr.data.core.Compare;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.util.function.DataFunction;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;
import com.fr.report.WorkSheetAttr;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.DefaultGroupCalculator;
import com.fr.report.painter.core.ExpandSerial;
import com.fr.report.painter.core.FormulaResult;
import com.fr.report.painter.core.Group;
import com.fr.report.painter.core.GroupCalculator;
import com.fr.report.script.AbstractNameSpace;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;
import com.fr.report.script.core.DefaultNameSpace;
import com.fr.report.script.core.ObjectArray;
import com.fr.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ExcelView transform processor
 */
public class SheetExecuter {

	// A backslash and a quote put into a formula string are escaped as the formula lexer reads them.
	private static final String[] FORMULA_STRING_CHARS = {"\\", "\""};
	/**
	 * Paired by index with FORMULA_STRING_CHARS when getFCellElement quotes a text value for a
	 * formula: the entry at each index replaces the character at the same index.
	 */
	private static final String[] FORMULA_STRING_ESCAPES = {"\\\\", "\\\""};

	/**
	 * Template sheet. Its cells, sizes and attributes are read, and at the end it is cloned; the
	 * clone, not this object, receives the expanded cells.
	 */
	private final WorkSheet report;
	// save the parameter tabledata
	private final Map parameterTableDataMap;
	// Calculator in ExcelView
	private final Calculator calculator;

	// rowheight list
	private final DoubleList rowHeightList = new DoubleList();
	// columnwidth list
	private final DoubleList columnWidthList = new DoubleList();

	// Template WorkSheet 
	private final Planar reportPlanar = new Planar();

	// preview WorkSheet
	private final Planar ePlanar = new Planar();

	/**
	 * Ties the given calculator to this executer by replacing its namespace, so evaluations made
	 * with that calculator afterwards resolve cell names against this executer's planars.
	 */
	public SheetExecuter(WorkSheet report, Map parameterTableDataMap, Calculator calculator) {
		this.report = report;
		this.parameterTableDataMap = parameterTableDataMap;
		this.calculator = calculator;
		// The namespace holds the two planar fields themselves, which are empty here and are
		// filled by execute, so later lookups see the current template and expanded layouts.
		calculator.setNameSpace(new LinNameSpace(reportPlanar, ePlanar));

		// put all formula names into calculator
		int ctrLen = report.getCellElementCount();
		// Each cell formula's content, without its first character, is registered on the
		// calculator as a variable with a null value.
		for (int i = 0; i < ctrLen; i++) {
			CellElement ce = report.getCellElement(i);
			if (ce.getValue() instanceof Formula) {
				Formula formula = (Formula) ce.getValue();
				calculator.set(formula.getContent().substring(1), null);
			}
		}
	}

	/**
	 * @return Report
	 */
	public Report execute() {
		// initialize the rowheight and columnwidth list
		int rowCount = report.getLastRow() + 1;
		// Both lists start with one entry per template row and column, so index i matches row or
		// column i of ePlanar, whose placeholders begin at their template positions. Every later
		// insertion or removal in ePlanar is mirrored in these lists at the same index, and at the
		// end they are copied onto the result sheet.
		for (int i = 0; i < rowCount; i++) {
			rowHeightList.add(report.getRowHeight(i));
		}

		int columnCount = report.getLastColumn() + 1;
		for (int i = 0; i < columnCount; i++) {
			columnWidthList.add(report.getColumnWidth(i));
		}

		// build the paraent relations
		int celLen = report.getCellElementCount();
		// Every template cell gets an RCellElement in reportPlanar at its own position. The list
		// holds the cell's own position as the start of the parent path that checkCyc tests, so a
		// chain of left or up parents leading back to the cell throws instead of recursing
		// forever.
		for (int i = 0; i < celLen; i++) {
			CellElement ce = report.getCellElement(i);
			List CRList = new ArrayList(1);
			CRList.add(new ColumnRow(ce.getColumn(), ce.getRow()));
			calculateParent(report, ce, reportPlanar, CRList);
		}
		//build the NCellElement planar

		for (int i = 0, rowLen = reportPlanar.height(); i < rowLen; i++) {
			// Only roots, cells with neither a left nor an up parent, are placed here.
			// calculateNCellElement places each root and, recursively, all its descendants as
			// NCellElements at their template positions, and state 1 marks the root as having
			// placed copies waiting to be expanded.
			List rowList = reportPlanar.getRow(i);
			for (int j = 0, colLen = rowList.size(); j < colLen; j++) {
				Object val = ((PlanarElement) rowList.get(j)).val;
				if (val instanceof RCellElement) {
					RCellElement r = (RCellElement) val;
					if (r.leftParent == null && r.upParent == null) {
						// element without any parent
						calculateNCellElement(ePlanar, r);
						r.state = 1;
					}
				}
			}
		}

		// Each pass scans reportPlanar for an RCellElement in state 1 with a list. Expanding it
		// sets it to state 2, but refresh can put its sons into state 1 with new lists, so passes
		// continue until one finds nothing to expand; the expansion spreads from the roots down
		// the parent tree.
		boolean hasDone = false;
		while (!hasDone) {
			hasDone = true;
			for (int i = 0, rowLen = reportPlanar.height(); i < rowLen; i++) {
				List rowList = reportPlanar.getRow(i);
				for (int j = 0, colLen = rowList.size(); j < colLen; j++) {
					Object val = ((PlanarElement) rowList.get(j)).val;
					if (val instanceof RCellElement && ((RCellElement) val).state == 1 && ((RCellElement) val).nceElementList != null) {
						hasDone = false;
						RCellElement rcellElement = (RCellElement) val;
						// Copies are expanded top to bottom, then left to right. PlanarElement
						// positions are read through shared row and column headers, so rows and
						// columns inserted by one expansion can shift the positions of copies
						// expanded after it.
						final List nceElementList = rcellElement.nceElementList;
						// sort the element list
						Collections.sort(nceElementList,
								new Comparator<PlanarElement>() {
									public int compare(PlanarElement o1, PlanarElement o2) {
										PlanarElement o1Element = o1;
										PlanarElement o2Element = o2;
										if (o1Element.getRow() == o2Element.getRow()) {
											return o1Element.getCol() - o2Element.getCol();
										} else {
											return o1Element.getRow() - o2Element.getRow();
										}
									}
								});

						// spreah the element
						Map nceParametersMap = new HashMap();
						// The map collects, across all copies of this cell, each descendant
						// prototype mapped to the list of its new copies in placement order;
						// refresh reads it afterwards to queue the sons.
						for (int m = 0, nceElementCount = nceElementList.size(); m < nceElementCount; m++) {
							PlanarElement p = (PlanarElement) nceElementList.get(m);
							// A copy that is no longer the element at its own cell, because a
							// later placement replaced it, is skipped.
							if (isElementExist(p)) {
								expandElement((PlanarElement) nceElementList.get(m), nceParametersMap);
							}
						}

						// take the place 1 first, then refresh the move parent relations
						refresh(nceParametersMap);

						// put the place 1 into RCellElement
						rcellElement.state = 2;
						// refresh has already run on the complete prototype-to-copies map, after
						// every copy was expanded, so the son placeholders it queues see their
						// parent copies as FCellElements. State 2 marks the cell as done; nceArray
						// keeps the copies in sorted order, including any skipped ones, and the
						// working list is then cleared.
						rcellElement.nceArray = new NCellElement[nceElementList.size()];
						for (int m = 0, nceCount = rcellElement.nceArray.length; m < nceCount; m++) {
							NCellElement n1 = (NCellElement) ((PlanarElement) nceElementList.get(m)).val;
							rcellElement.nceArray[m] = n1;
						}
						rcellElement.nceElementList.clear();
					}
				}
			}
		}
		// The band reflow runs on ePlanar and the size lists before anything is written out, so
		// the result sheet receives the reflowed layout and spans.
		modifyEPlanarByWorkSheetAttr();
		// paint the cellelement in the place 1
		Report report;
		// If cloning fails, the error is logged and an empty WorkSheet is filled instead of a copy
		// of the template.
		try {
			report = (Report) this.report.clone();
		} catch (CloneNotSupportedException e) {
			FRCoreContext.log(e);
			report = new WorkSheet();
		}
		SheetHelper.fillWorkSheet(report, ePlanar);
		// rowheight and columnwidth
		for (int i = 0; i < rowHeightList.size(); i++) {
			// The size lists overwrite the clone's template sizes for every row and column they
			// cover.
			report.setRowHeight(i, rowHeightList.get(i));
		}
		for (int i = 0; i < columnWidthList.size(); i++) {
			report.setColumnWidth(i, columnWidthList.get(i));
		}

		// calculate the cellelements' value
		calculator.setCurrentReport(report);
		// Cell formulas are evaluated against the filled result sheet. Any Throwable from one cell
		// is discarded, so the remaining cells are still processed.
		for (int i = 0, len = report.getCellElementCount(); i < len; i++) {
			CellElement ce = report.getCellElement(i);

			try {
				ReportHelper.applyCellElementForPaint(calculator, ce, true);
			} catch (Throwable e) {
				// donothing
			}

			// Chart data from a ReportDataDefinition is built from reportPlanar, while a
			// ChartDataDefinition on a cell is handled against ePlanar.
			Object chartObject = ce.getValue();
			if (chartObject instanceof ChartPainter) {
				ChartPainter chartPainter = (ChartPainter) chartObject;
				if (chartPainter.getDefinition() instanceof ReportDataDefinition) {
					ReportDataDefinition def = (ReportDataDefinition) chartPainter.getDefinition();
					chartPainter.setChartData(SheetHelper.creatReportChartData(
							def, reportPlanar));
				} else if (chartPainter.getDefinition() instanceof ChartDataDefinition) {
					SheetHelper.dealChartDataDefinition(ce, ePlanar);
				}
			}
		}
		// calculate the floatelement's value, and positions
		for (int i = 0, fLen = report.getFloatElementCount(); i < fLen; i++) {
			// A floating element has its formula replaced by the result and its report-data chart
			// filled; its anchor column and row are then moved to follow the expansion.
			FloatElement fe = report.getFloatElement(i);

			Object floatVal = fe.getValue();
			if (floatVal instanceof Formula) {
				floatVal = ScriptUtils.executeFormula(calculator, (Formula) floatVal, null);
				fe.setValue(floatVal);
			} else if (floatVal instanceof ChartPainter) {
				ChartPainter chartPainter = (ChartPainter) floatVal;
				if (chartPainter.getDefinition() instanceof ReportDataDefinition) {
					ReportDataDefinition def = (ReportDataDefinition) chartPainter.getDefinition();
					chartPainter.setChartData(SheetHelper.creatReportChartData(
							def, reportPlanar));
				}
			}

			// An anchor inside the template follows the last copy of its template cell, or
			// getExpandedIndex when that cell has no copy. An anchor beyond the template keeps its
			// distance from the far edge: row 12 in a 10-row template expanded to 25 rows moves to
			// 25 + 12 - 10 = 27.
			int column = fe.getColumn();
			int row = fe.getRow();
			// extend
			if (column < reportPlanar.width() && row < reportPlanar.height()) {
				FCellElement[] fceArray = SheetHelper.getAllFceArray(new ColumnRow(column, row), reportPlanar);
				if (fceArray.length > 0) {
					fe.setColumn(fceArray[fceArray.length - 1].ce.getColumn());
					fe.setRow(fceArray[fceArray.length - 1].ce.getRow());
				} else {
					// record the move position
					fe.setColumn(getExpandedIndex(new ColumnRow(column, row), true));
					fe.setRow(getExpandedIndex(new ColumnRow(column, row), false));
				}
			} else {
				if (column >= reportPlanar.width()) {
					fe.setColumn(ePlanar.width() + column - reportPlanar.width());
				}

				if (row >= reportPlanar.height()) {
					fe.setRow(ePlanar.height() + row - reportPlanar.height());
				}
			}
		}

		ReportSettings rs = report.getReportSettings();

		// reset rowheight
		if (rs.isShrinkRowHeightToFitContent()) {
			// Only visible cells shown in preview or print are measured, and a formula cell with a
			// null result is skipped. The preferred height is computed for the summed width of all
			// columns the cell spans.
			int ceCount = report.getCellElementCount();

			for (int i = 0; i < ceCount; i++) {
				CellElement ce = report.getCellElement(i);
				CellGUIAttr attr = ce.getCellGUIAttr();
				if (null == attr) {
					attr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
				}
				if (attr.isVisible() && (attr.isPreviewContent() || attr.isPrintContent())) {
					if (ce.getValue() instanceof Formula) {
						if (((Formula) ce.getValue()).getResult() == null) {
							continue;
						}
					}
					double columnWidth = 0;
					for (int j = ce.getColumn(), width = ce.getColumn() + ce.getColumnSpan(); j < width; j++) {
						columnWidth += report.getColumnWidth(j);
					}
					double prefHeight = PaintUtil.analyzeCellElementPreferredHeight(ce, columnWidth);
					// if rowSpan equals 1, then just reset the row
					if (ce.getRowSpan() == 1) {
						// A single-row cell raises its row to the preferred height and never
						// lowers it.
						report.setRowHeight(ce.getRow(), Math.max(prefHeight, report.getRowHeight(ce.getRow())));
					} else {
						// else set the last row
						int lastRow = ce.getRow() + ce.getRowSpan() - 1;
						// A multi-row cell grows only its last row, by the amount the preferred
						// height exceeds the rows above it. Rows of 20, 20 and 20 with a preferred
						// height of 70 give 70 - 40 = 30 for the last row, which becomes max(30,
						// 20) = 30.
						double except = 0;
						for (int j = ce.getRow(); j < lastRow; j++) {
							except += report.getRowHeight(j);
						}
						report.setRowHeight(lastRow, Math.max(prefHeight - except, report.getRowHeight(lastRow)));
					}
				}
			}
		}
		// The planars are kept only when the template has write SQL attributes, wrapped with the
		// result in an ExWorkSheet; otherwise both are cleared before the result is returned.
		if (this.report.getReportWriteAttr().getWriteSQLAttrCount() > 0) {
			report = new ExWorkSheet((WorkSheet) report, reportPlanar, ePlanar);
		} else {
			reportPlanar.clear();
			ePlanar.clear();
		}

		return report;
	}

	// record the move position
	private int getExpandedIndex(ColumnRow src, boolean x) {
		// Maps a template column (x true) or row to its expanded index. It uses the last copy of
		// that cell if there is one; otherwise the next template cell along the same row or column
		// that has copies, keeping the original distance; otherwise the distance from the far
		// edge.
		if (x) {
			FCellElement[] fceArray = SheetHelper.getAllFceArray(src, reportPlanar);
			if (fceArray.length > 0) {
				return fceArray[fceArray.length - 1].ce.getColumn();
			} else {
				for (int i = src.getColumn() + 1, wp = reportPlanar.width(); i < wp; i++) {
					FCellElement[] nextFCEArray = SheetHelper.getAllFceArray(new ColumnRow(i, src.getRow()), reportPlanar);
					if (nextFCEArray.length > 0) {
						// For example, source column 2, with first copies at template column 4
						// whose first copy sits in column 9, gives 9 - 4 + 2 = 7.
						return nextFCEArray[0].ce.getColumn() - i + src.getColumn();
					}
				}
				// For example, a template 6 wide expanded to 15 maps column 3 to 15 - (6 - 3) =
				// 12.
				return ePlanar.width() - (reportPlanar.width() - src.getColumn());
			}
		} else {
			FCellElement[] fceArray = SheetHelper.getAllFceArray(src, reportPlanar);
			if (fceArray.length > 0) {
				return fceArray[fceArray.length - 1].ce.getRow();
			} else {

				for (int i = src.getRow() + 1, hp = reportPlanar.height(); i < hp; i++) {
					FCellElement[] nextFCEArray = SheetHelper.getAllFceArray(new ColumnRow(src.getColumn(), i), reportPlanar);
					if (nextFCEArray.length > 0) {
						return nextFCEArray[0].ce.getRow() - i + src.getRow();
					}
				}
				return ePlanar.height() - (reportPlanar.height() - src.getRow());
			}
		}
	}

	/**
	 * Returns the RCellElement for a template cell, creating it and its parent chain on the first
	 * visit. An element already in reportPlanar is returned as it is, so a cell that is parent to
	 * several cells is built only once; a null cell, as for a missing parent, gives null.
	 */
	private RCellElement calculateParent(Report r, CellElement aCE, Planar reportPlanar, List columnRowList) {
		if (aCE == null) {
			return null;
		}

		if (reportPlanar.height() > aCE.getRow() && reportPlanar.width() > aCE.getColumn()) {
			RCellElement retVal = (RCellElement) reportPlanar.get(aCE.getRow(), aCE.getColumn());
			if (retVal != null) {
				return retVal;
			}
		}

		RCellElement retVal = new RCellElement(aCE);
		// Stored before the parents are resolved, so later visits from other children find this
		// same element instead of creating a second one.
		reportPlanar.set(aCE.getRow(), aCE.getColumn(), retVal, true);
		CellExpandAttr cea = aCE.getCellExpandAttr();
		ColumnRow cr = cea.getLeftParentColumnRow();
		if (cr != null) {
			CellElement nextCE = r.getCellElement(cr.getColumn(), cr.getRow());
			// A missing parent cell is only logged. The recursive call then returns null and the
			// cell has no parent in that direction, so it can end up a root.
			if (nextCE == null) {
				FRCoreContext.log("Parent of " + (new ColumnRow(aCE.getColumn(), aCE.getRow())) + ": " + cr + " does not exist!!");
			}
			// The path list is pushed before the recursive call and popped after it, so it holds
			// only the chain currently being followed; a parent reached through two separate
			// chains is not treated as a cycle.
			checkCyc(columnRowList, cr);
			columnRowList.add(cr);
			retVal.leftParent = calculateParent(r, nextCE, reportPlanar, columnRowList);
			columnRowList.remove(cr);
			if (retVal.leftParent != null) {
				// addSon records the child on its parent; calculateNCellElement later walks these
				// son lists to place descendants.
				retVal.leftParent.addSon(retVal);
			}
		}
		cr = cea.getUpParentColumnRow();
		if (cr != null) {
			CellElement nextCE = r.getCellElement(cr.getColumn(), cr.getRow());

			if (nextCE == null) {
				FRCoreContext.log("Parent of " + (new ColumnRow(aCE.getColumn(), aCE.getRow())) + ": " + cr + " does not exist!!");
			}

			checkCyc(columnRowList, cr);
			columnRowList.add(cr);
			retVal.upParent = calculateParent(r, nextCE, reportPlanar, columnRowList);
			columnRowList.remove(cr);
			if (retVal.upParent != null) {
				retVal.upParent.addSon(retVal);
			}
		}

		return retVal;
	}

	/**
	 * Throws when the parent position is already on the current path, for example A1 whose up
	 * parent B1 has A1 as its left parent.
	 */
	private void checkCyc(List columnRowList, ColumnRow cr) {
		// if it exists yet, throw out exception
		if (columnRowList.contains(cr)) {
			throw new RuntimeException("Cycle exists! " + columnRowList.toString());
		}
	}

	/**
	 * Places the cell's NCellElement in nPlanar at its template position with template spans, then
	 * places the sons recursively. Each son's left or up field is pointed at this element only in
	 * the direction in which this cell is its parent, and the son's PlanarElement joins this
	 * element's son set.
	 */
	private PlanarElement calculateNCellElement(Planar nPlanar, RCellElement aRCellElement) {
		CellElement ce = aRCellElement.ce;
		int rowSpan = ce.getRowSpan();
		int colSpan = ce.getColumnSpan();
		NCellElement nce = null;
		// A non-empty list means the cell was already placed through its other parent, so that
		// first placement is reused rather than placing a second one; the second visit sets the
		// son's other parent link.
		if (aRCellElement.nceElementList.size() > 0) {
			nce = (NCellElement) ((PlanarElement) aRCellElement.nceElementList.get(0)).val;
		} else {
			nce = new NCellElement(aRCellElement, null, null);
			nce.rowSpan = rowSpan;
			nce.colSpan = colSpan;
			nce.nceElementSonSet = new HashSet(0);
			// put the new NCellElement
			Planar.setSpanCellElement(nPlanar, ce.getRow(), ce.getColumn(), nce);
			// The PlanarElement is looked up after placement; this entry is what the expansion
			// loop later reads and what isElementExist compares against.
			aRCellElement.nceElementList.add(nPlanar.getElement(ce.getRow(), ce.getColumn()));
		}

		List list = aRCellElement.sons;
		if (list != null) {
			for (int i = 0, len = list.size(); i < len; i++) {
				RCellElement rcellElement = (RCellElement) list.get(i);
				PlanarElement p = calculateNCellElement(nPlanar, rcellElement);
				NCellElement nce1 = (NCellElement) p.val;
				if (nce1.rce.leftParent == aRCellElement) {
					nce1.left = nce;
				}
				if (nce1.rce.upParent == aRCellElement) {
					nce1.up = nce;
				}
				nce.nceElementSonSet.add(p);
			}
		}
		return nPlanar.getElement(ce.getRow(), ce.getColumn());
	}

	/**
	 * Precondition: the element's left and up parents are null or already FCellElements, which
	 * refresh checks before queueing and on which the casts below rely. Dispatches on the template
	 * value, then registers the element in each parent copy's sonColumnRowNCEMap under the
	 * template position of its cell.
	 */
	private void expandElement(PlanarElement nPlanarElement, Map nceParentsNCEMap) {
		int column = nPlanarElement.getCol();
		int row = nPlanarElement.getRow();
		NCellElement nce = (NCellElement) nPlanarElement.val;
		if (!(nce.left instanceof FCellElement) && nce.left != null) {
			System.out.println(nce.left.getClass().getName());
		}
		FCellElement leftFce = (FCellElement) nce.left;
		FCellElement upFce = (FCellElement) nce.up;
		Object cellElementValue = nce.rce.ce.getValue();
		if (cellElementValue instanceof DSColumn) {
			expandDSColumn((DSColumn) cellElementValue, nce, column, row, leftFce, upFce, nceParentsNCEMap);
		} else if (cellElementValue instanceof ExpandSerial) {
			expandNumber((ExpandSerial) cellElementValue, nce, column, row, nceParentsNCEMap);
		} else {
			// string, number, formula... ignore those will not take place
			expandNormal(nce, column, row);
		}

		// add the parents
		if (nce.left != null) {
			// The list for each template position collects every placeholder of that cell hanging
			// off this parent copy, in expansion order.
			FCellElement leftFCE = (FCellElement) nce.left;
			ColumnRow nceCR = new ColumnRow(nce.rce.ce.getColumn(), nce.rce.ce.getRow());
			List list = (List) leftFCE.sonColumnRowNCEMap.get(nceCR);
			if (list == null) {
				list = new ArrayList();
				leftFCE.sonColumnRowNCEMap.put(nceCR, list);
			}
			list.add(nce);
		}
		if (nce.up != null) {
			FCellElement upFCE = (FCellElement) nce.up;
			ColumnRow nceCR = new ColumnRow(nce.rce.ce.getColumn(), nce.rce.ce.getRow());
			List list = (List) upFCE.sonColumnRowNCEMap.get(nceCR);
			if (list == null) {
				list = new ArrayList();
				upFCE.sonColumnRowNCEMap.put(nceCR, list);
			}
			list.add(nce);
		}
	}

	/**
	 * refresh the brother relations
	 * @param nceParametersMap the original elements mapped to their copies
	 */
	private void refresh(Map nceParametersMap) {
		// Keys are the descendant prototypes replaced during this round, each mapped to its copies
		// in placement order.
		PlanarElement[] keyArray = (PlanarElement[]) nceParametersMap.keySet().toArray(new PlanarElement[0]);
		// NCellElemebnt Object
		Set valSet = new HashSet(0);
		// valSet holds the prototype NCellElements and is used below to tell parents inside the
		// copied blocks from parents outside them.
		for (int i = 0, len = keyArray.length; i < len; i++) {
			valSet.add(keyArray[i].val);
		}
		// RCellElement Object that need to be refresh
		Set rceSet = new HashSet(0);
		for (int i = 0, len = keyArray.length; i < len; i++) {
			PlanarElement nceKey = keyArray[i];
			List nceElementList = (List) nceParametersMap.get(nceKey);
			// The first copy is the one placeFirst put in the prototype's own place. If its left
			// and up parents are both absent or already FCellElements, its template cell is set to
			// state 1 and all the prototype's copies are queued; a descendant still under an
			// unexpanded NCellElement waits for that parent's turn.
			PlanarElement firstNCElement = (PlanarElement) nceElementList.get(0);
			NCellElement nce = (NCellElement) firstNCElement.val;
			if ((nce.left == null || nce.left instanceof FCellElement)
					&& (nce.up == null || nce.up instanceof FCellElement)) {
				RCellElement rce = nce.rce;
				// rceSet makes the first queued prototype of a cell start a fresh list for it,
				// while later prototypes of the same cell append to that list.
				if (!rceSet.contains(rce)) {
					// the RCellElement that need to be handling
					rce.state = 1;
					// the NCellElement List that belongs the RCellElement
					rce.nceElementList = new ArrayList();
					rceSet.add(rce);
				}
				// the NCellElement List that need to be handling
				rce.nceElementList.addAll(nceElementList);
			}

			// When the prototype's left or up parent lies outside the copied blocks and is still
			// an NCellElement, that parent's son set swaps the prototype for all its copies, so
			// the parent's own later expansion carries every copy.
			NCellElement newOne = (NCellElement) nceKey.val;
			if (newOne.left != null 
					&& !valSet.contains(newOne.left)
					&& newOne.left instanceof NCellElement) {
				NCellElement nceLeft = (NCellElement) newOne.left;
				if(nceLeft.nceElementSonSet.contains(nceKey)) {
					nceLeft.nceElementSonSet.remove(nceKey);
					nceLeft.nceElementSonSet.addAll(nceElementList);
				}
			}
			if (newOne.up != null 
					&& !valSet.contains(newOne.up)
					&& newOne.up instanceof NCellElement) {
				NCellElement nceUp = (NCellElement) newOne.up;
				if(nceUp.nceElementSonSet.contains(nceKey)) {
					nceUp.nceElementSonSet.remove(nceKey);
					nceUp.nceElementSonSet.addAll(nceElementList);
				}
			}
		}
	}

	/**
	 * A Source is built from a parent copy only when that parent is itself a data column. The rows
	 * are turned into groups and one copy is placed per group; the dataset looked up here is
	 * passed on for formula substitution and may be null.
	 */
	private void expandDSColumn(DSColumn dsColumn, NCellElement nce, int column, int row, FCellElement leftFce, FCellElement upFce, Map nceParentsNCEMap) {
		Source leftSource = null;
		Source upSource = null;
		if (leftFce != null && leftFce.nce.rce.ce.getValue() instanceof DSColumn) {
			leftSource = new Source(((DSColumn) leftFce.nce.rce.ce.getValue()).getDSName(), leftFce.matchRowIndexList);
		}
		if (upFce != null && upFce.nce.rce.ce.getValue() instanceof DSColumn) {
			upSource = new Source(((DSColumn) upFce.nce.rce.ce.getValue()).getDSName(), upFce.matchRowIndexList);
		}
		Group[] groupArray = calculateIntArrayValue(dsColumn, nce, leftSource, upSource);
		String dsName = dsColumn.getDSName();
		// execute main tabledata
		TableData tableData =  (TableData) parameterTableDataMap.get(dsName);
		place(groupArray, nce, column, row, nceParentsNCEMap, tableData);
	}

	/**
	 * Always returns at least one group. A missing dataset or column, no rows left after
	 * filtering, or no groups each give one null group with no rows, holding 0 for a FUNCTION
	 * column and Primitive.NULL otherwise.
	 */
	private Group[] calculateIntArrayValue(DSColumn dsColumn, NCellElement nce, Source leftSource, Source upSource) {
		String dsName = dsColumn.getDSName();
		TableData tableData = (TableData) parameterTableDataMap.get(dsName);
		if (tableData == null) {
			// has no value
			return new Group[]{createNullValue(dsColumn.getType() == DSColumn.FUNCTION)};
		}

		int columnIndex = Column.getColumnIndex(dsColumn.getColumn(), tableData);

		if (columnIndex < 0) {
			return new Group[]{createNullValue(dsColumn.getType() == DSColumn.FUNCTION)};
		}

		int[] sourceIntArray = null;
		// Without reselect, the rows are the intersection of the rows matched by the left and up
		// parent copies that read the same dataset. With reselect, no parent rows are inherited
		// and null goes to the filter.
		if (!dsColumn.isReselect()) {
			int[] leftArray = null;
			int[] upArray = null;
			if (leftSource != null && ComparatorUtils.equals(leftSource.dsName, dsColumn.getDSName())) {
				leftArray = leftSource.sourceIntArray;
			}
			if (upSource != null && ComparatorUtils.equals(upSource.dsName, dsColumn.getDSName())) {
				upArray = upSource.sourceIntArray;
			}
			sourceIntArray = IntList.intersectIntArray(leftArray, upArray);
		}
		// filter
		sourceIntArray = filterSourceIntArray(sourceIntArray, tableData, dsColumn, nce);
		// not contain any element after filter, put empty value into it
		int sourceCount = sourceIntArray.length;
		if (sourceCount == 0) {
			return new Group[]{createNullValue(dsColumn.getType() == DSColumn.FUNCTION)};
		}
		// make group
		Group[] retVal = split(dsColumn, sourceIntArray, tableData, columnIndex);
		if (retVal.length == 0) {
			return new Group[]{createNullValue(dsColumn.getType() == DSColumn.FUNCTION)};
		}
		// sort runs last, on groups already built, so ordering applies to group values or to the
		// sort formula's result, not to raw rows.
		return sort(dsColumn, retVal, tableData);
	}

	/**
	 * Each series value becomes a group with no rows; an empty series still yields one group
	 * holding Integer 1, so the cell is placed once. No dataset is passed, so no column names are
	 * substituted in formulas.
	 */
	private void expandNumber(ExpandSerial numberDef, NCellElement nce, int column, int row, Map nceParentsNCEMap) {
		Object[] numberValues = ExpandSerial.getResult(numberDef);
		if (numberValues.length == 0) {
			numberValues = new Object[]{new Integer(1)};
		}
		Group[] groupArray = new Group[numberValues.length];
		for (int i = 0, len = groupArray.length; i < len; i++) {
			groupArray[i] = new Group(numberValues[i], null);
		}
		place(groupArray, nce, column, row, nceParentsNCEMap, null);
	}

	/**
	 * Plain values such as strings, numbers and formulas produce one FCellElement carrying the
	 * template value at the element's own cell. Nothing is copied or moved, and the sons keep
	 * their places.
	 */
	private void expandNormal(NCellElement nce, int column, int row) {
		FCellElement newFce = new FCellElement(nce);
		newFce.value = nce.rce.ce.getValue();
		newFce.rowSpan = nce.rowSpan;
		newFce.colSpan = nce.colSpan;
		nce.fceArray = new FCellElement[]{newFce};
		Planar.setSpanCellElement(ePlanar, row, column, newFce);
	}

	/**
	 * Overridable step between row selection and grouping; by default it applies the column's
	 * condition through conditionFilter.
	 */
	protected int[] filterSourceIntArray(int[] sourceIntArray, TableData tableData, DSColumn dsColumn, NCellElement nce) {
		return conditionFilter(sourceIntArray, tableData, dsColumn, nce);
	}

	/**
	 * Every type reads its values from columnIndex of the chosen rows; the types differ only in
	 * how rows are gathered into groups.
	 */
	private Group[] split(DSColumn dsColumn, int[] sourceIntArray, TableData tableData, int columnIndex) {
		Group[] retVal;
		int type = dsColumn.getType();
		int sourceCount = sourceIntArray.length;
		switch (type) {
			// group
			case DSColumn.GROUP :
				IntList tempArray;
				// Without a calculator on the column, DefaultGroupCalculator is used. owner
				// returns the keys a row belongs to, so a row may join several groups, or none
				// when it returns null. For example, rows 0, 1 and 2 with keys A, B and A give
				// group A with rows 0 and 2 and group B with row 1.
				Object tempCacl = dsColumn.getGroupCalculator();
				if(tempCacl == null) {
					tempCacl = new DefaultGroupCalculator();
				}
				ListMap listMap = new ListMap();
				for (int i =  0; i < sourceCount; i++) {
					int sourceInt = sourceIntArray[i];
					Object[] nameObjects = ((GroupCalculator) tempCacl).owner(tableData, sourceInt, columnIndex, calculator);
					if(nameObjects != null) {
						for(int j  = 0, jlen = nameObjects.length; j < jlen; j++) {
							tempArray = (IntList) listMap.get(nameObjects[j]);
							if (tempArray == null) {
								tempArray = new IntList();
								tempArray.add(sourceInt);
								listMap.put(nameObjects[j], tempArray);
							} else {
								tempArray.add(sourceInt);
							}
						}
					}
				}
				Object[] listMapArray = listMap.keySet().toArray();
				retVal = new Group[listMapArray.length];
				for (int i = 0, len = listMapArray.length; i < len; i++) {
					Object obj = listMapArray[i];
					retVal[i] = new Group(obj, ((IntList) listMap.get(obj)).toArray());
				}

				// The groups built from the map are handed to groupResult, and the array it
				// returns replaces them.
				retVal = ((GroupCalculator) tempCacl).groupResult(retVal);
				listMap.clear();
				listMap = null;
				break;

			// every value
			case DSColumn.SELECT : {
				// SELECT makes one group per row, each holding that single row, even when values
				// repeat.
				retVal = new Group[sourceCount];
				for (int i = 0; i < sourceCount; i++) {
					int columnRow = sourceIntArray[i];
					retVal[i] = new Group(tableData.getValueAt(columnRow, columnIndex), new int[]{columnRow});
				}
				break;
			}

			// summary by data function
			case DSColumn.FUNCTION : {
				// The function is reset before the rows' values are added, and the single group it
				// yields holds every row.
				DataFunction df = dsColumn.getDataFunction();
				df.reset();
				for (int i = 0; i < sourceCount; i++) {
					int columnRow = sourceIntArray[i];
					Object obj = tableData.getValueAt(columnRow, columnIndex);
					df.addData(obj);
				}
				retVal = new Group[]{new Group(df.getResult(), sourceIntArray)};
				break;
			}
			default :
				// Any other type keeps only the first row and its value.
				int temIndex = sourceIntArray[0];
				retVal = new Group[]{new Group(tableData.getValueAt(temIndex, columnIndex), new int[]{temIndex})};
		}
		return retVal;
	}

	/**
	 * Order 0 keeps the groups as given. Otherwise each group is paired with its sort key, either
	 * its value or the sort formula's result, and sorted with ObjectComparableComparator;
	 * Collections.sort is stable, so groups with equal keys keep their relative order.
	 */
	private Group[] sort(DSColumn dsColumn, Group[] groupArray, TableData tableData) {
		Group[] aimArray = groupArray;
		if (dsColumn.getOrder() != 0) {
			// sort with the row orders
			ArrayList sortTempArrayList = new ArrayList();
			Formula sortFormula = dsColumn.getSortFormula();

			if (sortFormula == null) {
				for (int i = 0, gLen = groupArray.length; i < gLen; i++) {
					final Group group = groupArray[i];
					sortTempArrayList.add(
							new ObjectComparable(group, group.getValue()));
				}
			} else {
				// For a sort formula, each column name is set on the shared calculator, with and
				// without a leading "$", to its value in the group's first row, and the formula
				// without its first character is then evaluated. A group whose evaluation throws
				// is logged and left out of the result, and the variables stay set on the
				// calculator afterwards.
				for (int i = 0, gLen = groupArray.length; i < gLen; i++) {
					final Group group = groupArray[i];
					try {
						if(group.getArray().length > 0) {
							int colCount = tableData.getColumnCount();
							for(int m = 0; m < colCount; m++){
								calculator.set("$" + tableData.getColumnName(m), tableData.getValueAt(group.getArray()[0], m));
								calculator.set(tableData.getColumnName(m), tableData.getValueAt(group.getArray()[0], m));
							}
						}
						sortTempArrayList.add(
								new ObjectComparable(group, calculator.eval(sortFormula.getContent().substring(1))));
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
				}
			}

			Collections.sort(sortTempArrayList,
					new ObjectComparableComparator(dsColumn.getOrder(), dsColumn.getSortComparator()));
			aimArray = new Group[sortTempArrayList.size()];
			for (int j = 0, lenJ = aimArray.length; j < lenJ; j++) {
				aimArray[j] = ((ObjectComparable) sortTempArrayList.get(j)).group;
			}
		}
		return aimArray;
	}

	/**
	 * Computes the block that moves with the cell: the element plus every descendant placeholder
	 * still in ePlanar, with each descendant's offset and a bounding box over all their spans. For
	 * example, the element at row 5, column 2 and one son at row 6, column 4 spanning two columns
	 * give rows 5 to 6, columns 2 to 5, and offsets of row 1, column 2.
	 */
	private void place(Group[] groupArray, NCellElement nce, int column, int row, Map nceParentsNCEMap, TableData tableData) {
		// expand
		int type = nce.rce.ce.getCellExpandAttr().getType();
		// direction
		int direction = nce.rce.ce.getCellExpandAttr().getDirection();
		
		Set nceParents = getAllSonSet(nce);
		PlanarElement[] nceParentsArray = (PlanarElement[]) nceParents.toArray(new PlanarElement[0]);
		IntList rowList = new IntList();
		IntList columnList = new IntList();
		int beginRow = row;
		int beginColumn = column;
		int endRow = row + nce.rowSpan - 1;
		int endColumn = column + nce.colSpan - 1;
		List alparents = new ArrayList();
		for (int i = 0, len = nceParentsArray.length; i < len; i++) {
			PlanarElement p = nceParentsArray[i];
			// Descendants no longer at their cell are dropped. rowList and columnList are filled
			// in the same order as alparents, so index i of both offset arrays belongs to element
			// i.
			if (isElementExist(p)) {
				alparents.add(p);
				int pr = p.getRow();
				int pc = p.getCol();
				int prSpan = ((NCellElement) p.val).rowSpan;
				int pcSpan = ((NCellElement) p.val).colSpan;
				rowList.add(pr - row);
				columnList.add(pc - column);
				beginRow = Math.min(beginRow, pr);
				endRow = Math.max(endRow, pr + prSpan - 1);
				beginColumn = Math.min(beginColumn, pc);
				endColumn = Math.max(endColumn, pc + pcSpan - 1);
			}
		}
		nceParentsArray = (PlanarElement[]) alparents.toArray(new PlanarElement[0]);
		int[] columnArray = columnList.toArray();
		int[] rowArray = rowList.toArray();
		// Direction 0 copies the block downward and 1 rightward; any other direction merges all
		// groups into one cell. Type 1 writes copies without inserting rows or columns, type 0
		// inserts them and stretches spanning cells beside the block, and any other type inserts
		// them without stretching.
		switch (direction) {
			// vertical
			case 0:
				switch (type) {
					case 1:
						extendTopToBottom(groupArray, nce, nceParentsArray, column, row, columnArray, rowArray,
										  new int[]{beginRow, endRow, beginColumn, endColumn}, nceParentsNCEMap, tableData);
						break;
					case 0:
						insertTopToBottom(groupArray, nce, nceParentsArray, column, row, columnArray, rowArray,
										  new int[]{beginRow, endRow, beginColumn, endColumn}, nceParentsNCEMap, tableData);
						break;
					default:
						pushTopToBottom(groupArray, nce, nceParentsArray, column, row, columnArray, rowArray,
										new int[]{beginRow, endRow, beginColumn, endColumn}, nceParentsNCEMap, tableData);
						break;
				}
				break;
			// horizontal
			case 1:
				switch (type) {
					case 1:
						extendLeftToRight(groupArray, nce, nceParentsArray, column, row, columnArray, rowArray,
										  new int[]{beginRow, endRow, beginColumn, endColumn}, nceParentsNCEMap, tableData);
						break;
					case 0:
						insertLeftToRight(groupArray, nce, nceParentsArray, column, row, columnArray, rowArray,
										  new int[]{beginRow, endRow, beginColumn, endColumn}, nceParentsNCEMap, tableData);
						break;
					default:
						pushLeftToRight(groupArray, nce, nceParentsArray, column, row, columnArray, rowArray,
										new int[]{beginRow, endRow, beginColumn, endColumn}, nceParentsNCEMap, tableData);
						break;
				}
				break;
			default:
				noneExpand(groupArray, nce, nceParentsArray, column, row, columnArray, rowArray, nceParentsNCEMap, tableData);
				break;
		}
		rowList.clear();
		columnList.clear();
		rowList = null;
		columnList = null;
	}

	/**
	 * True only when p is the very object stored at its position in ePlanar; a copy placed there
	 * later makes this false.
	 */
	private boolean isElementExist(PlanarElement p) {
		if (p == ePlanar.getElement(p.getRow(), p.getCol())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Union of the son sets of this element and all its descendants, built recursively. The set
	 * removes duplicates reached through both parents, though each is visited once per path; a
	 * null son set gives an empty set.
	 */
	private Set getAllSonSet(NCellElement nce) {
		Set allSonSet = new HashSet(0);
		Set sonSet = nce.nceElementSonSet;
		if (sonSet != null) {
			allSonSet.addAll(sonSet);
			for (Iterator iterator = sonSet.iterator(); iterator.hasNext();) {
				PlanarElement p = (PlanarElement) iterator.next();
				NCellElement sonNCE = (NCellElement) p.val;
				allSonSet.addAll(getAllSonSet(sonNCE));
			}
			return allSonSet;
		} else {
			return allSonSet;
		}
	}

	/**
	 * Group 0 stays in the block's current place. For each further group i, a band of copyRowCount
	 * rows is inserted right below the previous band, with heights copied from the block, and the
	 * cell and its sons are placed i block heights down. For example, with block rows 5 to 6 and
	 * the cell at row 5, group 1 gets inserted rows 7 to 8 and is placed at row 7; group 2 gets
	 * rows 9 to 10 and is placed at row 9.
	 */
	private void insertTopToBottom(Group[] aGroup , NCellElement aNCellelement, PlanarElement[] aPlanarElement, int column, int row, int[] columnArray, int[] rowArray, int[] rowColumnArray, Map nceParentsNCEMap, TableData tableData) {
		aNCellelement.fceArray = new FCellElement[aGroup.length];
		// placeFirst
		placeFirst(aGroup[0], aNCellelement, aPlanarElement, row, column, rowArray, columnArray, nceParentsNCEMap, tableData);
		// after placeFirst
		if (aGroup.length > 1) {
			int beginRow = rowColumnArray[0];
			int endRow = rowColumnArray[1];
			int beginColumn = rowColumnArray[2];
			int endColumn = rowColumnArray[3];
			int copyRowCount = endRow - beginRow + 1;
			IntList thirdColumnList = new IntList();
			List thirdList = new ArrayList();
			PlanarHeader endRowHeader = ePlanar.rowHeaderList.get(endRow);
			PlanarElementList endRowElementList = endRowHeader.elementList;

			// Cells on the block's last row outside its columns that start or continue a span are
			// collected with their owning SpanCellElement, so they can be stretched over each
			// inserted band and stay merged beside the copies.
			for (int j = 0, len = endRowElementList.size(); j < len; j++) {
				PlanarElement p = endRowElementList.get(j);
				int p_column = p.getCol();
				if (p_column < beginColumn || p_column > endColumn) {
					Object p_valObject = p.val;
					if (p_valObject instanceof Span) {
						thirdColumnList.add(p_column);
						thirdList.add(((Span) p_valObject).obj);
					} else if (p_valObject instanceof SpanCellElement) {
						thirdColumnList.add(p_column);
						thirdList.add(p_valObject);
					}
				}
			}
			double[] doubleArray = new double[copyRowCount];
			for (int i = beginRow; i <= endRow; i++) {
				doubleArray[i - beginRow] = rowHeightList.get(i);
			}
			for (int i = 1, len = aGroup.length; i < len; i++) {
				// insert row
				ePlanar.insertRows(endRow + (i - 1) * copyRowCount + 1, copyRowCount);
				// The heights always go in at endRow + 1; every band gets the same heights, so
				// their order among bands does not matter.
				rowHeightList.addAll(endRow + 1, DoubleList.asList(doubleArray));
				int currentRow = row + copyRowCount * i;
				// the first cellelement
				FCellElement nFCellElement = getFCellElement(aNCellelement, aGroup[i], i + 1, tableData);
				Planar.setSpanCellElement(ePlanar, currentRow, column, nFCellElement);
				// place all the sons
				placeAllSons(aPlanarElement, aNCellelement, nFCellElement, rowArray, columnArray, currentRow, column, nceParentsNCEMap);
				for (int j = 0, jLen = thirdColumnList.size(); j < jLen; j++) {
					int thirdColumnListInt = thirdColumnList.get(j);
					SpanCellElement nSpanCellElement = (SpanCellElement) thirdList.get(j);
					int currentRow1 = beginRow + copyRowCount * i;
					PlanarElement spanElement = nSpanCellElement.spanElement;
					// Each inserted row in that column gets a Span to the same owner. rowSpan
					// grows by one per row only when the owner has no spanElement or it lies in
					// this column; spanElement moves to the band's last row when it was unset or
					// sat just above the band in this column, so the next band continues from it.
					for (int temIndex = 0; temIndex < copyRowCount; temIndex++) {
						ePlanar.set(currentRow1 + temIndex, thirdColumnListInt, new Span(nSpanCellElement));
						if (spanElement == null || spanElement.getCol() == thirdColumnListInt) {
							nSpanCellElement.rowSpan = nSpanCellElement.rowSpan + 1;
						}
					}
					if (spanElement == null
							|| (spanElement.getRow() == currentRow1 - 1
							&& spanElement.getCol() == thirdColumnListInt)) {
						nSpanCellElement.spanElement = ePlanar.getElement(currentRow1 + copyRowCount - 1, thirdColumnListInt);
					}
				}
			}
			return;
		}
	}

	/**
	 * Horizontal counterpart of insertTopToBottom: bands of copyColumnCount columns are inserted
	 * right of the previous band, with widths copied from the block, and side cells are gathered
	 * from every row outside the block at its last column. For example, with block columns 2 to 4
	 * and the cell at column 2, group 2 gets columns 8 to 10 and is placed at column 8.
	 */
	private void insertLeftToRight(Group[] aGroup, NCellElement aNCellelement, PlanarElement[] aPlanarElement, int column, int row, int[] columnArray, int[] rowArray, int[] rowColumnArray, Map nceParentsNCEMap, TableData tableData) {

		aNCellelement.fceArray = new FCellElement[aGroup.length];
		// placeFirst
		placeFirst(aGroup[0], aNCellelement, aPlanarElement, row, column, rowArray, columnArray, nceParentsNCEMap, tableData);
		// placeOthers
		if (aGroup.length > 1) {
			int beginRow = rowColumnArray[0];
			int endRow = rowColumnArray[1];
			int beginColumn = rowColumnArray[2];
			int endColumn = rowColumnArray[3];
			int copyColumnCount = endColumn - beginColumn + 1;
			IntList thirdRowList = new IntList();
			List thirdList = new ArrayList();
			for (int i = 0, height = ePlanar.height(); i < height; i++) {
				if (i < beginRow || i > endRow) {
					PlanarElement p = ePlanar.getElement(i, endColumn);
					if (p != null) {
						Object p_valObject = p.val;
						if (p_valObject instanceof Span) {
							thirdRowList.add(i);
							thirdList.add(((Span) p_valObject).obj);
						} else if (p_valObject instanceof SpanCellElement) {
							thirdRowList.add(i);
							thirdList.add(p_valObject);
						}
					}
				}
			}
			double[] doubleArray = new double[copyColumnCount];
			for (int i = beginColumn; i <= endColumn; i++) {
				doubleArray[i - beginColumn] = columnWidthList.get(i);
			}

			for (int i = 1, len = aGroup.length; i < len; i++) {
				// insert column
				ePlanar.insertColumns(endColumn + (i - 1) * copyColumnCount + 1, copyColumnCount);
				columnWidthList.addAll(endColumn + 1, DoubleList.asList(doubleArray));
				int currentColumn = column + copyColumnCount * i;
				FCellElement nFCellElement = getFCellElement(aNCellelement, aGroup[i], i + 1, tableData);
				Planar.setSpanCellElement(ePlanar, row, currentColumn, nFCellElement);

				// Place all the sons
				placeAllSons(aPlanarElement, aNCellelement, nFCellElement, rowArray, columnArray, row, currentColumn, nceParentsNCEMap);
				for (int j = 0, jLen = thirdRowList.size(); j < jLen; j++) {
					int j_int = thirdRowList.get(j);
					SpanCellElement nSpanCellElement = (SpanCellElement) thirdList.get(j);
					int currentColumn1 = beginColumn + copyColumnCount * i;
					PlanarElement spanElement = nSpanCellElement.spanElement;
					for (int temIndex = 0; temIndex < copyColumnCount; temIndex++) {
						ePlanar.set(j_int, temIndex + currentColumn1, new Span(nSpanCellElement));
						if (spanElement == null || (spanElement.getRow() == j_int)) {
							nSpanCellElement.colSpan = nSpanCellElement.colSpan + 1;
						}
					}
					if (spanElement == null
							|| (spanElement.getCol() == currentColumn1 - 1
							&& spanElement.getRow() == j_int)) {
						nSpanCellElement.spanElement = ePlanar.getElement(j_int, currentColumn1 + copyColumnCount - 1);
					}
				}
			}
			return;
		}
	}

	/**
	 * Places group i i block heights below the cell without inserting rows, so copies are written
	 * into whatever rows lie below. Only rows the planar grows by get a height, each equal to the
	 * block's last row. For example, a two-row block at rows 5 to 6 in an 8-row planar puts group
	 * 1 at rows 7 to 8; the planar grows by one row and one height is appended.
	 */
	private void extendTopToBottom(Group[] aGroup, NCellElement aNCellelement, PlanarElement[] aPlanarElement, int column, int row, int[] columnArray, int[] rowArray, int[] rowColumnArray, Map nceParentsNCEMap, TableData tableData) {
		aNCellelement.fceArray = new FCellElement[aGroup.length];
		// placeFirst
		placeFirst(aGroup[0], aNCellelement, aPlanarElement, row, column, rowArray, columnArray, nceParentsNCEMap, tableData);
		// after placeFirst
		if (aGroup.length > 1) {
			int beginRow = rowColumnArray[0];
			int endRow = rowColumnArray[1];
			int copyRowCount = endRow - beginRow + 1;
			double height = rowHeightList.get(endRow);
			for (int i = 1, len = aGroup.length; i < len; i++) {
				int currentRow = row + copyRowCount * i;
				FCellElement nFCellElement = getFCellElement(aNCellelement, aGroup[i], i + 1, tableData);
				// Place all the sons
				int beforeRow = ePlanar.height();
				// Height is read before and after placing so that exactly the rows added by this
				// copy, including those for sons further down, get a height.
				Planar.setSpanCellElement(ePlanar, currentRow, column, nFCellElement);
				placeAllSons(aPlanarElement, aNCellelement, nFCellElement, rowArray, columnArray, currentRow, column, nceParentsNCEMap);
				int afterRow = ePlanar.height();
				for (int aftRow = beforeRow; aftRow < afterRow; aftRow++) {
					rowHeightList.add(height);
				}
			}
			return;
		}
	}

	/**
	 * Horizontal counterpart of extendTopToBottom: copies go i block widths to the right without
	 * inserting columns, and each column the planar grows by gets the width of the block's last
	 * column.
	 */
	private void extendLeftToRight(Group[] aGroup, NCellElement aNCellelement, PlanarElement[] aPlanarElement, int column, int row, int[] columnArray, int[] rowArray, int[] rowColumnArray, Map nceParentsNCEMap, TableData tableData) {
		aNCellelement.fceArray = new FCellElement[aGroup.length];
		// placeFirst
		placeFirst(aGroup[0], aNCellelement, aPlanarElement, row, column, rowArray, columnArray, nceParentsNCEMap, tableData);
		// after placeFirst
		if (aGroup.length > 1) {
			int beginColumn = rowColumnArray[2];
			int endColumn = rowColumnArray[3];
			int copyColumnCount = endColumn - beginColumn + 1;
			double width = columnWidthList.get(endColumn);
			for (int i = 1, len = aGroup.length; i < len; i++) {
				int currentColumn = column + copyColumnCount * i;
				FCellElement nFCellElement = getFCellElement(aNCellelement, aGroup[i], i + 1, tableData);
				// place all the sons
				int beforeColumn = ePlanar.width();
				Planar.setSpanCellElement(ePlanar, row, currentColumn, nFCellElement);
				placeAllSons(aPlanarElement, aNCellelement, nFCellElement, rowArray, columnArray, row, currentColumn, nceParentsNCEMap);
				int afterColumn = ePlanar.width();
				for (int aftColumn = beforeColumn; aftColumn < afterColumn; aftColumn++) {
					columnWidthList.add(width);
				}
			}
			return;
		}
	}

	/**
	 * Like insertTopToBottom, inserts a band of rows per extra group and copies the block's
	 * heights, but cells beside the block are not stretched over the new rows.
	 */
	private void pushTopToBottom(Group[] aGroup, NCellElement aNCellelement, PlanarElement[] aPlanarElement, int column, int row, int[] columnArray, int[] rowArray, int[] rowColumnArray, Map nceParentsNCEMap, TableData tableData) {
	    aNCellelement.fceArray = new FCellElement[aGroup.length];
		// placeFirst
		placeFirst(aGroup[0], aNCellelement, aPlanarElement, row, column, rowArray, columnArray, nceParentsNCEMap, tableData);
		// after placeFirst
		if (aGroup.length > 1) {
			int beginRow = rowColumnArray[0];
			int endRow = rowColumnArray[1];
			int copyRowCount = endRow - beginRow + 1;
			double[] doubleArray = new double[copyRowCount];
			for (int i = beginRow; i <= endRow; i++) {
				doubleArray[i - beginRow] = rowHeightList.get(i);
			}

			for (int i = 1, len = aGroup.length; i < len; i++) {
				// insert row
				ePlanar.insertRows(endRow + (i - 1) * copyRowCount + 1,
								   copyRowCount);
				rowHeightList.addAll((endRow + 1), DoubleList.asList(doubleArray));
				int currentRow = row + copyRowCount * i;
				FCellElement nFCellElement = getFCellElement(aNCellelement, aGroup[i], i + 1, tableData);
				Planar.setSpanCellElement(ePlanar, currentRow, column, nFCellElement);
				// place all the sons
				placeAllSons(aPlanarElement, aNCellelement, nFCellElement, rowArray, columnArray, currentRow, column, nceParentsNCEMap);
			}
			return;
		}
	}

	/**
	 * Horizontal counterpart of pushTopToBottom: inserts a band of columns per extra group with
	 * widths copied from the block, and extends nothing beside the block.
	 */
	private void pushLeftToRight(Group[] aGroup, NCellElement aNCellelement, PlanarElement[] aPlanarElement, int column, int row, int[] columnArray, int[] rowArray, int[] rowColumnArray, Map nceParentsNCEMap, TableData tableData) {

		aNCellelement.fceArray = new FCellElement[aGroup.length];
		// placeFirst
		placeFirst(aGroup[0], aNCellelement, aPlanarElement, row, column, rowArray, columnArray, nceParentsNCEMap, tableData);
		// after placeFirst
		if (aGroup.length > 1) {
			int beginColumn = rowColumnArray[2];
			int endColumn = rowColumnArray[3];
			int copyColumnCount = endColumn - beginColumn + 1;
			double[] doubleArray = new double[copyColumnCount];
			for (int i = beginColumn; i <= endColumn; i++) {
				doubleArray[i - beginColumn] = columnWidthList.get(i);
			}

			for (int i = 1, len = aGroup.length; i < len; i++) {
				// insert column
				ePlanar.insertColumns(endColumn + (i - 1) * copyColumnCount + 1,
									  copyColumnCount);
				columnWidthList.addAll((endColumn + 1), DoubleList.asList(doubleArray));
				int currentColumn = column + copyColumnCount * i;
				FCellElement nFCellElement = getFCellElement(aNCellelement, aGroup[i], i + 1, tableData);
				Planar.setSpanCellElement(ePlanar, row, currentColumn, nFCellElement);

				// Place all the sons
				placeAllSons(aPlanarElement, aNCellelement, nFCellElement, rowArray, columnArray, row, currentColumn, nceParentsNCEMap);
			}
			return;
		}
	}

	// none extend
	private void noneExpand(Group[] aGroup, NCellElement aNCellElement, PlanarElement[] aPlanarElement, int column, int row, int[] columnArray, int[] rowArray, Map nceParentsNCEMap, TableData tableData) {
		// All groups are merged into one and placed once at the cell's own place, so the block
		// never grows.
		aNCellElement.fceArray = new FCellElement[aGroup.length];
		Group group = mergeIntArrayValues(aGroup);
		placeFirst(group, aNCellElement, aPlanarElement, row, column, rowArray, columnArray, nceParentsNCEMap, tableData);
	}

	/**
	 * Values are collected in group order, and the row lists are combined with
	 * IntList.mergeIntList. For example, groups 10 with row 0 and 20 with row 3 give an
	 * ObjectArray of 10 and 20.
	 */
	private Group mergeIntArrayValues(Group[] aGroup) {
		Object[] objArray = new Object[aGroup.length];
		int[] columnRowArray = new int[0];
		for (int i = 0, len = aGroup.length; i < len; i++) {
			objArray[i] = aGroup[i].getValue();
			columnRowArray = IntList.mergeIntList(columnRowArray, aGroup[i].getArray());
		}
		Object value = mergeObjectArray(objArray);
		return new Group(value, columnRowArray);
	}

	/**
	 * Overridable. A single value is returned unwrapped, so a one-group cell shows a plain value;
	 * more values become an ObjectArray in their order.
	 */
	protected Object mergeObjectArray(Object[] objArray) {
		if (objArray.length == 1) {
			return objArray[0];
		}
		ObjectArray objArray2 = new ObjectArray();
		for (int i = 0, len = objArray.length; i < len; i++) {
			objArray2.addValue(objArray[i]);
		}
		return objArray2;
	}

	/**
	 * Group 0's FCellElement replaces the element at its own cell. Each live descendant gets a
	 * fresh NCellElement at its own offset, which is its current cell, so the prototype is
	 * replaced in place and later fails isElementExist. The copies are then relinked, and each is
	 * recorded first in its prototype's list, which is why refresh treats entry 0 as the in-place
	 * copy.
	 */
	private void placeFirst(Group aGroup, NCellElement aNCellElement, PlanarElement[] aPlanarElement, int row, int column, int[] rowArray, int[] columnArray, Map nceParentsNCEMap, TableData tableData) {
		FCellElement nFCellElement = getFCellElement(aNCellElement, aGroup, 1, tableData);
		Planar.setSpanCellElement(ePlanar, row, column, nFCellElement);
		PlanarElement[] alplace = new PlanarElement[aPlanarElement.length];
		for (int i = 0, len = aPlanarElement.length; i < len; i++) {
			PlanarElement p = aPlanarElement[i];
			NCellElement newNce = getNCellElement((NCellElement) p.val);
			Planar.setSpanCellElement(ePlanar, rowArray[i] + row, columnArray[i] + column, newNce);
			alplace[i] = ePlanar.getElement(rowArray[i] + row, columnArray[i] + column);
		}
		createNewPSLink(aPlanarElement, alplace, aNCellElement, nFCellElement);
		for (int i = 0, len = aPlanarElement.length; i < len; i++) {
			registerMapping(nceParentsNCEMap, aPlanarElement[i], alplace[i]);
		}
	}

	/**
	 * index is 1-based and selects the fceArray slot. For a formula result, "$$$" is replaced by
	 * the group value. Numbers are inserted as they are, null or Primitive.NULL as null, and
	 * anything else in double quotes, with its backslashes and quotes escaped. Column names are
	 * then replaced by the values of the group's first row.
	 */
	private FCellElement getFCellElement(NCellElement aNCellElement, Group aGroup, int index, TableData tableData) {
		FCellElement retVal = new FCellElement(aNCellElement);
		retVal.rowSpan = aNCellElement.rowSpan;
		retVal.colSpan = aNCellElement.colSpan;
		// The group's rows become the copy's matched rows; sons read them as their Source, and
		// getRowIndexByParent reads them for dataset lookups.
		retVal.matchRowIndexList = aGroup.getArray();
		retVal.value = aGroup.getValue();

		// Only a FormulaResult template value gets its formula rewritten; for any other value the
		// copy holds the group value.
		if (aNCellElement.rce.ce.getValue() instanceof FormulaResult) {
			FormulaResult fr = (FormulaResult) aNCellElement.rce.ce.getValue();
			Formula f = fr.getFormula();
			if (f != null) {
				// formula
				String formula = f.getContent().substring(1);
				// A formula consisting only of "$$$" leaves the copy holding the group value.
				// Otherwise the copy gets a cloned formula with "$$$" replaced: "$$$*2" with group
				// value 5 becomes "5*2", and a text value O"K is inserted in quotes with its quote
				// escaped.
				if (!formula.equals("$$$") && formula.length() > 0) {

					try {
						retVal.value = (Formula) f.clone();
						if (aGroup.getValue() instanceof Number) {
							formula = Utils.replaceAllString(formula, "$$$",
									aGroup.getValue().toString());
						} else if (aGroup.getValue() == Primitive.NULL) {
							formula = Utils.replaceAllString(formula, "$$$",
									"null");
						} else if (aGroup.getValue() != null) {
							formula = Utils.replaceAllString(formula, "$$$",
									"\"" + Utils.replaceAllString(aGroup.getValue().toString(),
											FORMULA_STRING_CHARS, FORMULA_STRING_ESCAPES) + "\"");
						} else {
							formula = Utils.replaceAllString(formula, "$$$",
									"null");
						}
					} catch (CloneNotSupportedException e) {
						FRCoreContext.log(e);
					}

					if(tableData != null) {
						// When the group has no rows, matchRow stays -1 and every column name is
						// replaced by null.
						int matchRow = -1;
						if(aGroup.getArray() != null && aGroup.getArray().length > 0) {
							matchRow = aGroup.getArray()[0];
						}
						for(int m = 0, colCount = tableData.getColumnCount(); m < colCount; m++) {
							Object value = Primitive.NULL;
							if(matchRow >= 0) {
								value = tableData.getValueAt(matchRow, m);
							}
							String colName = tableData.getColumnName(m);
							// The "$" form is replaced first; in the other order, the bare pass
							// would turn "$price" into "$3". The bare pass matches whole words
							// only, and quoteReplacement keeps "$" and backslashes in values
							// literal. For example, price 3 turns "$price+price" into "3+3".
							if (value instanceof Number) {
								formula = Utils.replaceAllString(formula, "$" + colName,
										value.toString());
								// no $ case
								formula = formula.replaceAll("\\b" + Pattern.quote(colName) + "\\b",
										Matcher.quoteReplacement(value.toString()));
							} else if (value == Primitive.NULL) {
								formula = Utils.replaceAllString(formula, "$" + colName,
										"null");
								// no $ case
								formula = formula.replaceAll("\\b" + Pattern.quote(colName) + "\\b",
										"null");
							} else if (value != null) {
								formula = Utils.replaceAllString(formula, "$" + colName,
										"\"" + Utils.replaceAllString(value.toString(),
												FORMULA_STRING_CHARS, FORMULA_STRING_ESCAPES) + "\"");
								// no $ case
								formula = formula.replaceAll("\\b" + Pattern.quote(colName) + "\\b",
										Matcher.quoteReplacement("\"" + Utils.replaceAllString(value.toString(),
												FORMULA_STRING_CHARS, FORMULA_STRING_ESCAPES) + "\""));
							} else {
								formula = Utils.replaceAllString(formula, "$" + colName,
										"null");
								// no $ case
								formula = formula.replaceAll("\\b" + Pattern.quote(colName) + "\\b",
										"null");
							}
						}
					}

					((Formula) retVal.value).setContent(formula);
				}
			}
		}
		// index is 1-based, so the caller must have sized fceArray to hold it. The new map
		// collects the son placeholders that expandElement registers under this copy.
		retVal.index = index;
		aNCellElement.fceArray[index - 1] = retVal;
		// Child take the FCellElement as its father
		retVal.sonColumnRowNCEMap = new HashMap();
		return retVal;
	}

	/**
	 * Copy with the same template cell, parents and spans but no son set; linkSonsOfCopy creates
	 * one.
	 */
	private NCellElement getNCellElement(NCellElement aNCellElement) {
		NCellElement retVal = new NCellElement(aNCellElement.rce, aNCellElement.left,
											   aNCellElement.up);
		retVal.rowSpan = aNCellElement.rowSpan;
		retVal.colSpan = aNCellElement.colSpan;
		return retVal;
	}

	/**
	 * Place all the sons
	 *
	 * @param aPlanarElement
	 * the sons in the raw place, to get the raw relations
	 * @param aNCellElement
	 * the father in the raw place, to find which son belongs it,
	 * when the son's father is the changed height or width, then the son should be change.
	 * @param aFCellElement
	 * the replace father
	 * @param rowArray
	 * rowplace offset
	 * @param columnArray
	 * columnplace offset
	 * @param startRow
	 * replace begin place row
	 * @param startColumn
	 * replace begin place column
	 * @param nceParentsNCEMap
	 * the raw relation map
	 */
	private void placeAllSons(PlanarElement[] aPlanarElement, NCellElement aNCellElement,
							  FCellElement aFCellElement, int[] rowArray,
							  int[] columnArray, int startRow, int startColumn,
							  Map nceParentsNCEMap) {
		// Each descendant is copied at its offset from the new start, and a parent link to the
		// expanded element is redirected to this group's FCellElement, so each band's sons hang
		// off their own group copy.
		PlanarElement[] planarElements = new PlanarElement[aPlanarElement.length];
		for (int i = 0, len = aPlanarElement.length; i < len; i++) {
			PlanarElement p = aPlanarElement[i];
			NCellElement newNce = (NCellElement) p.val;
			newNce = getNCellElement(newNce);
			if (newNce.left == aNCellElement) {
				newNce.left = aFCellElement;
			}
			if (newNce.up == aNCellElement) {
				newNce.up = aFCellElement;
			}
			Planar.setSpanCellElement(ePlanar, rowArray[i] + startRow, columnArray[i] + startColumn, newNce);
			planarElements[i] = ePlanar.getElement(rowArray[i] + startRow, columnArray[i] + startColumn);
		}
		createNewPSLink(aPlanarElement, planarElements, aNCellElement, aFCellElement);
		for (int i = 0, len = aPlanarElement.length; i < len; i++) {
			registerMapping(nceParentsNCEMap, aPlanarElement[i], planarElements[i]);
		}
	}

	/**
	 * Rebuilds, among the copies, the parent links that the prototypes have among themselves, one
	 * prototype at a time.
	 */
	private void createNewPSLink(PlanarElement[] aplanarElements, PlanarElement[] planarElements,
								 NCellElement aNCellElement, FCellElement aFCellElement) {
		int cpLen = aplanarElements.length;
		for (int j = 0; j < cpLen; j++) {
			linkSonsOfCopy(j, aplanarElements, planarElements, aNCellElement, aFCellElement);
		}
	}

	/**
	 * For the prototype at index, a copy whose prototype pointed at the expanded element now
	 * points at aFCellElement. Every other prototype whose left parent, or failing that whose up
	 * parent, is this prototype has its copy pointed at this copy, and that copy joins this copy's
	 * son set; links to parents outside the block stay as getNCellElement copied them.
	 */
	private void linkSonsOfCopy(int index, PlanarElement[] aplanarElement, PlanarElement[] newplanarelement,
								NCellElement aNCellElement, FCellElement aFCellElement) {
		NCellElement nNCellElement = (NCellElement) aplanarElement[index].val;
		NCellElement newNCellElement = (NCellElement) newplanarelement[index].val;
		if (newNCellElement.nceElementSonSet == null) {
			newNCellElement.nceElementSonSet = new HashSet(0);
		}
		if (nNCellElement.left == aNCellElement) {
			newNCellElement.left = aFCellElement;
		}
		if (nNCellElement.up == aNCellElement) {
			newNCellElement.up = aFCellElement;
		}
		for (int temIndex = 0, temLen = aplanarElement.length; temIndex < temLen; temIndex++) {
			if (temIndex != index) {
				NCellElement otherNCE = (NCellElement) aplanarElement[temIndex].val;
				if (otherNCE.left == nNCellElement) {
					NCellElement otherNewNCE = (NCellElement) newplanarelement[temIndex].val;
					otherNewNCE.left = newNCellElement;
					newNCellElement.nceElementSonSet.add(newplanarelement[temIndex]);
				} else if (otherNCE.up == nNCellElement) {
					NCellElement otherNewNCE = (NCellElement) newplanarelement[temIndex].val;
					otherNewNCE.up = newNCellElement;
					newNCellElement.nceElementSonSet.add(newplanarelement[temIndex]);
				}
			}
		}
	}

	/**
	 * Lists keep placement order, so entry 0 of each prototype's list is its placeFirst copy.
	 */
	private void registerMapping(Map nceParentsNCEMap, PlanarElement prototype, PlanarElement p) {
		List list = (List) nceParentsNCEMap.get(prototype);
		if (list == null) {
			list = new ArrayList(1);
			nceParentsNCEMap.put(prototype, list);
		}
		list.add(p);
	}

	/**
	 * A parent data column's dataset name together with the rows its copy matched.
	 */
	private static class Source {

		String dsName;
		int[] sourceIntArray;

		Source(String dsName, int[] sourceIntArray) {
			this.dsName = dsName;
			this.sourceIntArray = sourceIntArray;
		}
	}

	/**
	 * Filters the source rows with the condition of the data column.
	 */
	private int[] conditionFilter(int[] sourceIntArray, TableData tableData, DSColumn dsColumn, NCellElement nce) {
		// Works on a clone of the column's condition, or on an empty ListCondition when there is
		// none, and fills each leaf compare with a value for this placement before evaluating it
		// on the rows. If cloning fails, the result is an empty array and the column gets its null
		// group.
		Object cloneCondition = null;
		Condition condition = dsColumn.getLiteCondition();
		if (condition == null) {
			cloneCondition = new ListCondition();
		} else {
			try {
				cloneCondition = condition.clone();
			} catch (CloneNotSupportedException e) {
				FRCoreContext.log(e);
			}
		}
		Map cache = new HashMap();
		List conditionList = new ArrayList();
		LiteConditionUtils.getAllLiteCondition((Condition) cloneCondition, conditionList);
		for (int i = 0; i < conditionList.size(); i++) {
			Condition temp = (Condition) conditionList.get(i);
			if (temp instanceof CommonCondition) {
				Compare compare = ((CommonCondition) temp).getCompare();
				Object value = compare.getValue();
				// A cell reference compares against the value of a parent copy of that cell found
				// up the left and up chains, or against the template cell's own value when none
				// matches; the cache keeps parent values already collected for later leaves.
				if (value instanceof ColumnRow) {
					ColumnRow columnRow = (ColumnRow) value;
					Object valObject = cache.get(columnRow);
					if (valObject == null) {
						valObject = getColumnRowValueByParent(columnRow, nce, cache);
					}
					if (valObject == null) {
						Object val = reportPlanar.get(columnRow.getRow(),
												   columnRow.getColumn());
						if (val instanceof RCellElement) {
							valObject = ((RCellElement) val).ce.getValue();
						}
					}
					compare.setValue(valObject);
				} else if (value instanceof AnDSColumn) {
					// A data column reference compares against that column's value in the first
					// row that ancestor copies matched for the dataset, else row 0 if the dataset
					// has one, else null.
					AnDSColumn anDSColumn = (AnDSColumn) value;
					String dsName = anDSColumn.getDsName();
					Column column = anDSColumn.getColumn();
					
					TableData ds = (TableData) parameterTableDataMap.get(dsName);
					Object result = null;
					if(ds != null) {
						int columnIndex = Column.getColumnIndex(column, ds);
						if (columnIndex > -1) {
							int[] rowArray = getRowIndexByParent(nce, dsName);
							if (rowArray.length > 0) {
								result = ds.getValueAt(rowArray[0], columnIndex);
							} else if(ds.hasRow(0)){
								result = ds.getValueAt(0, columnIndex);
							}
						}						
					}

					compare.setValue(result);
				}
			} else if (temp instanceof FormulaCondition) {
				// donothing yet
			}
		}
		int[] filterarray = new int[0];
		if (cloneCondition != null) {
			// The source rows are handed over as a list, or null when there are none.
			IntList intList = ((Condition) cloneCondition).evalTableData(tableData, sourceIntArray != null ? IntList.asList(sourceIntArray) : null, calculator);
			filterarray = intList.toArray();
		}
		cache.clear();
		return filterarray;
	}


	/**
	 * Checks the direct left parent copy, then the up one, against the template position, caching
	 * each parent's value; it then searches the left chain before the up chain. A matching parent
	 * whose value is null does not stop the search.
	 */
	private Object getColumnRowValueByParent(ColumnRow columnRow, NCellElement nce, Map cache) {
		Object result = null;
		FCellElement leftFce = (FCellElement) nce.left;
		if (leftFce != null) {
			CellElement ce = leftFce.nce.rce.ce;
			ColumnRow cellElementColumnRow = new ColumnRow(ce.getColumn(), ce.getRow());
			cache.put(cellElementColumnRow, leftFce.value);
			if (columnRow.equals(cellElementColumnRow)) {
				result = leftFce.value;
			}
		}
		FCellElement upFce = (FCellElement) nce.up;
		if (result == null && upFce != null) {
			CellElement ce = upFce.nce.rce.ce;
			ColumnRow cellElementColumnRow = new ColumnRow(ce.getColumn(), ce.getRow());
			cache.put(cellElementColumnRow, upFce.value);
			if (columnRow.equals(cellElementColumnRow)) {
				result = upFce.value;
			}
		}
		if (result == null && leftFce != null) {
			result = getColumnRowValueByParent(columnRow, leftFce.nce, cache);
		}
		if (result == null && upFce != null) {
			result = getColumnRowValueByParent(columnRow, upFce.nce, cache);
		}
		return result;
	}

	/**
	 * Rows come from the nearest ancestor on each side that is a data column on dsName, searched
	 * recursively. When both sides give rows they are combined with IntList.mergeIntList;
	 * otherwise the non-empty side is returned.
	 */
	private int[] getRowIndexByParent(NCellElement nce, String dsName) {
		IntList leftList = new IntList();
		FCellElement leftFce = (FCellElement) nce.left;
		if (leftFce != null) {
			Object value = leftFce.nce.rce.ce.getValue();
			if (value instanceof DSColumn && ComparatorUtils.equals(((DSColumn) value).getDSName(), dsName)) {
				leftList.addAll(IntList.asList(leftFce.matchRowIndexList));
			} else {
				leftList.addAll(IntList.asList(getRowIndexByParent(leftFce.nce, dsName)));
			}
		}
		IntList upList = new IntList();
		FCellElement upFce = (FCellElement) nce.up;
		if (upFce != null) {
			Object value = upFce.nce.rce.ce.getValue();
			if (value instanceof DSColumn && ComparatorUtils.equals(((DSColumn) value).getDSName(), dsName)) {
				upList.addAll(IntList.asList(upFce.matchRowIndexList));
			} else {
				upList.addAll(IntList.asList(getRowIndexByParent(upFce.nce, dsName)));
			}
		}
		if (leftList.size() == 0) {
			return upList.toArray();
		}
		if (upList.size() == 0) {
			return leftList.toArray();
		}
		return IntList.mergeIntList(leftList, upList).toArray();
	}

	/**
	 * The flag is set for FUNCTION columns, so an empty summary shows 0 rather than
	 * Primitive.NULL.
	 */
	private Group createNullValue(boolean zero) {
		if (zero) {
			return new Group(new Integer(0), new int[0]);
		}
		return new Group(Primitive.NULL, new int[0]);
	}

	/**
	 * Resolves calculator variables that name cells, with oPlanar being reportPlanar and ePlanar
	 * the expanded layout. Names that match no pattern, or that resolve to null, fall through to
	 * DefaultNameSpace.
	 */
	private static class LinNameSpace extends AbstractNameSpace {

		Planar oPlanar;
		Planar ePlanar;
		
		private LinNameSpace(Planar oPlanar, Planar ePlanar){
			this.oPlanar = oPlanar;
			this.ePlanar = ePlanar;
		}
		
		public Object getVariable(String variableName, Calculator calculator) {
			return resolveResult(variableName, calculator);
		}
		
		private Object resolveResult(String variableName, Calculator calculator){
			Object result = null;
			// [\w&&\D] is a word character that is not a digit. "$A1" reads a value and "&A1" an
			// address from ePlanar; "A1" or "A1:B3" is an area; a cell followed by a bracketed
			// location list, such as "A1[B1]", is a location. The first matching pattern decides.
			if (variableName.matches("\\$[\\w&&\\D]+\\d+")) {
				result = SheetHelper.parseValue(calculator, variableName, ePlanar);
			} else if (variableName.matches("\\&[\\w&&\\D]+\\d+")) {
				result = SheetHelper.parseAddress(calculator, variableName, ePlanar);
			} else if (variableName.matches("[\\w&&\\D]+\\d+(:[\\w&&\\D]+\\d+)?")) {
				result = SheetHelper.parseArea(calculator, variableName, oPlanar, ePlanar);
			} else if (variableName.matches("[\\w&&\\D]+\\d+\\[([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?(;([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?)?\\](\\{.*\\})?")) {
				result = SheetHelper.parseLocation(calculator, variableName, oPlanar, ePlanar);
			}
			if(result == null) {
				result = DefaultNameSpace.getInstance().getVariable(variableName, calculator);
			}
			return result;
		}
	}

	/**
	 * Order 1 keeps the comparison result, and any other value reverses it. The column's own
	 * comparator is used when set, and ComparatorUtils.compare otherwise; objects that are not
	 * ObjectComparable compare as equal.
	 */
	private static class ObjectComparableComparator implements Comparator {

		private int order = 1;
		private Comparator objectComparableComparator = null;

		public int compare(Object o1, Object o2) {
			if (o1 instanceof ObjectComparable && o2 instanceof ObjectComparable) {
				ObjectComparable c1 = (ObjectComparable) o1;
				ObjectComparable c2 = (ObjectComparable) o2;
				int result = 0;
				if(objectComparableComparator == null) {
					result = ComparatorUtils.compare(c1.comparable, c2.comparable);
				} else {
					result = objectComparableComparator.compare(c1.comparable, c2.comparable);
				}
				if(order == 1) {
					return result;
				} else {
					return 0 - result;
				}
			}
			return 0;
		}

		public ObjectComparableComparator(int order, Comparator comparator) {
			this.order = order;
			this.objectComparableComparator = comparator;
		}
	}

	/**
	 * Pairs a group with its sort key, so sorting the keys carries the groups along.
	 */
	private static class ObjectComparable {

		private final Group group;
		private final Object comparable;

		public ObjectComparable(Group group, Object comparable) {
			this.group = group;
			this.comparable = comparable;
		}
	}
	
	/**
	 * Reflows the expanded rows or columns into bands when the sheet attributes name a start row
	 * or column. With no attributes nothing changes, not even the spans.
	 */
	private void modifyEPlanarByWorkSheetAttr() {
		WorkSheetAttr attr = report.getWorkSheetAttr();
		if(attr == null) {
			return;
		}
		// rowPlace[t] lists the ePlanar row headers holding an FCellElement from template row t,
		// one entry per such cell, and colPlace does the same with column headers per template
		// column. Headers follow insertions, so their idx is the current index.
		List[] rowPlace = new ArrayList[reportPlanar.height()];

		List[] colPlace = new ArrayList[reportPlanar.width()];


		for (int i = 0, height = ePlanar.height(); i < height; i++) {
			PlanarHeader planarHeader = ePlanar.rowHeaderList.get(i);
			for (int m = 0, count = planarHeader.elementList.size(); m < count; m++) {
				PlanarElement element = planarHeader.elementList.get(m);
				if (element != null && element.val instanceof FCellElement) {
					CellElement ce = ((FCellElement) element.val).nce.rce.ce;
					List list = rowPlace[ce.getRow()];
					if (list == null) {
						list = new ArrayList();
						rowPlace[ce.getRow()] = list;
					}
					list.add(planarHeader);
					list = colPlace[ce.getColumn()];
					if (list == null) {
						list = new ArrayList();
						colPlace[ce.getColumn()] = list;
					}
					list.add(element.col);
				}
			}
		}

		// sort them
		for (int i = 0, len = rowPlace.length; i < len; i++) {
			List list = rowPlace[i];
			if (null != list) {
				// Sorted by current index, so the first and last entries bound the rows that the
				// template row expanded into.
				Collections.sort(list, new Comparator() {
					public int compare(Object o1, Object o2) {
						PlanarHeader planarheader1 = (PlanarHeader) o1;
						PlanarHeader planarheader2 = (PlanarHeader) o2;
						return planarheader1.idx - planarheader2.idx;
					}
				});
			}
		}
		for (int i = 0, len = colPlace.length; i < len; i++) {
			List list = colPlace[i];
			if (null != list) {
				Collections.sort(list, new Comparator() {
					public int compare(Object o1, Object o2) {
						PlanarHeader a = (PlanarHeader) o1;
						PlanarHeader b = (PlanarHeader) o2;
						return a.idx - b.idx;
					}
				});
			}
		}

		int startRow = attr.getStartRowIndex();
		int startColumn = attr.getStartColumnIndex();
		// A start row takes precedence over a start column. The range runs from the first copy of
		// the start template row to the last copy of the end template row; when the start row has
		// copies but the end row has none or is out of range, it ends at the start row's last
		// copy. For example, start row copies at rows 2 to 9 and end row copies at 10 to 30 give 2
		// to 30.
		if (startRow > -1 && startRow < rowPlace.length) {
			List list1 = rowPlace[startRow];
			List list2 = null;

			int beginrow = startRow;
			int endrow = attr.getEndRowIndex();

			if (endrow >= startRow && endrow < rowPlace.length) {
				list2 = rowPlace[endrow];
			}

			if (list1 != null) {
				beginrow = ((PlanarHeader) list1.get(0)).idx;
				endrow = ((PlanarHeader) list1.get(list1.size() - 1)).idx;
			}
			if (list2 != null) {
				endrow = ((PlanarHeader) list2.get(list2.size() - 1)).idx;
			}
			// The widths are passed as a snapshot, so their count stays the band width even after
			// rowModify appends more widths.
			rowModify(beginrow, endrow, attr, columnWidthList.toArray(), rowPlace);
		} else if (startColumn > -1 && startColumn < colPlace.length) {

			List list1 = colPlace[startColumn];
			List list2 = null;

			int begincolumn = startColumn;
			int endcolumn = attr.getEndColumnIndex();

			if (endcolumn >= startColumn && endcolumn < colPlace.length) {
				list2 = colPlace[endcolumn];
			}

			if (list1 != null) {
				begincolumn = ((PlanarHeader) list1.get(0)).idx;
				endcolumn = ((PlanarHeader) list1.get(list1.size() - 1)).idx;
			}
			if (list2 != null) {
				endcolumn = ((PlanarHeader) list2.get(list2.size() - 1)).idx;
			}
			// The heights are likewise passed as a snapshot whose length is the band height.
			columnModify(begincolumn, endcolumn, attr, rowHeightList.toArray(), colPlace);
		}
		// recalculate the span
		for (int i = 0, rows = ePlanar.height(); i < rows; i++) {
			// Spans are recomputed for every cell so that each FCellElement's spans match the Span
			// cells now following it after the cuts and copies.
			PlanarHeader planarHeader = ePlanar.rowHeaderList.get(i);
			PlanarElementList elementList = planarHeader.elementList;
			for (int j = 0, eleCount = elementList.size(); j < eleCount; j++) {
				PlanarElement p = elementList.get(j);
				modifySpan(p);
			}
		}
	}

	/**
	 * Measures an FCellElement's span from the Span cells that point to it: row by row from its
	 * own cell, walking right while the cells are its Spans, and stopping at the first row whose
	 * first column is not one. For example, a cell at (2, 3) with Spans at (2, 4), (3, 3) and (3,
	 * 4) ends at (3, 4), giving 2 by 2; with no Spans it becomes 1 by 1.
	 */
	private void modifySpan(PlanarElement p) {
		Object val = p.val;
		if (val instanceof FCellElement) {
			FCellElement nFCellElement = (FCellElement) val;
			int startRow = p.getRow();
			int startColumn = p.getCol();
			PlanarElement last = null;
			int rwC = ePlanar.height();
			outer : for (int k = startRow; k < rwC; k++) {
				PlanarElementList row = ePlanar.rowHeaderList.get(k).elementList;
				boolean temp = true;
				int clC = startColumn;
				while ( true ) {
					if (k != startRow || clC != startColumn) {
						PlanarElement other = row.getElementByColumn(clC);
						if (other == null || !(other.val instanceof Span) || ((Span) other.val).obj != nFCellElement) {
							if (clC == startColumn) {
								temp = false;
							}
							break;
						} else {
							last = other;
						}
					}
					clC++;
				}
				if (!temp) {
					break outer;
				}
			}
			if (last == null) {
				nFCellElement.rowSpan = 1;
				nFCellElement.colSpan = 1;
			} else {
				nFCellElement.rowSpan = last.getRow() - p.getRow() + 1;
				nFCellElement.colSpan = last.getCol() - p.getCol() + 1;
			}
		}
	}
	
	/**
	 * Splits rows begin to end into bands placed side by side to the right. With maxCount, each
	 * band holds that many rows: 25 rows at 10 per band give bands of 10, 10 and 5, and the short
	 * band is padded with value-less copies of its last row. Otherwise count bands of equal
	 * height, rounded up: 25 rows in 3 bands give 9, 9 and 7, while fewer rows than bands leave
	 * the rows as they are.
	 */
	private void rowModify(int begin, int end, WorkSheetAttr attr, double[] columnWidth, List[] rowPlace) {
		int originalLength = end - begin + 1;
		int insCount2 = attr.getMaxCount();
		int insCount = attr.getCount();

		// A maxCount other than -1 takes precedence over count, which is then recomputed as the
		// number of bands produced.
		if (insCount2 > -1) {

			// copy
			int less = originalLength;
			insCount = 1;
			while (less > insCount2 * 2) {
				cutRow(begin + insCount2, insCount2, begin, insCount2, columnWidth.length);
				less -= insCount2;
				insCount++;
			}
			if (less > insCount2) {
				cutRow(begin + insCount2, less - insCount2, begin, insCount2, columnWidth.length);
				less = insCount2;
				insCount++;
			}
			// When there are fewer rows than maxCount in total, the first band is padded up to
			// maxCount rows with value-less copies of its last row, each appending the last listed
			// height.
			if (less < insCount2) {
				double rowHeight = rowHeightList.get(rowHeightList.size() - 1);
				PlanarElementList erl = ePlanar.rowHeaderList.get(end).elementList;
				for (int k = less; k < insCount2; k++) {
					for (int l = 0, elementSize = erl.size(); l < elementSize; l++) {
						PlanarElement p = erl.get(l);
						if (p.val instanceof FCellElement) {
							FCellElement nFCellElement = copyFceAttr((FCellElement) p.val);
							int rNum = begin + k;
							int cNum = p.getCol();
							Planar.setSpanCellElement(ePlanar, rNum, cNum, nFCellElement);
						}
					}
					rowHeightList.add(rowHeight);
				}
			}
			end = begin + insCount2 - 1;
		} else if (insCount > 1) {
			int divide = originalLength / insCount;
			if (divide == 0) {
				return;
			}
			if (originalLength % insCount != 0) {
				divide++;
			}
			for (int k = 0; k < insCount - 2; k++) {
				cutRow(begin + divide, divide, begin, divide, columnWidth.length);
			}
			cutRow(begin + divide, originalLength - (insCount - 1) * divide, begin, divide, columnWidth.length);
			end = begin + divide - 1;
		}
		// Each extra band repeats the original column widths, appended after the existing ones.
		for (int i = 0; i < insCount - 1; i++) {
			columnWidthList.add(columnWidth);
		}
		
		if (insCount > 1) {
			// rowsToCopy holds 1-based template row numbers separated by commas. Their copies
			// still present outside the banded range are repeated in every band with their values,
			// and every other row outside the range has its cell in the last original column
			// stretched across all bands.
			String rowsToCopy = attr.getRowsToCopy();
			IntList excelRowList = IntList.toIntListDecimal(rowsToCopy, ',');
			IntList sccRowList = new IntList();
			for (int i = 0, k = excelRowList.size(); i < k; i++) {
				int n = excelRowList.get(i) - 1;
				List list = rowPlace[n];
				if (list != null) {
					for (int j = 0, m = list.size(); j < m; j++) {
						PlanarHeader header = (PlanarHeader) list.get(j);
						// A header is used only if it is still the one at its idx, since cuts may
						// have removed or shifted it.
						if (header.idx < ePlanar.height() && ePlanar.rowHeaderList.get(header.idx) == header) {
							sccRowList.add(header.idx);
						}
					}
				}
			}
			IntList sr = new IntList();
			for (int i = 0, k = sccRowList.size(); i < k; i++) {
				int scc = sccRowList.get(i);
				// Rows inside the banded range already appear in every band, so only rows outside
				// it are repeated, each once and in ascending order.
				if ((scc < begin || scc > end) && !sr.contain(scc)) {
					sr.add(scc);
				}
			}
			
			IntList.sort(sr);
			for (int i = 0, k = sr.size(); i < k; i++) {
				int x = sr.get(i);
				copyRow(x, columnWidth.length, insCount - 1);
			}
			for (int i = 0, k = ePlanar.height(); i < k; i++) {
				if ((i < begin || i > end) && !sr.contain(i)) {
					mergeRow(i, columnWidth.length, insCount - 1);
				}
			}
		}
	}

	/**
	 * Column counterpart of rowModify: splits columns begin to end into bands stacked downward.
	 * maxCount and count work as for rows, extra bands get the original row heights, and
	 * columnsToCopy names 1-based template columns to repeat.
	 */
	private void columnModify(int begin, int end, WorkSheetAttr attr, double[] rowHeight, List[] colPlace) {
		int originalLength = end - begin + 1;
		int insCount2 = attr.getMaxCount();
		int insCount1 = attr.getCount();
		if (insCount2 > -1) {
			// copy
			int less = originalLength;
			insCount1 = 1;
			while (less > insCount2 * 2) {
				cutCol(begin + insCount2, insCount2, begin, insCount2, rowHeight.length);
				less -= insCount2;
				insCount1++;
			}

			if (less > insCount2) {
				cutCol(begin + insCount2, less - insCount2, begin, insCount2, rowHeight.length);
				less = insCount2;
				insCount1++;
			}
			if (less < insCount2) {
				double columnWidth = columnWidthList.get(columnWidthList.size() - 1);
				for (int k = less; k < insCount2; k++) {
					for (int l = 0, erc = ePlanar.height(); l < erc; l++) {
						PlanarElement p = ePlanar.getElement(l, end);
						if (p != null && p.val instanceof FCellElement) {
							FCellElement nFCellElement = copyFceAttr((FCellElement) p.val);
							int rNum = p.getRow();
							int cNum = begin + k;
							Planar.setSpanCellElement(ePlanar, rNum, cNum, nFCellElement);
						}
					}
					columnWidthList.add(columnWidth);
				}
			}
			end = begin + insCount2 - 1;
		} else if (insCount1 > 1) {
			int divide = originalLength / insCount1;
			if (divide == 0) {
				return;
			}
			if (originalLength % insCount1 != 0) {
				divide++;
			}
			for (int k = 0; k < insCount1 - 2; k++) {
				cutCol(begin + divide, divide, begin, divide, rowHeight.length);

			}
			cutCol(begin + divide, originalLength - (insCount1 - 1) * divide, begin, divide, rowHeight.length);
			end = begin + divide - 1;
		}

		for (int i = 0; i < insCount1 - 1; i++) {
			rowHeightList.add(rowHeight);
		}

		if (insCount1 > 1) {
			String columnsToCopy = attr.getColumnsToCopy();
			IntList excelColumnList = IntList.toIntListDecimal(columnsToCopy, ',');
			IntList sccColList = new IntList();
			for (int i = 0, k = excelColumnList.size(); i < k; i++) {
				int n = excelColumnList.get(i) - 1;
				List list = colPlace[n];
				if (list != null) {
					for (int j = 0, m = list.size(); j < m; j++) {
						PlanarHeader header = (PlanarHeader) list.get(j);
						if (header.idx < ePlanar.width() && ePlanar.colHeaderList.get(header.idx) == header) {
							sccColList.add(header.idx);
						}
					}
				}
			}
			IntList sc = new IntList();
			for (int i = 0, k = sccColList.size(); i < k; i++) {
				int scc = sccColList.get(i);
				if ((scc < begin || scc > end) && !sc.contain(scc)) {
					sc.add(scc);
				}
			}
			IntList.sort(sc);
			for (int i = 0, k = sc.size(); i < k; i++) {
				int x = sc.get(i);
				copyCol(x, rowHeight.length, insCount1 - 1);
			}
			for (int i = 0, k = ePlanar.width(); i < k; i++) {
				if ((i < begin || i > end) && !sc.contain(i)) {
					mergeCol(i, rowHeight.length, insCount1 - 1);
				}
			}
		}
	}

	/**
	 * Copy with the same placeholder and spans but without the value; callers that need the value
	 * set it themselves.
	 */
	private FCellElement copyFceAttr(FCellElement fce) {
		FCellElement nFCellElement = new FCellElement(fce.nce);
		nFCellElement.rowSpan = fce.rowSpan;
		nFCellElement.colSpan = fce.colSpan;
		return nFCellElement;
	}

	/**
	 * Adds initialRowColNum column headers at the right edge, removes rowNum rows starting at
	 * scRow1 together with their heights, and moves their elements onto rows desRow1 onward,
	 * shifted right by the planar's width before the cut. Because the shift uses the current
	 * width, each cut becomes a new band to the right of all earlier ones. When fewer than
	 * initialRowNum rows move, the rest of the band gets value-less copies of the last moved row's
	 * cells.
	 */
	private void cutRow(int scRow1, int rowNum, int desRow1, int initialRowNum, int initialRowColNum) {
		int planarWidth = ePlanar.width();
		ePlanar.colHeaderList.addHeaders(planarWidth, initialRowColNum);
		ArrayList temp_headers = new ArrayList();
		for (int k = 0; k < rowNum; k++) {
			PlanarHeader removei = ePlanar.rowHeaderList.remove(scRow1);
			temp_headers.add(removei);
			rowHeightList.remove(scRow1);
		}
		PlanarElementList source = null;
		for (int k = 0, tempSize = temp_headers.size(); k < tempSize; k++) {
			PlanarHeader desRow = ePlanar.rowHeaderList.get(desRow1 + k);
			PlanarHeader header = (PlanarHeader) temp_headers.get(k);
			source = header.elementList;
			for (int m = 0, soneleCount = source.size(); m < soneleCount; m++) {
				PlanarElement p33 = source.get(m);
				p33.row = desRow;
				// The element keeps its object and is relinked to the destination row header and
				// to the column header planarWidth further right; for example, column 2 in a
				// 6-column planar goes to column 8.
				p33.col = ePlanar.colHeaderList.get(p33.col.idx + planarWidth);
				desRow.elementList.add(p33);
			}
		}
		if (source == null || rowNum >= initialRowNum) {
			return;
		}
		for (int k = rowNum; k < initialRowNum; k++) {
			PlanarHeader header = ePlanar.rowHeaderList.get(desRow1 + k);
			for (int l = 0, eleCou = source.size(); l < eleCou; l++) {
				PlanarElement source_i = source.get(l);
				if (source_i.val instanceof FCellElement) {
					int aftRow = header.idx;
					int temColumn = source_i.getCol();
					FCellElement fce = copyFceAttr((FCellElement) source_i.val);
					Planar.setSpanCellElement(ePlanar, aftRow, temColumn, fce);
				}
			}
		}
	}

	/**
	 * Repeats row num's cells count times, each time initialRowNum columns further right and
	 * keeping their values; the snapshot of the row keeps cells added here from being copied
	 * again.
	 */
	private void copyRow(int num, int initialRowNum, int count) {
		PlanarHeader planarHeader = ePlanar.rowHeaderList.get(num);
		PlanarElementList erl = planarHeader.elementList;
		ArrayList alerl = new ArrayList();
		alerl.addAll(erl.list);
		for (int i = 1; i <= count; i++) {
			for (int j = 0, erlCount = alerl.size(); j < erlCount; j++) {
				PlanarElement p = (PlanarElement) alerl.get(j);
				if (p.val instanceof FCellElement) {
					int currentColumn = p.getCol() + initialRowNum * i;
					FCellElement fce = copyFceAttr((FCellElement) p.val);
					fce.value = ((FCellElement) p.val).value;
					Planar.setSpanCellElement(ePlanar, num, currentColumn, fce);
				}
			}
		}
	}

	/**
	 * Takes the cell, or the owner of the span, at the row's last original column and covers the
	 * band columns to its right with Spans to it. For example, a width of 4 with 2 extra bands
	 * fills columns 4 to 11.
	 */
	private void mergeRow(int fromRow, int initialRowNum, int count) {
		PlanarHeader header = ePlanar.rowHeaderList.get(fromRow);
		PlanarElementList erl = header.elementList;
		PlanarElement e = erl.getElementByColumn(initialRowNum - 1);
		if (e == null) {
			return;
		}
		Object val = null;
		if (e.val instanceof Span) {
			val = ((Span) e.val).obj;
		} else if (e.val instanceof FCellElement) {
			val = e.val;
		}
		if (val == null) {
			return;
		}
		for (int i = initialRowNum; i < initialRowNum * (count + 1); i++) {
			Span insert = new Span((SpanCellElement) val);
			ePlanar.set(fromRow, i, insert, true);
		}
	}

	/**
	 * Adds initialColRow row headers at the bottom and removes, from every row, the elements in
	 * columns num to num + colNum - 1. The FCellElements among them are re-placed below the
	 * planar's previous last row, starting at column desColumn, and the moved columns are then
	 * dropped together with their widths.
	 */
	private void cutCol(int num, int colNum, int desColumn, int initialColNum, int initialColRow) {
		int planarHeight = ePlanar.height();
		ePlanar.rowHeaderList.addHeaders(planarHeight, initialColRow);
		ArrayList moveElementList = new ArrayList();
		ArrayList endColElementList = new ArrayList();
		for (int i = 0, height = ePlanar.height(); i < height; i++) {
			PlanarHeader header = ePlanar.rowHeaderList.get(i);
			PlanarElementList erl = header.elementList;
			for (int j = 0; j < erl.size(); j++) {
				PlanarElement p = erl.get(j);
				// The index steps back after each removal so the element that slid into the freed
				// slot is still checked.
				if (p.getCol() >= num && p.getCol() < (num + colNum - 1)) {
					moveElementList.add(erl.remove(j));
					j--;
				} else if (p.getCol() == num + colNum - 1) {
					endColElementList.add(p);
					moveElementList.add(erl.remove(j));
					j--;
				}
			}
		}
		for (int i = 0, listSize = moveElementList.size(); i < listSize; i++) {
			PlanarElement p = (PlanarElement) moveElementList.get(i);
			if (p.val instanceof FCellElement) {
				FCellElement nFCellElement = (FCellElement) p.val;
				int v1 = p.getRow();
				int v2 = p.getCol();
				Planar.setSpanCellElement(ePlanar, v1 + planarHeight, v2 - num + desColumn, nFCellElement);
			}
		}
		for (int i = 0; i < colNum; i++) {
			ePlanar.colHeaderList.remove(num);
			columnWidthList.remove(num);
		}
		for (int i = colNum; i < initialColNum; i++) {
			for (int j = 0, colSize = endColElementList.size(); j < colSize; j++) {
				PlanarElement p = (PlanarElement) endColElementList.get(j);
				if (p.val instanceof FCellElement) {
					int beforRow = p.getRow() + i;
					int beforColumn = p.getCol();
					FCellElement nFCellElement = copyFceAttr((FCellElement) p.val);
					Planar.setSpanCellElement(ePlanar, beforRow, beforColumn, nFCellElement);
				}
			}
		}
	}

	/**
	 * Repeats column num's cells count times, each time initialRowNum rows further down, keeping
	 * their values.
	 */
	private void copyCol(int num, int initialRowNum, int count) {
		ArrayList alerl = new ArrayList();
		for (int m = 0, height = ePlanar.height(); m < height; m++) {
			PlanarElement p = ePlanar.getElement(m, num);
			if (p != null) {
				alerl.add(p);
			}
		}
		for (int i = 1; i <= count; i++) {
			for (int j = 0, flcSize = alerl.size(); j < flcSize; j++) {
				PlanarElement p = (PlanarElement) alerl.get(j);
				if (p.val instanceof FCellElement) {
					int beforRow = p.getRow() + initialRowNum * i;
					FCellElement nFCellElement = copyFceAttr((FCellElement) p.val);
					nFCellElement.value = ((FCellElement) p.val).value;
					Planar.setSpanCellElement(ePlanar, beforRow, num, nFCellElement);
				}
			}
		}
	}

	/**
	 * Takes the cell, or the span owner, in column fromColumn on the last original row and covers
	 * the band rows below it with Spans to it.
	 */
	private void mergeCol(int fromColumn, int initialColumnNum, int count) {
		PlanarHeader header = ePlanar.rowHeaderList.get(initialColumnNum - 1);
		PlanarElementList erl = header.elementList;
		PlanarElement e = erl.getElementByColumn(fromColumn);
		if (e == null) {
			return;
		}
		Object val = null;
		if (e.val instanceof Span) {
			val = ((Span) e.val).obj;
		} else if (e.val instanceof FCellElement) {
			val = e.val;
		}
		if (val == null) {
			return;
		}
		for (int i = initialColumnNum; i < initialColumnNum * (count + 1); i++) {
			Span insert = new Span((SpanCellElement) val);
			ePlanar.set(i, fromColumn, insert, true);
		}
	}
}
