package com.fr.base.core;

import com.fr.report.PaperSize;

import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

/**
 * Constants of the base layer. Line styles are the Excel border codes: 0 none, 1 thin, 2 medium,
 * 3 dashed, 4 hair, 5 thick, 6 double, 7 dotted, 8 medium dashed, 9 dash dot, 10 medium dash dot,
 * 11 dash dot dot, 12 medium dash dot dot, 13 slanted dash dot.
 */
public class BaseCoreConstants {
	/**
	 * GraphHelper.getLineStyleSize and getStroke switch on these exact values, so any renumbering
	 * must be made there as well.
	 */
	public static final int LINE_NONE = 0;
	public static final int LINE_THIN = 1;
	public static final int LINE_MEDIUM = 2;
	public static final int LINE_DASH = 3;
	public static final int LINE_HAIR = 4;
	public static final int LINE_THICK = 5;
	public static final int LINE_DOUBLE = 6;
	public static final int LINE_DOT = 7;
	public static final int LINE_MEDIUM_DASH = 8;
	public static final int LINE_DASH_DOT = 9;
	public static final int LINE_MEDIUM_DASH_DOT = 10;
	public static final int LINE_DASH_DOT_DOT = 11;
	public static final int LINE_MEDIUM_DASH_DOT_DOT = 12;
	public static final int LINE_SLANTED_DASH_DOT = 13;

	/** Line styles offered for borders and lines. */
	public static final int[] StrikeLineStyleArray = {LINE_NONE, LINE_THIN, LINE_MEDIUM, LINE_DASH, LINE_HAIR,
			LINE_THICK, LINE_DOUBLE, LINE_DOT, LINE_MEDIUM_DASH, LINE_DASH_DOT, LINE_MEDIUM_DASH_DOT,
			LINE_DASH_DOT_DOT, LINE_MEDIUM_DASH_DOT_DOT, LINE_SLANTED_DASH_DOT};

	/** Line styles offered for underlining text. */
	public static final int[] UnderlineStyleArray = {LINE_NONE, LINE_THIN, LINE_MEDIUM, LINE_DASH, LINE_HAIR,
			LINE_THICK, LINE_DOUBLE, LINE_DOT};

	/** Predefined papers: {display name, PaperSize, paper id}. The print client replaces it. */
	public static Object[][] PaperSizeNameSizeArray = {
			{"Letter", PaperSize.PAPERSIZE_LETTER, "Letter"},
			{"Legal", PaperSize.PAPERSIZE_LEGAL, "Legal"},
			{"Tabloid", PaperSize.PAPERSIZE_TABLOID, "Tabloid"},
			{"Ledger", PaperSize.PAPERSIZE_LEDGER, "Ledger"},
			{"Half Letter", PaperSize.PAPERSIZE_HALFLETTER, "HalfLetter"},
			{"Note", PaperSize.PAPERSIZE_NOTE, "Note"},
			{"A3", PaperSize.PAPERSIZE_A3, "A3"},
			{"A4", PaperSize.PAPERSIZE_A4, "A4"},
			{"A5", PaperSize.PAPERSIZE_A5, "A5"},
			{"A6", PaperSize.PAPERSIZE_A6, "A6"},
			{"B4", PaperSize.PAPERSIZE_B4, "B4"},
			{"B5", PaperSize.PAPERSIZE_B5, "B5"}};

	/** Render context for measuring text off screen: antialiased, fractional metrics. */
	public static final FontRenderContext DEFAULT_FRC = new FontRenderContext(null, true, true);

	/**
	 * Created on first use and shared by every caller afterwards.
	 */
	private static Image defaultImage = null;

	/**
	 * The image shown in place of one that cannot be read: a small blank image.
	 */
	public static synchronized Image getDefaultImage() {
		// Synchronized, so every caller gets the same instance. Drawing into it changes it for all
		// of them.
		if (defaultImage == null) {
			// New ARGB pixels are zero, which makes the whole image fully transparent.
			defaultImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		}
		return defaultImage;
	}
}
