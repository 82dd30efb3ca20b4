/*
 * Edits a ParentColumnRowAttr with a checkbox for having a parent and, when it is checked, a
 * choice between the default parent and a custom cell. The checkbox flips a card panel between a
 * plain hint label and the radio-button card. The radio buttons enable the custom ColumnRowPane
 * only when custom is chosen. populate maps an attribute onto these controls, and update builds a
 * fresh attribute back from them.
 */
package com.fr.design.core.properties;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.core.ColumnRowPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 父格子属性
 */
public class ParentColumnRowAttrPane extends JPanel
{
	private final static String	NONE_COLUMNROW_PANE_NAME	= "None";
	private final static String	HAVE_COLUMNROW_PANE_NAME	= "Have";
	private JRadioButton		defaultParentRadioButton;	// 默认父格子
	private JLabel				defaultParentLabel;				// 默认父格子
	private JCheckBox			hasParentCheckBox;					// checkBox
	// 使用自定义父格子
	private JRadioButton		customParentRadioButton;
	private ColumnRowPane		customParentColumnRowPane;			// 自定义父格子位置
	/**
	 * Three-space label used as left padding before the checkbox and the card panel.
	 */
	private String				inset						= "   ";
	public ParentColumnRowAttrPane()
	{
		initComponents();
	}
	public void initComponents()
	{
		this.setLayout( new FlowLayout( FlowLayout.CENTER ) );
		JPanel panel = new JPanel();
		this.add( panel );
		panel.setLayout( new BorderLayout( 0, 0 ) );
		JPanel mainPanel = new JPanel();
		panel.add( mainPanel, BorderLayout.CENTER );
		mainPanel.setLayout( new BorderLayout( 1, 2 ) );
		// checkBox判断控制是否有父格子--------------------------
		hasParentCheckBox = new JCheckBox( Inter.getLocText( "BindColumn-Have_Left_Parent_Cell" ) );
		mainPanel.add( GUICoreUtils.createFlowPane( new JComponent[]{
				new JLabel( inset ), hasParentCheckBox
		}, FlowLayout.CENTER ), BorderLayout.WEST );
		JPanel panel2 = new JPanel();
		mainPanel.add( GUICoreUtils.createFlowPane( new JComponent[]{
				new JLabel( inset ), panel2
		}, FlowLayout.LEFT ), BorderLayout.CENTER );
		// Fires on every change of the checked state, including setSelected calls from populate.
		// Checking falls back to the default radio when custom is not already chosen, so a checked
		// box always has one of the two choices selected.
		hasParentCheckBox.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				boolean hasParent = hasParentCheckBox.isSelected();
				CardLayout cl = ( CardLayout ) panel2.getLayout();
				if( !hasParent )
				{
					cl.show( panel2, NONE_COLUMNROW_PANE_NAME );
				}
				else if( hasParent )
				{
					cl.show( panel2, HAVE_COLUMNROW_PANE_NAME );
					if( !customParentRadioButton.isSelected() )
						defaultParentRadioButton.setSelected( true );
				}
			}
		} );
		// The card names must match those passed to show in the listener above. The first card
		// added, the hint label, is the one shown first.
		panel2.setLayout( new CardLayout() );// 卡片布局...
		panel2.add( GUICoreUtils.createFlowPane( new JLabel(
				Inter.getLocText( "ExpandD-Child_Cell_Follows_Father_Cell_to_Expand" ) ),
				FlowLayout.LEFT ), NONE_COLUMNROW_PANE_NAME );
		JPanel panel3 = new JPanel();
		panel2.add( panel3, HAVE_COLUMNROW_PANE_NAME );
		panel3.setLayout( new BorderLayout( 2, 2 ) );
		JPanel panel4 = new JPanel( new FlowLayout( FlowLayout.LEFT, 1, 0 ) );
		panel3.add( panel4, BorderLayout.WEST );
		defaultParentRadioButton = new JRadioButton( Inter.getLocText( "Default" ) );
		defaultParentRadioButton.addActionListener( parentRadionAction );
		panel4.add( defaultParentRadioButton );
		defaultParentLabel = new JLabel();
		panel4.add( defaultParentLabel );
		JPanel panel5 = new JPanel( new FlowLayout( FlowLayout.CENTER, 1, 0 ) );
		panel3.add( panel5, BorderLayout.CENTER );
		customParentRadioButton = new JRadioButton( Inter.getLocText( "Custom" ) );
		customParentRadioButton.addActionListener( parentRadionAction );
		panel5.add( customParentRadioButton );
		customParentColumnRowPane = new ColumnRowPane( false );
		panel5.add( customParentColumnRowPane );
		// The group makes default and custom mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add( customParentRadioButton );
		group.add( defaultParentRadioButton );
	}
	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when initComponents registers it. It runs only on radio-button clicks, because setSelected
	 * calls from populate fire no action events.
	 */
	ActionListener	parentRadionAction	= new ActionListener()
										{
											public void actionPerformed( ActionEvent arg0 )
											{
												checkEnabled();
											}
										};
	/**
	 * 重置，显示属性
	 */
	public void populate( ParentColumnRowAttr parentColumnRowAttr )
	{
		if( parentColumnRowAttr == null )
		{
			return;
		}
		ColumnRow parentColumnRow = parentColumnRowAttr.getParentColumnRow();
		// There are three cases. The default flag gives a checked box and the default radio, with
		// the stored cell shown beside it if there is one. A non-default cell gives a checked box,
		// the custom radio and that cell. Neither case clears the box.
		if( parentColumnRowAttr.isParentDefault() )
		{
			hasParentCheckBox.setSelected( true );
			defaultParentRadioButton.setSelected( true );
			if( parentColumnRow != null )
				defaultParentLabel.setText( BaseUtils.convertColumnRowToCellString( parentColumnRow ) );
		}
		else
		{
			if( parentColumnRow != null )
			{
				hasParentCheckBox.setSelected( true );
				customParentRadioButton.setSelected( true );
				customParentColumnRowPane.populate( parentColumnRow );
			}
			else
			{
				hasParentCheckBox.setSelected( false );
			}
		}
	}
	/**
	 * 返回当前选择的父格子属性
	 * 
	 * @return 当前选择的父格子属性
	 */
	public ParentColumnRowAttr update()
	{
		// Inverse of populate. An unchecked box gives non-default with no cell. A checked box with
		// default gives default with no cell, dropping any cell shown in the label. A checked box
		// with custom gives non-default with the cell read from the ColumnRowPane.
		ParentColumnRowAttr parentColumnRowAttr = new ParentColumnRowAttr();
		if( hasParentCheckBox.isSelected() == false )
		{
			parentColumnRowAttr.setParentDefault( false );
			parentColumnRowAttr.setParentColumnRow( null );
		}
		else
		{
			if( defaultParentRadioButton.isSelected() )
			{
				parentColumnRowAttr.setParentDefault( true );
				parentColumnRowAttr.setParentColumnRow( null );
			}
			else
			{
				parentColumnRowAttr.setParentDefault( false );
				parentColumnRowAttr.setParentColumnRow( customParentColumnRowPane.update() );
			}
		}
		return parentColumnRowAttr;
	}
	/**
	 * Disables first and re-enables only for a checked box plus the custom radio, so every other
	 * combination leaves the cell pane disabled.
	 */
	private void checkEnabled()
	{
		GUICoreUtils.setEnabled( customParentColumnRowPane, false );
		if( hasParentCheckBox.isSelected() && customParentRadioButton.isSelected() )
			GUICoreUtils.setEnabled( customParentColumnRowPane, true );
	}
}
