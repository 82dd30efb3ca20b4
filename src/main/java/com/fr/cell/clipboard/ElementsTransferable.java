package com.fr.cell.clipboard;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Clipboard contents of a ReportPane copy: the copied elements (an ElementsCopy or a FloatElement)
 * under a flavor local to this program, and the plain text of the cells as a string.
 */
public class ElementsTransferable implements Transferable, ClipboardOwner {
    /** flavor of the copied elements, which only this program reads */
    public static final DataFlavor ELEMENTS_FLAVOR = new DataFlavor(ElementsTransferable.class, "Report Elements");

    /**
     * Sorted by type when read: the first String is the text and the first non-String is the
     * elements. Later objects of either kind are ignored.
     */
    private List objectList = new ArrayList();

    public ElementsTransferable() {
    }

    public void addObject(Object obj) {
        objectList.add(obj);
    }

    /**
     * The first object added, null when there is none.
     */
    public Object getFirstObject() {
        return objectList.isEmpty() ? null : objectList.get(0);
    }

    /**
     * The copied elements of a transferable; throws UnsupportedFlavorException when it holds none,
     * as text copied from another program does.
     */
    public static Object getElementNotStringTransderData(Transferable transferable) throws UnsupportedFlavorException, IOException {
        // Text copied from other programs has no ELEMENTS_FLAVOR, so this throws instead of
        // returning null.
        return transferable.getTransferData(ELEMENTS_FLAVOR);
    }

    public DataFlavor[] getTransferDataFlavors() {
        List flavors = new ArrayList();
        // Only flavors with content are offered, so an empty transferable offers none.
        if (getElements() != null) {
            flavors.add(ELEMENTS_FLAVOR);
        }
        if (getString() != null) {
            flavors.add(DataFlavor.stringFlavor);
        }
        return (DataFlavor[]) flavors.toArray(new DataFlavor[flavors.size()]);
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return ELEMENTS_FLAVOR.equals(flavor) ? getElements() != null
                : DataFlavor.stringFlavor.equals(flavor) && getString() != null;
    }

    /**
     * Copied cells come back as a fresh copy each time, so pasting twice gives separate cells.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        if (DataFlavor.stringFlavor.equals(flavor)) {
            return getString();
        }
        Object elements = getElements();
        if (elements instanceof ElementsCopy) {
            try {
                // Only an ElementsCopy is copied per request. A FloatElement comes back as the
                // same object every time.
                return ((ElementsCopy) elements).clone();
            } catch (CloneNotSupportedException e) {
                // Transferable allows only IOException and UnsupportedFlavorException, so a failed
                // clone is reported as an IOException.
                throw new IOException(e.getMessage());
            }
        }
        return elements;
    }

    /**
     * Nothing is kept to release when another owner takes the clipboard.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    private Object getElements() {
        for (int i = 0; i < objectList.size(); i++) {
            if (!(objectList.get(i) instanceof String)) {
                return objectList.get(i);
            }
        }
        return null;
    }

    private String getString() {
        for (int i = 0; i < objectList.size(); i++) {
            if (objectList.get(i) instanceof String) {
                return (String) objectList.get(i);
            }
        }
        return null;
    }
}
