package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.Image;

/**
 * Inserts an image into the selected cell.
 */
public class ImageCellAction extends AbstractCellAction {

	public ImageCellAction() {
		this.setName(Inter.getLocText("M_Insert-Image"));
		this.setMnemonic('I');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/image.png"));
	}

	/**
	 * Opens the editor for Image values.
	 */
	public Class getCellValueClass() {
		// java.awt.Image is the type the editor is chosen by, not a report-specific class.
		return Image.class;
	}
}
