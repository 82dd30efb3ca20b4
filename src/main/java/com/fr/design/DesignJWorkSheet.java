/*
 * Design-time worksheet component that builds the same three context menus as the workbook
 * variant, here for a single WorkSheet: one for a cell or selected floating element, one for a row
 * header and one for a column header. Unlike the workbook variant, its constructor registers no
 * cell editors and only hands the sheet to the parent. Menus are rebuilt on every call from new
 * action instances. Header actions receive their index and an offset click point before their menu
 * items are taken.
 */
package com.fr.design;

import com.fr.cell.JWorkSheet;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.InsertAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.format.BarcodeAction;
import com.fr.design.actions.format.BorderAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellWriteAttrAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.FatherCellSetupAction;
import com.fr.design.actions.format.HighlightAction;
import com.fr.design.actions.format.MapAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.other.ColumnWidthAction;
import com.fr.design.actions.other.DeleteColumnAction;
import com.fr.design.actions.other.DeleteRowAction;
import com.fr.design.actions.other.InsertColumnAction;
import com.fr.design.actions.other.InsertRowAction;
import com.fr.design.actions.other.RowHeightAction;
import com.fr.report.FloatElement;
import com.fr.report.WorkSheet;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class DesignJWorkSheet extends JWorkSheet {
	
	
	/**
	 * Adds no setup of its own beyond the parent constructor.
	 */
	public DesignJWorkSheet(WorkSheet worksheet) {
		super(worksheet);

	}

	/**
	 * 生成右击弹出菜单
	 * 
	 * @param e
	 *            e
	 * @return 弹出
	 */
    
	public JPopupMenu createPopupMenu(MouseEvent e){
		 // The floating-element check decides the whole layout. A non-null element gives a short
		 // menu ending in the ordering submenu; null gives the cell menu with formatting, insert,
		 // delete and clear.
		 JPopupMenu jPopupMenu = new JPopupMenu();
		 FloatElement list_select = this.getSelectedFloatElement();
		 if(list_select!=null){
			  jPopupMenu.add(new EditCellAction().getMenuItem());
			  jPopupMenu.add(new StyleAction().getMenuItem());
			
			  jPopupMenu.addSeparator();
			  jPopupMenu.add(new CutAction().getMenuItem());
		      jPopupMenu.add(new CopyAction().getMenuItem());
		      jPopupMenu.add(new PasteAction().getMenuItem());
		      
		      jPopupMenu.addSeparator();
		      jPopupMenu.add(new DeleteAction().getMenuItem());
		      
		      jPopupMenu.addSeparator();
		      jPopupMenu.add(DeprecatedActionManager.getOrderMenu());
		      
		 }else{
			  // The cell submenu heads the menu, followed by the per-cell formatting items from
			  // edit through barcode.
			  jPopupMenu.add(DeprecatedActionManager.getCellMenu());
			
			  jPopupMenu.add(new EditCellAction().getMenuItem());
			  jPopupMenu.add(new StyleAction().getMenuItem());			  
			  jPopupMenu.add(new BorderAction().getMenuItem());
			  jPopupMenu.add(new FatherCellSetupAction().getMenuItem());
			  jPopupMenu.add(new CellWriteAttrAction().getMenuItem());
			  jPopupMenu.add(new CellAttributeAction().getMenuItem());
			  jPopupMenu.add(new HighlightAction().getMenuItem());
			  jPopupMenu.add(new MapAction().getMenuItem());
			  jPopupMenu.add(new BarcodeAction().getMenuItem());
			  
		      jPopupMenu.addSeparator();
		      jPopupMenu.add(new CutAction().getMenuItem());
		      jPopupMenu.add(new CopyAction().getMenuItem());
		      jPopupMenu.add(new PasteAction().getMenuItem());
		      
		      jPopupMenu.addSeparator();
		      jPopupMenu.add(new InsertAction().getMenuItem());
		      jPopupMenu.add(new DeleteAction().getMenuItem());
		      jPopupMenu.add( DeprecatedActionManager.getClearMenu());
		 }
		 // Runs after either branch, so every menu ends with a separator and the hyperlink entry.
		 jPopupMenu.addSeparator();
		 jPopupMenu.add(new HyperlinkAction().getMenuItem());
		 
		 return jPopupMenu;
	}
	
	/**
	 * Each row action gets the row index and the mouse point moved by one pixel on both axes, so
	 * (100, 20) becomes (101, 21). Row height is placed after a separator.
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent e, int row){
		JPopupMenu jPopupMenu = new JPopupMenu();
		
		final InsertRowAction irowAction = new InsertRowAction();
		irowAction.setIndex(row);
		irowAction.setLocation(new Point(e.getX()+1, e.getY()+1));
		
		final DeleteRowAction drowAction = new DeleteRowAction();
		drowAction.setIndex(row);
		drowAction.setLocation(new Point(e.getX()+1, e.getY()+1));
		
		final RowHeightAction rheightAction = new RowHeightAction();
		rheightAction.setIndex(row);
		rheightAction.setLocation(new Point(e.getX()+1, e.getY()+1));
		
		jPopupMenu.add(irowAction.getMenuItem());
		jPopupMenu.add(drowAction.getMenuItem());
		jPopupMenu.addSeparator();
		jPopupMenu.add(rheightAction.getMenuItem());
		return jPopupMenu;
	}

	
	/**
	 * Mirrors the row menu for columns, with the width action in place of the height action and
	 * the same one-pixel offset for every action.
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent e, int column){
		JPopupMenu jPopupMenu = new JPopupMenu();
		
		final InsertColumnAction icolAction = new InsertColumnAction();
		icolAction.setIndex(column);
		icolAction.setLocation(new Point(e.getX()+1, e.getY()+1));
			
		final DeleteColumnAction dcolAction = new DeleteColumnAction();
		dcolAction.setIndex(column);
		dcolAction.setLocation(new Point(e.getX()+1, e.getY()+1));
		
		final ColumnWidthAction cwidthAction = new ColumnWidthAction();
		cwidthAction.setIndex(column);
		cwidthAction.setLocation(new Point(e.getX()+1, e.getY()+1));
		
		jPopupMenu.add(icolAction.getMenuItem());
		jPopupMenu.add(dcolAction.getMenuItem());
		jPopupMenu.addSeparator();
		jPopupMenu.add(cwidthAction.getMenuItem());
		return jPopupMenu;
	}

	
}
