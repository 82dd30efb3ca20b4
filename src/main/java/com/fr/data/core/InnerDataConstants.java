/*
 * Shared icons for column kinds in the data binding view, read through BaseUtils once when the
 * class initializes; the private constructor keeps it a pure constant holder.
 */
package com.fr.data.core;

import com.fr.base.BaseUtils;

import javax.swing.Icon;

/**
 * 数据绑定界面中各种列的图标。
 */
public class InnerDataConstants {

	public static final Icon NORMAL_COLUMN_ICON = BaseUtils.readIcon("/com/fr/design/data/images/bind/normalColumn.png");
	public static final Icon SELECT_COLUMN_ICON = BaseUtils.readIcon("/com/fr/design/data/images/bind/selectColumn.png");
	public static final Icon SORT_COLUMN_ICON = BaseUtils.readIcon("/com/fr/design/data/images/bind/sortColumn.png");
	public static final Icon SORT_ASC_COLUMN_ICON = BaseUtils.readIcon("/com/fr/design/data/images/bind/sortAscColumn.png");
	public static final Icon SORT_DESC_COLUMN_ICON = BaseUtils.readIcon("/com/fr/design/data/images/bind/sortDescColumn.png");

	private InnerDataConstants() {
	}
}
