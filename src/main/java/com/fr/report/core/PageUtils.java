package com.fr.report.core;

/**
 * Page break settings of a group report section: none, a new page after it, or a new page that
 * also restarts the page numbering.
 */
public class PageUtils {
	/**
	 * Plain int codes; callers compare against these exact values.
	 */
	public static final int NOPAGE = 0;
	public static final int PAGE = 1;
	public static final int REPAGE = 2;

	private PageUtils() {
	}
}
