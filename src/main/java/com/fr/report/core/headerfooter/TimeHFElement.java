/*
 * Date element that shows the current time as HH:mm:ss by default. Only the pattern differs, so
 * getText, sizing and cloning behave as in DateHFElement.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.FRFont;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimeHFElement extends DateHFElement {

    /**
     * super() first installs yyyy-MM-dd; the next line replaces it.
     */
    public TimeHFElement() {
        super();
        setFormat(new SimpleDateFormat("HH:mm:ss"));
    }

    public TimeHFElement(FRFont frFont) {
        this(frFont, new SimpleDateFormat("HH:mm:ss"));
    }

    /**
     * The given format is used as is, so a date pattern here would show a date.
     */
    public TimeHFElement(FRFont frFont, DateFormat dateFormat) {
        super(frFont, dateFormat);
    }

}
