/*
 * Extends the AWT font with text effects that Font itself lacks, and keeps them in plain fields
 * beside the name, style and size. equals requires both the Font comparison and every effect to
 * match. clone rebuilds a font from the name, style and size, then copies the effects over through
 * copyOtherAttributes_DEC.
 */
package com.fr.base;

import java.awt.Color;
import java.awt.Font;

import com.fr.base.core.ComparatorUtils;

/**
 * A font with the cell text effects: foreground colour, underline style, strikethrough, shadow,
 * superscript and subscript.
 */
public class FRFont extends Font implements Cloneable {
	private Color foreground = Color.black;
	private int underline = 0;
	private boolean strikethrough = false;
	private boolean shadow = false;
	private boolean superscript = false;
	private boolean subscript = false;

	public FRFont(String name, int style, int size) {
		super(name, style, size);
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public int getUnderline() {
		return underline;
	}

	public void setUnderline(int underline) {
		this.underline = underline;
	}

	public boolean isStrikethrough() {
		return strikethrough;
	}

	public void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
	}

	public boolean isShadow() {
		return shadow;
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	public boolean isSuperscript() {
		return superscript;
	}

	public void setSuperscript(boolean superscript) {
		this.superscript = superscript;
	}

	public boolean isSubscript() {
		return subscript;
	}

	public void setSubscript(boolean subscript) {
		this.subscript = subscript;
	}

	/**
	 * "Plain", "Bold", "Italic" or "BoldItalic".
	 */
	public String getStyleName() {
		// Bold is tested first, so a bold italic font gives BoldItalic and a font with neither
		// flag gives Plain.
		return isBold() ? (isItalic() ? "BoldItalic" : "Bold") : (isItalic() ? "Italic" : "Plain");
	}

	/**
	 * Copies the effects (all but name, style and size) onto the given font.
	 */
	private void copyOtherAttributes_DEC(FRFont frFont) {
		frFont.foreground = foreground;
		frFont.underline = underline;
		frFont.strikethrough = strikethrough;
		frFont.shadow = shadow;
		frFont.superscript = superscript;
		frFont.subscript = subscript;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof FRFont) || !super.equals(obj)) {
			return false;
		}
		FRFont f = (FRFont) obj;
		return ComparatorUtils.equals(foreground, f.foreground) && underline == f.underline
				&& strikethrough == f.strikethrough && shadow == f.shadow
				&& superscript == f.superscript && subscript == f.subscript;
	}

	/**
	 * Uses only the Font hash; fonts that are equal under equals share it, and fonts that differ
	 * only in their effects simply collide.
	 */
	public int hashCode() {
		return super.hashCode();
	}

	public Object clone() {
		// Building a fresh font means the copy shares no fields with this one; only the name,
		// style and size reach the Font part.
		FRFont f = new FRFont(getName(), getStyle(), getSize());
		copyOtherAttributes_DEC(f);
		return f;
	}
}
