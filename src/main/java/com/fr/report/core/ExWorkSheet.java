/*
 * Wraps a WorkSheet together with a template grid (oPlanar) and an expanded grid (ePlanar), so
 * that expanded cells can be appended in place and the sheet's contents written back to databases.
 * The expanded grid drives layout: rebuildOWorkSheet clears the wrapped sheet and refills it from
 * ePlanar, rewriting each formula's cell references through SheetHelper. appendSons follows the
 * parent-son links of a selected expanded cell, inserts rows or columns after its block, adds
 * blank copies of the cells, relinks the copies into the parent-son structure and then rebuilds
 * the sheet. writeData builds one update/insert row per expanded instance of the cells bound to
 * each write target and commits the affected tables. Adding, clearing and setting cells update
 * both the wrapped sheet and ePlanar, while the other Report methods go to the wrapped sheet
 * alone.
 */
package com.fr.report.core;

import antlr.Token;
import antlr.TokenStreamException;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.IntList;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.UpdateInsertRow;
import com.fr.data.Value;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportWriteAttr;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellWriteAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.TemplateImporter;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.core.parser.FRLexer;
import com.fr.report.script.core.parser.FRParserTokenTypes;
import com.fr.report.write.WriteSQLAttr;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.w3c.dom.Element;

public class ExWorkSheet extends AbstractReport {

	/**
	 * Wrapped sheet that receives the rebuilt cells and serves the delegated Report calls.
	 */
	WorkSheet oWorkSheet;
	/**
	 * Template grid; writeData reads RCellElement entries from it to find expanded instances and
	 * ancestry, and formula rewriting passes it to SheetHelper.
	 */
	Planar oPlanar;
	/**
	 * Expanded grid holding an FCellElement at the origin of each cell and a Span on every other
	 * position that cell covers.
	 */
	Planar ePlanar;

