/*
 * Applies one property-pane edit to a Style, with executeStyle making the change itself. If a
 * float element is selected, only its style is edited and the cells are left alone. Otherwise each
 * cell of the selection is visited, and missing cells and styles are filled in first, as the
 * cell-expand listener does. The boolean result tells PropertiesPaneListener whether to finish the
 * undo step and fire a data change.
 */
package com.fr.design.core.properties.event;

import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.beans.PropertyChangeEvent;

public abstract class AbstractStyleListener extends PropertiesPaneListener {
	public AbstractStyleListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * Implementations mutate the given style in place and return true only when they applied the
	 * event's value.
	 */
	public abstract boolean executeStyle(Style style, PropertyChangeEvent event);

	public boolean propertyPaneChange(PropertyChangeEvent event) {
		ReportPane reportPanel = this.getPropertiesPane().getReportPane();
		if (reportPanel == null) {
			return false;
		}
		//如果FloatElement被选中则设置FloatElement的样式
		FloatElement floatE = reportPanel.getSelectedFloatElement();
		if (floatE != null) {
			Style elementStyle = floatE.getStyle();
			if (elementStyle == null) {
				FRContext context = FRContext.getFRContext();
				// A float element with no style is given the context's default style, and that
				// style object is then passed to executeStyle.
				elementStyle = context.getDefaultValues().getStyle();
				floatE.setStyle(elementStyle);
			}
			// The float element's style is edited, and the result of the edit is returned so the
			// caller can record undo and fire a data change.
			return executeStyle(elementStyle, event);
		}

		CellSelection selection = reportPanel.getCellSelection();
		if (selection == null) {
			// Without a selection, the cell at column 0, row 0 is edited.
			selection = new CellSelection(0, 0, 1, 1);
		}

		boolean changed = false;
		Report report = reportPanel.getReport();
		for (int rownum = selection.getRowSpan() - 1; rownum >= 0; rownum--) {
			for (int colnum = selection.getColumnSpan() - 1; colnum >= 0; colnum--) {
				int col = colnum + selection.getColumn();
				int row = rownum + selection.getRow();
				CellElement cellElement = report.getCellElement(col, row);

				if (cellElement == null) {
					cellElement = new CellElement(col, row);
					// A cell is created and added for each empty position so its style can be set.
					report.addCellElement(cellElement);
				} else {
					//合并单元格只在其起始位置处理一次
					if (cellElement.getColumn() != col || cellElement.getRow() != row) {
						continue;
					}
				}
				Style elementStyle = cellElement.getStyle();
				if (elementStyle == null) {
				    FRContext context = FRContext.getFRContext();
				    elementStyle = context.getDefaultValues().getStyle();
					// A cell without a style gets the default style before the edit, just as a
					// float element does.
					cellElement.setStyle(elementStyle);
				}
				boolean localChanged = executeStyle(elementStyle, event);
				if (localChanged) {
					// A single changed cell is enough to make the whole call report a change.
					changed = true;
				}
			}
		}
		return changed;
	}
}
