/*
 * Property-table selector for a ParentColumnRowAttr. The view label shows the attribute's
 * toString. The action opens ParentColumnRowPropDialog, reads its result after the modal dialog
 * closes, and fires a property change with the new attribute.
 */
package com.fr.design.core.properties;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 父格子属性面板
 */
public class ParentColumnRowAttrPropPane extends AbstractPropSelectPane
{
	/**
	 * Starts with a default attribute, so toString gives the localized Default. The setter ignores
	 * null, which keeps this field non-null.
	 */
	private ParentColumnRowAttr	parentColumnRowAttr	= new ParentColumnRowAttr();
	public ParentColumnRowAttrPropPane()
	{
		updateView();
	}
	public ParentColumnRowAttr getParentColumnRowAttr()
	{
		return parentColumnRowAttr;
	}
	/**
	 * 设置属性
	 * 
	 * @param columnRowAttr
	 *            属性
	 */
	public void setParentColumnRowAttr( ParentColumnRowAttr columnRowAttr )
	{
		if( columnRowAttr == null )
		{
			return;
		}
		this.parentColumnRowAttr = columnRowAttr;
		updateView();
	}
	public void actionPerformed( ActionEvent e )
	{
		ParentColumnRowPropDialog propDialog = ParentColumnRowPropDialog
				.showWindow( SwingUtilities.getWindowAncestor( this ) );
		propDialog.populate( parentColumnRowAttr );
		propDialog.setVisible( true );
		int returnV = propDialog.getReturnValue();
		// Cancelling keeps the old attribute object and fires nothing; on OK the dialog's new
		// object replaces it.
		if( returnV == JOptionPane.OK_OPTION )
		{
			// The dialog edits only the parent cell, so the condition list is carried over.
			List liteConditionList = parentColumnRowAttr.getLiteConditionList();
			parentColumnRowAttr = propDialog.update();
			parentColumnRowAttr.setLiteConditionList( liteConditionList );
			updateView();
			this.firePropertyChange( parentColumnRowAttr );
		}
	}
	public void updateView()
	{
		if( getViewLabel() != null )
		{
			if( parentColumnRowAttr != null )
			{
				getViewLabel().setText( parentColumnRowAttr.toString() );
			}
			else
			{
				getViewLabel().setText( "" );
			}
		}
	}
}
