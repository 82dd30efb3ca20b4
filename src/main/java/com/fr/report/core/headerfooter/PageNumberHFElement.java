/*
 * Text element whose text ReportHFPaintable overwrites with the current page index each time
 * layout runs.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.FRFont;

public class PageNumberHFElement extends TextHFElement {

    public PageNumberHFElement() {
        super();
    }

    public PageNumberHFElement(FRFont frFont) {
        super("", frFont);
    }

}
