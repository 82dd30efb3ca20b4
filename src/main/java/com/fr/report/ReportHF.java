/*
 * Keeps three lists of header or footer elements, one per alignment, plus an optional background.
 * The getters hand out the live lists, so a caller that edits a returned list changes this object.
 * clone builds fresh lists of cloned elements, so the copy and the original share no element or
 * background.
 */
package com.fr.report;

import com.fr.base.background.Background;
import com.fr.report.core.headerfooter.HFElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 页眉或页脚: the HFElements aligned left, centered and right, and a background.
 */
public class ReportHF implements Cloneable, Serializable {

    /**
     * Each list starts empty, not null.
     */
    private List leftList = new ArrayList();
    private List centerList = new ArrayList();
    private List rightList = new ArrayList();
    private Background background = null;

    public ReportHF() {
    }

    public List getLeftList() {
        return leftList;
    }

    public void setLeftList(List leftList) {
        this.leftList = leftList;
    }

    public List getCenterList() {
        return centerList;
    }

    public void setCenterList(List centerList) {
        this.centerList = centerList;
    }

    public List getRightList() {
        return rightList;
    }

    public void setRightList(List rightList) {
        this.rightList = rightList;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    /**
     * The element lists and the background are copied, so the copy can be edited alone.
     */
    public Object clone() throws CloneNotSupportedException {
        ReportHF cloned = (ReportHF) super.clone();
        cloned.leftList = cloneList(leftList);
        cloned.centerList = cloneList(centerList);
        cloned.rightList = cloneList(rightList);
        if (background != null) {
            cloned.background = (Background) background.clone();
        }
        return cloned;
    }

    private static List cloneList(List list) throws CloneNotSupportedException {
        // A list set to null through a setter stays null in the copy instead of becoming empty.
        if (list == null) {
            return null;
        }
        // The copy is pre-sized to the source and keeps the same element order.
        List cloned = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            // Every entry must be an HFElement; any other object causes a ClassCastException here,
            // which aborts the clone.
            cloned.add(((HFElement) list.get(i)).clone());
        }
        return cloned;
    }
}
