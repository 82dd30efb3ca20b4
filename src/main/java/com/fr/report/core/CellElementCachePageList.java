/*
 * Stores an ordered run of cell elements in pages of 1200, writing each full page to a serialized
 * file in a cache directory and keeping only the page being filled in memory. Styles are taken out
 * of cells into one shared, de-duplicated list and replaced by an index, then put back on a clone
 * when a cell is read. A read from a written page loads that whole page and keeps it as the single
 * active page, so further reads in the same page skip the disk. Coordinate shifts and formula
 * evaluation rewrite every page file, then update the in-memory page. Both reset the active page
 * so an old copy is not served.
 */
package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.serializable.SerializableUtil;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.Calculator;
import com.fr.util.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class CellElementCachePageList extends AbstractList implements Serializable {
    /**
     * Stays null until the first full page is written; getCacheDirectory creates it then, and
     * clear resets it so the next write makes a fresh one.
     */
    private  File cacheDirectory = null;
    /**
     * Holds the cells added since the last page was written; its positions come after all written
     * pages.
     */
    private CacheCellElementPage currentCellElementPage = new CacheCellElementPage();// 当前的CacheCellElement页
    /**
     * Paths in the order the pages were written, so entry i holds cells i*1200 through
     * i*1200+1199.
     */
    private List cellElementPageFilePathList = new ArrayList();
    
    /**当前已从文件读入的页的序号*/
    private int activeLargeIndex = -1;
    /**已从文件读入的页*/
    private CacheCellElementPage activeCellElementPage;
    /**
     * Shared by every page: written files store only indices into this list, so it must not be
     * reordered or trimmed while those files are in use; only clear empties it.
     */
    private List cellStyleList = new ArrayList();
    
    /**
     * 每个页面中会缓存多少个单元格
     */
    private static final int MaxCellElementCount_OnePage = 1200;
    
    /**
     * Every written page is full, so for example 2 files plus 5 pending cells give 2*1200+5 =
     * 2405.
     */
    public int size() {
        return cellElementPageFilePathList.size() * MaxCellElementCount_OnePage + currentCellElementPage.size();
    }
    
    public CellElementCachePageList(){
    }

    /**
     * 添加单元格
     */
    public boolean add(Object o) {
        // Anything that is not a CellElement fails this cast with ClassCastException.
        CellElement cellElement = (CellElement)o;
        // The conversion also sets the caller's cell style to null, because the style is now kept
        // by index in cellStyleList.
        addCellElementToSection(currentCellElementPage, cellElement);
        if (currentCellElementPage.size() == MaxCellElementCount_OnePage) {// currentCellElementPage已满
            // The file name is built from the time and a random number; the loop appends a counter
            // and retries until it finds an unused name.
            File f = new File(getCacheDirectory(), "C" + System.currentTimeMillis() + "_" + (int)(Math.random() * 1000));
            int i = 0;
            while (f.exists()) {
                f = new File(getCacheDirectory(), "C" + System.currentTimeMillis()  + "_" + (int)(Math.random() * 1000) + i);
                i++;
            }
            try {
                // The page is cleared and its path recorded only after the write succeeds; if
                // writing throws, the exception is logged and the cells stay in memory.
                SerializableUtil.writeSerializable(f, currentCellElementPage);
                currentCellElementPage.clear();
                f.deleteOnExit();
                cellElementPageFilePathList.add(f.toString());// 记录写入本地的文件路径
            } catch (Exception e) {
                FRCoreContext.log(e);
            }
        }
        // Always reports success, even when writing the page failed and was only logged.
        return true;
    }

    /**
     * 获取指定位置的单元格
     */
   public CellElement getCellElement(int index) {
        return (CellElement)get(index);
    }

    /**
     * 获得指定位置的元素
     */
    public Object get(int index) {
        // Splits a flat index into page number and offset, e.g. 2500 gives page 2, offset 100.
        int largeIndex = index / MaxCellElementCount_OnePage;
        int smallIndex = index % MaxCellElementCount_OnePage;
        
        // The page read from disk most recently is reused without touching its file.
        if (this.activeLargeIndex == largeIndex) {// 该页已读入
            return getCellElementFromSection(this.activeCellElementPage, smallIndex);
        }
        
        if (largeIndex >= cellElementPageFilePathList.size()) {
            // Positions past the written pages belong to the pending page; e.g. with 2 files,
            // index 2403 maps to offset 3. The active page is left as it was.
            return getCellElementFromSection(this.currentCellElementPage, index - cellElementPageFilePathList.size() * MaxCellElementCount_OnePage);
        }
        File f = new File((String)cellElementPageFilePathList.get(largeIndex));
        try {
            // Only one written page is cached at a time, so alternating reads between two written
            // pages reload a file on each switch.
            CacheCellElementPage ccep = (CacheCellElementPage)SerializableUtil.readSerializable(f);
            this.activeLargeIndex = largeIndex;
            this.activeCellElementPage = ccep;
            return getCellElementFromSection(this.activeCellElementPage, smallIndex);
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
        // A page that cannot be read yields null rather than an exception.
        return null;
    }

    public void clear() {
        // Resetting the active page first stops get from returning cells of the discarded data.
        activeLargeIndex = -1;
        activeCellElementPage = null;
        currentCellElementPage.clear();
        cellElementPageFilePathList.clear();
        cellStyleList.clear();
        if (cacheDirectory != null) {
            // Deletes every written page along with the directory; the recorded paths were already
            // dropped above.
            Utils.deleteFile(cacheDirectory);
            cacheDirectory = null;
        }
    }

    /**
     * cellElement 重新调整 行列
     */
    public void ajustElementsRowColumn(int column, int row) {
        // The page files are rewritten below, so the cached active page would be out of date.
        activeLargeIndex = -1;
        // 调整已经存储在文件中的存储单元格
        for (int i = 0; i < cellElementPageFilePathList.size(); i++) {
            File f = new File((String)cellElementPageFilePathList.get(i));
            try {
                CacheCellElementPage ccep = (CacheCellElementPage)SerializableUtil.readSerializable(f);
                for (int j = 0; j < ccep.size(); j++) {
                    CacheCellElement ce = ccep.getCacheCellElement(j);
                    // Offsets are added to the current position, e.g. column 2 and row 3 move a
                    // cell at (1,5) to (3,8).
                    ce.setColumn(column + ce.getColumn());
                    ce.setRow(row + ce.getRow());
                }
                // Written back to the same path, so the page keeps its place in
                // cellElementPageFilePathList.
                SerializableUtil.writeSerializable(f, ccep);
            } catch (Exception e) {
                FRCoreContext.log(e);
            }
        }
        // 调整当前没有存储的单元格
        for (int i = 0; i < currentCellElementPage.size(); i++) {
            CacheCellElement ce = currentCellElementPage.getCacheCellElement(i);
            ce.setColumn(column + ce.getColumn());
            ce.setRow(row + ce.getRow());
        }
    }

    /**
     * 执行所有单元格中的公式。
     */
    public void executeCellElementFormula(Calculator calculator) {
        // Page files are rewritten with computed values, so the cached active page is dropped.
        activeLargeIndex = -1;
        // 从存储文件中读取并计算单元格中的公式，并写回
        for (int i = 0; i < cellElementPageFilePathList.size(); i++) {
            File f = new File((String)cellElementPageFilePathList.get(i));
            try {
                CacheCellElementPage ccep = (CacheCellElementPage)SerializableUtil.readSerializable(f);
                for (int j = 0; j < ccep.size(); j++) {
                    CacheCellElement ce = ccep.getCacheCellElement(j);

                    Object value = ce.getValue();
                    if (value instanceof Formula) {
                        // The formula is replaced by its result, so the page no longer holds the
                        // formula after this pass.
                        value = ScriptUtils.executeFormula(calculator, (Formula)value, ce);
                    }
                    // Non-formula values are written back unchanged.
                    ce.setValue(value);
                }
                SerializableUtil.writeSerializable(f, ccep);
            } catch (Exception e) {
                FRCoreContext.log(e);
            }
        }
        // 计算当前的单元格中的公式
        for (int i = 0; i < currentCellElementPage.size(); i++) {
            CacheCellElement ce = currentCellElementPage.getCacheCellElement(i);
            Object value = ce.getValue();
            if (value instanceof Formula) {
                value = ScriptUtils.executeFormula(calculator, (Formula)value, ce);
            }
            ce.setValue(value);
        }
    }

    private File getCacheDirectory() {
        if (cacheDirectory == null) {
            // The directory goes under the context's cache directory; if the name is taken, the
            // loop builds another with a counter until it finds one that does not exist.
            cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(), "CELL_" + System.currentTimeMillis() + "_" + (int)(Math.random() * 1000));
            int i = 0;
            while (cacheDirectory.exists()) {
                cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(), "CELL" + System.currentTimeMillis() + "_" + (int)(Math.random() * 1000) + i);
                i++;
            }
            Utils.mkdirs(cacheDirectory);
            // Marked for deletion at JVM exit, in case clear and finalize never remove it.
            cacheDirectory.deleteOnExit();
        }
        return cacheDirectory;
    }

    /**
     * 把CellElement 装换成CacheCellElement。
     */
    private CacheCellElement convertToCache(CellElement cellElement) {
        // 样式单独存放，单元格中只记录样式的序号。
        int styleIndex = -1;
        // The style is used without cloning, and indexOf compares with equals, so equal styles
        // share one entry in cellStyleList.
        Style style = cellElement._getStyleWithoutClone();
        if (style != null) {
            styleIndex = cellStyleList.indexOf(style);// 相同的样式只存放一份
            if (styleIndex == -1) {
                cellStyleList.add(style);
                styleIndex = cellStyleList.size() - 1;
            }
        }
        // The style is removed from the cell held by the cache entry, so it is not stored again in
        // every page.
        cellElement.setStyle(null);
        return new CacheCellElement(cellElement, styleIndex);
    }

    /**
     * Returns a clone so that changes made by callers don't reach the cell stored in the page; a
     * cell that cannot be cloned comes back as null.
     */
    private CellElement convertToOriginalCell(CacheCellElement ccell) {
        CellElement c = null;
        try {
            c = (CellElement)ccell.getOldCellElement().clone();
        } catch (CloneNotSupportedException e1) {
            return null;
        }
        // An index of -1 means the cell had no style when it was added.
        if (ccell.getCellStyleIndex() != -1) {
            c.setStyle((Style)cellStyleList.get(ccell.getCellStyleIndex()));
        }
        return c;
    }

    private void addCellElementToSection(CacheCellElementPage section, CellElement ce) {
        section.addCacheDefaultCellElement(convertToCache(ce));
    }

    /**
     * 获得指定位置的单元格
     */
    public CellElement getCellElementFromSection(CacheCellElementPage section, int index) {
        CacheCellElement c = section.getCacheCellElement(index);
        return convertToOriginalCell(c);
    }

    protected void finalize() throws Throwable {
        super.finalize();
        if (cacheDirectory != null) {
            Utils.deleteFile(cacheDirectory);
        }
    }

}
