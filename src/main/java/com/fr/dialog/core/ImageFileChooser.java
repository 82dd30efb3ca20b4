package com.fr.dialog.core;

import com.fr.base.Inter;
import com.fr.design.core.EnhancedFileChooser;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;

/**
 * File chooser for pictures (png, jpg, gif, bmp), opening in the last directory opened.
 */
public class ImageFileChooser extends EnhancedFileChooser {

	public ImageFileChooser() {
		super(DesignerEnvManager.getEnvManager().getOpenDialogCurrentDirectory());
		ChooseFileFilter filter = new ChooseFileFilter(new String[]{"png", "jpg", "jpeg", "gif", "bmp"}, Inter.getLocText("Image"));
		this.addChoosableFileFilter(filter);
		// Setting the filter as well as adding it means pictures, not all files, are listed when
		// the chooser opens.
		this.setFileFilter(filter);
	}
}
