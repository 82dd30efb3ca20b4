package com.fr.report.io.pdf;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Font;

/**
 * Maps awt fonts to pdf fonts: the fonts read from the font directories first,
 * then the default font (e.g. a Chinese font), then the standard pdf fonts.
 */
public class MyFontMapper extends DefaultFontMapper {
	/**
	 * The font used for the awt fonts that were not found in the font directories.
	 */
	public static BaseFont defaultFont = null;

	public BaseFont awtToPdf(Font font) {
		// A font with no parameters under its name falls back to defaultFont. While defaultFont is
		// null, only the standard mapping below is used.
		if(defaultFont != null && getBaseFontParameters(font.getFontName()) == null) {
			return defaultFont;
		}
		return super.awtToPdf(font);
	}
}
