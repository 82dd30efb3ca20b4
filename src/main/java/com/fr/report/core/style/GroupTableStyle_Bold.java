/*
 * Gives each of the six group table parts its own new Style and bolds the font of every part
 * except the detail rows.
 */
package com.fr.report.core.style;

import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

public class GroupTableStyle_Bold extends AbstractGroupTableStyle {

	public GroupTableStyle_Bold() {

		// Creating a new Style for each part keeps the slots from sharing one object.
		Style style = new Style();
		StyleUtils.boldReportFont(style);
		setTitleCellStyle(style);
		
		style = new Style();
		StyleUtils.boldReportFont(style);
		setHeaderCellStyle(style);
		
		style = new Style();
		StyleUtils.boldReportFont(style);
		setGroupHeaderCellStyle(style);
		
		style = new Style();
		setDetailCellStyle(style);
		
		style = new Style();
		StyleUtils.boldReportFont(style);
		setGroupFooterCellStyle(style);
		
		style = new Style();
		StyleUtils.boldReportFont(style);
		setFooterCellStyle(style);
	}
}