	/**
	 * Loads a template file and executes it. It treats the first report of the resulting workbook
	 * as an ExWorkSheet and runs replaceFormula on it.
	 */
	public static void main(String args[]) {
		try {
			FRCoreContext.getFRCoreContext().setRealPath("C:\\TemplateDesigner5.2\\WebReport\\WEB-INF");
			TemplateImporter ti = new TemplateImporter(new File("d:/wb.cpt"));
			Report r = ti.generateReport();
			r.getParameters();
			r = r.execute();
			ExWorkSheet tesws = (ExWorkSheet) ((WorkBook) r).getReport(0);
			tesws.replaceFormula();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after both success and a caught exception, so the process always exits with
		// status 1.
		System.exit(1);
	}

	public ExWorkSheet() {

	}

	/**
	 * The constructor stores the sheet and both grids, then rebuildOWorkSheet replaces every cell
	 * of oWorkSheet with the contents of ePlanar.
	 */
	public ExWorkSheet(WorkSheet oWorkSheet, Planar oPlanar, Planar ePlanar) {
		this.oWorkSheet = oWorkSheet;
		this.oPlanar = oPlanar;
		this.ePlanar = ePlanar;

		AbstractReport.copyAttr(oWorkSheet, this);
		rebuildOWorkSheet();
	}

	/**
	 * Visits each cell of the wrapped sheet whose value is a Formula and computes rewritten
	 * content on a cloned cell and a cloned Formula.
	 */
	private void replaceFormula() {
		for (int i = 0, len = this.oWorkSheet.getCellElementCount(); i < len; i++) {
			CellElement CE = this.oWorkSheet.getCellElement(i);
			if (!(CE.getValue() instanceof Formula)) {
				continue;
			}

			try {
				CE = (CellElement) CE.clone();
				Formula f = (Formula) ((Formula) CE.getValue()).clone();
				// substring(1) drops the first character of the stored content before the
				// references are rewritten.
				f.setContent(replaceFormulaContent(f.getContent().substring(1), CE));
				CE.setValue(f);

			} catch (CloneNotSupportedException ex) {
				FRCoreContext.log(ex);
			}
		}
	}

	/**
	 * Lexes the formula text, keeps only the cell-reference tokens, and rebuilds the text by
	 * copying the gaps between tokens unchanged and replacing each token with SheetHelper's
	 * mapping from template to expanded positions for CE.
	 */
	private String replaceFormulaContent(String content, CellElement CE) {
		if (content == null && content.length() == 0) {
			return "";
		}

		StringReader sr = new StringReader(content);
		FRLexer lexer = new FRLexer(sr);

		ArrayList tList = new ArrayList();
		try {
			Token tk = null;
			// Lexing stops at a null token or a token without text; on a TokenStreamException the
			// tokens gathered so far are still used.
			while ((tk = lexer.nextToken()) != null && tk.getText() != null) {
				// only the token types that reference cells are rewritten
				if (tk.getType() == FRParserTokenTypes.COLUMNROW || tk.getType() == FRParserTokenTypes.HIBERARCHY) {
					tList.add(tk);
				}
			} // while nextToken
		} catch (TokenStreamException tex) {
			FRCoreContext.log(tex);
		}

		StringBuffer sb = new StringBuffer();
		int ci = 0, tListLen = tList.size();
		for (int i = 0; i < tListLen; i++) {
			Token tk = (Token) tList.get(i);
			String tkText = tk.getText();
			// Token columns are 1-based, hence tkIndex - 1. For content "SUM(A1)" the token A1 has
			// column 5, so "SUM(" (indices 0..3) is copied first.
			int tkIndex = tk.getColumn();
			sb.append(content.substring(ci, tkIndex - 1));
			// Matches a single reference or a range such as A1 or A1:B3. The array from
			// replaceArea is joined with ", " by stripping the brackets from the list's toString.
			if (tkText.matches("[\\w&&\\D]+\\d+(:[\\w&&\\D]+\\d+)?")) {
				// area
				String areaStr = Arrays.asList(SheetHelper.replaceArea(tkText, CE, oPlanar,
						ePlanar)).toString();
				sb.append(areaStr.substring(1, areaStr.length() - 1));
			} else if (tkText
					.matches("[\\w&&\\D]+\\d+\\[([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?(;([\\w&&\\D]+\\d+(:[+-]?\\d+)?(,[\\w&&\\D]+\\d+(:[+-]?\\d+)?)*|`0)?)?\\](\\{.*\\})?")) {
				// location
				String locationStr = Arrays.asList(SheetHelper.replaceLocation(tkText, CE, oPlanar,
						ePlanar)).toString();
				sb.append(locationStr.substring(1, locationStr.length() - 1));
			} else {
				// cell
				sb.append(tkText);
			}

			// Moves ci to the 0-based index just past the token. For A1 at column 5 that is 5 + 2
			// - 1 = 6, so ")" is appended by the tail copy.
			ci = tkIndex + tkText.length() - 1;
		}
		sb.append(content.substring(ci));

		return sb.toString();
	}

	/**
	 * Appends a blank copy of the block under an appendable expanded cell. It returns false if the
	 * position is outside ePlanar, empty, not appendable or has no cells to copy, and true once
	 * the grid and sheet have been rebuilt.
	 */
	public boolean appendSons(ColumnRow columnRow) {
		int column = columnRow.getColumn();
		int row = columnRow.getRow();
		if (row >= this.ePlanar.height() || column >= this.ePlanar.width()) {
			return false;
		}

		// A Span marks a position inside a merged area; its obj is the cell that owns the area.
		Object selectedOb = ePlanar.get(row, column);
		FCellElement selectedFce = null;
		if (selectedOb instanceof FCellElement) {
			selectedFce = (FCellElement) selectedOb;
		} else if (selectedOb instanceof Span) {
			selectedFce = (FCellElement) ((Span) selectedOb).obj;
		}

		if (selectedFce == null) {
			return false;
		}

		List srcFceSon = new ArrayList();
		List targetFceSon = new ArrayList();
		List startFceList = new ArrayList(); // 起点fce集合

		// The write attribute comes from the template cell (nce.rce.ce) behind the expanded cell.
		CellWriteAttr cwa = selectedFce.nce.rce.ce.getCellWriteAttr();
		if (cwa == null || !cwa.isAppendable()) {
			return false;
		}

		// With APPEND_CURRENT the selected cell itself is copied as well as its descendants.
		if (cwa.getType() == CellWriteAttr.APPEND_CURRENT) {
			startFceList.add(selectedFce);

			// Each source entry is {column, row, columnSpan, rowSpan} of the template cell, and
			// the matching target entry holds the same for the expanded cell. Index i of
			// srcFceSon, targetFceSon and startFceList always refers to the same cell.
			srcFceSon.add(new int[] { selectedFce.nce.rce.ce.getColumn(),
					selectedFce.nce.rce.ce.getRow(), selectedFce.nce.rce.ce.getColumnSpan(),
					selectedFce.nce.rce.ce.getRowSpan() });
			targetFceSon.add(new int[] { selectedFce.ce.getColumn(), selectedFce.ce.getRow(),
					selectedFce.ce.getColumnSpan(), selectedFce.ce.getRowSpan() });
		}
		this.collectFceSonColumnRow(selectedFce, srcFceSon, targetFceSon, startFceList);
		if (targetFceSon.size() == 0) {
			return false;
		}

		// TopRow, BottomRow, LeftColumn, RightColumn for targetSons
		int[] tPoi = new int[] { Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE,
				Integer.MIN_VALUE };

		// TopRow, BottomRow, LeftColumn, RightColumn for srcSons
		int[] sPoi = tPoi.clone();

		// Bottom and right are inclusive: a cell at row 3 with rowSpan 2 gives bottom 3 + 2 - 1 =
		// 4.
		for (int i = 0, sz = targetFceSon.size(); i < sz; i++) {
			int[] aTPoi = (int[]) targetFceSon.get(i);
			tPoi[0] = Math.min(tPoi[0], aTPoi[1]);
			tPoi[1] = Math.max(tPoi[1], aTPoi[1] + aTPoi[3] - 1);
			tPoi[2] = Math.min(tPoi[2], aTPoi[0]);
			tPoi[3] = Math.max(tPoi[3], aTPoi[0] + aTPoi[2] - 1);

			int[] aSPoi = (int[]) srcFceSon.get(i);
			sPoi[0] = Math.min(sPoi[0], aSPoi[1]);
			sPoi[1] = Math.max(sPoi[1], aSPoi[1] + aSPoi[3] - 1);
			sPoi[2] = Math.min(sPoi[2], aSPoi[0]);
			sPoi[3] = Math.max(sPoi[3], aSPoi[0] + aSPoi[2] - 1);
		}

		// Direction 0 appends rows below the block and 1 appends columns to its right. Any other
		// value inserts nothing, but the sheet is still rebuilt and true is returned.
		switch (selectedFce.ce.getCellExpandAttr().getDirection()) {
		case 0:
			// New cells keep the expanded column of the cell they copy.
			int[] startFceColumns = new int[targetFceSon.size()];
			for (int i = 0, sz = startFceColumns.length; i < sz; i++) {
				startFceColumns[i] = ((int[]) targetFceSon.get(i))[0];
			}
			this.appendTopToBottom(srcFceSon, sPoi, tPoi, startFceList, startFceColumns);
			break;
		case 1:
			// New cells keep the expanded row of the cell they copy.
			int[] startFceRows = new int[targetFceSon.size()];
			for (int i = 0, sz = startFceRows.length; i < sz; i++) {
				startFceRows[i] = ((int[]) targetFceSon.get(i))[1];
			}
			this.appendLeftToRight(srcFceSon, sPoi, tPoi, startFceList, startFceRows);
			break;
		}

		this.rebuildOWorkSheet();
		return true;
	}

	/**
	 * Clears the wrapped sheet and adds one cell for each FCellElement in ePlanar. Span positions
	 * are skipped, so a merged area yields a single cell with its spans.
	 */
	private void rebuildOWorkSheet() {
		this.oWorkSheet.removeAllCellElements();

		for (int i = 0, size = this.ePlanar.height(); i < size; i++) {
			for (int j = 0, size1 = this.ePlanar.width(); j < size1; j++) {
				Object obj = this.ePlanar.get(i, j);
				if (obj instanceof FCellElement) {
					CellElement c = ((FCellElement) obj).ce;
					// Writes the grid's position and spans back into the grid cell's own
					// CellElement, so the clone and the reference rewriting both see the current
					// layout.
					c.setRowSpan(((FCellElement) obj).rowSpan);
					c.setColumnSpan(((FCellElement) obj).colSpan);
					c.setColumn(j);
					c.setRow(i);

					CellElement lastCE = c;
					try {
						c = (CellElement) lastCE.clone();
						// The rewritten content is set on a cloned Formula, so setContent is never
						// called on the Formula held by the grid cell.
						if (lastCE.getValue() instanceof Formula) {
							Formula f = (Formula) ((Formula) lastCE.getValue()).clone();
							f.setContent(replaceFormulaContent(f.getContent().substring(1), lastCE));
							c.setValue(f);
						}
						this.oWorkSheet.addCellElement(c, false);
					} catch (CloneNotSupportedException ex) {
						FRCoreContext.log(ex);
					}
				}
			}
		}
	}

	/**
	 * Depth-first walk over the son map of selectedFce. It adds each descendant to the three
	 * parallel lists, with each parent added before its own sons.
	 */
	private void collectFceSonColumnRow(FCellElement selectedFce, List srcFceSon,
			List targetFceSon, List startFceList) {

		Map sMap = selectedFce.sonColumnRowNCEMap;
		// A null son map means the cell has no sons to follow.
		if (sMap == null) {
			return;
		}

		for (Iterator iter = sMap.keySet().iterator(); iter.hasNext();) {
			Object cr = iter.next();
			List lst = (List) sMap.get(cr);
			for (int i = 0, sz = lst.size(); i < sz; i++) {
				NCellElement nce = (NCellElement) lst.get(i);
				FCellElement fces[] = nce.fceArray;

				// WARNING, use the last fce of fceArray
				FCellElement fce = fces[fces.length - 1];
				startFceList.add(fce);
				srcFceSon.add(new int[] { fce.nce.rce.ce.getColumn(), fce.nce.rce.ce.getRow(),
						fce.nce.rce.ce.getColumnSpan(), fce.nce.rce.ce.getRowSpan() });
				targetFceSon.add(new int[] { fce.ce.getColumn(), fce.ce.getRow(),
						fce.ce.getColumnSpan(), fce.ce.getRowSpan() });
				this.collectFceSonColumnRow(fce, srcFceSon, targetFceSon, startFceList);
			}
		}
	}

	/**
	 * for expand direction 0 (appends rows below)
	 */
	private void appendTopToBottom(List srcFceSon, int[] sPoi, int[] tPoi, List startFceList,
			int[] startFceColumns) {
		// All four keys come from the target (expanded) bounding box. The number of rows inserted
		// comes from the source box.
		int keySTopRow = tPoi[0];
		int keySBottomRow = tPoi[1];
		int keySLeftColumn = tPoi[2];
		int keySRightColumn = tPoi[3];

		// ------------------------------------------------
		// Span Line
		// ------------------------------------------------
		IntList targetSpanLineIndexList = new IntList();
		List targetSpanLineList = new ArrayList();
		// Only the bottom row of the block is scanned. Each cell there outside the block's
		// columns, whether it starts on that row or is covered by a span, is recorded so it can be
		// stretched over the new rows.
		PlanarElementList rowPEL = this.ePlanar.rowHeaderList.get(keySBottomRow).elementList;
		for (int i = 0, sz = rowPEL.size(); i < sz; i++) {
			PlanarElement pe = rowPEL.get(i);
			int column = pe.getCol();

			if (column >= keySLeftColumn && column <= keySRightColumn) {
				// skip FCE son
				continue;
			}

			Object spanObj = pe.val;
			if (spanObj instanceof Span) {
				// Span line
				targetSpanLineIndexList.add(column);
				targetSpanLineList.add(((Span) spanObj).obj);
			} else if (spanObj instanceof SpanCellElement) {
				targetSpanLineIndexList.add(column);
				targetSpanLineList.add(spanObj);
			}
		}

		// Height of the source block. Source rows 2..3 give 2 inserted rows.
		int insertRowCount = sPoi[1] - sPoi[0] + 1;
		for (int i = 0; i < insertRowCount; i++) {
			// Inserting repeatedly at the same index pushes earlier inserts down, so the new rows
			// sit directly below the block.
			this.oWorkSheet.insertRow(keySBottomRow + 1);
		}

		// ------------------------------------------------
		// RowHeight
		// ------------------------------------------------
		for (int i = 0; i < insertRowCount; i++) {
			// New row i takes the height of the block's i-th row, counted from the target top.
			this.oWorkSheet.setRowHeight(keySBottomRow + 1 + i, this.oWorkSheet.getRowHeight(keySTopRow + i));
		}

		// ------------------------------------------------
		// Span Line
		// ------------------------------------------------
		this.ePlanar.insertRows(keySBottomRow + 1, insertRowCount);
		for (int i = 0, sz = targetSpanLineIndexList.size(); i < sz; i++) {
			int column = targetSpanLineIndexList.get(i);
			SpanCellElement sp = (SpanCellElement) targetSpanLineList.get(i);

			int startRow = keySBottomRow + 1;
			PlanarElement spanElement = sp.spanElement;
			for (int j = 0; j < insertRowCount; j++) {
				this.ePlanar.set(startRow + j, column, new Span(sp));
				// A span wider than one column is recorded once per covered column, but its
				// rowSpan grows only in the column of its spanElement, so it gains exactly one row
				// per inserted row.
				if (spanElement == null || spanElement.getCol() == column) {
					sp.rowSpan++;
					CellElement ce = ((FCellElement) sp).ce;
					ce.setRowSpan(ce.getRowSpan() + 1);
				}
			}

			// If spanElement was at the old bottom row in this column, it is moved to the last new
			// row so it marks the span's new bottom.
			if (spanElement == null
					|| (spanElement.getRow() == startRow - 1 && spanElement.getCol() == column)) {
				sp.spanElement = this.ePlanar.getElement(startRow + insertRowCount - 1, column);
			}
		}

		// ------------------------------------------------
		// Data
		// ------------------------------------------------
		int srcTopPoi = keySBottomRow + 1;
		List srcFceSonAfterAppend = new ArrayList();
		for (int i = 0, sz = startFceList.size(); i < sz; i++) {
			int[] aSrcSon = (int[]) srcFceSon.get(i);
			int srcRow = aSrcSon[1];
			int rowSpan = aSrcSon[3];

			FCellElement startFce = (FCellElement) startFceList.get(i);
			int colSpan = startFce.colSpan;

			int startFceColumn = startFceColumns[i];

			CellElement newCe;
			try {
				newCe = (CellElement) startFce.ce.clone();
			} catch (CloneNotSupportedException ex) {
				FRCoreContext.log(ex);
				newCe = new CellElement();
			}
			newCe.setRow(srcRow + srcTopPoi - sPoi[0]);
			newCe.setColumn(startFceColumn);
			// The row span comes from the template cell and the column span from the expanded cell
			// being copied.
			newCe.setRowSpan(rowSpan);
			newCe.setColumnSpan(colSpan);
			// The copy is blank; only the cell's other attributes carry over from the clone.
			newCe.setValue("");
			this.oWorkSheet.addCellElement(newCe, false);

			FCellElement fce = new FCellElement(null);
			fce.colSpan = colSpan;
			fce.rowSpan = rowSpan;
			fce.ce = newCe;
			fce.value = newCe.getValue();

			Planar.setSpanCellElement(this.ePlanar, srcRow + srcTopPoi - sPoi[0],
					startFceColumn, fce);

			// Starts an empty son map so modifyPSRelation can register sons under the copy.
			fce.sonColumnRowNCEMap = new HashMap();
			srcFceSonAfterAppend.add(fce);
		}

		// Pairs each copied cell with its new copy by index to relink parents and sons.
		this.modifyPSRelation(startFceList, srcFceSonAfterAppend);
	}

	/**
	 * for expand direction 1 (appends columns to the right)
	 */
	private void appendLeftToRight(List srcFceSon, int[] sPoi, int[] tPoi, List startFceList,
			int[] startFceRows) {
		// Mirror of appendTopToBottom for horizontal expansion: keys come from the target box, and
		// the number of columns inserted comes from the source box.
		int keySTopRow = tPoi[0];
		int keySBottomRow = tPoi[1];
		int keySLeftColumn = tPoi[2];
		int keySRightColumn = tPoi[3];

		// ------------------------------------------------
		// Span Line
		// ------------------------------------------------
		IntList targetSpanLineIndexList = new IntList();
		List targetSpanLineList = new ArrayList();
		// Scans the block's right column on every row outside the block, collecting cells there so
		// they can be stretched over the new columns.
		for (int i = 0, sz = this.ePlanar.height(); i < sz; i++) {
			if (i >= keySTopRow && i <= keySBottomRow) {
				// skip FCE son
				continue;
			}

			PlanarElement pe = this.ePlanar.getElement(i, keySRightColumn);
			// getElement can return null for a position with no element; such rows are skipped.
			if (pe == null) {
				continue;
			}

			Object spanObj = pe.val;
			if (spanObj instanceof Span) {
				// Span line
				targetSpanLineIndexList.add(i);
				targetSpanLineList.add(((Span) spanObj).obj);
			} else if (spanObj instanceof SpanCellElement) {
				targetSpanLineIndexList.add(i);
				targetSpanLineList.add(spanObj);
			}
		}

		// Width of the source block. Source columns 4..6 give 3 inserted columns.
		int insertColumnCount = sPoi[3] - sPoi[2] + 1;
		for (int i = 0; i < insertColumnCount; i++) {
			this.oWorkSheet.insertColumn(keySRightColumn + 1);
		}

		// ------------------------------------------------
		// ColumnWidth
		// ------------------------------------------------
		for (int i = 0; i < insertColumnCount; i++) {
			// New column i takes the width of the block's i-th column, counted from the target
			// left.
			this.oWorkSheet.setColumnWidth(keySRightColumn + 1 + i, this.oWorkSheet
					.getColumnWidth(keySLeftColumn + i));
		}

		// ------------------------------------------------
		// Span Line
		// ------------------------------------------------
		this.ePlanar.insertColumns(keySRightColumn + 1, insertColumnCount);
		for (int i = 0, sz = targetSpanLineIndexList.size(); i < sz; i++) {
			int row = targetSpanLineIndexList.get(i);
			SpanCellElement sp = (SpanCellElement) targetSpanLineList.get(i);

			int startColumn = keySRightColumn + 1;
			PlanarElement spanElement = sp.spanElement;
			for (int j = 0; j < insertColumnCount; j++) {
				this.ePlanar.set(row, startColumn + j, new Span(sp));
				// colSpan grows only in the row of the span's spanElement, so a tall span gains
				// one column per inserted column.
				if (spanElement == null || spanElement.getRow() == row) {
					sp.colSpan++;
					CellElement ce = ((FCellElement) sp).ce;
					ce.setColumnSpan(ce.getColumnSpan() + 1);
				}
			}

			// If spanElement was in the old right column of this row, it moves to the last new
			// column.
			if (spanElement == null
					|| (spanElement.getCol() == startColumn - 1 && spanElement.getRow() == row)) {
				sp.spanElement = this.ePlanar.getElement(row, startColumn + insertColumnCount - 1);
			}
		}

		// ------------------------------------------------
		// Data
		// ------------------------------------------------
		int srcLeftPoi = keySRightColumn + 1;
		List srcFceSonAfterAppend = new ArrayList();
		for (int i = 0, sz = startFceList.size(); i < sz; i++) {
			int[] aSrcSon = (int[]) srcFceSon.get(i);
			int srcColumn = aSrcSon[0];
			int columnSpan = aSrcSon[2];

			FCellElement startFce = (FCellElement) startFceList.get(i);
			int rowSpan = startFce.rowSpan;

			int startFceRow = startFceRows[i];

			CellElement newCe;
			try {
				newCe = (CellElement) startFce.ce.clone();
			} catch (CloneNotSupportedException ex) {
				FRCoreContext.log(ex);
				newCe = new CellElement();
			}
			newCe.setRow(startFceRow);
			// The column keeps its offset inside the source block, shifted to just right of the
			// target. A cell at source column 5 in a block starting at 4, with target right 9,
			// lands on column 5 + 10 - 4 = 11.
			newCe.setColumn(srcColumn + srcLeftPoi - sPoi[2]);
			newCe.setRowSpan(rowSpan);
			newCe.setColumnSpan(columnSpan);
			newCe.setValue("");
			this.oWorkSheet.addCellElement(newCe, false);

			FCellElement fce = new FCellElement(null);
			fce.colSpan = columnSpan;
			fce.rowSpan = rowSpan;
			fce.ce = newCe;
			fce.value = newCe.getValue();

			Planar.setSpanCellElement(this.ePlanar, startFceRow, srcColumn + srcLeftPoi
					- sPoi[2], fce);

			fce.sonColumnRowNCEMap = new HashMap();
			srcFceSonAfterAppend.add(fce);
		}

		// Pairs each copied cell with its new copy by index to relink parents and sons.
		this.modifyPSRelation(startFceList, srcFceSonAfterAppend);
	}

	/**
	 * Identity search, not equals. Returns -1 for null or when fce is absent.
	 */
	private int lookup(FCellElement fce, List fceList) {
		if (fce == null) {
			return -1;
		}

		for (int i = 0, sz = fceList.size(); i < sz; i++) {
			if (fce == fceList.get(i)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Links each new copy (targetFceSon[i]) to the copied cell at the same index (srcFceSon[i]).
	 */
	private void modifyPSRelation(List srcFceSon, List targetFceSon) {
		for (int i = 0, sz = srcFceSon.size(); i < sz; i++) {
			FCellElement srcFce = (FCellElement) srcFceSon.get(i);
			FCellElement targetFce = (FCellElement) targetFceSon.get(i);

			FCellElement oldLeftFce = (FCellElement) srcFce.nce.left;
			FCellElement oldUpFce = (FCellElement) srcFce.nce.up;
			int resetLeftIndex = this.lookup(oldLeftFce, srcFceSon);
			int resetUpIndex = this.lookup(oldUpFce, srcFceSon);

			// reset nce
			NCellElement nce = null;
			// When neither parent was copied, the copy joins the original's NCellElement as one
			// more instance under the same parents.
			if (resetLeftIndex == -1 && resetUpIndex == -1) {
				// no parent is among the appended sons
				nce = srcFce.nce;
			} else {
				// some are parents for the sons

				nce = new NCellElement(srcFce.nce.rce, null, null);

				// -----------------------------------------------------------------
				// register the new nce on its rce
				// -----------------------------------------------------------------
				NCellElement[] nceArray = nce.rce.nceArray;
				// Grows the template cell's array by one so the new NCellElement is listed after
				// the existing ones.
				nce.rce.nceArray = new NCellElement[nceArray.length + 1];
				System.arraycopy(nceArray, 0, nce.rce.nceArray, 0, nceArray.length);
				nce.rce.nceArray[nceArray.length] = nce;
				// -----------------------------------------------------------------

				// set new left and up for target son
				// target FCEs for parents
				if (resetLeftIndex == -1) {
					nce.left = oldLeftFce;
				} else {
					nce.left = (FCellElement) targetFceSon.get(resetLeftIndex);
				}

				if (resetUpIndex == -1) {
					nce.up = oldUpFce;
				} else {
					nce.up = (FCellElement) targetFceSon.get(resetUpIndex);
				}

				// parent add sonColumnRowNceMap
				if (nce.left != null) {
					Map sMap = ((FCellElement) nce.left).sonColumnRowNCEMap;
					ColumnRow cr = new ColumnRow(nce.rce.ce.getColumn(), nce.rce.ce.getRow());
					List sLst = (List) sMap.get(cr);
					if (sLst == null) {
						sLst = new ArrayList();
						sMap.put(cr, sLst);
					}
					sLst.add(nce);
				}
				if (nce.up != null) {
					Map sMap = ((FCellElement) nce.up).sonColumnRowNCEMap;
					ColumnRow cr = new ColumnRow(nce.rce.ce.getColumn(), nce.rce.ce.getRow());
					List sLst = (List) sMap.get(cr);
					if (sLst == null) {
						sLst = new ArrayList();
						sMap.put(cr, sLst);
					}
					sLst.add(nce);
				}

			}

			targetFce.nce = nce;

			// new NCE add operation fces
			FCellElement[] oc = nce.fceArray;
			if (oc == null) {
				nce.fceArray = new FCellElement[] { targetFce };
			} else {
				nce.fceArray = new FCellElement[oc.length + 1];
				System.arraycopy(oc, 0, nce.fceArray, 0, oc.length);
				nce.fceArray[oc.length] = targetFce;
			}
		}
	}

	/**
	 * For each write target it resolves a table for the named data source and builds update/insert
	 * rows from the expanded cells. It then commits each resolved table once and returns true.
	 */
	@Override
	public boolean writeData() throws Exception {
		ReportWriteAttr oReportWriteAttr = this.oWorkSheet.getReportWriteAttr();
		// With no write attribute there is nothing to write, which counts as success.
		if (oReportWriteAttr == null) {
			return true;
		}

		Map tableDataMap = new HashMap();
		Map targetFceArrayMap = new HashMap();

		FRContext context = FRContext.getFRContext();
		DatasourceManager manager = context.getDatasourceManager();

		for (int i = 0, wsaSize = oReportWriteAttr.getWriteSQLAttrCount(); i < wsaSize; i++) {
			WriteSQLAttr tempWsa = oReportWriteAttr.getWriteSQLAttr(i);

			String dsName = tempWsa.getDSName();
			String tableName = tempWsa.getTableName();

			// Tables are cached by "dsName.tableName", so targets sharing a table add rows to the
			// same TableData.
			TableData tableData = (TableData) tableDataMap.get(dsName + "." + tableName);
			if (tableData == null) {
				for (int j = 0, sz = manager.getDatabaseCount(); j < sz; j++) {
					Database database = manager.getDatabase(j);
					if (ComparatorUtils.equals(dsName, database.getName())) {
						tableData = new DBTableData(database, 0, DataUtils
								.createSelectSQLFromTableName(tableName));
						break;
					}
				}
				// A missing database is cached as null too, so the manager is searched only once
				// per key, while the warning is logged for every such target.
				tableDataMap.put(dsName + "." + tableName, tableData);
			}
			if (tableData == null) {
				context.getLogger().log(Level.WARNING,"No such database:" + dsName);
				continue;
			}

			UpdateInsertRow tobeUIR = tempWsa.getUpdateInsertRow();

			List colList = new ArrayList();
			IntList columnNameValueIndex = new IntList();
			List sonFceArray = new ArrayList();
			ColumnRow parentCR = null;
			// Starts below any array length, so the first bound cell always becomes the candidate.
			int parentCRCount = -1;

			for (int j = 0, sz = tobeUIR.getColumnNameValueCount(); j < sz; j++) {
				Object obje = tobeUIR.getColumnValue(j);

				// A ColumnRow value binds the column to a template cell. Its expanded instances
				// are fetched once and cached per ColumnRow.
				if (obje instanceof ColumnRow) {
					ColumnRow cr = (ColumnRow) obje;
					FCellElement[] fceArray = (FCellElement[]) targetFceArrayMap.get(cr);
					if (fceArray == null) {
						fceArray = SheetHelper.getAllFceArray(cr, this.oPlanar);
						if (fceArray.length == 0) {
							// skip columns that have no fce array
							continue;
						} else {
							targetFceArrayMap.put(cr, fceArray);
						}
					}

					colList.add(cr);
					columnNameValueIndex.add(j);
					sonFceArray.add(fceArray);

					// The driving cell is the bound cell with the most instances. On a tie, a
					// descendant replaces its ancestor: if A1 and B1 both have 3 instances and A1
					// is a parent of B1, B1 drives.
					if (parentCR == null) {
						parentCR = cr;
						parentCRCount = fceArray.length;
					} else {
						if (fceArray.length > parentCRCount) {
							parentCR = cr;
							parentCRCount = fceArray.length;
						} else if (fceArray.length == parentCRCount){
							RCellElement prce = (RCellElement) oPlanar.get(parentCR.getRow(), parentCR.getColumn());
							RCellElement crce = (RCellElement) oPlanar.get(cr.getRow(), cr.getColumn());
							if(this.isParent(prce, crce)) {
								// on equal counts the descendant cell wins
								parentCR = cr;
							}
						}
					}
				}
			}

			List fixedTableDataList = new ArrayList();
			if (parentCR != null) {
				// colList, columnNameValueIndex and sonFceArray are parallel, so this index
				// selects the driving cell's instances and its column position.
				int index = colList.indexOf(parentCR);
				FCellElement[] fq = (FCellElement[]) sonFceArray.get(index);
				// Builds one row per instance of the driving cell, starting from a clone of the
				// target's row template.
				for (int j = 0, fSize = fq.length; j < fSize; j++) {
					UpdateInsertRow tempUIR;
					try {
						tempUIR = (UpdateInsertRow) tobeUIR.clone();
					} catch (CloneNotSupportedException ex) {
						FRCoreContext.log(ex);
						continue;
					}

					FCellElement fce = fq[j];
					CellElement resultCE = fce.ce;
					Object obj = this.oWorkSheet.getCellValue(resultCE.getColumn(), resultCE
							.getRow());
					if (obj instanceof Formula) {
						obj = ((Formula) obj).getResult();
					}

					tempUIR.setColumnValue(columnNameValueIndex.get(index), obj);
					// Overwrites columns bound to ancestor cells with the values of this
					// instance's own ancestors.
					this.setUIRParentValue(tempUIR, fce, colList, columnNameValueIndex);

					// Values already filled above are no longer ColumnRow objects, so this pass
					// fills only the remaining bindings and resolves Value and Parameter entries.
					for (int k = 0, csize = tempUIR.getColumnNameValueCount(); k < csize; k++) {
						Object ob = tempUIR.getColumnValue(k);

						if (ob instanceof ColumnRow) {
							ColumnRow cr = (ColumnRow) ob;
							int matchSonIndex = colList.indexOf(cr);
							if (matchSonIndex > -1) {
								FCellElement[] q = (FCellElement[]) sonFceArray.get(matchSonIndex);

								// Cells with fewer instances than the driving cell fall back to
								// their first instance.
								CellElement cellElement = (q.length <= j) ? q[0].ce : q[j].ce; // workaround
								obj = this.oWorkSheet.getCellValue(cellElement.getColumn(),
										cellElement.getRow());
								if (obj instanceof Formula) {
									obj = ((Formula) obj).getResult();
								}
								tempUIR.setColumnValue(k, obj);
							} else {
								// A binding whose cell had no instances is written as an empty
								// string.
								tempUIR.setColumnValue(k, "");
							}
						} else if (ob instanceof Value) {
							tempUIR.setColumnValue(k, ((Value) ob).getValue(null));
						} else if (ob instanceof Parameter) {
							tempUIR.setColumnValue(k, ((Parameter) ob).getValue());
						}
					}

					fixedTableDataList.add(tempUIR);
				}
			} else {
				UpdateInsertRow tempUIR;
				try {
					tempUIR = (UpdateInsertRow) tobeUIR.clone();
				} catch (CloneNotSupportedException ex) {
					FRCoreContext.log(ex);
					continue;
				}

				for (int k = 0, sz = tempUIR.getColumnNameValueCount(); k < sz; k++) {
					Object ob = tempUIR.getColumnValue(k);

					if (ob instanceof ColumnRow) {
						tempUIR.setColumnValue(k, "");
					} else if (ob instanceof Value) {
						tempUIR.setColumnValue(k, ((Value) ob).getValue(null));
					} else if (ob instanceof Parameter) {
						tempUIR.setColumnValue(k, ((Parameter) ob).getValue());
					}
				}

				fixedTableDataList.add(tempUIR);
			}

			for (int j = 0, sz = fixedTableDataList.size(); j < sz; j++) {
				UpdateInsertRow fixedTableData = (UpdateInsertRow) fixedTableDataList.get(j);
				tableData.addUpdateInsertRow(fixedTableData);
			}
		}

		// Each cached table is committed once, after all targets have added their rows.
		for (Iterator iter = tableDataMap.keySet().iterator(); iter.hasNext();) {
			String s = (String) iter.next();
			TableData tbData = (TableData) tableDataMap.get(s);

			// entries for unknown databases are stored as null
			if (tbData != null) {
				tbData.commit();
			}
		}

		return true;
	}

	/**
	 * 判断rce1的父是否为rce0
	 */
	private boolean isParent(RCellElement rce0, RCellElement rce1) {
		if(rce1 == null) {
			return false;
		}
		
		if(rce1.leftParent == rce0) {
			return true;
		}
		
		if(rce1.upParent == rce0) {
			return true;
		}
		
		if(this.isParent(rce0, rce1.leftParent)) {
			return true;
		}
		
		if(this.isParent(rce0, rce1.upParent)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Recurses through the left and up parents of fce. For each ancestor whose template cell is
	 * one of the bound columns, it writes that ancestor instance's current sheet value into the
	 * column, using a formula's result rather than the Formula itself.
	 */
	private void setUIRParentValue(UpdateInsertRow tempUIR, FCellElement fce, List colList,
			IntList columnNameValueIndex) {
		if (fce == null) {
			return;
		}

		FCellElement left = (FCellElement) fce.nce.left;
		if (left != null) {
			ColumnRow cr = new ColumnRow(left.nce.rce.ce.getColumn(), left.nce.rce.ce.getRow());
			int index = colList.indexOf(cr);
			if (index > -1) {
				Object obj = this.oWorkSheet
						.getCellValue(left.ce.getColumn(), left.ce.getRow());
				if (obj instanceof Formula) {
					obj = ((Formula) obj).getResult();
				}

				tempUIR.setColumnValue(columnNameValueIndex.get(index), obj);
			}
		}
		this.setUIRParentValue(tempUIR, left, colList, columnNameValueIndex);

		FCellElement up = (FCellElement) fce.nce.up;
		if (up != null) {
			ColumnRow cr = new ColumnRow(up.nce.rce.ce.getColumn(), up.nce.rce.ce.getRow());
			int index = colList.indexOf(cr);
			if (index > -1) {
				Object obj = this.oWorkSheet.getCellValue(up.ce.getColumn(), up.ce.getRow());
				if (obj instanceof Formula) {
					obj = ((Formula) obj).getResult();
				}

				tempUIR.setColumnValue(columnNameValueIndex.get(index), obj);
			}
		}
		this.setUIRParentValue(tempUIR, up, colList, columnNameValueIndex);

	}

	@Override
	public void addCellElement(CellElement ele) {
		// The one-argument form uses lookup = true.
		this.addCellElement(ele, true);
	}

	@Override
	public void addCellElement(CellElement ele, boolean lookup) {
		// Each added cell is placed in both the wrapped sheet and ePlanar, keeping them in step.
		this.oWorkSheet.addCellElement(ele, lookup);

		this.ePlanar.set(ele.getRow(), ele.getColumn(), ele, lookup);
	}

	@Override
	public void removeAllCellElements() {
		// Clears both the wrapped sheet and the expanded grid.
		this.oWorkSheet.removeAllCellElements();

		this.ePlanar.clear();
	}

	@Override
	public void setCellValue(int column, int row, Object value) {
		this.oWorkSheet.setCellValue(column, row, value);

		// ePlanar takes (row, column) while the sheet takes (column, row).
		this.ePlanar.set(row, column, value);
	}

	@Override
	public void readXML(Element element) {
		this.oWorkSheet.readXML(element);
	}

	@Override
	public void writeXML(PrintWriter writer) {
		this.oWorkSheet.writeXML(writer);
	}

	@Override
	public Report execute() {
		// Executes the wrapped sheet, so the result is built from oWorkSheet's cells.
		return this.oWorkSheet.execute();
	}

	@Override
	public Iterator generateReportPageIterator() {
		return this.oWorkSheet.generateReportPageIterator();
	}

	@Override
	public CellElement getCellElement(int index) {
		return this.oWorkSheet.getCellElement(index);
	}

	@Override
	public CellElement getCellElement(int column, int row) {
		return this.oWorkSheet.getCellElement(column, row);
	}

	@Override
	public CellElement getCellElement(String cellName) {
		return this.oWorkSheet.getCellElement(cellName);
	}

	@Override
	public int getCellElementCount() {
		return this.oWorkSheet.getCellElementCount();
	}

	@Override
	public Object getCellValue(int column, int row) {
		return this.oWorkSheet.getCellValue(column, row);
	}

	@Override
	public Parameter[] getParameters() throws Exception {
		return this.oWorkSheet.getParameters();
	}

	@Override
	public boolean removeCellElement(CellElement ce) {
		return this.oWorkSheet.removeCellElement(ce);
	}

	@Override
	public CellElement removeCellElement(int index) {
		return this.oWorkSheet.removeCellElement(index);
	}

	@Override
	public CellElement removeCellElement(int column, int row) {
		return this.oWorkSheet.removeCellElement(column, row);
	}

	@Override
	public void recalculate() {
		this.oWorkSheet.recalculate();
	}

	/**
	 * Adding one turns the last column index into a count, which is compared with the x of the
	 * point ReportHelper returns for each float element; subtracting one turns the larger value
	 * back into an index. With no float elements the result equals super.getLastColumn().
	 */
	@Override
	public int getLastColumn() {
		int lstCol = super.getLastColumn() + 1;
		int count = getFloatElementCount();
		int maxLstCol = -1;
		for (int i = count - 1; i >= 0; i--) {
			FloatElement el = getFloatElement(i);
			Point2D[] p2DArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, el);
			maxLstCol = Math.max(maxLstCol, ((Point) p2DArray[0]).x);
		}

		return Math.max(lstCol, maxLstCol) - 1;
	}

	/**
	 * Same computation as getLastColumn, using the y of each float element's point. With no float
	 * elements the result equals super.getLastRow().
	 */
	@Override
	public int getLastRow() {
		int lstRow = super.getLastRow() + 1;
		int count = getFloatElementCount();
		int maxLstRow = -1;
		for (int i = count - 1; i >= 0; i--) {
			FloatElement el = getFloatElement(i);
			Point2D[] p2DArray = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, el);
			maxLstRow = Math.max(maxLstRow, ((Point) p2DArray[0]).y);
		}

		return Math.max(lstRow, maxLstRow) - 1;
	}

}
