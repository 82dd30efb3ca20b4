/*
 * Sets the selection's alignment to right by handing SwingConstants.RIGHT to the shared alignment
 * action, with its own localized name, mnemonic and icon.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import javax.swing.SwingConstants;

/**
 * 右对齐
 */
public class AlignmentRightAction extends AbstractAlignmentAction {

	public AlignmentRightAction() {
		super(SwingConstants.RIGHT);
		this.setName(Inter.getLocText("StyleAlignment-Right"));
		this.setMnemonic('R');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/right.png"));
	}
}
