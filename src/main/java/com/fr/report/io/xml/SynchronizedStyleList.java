package com.fr.report.io.xml;

import com.fr.base.Style;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The styles of the template being read or written by a thread. Cells and float elements refer
 * to a style by its index in this list (the "s" attribute); the list itself is written once, as
 * the StyleList element at the end of the template.
 */
public class SynchronizedStyleList {

    /**
     * The map is keyed by Thread, so each thread gets its own list. A list stays here until
     * removeSynchronizedCellStyleList is called for its thread.
     */
    private static final Hashtable threadStyleLists = new Hashtable();

    private List styleList = new ArrayList();
    private double version = ReportXMLConstants.VERSION;

    private SynchronizedStyleList() {
    }

    /**
     * The list of the thread, created on first use.
     */
    public static SynchronizedStyleList getSynchronizedStyleList(Thread thread) {
        // The lookup and the put share one lock, so no thread ever gets two lists.
        synchronized (threadStyleLists) {
            SynchronizedStyleList list = (SynchronizedStyleList) threadStyleLists.get(thread);
            if (list == null) {
                list = new SynchronizedStyleList();
                threadStyleLists.put(thread, list);
            }
            return list;
        }
    }

    /**
     * Drops the list of the thread once its template is read or written.
     */
    public static void removeSynchronizedCellStyleList(Thread thread) {
        threadStyleLists.remove(thread);
    }

    public void addStyle(Style style) {
        styleList.add(style);
    }

    /**
     * The index of a style equal to the given one, which is added if the list has none.
     */
    public int indexOfStyle(Style style) {
        // The search uses equals and is linear in the number of styles.
        int index = styleList.indexOf(style);
        if (index < 0) {
            index = styleList.size();
            styleList.add(style);
        }
        return index;
    }

    /**
     * The style at the index, or null if there is none.
     */
    public Style getStyle(int index) {
        // A negative or too-large index, such as a bad s attribute, gives null instead of
        // throwing.
        return index >= 0 && index < styleList.size() ? (Style) styleList.get(index) : null;
    }

    public int getStyleCount() {
        return styleList.size();
    }

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }
}
