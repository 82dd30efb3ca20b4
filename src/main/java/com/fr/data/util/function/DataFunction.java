package com.fr.data.util.function;

import java.io.Serializable;

/**
 * The summary of a data column: values are added one by one and the result is read at any time.
 * Every implementation has a public no-argument constructor, as it is recreated from its class
 * name. It is serialized with the cell that holds it (drag and drop, clipboard, undo cache).
 */
public interface DataFunction extends Cloneable, Serializable {

    /**
     * Forgets the values added so far.
     */
    public void reset();

    public void addData(Object data);

    public Object getResult();

    /**
     * A clone made with super.clone keeps the values added so far; call reset to start afresh.
     */
    public Object clone() throws CloneNotSupportedException;
}
