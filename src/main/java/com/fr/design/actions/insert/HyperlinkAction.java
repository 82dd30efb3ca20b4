/*
 * Undoable insert action that edits the hyperlink of the selected float element or of the selected
 * cells. It reads the current link, opens the hyperlink dialog filled with it, and on OK writes
 * the result back. For cells it also creates any missing cells, styles them blue and underlined,
 * and gives empty cells visible text.
 */
package com.fr.design.actions.insert;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.BaseCoreConstants;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui.HyperlinkDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportUtils;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class HyperlinkAction extends UndoableAction {
    
	public HyperlinkAction()  {
		  this.setName(Inter.getLocText("M_Insert-Hyperlink") + "...");
		  this.setMnemonic('k');
		  this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/hyperLink.png"));
		  this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK));
	}

	/**
	 * 把超链赋予选中CellElement 或 FloatElement 
	 * @param evt 事件
	 * @return 执行成功false/true
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane editor = getReportPane();
		if (editor == null) {
			return false;
		}
		Report report = editor.getReport();
		
	
		Hyperlink hyperlink = null;
		// A selected float element takes precedence over the cell selection for both reading and
		// writing the link.
		FloatElement floatElement = editor.getSelectedFloatElement();
		if (floatElement != null) { // FloatElement
			hyperlink = floatElement.getHyperlink();
		} else {//CellElement
			CellSelection cs = editor.getCellSelection();
	        // The current link is read from the selection's edit cell; an empty position leaves
	        // hyperlink null, and null is what the dialog is then given.
	        CellElement cellElement = report.getCellElement(cs.getEditColumn(), cs.getEditRow());
	        if (cellElement != null) {
		        hyperlink = cellElement.getHyperlink();
	        }
		}
		
        // The dialog is parented to the editor's window and receives the report together with its
        // column-name list.
        HyperlinkDialog dlg = HyperlinkDialog.showWindow(
        		SwingUtilities.getWindowAncestor(editor),
        		report,
        		ReportUtils.getColumnNameClassList(report));
        dlg.populate(hyperlink);
        dlg.setVisible(true);

        int retVal = dlg.getReturnValue();		
		// Any result other than OK changes nothing and returns false.
		if (retVal == JOptionPane.OK_OPTION) {
			Hyperlink updateHyperlink = dlg.update();
			if (floatElement != null) { // FloatElement
				floatElement.setHyperlink(updateHyperlink);
			} else { // CellElement
		        CellSelection cs = editor.getCellSelection();
		        if (cs == null) {
		        	return false;
		        }
		        // The top-left cell of the selection is created empty when absent; the loop below
		        // reaches this same position last.
		        CellElement cellElement = report.getCellElement(cs.getColumn(), cs.getRow());
		        // 如果没有CellElement就添加一个没有内容的CellElement
		        if(cellElement == null) {
		            cellElement = new CellElement(cs.getColumn(), cs.getRow());
		            report.addCellElement(cellElement);
		        }
		        
		        Style style = null;
		        // The selection is walked from bottom-right to top-left. For a 2x2 selection at
		        // column 3, row 5, the cells visited are (4,6), (3,6), (4,5) and (3,5).
		        for (int i = cs.getRowSpan() - 1; i >= 0; i--) {
		        	for (int j = cs.getColumnSpan() - 1; j >= 0; j--) {
		        		int col = j + cs.getColumn();
		        		int row = i + cs.getRow();
		        		cellElement = report.getCellElement(col, row);
		        		// 如果没有CellElement就添加一个没有内容的CellElement
	        			if (cellElement == null) {
	        				cellElement = new CellElement(col, row);
	        				report.addCellElement(cellElement);
	        			} else if (cellElement.getColumn() != col || cellElement.getRow() != row) {
	        				continue;
	        			}
	        			
	        			style = cellElement.getStyle();
	        			// A cell without a style gets the default style, and the font changes
	        			// below are then applied to that style object.
	        			if (style == null) {
	        				FRContext frContext = FRContext.getFRContext();
	        				style = frContext.getDefaultValues().getStyle();
	        				cellElement.setStyle(style);
	        			}
	        			
	        			// Linked cells are shown with a blue foreground and a thin underline.
	        			FRFont frFont = style.getFRFont();
	        			frFont.setForeground(Color.blue);
	        			frFont.setUnderline(BaseCoreConstants.LINE_THIN);
	        			
	        			Object cellvalue = cellElement.getValue();
	        			// Only empty cells get display text: the URL, the email address or the
	        			// reportlet path, depending on the link type. Any other link type leaves
	        			// the value null.
	        			if (cellvalue == null) {
				        	if (updateHyperlink instanceof WebHyperlink) {
				    			cellElement.setValue(((WebHyperlink)updateHyperlink).getURL());
				    		} else if (updateHyperlink instanceof EmailHyperlink) {
				    			cellElement.setValue(((EmailHyperlink)updateHyperlink).getEmail());
				    		} else if (updateHyperlink instanceof ReportletHyperlink) {
				    			cellElement.setValue(((ReportletHyperlink)updateHyperlink).getReportletPath());
				    		} 
	                    }
			        	
	        			cellElement.setHyperlink(updateHyperlink);
		        	}
		        }
			}
			return true;
		}

		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
