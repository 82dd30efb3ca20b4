/*
 * Holds the display and editing settings of a float element: editability, tooltip text, whether it
 * is hidden at design time or in print, whether its background prints, and an optional note. A new
 * instance is editable and not hidden, with no tooltip, no background printing and no note. The
 * class is serializable and cloneable.
 */
package com.fr.report.floatElement;

import com.fr.report.write.Note;

import java.io.Serializable;

public class FloatGUIAttr implements Cloneable, Serializable {

    private boolean isEditable = true;
    private String tooltipText = null;
    private boolean hideOnDesign = false;
    private boolean hideOnPrint = false;
    private boolean isPrintBackground = false;
    private Note note = null; //批注

    public FloatGUIAttr() {
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    public boolean isHideOnDesign() {
        return hideOnDesign;
    }

    public void setHideOnDesign(boolean hideOnDesign) {
        this.hideOnDesign = hideOnDesign;
    }

    public boolean isHideOnPrint() {
        return hideOnPrint;
    }

    public void setHideOnPrint(boolean hideOnPrint) {
        this.hideOnPrint = hideOnPrint;
    }

    public boolean isPrintBackground() {
        return isPrintBackground;
    }

    public void setPrintBackground(boolean isPrintBackground) {
        this.isPrintBackground = isPrintBackground;
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field, including the note reference. A non-null note is then
        // replaced with the result of its own clone, while a null note stays null.
        FloatGUIAttr fgas = (FloatGUIAttr) super.clone();
        if (this.getNote() != null)
            fgas.setNote((Note) this.getNote().clone());
        return fgas;
    }
}
