package com.fr.base;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Default font and date formats the program falls back on.
 */
public class DefaultValues {
	/**
	 * Plain 9 point font.
	 */
	private FRFont frFont = new FRFont("SimSun", FRFont.PLAIN, 9);
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Style style = null;

	public FRFont getFRFont() {
		return frFont;
	}

	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}

	/**
	 * The style of cells without one; made on first use, as Style itself reads these defaults.
	 */
	public synchronized Style getStyle() {
		if (style == null) {
			style = Style.DEFAULT_STYLE;
		}
		return style;
	}

	/**
	 * Setting null makes the next getStyle fall back to Style.DEFAULT_STYLE again. Both methods
	 * are synchronized, so a style set on one thread is seen by the others.
	 */
	public synchronized void setStyle(Style style) {
		this.style = style;
	}

	public DateFormat getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	public DateFormat getDataTimeFormat() {
		return dateTimeFormat;
	}

	public void setDataTimeFormat(DateFormat dateTimeFormat) {
		this.dateTimeFormat = dateTimeFormat;
	}
}
