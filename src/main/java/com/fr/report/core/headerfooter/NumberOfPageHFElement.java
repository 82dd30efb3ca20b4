/*
 * Text element whose text ReportHFPaintable replaces with the total page count, or ??? when the
 * count is -1, before each layout.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.FRFont;

public class NumberOfPageHFElement extends TextHFElement {

    public NumberOfPageHFElement() {
    }

    public NumberOfPageHFElement(FRFont frFont) {
        super("", frFont);
    }

}
