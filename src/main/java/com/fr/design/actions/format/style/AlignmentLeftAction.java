/*
 * Sets the selection's alignment to left by handing SwingConstants.LEFT to the shared alignment
 * action, with its own localized name, mnemonic and icon.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import javax.swing.SwingConstants;

/**
 * 左对齐
 */
public class AlignmentLeftAction extends AbstractAlignmentAction {

	public AlignmentLeftAction() {
		super(SwingConstants.LEFT);
		this.setName(Inter.getLocText("StyleAlignment-Left"));
		this.setMnemonic('L');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/left.png"));
	}
}
