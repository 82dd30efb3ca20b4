package com.fr.design.gui2.core;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Helpers of the designer's dialogs: layouts, reportlet parameter types and edit starters.
 */
public class DesignUtils {

	private DesignUtils() {
	}

	public static JPanel createFlowLayoutPane(Component component, int align) {
		return GUICoreUtils.createFlowPane(component, align);
	}

	public static JPanel createFlowLayoutPane(Component label, Component component, int align) {
		return GUICoreUtils.createFlowPane(new Component[]{label, component}, align);
	}

	/**
	 * Lays the first rows * cols children of a SpringLayout container out as a grid whose
	 * columns are as wide as their widest cell and rows as high as their highest cell, starting at
	 * (initialX, initialY) with xPad and yPad between cells.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		// The parent must use SpringLayout and have at least rows * cols children, or the cast or
		// getComponent throws.
		SpringLayout layout = (SpringLayout) parent.getLayout();
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				// Children are taken in row-major order, so with 3 columns, row 1, column 2 is
				// child 5.
				width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints = layout.getConstraints(parent.getComponent(r * cols + c));
				constraints.setX(x);
				constraints.setWidth(width);
			}
			// Each column adds its width plus xPad, so the final x includes one trailing xPad.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints = layout.getConstraints(parent.getComponent(r * cols + c));
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		// Tying the parent's south and east edges to the totals makes its preferred size cover the
		// whole grid.
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
	}

	/**
	 * The reportlet parameter types a report hyperlink offers (see ReportletParameter): the
	 * current value of the cell only with all functions on, then formula and the plain values.
	 */
	public static int[] getReportletParameterTypeArray(boolean allFuncEnable) {
		return allFuncEnable ? new int[]{10, 11, 0, 1, 2, 3, 4, 5} : new int[]{11, 0, 1, 2, 3, 4, 5};
	}

	/**
	 * The types a chart hyperlink offers: the plain values, and the current value when filtering
	 * by it.
	 */
	public static int[] getHotReportletParameterTypeArray(boolean isCurrentValueFilter) {
		return isCurrentValueFilter ? new int[]{0, 1, 2, 3, 4, 5, 10} : new int[]{0, 1, 2, 3, 4, 5};
	}

	public static String parameterTypeToString(int type) {
		switch (type) {
			case 0:
				return Inter.getLocText("String");
			case 1:
				return Inter.getLocText("Integer");
			case 2:
				return Inter.getLocText("Double");
			case 3:
				return Inter.getLocText("Float");
			case 4:
				return Inter.getLocText("Boolean");
			case 5:
				return Inter.getLocText("Date");
			case 10:
				return Inter.getLocText("ParameterD-Current_Value");
			case 11:
				return Inter.getLocText("Formula");
			default:
				// An unknown code falls back to its number, so 7 shows as "7".
				return String.valueOf(type);
		}
	}

	/**
	 * Starts editing the cell with the editor for the value class.
	 */
	public static void gridStartCellEditingAt(Grid grid, int column, int row, Class valueClass) {
		grid.startCellEditingAt(column, row, valueClass);
	}

	/**
	 * Places the float element in the middle of the visible part of the grid (its top left corner
	 * no further up or left than the first visible cell) and adds it to the report.
	 */
	public static void addFloatElementTheCenterOfReportPane(ReportPane reportPane, FloatElement floatElement) {
		Report report = reportPane.getReport();
		Grid grid = reportPane.getGrid();
		double scale = reportPane.getScale();
		// Dividing by the scale turns pixels into report units. An 800-pixel grid at scale 2 is
		// 400 wide, so a 100-wide element gets x = 150.
		double x = Math.max(0, (grid.getWidth() / scale - floatElement.getSize().getWidth()) / 2);
		double y = Math.max(0, (grid.getHeight() / scale - floatElement.getSize().getHeight()) / 2);
		int column = grid.getHorizontalValue();
		// Starting at the first visible column, x ends as the offset inside the column where it
		// lands. Because of <=, an offset equal to a width moves to the next column at 0, and
		// zero-width columns are skipped.
		while (report.getColumnWidth(column) <= x) {
			x -= report.getColumnWidth(column++);
		}
		int row = grid.getVerticalValue();
		while (report.getRowHeight(row) <= y) {
			y -= report.getRowHeight(row++);
		}
		floatElement.setColumn(column);
		floatElement.setLeftDistance(x);
		floatElement.setRow(row);
		floatElement.setTopDistance(y);
		report.addFloatElement(floatElement);
	}
}
