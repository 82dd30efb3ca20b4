package com.fr.design.gui2.editor;

import com.fr.cell.Grid;

/**
 * Replaces the picture of a float element with one chosen from a file.
 */
public class ImageFloatEditor extends DialogFloatEditor {

	protected Object edit(Grid grid, Object value) {
		// The current picture is not used; a new file is always chosen.
		return ImageCellEditor.chooseImage(grid);
	}
}
