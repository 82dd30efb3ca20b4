/*
 * Captures one undo snapshot of a report editor: the report, the cell selection, the index of the
 * selected float element and two scroll-bar values. When built as cacheable, the constructor
 * writes the report to a uniquely named file in the cache directory with Java object
 * serialization, then drops its in-memory reference. getReport then reads a fresh copy back from
 * that file on every call. If writing fails, the report stays in memory and getReport falls back
 * to returning the field.
 */
package com.fr.cell.undo;

import com.fr.base.FRContext;
import com.fr.cell.CellSelection;
import com.fr.report.Report;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The report state class. ReportState(Report, CellSelection, SelectedFloatElement, VerticalScrollBarValue, HorizontalScrollBarValue)
 * When cacheable, the report is serialized into a cache file and read back on demand.
 * 
 */
public class ReportState implements Serializable, Cloneable {
    private Report report;
    private CellSelection cellSelection = null;
    /**
     * ReportStateEdit treats -1 as "no float element selected" and skips the lookup.
     */
    private int selectedFloatElementIndex = -1;
    private int verticalValue = 0;
    private int horizontalValue = 0;

    private boolean isCacheable = true;

    // directory that is used to cache operation file。
    private File cacheDirectory = null;
    // operation file read from cache
    private File cacheFile = null;

    public ReportState(Report report, CellSelection cs, int selectedFE, int vSBarValue, int hSBarValue, boolean isCacheable) {
        this.report = report;
        this.isCacheable = isCacheable;

        this.cellSelection = cs;
        this.selectedFloatElementIndex = selectedFE;
        this.verticalValue = vSBarValue;
        this.horizontalValue = hSBarValue;

        if (isCacheable) {
            try {
                // write the report to a new cache file
                cacheFile = new File(getCacheDirectory(), "Undo" + System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000)));
                // On a name collision, the loop keeps appending a growing counter until it finds a
                // file name not yet on disk.
                int i = 0;
                while (cacheFile.exists()) {
                    cacheFile = new File(getCacheDirectory(), "Undo" + System.currentTimeMillis() + "_" + ((int) (Math.random() * 1000)) + (i++));
                }

                FileOutputStream fileOut = new FileOutputStream(cacheFile);
                ObjectOutputStream out = new ObjectOutputStream(fileOut);

                out.writeObject(this.report);
                out.flush();
                out.close();

                // Both the file and the directory are only removed when the JVM exits.
                cacheFile.deleteOnExit();

                // Clearing the field marks the state as cached, and getReport checks for this
                // null.
                this.report = null;
            } catch (Throwable t) {
                // 如果Cache写入出错
                this.report = report;
            }
        }
    }

    public Report getReport() {
        /**
         * 这里首先判断Report是否已被写入磁盘，如果是，则重新读取。
         */
        if (isCacheable && this.report == null) {
            // 缓存文件不存在
            if (cacheFile == null || !cacheFile.exists())
                return null;

            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(cacheFile));
                // Each call deserializes a new Report object, so changes made to one returned copy
                // never reach later calls.
                Report r = (Report) in.readObject();
                in.close();
                return r;
            } catch (Throwable t) {
                // On a read failure the trace is printed and the null field is returned.
                t.printStackTrace();
            }
        }
        return this.report;
    }

    public CellSelection getCellSelection() {
        return cellSelection;
    }

    public int getSelectedFloatElementIndex() {
        return selectedFloatElementIndex;
    }

    public int getVerticalValue() {
        return verticalValue;
    }

    public int getHorizontalValue() {
        return horizontalValue;
    }

    private File getCacheDirectory() {
        if (cacheDirectory == null) {
            cacheDirectory = FRContext.getFRContext().getCacheDirectory();
            Utils.mkdirs(cacheDirectory);
            cacheDirectory.deleteOnExit();
        }
        return cacheDirectory;
    }

    /**
     * This is a shallow copy: the clone shares the cache file, the selection and any in-memory
     * report with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
