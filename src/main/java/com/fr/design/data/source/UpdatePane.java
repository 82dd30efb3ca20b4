/*
 * Abstract panel whose subclasses return their edited value from update.
 */
package com.fr.design.data.source;

import javax.swing.JPanel;

abstract class UpdatePane extends JPanel {
	public abstract Object update();
}
