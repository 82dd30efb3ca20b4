/*
 * Turns report column widths and row heights into pixel rectangles for cells and float elements,
 * maps mouse points back to column and row indexes, and performs selection, copy, paste and
 * drag-fill edits on a ReportPane's Report. Geometry is built from DynamicValueList range sums,
 * used here as the total size of indexes from a up to but not including b, together with the
 * grid's scroll values, frozen counts and scale. Drag-fill goes through intelliElementsItorating,
 * which builds an IntelliElements. Its doIntelliAction classifies the drag direction first. It
 * then either extends series cell by cell or tiles the original block through
 * caculateElementsCopyFromCellSelection and pasteElementsCopyToReport. The static int fields are
 * public and not final, so all callers share them.
 */
package com.fr.cell.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Style;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.clipboard.ElementsCopy;
import com.fr.data.TableData;
import com.fr.design.core.DesignerContext;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportCoreConstants;
import com.fr.report.core.ReportHelper;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GridUtils {
	/**
	 * Sentinel written into a rectangle's x (or into its width and height in
	 * caculateElementBounds2) to mark it as not visible. The scaling step compares against it with
	 * exact equality, so it must only ever be assigned, never scaled or computed.
	 */
	public static double InValidDouble = -1.0001;

	/**
	 * Codes for a drag on the cell area. DRAG_WIDTH through DRAG_SELECT_ROWS reuse the values 1
	 * and 2 for header drags, so a code only has meaning within the group the caller compares it
	 * against.
	 */
	public static int DRAG_NONE = 0;

	public static int DRAG_CELLSELECTION = 1;

	public static int Drag_CellSelection_BottomRight_Corner = 2;

	public static int DRAG_WIDTH = 1;

	public static int DRAG_SELECT_COLUMNS = 2;

	public static int DRAG_HEIGHT = 3;

	public static int DRAG_SELECT_ROWS = 4;

	/**
	 * <p>
	 * 计算元素在各个冻结区域中的位置
	 * </p>
	 * 
	 * @param bounds
	 *            存放计算结果
	 * @param columnWidthList
	 *            每列的宽度
	 * @param rowHeightList
	 *            每行的高度
	 * @param totalWidth
	 *            总宽度
	 * @param totalHeight
	 *            总高度
	 * @param columnCount
	 *            冻结的列
	 * @param rowCount
	 *            冻结的行
	 * @param viewColumnLimit
	 *            可见的最大列
	 * @param viewRowLimit
	 *            可见的最大行
	 * @param column
	 *            单元格所在列
	 * @param row
	 *            单元格所在行
	 * @param columnSpan
	 *            合并到一起的列
	 * @param rowSpan
	 *            合并到一起的行
	 * @param viewColumn
	 *            开始列
	 * @param viewRow
	 *            开始行
	 * @param scale
	 *            缩放比例
	 */
	public static void caculateElementBounds5(Rectangle2D.Double[] bounds,
			DynamicValueList columnWidthList, DynamicValueList rowHeightList,
			double totalWidth, double totalHeight, int columnCount,
			int rowCount, int viewColumnLimit, int viewRowLimit, int column, int row,
			int columnSpan, int rowSpan, int viewColumn,
			int viewRow, double scale) {
		// When the view is scrolled, the element may be cut by the boundaries at viewColumn and
		// viewRow into up to four pieces. Every slot's x is first set to InValidDouble, so slots
		// that the chosen case leaves alone are skipped when scaled. Case 5 writes slot 7, so the
		// array needs at least eight entries. In most cases an even slot holds the element's
		// rectangle placed for one area, and the following odd slot holds that area's extent.
		if (viewRow > 0 || viewColumn > 0) {
			for (int k = 0; k < bounds.length; k++) {
				bounds[k].x = InValidDouble;
			}

			// The element starts left of viewColumn. The inner test on column + columnSpan decides
			// whether it stays left of viewColumn or crosses it.
			if (column < viewColumn) {
				if (column + columnSpan <= viewColumn) {
					if (row < viewRow) {
						// The element lies entirely above viewRow and left of viewColumn. It
						// yields one piece at its absolute position, measured from row and column
						// 0, with no area slot.
						if (row + rowSpan <= viewRow) { // 左上
							// case 1
							bounds[0].x = columnWidthList.getRangeValue(0, column);
							bounds[0].width = columnWidthList.getRangeValue(column,
									column + columnSpan);

							bounds[0].y = rowHeightList.getRangeValue(0, row);
							bounds[0].height = rowHeightList.getRangeValue(row, row
									+ rowSpan);

						} else { // 左中上
							// case 2
							bounds[0].x = columnWidthList.getRangeValue(0, column);
							bounds[0].width = columnWidthList.getRangeValue(column,
									column + columnSpan);
							bounds[0].y = rowHeightList.getRangeValue(0, row);
							bounds[0].height = rowHeightList.getRangeValue(row, row
									+ rowSpan);

							// Case 2: the element starts above viewRow and runs past it. Piece one
							// is limited to the top-left area. Piece two is moved up by the height
							// of rows viewRow to viewRow + rowCount and limited to the area below
							// viewRow. Example with rows 20 high, viewRow 2, rowCount 3, row 1 and
							// rowSpan 3: slot 0 has y 20 and height 60, slot 1 has height 40, slot
							// 2 has y 20 - 60 = -40, and slot 3 starts at y 40.
							bounds[1].x = 0;
							bounds[1].width = columnWidthList.getRangeValue(0,
									viewColumn);
							bounds[1].y = 0;
							bounds[1].height = rowHeightList.getRangeValue(0,
									viewRow);

							bounds[2].x = columnWidthList.getRangeValue(0, column);
							bounds[2].width = columnWidthList.getRangeValue(column,
									column + columnSpan);
							bounds[2].y = rowHeightList.getRangeValue(0, row)
									- rowHeightList.getRangeValue(viewRow, viewRow
											+ rowCount);
							bounds[2].height = rowHeightList.getRangeValue(row, row
									+ rowSpan);

							bounds[3].x = 0;
							bounds[3].width = columnWidthList.getRangeValue(0,
									viewColumn);
							bounds[3].y = rowHeightList.getRangeValue(0, viewRow);
							bounds[3].height = totalHeight - bounds[3].y;

						}
					} else if (row < viewRow + viewRowLimit
							&& row + rowSpan > viewRow + rowCount) { // 左中
						// case 3
						bounds[0].x = columnWidthList.getRangeValue(0, column);
						// Case 3: the element starts at or below viewRow, begins before viewRow +
						// viewRowLimit and reaches past viewRow + rowCount. Only the lower-left
						// piece is kept, moved up by the height of rows viewRow to viewRow +
						// rowCount.
						bounds[0].width = columnWidthList.getRangeValue(column,
								column + columnSpan);
						bounds[0].y = rowHeightList.getRangeValue(0, row)
								- rowHeightList.getRangeValue(viewRow, rowCount
										+ viewRow);
						bounds[0].height = rowHeightList.getRangeValue(row, row
								+ rowSpan);

						bounds[1].x = 0;
						bounds[1].width = columnWidthList.getRangeValue(0,
								viewColumn);
						bounds[1].y = rowHeightList.getRangeValue(0, viewRow);
						bounds[1].height = totalHeight - bounds[1].y;

					}
				} else {
					// The element crosses viewColumn. The same vertical split applies, and each
					// vertical piece gains a right-hand twin. The twin is moved left by the width
					// of columns viewColumn to viewColumn + columnCount, and its area runs from
					// the width before viewColumn to totalWidth.
					if (row < viewRow) { // 左，上
						if (row + rowSpan <= viewRow) { // 左上
							// case 4
							bounds[0].x = columnWidthList.getRangeValue(0, column);
							bounds[0].width = columnWidthList.getRangeValue(column,
									column + columnSpan);
							bounds[0].y = rowHeightList.getRangeValue(0, row);
							bounds[0].height = rowHeightList.getRangeValue(row, row
									+ rowSpan);

							bounds[1].x = 0;
							bounds[1].width = columnWidthList.getRangeValue(0,
									viewColumn);
							bounds[1].y = 0;
							bounds[1].height = rowHeightList.getRangeValue(0,
									viewRow);

							// Right-hand piece of case 4. Example with columns 80 wide, viewColumn
							// 1, columnCount 2, column 0 and columnSpan 4: x is 0 - 160 = -160, so
							// the piece spans -160 to 160. It overlaps its area in slot 3, which
							// starts at x 80, between 80 and 160.
							bounds[2].x = columnWidthList.getRangeValue(0, column)
									- columnWidthList.getRangeValue(viewColumn,
											viewColumn + columnCount);
							bounds[2].width = columnWidthList.getRangeValue(column,
									column + columnSpan);
							bounds[2].y = rowHeightList.getRangeValue(0, row);
							bounds[2].height = rowHeightList.getRangeValue(row, row
									+ rowSpan);

							bounds[3].x = columnWidthList.getRangeValue(0,
									viewColumn);
							bounds[3].width = totalWidth - bounds[3].x;
							bounds[3].y = 0;
							bounds[3].height = rowHeightList.getRangeValue(0,
									viewRow);
						} else { // 左中上 右中上
							// case 5
							bounds[0].x = columnWidthList.getRangeValue(0, column);
							// Case 5: the element crosses both viewColumn and viewRow, so all four
							// areas get a piece. Slots 0-1 are top-left, 2-3 lower-left, 4-5
							// top-right and 6-7 lower-right. Each right piece is moved left by the
							// column band and each lower piece moved up by the row band.
							bounds[0].width = columnWidthList.getRangeValue(column,
									column + columnSpan);
							bounds[0].y = rowHeightList.getRangeValue(0, row);
							bounds[0].height = rowHeightList.getRangeValue(row, row
									+ rowSpan);

							bounds[1].x = 0;
							bounds[1].width = columnWidthList.getRangeValue(0,
									viewColumn);
							bounds[1].y = 0;
							bounds[1].height = rowHeightList.getRangeValue(0,
									viewRow);

							bounds[2].x = columnWidthList.getRangeValue(0, column);
							bounds[2].width = columnWidthList.getRangeValue(column,
									column + columnSpan);
							bounds[2].y = rowHeightList.getRangeValue(0, row)
									- rowHeightList.getRangeValue(viewRow, viewRow
											+ rowCount);
							bounds[2].height = rowHeightList.getRangeValue(row, row
									+ rowSpan);

							bounds[3].x = 0;
							bounds[3].width = columnWidthList.getRangeValue(0,
									viewColumn);
							bounds[3].y = rowHeightList.getRangeValue(0, viewRow);
							bounds[3].height = totalHeight - bounds[3].y;

							bounds[4].x = columnWidthList.getRangeValue(0, column)
									- columnWidthList.getRangeValue(viewColumn,
											viewColumn + columnCount);
							bounds[4].width = columnWidthList.getRangeValue(column,
									column + columnSpan);
							bounds[4].y = rowHeightList.getRangeValue(0, row);
							bounds[4].height = rowHeightList.getRangeValue(row, row
									+ rowSpan);

							bounds[5].x = columnWidthList.getRangeValue(0,
									viewColumn);
							bounds[5].width = totalWidth - bounds[3].x;
							bounds[5].y = 0;
							bounds[5].height = rowHeightList.getRangeValue(0,
									viewRow);

							bounds[6].x = columnWidthList.getRangeValue(0, column)
									- columnWidthList.getRangeValue(viewColumn,
											viewColumn + columnCount);
							bounds[6].width = columnWidthList.getRangeValue(column,
									column + columnSpan);
							bounds[6].y = rowHeightList.getRangeValue(0, row)
									- rowHeightList.getRangeValue(viewRow, viewRow
											+ rowCount);
							bounds[6].height = rowHeightList.getRangeValue(row, row
									+ rowSpan);

							bounds[7].x = columnWidthList.getRangeValue(0,
									viewColumn);
							bounds[7].width = totalWidth - bounds[3].x;
							bounds[7].y = rowHeightList.getRangeValue(0, viewRow);
							bounds[7].height = totalHeight - bounds[3].y;
						}
					} else if (row < viewRow + viewRowLimit
							&& row + rowSpan > viewRow + rowCount) { // 左，中
						// case 6
						bounds[0].x = columnWidthList.getRangeValue(0, column);
						// Case 6: the element crosses viewColumn and lies in the lower band. It
						// yields a lower-left and a lower-right piece, both moved up by the height
						// of rows viewRow to viewRow + rowCount.
						bounds[0].width = columnWidthList.getRangeValue(column,
								column + columnSpan);
						bounds[0].y = rowHeightList.getRangeValue(0, row)
								- rowHeightList.getRangeValue(viewRow, viewRow + rowCount);
						bounds[0].height = rowHeightList.getRangeValue(row, row
								+ rowSpan);

						bounds[1].x = 0;
						bounds[1].width = columnWidthList.getRangeValue(0,
								viewColumn);
						bounds[1].y = rowHeightList.getRangeValue(0, viewRow);
						bounds[1].height = totalHeight - bounds[1].y;

						bounds[2].x = columnWidthList.getRangeValue(0, column)
								- columnWidthList.getRangeValue(viewColumn,
										viewColumn + columnCount);
						bounds[2].width = columnWidthList.getRangeValue(column,
								column + columnSpan);
						bounds[2].y = rowHeightList.getRangeValue(0, row)
								- rowHeightList.getRangeValue(viewRow, viewRow + rowCount);
						bounds[2].height = rowHeightList.getRangeValue(row, row
								+ rowSpan);

						bounds[3].x = columnWidthList.getRangeValue(0, viewColumn);
						bounds[3].width = totalWidth - bounds[3].x;
						bounds[3].y = rowHeightList.getRangeValue(0, viewRow);
						bounds[3].height = totalHeight - bounds[3].y;
					}
				}
			} else if (column <= viewColumn + viewColumnLimit
					&& column + columnSpan > viewColumn + columnCount) { // 中
				// Middle column band: the element starts at or after viewColumn, no further right
				// than viewColumn + viewColumnLimit, and ends beyond viewColumn + columnCount.
				// Every piece here is moved left by the width of columns viewColumn to viewColumn
				// + columnCount.
				if (row < viewRow) { // 中，上
					// Case 7: only the top-right piece is produced. It keeps its absolute y
					// because it lies wholly above viewRow.
					if (row + rowSpan <= viewRow) { // 中上
						// case 7
						bounds[0].x = columnWidthList.getRangeValue(0, column)
								- columnWidthList.getRangeValue(viewColumn,
										viewColumn + columnCount);
						bounds[0].width = columnWidthList.getRangeValue(column,
								column + columnSpan);
						bounds[0].y = rowHeightList.getRangeValue(0, row);
						bounds[0].height = rowHeightList.getRangeValue(row, row
								+ rowSpan);

						bounds[1].x = columnWidthList.getRangeValue(0, viewColumn);
						bounds[1].width = totalWidth - bounds[3].x;
						bounds[1].y = 0;
						bounds[1].height = rowHeightList.getRangeValue(0, viewRow);
					} else { // 中左上 中右上
						// case 8
						bounds[0].x = columnWidthList.getRangeValue(0, column)
								- columnWidthList.getRangeValue(viewColumn,
										viewColumn + columnCount);
						// Case 8: the element crosses viewRow. It gets a top-right piece and a
						// lower-right piece, and the lower one is also moved up by the row band.
						bounds[0].width = columnWidthList.getRangeValue(column,
								column + columnSpan);
						bounds[0].y = rowHeightList.getRangeValue(0, row);
						bounds[0].height = rowHeightList.getRangeValue(row, row
								+ rowSpan);

						bounds[1].x = columnWidthList.getRangeValue(0, viewColumn);
						bounds[1].width = totalWidth - bounds[3].x;
						bounds[1].y = 0;
						bounds[1].height = rowHeightList.getRangeValue(0, viewRow);

						bounds[2].x = columnWidthList.getRangeValue(0, column)
								- columnWidthList.getRangeValue(viewColumn,
										viewColumn + columnCount);
						bounds[2].width = columnWidthList.getRangeValue(column,
								column + columnSpan);
						bounds[2].y = rowHeightList.getRangeValue(0, row)
								- rowHeightList.getRangeValue(viewRow, viewRow + rowCount);
						bounds[2].height = rowHeightList.getRangeValue(row, row
								+ rowSpan);

						bounds[3].x = columnWidthList.getRangeValue(0, viewColumn);
						bounds[3].width = totalWidth - bounds[3].x;
						bounds[3].y = rowHeightList.getRangeValue(0, viewRow);
						bounds[3].height = totalHeight - bounds[3].y;

					}
				} else if (row < viewRow + viewRowLimit
						&& row + rowSpan > viewRow + rowCount) { // 中，中
					// case 9
					bounds[0].x = columnWidthList.getRangeValue(0, column)
							- columnWidthList.getRangeValue(viewColumn,
									viewColumn + columnCount);
					// Case 9: the element lies in the lower-right band only, so both x and y are
					// reduced. For example, columns of 80 with viewColumn 2, columnCount 1 and
					// column 5 give x = 400 - 80 = 320.
					bounds[0].width = columnWidthList.getRangeValue(column, column
							+ columnSpan);
					bounds[0].y = rowHeightList.getRangeValue(0, row)
							- rowHeightList.getRangeValue(viewRow, viewRow + rowCount);
					bounds[0].height = rowHeightList
							.getRangeValue(row, row + rowSpan);

					bounds[1].x = columnWidthList.getRangeValue(0, viewColumn);
					bounds[1].width = totalWidth - bounds[3].x;
					bounds[1].y = rowHeightList.getRangeValue(0, viewRow);
					bounds[1].height = totalHeight - bounds[3].y;
				}
			}
		} else {
			// Unscrolled view: only slots 0 and 1 are reset, and at most slot 0 is filled. Its
			// position is measured from columnCount and rowCount rather than from 0.
			bounds[0].x = InValidDouble;
			bounds[1].x = InValidDouble;
			// The element is placed only when it starts within the view limits and reaches past
			// columnCount and rowCount. With columns of 80, columnCount 2 and column 3, x is the
			// width of column 2 alone, 80.
			if (column <= viewColumnLimit && row <= viewRowLimit
					&& column + columnSpan > columnCount
					&& row + rowSpan > rowCount) {
				bounds[0].x = columnWidthList.getRangeValue(columnCount, column);
				bounds[0].y = rowHeightList.getRangeValue(rowCount, row);
				bounds[0].width = columnWidthList.getRangeValue(column, column
						+ columnSpan);
				bounds[0].height = rowHeightList.getRangeValue(row, row + rowSpan);
			}
		}

		// Scaling happens once, at the end, so every branch above can work in unscaled units.
		// Slots marked invalid are skipped, so their x stays exactly InValidDouble.
		if (scale != 1) {
			for (int k = 0; k < bounds.length; k++) {
				if (bounds[k].x != InValidDouble) {
					bounds[k].x *= scale;
					bounds[k].y *= scale;
					bounds[k].width *= scale;
					bounds[k].height *= scale;
				}
			}
		}
	}

	/**
	 * <p>
	 * 计算元素的位置
	 * </p>
	 * 
	 * @param cellRect
	 *            存放计算结果
	 * @param columnWidthList
	 *            每列的宽度
	 * @param rowHeightList
	 *            每行的高度
	 * @param viewColumn
	 *            开始的列
	 * @param viewRow
	 *            开始的行
	 * @param column
	 *            单元格所在列
	 * @param row
	 *            单元格所在行
	 * @param columnSpan
	 *            合并到一起的列
	 * @param rowSpan
	 *            合并到一起的行
	 * 
	 */
	public static void caculateElementBounds2(Rectangle2D cellRect,
			DynamicValueList columnWidthList, DynamicValueList rowHeightList,
			int viewColumn, int viewRow, int viewColumnLimit,
			int viewRowLimit, int column, int row, int columnSpan,
			int rowSpan, boolean limitInValid, double scale) {
		// A row past viewRowLimit is reported as not visible only when limitInValid is set. The
		// rectangle then gets x and y of -1 and InValidDouble as width and height, and no sizes
		// are computed. Without limitInValid the limit is ignored.
		if (row > viewRowLimit && limitInValid) {
			cellRect.setRect(-1, -1, InValidDouble, InValidDouble);
			return;
		}

		double y = rowHeightList.getRangeValue(viewRow, row);
		double h = rowHeightList.getRangeValue(row, row + rowSpan);

		if (column > viewColumnLimit && limitInValid) {
			cellRect.setRect(-1, -1, InValidDouble, InValidDouble);
			return;
		}

		// x and y are measured from viewColumn and viewRow rather than from column and row 0, so
		// the result is in view coordinates.
		double x = columnWidthList.getRangeValue(viewColumn, column);
		double w = columnWidthList.getRangeValue(column, column + columnSpan);

		// Scale is applied to all four values together. For example, columns of 64 with viewColumn
		// 2, column 4, columnSpan 2 and scale 1.5 give x = 128 * 1.5 = 192 and width 192.
		cellRect.setRect(x * scale, y * scale, w * scale, h * scale);
	}

	/**
	 * <p>
	 * 冻结线将reportPane分成了4份，需要对冻结区域中格子的绘制区域进行修正
	 * </p>
	 * 
	 * @param selectRect
	 *            选中区域
	 * @param columnWidthList
	 *            列的宽度
	 * @param rowHeightList
	 *            行的高度
	 * @param frozenColumnCount
	 *            冻结的列数
	 * @param frozenRowCount
	 *            冻结的行数
	 * @param cellElement
	 *            当前的格子
	 * @param cellRect
	 *            当前的格子的坐标
	 */
	public static void ajustFrozenCellElementPaint(Rectangle2D selectRect,
			DynamicValueList columnWidthList, DynamicValueList rowHeightList,
			int frozenColumn, int frozenRow, int frozenRowCount,
			int frozenColumnCount, CellElement cellElement, Rectangle2D cellRect) {
		// width is the unscaled pixel width of the first frozenColumnCount columns. For a cell
		// inside that band, selectRect's width is cut so it ends at the band's edge. For width
		// 100, cellRect x 60 and cellRect width 80, the new width is min(80, 40) = 40.
		if (frozenColumnCount > 0) {
			double width = columnWidthList.getRangeValue(0, frozenColumnCount);

			if (cellElement.getColumn() < frozenColumnCount) {
				double w = Math
						.min(cellRect.getWidth(), width - cellRect.getX());
				selectRect.setRect(selectRect.getX(), selectRect.getY(), w,
						selectRect.getHeight());
			}
			else {
				// For a cell outside the band, selectRect's x is raised to at least width -
				// cellRect.x; y, width and height are kept. For width 100, cellRect x 30 and
				// selectRect x 0, x becomes 70.
				double x = Math.max(width - cellRect.getX(), selectRect.getX());
				selectRect.setRect(x, selectRect.getY(), selectRect.getWidth(),
						selectRect.getHeight());
			}
		}

		// Rows follow the same pattern with the frozen band height. Here the height limit is taken
		// against selectRect's own height rather than cellRect's.
		if (frozenRowCount > 0) {
			double height = rowHeightList.getRangeValue(0, frozenRowCount);
			if (cellElement.getRow() < frozenRowCount) {
				double h = Math.min(selectRect.getHeight(), height
						- cellRect.getY());
				selectRect.setRect(selectRect.getX(), selectRect.getY(),
						selectRect.getWidth(), h);
			}
			else {
				double y = Math.max((height - cellRect.getY()), selectRect
						.getY());
				selectRect.setRect(selectRect.getX(), y, selectRect.getWidth(),
						selectRect.getHeight());
			}
		}
	}

	/**
	 * 鼠标放在浮动元素是反应的光标类型
	 */
	public static Object[] getAboveFloatElementCursor(ReportPane reportPane,
			double mouseX, double mouseY) {
		// ret stays null when the point hits no float element. Each later hit overwrites it, so
		// among overlapping elements the one with the highest index gets the move cursor.
		Object[] ret = null;
		Report report = reportPane.getReport();
		for (int i = 0; i < report.getFloatElementCount(); i++) {
			FloatElement floatElement = report.getFloatElement(i);

			// 浮动元素的大小和位置计算
			double[] floatBounds = caculateFloatElementLocations(floatElement,
					ReportHelper.getColumnWidthList(report),
					ReportHelper.getRowHeightList(report), reportPane.getGrid()
							.getVerticalValue(), reportPane.getGrid()
							.getHorizontalValue());
			double x1 = floatBounds[0];
			double y1 = floatBounds[1];
			double x2 = floatBounds[2];
			double y2 = floatBounds[3];
			// The hit box is the element's stored size placed at its computed top-left corner.
			Rectangle2D.Double boundsRect = new Rectangle2D.Double(
					floatBounds[0], floatBounds[1], floatElement.getSize()
							.getWidth(), floatElement.getSize().getHeight());
			if (floatElement == reportPane.getSelectedFloatElement()) {
				Cursor cursor = null;
				// Only the selected element has handles: eight 6 by 6 squares centred on the
				// corners and edge midpoints, clockwise from top-left. They are matched by index
				// with the cursor types below. For an element from (100, 50) to (200, 150) the
				// top-middle square is (147, 47, 6, 6).
				Rectangle2D rect[] = new Rectangle2D[] {
						new Rectangle2D.Double(x1 - 3, y1 - 3, 6, 6),
						new Rectangle2D.Double((x1 + x2) / 2 - 3, y1 - 3, 6, 6),
						new Rectangle2D.Double(x2 - 3, y1 - 3, 6, 6),
						new Rectangle2D.Double(x2 - 3, (y1 + y2) / 2 - 3, 6, 6),
						new Rectangle2D.Double(x2 - 3, y2 - 3, 6, 6),
						new Rectangle2D.Double((x1 + x2) / 2 - 3, y2 - 3, 6, 6),
						new Rectangle2D.Double(x1 - 3, y2 - 3, 6, 6),
						new Rectangle2D.Double(x1 - 3, (y1 + y2) / 2 - 3, 6, 6) };
				int type[] = new int[] { Cursor.NW_RESIZE_CURSOR,
						Cursor.N_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR,
						Cursor.E_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR,
						Cursor.S_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR,
						Cursor.W_RESIZE_CURSOR };
				for (int l = 0; l < rect.length; l++) {
					if (rect[l].contains(mouseX, mouseY)) {
						cursor = new Cursor(type[l]);
						break;
					}
				}
				// A point inside the body with no handle hit gives a move cursor, but scanning
				// continues. A handle hit returns at once, so a handle of the selected element
				// takes priority over every body hit.
				if (boundsRect.contains(mouseX, mouseY) && cursor == null) {
					ret = new Object[] { floatElement,
							new Cursor(Cursor.MOVE_CURSOR) };
				}
				if (cursor != null) {
					return new Object[] { floatElement, cursor };
				}
			} else {
				if (boundsRect.contains(mouseX, mouseY)) {
					ret = new Object[] { floatElement,
							new Cursor(Cursor.MOVE_CURSOR) };
				}
			}
		}
		return ret;
	}

	/**
	 * Returns {left, top, right, bottom} in unscaled pixels, relative to the first visible row and
	 * column plus the element's offsets inside its anchor cell. With columns of 50, scroll column
	 * 1, element column 3, left distance 10 and width 40: x1 = 100 + 10 = 110 and x2 = 150.
	 */
	public static double[] caculateFloatElementLocations(
			FloatElement floatElement, DynamicValueList columnWidthList,
			DynamicValueList rowHeightList, int scrollValueOfRow,
			int scrollValueOfColumn) {
		double x1 = columnWidthList.getRangeValue(scrollValueOfColumn,
				floatElement.getColumn())
				+ floatElement.getLeftDistance();
		double y1 = rowHeightList.getRangeValue(scrollValueOfRow, floatElement
				.getRow())
				+ floatElement.getTopDistance();
		double x2 = x1 + floatElement.getSize().getWidth();
		double y2 = y1 + floatElement.getSize().getHeight();

		return new double[] { x1, y1, x2, y2 };
	}

	/**
	 * Converts a point in pane pixels into a column and row index, applying scale to every width
	 * and height. The horizontal and vertical searches are independent and identical in shape.
	 * Neither bounds its result, so an index can be negative or past the report's last cell;
	 * getAdjustEventColumnRow clamps these.
	 */
	public static ColumnRow getEventColumnRow(ReportPane reportPane, double eventX,
			double eventY) {
		Report report = reportPane.getReport();
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
		DynamicValueList columnWidthList = ReportHelper
				.getColumnWidthList(report);
		int vv = reportPane.getGrid().getVerticalValue();
		int hv = reportPane.getGrid().getHorizontalValue();

		// 定位x
		int columnIndex = 0;
		double count = 0;
		// A point left of the pane, with no frozen columns, is resolved by walking left from
		// scroll column hv. Each width is subtracted until the running offset drops below eventX.
		// Example with columns of 50, scale 1, hv 5 and eventX -70: column 5 gives -50, column 4
		// gives -100 < -70, so the result is 4.
		if (eventX < 0 && reportPane.getFrozenColumn() <= 0) { // 事件在最左侧
			columnIndex = hv;
			double extent = 0; // 最左侧的偏移量
			for (;; columnIndex--) {
				extent -= columnWidthList.get(columnIndex)
						* reportPane.getScale();
				if (extent < eventX) {
					break;
				}
			}
		} else {
			// 先检查冻结区域
			boolean find = false;
			// Frozen columns are always drawn from x 0, so they are tested first, starting at
			// column 0.
			for (int i = 0; i < reportPane.getFrozenColumn(); i++) {
				count += columnWidthList.get(i) * reportPane.getScale();
				if (count > eventX) {
					columnIndex = i;
					find = true;
					break;
				}
			}
			if (!find) {
				// If no frozen column matched, the search continues from column hv + frozenColumn,
				// with count already holding the frozen width. For two frozen columns of 50, hv 3
				// and eventX 130, count starts at 100. Column 5 takes it to 150, so the result is
				// 5.
				columnIndex = hv + reportPane.getFrozenColumn();
				for (;; columnIndex++) {
					count += columnWidthList.get(columnIndex)
							* reportPane.getScale();
					if (count > eventX) {
						break;
					}
				}
			}
		}

		// 定位y
		int rowIndex = 0;
		count = 0;
		// Rows mirror the column search, using the vertical scroll value vv and the frozen row
		// count.
		if (eventY < 0 && reportPane.getFrozenRow() <= 0) { // 事件在最上侧
			rowIndex = vv;
			double extent = 0; // 最上侧的偏移量
			for (;; rowIndex--) {
				extent -= rowHeightList.get(rowIndex) * reportPane.getScale();
				if (extent < eventY) {
					break;
				}
			}
		} else {
			// 先检查冻结区域
			boolean find = false;
			for (int i = 0; i < reportPane.getFrozenRow(); i++) {
				count += rowHeightList.get(i) * reportPane.getScale();
				if (count > eventY) {
					rowIndex = i;
					find = true;
					break;
				}
			}
			if (!find) {
				rowIndex = vv + reportPane.getFrozenRow();
				for (;; rowIndex++) {
					count += rowHeightList.get(rowIndex)
							* reportPane.getScale();
					if (count > eventY) {
						break;
					}
				}
			}
		}

		return new ColumnRow(columnIndex, rowIndex);
	}
	
	/**
	 * <p>根据鼠标映射到真实的值
	 * @param eventX 鼠标的x值
	 * @param eventY 鼠标的y值
	 * @return 转换到真实表格上的值
	 */
	public static ColumnRow getAdjustEventColumnRow(ReportPane reportPane, double eventX,
			double eventY) {
		// Clamps the raw hit to row and column 0. Unless an axis is endless, it also clamps to the
		// report's last row or column. For example, column -2 becomes 0, and row 40 with last row
		// 30 becomes 30.
		ColumnRow mouse = GridUtils.getEventColumnRow(reportPane, eventX, eventY);
		mouse.setColumn(Math.max(mouse.getColumn(), 0));
		mouse.setRow(Math.max(mouse.getRow(), 0));

		Report report = reportPane.getReport();
		if (!reportPane.isRowEndless()) {
			if (mouse.getRow() > report.getLastRow()) {
				mouse.setRow(report.getLastRow());
			}
		}
		if (!reportPane.isColumnEndless()) {
			if (mouse.getColumn() > report.getLastColumn()) {
				mouse.setColumn(report.getLastColumn());
			}
		}

		return mouse;
	}

	/**
	 * <p>
	 * 选中指定位置的单元格
	 * </p>
	 * 
	 * @param c
	 *            列
	 * @param r
	 *            行
	 */
	public static void doSelectCell(ReportPane reportPane, int c, int r) {
		Report report = reportPane.getReport();
		// Out-of-range targets wrap like a text cursor. Going past the last column moves to column
		// 0 of the next row, and going before column 0 moves to the last column of the previous
		// row. The row checks below wrap rows into the next or previous column. With last column
		// 5, (6, 2) becomes (0, 3). Endless axes skip these checks.
		if (!reportPane.isColumnEndless() && c > report.getLastColumn()) {
			c = 0;
			r++;
			if (!reportPane.isRowEndless() && r > report.getLastRow()) {
				r = 0;
			}
		}
		if (!reportPane.isColumnEndless() && c < 0) {
			c = report.getLastColumn();
			r--;
			if (!reportPane.isRowEndless() && r < 0) {
				r = report.getLastRow();
			}
		}
		if (!reportPane.isRowEndless() && r > report.getLastRow()) {
			r = 0;
			c++;
			if (!reportPane.isColumnEndless() && c > report.getLastColumn()) {
				c = 0;
			}
		}
		if (!reportPane.isRowEndless() && r < 0) {
			r = report.getLastRow();
			c--;
			if (!reportPane.isColumnEndless() && c < 0) {
				c = report.getLastColumn();
			}
		}

		// The pane's selection is cloned rather than edited, so nothing changes until
		// setCellSelection runs. If cloning fails, the error is logged and the selection stays as
		// it was.
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			cellSelection = new CellSelection();
		} else {
			try {
				cellSelection = (CellSelection) cellSelection.clone();
			} catch (CloneNotSupportedException e) {
				FRCoreContext.log(e);
				return;
			}
		}

		CellElement cellElement = report.getCellElement(c, r);
		// An empty cell can be selected only when the report is editable. It becomes a 1 by 1
		// selection and edit area.
		if (cellElement == null) { // 选中了一个空单元格
			if (!report.getReportGUIAttr().isEditable()) {
				return;
			}

			cellSelection.setEditColumn(c);
			cellSelection.setEditRow(r);
			cellSelection.setEditColumnSpan(1);
			cellSelection.setEditRowSpan(1);

			cellSelection.setColumn(c);
			cellSelection.setRow(r);
			cellSelection.setColumnSpan(1);
			cellSelection.setRowSpan(1);
		} else {
			// Unless the grid allows selecting uneditable cells, the cell's editable state
			// decides. State 0 follows the report's editable flag, state 2 refuses selection, and
			// any other value allows it. A cell without its own GUI attributes uses
			// ReportCoreConstants.DEFAULT_CELLGUIATTR.
			if (!reportPane.getGrid().isSelectableUneditableCell()) {
				CellGUIAttr cga = cellElement.getCellGUIAttr();
				if (cga == null) {
					cga = ReportCoreConstants.DEFAULT_CELLGUIATTR;
				}
				if (cga.getEditableState() == 0) {
					if (!report.getReportGUIAttr().isEditable()) {
						return;
					}
				} else if (cga.getEditableState() == 2) {
					return;
				}
			}

			// The selection and edit area take the element's origin and spans, so a merged element
			// is selected as a whole.
			cellSelection.setEditColumn(cellElement.getColumn());
			cellSelection.setEditRow(cellElement.getRow());
			cellSelection.setEditColumnSpan(cellElement.getColumnSpan());
			cellSelection.setEditRowSpan(cellElement.getRowSpan());

			cellSelection.setColumn(cellElement.getColumn());
			cellSelection.setRow(cellElement.getRow());
			cellSelection.setColumnSpan(cellElement.getColumnSpan());
			cellSelection.setRowSpan(cellElement.getRowSpan());
		}

		reportPane.setCellSelection(cellSelection);
	}

	/**
	 * 计算选中区域复制的元素组
	 * 
	 * @param reportPane
	 *            报表面板
	 * @return 元素组
	 */
	public static ElementsCopy caculateElementsCopyFromCellSelection(
			ReportPane reportPane) {
		// Returns null when nothing is selected. Otherwise the copy is sized to the selection's
		// spans.
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			return null;
		}

		ElementsCopy ca = new ElementsCopy(cellSelection.getColumnSpan(),
				cellSelection.getRowSpan());

		// 选中的区域
		Rectangle selectRect = new Rectangle(cellSelection.getColumn(),
				cellSelection.getRow(), cellSelection.getColumnSpan(),
				cellSelection.getRowSpan());
		Report report = reportPane.getReport();
		for (int i = 0, len = report.getCellElementCount(); i < len; i++) {
			CellElement cellElement = report.getCellElement(i);
			Rectangle elementRect = new Rectangle(cellElement.getColumn(),
					cellElement.getRow(), cellElement.getColumnSpan(),
					cellElement.getRowSpan());

			// Only elements lying wholly inside the selection are taken. An element that only
			// overlaps its edge, such as a merge sticking out, is left out.
			if (!(selectRect.equals(elementRect)
					|| selectRect.contains(elementRect)))
				continue;

			// Each element is cloned so that later changes to the copy do not touch the report. An
			// element that cannot be cloned is skipped without notice.
			CellElement cellCopy = null;
			try {
				cellCopy = (CellElement) cellElement.clone();
			} catch (CloneNotSupportedException e) {
				continue;
			}
			// Positions become relative to the selection's top-left corner. A selection at column
			// 2, row 3 and an element at column 4, row 5 store column 2, row 2.
			cellCopy.setColumn(cellCopy.getColumn() - cellSelection.getColumn());
			cellCopy.setRow(cellCopy.getRow() - cellSelection.getRow());
			ca.addCellElement(cellCopy);
		}
		return ca;
	}

	/**
	 * 将元素组粘贴到报表的限定区域中
	 */
	public static void pasteElementsCopyToReport(ElementsCopy elementsCopy,
			Report destination, int dc, int dr, int limitColumn, int limitRow,
			int limitColumnSpan, int limitRowSpan) {
		// 遍历元素组
		for (int i = 0, len = elementsCopy.getCellElementCount(); i < len; i++) {
			// Each element is cloned again on every paste, so one ElementsCopy can be pasted many
			// times without sharing objects with the report.
			CellElement pElement = elementsCopy.getCellElement(i);
			CellElement clone = null;
			try {
				clone = (CellElement) pElement.clone();
			} catch (CloneNotSupportedException e) {
				continue;
			}
			// Relative positions are moved onto the target origin dc, dr.
			clone.setColumn(dc + clone.getColumn());
			clone.setRow(dr + clone.getRow());

			// Only the element's top-left cell is tested against the limit area, which is
			// half-open on the far side. A merged element whose origin is inside may still extend
			// past it. A limit of column 4 with span 2 accepts columns 4 and 5 but not 6.
			if (clone.getColumn() < limitColumn + limitColumnSpan
					&& clone.getRow() < limitRow + limitRowSpan
					&& clone.getColumn() >= limitColumn
					&& clone.getRow() >= limitRow) {
				destination.addCellElement(clone);

			}
		}
	}

	/**
	 * 按规则进行智能复制
	 */
	public static void intelliElementsItorating(ReportPane reportPane,
			CellSelection oldSelection, CellSelection dragSelection,
			boolean repaintFlag, boolean dataChanged) {
		// Runs a sequencing fill with style copying turned on. The repaint and data-changed flags
		// are only seeded into the actor; its whetherNeedRepaint and whetherDataChanged results
		// are not read here.
		IntelliElements actor = new IntelliElements(reportPane, oldSelection,
				dragSelection, repaintFlag, dataChanged);
		actor.setAction(IntelliElements.ACTION_SEQUENCING);
		actor.setStyleSupported(true);
		actor.doIntelliAction();
	}

	/**
	 * Drag-fill engine for one drag. oldCellSelection is the original block and dragCellSelection
	 * the enlarged block. New cells are written into the report for the positions the drag adds.
	 * Sequencing continues Integer, Double, formula and data-column values and repeats anything
	 * else; replication tiles the whole block. The direction field is computed once per
	 * doIntelliAction and read by the helpers.
	 */
	static class IntelliElements {

		public static final int DIRECTION_UNDEF = -1;

		public static final int DIRECTION_UP_TO_DOWN = 0;

		public static final int DIRECTION_DOWN_TO_UP = 1;

		public static final int DIRECTION_LEFT_TO_RIGHT = 2;

		public static final int DIRECTION_RIGHT_TO_LEFT = 3;

		public static final int ACTION_SEQUENCING = 0;

		public static final int ACTION_REPLICATION = 1;

		public static final int FORMULA_NONE_PARA_SAME = -1;

		public static final int FORMULA_HOR_PARA_SAME = 0;

		public static final int FORMULA_VER_PARA_SAME = 1;

		/**
		 * Set by analyzeDirection. It stays DIRECTION_UNDEF when none of analyzeDirection's cases
		 * match.
		 */
		private int direction;

		private int action;

		private boolean isStyleSupported;

		private ReportPane reportPane;

		private Report report;

		private CellSelection oldCellSelection;

		private CellSelection dragCellSelection;

		/**
		 * Output flags. The constructor seeds them and the fill paths set them to true; they are
		 * read through whetherNeedRepaint and whetherDataChanged.
		 */
		private boolean isNeedRepaint;

		private boolean isDataChanged;

		/**
		 * <p>
		 * 设置动作类型
		 * </p>
		 * 
		 * @param actionType
		 */
		public void setAction(int actionType) {
			this.action = actionType;
		}

		/**
		 * <p>
		 * 细胞元素复制时，设置是否应用单元格的Style
		 * </p>
		 * 
		 * @param isStyleSupported
		 */
		public void setStyleSupported(boolean isStyleSupported) {
			this.isStyleSupported = isStyleSupported;
		}

		/**
		 * <p>
		 * 进行智能复制
		 * </p>
		 */
		public void doIntelliAction() {
			// analyzeDirection must run first, because the fill loops, generateSimpleFormula and
			// applyExpandAttr all branch on direction.
			analyzeDirection();

			defineRules();

			if (this.action == IntelliElements.ACTION_REPLICATION) {
				// 执行——复制
				doReplication();
				return;
			}

			// A downward fill works column by column. A column whose cells differ in value class,
			// or whose top or bottom cell is empty, ends the whole fill. Columns already filled
			// stay written, and the selection is not moved to the dragged area.
			if (this.direction == IntelliElements.DIRECTION_UP_TO_DOWN) {
				for (int i = oldCellSelection.getColumn(); i < oldCellSelection
						.getColumn()
						+ oldCellSelection.getColumnSpan(); i++) {
					if (!isColumnElementsTypeSame(i)) {
						return;
					}

					CellElement topCellElement = report.getCellElement(i,
							oldCellSelection.getRow());
					if (topCellElement == null) {
						return;
					}

					CellElement bottomCellElement = report.getCellElement(i,
							oldCellSelection.getRow()
									+ oldCellSelection.getRowSpan() - 1);
					if (bottomCellElement == null) {
						return;
					}

					// An Integer series continues from the bottom value. The step is the
					// difference between the last two values, or 1 for a single-row source.
					// Example: 3 and 5 in rows 0 and 1 dragged to row 4 give step 2 and fill rows
					// 2 to 4 with 7, 9 and 11. The multiplier k + 1 - row - rowSpan is 1 for the
					// first new row.
					if (topCellElement.getValue() instanceof Integer) {
						Integer refer = (Integer) report.getCellElement(i,
								oldCellSelection.getRow()
										+ oldCellSelection.getRowSpan() - 1)
								.getValue();

						int interval = 1;

						if (this.direction == IntelliElements.DIRECTION_DOWN_TO_UP
								|| this.direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
							interval = -1;
						}

						if (oldCellSelection.getRowSpan() > 1) {
							Integer secondRefer = (Integer) report
									.getCellElement(
											i,
											oldCellSelection.getRow()
													+ oldCellSelection
															.getRowSpan() - 2)
									.getValue();
							interval = refer.intValue()
									- secondRefer.intValue();
						}

						// 新选择区域中在元素之后的所有格子填上元素
						for (int k = oldCellSelection.getRow()
								+ oldCellSelection.getRowSpan(); k < dragCellSelection
								.getRow()
								+ dragCellSelection.getRowSpan(); k++) {
							CellElement cellElement = new CellElement();
							cellElement.setRow(k);
							cellElement.setColumn(i);
							int value = refer.intValue()
									+ interval
									* (k + 1 - oldCellSelection.getRow() - oldCellSelection
											.getRowSpan());
							cellElement.setValue(new Integer(value));
							applyStyle(cellElement, topCellElement);
							report.addCellElement(cellElement);
						}

					} else if (topCellElement.getValue() instanceof Double) {
						Double refer = (Double) report.getCellElement(i,
								oldCellSelection.getRow()
										+ oldCellSelection.getRowSpan() - 1)
								.getValue();

						double interval = 1;

						if (this.direction == IntelliElements.DIRECTION_DOWN_TO_UP
								|| this.direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
							interval = -1;
						}

						if (oldCellSelection.getRowSpan() > 1) {
							Double secondRefer = (Double) report
									.getCellElement(
											i,
											oldCellSelection.getRow()
													+ oldCellSelection
															.getRowSpan() - 2)
									.getValue();
							interval = refer.doubleValue()
									- secondRefer.doubleValue();
						}

						// 新选择区域中在元素之后的所有格子填上元素
						for (int k = oldCellSelection.getRow()
								+ oldCellSelection.getRowSpan(); k < dragCellSelection
								.getRow()
								+ dragCellSelection.getRowSpan(); k++) {
							CellElement cellElement = new CellElement();
							cellElement.setRow(k);
							cellElement.setColumn(i);
							double value = refer.doubleValue()
									+ interval
									* (k + 1 - oldCellSelection.getRow() - oldCellSelection
											.getRowSpan());
							cellElement.setValue(new Double(value));
							applyStyle(cellElement, topCellElement);
							report.addCellElement(cellElement);
						}
					} else if (topCellElement.getValue() instanceof Formula) {
						int su_e = i;
						int su_n = oldCellSelection.getRow()
								+ oldCellSelection.getRowSpan() - 1;
						Formula suFormula = (Formula) report.getCellElement(
								su_e, su_n).getValue();

						for (int k = oldCellSelection.getRow()
								+ oldCellSelection.getRowSpan(); k < dragCellSelection
								.getRow()
								+ dragCellSelection.getRowSpan(); k++) {
							Formula deFormula = generateSimpleFormula(
									suFormula, su_n, su_e, k, i);

							if (deFormula != null) {
								CellElement cellElement = new CellElement();
								cellElement.setRow(k);
								cellElement.setColumn(i);
								cellElement.setValue(deFormula);
								applyStyle(cellElement, topCellElement);
								report.addCellElement(cellElement);
							}
						}
					} else if (topCellElement.getValue() instanceof DSColumn) {
						DSColumn refer = (DSColumn) report.getCellElement(i,
								oldCellSelection.getRow()
										+ oldCellSelection.getRowSpan() - 1)
								.getValue();
						for (int k = oldCellSelection.getRow()
								+ oldCellSelection.getRowSpan(); k < dragCellSelection
								.getRow()
								+ dragCellSelection.getRowSpan(); k++) {
							if (refer != null) {
								DSColumn newRefer = getNextDSColumn(refer);
								boolean isEnd = whetherIsLastOne(newRefer);
								if (newRefer != null) {
									CellElement cellElement = new CellElement();
									cellElement.setRow(k);
									cellElement.setColumn(i);
									cellElement.setValue(newRefer);

									applyStyle(cellElement, topCellElement);
									applyExpandAttr(cellElement,
											topCellElement, isEnd);

									report.addCellElement(cellElement);
									refer = newRefer;
								}
							}
						}
					} else {
						// 新选择区域中在元素之后的所有格子填上元素
						for (int k = oldCellSelection.getRow()
								+ oldCellSelection.getRowSpan(); k < dragCellSelection
								.getRow()
								+ dragCellSelection.getRowSpan(); k++) {
							try {
								CellElement cellElement = (CellElement) bottomCellElement
										.clone();
								cellElement.setRow(k);
								cellElement.setColumn(i);
								report.addCellElement(cellElement);
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else if (this.direction == IntelliElements.DIRECTION_DOWN_TO_UP) {
				// An upward fill uses the top cell as the series start and the second cell to find
				// the step. Example: 10 and 12 in rows 5 and 6 dragged up to row 2 give step -2
				// and fill rows 4, 3 and 2 with 8, 6 and 4. A single-row source counts down by 1.
				for (int i = oldCellSelection.getColumn(); i < oldCellSelection
						.getColumn()
						+ oldCellSelection.getColumnSpan(); i++) {
					if (!isColumnElementsTypeSame(i)) {
						return;
					}

					CellElement topCellElement = report.getCellElement(i,
							oldCellSelection.getRow());
					if (topCellElement == null) {
						return;
					}

					CellElement bottomCellElement = report.getCellElement(i,
							oldCellSelection.getRow()
									+ oldCellSelection.getRowSpan() - 1);
					if (bottomCellElement == null) {
						return;
					}

					if (topCellElement.getValue() instanceof Integer) {
						Integer refer = (Integer) report.getCellElement(i,
								oldCellSelection.getRow()).getValue();

						int interval = 1;

						if (this.direction == IntelliElements.DIRECTION_DOWN_TO_UP
								|| this.direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
							interval = -1;
						}

						if (oldCellSelection.getRowSpan() > 1) {
							Integer secondRefer = (Integer) report
									.getCellElement(i,
											oldCellSelection.getRow() + 1)
									.getValue();
							interval = refer.intValue()
									- secondRefer.intValue();
						}

						// 新选择区域中在元素之前的所有格子填上元素
						for (int k = oldCellSelection.getRow() - 1; k >= dragCellSelection
								.getRow(); k--) {
							CellElement cellElement = new CellElement();
							cellElement.setRow(k);
							cellElement.setColumn(i);
							int value = refer.intValue()
									+ interval
									* (oldCellSelection.getRow() - k);
							cellElement.setValue(new Integer(value));
							applyStyle(cellElement, topCellElement);
							report.addCellElement(cellElement);
						}

					} else if (topCellElement.getValue() instanceof Double) {
						Double refer = (Double) report.getCellElement(i,
								oldCellSelection.getRow()).getValue();

						double interval = 1;

						if (this.direction == IntelliElements.DIRECTION_DOWN_TO_UP
								|| this.direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
							interval = -1;
						}

						if (oldCellSelection.getRowSpan() > 1) {
							Double secondRefer = (Double) report
									.getCellElement(i,
											oldCellSelection.getRow() + 1)
									.getValue();
							interval = refer.doubleValue()
									- secondRefer.doubleValue();
						}

						// 新选择区域中在元素之前的所有格子填上元素
						for (int k = oldCellSelection.getRow() - 1; k >= dragCellSelection
								.getRow(); k--) {
							CellElement cellElement = new CellElement();
							cellElement.setRow(k);
							cellElement.setColumn(i);
							double value = refer.doubleValue()
									+ interval
									* (oldCellSelection.getRow() - k);
							cellElement.setValue(new Double(value));
							applyStyle(cellElement, topCellElement);
							report.addCellElement(cellElement);
						}
					} else if (topCellElement.getValue() instanceof Formula) {
						// For an upward fill the formula source is the top cell. References
						// therefore shift by k minus the top row, which is a negative distance.
						int su_e = i;
						int su_n = oldCellSelection.getRow();
						Formula suFormula = (Formula) report.getCellElement(i,
								oldCellSelection.getRow()).getValue();

						for (int k = oldCellSelection.getRow() - 1; k >= dragCellSelection
								.getRow(); k--) {
							Formula deFormula = generateSimpleFormula(
									suFormula, su_n, su_e, k, i);

							if (deFormula != null) {
								CellElement cellElement = new CellElement();
								cellElement.setRow(k);
								cellElement.setColumn(i);
								cellElement.setValue(deFormula);
								applyStyle(cellElement, topCellElement);
								report.addCellElement(cellElement);
							}
						}
					} else if (topCellElement.getValue() instanceof DSColumn) {
						// An upward data-column fill walks to earlier columns of the data set.
						// whetherIsFirstOne marks the first column so that applyExpandAttr can
						// choose its type.
						DSColumn refer = (DSColumn) report.getCellElement(i,
								oldCellSelection.getRow()).getValue();
						for (int k = oldCellSelection.getRow() - 1; k >= dragCellSelection
								.getRow(); k--) {
							if (refer != null) {
								DSColumn newRefer = getPreviousDSColumn(refer);
								boolean isFront = whetherIsFirstOne(newRefer);

								if (newRefer != null) {
									CellElement cellElement = new CellElement();
									cellElement.setRow(k);
									cellElement.setColumn(i);
									cellElement.setValue(newRefer);

									applyStyle(cellElement, topCellElement);
									applyExpandAttr(cellElement,
											topCellElement, isFront);

									report.addCellElement(cellElement);
									refer = newRefer;
								}
							}
						}
					} else {
						// 新选择区域中在元素之前的所有格子填上元素
						for (int k = oldCellSelection.getRow() - 1; k >= dragCellSelection
								.getRow(); k--) {
							// For other values the clone source is still the bottom cell of the
							// original block, even though the fill grows upward.
							try {
								CellElement cellElement = (CellElement) bottomCellElement
										.clone();
								cellElement.setRow(k);
								cellElement.setColumn(i);
								report.addCellElement(cellElement);
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else if (this.direction == IntelliElements.DIRECTION_LEFT_TO_RIGHT) {
				// A rightward fill mirrors the downward one, row by row. Series continue from the
				// rightmost cell of the original block, with the step taken from its two rightmost
				// cells.
				for (int i = oldCellSelection.getRow(); i < oldCellSelection
						.getRow()
						+ oldCellSelection.getRowSpan(); i++) {
					if (!isRowElementsTypeSame(i)) {
						return;
					}

					CellElement topCellElement = report.getCellElement(
							oldCellSelection.getColumn(), i);
					if (topCellElement == null) {
						return;
					}

					CellElement bottomCellElement = report.getCellElement(
							oldCellSelection.getColumn()
									+ oldCellSelection.getColumnSpan() - 1, i);
					if (bottomCellElement == null) {
						return;
					}

					if (topCellElement.getValue() instanceof Integer) {
						Integer refer = (Integer) report.getCellElement(
								oldCellSelection.getColumn()
										+ oldCellSelection.getColumnSpan() - 1,
								i).getValue();

						int interval = 1;

						if (this.direction == IntelliElements.DIRECTION_DOWN_TO_UP
								|| this.direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
							interval = -1;
						}

						if (oldCellSelection.getColumnSpan() > 1) {
							Integer secondRefer = (Integer) report
									.getCellElement(
											oldCellSelection.getColumn()
													+ oldCellSelection
															.getColumnSpan()
													- 2, i).getValue();
							interval = refer.intValue()
									- secondRefer.intValue();
						}

						// 新选择区域中在元素之后的所有格子填上元素
						for (int k = oldCellSelection.getColumn()
								+ oldCellSelection.getColumnSpan(); k < dragCellSelection
								.getColumn()
								+ dragCellSelection.getColumnSpan(); k++) {
							CellElement cellElement = new CellElement();
							cellElement.setRow(i);
							cellElement.setColumn(k);
							int value = refer.intValue()
									+ interval
									* (k + 1 - oldCellSelection.getColumn() - oldCellSelection
											.getColumnSpan());
							cellElement.setValue(new Integer(value));
							applyStyle(cellElement, topCellElement);
							report.addCellElement(cellElement);
						}

					} else if (topCellElement.getValue() instanceof Double) {
						Double refer = (Double) report.getCellElement(
								oldCellSelection.getColumn()
										+ oldCellSelection.getColumnSpan() - 1,
								i).getValue();

						double interval = 1;

						if (this.direction == IntelliElements.DIRECTION_DOWN_TO_UP
								|| this.direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
							interval = -1;
						}

						if (oldCellSelection.getColumnSpan() > 1) {
							Double secondRefer = (Double) report
									.getCellElement(
											oldCellSelection.getColumn()
													+ oldCellSelection
															.getColumnSpan()
													- 2, i).getValue();
							interval = refer.doubleValue()
									- secondRefer.doubleValue();
						}

						// 新选择区域中在元素之后的所有格子填上元素
						for (int k = oldCellSelection.getColumn()
								+ oldCellSelection.getColumnSpan(); k < dragCellSelection
								.getColumn()
								+ dragCellSelection.getColumnSpan(); k++) {
							CellElement cellElement = new CellElement();
							cellElement.setRow(i);
							cellElement.setColumn(k);
							double value = refer.doubleValue()
									+ interval
									* (k + 1 - oldCellSelection.getColumn() - oldCellSelection
											.getColumnSpan());
							cellElement.setValue(new Double(value));
							applyStyle(cellElement, topCellElement);
							report.addCellElement(cellElement);
						}
					} else if (topCellElement.getValue() instanceof Formula) {
						// References shift by columns only, measured from the rightmost source
						// column. The row i is passed as both the source row and the target row.
						int su_e = oldCellSelection.getColumn()
								+ oldCellSelection.getColumnSpan() - 1;
						int su_n = i;
						Formula suFormula = (Formula) report.getCellElement(su_e, i)
								.getValue();

						for (int k = oldCellSelection.getColumn()
								+ oldCellSelection.getColumnSpan(); k < dragCellSelection
								.getColumn()
								+ dragCellSelection.getColumnSpan(); k++) {
							Formula deFormula = generateSimpleFormula(
									suFormula, su_n, su_e, i, k);

							if (deFormula != null) {
								CellElement cellElement = new CellElement();
								cellElement.setRow(i);
								cellElement.setColumn(k);
								cellElement.setValue(deFormula);
								applyStyle(cellElement, topCellElement);
								report.addCellElement(cellElement);
							}
						}
					} else if (topCellElement.getValue() instanceof DSColumn) {
						DSColumn refer = (DSColumn) report.getCellElement(
								oldCellSelection.getColumn()
										+ oldCellSelection.getColumnSpan() - 1,
								i).getValue();
						for (int k = oldCellSelection.getColumn()
								+ oldCellSelection.getColumnSpan(); k < dragCellSelection
								.getColumn()
								+ dragCellSelection.getColumnSpan(); k++) {
							if (refer != null) {
								DSColumn newRefer = getNextDSColumn(refer);
								boolean isEnd = whetherIsLastOne(newRefer);
								if (newRefer != null) {
									CellElement cellElement = new CellElement();
									cellElement.setRow(i);
									cellElement.setColumn(k);
									cellElement.setValue(newRefer);

									applyStyle(cellElement, topCellElement);
									applyExpandAttr(cellElement,
											topCellElement, isEnd);

									report.addCellElement(cellElement);
									refer = newRefer;
								}
							}
						}
					} else {
						// 新选择区域中在元素之后的所有格子填上元素
						for (int k = oldCellSelection.getColumn()
								+ oldCellSelection.getColumnSpan(); k < dragCellSelection
								.getColumn()
								+ dragCellSelection.getColumnSpan(); k++) {
							try {
								CellElement cellElement = (CellElement) bottomCellElement
										.clone();
								cellElement.setRow(i);
								cellElement.setColumn(k);
								report.addCellElement(cellElement);
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else if (this.direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
				// A leftward fill mirrors the upward one, row by row, starting from the leftmost
				// cell. Here bottomCellElement is that same leftmost cell, so the plain-copy
				// branch repeats it.
				for (int i = oldCellSelection.getRow(); i < oldCellSelection
						.getRow()
						+ oldCellSelection.getRowSpan(); i++) {
					if (!isRowElementsTypeSame(i)) {
						return;
					}

					CellElement topCellElement = report.getCellElement(
							oldCellSelection.getColumn(), i);
					if (topCellElement == null) {
						return;
					}

					CellElement bottomCellElement = report.getCellElement(
							oldCellSelection.getColumn(), i);
					if (bottomCellElement == null) {
						return;
					}

					if (topCellElement.getValue() instanceof Integer) {
						Integer refer = (Integer) report.getCellElement(
								oldCellSelection.getColumn(), i).getValue();

						int interval = 1;

						if (this.direction == IntelliElements.DIRECTION_DOWN_TO_UP
								|| this.direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
							interval = -1;
						}

						if (oldCellSelection.getColumnSpan() > 1) {
							Integer secondRefer = (Integer) report
									.getCellElement(
											oldCellSelection.getColumn() + 1, i)
									.getValue();
							interval = refer.intValue()
									- secondRefer.intValue();
						}

						// 新选择区域中在元素之前的所有格子填上元素
						for (int k = oldCellSelection.getColumn() - 1; k >= dragCellSelection
								.getColumn(); k--) {
							CellElement cellElement = new CellElement();
							cellElement.setRow(i);
							cellElement.setColumn(k);
							int value = refer.intValue()
									+ interval
									* (oldCellSelection.getColumn() - k);
							cellElement.setValue(new Integer(value));
							applyStyle(cellElement, topCellElement);
							report.addCellElement(cellElement);
						}

					} else if (topCellElement.getValue() instanceof Double) {
						Double refer = (Double) report.getCellElement(
								oldCellSelection.getColumn(), i).getValue();

						double interval = 1;

						if (this.direction == IntelliElements.DIRECTION_DOWN_TO_UP
								|| this.direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
							interval = -1;
						}

						if (oldCellSelection.getColumnSpan() > 1) {
							Double secondRefer = (Double) report
									.getCellElement(
											oldCellSelection.getColumn() + 1, i)
									.getValue();
							interval = refer.doubleValue()
									- secondRefer.doubleValue();
						}

						// 新选择区域中在元素之前的所有格子填上元素
						for (int k = oldCellSelection.getColumn() - 1; k >= dragCellSelection
								.getColumn(); k--) {
							CellElement cellElement = new CellElement();
							cellElement.setRow(i);
							cellElement.setColumn(k);
							double value = refer.doubleValue()
									+ interval
									* (oldCellSelection.getColumn() - k);
							cellElement.setValue(new Double(value));
							applyStyle(cellElement, topCellElement);
							report.addCellElement(cellElement);
						}
					} else if (topCellElement.getValue() instanceof Formula) {
						int su_e = oldCellSelection.getColumn();
						int su_n = i;
						Formula suFormula = (Formula) report.getCellElement(
								oldCellSelection.getColumn(), i).getValue();

						// 新选择区域中在元素之前的所有格子填上元素
						for (int k = oldCellSelection.getColumn() - 1; k >= dragCellSelection
								.getColumn(); k--) {
							Formula deFormula = generateSimpleFormula(
									suFormula, su_n, su_e, i, k);

							if (deFormula != null) {
								CellElement cellElement = new CellElement();
								cellElement.setRow(i);
								cellElement.setColumn(k);
								cellElement.setValue(deFormula);
								applyStyle(cellElement, topCellElement);
								report.addCellElement(cellElement);
							}
						}
					} else if (topCellElement.getValue() instanceof DSColumn) {
						DSColumn refer = (DSColumn) report.getCellElement(
								oldCellSelection.getColumn(), i).getValue();
						for (int k = oldCellSelection.getColumn() - 1; k >= dragCellSelection
								.getColumn(); k--) {
							if (refer != null) {
								DSColumn newRefer = getPreviousDSColumn(refer);
								boolean isFront = whetherIsFirstOne(newRefer);

								if (newRefer != null) {
									CellElement cellElement = new CellElement();
									cellElement.setRow(i);
									cellElement.setColumn(k);
									cellElement.setValue(newRefer);

									applyStyle(cellElement, topCellElement);
									applyExpandAttr(cellElement,
											topCellElement, isFront);

									report.addCellElement(cellElement);
									refer = newRefer;
								}
							}
						}
					} else {
						// 新选择区域中在元素之前的所有格子填上元素
						for (int k = oldCellSelection.getColumn() - 1; k >= dragCellSelection
								.getColumn(); k--) {
							try {
								CellElement cellElement = (CellElement) bottomCellElement
										.clone();
								cellElement.setRow(i);
								cellElement.setColumn(k);
								report.addCellElement(cellElement);
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			// Reached only when no column or row ended the fill early. The dragged area becomes
			// the selection and both flags are raised. When direction is still DIRECTION_UNDEF
			// this happens without any cell being written.
			reportPane.setCellSelection(dragCellSelection);
			this.isNeedRepaint = true;
			this.isDataChanged = true;
		}

		/**
		 * Replication tiles the original block over the dragged area in steps of its span.
		 * caculateElementsCopyFromCellSelection reads the pane's current selection, so the pane
		 * must still hold the original block when this runs. A downward or rightward drag smaller
		 * than the block writes nothing; an equal one only requests a repaint.
		 */
		private void doReplication() {
			if (this.direction == IntelliElements.DIRECTION_UP_TO_DOWN) {
				if (dragCellSelection.getRowSpan() == oldCellSelection
						.getRowSpan()) {
					isNeedRepaint = true;
				} else if (dragCellSelection.getRowSpan() > oldCellSelection
						.getRowSpan()) {
					reportPane.startUndo();

					ElementsCopy elementsCopy = GridUtils
							.caculateElementsCopyFromCellSelection(reportPane);

					// Example: a block in rows 2 to 3 dragged to rows 2 to 6 pastes a full copy at
					// row 4. It then pastes a copy at row 6 limited to min(2, 7 - 6) = 1 row.
					for (int i = oldCellSelection.getRow()
							+ oldCellSelection.getRowSpan(); i < dragCellSelection
							.getRow()
							+ dragCellSelection.getRowSpan(); i += oldCellSelection
							.getRowSpan()) {
						GridUtils.pasteElementsCopyToReport(elementsCopy,
								reportPane.getReport(), oldCellSelection
										.getColumn(), i, oldCellSelection
										.getColumn(), i, oldCellSelection
										.getColumnSpan(), Math.min(
										oldCellSelection.getRowSpan(),
										dragCellSelection.getRow()
												+ dragCellSelection.getRowSpan()
												- i));
					}
					reportPane.setCellSelection(dragCellSelection);
					isDataChanged = true;
				}
			} else if (this.direction == IntelliElements.DIRECTION_DOWN_TO_UP) {
				reportPane.startUndo();

				ElementsCopy elementsCopy = GridUtils
						.caculateElementsCopyFromCellSelection(reportPane);

				// Upward tiling starts one block above the original and walks up, with each limit
				// area clipped to the dragged top. Example: a block in rows 5 to 6 dragged to rows
				// 2 to 6 pastes rows 3 to 4 in full. It then places a copy at row 1 limited to row
				// 2, so only that copy's second row is kept. The loop stops once a block would lie
				// wholly above the dragged area.
				for (int i = oldCellSelection.getRow() - oldCellSelection.getRowSpan(); i
						+ oldCellSelection.getRowSpan() > dragCellSelection.getRow(); i -= oldCellSelection
						.getRowSpan()) {
					GridUtils.pasteElementsCopyToReport(elementsCopy,
							reportPane.getReport(), oldCellSelection.getColumn(), i,
							oldCellSelection.getColumn(), Math.max(i,
									dragCellSelection.getRow()),
							oldCellSelection.getColumnSpan(), Math.min(
									oldCellSelection.getRowSpan(),
									oldCellSelection.getRowSpan()
											- (dragCellSelection.getRow() - i)));
				}
				reportPane.setCellSelection(dragCellSelection);
				isDataChanged = true;
			} else if (this.direction == IntelliElements.DIRECTION_LEFT_TO_RIGHT) {
				if (dragCellSelection.getColumnSpan() == oldCellSelection
						.getColumnSpan()) {
					isNeedRepaint = true;
				} else if (dragCellSelection.getColumnSpan() > oldCellSelection
						.getColumnSpan()) {
					reportPane.startUndo();

					ElementsCopy elementsCopy = GridUtils
							.caculateElementsCopyFromCellSelection(reportPane);

					// Rightward tiling works like the downward case on columns. The last copy is
					// limited to the columns left in the dragged area.
					for (int i = oldCellSelection.getColumn()
							+ oldCellSelection.getColumnSpan(); i < dragCellSelection
							.getColumn()
							+ dragCellSelection.getColumnSpan(); i += oldCellSelection
							.getColumnSpan()) {
						GridUtils.pasteElementsCopyToReport(elementsCopy,
								reportPane.getReport(), i, oldCellSelection
										.getRow(), i, oldCellSelection.getRow(),
								Math.min(oldCellSelection.getColumnSpan(),
										dragCellSelection.getColumn()
												+ dragCellSelection
														.getColumnSpan() - i),
								oldCellSelection.getRowSpan());
					}
					reportPane.setCellSelection(dragCellSelection);
					isDataChanged = true;
				}
			} else if (this.direction == IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
				reportPane.startUndo();

				ElementsCopy elementsCopy = GridUtils
						.caculateElementsCopyFromCellSelection(reportPane);

				// Leftward tiling mirrors the upward case on columns, clipping each limit area to
				// the dragged left edge.
				for (int i = oldCellSelection.getColumn() - oldCellSelection.getColumnSpan(); i
						+ oldCellSelection.getColumnSpan() > dragCellSelection.getColumn(); i -= oldCellSelection
						.getColumnSpan()) {
					GridUtils.pasteElementsCopyToReport(elementsCopy,
							reportPane.getReport(), i, oldCellSelection.getRow(), Math
									.max(i, dragCellSelection.getColumn()),
							oldCellSelection.getRow(), Math.min(oldCellSelection
									.getColumnSpan(), oldCellSelection
									.getColumnSpan()
									- (dragCellSelection.getColumn() - i)),
							oldCellSelection.getRowSpan());
				}
				reportPane.setCellSelection(dragCellSelection);
				isDataChanged = true;
			}
		}

		/**
		 * <p>
		 * 是否需要刷新面板
		 * </p>
		 */
		public boolean whetherNeedRepaint() {
			return this.isNeedRepaint;
		}

		/**
		 * <p>
		 * 智能复制是否引发了面板元素的改变
		 * </p>
		 */
		public boolean whetherDataChanged() {
			return this.isDataChanged;
		}

		/**
		 * The direction comes from comparing the two selections. The same column range means a
		 * vertical drag: downward if the tops match, upward if the drag starts higher. Otherwise,
		 * the same row range means a horizontal drag, judged by the left edges. An identical drag
		 * counts as downward, because columns are compared first. A drag starting lower or further
		 * right leaves DIRECTION_UNDEF.
		 */
		private void analyzeDirection() {
			if (dragCellSelection.getColumn() == oldCellSelection.getColumn()
					&& dragCellSelection.getColumnSpan() == oldCellSelection
							.getColumnSpan()) {
				if (dragCellSelection.getRow() == oldCellSelection.getRow()) {
					this.direction = IntelliElements.DIRECTION_UP_TO_DOWN;
				} else if (dragCellSelection.getRow() < oldCellSelection
						.getRow()) {
					this.direction = IntelliElements.DIRECTION_DOWN_TO_UP;
				}
			} else if (dragCellSelection.getRow() == oldCellSelection.getRow()
					&& dragCellSelection.getRowSpan() == oldCellSelection
							.getRowSpan()) {
				if (dragCellSelection.getColumn() == oldCellSelection
						.getColumn()) {
					this.direction = IntelliElements.DIRECTION_LEFT_TO_RIGHT;
				} else if (dragCellSelection.getColumn() < oldCellSelection
						.getColumn()) {
					this.direction = IntelliElements.DIRECTION_RIGHT_TO_LEFT;
				}
			}
		}

		private void defineRules() {

		}

		/**
		 * Row check for a horizontal fill. The leftmost cell must exist, and every other present
		 * cell in the original columns must hold a value of exactly the same class. Empty cells
		 * are skipped, and Integer and Double count as different classes.
		 */
		private boolean isRowElementsTypeSame(int row) {
			CellElement cellElement = report.getCellElement(oldCellSelection
					.getColumn(), row);
			if (cellElement == null) {
				return false;
			}

			Class type = cellElement.getValue().getClass();

			for (int col = oldCellSelection.getColumn(); col < oldCellSelection
					.getColumn()
					+ oldCellSelection.getColumnSpan(); col++) {
				CellElement temp = report.getCellElement(col, row);
				if (temp == null) {
					continue;
				}
				if (type != temp.getValue().getClass()) {
					return false;
				}
			}

			return true;
		}

		/**
		 * Column check for a vertical fill: the same rule along a column, anchored at the top cell
		 * of the original block.
		 */
		private boolean isColumnElementsTypeSame(int col) {
			CellElement cellElement = report.getCellElement(col, oldCellSelection
					.getRow());
			if (cellElement == null) {
				return false;
			}

			Class type = cellElement.getValue().getClass();

			for (int row = oldCellSelection.getRow(); row < oldCellSelection
					.getRow()
					+ oldCellSelection.getRowSpan(); row++) {
				CellElement temp = report.getCellElement(col, row);
				if (temp == null)
					continue;
				if (type != temp.getValue().getClass()) {
					return false;
				}
			}

			return true;
		}

		/**
		 * Returns a clone of the data column that points at the next column name of its data set,
		 * leaving the source unchanged. The data set is looked up by name in the report first,
		 * then in the designer's table data map. Returns null when the set is not found, the name
		 * is absent, or it is already the last column. For columns id, name, age: name gives age,
		 * and age gives null.
		 */
		private DSColumn getNextDSColumn(DSColumn column) {
			if (column == null) {
				return null;
			}

			DSColumn returnVal = null;
			try {
				returnVal = (DSColumn) column.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				return null;
			}

			TableData table = null;

			// 首先查找Report内部
			table = report.getTableData(column.getDSName());

			if (table == null) {
		        Map tdmap = DesignerContext.getTableDataNameMap();
		        table = (TableData) tdmap.get(column.getDSName());
			}

			if (table == null) {
				return null;
			}

			int count = table.getColumnCount();
			for (int i = 0; i < count; i++) {
				String cName = table.getColumnName(i);
				if (cName.equals(column.getColumnName()) && i != count - 1) {
					returnVal.setColumnName(table.getColumnName(i + 1));
					return returnVal;
				}
			}

			return null;
		}

		/**
		 * Mirror of getNextDSColumn that steps to the previous column name; the first column
		 * yields null.
		 */
		private DSColumn getPreviousDSColumn(DSColumn column) {
			if (column == null) {
				return null;
			}

			DSColumn returnVal = null;
			try {
				returnVal = (DSColumn) column.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				return null;
			}

			TableData table = null;

			// 首先查找Report内部
			table = report.getTableData(column.getDSName());

			if (table == null) {
		        Map tdmap = DesignerContext.getTableDataNameMap();
		        table = (TableData) tdmap.get(column.getDSName());
			}

			if (table == null) {
				return null;
			}

			int count = table.getColumnCount();
			for (int i = 0; i < count; i++) {
				String cName = table.getColumnName(i);
				if (cName.equals(column.getColumnName()) && i != 0) {
					returnVal.setColumnName(table.getColumnName(i - 1));
					return returnVal;
				}
			}

			return null;
		}

		/**
		 * Finds the data set with the same two-step lookup and lets Column.isLastColumn judge the
		 * column. A null column or data set name gives false without any lookup.
		 */
		private boolean whetherIsLastOne(DSColumn column) {
			if (column == null || column.getDSName() == null)
				return false;

			TableData table = null;

			// 首先查找Report内部
			table = report.getTableData(column.getDSName());

			if (table == null) {
		        Map tdmap = DesignerContext.getTableDataNameMap();
		        table = (TableData) tdmap.get(column.getDSName());
			}

			return Column.isLastColumn(column.getColumn(), table);
		}

		/**
		 * Same as whetherIsLastOne, but asks Column.isFirstColumn.
		 */
		private boolean whetherIsFirstOne(DSColumn column) {
			if (column == null || column.getDSName() == null)
				return false;

			TableData table = null;

			// 首先查找Report内部
			table = report.getTableData(column.getDSName());

			if (table == null) {
		        Map tdmap = DesignerContext.getTableDataNameMap();
		        table = (TableData) tdmap.get(column.getDSName());
			}

			return Column.isFirstColumn(column.getColumn(), table);
		}

		/**
		 * Rewrites a formula for a target cell by shifting its cell references by the distance
		 * between source and target. Horizontal fills shift columns by de_e - su_e and vertical
		 * fills shift rows by de_n - su_n, both clamped at 0. Only two shapes are handled: a
		 * single reference such as =A1, and one function whose arguments are plain references
		 * separated by commas, such as =SUM(A1,B2). Anything else returns null. The
		 * reserve-execute flag is carried over.
		 */
		private Formula generateSimpleFormula(Formula suFormula, int su_n,
				int su_e, int de_n, int de_e) {
			Formula deFormula = new Formula();
			deFormula.setContent(suFormula.getContent());
			deFormula.setReserveExecute(suFormula.isReserveExecute());

			String com = suFormula.getContent();

			// More than one '(' means nested calls, which are not rewritten.
			int start = com.indexOf('(');
			if (start != com.lastIndexOf('(')) {
				return null;
			}

			int end = com.lastIndexOf(')');

			// 只处理单个单元格引用（如=A1）和以逗号分隔的单元格为参数的公式（如=SUM(A1,B2)），其余公式返回null
			if (start == -1 && start == end) {
				if(com.startsWith("=")) {
					com = com.substring(com.indexOf("=") + 1);					
				}
				
				boolean isCellString = com.matches("[a-zA-Z]+\\d+");
				if (!isCellString) {
					return null;
				}

				ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(com);
				if (this.direction == GridUtils.IntelliElements.DIRECTION_LEFT_TO_RIGHT
						|| this.direction == GridUtils.IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
					ColumnRow newCR = new ColumnRow();
					newCR.setRow(columnRow.getRow());
					newCR.setColumn(columnRow.getColumn() + de_e - su_e < 0 ? 0
							: columnRow.getColumn() + de_e - su_e);

					deFormula.setContent(BaseUtils.convertColumnRowToCellString(newCR));
					return deFormula;
				} else if (this.direction == GridUtils.IntelliElements.DIRECTION_UP_TO_DOWN
						|| this.direction == GridUtils.IntelliElements.DIRECTION_DOWN_TO_UP) {
					ColumnRow newCR = new ColumnRow();
					newCR.setRow(columnRow.getRow() + de_n - su_n < 0 ? 0
							: columnRow.getRow() + de_n - su_n);
					newCR.setColumn(columnRow.getColumn());

					deFormula.setContent(new String(BaseUtils
							.convertColumnRowToCellString(newCR)));
					return deFormula;
				}
			} else {
				// Arguments are the text between '(' and each ',' in turn, then the text up to the
				// last ')'. Each must match letters followed by digits with no spaces, so =SUM(A1,
				// B2) and =SUM(A1:B2) both return null.
				List columns = new ArrayList();

				// 上一个参数分隔符的位置
				int last = start;
				for (int i = start; i < end; i++) {
					char c = com.charAt(i);
					if (c != ',') {
						continue;
					}

					String strCR = com.substring(last + 1, i);

					int numberIndex = -1;
					for (int k = 0; k < strCR.length(); k++) {
						char temp = strCR.charAt(k);
						if (temp >= '0' && temp <= '9') {
							numberIndex = k;
							break;
						}
					}

					if (!strCR.matches("[a-zA-Z]+\\d+")) {
						return null;
					}
					String strColumn = strCR.substring(0, numberIndex);
					String strRow = strCR.substring(numberIndex);

					// The letters become a column index and the digits a row number, each reduced
					// by one; for "B12" the row index is 11.
					int column = BaseCoreUtils.convertABCToInt(strColumn) - 1;
					int row = new Integer(strRow).intValue() - 1;

					ColumnRow crVal = new ColumnRow(column, row);
					columns.add(crVal);

					last = i;
				}

				String strCR = com.substring(last + 1, end);

				int numberIndex = -1;
				for (int k = 0; k < strCR.length(); k++) {
					char temp = strCR.charAt(k);
					if (temp >= '0' && temp <= '9') {
						numberIndex = k;
						break;
					}
				}

				if (!strCR.matches("[a-zA-Z]+\\d+")) {
					return null;
				}
				String strColumn = strCR.substring(0, numberIndex);
				String strRow = strCR.substring(numberIndex);

				int column = BaseCoreUtils.convertABCToInt(strColumn) - 1;
				int row = new Integer(strRow).intValue() - 1;

				ColumnRow crVal = new ColumnRow(column, row);
				columns.add(crVal);

				StringBuffer sb = new StringBuffer();
				// The function name runs from index 1 up to '(', which drops the first character,
				// normally '='; =SUM(A1,B2) gives SUM. The rebuilt content is the name, '(', the
				// moved references joined by commas, and ')', with no leading '='.
				String formulaName = com.substring(1, start);
				sb.append(formulaName);
				sb.append('(');

				if (this.direction == GridUtils.IntelliElements.DIRECTION_LEFT_TO_RIGHT
						|| this.direction == GridUtils.IntelliElements.DIRECTION_RIGHT_TO_LEFT) {
					for (int k = 0; k < columns.size(); k++) {
						ColumnRow newCR = new ColumnRow();
						ColumnRow cr = (ColumnRow) columns.get(k);
						newCR.setRow(cr.getRow());
						newCR.setColumn(cr.getColumn() + de_e - su_e < 0 ? 0
								: cr.getColumn() + de_e - su_e);

						sb.append(newCR.toSheetString());

						if (k == columns.size() - 1) {
							sb.append(')');
						} else {
							sb.append(',');
						}
					}

					deFormula.setContent(new String(sb));
					return deFormula;
				} else if (this.direction == GridUtils.IntelliElements.DIRECTION_UP_TO_DOWN
						|| this.direction == GridUtils.IntelliElements.DIRECTION_DOWN_TO_UP) {
					for (int k = 0; k < columns.size(); k++) {
						ColumnRow newCR = new ColumnRow();
						ColumnRow cr = (ColumnRow) columns.get(k);
						newCR.setRow(cr.getRow() + de_n - su_n < 0 ? 0 : cr
								.getRow()
								+ de_n - su_n);
						newCR.setColumn(cr.getColumn());

						sb.append(newCR.toSheetString());

						if (k == columns.size() - 1) {
							sb.append(')');
						} else {
							sb.append(',');
						}
					}

					deFormula.setContent(new String(sb));
					return deFormula;
				}
			}

			// Reached when direction is DIRECTION_UNDEF.
			return null;
		}

		/**
		 * Copies a clone of the source style so that filled cells never share one Style object
		 * with their source. Does nothing when style support is off.
		 */
		private void applyStyle(CellElement target, CellElement source) {
			if (this.isStyleSupported) {
				try {
					target.setStyle((Style) source.getStyle().clone());
				} catch (CloneNotSupportedException e1) {
					e1.printStackTrace();
				}
			}
		}

		/**
		 * Adjusts the data-column type and expansion settings of a newly filled cell from its
		 * source; does nothing unless both cells hold DSColumn values. Forward fills keep GROUP
		 * and turn SELECT into DEFAULT. Backward fills keep GROUP and turn DEFAULT into SELECT
		 * only for the data set's first column. Other types keep what the cloned column carried.
		 */
		private void applyExpandAttr(CellElement target, CellElement source,
				boolean isFirstOrLast) {
			Object tJO = target.getValue();
			Object sJO = source.getValue();

			if (!(tJO instanceof DSColumn && sJO instanceof DSColumn)) {
				return;
			}

			DSColumn tC = (DSColumn) tJO;
			DSColumn sC = (DSColumn) sJO;
			CellExpandAttr tExpandAttr = target.getCellExpandAttr();
			CellExpandAttr sExpandAttr = source.getCellExpandAttr();

			if (this.direction == DIRECTION_UP_TO_DOWN
					|| this.direction == DIRECTION_LEFT_TO_RIGHT) {
				if (sC.getType() == DSColumn.GROUP) {
					tC.setType(DSColumn.GROUP);
				} else if (sC.getType() == DSColumn.SELECT) {
					tC.setType(DSColumn.DEFAULT);
				}
			} else if (this.direction == DIRECTION_DOWN_TO_UP
					|| this.direction == DIRECTION_RIGHT_TO_LEFT) {
				if (sC.getType() == DSColumn.GROUP) {
					tC.setType(DSColumn.GROUP);
				} else if (sC.getType() == DSColumn.DEFAULT) {
					if (isFirstOrLast) {
						tC.setType(DSColumn.SELECT);
					} else {
						tC.setType(DSColumn.DEFAULT);
					}
				}
			}
			
			// The expansion direction is always copied once both values are DSColumn.
			tExpandAttr.setDirection(sExpandAttr.getDirection());
			// Only vertical fills from a GROUP source with expansion direction 0 get an explicit
			// parent: the cell one row before the target in fill order, in the source's column.
			// Filling down to row 7 gives parent row 6; filling up to row 7 gives parent row 8.
			if (!((this.direction == DIRECTION_UP_TO_DOWN || this.direction == DIRECTION_DOWN_TO_UP)
					&& sExpandAttr.getDirection() == 0 && sC
					.getType() == DSColumn.GROUP)) { // 仅在纵向智能复制上应用propagate
				return;
			}
			ColumnRow newParentCR = null;
			if (this.direction == DIRECTION_UP_TO_DOWN) {
				newParentCR = new ColumnRow(source.getColumn(), target.getRow() - 1);
			} else {
				newParentCR = new ColumnRow(source.getColumn(), target.getRow() + 1);
			}
			tExpandAttr.setUpParentDefault(false);
			tExpandAttr.setUpParentColumnRow(newParentCR);
		}

		/**
		 * 构造函数，create的时候要确保两个选中区域都不为空。
		 */
		public IntelliElements(ReportPane reportPane,
				CellSelection oldCellSelection, CellSelection dragCellSelection,
				boolean isNeedRepaint, boolean isDataChanged) {
			// Defaults to sequencing with style copying, which intelliElementsItorating sets
			// again. The report is captured now, so the actor keeps working on that report even if
			// the pane switches later. Both selections must be non-null.
			this.direction = IntelliElements.DIRECTION_UNDEF;
			this.action = IntelliElements.ACTION_SEQUENCING;
			this.isStyleSupported = true;

			this.reportPane = reportPane;
			this.report = this.reportPane.getReport();

			this.oldCellSelection = oldCellSelection;
			this.dragCellSelection = dragCellSelection;

			this.isNeedRepaint = isNeedRepaint;
			this.isDataChanged = isDataChanged;
		}
	}

	/**
	 * 计算报表面板可见区域之后的列和行
	 */
	public static ColumnRow getLastColumnRowOfReportPane(ReportPane reportPane) {
		// 算Column
		int lc = reportPane.getGrid().getHorizontalValue();
		// Computes an exclusive bound one past the last column and row to paint. It starts from
		// scroll value plus visible extent plus one. Unless the axis is endless, this is capped at
		// the last column minus the frozen count. The frozen count and one more are then added.
		// Example: scroll 10, extent 20, last column 25 and 2 frozen columns give min(31, 23) + 2
		// + 1 = 26.
		int cc = reportPane.getGrid().getHorizontalExtent();
		int ll = reportPane.getReport().getLastColumn();

		int capWidth = ((lc) + (cc + 1));
		if (!reportPane.isColumnEndless())
			capWidth = Math.min(capWidth, ll - reportPane.getFrozenColumn());
		capWidth += reportPane.getFrozenColumn();
		capWidth += 1;
		
		// 算Row
		int lr = reportPane.getGrid().getVerticalValue();
		int cr = reportPane.getGrid().getVerticalExtent();
		int ll_r = reportPane.getReport().getLastRow();

		int capRow = ((lr) + (cr + 1));
		if (!reportPane.isRowEndless())
			capRow = Math.min(capRow, ll_r - reportPane.getFrozenRow());
		capRow += reportPane.getFrozenRow();
		capRow += 1;
		
		return new ColumnRow(capWidth, capRow);
	} 

	public static ColumnRow getAdjustLastColumnRowOfReportPane(ReportPane reportPane) {		
		Report report = reportPane.getReport();
		// The result is never below one past the report's last column and row, so content beyond
		// the visible area is still covered. For last column 40 and a visible bound of 26, the
		// result column is 41.
		int ll = report.getLastColumn();
		int lr = report.getLastRow();
		
		ColumnRow cr = getLastColumnRowOfReportPane(reportPane);
		
		cr.setColumn(Math.max(ll + 1, cr.getColumn()));
		cr.setRow(Math.max(lr + 1, cr.getRow()));
		
		return cr;
	}
	
	
	/**
	 * 计算单元格强制分页线的位置，结果放入list
	 */
	public static void calculateForcedPagingOfCellElement(List list, ReportPane reportPane) {
		// Collects forced page-break lines as full-width or full-height Line2D segments in
		// unscaled pane coordinates. An empty report leaves the list untouched.
		Report report = reportPane.getReport();

		int elementCount = report.getCellElementCount();
		if (elementCount == 0) {
			return;
		}

		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
		DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);

		int w = reportPane.getSize().width;
		int h = reportPane.getSize().height;
		int v = reportPane.getGrid().getVerticalValue();
		int vc = reportPane.getGrid().getHorizontalValue();

		// ww and hh are the pixel size of the scrolled-away columns and rows that follow the
		// frozen ones. fc and fr are the size of the frozen area.
		double ww = columnWidthList.getRangeValue(reportPane.getFrozenColumn(),
				reportPane.getFrozenColumn() + vc);
		double hh = rowHeightList.getRangeValue(reportPane.getFrozenRow(), reportPane
				.getFrozenRow()
				+ v);

		double fc = columnWidthList.getRangeValueFromZero(reportPane.getFrozenColumn());
		double fr = rowHeightList.getRangeValueFromZero(reportPane.getFrozenRow());
		for (int i = 0; i < elementCount; i++) {
			CellElement cellElement = report.getCellElement(i);
			if (cellElement == null) {
				continue;
			}

			// A break after a cell is drawn at its right edge. Positions in the scrolling area
			// move left by ww, and one that lands under the frozen area is set to -1. Example with
			// columns of 50, one frozen column and horizontal scroll 2: an edge at 250 moves to
			// 150, and an edge at 100 becomes -1.
			if (cellElement.isPageAfterColumn()) {
				double x = columnWidthList.getRangeValueFromZero(cellElement
						.getColumn()
						+ cellElement.getColumnSpan());
				if (x >= fc) {
					x -= ww;
					if (x < fc) {
						x = -1;
					}
				}
				Line2D.Double line = new Line2D.Double(x, 0, x, h);
				// Line2D.Double does not override equals, so this check only finds the same
				// object. Lines with equal coordinates are removed by the pass at the end.
				if (!list.contains(line)) {
					list.add(line);
				}
			}
			if (cellElement.isPageBeforeColumn()) {
				double x = columnWidthList.getRangeValueFromZero(cellElement
						.getColumn());
				if (x >= fc) {
					x -= ww;
					if (x < fc) {
						x = -1;
					}
				}
				Line2D.Double line = new Line2D.Double(x, 0, x, h);
				if (!list.contains(line)) {
					list.add(line);
				}
			}
			// Row breaks follow the column rule, using hh and fr.
			if (cellElement.isPageAfterRow()) {
				double y = rowHeightList.getRangeValueFromZero(cellElement.getRow()
						+ cellElement.getRowSpan());
				if (y >= fr) {
					y -= hh;
					if (y < fr) {
						y = -1;
					}
				}
				Line2D.Double line = new Line2D.Double(0, y, w, y);
				if (!list.contains(line)) {
					list.add(line);
				}
			}
			if (cellElement.isPageBeforeRow()) {
				double y = rowHeightList.getRangeValueFromZero(cellElement.getRow());
				if (y >= fr) {
					y -= hh;
					if (y < fr) {
						y = -1;
					}
				}
				Line2D.Double line = new Line2D.Double(0, y, w, y);
				if (!list.contains(line)) {
					list.add(line);
				}
			}
		}

		// Removes later lines whose endpoints equal those of an earlier line, keeping the earlier
		// one.
		for (int i = 0; i < list.size(); i++) {
			Line2D e = (Line2D) list.get(i);
			for (int j = i + 1; j < list.size(); j++) {
				Line2D t = (Line2D) list.get(j);
				if (t.getX1() == e.getX1() && t.getX2() == e.getX2()
						&& t.getY1() == e.getY1() && t.getY2() == e.getY2()) {
					list.remove(j);
				}
			}
		}
	}

	/** 处理被选中的单元格，编辑框在某个单元格的合并区域上也认为被选中 <p> 
	 * 
	 * @param reportPane
	 */
	public static void dealCellSelection(ReportPane reportPane) {
		// Keeps the edit area's span in step with the element at the edit origin, so an edit box
		// on a merged element covers the whole merge. With no element there, the stored spans
		// stay. The selection object is changed in place, without calling setCellSelection.
		CellSelection cs = reportPane.getCellSelection();
		Report report = reportPane.getReport();

		if (cs == null) {
			return;
		}

		int editColumn = cs.getEditColumn();
		int editRow = cs.getEditRow();
		int editColumnSpan = cs.getEditColumnSpan();
		int editRowSpan = cs.getEditRowSpan();

		CellElement ce = report.getCellElement(editColumn, editRow);
		if (null != ce) {
			editColumnSpan = ce.getColumnSpan();
			editRowSpan = ce.getRowSpan();
		}

		cs.setEditColumnSpan(editColumnSpan);
		cs.setEditRowSpan(editRowSpan);
	}
}
