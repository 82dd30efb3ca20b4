/*
 * Text element whose text is the current clock time formatted through a Format, so every getText
 * call reflects the moment it is called. The default pattern is yyyy-MM-dd. clone gives the copy
 * its own Format, so the two can be reformatted independently.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.FRFont;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateHFElement extends TextHFElement {

    private Format dateFormat = null;

    /**
     * super() supplies empty text and the default font; that stored text is never shown because
     * getText is overridden.
     */
    public DateHFElement() {
        super();
        setFormat(new SimpleDateFormat("yyyy-MM-dd"));
    }

    public DateHFElement(FRFont frFont) {
        this(frFont, new SimpleDateFormat("yyyy-MM-dd"));
    }

    public DateHFElement(FRFont frFont, DateFormat dateFormat) {
        super("", frFont);
        setFormat(dateFormat);
    }

    /**
     * Requires a non-null format. TextHFElement.getSize also goes through this override, so the
     * measured width follows the date formatted at measuring time.
     */
    public String getText() {
        return getFormat().format(Calendar.getInstance().getTime());
    }

    public Format getFormat() {
        return dateFormat;
    }

    public void setFormat(Format newFormat) {
        dateFormat = newFormat;
    }

    /**
     * The font is already copied by TextHFElement.clone; only the format needs its own copy here.
     */
    public Object clone() throws CloneNotSupportedException {
        DateHFElement dateHFElement = (DateHFElement)super.clone();
        if (getFormat() != null) {
            dateHFElement.setFormat((Format)getFormat().clone());
        }
        return dateHFElement;
    }
}
