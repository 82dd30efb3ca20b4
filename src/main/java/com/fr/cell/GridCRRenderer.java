package com.fr.cell;

/**
 * Gives what a row or column header shows for an index. A null display ends the header painting.
 */
public interface GridCRRenderer {
    /**
     * @param index zero-based row or column index
     * @return a String, Number or Image to show, or null
     */
    public Object getDisplay(int index);
}
