package com.fr.design.actions.core;

import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.format.style.StyleActionInterface;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * action工具类
 */
public class ActionUtils {

	/**
	 * Create tooltiptext for the given action.
	 * 
	 * @param action The action which tooltiptext should be created.
	 * @return The tooltiptext for the given action.
	 */
	public static String createButtonToolTipText(Action action) {

		// Declare a string buffer to hold the tooltiptext.
		StringBuffer buffer = new StringBuffer();
		
		// Get action name.
		String actionName = (String) action.getValue(Action.NAME);
		// 如果actionName中包含"(",应该去除
		if (actionName.lastIndexOf("(")!=-1) {
			// Drops everything from the last "(" onward, e.g. "Save(S)" gives "Save". The name
			// must be non-null.
			buffer.append(actionName.substring(0, actionName.lastIndexOf("(")));
		} else {

			// Append action name.
			buffer.append(actionName);
		}
		

		// Get keystroke for action.
		KeyStroke keystroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
		// Appends the accelerator, e.g. "Save" with Ctrl+S gives "Save (Ctrl+S)".
		if (keystroke != null) {

			// Append keystroke to actionName.
			buffer.append(" (");
			buffer.append(KeyEvent.getKeyModifiersText(keystroke.getModifiers()));
			buffer.append("+");
			buffer.append(KeyEvent.getKeyText(keystroke.getKeyCode()));
			buffer.append(")");
		}

		// Return string associated with the buffer.
		return buffer.toString();
	}

    /**
     * 操作具体排版表格
     * @param styleAction 动作
     * @param reportPane 排版表格
     * @return 是否执行成功
     */
    public static boolean executeAction(StyleActionInterface styleAction, ReportPane reportPane) {
        FloatElement floatSource = reportPane.getSelectedFloatElement();
        // A selected float element takes precedence over the cell selection.
        if (floatSource == null) {
            CellSelection cellSelection = reportPane.getCellSelection();
            if (cellSelection == null) {
                return false;
            }
            Report report = reportPane.getReport();
            CellElement firstCellElement = report.getCellElement(cellSelection
                    .getColumn(), cellSelection.getRow());
            // The anchor cell is created and added to the report if it is missing, because its
            // style is the reference passed to every executeStyle() call.
            if (firstCellElement == null) {
                firstCellElement = new CellElement(cellSelection.getColumn(),
                        cellSelection.getRow());
                report.addCellElement(firstCellElement);
            }

            // Get first cell style of the range.
            
			Style FirstStyle = firstCellElement.getStyle();
			// Loop through rows.
			for (int iRow = cellSelection.getRowSpan() - 1; iRow >= 0; iRow--) {
				// Loop through columns.
				for (int iColumn = cellSelection.getColumnSpan() - 1; iColumn >=
						0; iColumn--) {

					int currColumn = iColumn + cellSelection.getColumn();
					int currRow = iRow + cellSelection.getRow();
					CellElement ce = report.getCellElement(currColumn, currRow);
					if (ce == null) {
						ce = new CellElement(currColumn, currRow);
						report.addCellElement(ce);
					} else if (ce.getColumn() != currColumn ||
								ce.getRow() != currRow) {
						continue;
					}
				
					// Get cell style.
					Style columnSourceStyle = ce.getStyle();

					// Set new style to the column source style.
					styleAction.executeStyle(columnSourceStyle, FirstStyle);

				}
			}

            // Returns true for any non-null selection, whether or not any style actually changed.
            return true;
        } else {
            // For a float element, its own style serves as both the target and the reference.
            Style floatStyle = floatSource.getStyle();
            styleAction.executeStyle(floatStyle, floatStyle);
            return true;
        }
    }

    /**
     * 得到当前的格式
     * @param reportPane 编辑表格
     * @return 格式
     */
    public static Style getCurrentStyle(ReportPane reportPane) {
        // Get report.
        Report report = reportPane.getReport();

        // The selected float element takes precedence. Otherwise the style of the edit-anchor cell
        // is used. The default style is returned when there is no selection or the anchor cell is
        // empty.
        FloatElement e = reportPane.getSelectedFloatElement();
        if (e != null) {
            return e.getStyle();
        } else {
            // Get cell selection from view.
            CellSelection cellSelection = reportPane.getCellSelection();
            if (cellSelection == null) {
                return FRContext.getFRContext().getDefaultValues().getStyle();
            }

            // Get the selected cell at the anchor position.
            CellElement cellElement = report.getCellElement(cellSelection
                    .getEditColumn(), cellSelection.getEditRow());
            if (cellElement == null) {
                return FRContext.getFRContext().getDefaultValues().getStyle();
            }

            // Return the style at the anchor position.
            return cellElement._getStyleWithoutClone();
        }
    }

    /**
     * 仅在当前打开了报表时启用动作
     * @param updateAction 动作
     */
    public static void checkContainReportEnabled(UpdateAction updateAction) {
        // Leaves the action enabled only while a report frame is open.
        updateAction.setEnabled(true);

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrme = DesignerHelper
                .getReportFrame(designerFrame);
        if (reportFrme == null) {
            updateAction.setEnabled(false);
        }
    }
}
