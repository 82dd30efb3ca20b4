package com.fr.report;

/**
 * Constants of the report model.
 */
public class ReportConstants {

    /**
     * Where the selection moves after Tab or Enter in the grid; default means the grid's own way
     * (Tab right, Enter down).
     */
    public static final int MOVE_DIRECTION_DEFAULT = 0;
    /**
     * Values 1 to 4 name a fixed direction. ReportGUIAttr stores one for Tab and one for Enter.
     */
    public static final int MOVE_DIRECTION_LEFT = 1;
    public static final int MOVE_DIRECTION_RIGHT = 2;
    public static final int MOVE_DIRECTION_UP = 3;
    public static final int MOVE_DIRECTION_DOWN = 4;
}
