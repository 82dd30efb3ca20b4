/*
 * Draws a TextHFElement's text line by line at the paint location, splitting lines exactly as
 * TextHFElement.getSize does, so the drawn block matches the measured size used in layout. It
 * switches g to the element's font and foreground colour, and restores the font afterwards.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.FRFont;
import com.fr.base.core.GraphHelper;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

public class TextHFPaintable extends AbstractHFPaintable {
	
	private TextHFElement textHFElement = null;
	
	public TextHFPaintable(TextHFElement textHFElement) {
		this.textHFElement = textHFElement;
	}
	
	public TextHFPaintable(Point2D paintLocation, TextHFElement textHFElement) {
		super(paintLocation);
		this.textHFElement = textHFElement;
	}

	public HFElement getHFElement() {
		return textHFElement;
	}
	
	public void paint(Graphics2D g) {       
        FRFont frFont = textHFElement.getFRFont();
        FontMetrics fm = g.getFontMetrics(frFont);
        // Saved so the font can be restored after drawing; the paint colour set next is left on g
        // for whatever draws afterwards.
        Font f = g.getFont();
        
        g.setPaint(frFont.getForeground());
        
        g.setFont(frFont);
        String tmpText = textHFElement.getText();
        // Blank lines are skipped by StringTokenizer, so they take no vertical space, matching
        // getSize.
        StringTokenizer st = new StringTokenizer(tmpText, "\n");

        int length = tmpText.length();
        for (int i = 0; i < length; i++) {
            char c = tmpText.charAt(i);
            if (c == '\r') {
                if (i < length - 1 && tmpText.charAt(i + 1) == '\n') {
                    st = new StringTokenizer(tmpText, "\r\n");
                } else {
                    st = new StringTokenizer(tmpText, "\r");
                }
                break;
            } else if (c == '\n') {

                break;
            }
        }

        int h = 0;
        while (st.hasMoreElements()) {
            String strInfo = st.nextToken();
            if (strInfo == null) {
                strInfo = "";
            }

            // The baseline is location y plus ascent plus the lines already drawn: with ascent 12,
            // height 16 and y=30, the lines sit at 42 and 58.
            GraphHelper.drawString(g, strInfo, getPaintLocation().getX(),
                    h + getPaintLocation().getY() + fm.getAscent());
            h += fm.getHeight();
        }
        g.setFont(f);
	}

}
