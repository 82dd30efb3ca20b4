/*
 * Value object for a cell's parent setting: a default flag, an explicit parent cell and an untyped
 * condition list, with toString giving the text shown in the property table.
 */
package com.fr.design.core.properties;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;

import java.io.Serializable;
import java.util.List;

/**
 * 父格子属性
 */
public class ParentColumnRowAttr implements Cloneable,Serializable
{
	// 是否使用默认父格子
	private boolean	parentDefault	= true;
	public void setParentDefault( boolean isDefault )
	{
		this.parentDefault = isDefault;
	}

	public boolean isParentDefault()
	{
		return parentDefault;
	}
	// 父格子位置
	private ColumnRow	parentColumnRow	= null;

	public ColumnRow getParentColumnRow()
	{
		return parentColumnRow;
	}

	public void setParentColumnRow( ColumnRow columnRow )
	{
		parentColumnRow = columnRow;
	}

	private List liteConditionList;
	
	/**
	 * 获取所有条件属性
	 * @return 条件属性列表
	 */
	public List getLiteConditionList(){
		return liteConditionList;
	}
	
	/**
	 * 设置所有条件属性
	 * @param cal 条件属性列表
	 */
	public void setLiteConditionList(List cal){
		liteConditionList = cal;
	}
	
	/**
	 * The default flag wins over any stored cell. Without it, a null cell reads as the localized
	 * None, and otherwise the cell's own text is shown.
	 */
	public String toString()
	{
		if( parentDefault )
		{
			return Inter.getLocText( "Default" );
		}
		else if( parentColumnRow == null )
		{
			return Inter.getLocText( "None" );
		}
		else
		{
			return parentColumnRow.toString();
		}
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares the same ColumnRow and condition
	 * list.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
