/*
 * Design-time workbook component: on construction it registers a dedicated cell editor for each of
 * six value classes on the inherited grid. It also builds the context menus the grid shows for a
 * cell or floating element, for a row header and for a column header. Every menu call creates
 * fresh action objects, so no action state carries over from one menu to the next. The row and
 * column menus hand the header index and a point derived from the mouse event to each action
 * before its menu item is taken.
 */
package com.fr.design;

import com.fr.cell.JWorkBook;
import com.fr.chart.Chart;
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
import com.fr.design.gui2.editor.BiasTextPainterCellEditor;
import com.fr.design.gui2.editor.ChartCellEditor;
import com.fr.design.gui2.editor.ExpandNumberCellEditor;
import com.fr.design.gui2.editor.FormulaCellEditor;
import com.fr.design.gui2.editor.ImageCellEditor;
import com.fr.design.gui2.editor.LinearDSColumnCellEditor;
import com.fr.report.FloatElement;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandSerial;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class DesignJWorkBook extends JWorkBook {
	
	/**
	 * Starts from a new empty WorkBook and routes through the one-argument constructor, so the
	 * editor registrations below happen for both constructors.
	 */
	public DesignJWorkBook(){
		this(new WorkBook());
	}
	
	public DesignJWorkBook(WorkBook wb){
		super(wb);
		
		// Runs after super(wb) because the grid comes from the parent; each call ties one class,
		// such as Formula, to an editor object created once here for this component.
		getGrid().setDefaultCellEditor(DSColumn.class,new LinearDSColumnCellEditor());
		getGrid().setDefaultCellEditor(ExpandSerial.class, new ExpandNumberCellEditor());
		getGrid().setDefaultCellEditor(Formula.class, new FormulaCellEditor());
		getGrid().setDefaultCellEditor(Chart.class, new ChartCellEditor());
		getGrid().setDefaultCellEditor(BiasTextPainter.class, new BiasTextPainterCellEditor());
		getGrid().setDefaultCellEditor(Image.class, new ImageCellEditor());
	}
	
	/**
	 * Chooses between two layouts by whether a floating element is selected. A selected floating
	 * element gets edit, style, clipboard, delete and ordering entries; otherwise the cell layout
	 * adds the cell submenu, the formatting actions, insert and clear. Both layouts end with a
	 * separator and the hyperlink item.
	 */
	public JPopupMenu createPopupMenu(MouseEvent e){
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
		      // Ordering entries appear only in the floating-element layout; the cell layout does
		      // not offer them.
		      jPopupMenu.add(DeprecatedActionManager.getOrderMenu());
		      
		 }else{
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
		 // Shared tail for both branches, so the hyperlink entry is always the last item.
		 jPopupMenu.addSeparator();
		 jPopupMenu.add(new HyperlinkAction().getMenuItem());
		 
		 return jPopupMenu;
	}
	
	/**
	 * Each action is told the clicked row and a point one pixel right and below the mouse
	 * position, so a click at (40, 12) on row 3 gives index 3 and point (41, 13). The height item
	 * is split off by a separator after insert and delete.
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
	 * Same pattern as the row menu, applied to the column index: insert and delete come first,
	 * then a separator and the width action, each holding the column and the offset click point.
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
