/*
 * Header/footer text element with a font; it is measured by splitting its text into lines. The
 * constructor falls back to FRContext's default font when given null. getSize returns the widest
 * line's pixel width and the font height times the line count, and TextHFPaintable splits lines
 * the same way when drawing.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.core.GraphHelper;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.geom.Dimension2D;
import java.util.StringTokenizer;

public class TextHFElement extends AbstractHFElement {

    private String text = null;
    private FRFont frFont = null;

    public TextHFElement() {
        this("", null);
    }

    /**
     * The text must be non-null for getSize, which reads its length.
     */
    public TextHFElement(String text, FRFont frFont) {
        setText(text);
        if (frFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            frFont = defaultValues.getFRFont();
        }
        setFRFont(frFont);
    }

    public String getText() {
        return text;
    }

    public void setText(String newText) {
        text = newText;
    }

    public FRFont getFRFont() {
        return frFont;
    }

    public void setFRFont(FRFont newFRFont) {
        frFont = newFRFont;
    }

    public Dimension2D getSize() {
        String tmpText = getText();
        // The separator is chosen from the first line break found: \r\n or a lone \r switches the
        // delimiters, while \n or no break keeps \n. Mixed text such as a\nb\rc stays split on \n
        // only, giving a and b\rc.
        StringTokenizer st = new StringTokenizer(tmpText, "\n");
        int length = tmpText.length();
        for (int i = 0; i < length; i++) {
            char c = tmpText.charAt(i);
            if (c == '\r') {
                if (i < length - 1 && tmpText.charAt(i + 1) == '\n') {
                    // StringTokenizer treats the delimiter string as a set of characters, so \r
                    // and \n each separate tokens here.
                    st = new StringTokenizer(tmpText, "\r\n");
                } else {
                    st = new StringTokenizer(tmpText, "\r");
                }
                break;
            } else if (c == '\n') {
                break;
            }
        }
        // StringTokenizer drops empty tokens, so blank lines add no height: a\n\nb counts 2 lines,
        // and empty text measures 0×0.
        int linehigh = st.countTokens();
        FontMetrics fm = GraphHelper.getFontMetrics(getFRFont());
        int width = 0;
        while (st.hasMoreElements()) {
            String strInfo = st.nextToken();
            if (strInfo == null) {
                strInfo = "";
            }
            width = Math.max(fm.stringWidth(strInfo), width);
        }
        return new Dimension(width, fm.getHeight() * linehigh);
    }

    /**
     * The font gets its own copy; the text is an immutable String and is shared.
     */
    public Object clone() throws CloneNotSupportedException {
        TextHFElement textHFElement = (TextHFElement) super.clone();
        if (getFRFont() != null) {
            textHFElement.setFRFont((FRFont) getFRFont().clone());
        }
        return textHFElement;
    }
}
