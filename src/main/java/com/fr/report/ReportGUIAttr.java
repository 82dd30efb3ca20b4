/*
 * Holds the edit and navigation settings for a report grid plus an optional tooltip text and note.
 * The two direction fields are meant to hold a ReportConstants MOVE_DIRECTION value but are plain
 * ints that nothing here checks. clone copies the primitives and the tooltip String reference, and
 * gives the copy its own note.
 */
package com.fr.report;

import com.fr.report.write.Note;

import java.io.Serializable;

/**
 * 报表界面属性: editable, the Tab and Enter move directions (ReportConstants), tooltip and note.
 */
public class ReportGUIAttr implements Cloneable, Serializable {

    private boolean isEditable = true;
    /**
     * Both directions start at MOVE_DIRECTION_DEFAULT.
     */
    private int tabMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;
    private int enterMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;
    private String tooltipText = null;
    private Note note = null;

    public ReportGUIAttr() {
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public int getTabMoveDirection() {
        return tabMoveDirection;
    }

    public void setTabMoveDirection(int tabMoveDirection) {
        this.tabMoveDirection = tabMoveDirection;
    }

    public int getEnterMoveDirection() {
        return enterMoveDirection;
    }

    public void setEnterMoveDirection(int enterMoveDirection) {
        this.enterMoveDirection = enterMoveDirection;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    /**
     * The note is cloned; the rest are values.
     */
    public Object clone() throws CloneNotSupportedException {
        ReportGUIAttr cloned = (ReportGUIAttr) super.clone();
        // A null note stays null in the copy, because super.clone already copied the null
        // reference.
        if (note != null) {
            cloned.note = (Note) note.clone();
        }
        return cloned;
    }
}
