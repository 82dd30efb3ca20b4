package com.fr.report.write;

import com.fr.base.XMLable;

/**
 * 批注 of a cell, float element or report. Written inside a &lt;Note class="..."&gt; tag and
 * created again from that class name, so implementations need a no-argument constructor.
 */
public interface Note extends XMLable {
}
