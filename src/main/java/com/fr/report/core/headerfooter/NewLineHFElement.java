/*
 * Line-break marker in header/footer lists; its fixed 0×10 size is the height a row gets when it
 * is empty.
 */
package com.fr.report.core.headerfooter;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;

public class NewLineHFElement extends AbstractHFElement {

	public Dimension2D getSize() {
		return new Dimension(0, 10);
	}
}
