package com.fr.design.core.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

/**
 * Carries a list of objects, such as the cells dragged out of the data source tree, to a drop
 * target in the same designer.
 */
public class ArrayListTransferable implements Transferable {
	/** The flavor of the list. */
	public static final DataFlavor ARRAY_LIST_FLAVOR = new DataFlavor(ArrayList.class, "ArrayList");

	private final ArrayList list;

	public ArrayListTransferable(ArrayList list) {
		this.list = list;
	}

	public DataFlavor[] getTransferDataFlavors() {
		// Only this one flavor is offered; there is no text form for other drop targets.
		return new DataFlavor[]{ARRAY_LIST_FLAVOR};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return ARRAY_LIST_FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// The list itself is handed over, not a copy, so a drop target changing it changes the
		// sender's list.
		return list;
	}
}
