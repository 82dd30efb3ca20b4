/*
 * Holds one Style slot for each of six parts of a grouped table: title, header, group header,
 * detail, group footer and footer. Each slot is read by a getter and filled by a matching
 * set...CellStyle method. A subclass fills the slots through these setters, and any slot never set
 * returns null from its getter.
 */
package com.fr.report.core.style;

import com.fr.base.Style;

public abstract class AbstractGroupTableStyle implements GroupTableStyle {

	/**
	 * Each field keeps the reference passed to its setter, and no copy is made here.
	 */
	private Style titleStyle;
	private Style headerStyle;
	private Style groupHeaderStyle;
	private Style detailStyle;
	private Style groupFooterStyle;
	private Style footerStyle;

	public Style getTitleStyle(){
		return titleStyle;
	}

	public void setTitleCellStyle(Style style){
		titleStyle = style;
	}

	public Style getHeaderStyle(){
		return headerStyle;
	}

	public void setHeaderCellStyle(Style style){
		headerStyle = style;
	}

	public Style getDetailStyle() {
		return detailStyle;
	}

	public void setDetailCellStyle(Style style){
		detailStyle = style;
	}

	public Style getFooterStyle() {
		return footerStyle;
	}

	public void setFooterCellStyle(Style style){
		footerStyle = style;
	}

	@Override
	public Style getGroupHeaderStyle() {
		return groupHeaderStyle;
	}

	public void setGroupHeaderCellStyle(Style style) {
		groupHeaderStyle = style;
	}

	@Override
	public Style getGroupFooterStyle() {
		return groupFooterStyle;
	}

	public void setGroupFooterCellStyle(Style style) {
		groupFooterStyle = style;
	}
}
