package com.torderio.client.print.dialog.model;

/**
 * One choice of printed sides (see LayoutConstants), shown by its name.
 */
public class Sides {

    private final int id;

    private final String name;

    public Sides(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String toString() {
        return name;
    }
}
