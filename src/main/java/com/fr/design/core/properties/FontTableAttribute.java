/*
 * Presents an FRFont as one expandable table attribute with nine child attributes: family, style,
 * size, strikethrough, shadow, superscript, subscript, underline and foreground. Data runs two
 * ways. A change on this attribute reads the FRFont from its FontPanel editor and copies each
 * field into the child editors through populateDetail. A change on any child rebuilds an FRFont
 * from all child editors in update, stores it back in the FontPanel and in this attribute, and
 * refreshes the table. Besides that shared rebuild listener, each child also carries its own
 * FRFont*PropListener bound to the given PropertiesPane.
 */
package com.fr.design.core.properties;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.design.core.properties.event.FRFontForegroundPropListener;
import com.fr.design.core.properties.event.FRFontNamePropListener;
import com.fr.design.core.properties.event.FRFontShadowPropListener;
import com.fr.design.core.properties.event.FRFontSizePropListener;
import com.fr.design.core.properties.event.FRFontStrikethroughPropListener;
import com.fr.design.core.properties.event.FRFontStylePropListener;
import com.fr.design.core.properties.event.FRFontSubscriptPropListener;
import com.fr.design.core.properties.event.FRFontSuperscriptPropListener;
import com.fr.design.core.properties.event.FRFontUnderlinePropListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class FontTableAttribute extends TableAttribute
{
	private TableAttribute				fontName;					// 字体名称
	private TableAttribute				fontStyle;					// 字体样式
	private TableAttribute				fontSize;					// 字体大小
	private TableAttribute				isStrikethrough;			// 删除线
	private TableAttribute				isShadow;					// 阴影
	private TableAttribute				isSuperscript;				// 上标
	private TableAttribute				isSubscript;				// 下标
	private TableAttribute				underLine;					// 下划线
	private TableAttribute				foreColor;					// 前景色
	/**
	 * Table that shows this attribute; update asks its model to redraw when the model is an
	 * AbstractTableModel.
	 */
	private JTable						table;
	/**
	 * The table is assigned before the children are built, so the rebuild listeners can reach it
	 * once edits start.
	 */
	public FontTableAttribute( String keyName, JTable table, PropertiesPane attrPane )
	{
		super( keyName, FRFONT );
		this.table = table;
		initialCompononent( attrPane );
	}

	private void initialCompononent( PropertiesPane attrPane )
	{
		fontName = new TableAttribute( Inter.getLocText( "FRFont-Family" ), COMBOBOX );// 字体名称
		// The family choices are every font family the local graphics environment reports, and
		// each Tag uses the family name as both value and label.
		String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames();
		for( int i = 0; i < fontNames.length; i++ )
		{
			fontName.getTagList().add( new Tag( fontNames[i], fontNames[i] ) );
		}
		fontName.addPropertyChangeListener( new FRFontNamePropListener( attrPane ) );
		addSubTableAttribute( fontName );
		fontStyle = new TableAttribute( Inter.getLocText( "FRFont-Style" ), COMBOBOX_NUMBER );// 字体样式
		// Style values are the AWT constants, so the four tags hold 0, 1, 2 and 3, the last being
		// BOLD plus ITALIC.
		fontStyle.getTagList().add(
				new Tag( new Integer( Font.PLAIN ), Inter.getLocText( "FRFont-plain" ) ) );
		fontStyle.getTagList().add(
				new Tag( new Integer( Font.BOLD ), Inter.getLocText( "FRFont-bold" ) ) );
		fontStyle.getTagList().add(
				new Tag( new Integer( Font.ITALIC ), Inter.getLocText( "FRFont-italic" ) ) );
		fontStyle.getTagList().add(
				new Tag( new Integer( Font.BOLD + Font.ITALIC ), 
				Inter.getLocText( "FRFont-bolditalic" ) ) );
		fontStyle.addPropertyChangeListener( new FRFontStylePropListener( attrPane ) );
		addSubTableAttribute( fontStyle );
		fontSize = new TableAttribute( Inter.getLocText( "FRFont-Size" ), COMBOBOX_NUMBER );// 字体大小
		// Sizes run from 0 to 100 inclusive, giving 101 tags, each labelled with its own number.
		for( int i = 0; i < 101; i++ )
		{
			fontSize.getTagList().add( new Tag( new Integer( i ), i + "" ) );
		}
		fontSize.addPropertyChangeListener( new FRFontSizePropListener( attrPane ) );
		addSubTableAttribute( fontSize );
		isStrikethrough = new TableAttribute( Inter.getLocText( "FRFont-Strikethrough" ), BOOLEAN );// 删除线
		isStrikethrough.addPropertyChangeListener( new FRFontStrikethroughPropListener( attrPane ) );
		isShadow = new TableAttribute( Inter.getLocText( "FRFont-Shadow" ), BOOLEAN );// 阴影
		isShadow.addPropertyChangeListener( new FRFontShadowPropListener( attrPane ) );
		isSuperscript = new TableAttribute( Inter.getLocText( "FRFont-Superscript" ), BOOLEAN );
		isSuperscript.addPropertyChangeListener( new FRFontSuperscriptPropListener( attrPane ) );
		isSubscript = new TableAttribute( Inter.getLocText( "FRFont-Subscript" ), BOOLEAN );
		isSubscript.addPropertyChangeListener( new FRFontSubscriptPropListener( attrPane ) );
		// Superscript and subscript exclude each other: checking one unchecks the other's
		// JCheckBox editor. These listeners cast the editors to JCheckBox, so these BOOLEAN
		// attributes must use a JCheckBox editor.
		isSuperscript.addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
				if( ( ( JCheckBox ) isSuperscript.getEditor() ).isSelected() )
				{
					( ( JCheckBox ) isSubscript.getEditor() ).setSelected( false );
				}
			}
		} );
		isSubscript.addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
				if( ( ( JCheckBox ) isSubscript.getEditor() ).isSelected() )
				{
					( ( JCheckBox ) isSuperscript.getEditor() ).setSelected( false );
				}
			}
		} );
		// The four boolean children join only after their listeners are attached. Children are
		// added in the order name, style, size, the four flags, underline, colour.
		addSubTableAttribute( isStrikethrough );
		addSubTableAttribute( isShadow );
		addSubTableAttribute( isSuperscript );
		addSubTableAttribute( isSubscript );
		underLine = new TableAttribute( Inter.getLocText( "FRFont-Underline" ), COMBOBOX_LINE );// 下划线
		// There is one tag per entry of UnderlineStyleArray, with the integer style as the value
		// and its decimal text as the label.
		for( int i = 0; i < BaseCoreConstants.UnderlineStyleArray.length; i++ )
		{
			underLine.getTagList().add(
					new Tag( new Integer( BaseCoreConstants.UnderlineStyleArray[i] ),
							BaseCoreConstants.UnderlineStyleArray[i] + "" ) );
		}
		underLine.addPropertyChangeListener( new FRFontUnderlinePropListener( attrPane ) );
		addSubTableAttribute( underLine );
		foreColor = new TableAttribute( Inter.getLocText( "FRFont-Foreground" ),
				COLOR );// 前景色
		foreColor.addPropertyChangeListener( new FRFontForegroundPropListener( attrPane ) );
		addSubTableAttribute( foreColor );
		// A change on the composite itself pushes the FontPanel's FRFont into all child editors.
		addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
				populateDetail( ( ( FontPanel ) getEditor() ).getFrFont() );
			}
		} );
		// This listener is shared by all nine children, so any child edit rebuilds the whole font,
		// not only the changed field.
		PropertyChangeListener listener = new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
				( ( FontPanel ) getEditor() ).setFrFont( update() );
			}
		};
		fontName.addPropertyChangeListener( listener );
		fontStyle.addPropertyChangeListener( listener );
		fontSize.addPropertyChangeListener( listener );
		isStrikethrough.addPropertyChangeListener( listener );
		isShadow.addPropertyChangeListener( listener );
		isSuperscript.addPropertyChangeListener( listener );
		isSubscript.addPropertyChangeListener( listener );
		underLine.addPropertyChangeListener( listener );
		foreColor.addPropertyChangeListener( listener );
	}
	/**
	 * A null font is ignored, leaving the children and the editor as they were; otherwise the
	 * children are filled before the FontPanel receives the same font.
	 */
	public void populate( FRFont fontAttr )
	{
		if( fontAttr == null )
		{
			return;
		}
		populateDetail( fontAttr );
		( ( FontPanel ) this.getEditor() ).setFrFont( fontAttr );
	}

	private void populateDetail( FRFont fontAttr )
	{
		if( fontAttr == null )
		{
			return;
		}
		fontName.setEditorValue( fontName.getEditor(), fontAttr.getFamily(), false );
		fontStyle.setEditorValue( fontStyle.getEditor(), new Integer( fontAttr.getStyle() ), false );
		fontSize.setEditorValue( fontSize.getEditor(), new Integer( fontAttr.getSize() ), false );
		isStrikethrough.setEditorValue( isStrikethrough.getEditor(),
				new Boolean( fontAttr.isStrikethrough() ), false );
		isShadow.setEditorValue( isShadow.getEditor(), new Boolean( fontAttr.isShadow() ), false );
		isSuperscript.setEditorValue( isSuperscript.getEditor(),
				new Boolean( fontAttr.isSuperscript() ), false );
		isSubscript.setEditorValue( isSubscript.getEditor(),
				new Boolean( fontAttr.isSubscript() ), false );
		underLine.setEditorValue( underLine.getEditor(), new Integer( fontAttr.getUnderline() ),
				false );
		foreColor.setEditorValue( foreColor.getEditor(), fontAttr.getForeground(), false );
	}

	/**
	 * Builds a new FRFont from the child editors, falling back where a value is missing or of the
	 * wrong type: an empty family name, Font.PLAIN and size 12. For example, a size editor holding
	 * a String and a style editor holding Integer 3 yield a bold-italic 12-point font. Underline
	 * and the four flags are set only when their editors hold an Integer or a Boolean; otherwise
	 * FRFont keeps its own defaults.
	 */
	private FRFont update()
	{
		String fontname = "";
		Object o = fontName.getEditorValue();
		if( o != null )
			fontname = o.toString();
		int style = Font.PLAIN;
		o = fontStyle.getEditorValue();
		if( o != null && o instanceof Integer )
			style = ( ( Integer ) o ).intValue();
		int size = 12;
		o = fontSize.getEditorValue();
		if( o != null && o instanceof Integer )
			size = ( ( Integer ) o ).intValue();
		FRFont font = new FRFont( fontname, style, size );
		// The foreground editor value is cast straight to Color: null passes through, and any
		// other type throws ClassCastException.
		font.setForeground( ( Color ) foreColor.getEditorValue() );
		o = underLine.getEditorValue();
		if( o != null && o instanceof Integer )
		{
			font.setUnderline( ( ( Integer ) o ).intValue() );
		}
		o = isStrikethrough.getEditorValue();
		if( o != null && o instanceof Boolean )
		{
			font.setStrikethrough( ( ( Boolean ) o ).booleanValue() );
		}
		o = isShadow.getEditorValue();
		if( o != null && o instanceof Boolean )
		{
			font.setShadow( ( ( Boolean ) o ).booleanValue() );
		}
		o = isSuperscript.getEditorValue();
		if( o != null && o instanceof Boolean )
		{
			font.setSuperscript( ( ( Boolean ) o ).booleanValue() );
		}
		o = isSubscript.getEditorValue();
		if( o != null && o instanceof Boolean )
		{
			font.setSubscript( ( ( Boolean ) o ).booleanValue() );
		}
		font.setForeground( ( Color ) foreColor.getEditorValue() );
		// Stores the result as this attribute's value, then tells the whole table its data changed
		// so the font row redraws.
		setEditorValue( getEditor(), font );
		if( table.getModel() instanceof AbstractTableModel )
		{
			( ( AbstractTableModel ) table.getModel() ).fireTableDataChanged();
		}
		return font;
	}
}
