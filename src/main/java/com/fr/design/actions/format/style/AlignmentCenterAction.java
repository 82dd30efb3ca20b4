/*
 * Sets the selection's alignment to centre by handing SwingConstants.CENTER to the shared
 * alignment action, with its own localized name, mnemonic and icon.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import javax.swing.SwingConstants;

/**
 * 居中
 */
public class AlignmentCenterAction extends AbstractAlignmentAction {

	public AlignmentCenterAction() {
		super(SwingConstants.CENTER);
		this.setName(Inter.getLocText("StyleAlignment-Center"));
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/center.png"));
	}
}
