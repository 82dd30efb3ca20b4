/*
 * Modal dialog that places a ParentColumnRowAttrPane above the control buttons and passes populate
 * and update straight through to it.
 */
package com.fr.design.core.properties;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * 父格子列对话框
 */
public class ParentColumnRowPropDialog extends BaseDialog
{
	private ParentColumnRowAttrPane	parentColumnRowAttrPane	= null;
	/**
	 * Picks the constructor by owner type; a Window that is neither a Frame nor a Dialog fails the
	 * cast.
	 */
	public static ParentColumnRowPropDialog showWindow( Window window )
	{
		if( window instanceof Frame )
		{
			return new ParentColumnRowPropDialog( ( Frame ) window );
		}
		else
		{
			return new ParentColumnRowPropDialog( ( Dialog ) window );
		}
	}
	private ParentColumnRowPropDialog( Frame parent )
	{
		super( parent );
		initComponents();
	}
	private ParentColumnRowPropDialog( Dialog parent )
	{
		super( parent );
		initComponents();
	}
	/**
	 * 初始化
	 */
	protected void initComponents()
	{
		// The base setup runs first. The content pane is then cast to JPanel and gets the
		// attribute pane, with the buttons at BorderLayout.SOUTH.
		super.initComponents();
		JPanel panel = ( JPanel ) getContentPane();
		parentColumnRowAttrPane = new ParentColumnRowAttrPane();
		panel.add( parentColumnRowAttrPane );
		panel.add( createControlButtonPane(), BorderLayout.SOUTH );
		this.setTitle( Inter.getLocText( "ExpandD-Father_Cell" ) );
		this.setSize( 480, 160 );
		// Because the dialog is modal, setVisible(true) blocks until it closes, which lets callers
		// read the return value right after that call.
		this.setModal( true );
		GUIUtils.centerWindow( this );
	}
	/**
	 * 重置，显示属性
	 * 
	 * @param parentColumnRowAttr
	 *            父格子属性
	 */
	public void populate( ParentColumnRowAttr parentColumnRowAttr )
	{
		parentColumnRowAttrPane.populate( parentColumnRowAttr );
	}
	/**
	 * 返回当前选择的父格子属性
	 * 
	 */
	public ParentColumnRowAttr update()
	{
		return parentColumnRowAttrPane.update();
	}
}
