package com.fr.design.gui2.editor;

import com.fr.base.BaseUtils;
import com.fr.base.core.GraphHelper;
import com.fr.cell.Grid;
import com.fr.dialog.core.ImageFileChooser;

import java.awt.Image;

import javax.swing.JFileChooser;

/**
 * Puts a picture chosen from a file into the cell.
 */
public class ImageCellEditor extends DialogCellEditor {

	protected Object edit(Grid grid, Object value) {
		return chooseImage(grid);
	}

	/**
	 * The picture of the chosen file, loaded; null when no file is chosen.
	 */
	static Image chooseImage(Grid grid) {
		ImageFileChooser chooser = new ImageFileChooser();
		// Cancel, no selection, or a path that is not a regular file returns null and cancels the
		// edit.
		if (chooser.showOpenDialog(grid) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null
				|| !chooser.getSelectedFile().isFile()) {
			return null;
		}
		Image image = BaseUtils.readImage(chooser.getSelectedFile().getPath());
		// The picture is fully loaded before it goes into the cell.
		GraphHelper.waitForImage(image);
		return image;
	}
}
