package com.fr.report.core.style;

import com.fr.base.Style;

/**
 * The cell styles a group report table takes for its bands.
 */
public interface GroupTableStyle {

    Style getHeaderStyle();

    Style getGroupHeaderStyle();

    Style getDetailStyle();

    Style getGroupFooterStyle();

    Style getFooterStyle();
}
