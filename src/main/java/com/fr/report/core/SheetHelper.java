/*
 * Static helpers for a report sheet that has been expanded into a Planar grid. They read the
 * expanded FCellElement blocks under each RCellElement and copy them back into a Report as cells.
 * They give WorkSheet cells default left and up expansion parents, derive chart series and
 * category areas and ReportChartData from expanded values, and resolve location references such as
 * C4[B3:+1] by walking parent chains. An RCellElement holds an nceArray of NCellElements, each
 * with an fceArray of blocks, and each block links to parent blocks through nce.left and nce.up.
 * The Planar passed in is the shared structure that most methods read.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.Painter;
import com.fr.base.core.FRCoreContext;
import com.fr.chart.core.ChartPainter;
import com.fr.chart.core.ChartUtil;
import com.fr.data.TableData;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.JoinCondition;
import com.fr.data.condition.ListCondition;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.impl.ReportChartData;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandSerial;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;
import com.fr.report.script.core.ObjectArray;
import com.fr.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class SheetHelper {

    /**
     * Private, so the class is used through its static methods and never instantiated.
     */
    private SheetHelper() {
    }

    /**
     * 通过ColumnRow获得该单元格的所有工作区的分块
     * 
     * @param colRow
     *            ColumnRow 单元格位置信息
     * @param planar
     *            Planar 报表结构
     * @return FCellElement[] 工作区的所有分块
     */
    public static FCellElement[] getAllFceArray(ColumnRow colRow, Planar planar) {
        // Starts with a zero-length array so that every early exit hands back an empty result
        // rather than null.
        FCellElement[] fceArray = new FCellElement[0];
        // A position past the planar's height or width returns the empty array before planar.get
        // is reached.
        if (colRow.getRow() >= planar.height() || colRow.getColumn() >= planar.width()) {
            return fceArray;
        }

        // The value stored at a source position is cast to RCellElement; a null entry means no
        // template cell sits there.
        RCellElement rce = (RCellElement) planar.get(colRow.getRow(), colRow.getColumn());
        if (rce == null) {
            return fceArray;
        }

        NCellElement[] nceArray = rce.nceArray;
        if (nceArray == null || nceArray.length <= 0) {
            return fceArray;
        }

        // Blocks are appended in nceArray order, and within each NCellElement in fceArray order,
        // so the flat result keeps that nesting. For example, two NCellElements holding 2 and 3
        // blocks give 5 entries, the first two from the first NCellElement. An NCellElement with a
        // null fceArray adds nothing.
        ArrayList list = new ArrayList();
        for (int i = 0, len = nceArray.length; i < len; i++) {
            if (nceArray[i].fceArray != null) {
                list.addAll(Arrays.asList(nceArray[i].fceArray));
            }
        }

        return (FCellElement[]) list.toArray(new FCellElement[0]);
    }

    /**
     * 将填充后的planar结构刷新至report之中
     * 
     * @param report
     *            Report
     * @param planar
     *            Planar
     */
    public static void fillWorkSheet(Report report, Planar planar) {
        // Clears the report first, so the expanded cells replace what was there instead of being
        // added beside it.
        report.removeAllCellElements();

        // Walks the planar row by row through rowHeaderList. Each PlanarElement carries its own
        // target row and column, and only entries whose val is an FCellElement become cells.
        for (int i = 0, len = planar.height(); i < len; i++) {
            PlanarHeader header = planar.rowHeaderList.get(i);

            for (int j = 0, jl = header.elementList.size(); j < jl; j++) {
                PlanarElement pe = header.elementList.get(j);
                Object o = pe.val;

                if (!(o instanceof FCellElement)) {
                    continue;
                }

                FCellElement fce = (FCellElement) o;
                CellElement ce = null;

                // Each output cell starts as a clone of fce.nce.rce.ce, so the attributes carry
                // over while that object stays unchanged. If cloning fails, a blank CellElement is
                // used and the error is logged.
                try {
                    ce = (CellElement) fce.nce.rce.ce.clone();
                } catch (CloneNotSupportedException e) {
                    ce = new CellElement();
                    FRCoreContext.log(e);
                }

                // The new cell is stored back on the block; formulaJudgement and replaceLocation
                // later read it through fce.ce.
                fce.ce = ce;
                // setExecuteRowIndex receives the clone's row before setRow overwrites it, pairing
                // the row copied from fce.nce.rce.ce with the expanded row.
                report.setExecuteRowIndex(ce.getRow(), pe.getRow());
                ce.setColumn(pe.getCol());
                ce.setRow(pe.getRow());
                // Spans come from the expansion result held on the block, not from the cloned
                // cell.
                ce.setColumnSpan(fce.colSpan);
                ce.setRowSpan(fce.rowSpan);

                // formula clone
                Object content = fce.value;

                // Formula and Painter values are cloned so the cell does not hold the object that
                // fce.value held before. If cloning throws, the old object is kept and the
                // exception is logged.
                try {
                    if (content instanceof Formula) {
                        content = ((Formula) content).clone();
                    } else if (content instanceof Painter) {
                        content = ((Painter) content).clone();
                    }

                    // After this assignment, fce.value and the cell's value are the same object,
                    // so a result set later on that Formula is visible through both.
                    fce.value = content;
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }

                // add
                ce.setValue(fce.value);
                report.addCellElement(ce, false);
            }
        }
    }

    /**
     * 获取各单元格的默认父。
     * 
     * @param ws
     *            WorkSheet 报表结构
     */
    public static void calculateDefaultParent(WorkSheet ws) {

        // 设置无父单元格的默认父单元格
        for (int i = 0, len = ws.getCellElementCount(); i < len; i++) {
            // First pass: every non-null cell ends with a CellExpandAttr, and every parent marked
            // default is recomputed from its neighbours.
            CellElement ce = ws.getCellElement(i);

            if (ce == null) {
                continue;
            }

            Object o = ce.getValue();

            // DSColumn cells of type 0 or 3 are set to direction 2 even if they already had an
            // attribute. Other cells keep their direction, unless they have no attribute, in which
            // case the one created just below also gets direction 2.
            if (o instanceof DSColumn) {
                int type = ((DSColumn) o).getType();

                if ((type == 0) || (type == 3)) {
                    if (ce.getCellExpandAttr() == null) {
                        ce.setCellExpandAttr(new CellExpandAttr());
                    }

                    ce.getCellExpandAttr().setDirection(2);
                }
            }

            if (ce.getCellExpandAttr() == null) {
                CellExpandAttr cea = new CellExpandAttr();

                cea.setDirection(2);
                ce.setCellExpandAttr(cea);
            }

            // Read after the possible setCellExpandAttr calls above, so cea is the attribute the
            // cell holds at this point.
            CellExpandAttr cea = ce.getCellExpandAttr();

            // The default parent is cleared before the search, so a search that finds nothing
            // leaves no left parent. setLeftParent puts a clone of the attribute on the cell, so
            // afterwards cea still refers to the object read before that call.
            if (cea.isLeftParentDefault()) {
                cea.setLeftParentColumnRow(null);
                setLeftParent(ws, ce);
            }

            // setUpParent clones whichever attribute the cell holds when it is called, which after
            // setLeftParent is that method's clone.
            if (cea.isUpParentDefault()) {
                cea.setUpParentColumnRow(null);
                setUpParent(ws, ce);
            }
        }

        // Second pass, run after every cell has been through the first. Each parent found there is
        // spread over the rows or columns lying between the parent and the child.
        for (int i = 0, len = ws.getCellElementCount(); i < len; i++) {
            CellElement ce = ws.getCellElement(i);

            if (ce == null) {
                continue;
            }

            // Every non-null cell reaching here got an attribute in the first pass, so cea is not
            // null.
            CellExpandAttr cea = ce.getCellExpandAttr();
            ColumnRow lcr = cea.getLeftParentColumnRow();

            if (lcr != null) {
                // Parent coordinates are looked up as column then row; a parent position with no
                // cell is skipped.
                CellElement l13ce = ws.getCellElement(lcr.getColumn(), lcr.getRow());

                if (l13ce != null) {
                    setAreaDefaultLeftParent(ws, l13ce, ce);
                }
            }

            ColumnRow ucr = cea.getUpParentColumnRow();

            if (ucr != null) {
                CellElement up13ce = ws.getCellElement(ucr.getColumn(), ucr.getRow());

                if (up13ce != null) {
                    setAreaDefaultUpParent(ws, up13ce, ce);
                }
            }
        }
    }

    /**
     * 如果某个周期区域中含有扩展的单元格，而且该区域中存在无父单元格， 则将有默认扩展父的单元格的左父扩展至该周期区域中。
     * 
     * @param ws
     *            WorkSheet 报表结构
     * @param lpce
     *            CellElement LeftParent 单元格
     * @param ce
     *            CellElement 存在无父扩展单元格的区域
     */
    private static void setAreaDefaultLeftParent(WorkSheet ws, CellElement lpce, CellElement ce) {
        // 向左扩展
        int currentTopRow = lpce.getRow();
        // Row ranges are inclusive: a cell at row 3 with rowSpan 2 covers rows 3 to 4.
        int currentBottomRow = lpce.getRow() + lpce.getRowSpan() - 1;
        int column = lpce.getColumn();

        // 周期区域
        int cycleTopRow = ce.getRow();
        int cycleBottomRow = ce.getRow() + ce.getRowSpan() - 1;

        // Three cases decide which rows receive lpce's position as their left parent. With aligned
        // bottoms and the parent starting lower, rows cycleTop to currentTop-1 receive it. With
        // the parent wholly above, rows currentBottom+1 to cycleTop receive it. With the parent
        // wholly below, rows cycleBottom to currentTop-1 receive it. For example, parent rows 2..2
        // and child rows 5..6 give rows 3..5. Overlapping ranges with different bottoms change
        // nothing.
        if (currentBottomRow == cycleBottomRow) {
            // 相应宽度列的坐标信息
            if (currentTopRow > cycleTopRow) {
                // The position handed down is lpce's column with its top row, the anchor of the
                // parent cell.
                setDefaultLeftParent(new ColumnRow(column, currentTopRow), ws, cycleTopRow, currentTopRow - 1);
            }
        } else if (currentBottomRow < cycleTopRow) {
            setDefaultLeftParent(new ColumnRow(column, currentTopRow), ws, currentBottomRow + 1, cycleTopRow);
        } else if (cycleBottomRow < currentTopRow) {
            setDefaultLeftParent(new ColumnRow(column, currentTopRow), ws, cycleBottomRow, currentTopRow - 1);
        }
    }

    /**
     * 如果某个周期区域中含有扩展的单元格，而且该区域中存在无父单元格， 则将有默认扩展父的单元格的上父扩展至该周期区域中。
     * 
     * @param ws
     *            WorkSheet 报表结构
     * @param upce
     *            CellElement UpParent 单元格
     * @param ce
     *            CellElement 存在无父扩展单元格的区域
     */
    private static void setAreaDefaultUpParent(WorkSheet ws, CellElement upce, CellElement ce) {
        // 向上扩展
        int row = upce.getRow();
        // Column ranges are inclusive: a cell at column 4 with columnSpan 2 covers columns 4 to 5.
        int currentLeftColumn = upce.getColumn();
        int currentRightColumn = upce.getColumn() + upce.getColumnSpan() - 1;

        // 周期区域
        int cycleLeftColumn = ce.getColumn();
        int cycleRightColumn = ce.getColumn() + ce.getColumnSpan() - 1;

        // This mirrors setAreaDefaultLeftParent on columns. For example, parent columns 4..5 and
        // child column 1..1 fall into the third case, so columns 1..3 receive the parent at (4,
        // row).
        if (currentRightColumn == cycleRightColumn) {
            // 相应宽高行的坐标信息
            if (currentLeftColumn > cycleLeftColumn) {
                setDefaultUpParent(new ColumnRow(currentLeftColumn, row), ws, cycleLeftColumn, currentLeftColumn - 1);
            }
        } else if (currentRightColumn < cycleLeftColumn) {
            setDefaultUpParent(new ColumnRow(currentLeftColumn, row), ws, currentRightColumn + 1, cycleLeftColumn);
        } else if (cycleRightColumn < currentLeftColumn) {
            setDefaultUpParent(new ColumnRow(currentLeftColumn, row), ws, cycleRightColumn, currentLeftColumn - 1);
        }
    }

    /**
     * 将一个单元格的默认左扩展父设置为colrow， 周期区域的区域为coverage 不改变扩展的方向，不改变有扩展父的单元格
     */
    private static void setDefaultLeftParent(ColumnRow colrow, WorkSheet ws, int leftLine, int rightLine) {
        // Scans every cell of the sheet rather than a region, and tests a single coordinate of
        // each against the inclusive bounds leftLine..rightLine.
        for (int i = 0, len = ws.getCellElementCount(); i < len; i++) {
            CellElement ce = ws.getCellElement(i);
            // The value compared is the cell's row index, and the bounds passed in by
            // setAreaDefaultLeftParent are rows.
            int column = ce.getRow();

            if ((column < leftLine) || (column > rightLine)) {
                continue;
            }

            Object o = ce.getValue();

            // Cells holding a DSColumn or an ExpandSerial keep whatever parent they have.
            if ((o instanceof DSColumn) || (o instanceof ExpandSerial)) {
                continue;
            }

            // Relies on each cell already carrying an attribute, which the first pass of
            // calculateDefaultParent sets on every non-null cell.
            CellExpandAttr expandAttr = ce.getCellExpandAttr();

            // Only cells still marked default whose first-pass search found no parent receive
            // colrow. Explicit parents and parents already found are kept. Because this fills
            // cells in scan order, the first call that reaches a cell decides its parent.
            if (!expandAttr.isLeftParentDefault()) {
                continue;
            }

            if (null != expandAttr.getLeftParentColumnRow()) {
                continue;
            }

            // All matching cells share the same ColumnRow instance.
            expandAttr.setLeftParentColumnRow(colrow);
        }
    }

    /**
     * 将一个单元格的默认上扩展父设置为colrow 周期区域的区域为coverage 不改变扩展的方向，不改变有扩展父的单元格
     */
    private static void setDefaultUpParent(ColumnRow colrow, WorkSheet ws, int topLine, int bottomLine) {
        for (int i = 0, len = ws.getCellElementCount(); i < len; i++) {
            CellElement ce = ws.getCellElement(i);
            // The value compared is the cell's column index; setAreaDefaultUpParent passes column
            // bounds as topLine and bottomLine.
            int row = ce.getColumn();

            if ((row < topLine) || (row > bottomLine)) {
                continue;
            }

            Object o = ce.getValue();

            // Cells holding a DSColumn or an ExpandSerial keep their own up parent.
            if ((o instanceof DSColumn) || (o instanceof ExpandSerial)) {
                continue;
            }

            CellExpandAttr expandAttr = ce.getCellExpandAttr();

            // Skips cells with an explicit up parent and cells already given one, so earlier calls
            // take precedence.
            if (!expandAttr.isUpParentDefault()) {
                continue;
            }

            if (null != expandAttr.getUpParentColumnRow()) {
                continue;
            }

            expandAttr.setUpParentColumnRow(colrow);
        }
    }

    /**
     * 设置同一行里左侧最近单元格的左父扩展单元格为该父单元格的默认父。 如果最近一个该收扩展，则该扩展至左边最近一个含有非左扩展父的单元格 而且含有非左扩展父的单元格的父扩展单元格为cr。
     */
    private static void setLeftParent(WorkSheet ws, CellElement ce) {
        int row = ce.getRow();
        int start = ce.getColumn();
        int height = ce.getRowSpan();
        CellExpandAttr cea = ce.getCellExpandAttr();
        // A fresh attribute is prepared in case cloning fails; in that case the cell ends up with
        // a default CellExpandAttr instead of its old settings.
        CellExpandAttr clonedcea = new CellExpandAttr();

        try {
            clonedcea = (CellExpandAttr) cea.clone();
        } catch (CloneNotSupportedException e) {
            FRCoreContext.log(e);
        }

        // The clone is installed before the search, so every parent set below lands on the object
        // the cell now holds.
        ce.setCellExpandAttr(clonedcea);

        // Scans each row the cell spans, and in each row walks left from the column just before
        // the cell down to column 0. A return ends the whole search, so lower rows are examined
        // only when nothing decided the upper ones. For example, for a cell at C5 where B5 holds a
        // DSColumn of type GROUP with direction 0, the parent becomes B5.
        for (int j = 0; j < height; j++) {
            for (int i = start - 1; i >= 0; i--) {
                CellElement leftce = ws.getCellElement(i, j + row);

                if (leftce == null) {
                    continue;
                }

                CellExpandAttr leftcea = leftce.getCellExpandAttr();
                Object o = leftce.getValue();

                // A direction-0 neighbour can become the parent only if it holds an ExpandSerial
                // with no left parent of its own, or a DSColumn of type GROUP or SELECT. Any other
                // direction-0 cell is passed over.
                if ((leftcea != null) && (leftcea.getDirection() == 0)) {
                    if (o instanceof ExpandSerial) {
                        if (leftcea.getLeftParentColumnRow() == null) {
                            ColumnRow leftcr = new ColumnRow(leftce.getColumn(), leftce.getRow());

                            clonedcea.setLeftParentColumnRow(leftcr);

                            return;
                        }
                    } else if ((o instanceof DSColumn) && ((((DSColumn) o).getType() == DSColumn.GROUP)
                            || (((DSColumn) o).getType() == DSColumn.SELECT))) {
                        ColumnRow leftcr = new ColumnRow(leftce.getColumn(), leftce.getRow());

                        clonedcea.setLeftParentColumnRow(leftcr);

                        return;
                    }

                    // A direction-0 neighbour that did not qualify never stops the search, even if
                    // it has explicit parent settings.
                    continue;
                }

                // Neighbours without an attribute, with a default left parent, or with a parent
                // already set are passed over.
                if ((leftcea == null) || leftcea.isLeftParentDefault() || (leftcea.getLeftParentColumnRow() != null)) {
                    continue;
                }

                // A neighbour with an explicit attribute and no left parent ends the search and
                // leaves this cell without a left parent.
                clonedcea.setLeftParentColumnRow(null);

                return;
            }
        }
    }

    /**
     * 设置同一列里上方最近单元格的上父扩展单元格为该父单元格的默认父。 如果最近一个该收扩展，则该扩展至上边最近一个含有非上扩展父的单元格 而且含有非上扩展父的单元格的父扩展单元格为cr。
     */
    private static void setUpParent(WorkSheet ws, CellElement ce) {
        int start = ce.getRow();
        int column = ce.getColumn();
        int width = ce.getColumnSpan();
        CellExpandAttr cea = ce.getCellExpandAttr();
        // Same cloning as setLeftParent: on failure the cell gets a default attribute rather than
        // its previous one.
        CellExpandAttr clonedcea = new CellExpandAttr();

        try {
            clonedcea = (CellExpandAttr) cea.clone();
        } catch (CloneNotSupportedException e) {
            FRCoreContext.log(e);
        }

        ce.setCellExpandAttr(clonedcea);

        // Scans each column the cell spans, walking upwards from the row just above it to row 0;
        // the first decisive cell ends the whole search.
        for (int i = 0; i < width; i++) {
            for (int j = start - 1; j >= 0; j--) {
                CellElement upce = ws.getCellElement(i + column, j);

                if (upce == null) {
                    continue;
                }

                CellExpandAttr upcea = upce.getCellExpandAttr();
                Object o = upce.getValue();

                // Direction 1 marks a candidate. Unlike setLeftParent, an ExpandSerial above is
                // accepted whether or not it has its own up parent.
                if ((upcea != null) && (upcea.getDirection() == 1)) {
                    if (o instanceof ExpandSerial) {
                        ColumnRow leftcr = new ColumnRow(upce.getColumn(), upce.getRow());

                        clonedcea.setUpParentColumnRow(leftcr);

                        return;
                    } else if ((o instanceof DSColumn) && ((((DSColumn) o).getType() == DSColumn.GROUP)
                            || (((DSColumn) o).getType() == DSColumn.SELECT))) {
                        ColumnRow leftcr = new ColumnRow(upce.getColumn(), upce.getRow());

                        clonedcea.setUpParentColumnRow(leftcr);

                        return;
                    }

                    // Other direction-1 cells are passed over and never stop the search.
                    continue;
                }

                // A cell above with an explicit attribute and no up parent stops the search with
                // no up parent.
                if ((upcea == null) || upcea.isUpParentDefault() || (upcea.getUpParentColumnRow() != null)) {
                    continue;
                }

                clonedcea.setUpParentColumnRow(null);

                return;
            }
        }
    }

    /**
     * 用于制动生成图表定义中的为自定义的类目名 系列名 和 系列值范围
     * 
     * @param dd
     *            ReportDataDefinition 图表定义
     * @param planar
     *            Planar 报表
     */
    public static void createCNameSNameSValueArea(ReportDataDefinition dd, Planar planar) {
        String seriesValueString = dd.getDataArea();
        // A null or blank data area leaves every string in dd unchanged.
        if ((dd.getDataArea() == null) || (dd.getDataArea().trim().length() <= 0)) {
            return;
        }

        // The data area is parsed into a two-dimensional array of positions. first is the smallest
        // column and smallest row present, and last is the final entry of the final inner array.
        ColumnRow[][] allArea = ChartUtil.convertStringToColumnRow(seriesValueString, true);
        ColumnRow first = getFirstCRofDataArea(allArea);
        ColumnRow last = allArea[allArea.length - 1][allArea[allArea.length - 1].length - 1];
        ArrayList outline = new ArrayList();
        // The loop below walks inner arrays from last to first, and each one from its end
        // backwards, looking for where numeric cells begin. A cell counts as numeric when every
        // expanded block holds a Number or a Formula with a numeric result; a cell with no blocks
        // also counts.
        ColumnRow cr = first;

        // 找到一个完整的左上角的须减去的部分
        // i从最大到0 j从最大到0
        for (int i = allArea.length - 1; i >= 0; i--) {
            // cr is reset for each inner array, so it holds the leftmost numeric cell found in the
            // current one only.
            boolean stop = false;
            cr = null;

            for (int j = allArea[i].length - 1; j >= 0; j--) {
                ColumnRow iterator = allArea[i][j];

                if (iterator == null) {
                    continue;
                }

                // Empty results from getAllFceArray leave notNumberFormula true, so positions
                // without a template cell count as numeric.
                FCellElement[] fceArray = getAllFceArray(iterator, planar);
                boolean notNumberFormula = true;

                for (int k = 0, ks = fceArray.length; k < ks; k++) {
                    FCellElement fce = fceArray[k];
                    Object o = fce.value;

                    if (o instanceof Number) {
                        continue;
                    }

                    if (o instanceof Formula) {
                        Formula formula = (Formula) o;
                        Object result = formula.getResult();

                        // A Formula with no result yet marks the cell non-numeric but does not
                        // break, so later blocks are still checked and cannot reset the flag.
                        if (result == null) {
                            notNumberFormula = false;
                        } else {
                            // A result whose string form equals the constant compared here is also
                            // accepted as numeric.
                            if ((result instanceof Number) || result.toString().equals("\u221e")) {
                                continue;
                            }

                            notNumberFormula = false;

                            break;
                        }
                    } else {
                        notNumberFormula = false;

                        break;
                    }
                }

                // A numeric cell is remembered and the scan moves on to the previous entry.
                if (notNumberFormula) {
                    cr = iterator;

                    continue; // 继续向左走
                }

                // 最右一格就不是数值时停止查找，否则记录后继续向上走
                if (j == allArea[i].length - 1) {
                    // A non-numeric final entry ends the whole scan. A non-numeric entry further
                    // in records the numeric cell just after it. An inner array that is numeric
                    // throughout records nothing.
                    stop = true;
                } else {
                    outline.add(cr);
                }

                break;
            }

            // Stopping here keeps the earlier inner arrays from adding to the outline.
            if (stop) {
                break;
            }
        }

        int definiteR = 0;
        int definiteC = Integer.MAX_VALUE;

        // With no boundary found there is nothing to split into names and values, so dd is left
        // unchanged.
        if (outline.size() == 0) {
            return;
        } else {
            // The corner of the value area takes the largest column and the smallest row among the
            // recorded cells. For example, with rows {A1,B1,C1}, {A2,B2,C2}, {A3,B3,C3} and
            // numbers only in B2:C3, the outline is {B3, B2}, giving corner B2 and series value
            // B2:C3.
            for (int m = 0; m < outline.size(); m++) {
                cr = (ColumnRow) outline.get(m);
                definiteR = Math.max(cr.getColumn(), definiteR);
                definiteC = Math.min(cr.getRow(), definiteC);
            }

            // ColumnRow takes column first: definiteR holds a column and definiteC a row.
            cr = new ColumnRow(definiteR, definiteC);

            StringBuffer seriesValue = new StringBuffer(BaseUtils.convertColumnRowToCellString(cr));

            // A single-cell value area is written without a ':' range.
            if (!cr.equals(last)) {
                seriesValue.append(":").append(BaseUtils.convertColumnRowToCellString(last));
            }

            dd.setSeriesValueString(seriesValue.toString());
        }

        // 坐标轴选择问题
        if (dd.getSeriesPos() == ReportDataDefinition.SERIES_IN_COLUMN) {
            // y area
            if (cr.getColumn() > first.getColumn()) {
                // In SERIES_IN_COLUMN the columns left of the corner, from the corner's row to the
                // last row, are category names. In the example this is A2:A3.
                ColumnRow categoryStart = new ColumnRow(first.getColumn(), cr.getRow());
                ColumnRow categoryEnd = new ColumnRow(cr.getColumn() - 1, last.getRow());
                StringBuffer cAreaSb = new StringBuffer(BaseUtils.convertColumnRowToCellString(categoryStart));

                if (!categoryStart.equals(categoryEnd)) {
                    cAreaSb.append(":").append(BaseUtils.convertColumnRowToCellString(categoryEnd));
                }

                dd.setCategoryNameString(cAreaSb.toString());
            }

            if (cr.getRow() > first.getRow()) {
                // The rows above the corner, from its column to the last column, are series names.
                // In the example this is B1:C1.
                ColumnRow sNameStart = new ColumnRow(cr.getColumn(), first.getRow());
                ColumnRow sNameEnd = new ColumnRow(last.getColumn(), cr.getRow() - 1);
                StringBuffer sAreaSb = new StringBuffer(BaseUtils.convertColumnRowToCellString(sNameStart));

                if (!sNameStart.equals(sNameEnd)) {
                    sAreaSb.append(":").append(BaseUtils.convertColumnRowToCellString(sNameEnd));
                }

                dd.setSeriesNameString(sAreaSb.toString());
            }
        } else {
            // x area
            ColumnRow categoryStart;
            // Otherwise the roles swap: in the example, B1:C1 become category names and A2:A3
            // series names.
            ColumnRow categoryEnd;

            if (cr.getRow() > first.getRow()) {
                categoryStart = new ColumnRow(cr.getColumn(), first.getRow());
                categoryEnd = new ColumnRow(last.getColumn(), cr.getRow() - 1);

                StringBuffer sAreaSb = new StringBuffer(BaseUtils.convertColumnRowToCellString(categoryStart));

                if (!categoryStart.equals(categoryEnd)) {
                    sAreaSb.append(":").append(BaseUtils.convertColumnRowToCellString(categoryEnd));
                }

                dd.setCategoryNameString(sAreaSb.toString());
            }

            // Each name area is set only when cells exist before the corner on that side;
            // otherwise the earlier string in dd is kept.
            if (cr.getColumn() > first.getColumn()) {
                ColumnRow sNameStart = new ColumnRow(first.getColumn(), cr.getRow());
                ColumnRow sNameEnd = new ColumnRow(cr.getColumn() - 1, last.getRow());
                StringBuffer sAreaSb = new StringBuffer(BaseUtils.convertColumnRowToCellString(sNameStart));

                if (!sNameStart.equals(sNameEnd)) {
                    sAreaSb.append(":").append(BaseUtils.convertColumnRowToCellString(sNameEnd));
                }

                dd.setSeriesNameString(sAreaSb.toString());
            }
        }
    }

    /**
     * 得到一个报表的所有单元格中分布在最上方最左端的单元格
     * 
     * @param allArea ColumnRow[][] 左上角取值范围
     * @return ColumnRow 满足条件的单元格，全为null时返回(0, 0)
     */
    private static ColumnRow getFirstCRofDataArea(ColumnRow[][] allArea) {
        // Starts at Integer.MAX_VALUE so the first non-null entry sets both minimums. Column and
        // row are minimized separately, so the result can be a corner that is not itself in the
        // array.
        int column = Integer.MAX_VALUE;
        int row = Integer.MAX_VALUE;
        boolean isNull = true; // allArea是否全为null

        for (int i = 0, len = allArea.length; i < len; i++) {
            for (int j = 0, jl = allArea[i].length; j < jl; j++) {
                ColumnRow cr = allArea[i][j];

                if (cr != null) {
                    column = Math.min(column, cr.getColumn());
                    row = Math.min(row, cr.getRow());
                    isNull = false;
                }
            }
        }

        // An array of only nulls falls back to (0, 0) instead of returning MAX_VALUE coordinates.
        if (isNull) {
            // 全为空
            return new ColumnRow(0, 0);
        } else {
            return new ColumnRow(column, row);
        }
    }

    /**
     * 自动创建ReportChartData对象 系列名和类目名为结果列表的长度 x,y 为对应类目
     * 
     * @param dd
     *            ReportDataDefinition dd
     * @param planar
     *            Planar planar
     * @return ReportChartData
     */
    public static ReportChartData creatReportChartData(ReportDataDefinition dd, Planar planar) {
        // An explicit series value string is kept; only a blank one is derived from the data area.
        String seriesValueString = dd.getSeriesValueString();

        if ((seriesValueString == null) || (seriesValueString.trim().length() == 0)) {
            createCNameSNameSValueArea(dd, planar);
        }

        seriesValueString = dd.getSeriesValueString();

        // Returns null when no series value area exists even after derivation, for example when
        // the data area is blank or holds no numeric boundary.
        if ((seriesValueString == null) || (seriesValueString.trim().length() == 0)) {
            return null;
        }

        ColumnRow[][] seriesValue = ChartUtil.convertStringToColumnRow(dd.getSeriesValueString(), true);
        Hashtable values = new Hashtable();
        // sizes[0] is the widest accumulated column count across inner arrays and sizes[1] the
        // tallest accumulated row count. values is filled with one Number per computed anchor.
        int[] sizes = calcuateSeriesValueCRCount(seriesValue, planar, values);
        ArrayList categoryValues = new ArrayList();
        ArrayList seriesValues = new ArrayList();

        // The parse flag and the size used for each name list depend on the series position.
        // Categories are sized by rows in SERIES_IN_COLUMN and by columns otherwise, and mode 0 or
        // 1 tells the name builders which parent direction to follow.
        if (dd.getSeriesPos() == ReportDataDefinition.SERIES_IN_COLUMN) {
            ColumnRow[][] categoryNameCR = ChartUtil.convertStringToColumnRow(dd.getCategoryNameString(), false);
            ColumnRow[][] seriesNameCR = ChartUtil.convertStringToColumnRow(dd.getSeriesNameString(), true);

            calculateCorSNameList(categoryNameCR, planar, categoryValues, sizes[1], 0, true);
            calculateCorSNameList(seriesNameCR, planar, seriesValues, sizes[0], 0, false);
        } else {
            ColumnRow[][] categoryNameCR = ChartUtil.convertStringToColumnRow(dd.getCategoryNameString(), true);
            ColumnRow[][] seriesNameCR = ChartUtil.convertStringToColumnRow(dd.getSeriesNameString(), false);

            calculateCorSNameList(categoryNameCR, planar, categoryValues, sizes[0], 1, true);
            calculateCorSNameList(seriesNameCR, planar, seriesValues, sizes[1], 1, false);
        }

        // Category names, series names and the anchor-to-number table are handed over together
        // with the series position.
        return new ReportChartData(categoryValues, seriesValues, values, dd.getSeriesPos());
    }

    /**
     * 计算 FCellElement的个数
     * 
     * @param seriesValueCR
     *            ColumnRow[][] 选择区域范围
     * @param planar
     *            Planar 报表结构
     * @param values
     *            Hashtable 存放各位置的值
     * @return int[] 按个序在坐标轴上累加的值
     */
    private static int[] calcuateSeriesValueCRCount(ColumnRow[][] seriesValueCR, Planar planar, Hashtable values) {
        // result[0] is the largest column total over inner arrays and result[1] the largest row
        // total over positions.
        int[] result = new int[2];
        // heights accumulates rows per position j across all inner arrays, while columnCount
        // accumulates columns within one inner array. Its length comes from the first inner array.
        int[] heights = new int[seriesValueCR[0].length];

        for (int i = 0, len = seriesValueCR.length; i < len; i++) {
            int columnCount = 0;

            for (int j = 0, jl = seriesValueCR[i].length; j < jl; j++) {
                ColumnRow cr = seriesValueCR[i][j];

                if (cr == null) {
                    continue;
                }

                // A position with no template cell contributes neither values nor size.
                RCellElement rce = (RCellElement) planar.get(cr.getRow(), cr.getColumn());

                if (rce == null) {
                    continue;
                }

                // counts[0] is the block count across rce's up parent and counts[1] across its
                // left parent, each at least 1 (see calcuateCorRCount).
                int[] counts = calcuateCandRCount(rce);
                FCellElement[] fceArray = getAllFceArray(cr, planar);
                int k = 0;
                FCellElement firstFCE = fceArray[0];

                for (int n = 0, ln = fceArray.length; n < ln; n++) {
                    FCellElement fce = fceArray[n];
                    // Blocks are laid out counts[0] per line starting at (columnCount,
                    // heights[j]). For example, counts[0]=3 with spans of 1 puts blocks 0..5 at
                    // (0,0), (1,0), (2,0), (0,1), (1,1), (2,1). k advances after every third
                    // block.
                    ColumnRow anchor = new ColumnRow((n % counts[0]) * fce.colSpan + columnCount, k * fce.rowSpan + heights[j]);

                    if (((n + 1) % counts[0]) == 0) {
                        k++;
                    }

                    Object value = fce.value;

                    // Every anchor gets a Number. A Formula contributes its stored result without
                    // being re-evaluated here, and non-numeric results and values become 0.
                    if ((value != null) && value instanceof Number) {
                        values.put(anchor, value);
                    } else if (value instanceof Formula) {
                        Formula formula = (Formula) value;
                        Object result_ = formula.getResult();

                        if (!(result_ instanceof Number)) {
                            result_ = new Integer(0);
                        }

                        values.put(anchor, result_);
                    } else {
                        values.put(anchor, new Integer(0));
                    }
                }

                // The next cell in this inner array starts right of these blocks, and the next
                // inner array at this position starts below them.
                columnCount += counts[0];
                heights[j] += counts[1];
            }

            result[0] = Math.max(result[0], columnCount);
        }

        for (int i = 0, len = heights.length; i < len; i++) {
            result[1] = Math.max(result[1], heights[i]);
        }

        return result;
    }

    /**
     * 计算单个单元格在左上普通方向的个数
     * 
     * @param rce
     *            RCellElement 单元格信息
     * @return int[] 单元格左上普通方向的个数
     */
    private static int[] calcuateCandRCount(RCellElement rce) {
        int[] result = new int[2];

        // true counts through the up parent's blocks and false through the left parent's.
        result[0] = calcuateCorRCount(rce, true);
        result[1] = calcuateCorRCount(rce, false);

        return result;
    }

    /**
     * 计算单个单元格的横的或竖的个数
     * 
     * @param rce
     *            RCellElement
     * @param direction
     *            boolean true按up计算 false按left计算
     * @return int 个数
     */
    private static int calcuateCorRCount(RCellElement rce, boolean direction) {
        if (rce == null) {
            return 0;
        }

        // Sums the blocks of every NCellElement under the chosen parent. For example, an up parent
        // with NCellElements holding 2 and 3 blocks gives 5.
        int count = 0;
        NCellElement[] array = null;

        if (direction) {
            if (rce.upParent != null) {
                array = rce.upParent.nceArray;
            }
        } else {
            if (rce.leftParent != null) {
                array = rce.leftParent.nceArray;
            }
        }

        if (array != null && array.length > 0) {
            for (int i = 0, len = array.length; i < len; i++) {
                count += array[i].fceArray.length;
            }
        }

        // A missing parent or a zero sum yields 1, so a cell with no parent in that direction
        // still counts as one column or row.
        return (count <= 0) ? 1 : count;
    }

    /**
     * 计算各系列的名字(类目名或系列名)
     * 
     * @param nameArea
     *            ColumnRow[][]
     * @param planar
     *            Planar
     * @param resultList
     *            List
     * @param absentsize
     *            int
     * @param mode
     *            int
     * @param isCategory
     *            boolean
     */
    private static void calculateCorSNameList(ColumnRow[][] nameArea, Planar planar, List resultList, int absentsize, int mode, boolean isCategory) {
        // With no name area, or an empty last inner array, absentsize default names are produced.
        // Categories get the Integers 0, 1, 2 and so on; series get the localized "Series" text
        // followed by 1, 2, 3 and so on.
        if (nameArea == null || nameArea.length == 0
                || nameArea[nameArea.length - 1].length == 0) {
            for (int i = 0; i < absentsize; i++) {
                if (isCategory) { // category
                    resultList.add(new Integer(i));
                } else {
                    StringBuffer sb = new StringBuffer(Inter.getLocText("Series"));
                    sb.append(i + 1);
                    resultList.add(sb.toString());
                }
            }

            return;
        }

        // The first entry of the name area bounds how far createName walks back through ancestors.
        ColumnRow refer = nameArea[0][0];

        // 只取最后一行的名称单元格
        for (int j = 0, s = nameArea[nameArea.length - 1].length; j < s; j++) {
            // Only entries of the last inner array supply names, and at most absentsize of them
            // are read. Each expanded block of such a cell still adds its own name, so the list
            // can grow past absentsize.
            if (j >= absentsize) {
                break;
            }

            ColumnRow nameColumnRow = nameArea[nameArea.length - 1][j]; // 一列
            FCellElement[] fces = getAllFceArray(nameColumnRow, planar);

            for (int i = 0; i < fces.length; i++) {
                FCellElement fce = fces[i];
                // createName lists the block's own value first and its ancestors after. Reading it
                // backwards puts the outermost ancestor first: ["East", "North"] becomes "North
                // East".
                List list = createName(fce, refer, mode, isCategory, planar);
                StringBuffer sb = new StringBuffer();

                for (int a = list.size() - 1; a >= 0; a--) {
                    sb.append(list.get(a).toString() + " ");
                }

                resultList.add(sb.toString().trim());
                // Span padding is added right after each name, so later names keep their alignment
                // with the values.
                dealSpanCellElement(resultList, fce, mode, isCategory);
            }
        }

        // 不足的部分用默认名补齐
        for (int q = resultList.size(); q < absentsize; q++) {
            // Pads up to absentsize with numbered series defaults or empty category names; a list
            // that is already long enough is not cut.
            if (!isCategory) {
                StringBuffer sb = new StringBuffer(Inter.getLocText("Series"));
                sb.append(q + 1);
                resultList.add(sb.toString());
            } else {
                resultList.add("");
            }
        }
    }

    /**
     * 某系列空间的类目名称或系列名称与key值相同，所以要按照spanSize的大小决定加入的系列名称
     * 
     * @param result
     *            List
     * @param fce
     *            FCellElement
     * @param mode
     *            int
     * @param isCategory
     *            boolean
     */
    private static void dealSpanCellElement(List result, FCellElement fce, int mode, boolean isCategory) {

        // Adds span-1 filler entries, so a merged block still takes one entry per row or column it
        // covers. Mode 0 pads categories by rowSpan and series by colSpan, and any other mode
        // swaps the two spans.
        if (mode == 0) {
            if (isCategory) {
                // 读取正方格子和横向之竖 key和NAME不同
                for (int i = 1; i < fce.rowSpan; i++) {
                    result.add("");
                }
            } else {
                // Filler series names are numbered from the list's current size. For example, a
                // colSpan of 3 after two existing entries adds "Series" names numbered 3 and 4.
                for (int i = 1; i < fce.colSpan; i++) {
                    // 默认
                    StringBuffer series = new StringBuffer(Inter.getLocText("Series"));
                    series.append(result.size() + 1);
                    result.add(series.toString());
                }
            }
        } else {
            // 读取正方格子和横向之横 key和NAME不同
            if (isCategory) {
                for (int i = 1; i < fce.colSpan; i++) {
                    result.add("");
                }
            } else {
                for (int i = 1; i < fce.rowSpan; i++) {
                    // 默认
                    StringBuffer series = new StringBuffer(Inter.getLocText("Series"));
                    series.append(result.size() + 1);
                    result.add(series.toString());
                }
            }
        }
    }

    /**
     * Returns the block's own value first, a Formula being added through toString rather than its
     * result. Ancestor values follow, gathered through the parent chain or, where there is no
     * parent, by reading neighbouring template cells back towards refer.
     */
    private static List createName(FCellElement fce, ColumnRow refer, int direction, boolean isCategory, Planar planar) {
        ArrayList resultList = new ArrayList();

        if (fce.value instanceof Formula) {
            Formula formula = (Formula) fce.value;

            resultList.add(formula.toString());
        } else {
            resultList.add(fce.value);
        }

        // Direction 1 follows nce.up for categories and nce.left for series. The other mode does
        // the reverse, so the local names left and up do not always match the field they read.
        if (direction == 1) {
            if (isCategory) {
                ParentCellElement left = null;

                if ((left = fce.nce.up) == null) {
                    // Without an up parent, the first block of each cell above in the same column
                    // is added, nearest first, stopping at refer's row. For example, a cell at row
                    // 5 with refer at row 2 reads rows 4, 3 and 2.
                    for (int i = fce.nce.rce.ce.getRow(), refr = refer.getRow(); i - 1 >= refr; i--) {
                        ColumnRow cr = new ColumnRow(fce.nce.rce.ce.getColumn(), i - 1);
                        FCellElement[] leftfceArray = getAllFceArray(cr, planar);

                        if ((leftfceArray != null) && (leftfceArray.length > 0)) {
                            if (leftfceArray[0].value instanceof Formula) {
                                Formula formula = (Formula) leftfceArray[0].value;
                                resultList.add(formula.getResult().toString());
                            } else {
                                resultList.add(leftfceArray[0].value.toString());
                            }
                        }

                    }

                    return resultList;
                }

                if (left instanceof FCellElement) {
                    FCellElement leftfce = (FCellElement) left;

                    // Recursion continues only while the parent's cell lies at or below refer's
                    // row, so names stay inside the name area.
                    if (leftfce.nce.rce.ce.getRow() >= refer.getRow()) {
                        resultList.addAll(createName(leftfce, refer, direction, isCategory, planar));
                    }
                }
            } else {
                ParentCellElement up = null;

                if ((up = fce.nce.left) == null) {
                    // Without a left parent, the first block of each cell to the left in the same
                    // row is added, nearest first, down to refer's column.
                    for (int i = fce.nce.rce.ce.getColumn(), refc = refer.getColumn(); i - 1 >= refc; i--) {
                        ColumnRow cr = new ColumnRow(i - 1, fce.nce.rce.ce.getRow());
                        FCellElement[] upfceArray = getAllFceArray(cr, planar);

                        if ((upfceArray != null) && (upfceArray.length > 0)) {
                            if (upfceArray[0].value instanceof Formula) {
                                Formula formula = (Formula) upfceArray[0].value;
                                resultList.add(formula.getResult().toString());
                            } else {
                                resultList.add(upfceArray[0].value.toString());
                            }
                        }

                    }

                    return resultList;
                }

                if (up instanceof FCellElement) {
                    FCellElement upfce = (FCellElement) up;

                    // Ancestors left of refer's column are not included.
                    if (upfce.nce.rce.ce.getColumn() >= refer.getColumn()) {
                        resultList.addAll(createName(upfce, refer, direction, isCategory, planar));
                    }
                }
            }
        } else {
            if (isCategory) {
                // 向左
                ParentCellElement left = null;

                // Category names in this mode follow the left chain, falling back to the columns
                // to the left in the same row.
                if ((left = fce.nce.left) == null) {
                    for (int i = fce.nce.rce.ce.getColumn(), refc = refer.getColumn(); i - 1 >= refc; i--) {
                        ColumnRow cr = new ColumnRow(i - 1, fce.nce.rce.ce.getRow());
                        FCellElement[] leftfceArray = getAllFceArray(cr, planar);

                        if ((leftfceArray != null) && (leftfceArray.length > 0)) {
                            if (leftfceArray[0].value instanceof Formula) {
                                Formula formula = (Formula) leftfceArray[0].value;
                                resultList.add(formula.getResult().toString());
                            } else {
                                resultList.add(leftfceArray[0].value.toString());
                            }
                        }

                    }

                    return resultList;
                }

                if (left instanceof FCellElement) {
                    FCellElement leftfce = (FCellElement) left;

                    if (leftfce.nce.rce.ce.getColumn() >= refer.getColumn()) {
                        resultList.addAll(createName(leftfce, refer, direction, isCategory, planar));
                    }
                }
            } else {
                ParentCellElement up = null;

                // Series names in this mode follow the up chain, falling back to the rows above in
                // the same column down to refer's row.
                if ((up = fce.nce.up) == null) {
                    for (int i = fce.nce.rce.ce.getRow(), refr = refer.getRow(); i - 1 >= refr; i--) {
                        ColumnRow cr = new ColumnRow(fce.nce.rce.ce.getColumn(), i - 1);
                        FCellElement[] upfceArray = getAllFceArray(cr, planar);

                        if ((upfceArray != null) && (upfceArray.length > 0)) {
                            if (upfceArray[0].value instanceof Formula) {
                                Formula formula = (Formula) upfceArray[0].value;
                                resultList.add(formula.getResult().toString());
                            } else {
                                resultList.add(upfceArray[0].value.toString());
                            }
                        }

                    }

                    return resultList;
                }

                if (up instanceof FCellElement) {
                    FCellElement upfce = (FCellElement) up;

                    if (upfce.nce.rce.ce.getRow() >= refer.getRow()) {
                        resultList.addAll(createName(upfce, refer, direction, isCategory, planar));
                    }
                }
            }
        }

        // Reached when the parent is not an FCellElement or lies outside refer's bounds: only the
        // names gathered so far are returned.
        return resultList;
    }

    /**
     * 为ReportDataDefinition刷新各属性值
     * 
     * @param report
     *            Report
     * @param planar
     *            Planar
     */
    public static void refreshReportDataDefintion(Report report, Planar planar) {
        // Charts in both cells and float elements are rescanned. Each chart with a
        // ReportDataDefinition has its names and value areas derived again from the planar,
        // overwriting those strings whenever a numeric boundary is found.
        for (int i = 0, len = report.getCellElementCount(); i < len; i++) {
            CellElement ce = report.getCellElement(i);
            Object value = ce.getValue();

            if (!(value instanceof ChartPainter)) {
                continue;
            }

            ChartPainter cp = (ChartPainter) value;

            if (cp.getDefinition() instanceof ReportDataDefinition) {
                ReportDataDefinition dd = (ReportDataDefinition) cp.getDefinition();

                createCNameSNameSValueArea(dd, planar);
            }
        }

        for (int i = 0, len = report.getFloatElementCount(); i < len; i++) {
            FloatElement fe = report.getFloatElement(i);
            Object value = fe.getValue();

            if (!(value instanceof ChartPainter)) {
                continue;
            }

            ChartPainter cp = (ChartPainter) value;

            if (cp.getDefinition() instanceof ReportDataDefinition) {
                ReportDataDefinition dd = (ReportDataDefinition) cp.getDefinition();

                createCNameSNameSValueArea(dd, planar);
            }
        }
    }

    /**
     * 解析类似C3 C4.B3这样的字符串。
     * 
     * @param calculator
     *            计算参数
     * @param reference
     *            字符串内容
     * @param planar
     *            planar内部结构
     * @return 解析完成的结果
     */
    public static Object parseValue(Calculator calculator, String reference, Planar planar) {
        // Primitive.NULL is returned when there is no current cell, no block at its position, or
        // no ancestor at the referenced cell.
        Object value = Primitive.NULL;

        CellElement current = calculator.getCurrentCellElement();

        if (current == null) {
            return value;
        }

        int column = current.getColumn();
        int row = current.getRow();

        // The current cell's position is looked up in the planar and the entry is cast to a block,
        // so this planar must be the expanded one.
        FCellElement fce = (FCellElement) planar.get(row, column);

        if (fce == null) {
            return value;
        }

        // The first character of the reference is dropped before parsing. getParentFce then
        // matches the current block itself or searches its ancestors, left chains before up
        // chains.
        FCellElement fre = getParentFce(fce, BaseUtils.convertCellStringToColumnRow(reference.substring(1)));

        if (fre == null) {
            return value;
        }

        value = fre.value;

        return value;
    }

    /**
     * 解析类似C3 C4.C3这样的字符串。
     * 
     * @param calculator
     *            计算参数
     * @param reference
     *            字符串内容
     * @param planar
     *            planar内部结构
     * @return 解析完成的结果
     */
    public static Object parseAddress(Calculator calculator, String reference, Planar planar) {
        // 默认值
        Integer value = new Integer(0);

        CellElement current = calculator.getCurrentCellElement();

        if (current == null) {
            return value;
        }

        int column = current.getColumn();
        int row = current.getRow();
        FCellElement fce = (FCellElement) planar.get(row, column);

        if (fce == null) {
            return value;
        }

        FCellElement fre = getParentFce(fce, BaseUtils.convertCellStringToColumnRow(reference.substring(1)));

        if (fre == null) {
            return value;
        }

        // Returns the matched ancestor's index instead of its value; 0 when nothing matches.
        value = new Integer(fre.index);

        return value;
    }

    /**
     * 解析类似C4[`+1]这样的字符串。
     * 
     * @param calculator
     *            计算参数
     * @param reference
     *            字符串内容
     * @param planar
     *            planar内部结构
     * @param planar1
     *            当前单元格所在的planar结构
     * @return 解析完成的结果
     */
    public static Object parseLocation(Calculator calculator, String reference, Planar planar, Planar planar1) {
        Object value = Primitive.NULL;
        // A bare cell name, letters followed by digits, is used whole; otherwise the text before
        // '[' is the address. For example, "C4[B3:+1]" gives the address C4 and the mode B3:+1.
        String trueAddress = ""; // 真实选择内容
        int begin = reference.indexOf("[");

        if (reference.matches("[\\w&&\\D]+\\d+")) {
            trueAddress = reference;
        } else {
            trueAddress = reference.substring(0, begin);
        }

        ColumnRow cr = BaseUtils.convertCellStringToColumnRow(trueAddress);

        // Negative or out-of-range coordinates return Primitive.NULL before the planar is read.
        if ((cr.getColumn() <= -1) || (cr.getRow() <= -1) || (cr.getColumn() >= planar.width()) || (cr.getRow() >= planar.height())) {
            return value;
        }

        Object obj = planar.get(cr.getRow(), cr.getColumn());

        if (!(obj instanceof RCellElement)) {
            return value;
        }

        RCellElement rce = (RCellElement) obj;
        // Root-first chains of template cells along rce's left and up parents. They filter the
        // index constraints so each direction keeps only cells on its own chain.
        List rcelist_left = getRceDirectoryList(rce, true);
        List rcelist_up = getRceDirectoryList(rce, false);
        ColumnRowIndex[] crileft = new ColumnRowIndex[0];
        ColumnRowIndex[] criup = new ColumnRowIndex[0];
        String mode = "";
        int begin1 = reference.indexOf("]");

        if ((begin > 0) && (begin1 > 0)) {
            mode = reference.substring(begin + 1, begin1);
        }

        // The mode splits on ';' into a left part and an optional up part, so "B3:+1;A2:2" gives
        // left B3:+1 and up A2:2. An empty mode leaves the left part as an empty string, which
        // later means "follow the current cell's whole location".
        String[] m2d = mode.split(";");
        String m2d_left = m2d[0];
        String m2d_up = "";

        if (m2d.length == 2) {
            m2d_up = m2d[1];
        }

        // 当前元素的location
        List currentLocation = Collections.EMPTY_LIST;

        // 当前元素
        CellElement current = calculator.getCurrentCellElement();

        // 当前元素有可能与rce是同一行或同一列的
        if (current != null) {
            int column = current.getColumn();
            int row = current.getRow();
            FCellElement fce = (FCellElement) planar1.get(row, column);

            if (fce != null) {
                // currentLocation lists (column, row, index) for every ancestor block of the
                // current cell and for the cell itself, root first.
                currentLocation = getFceLocation(fce);

                // 当前格子的老父不参考自身
                if (isParent(rce, fce.nce.rce, true)) {
                    // When rce is on the current cell's left chain, the up part is replaced by the
                    // marker that skips it below; when rce is on its up chain, the left part is
                    // skipped instead.
                    m2d_up = "`0";
                } else if (isParent(rce, fce.nce.rce, false)) {
                    m2d_left = "`0";
                }
            }
        }

        // A skipped direction keeps its empty index array, which calculateFceArray turns into
        // every block of the address.
        if (!m2d_left.equals("`0")) {
            crileft = createColumnIndexArray(m2d_left, currentLocation);
            crileft = modifyArrayByRceDirectory(crileft, rcelist_left);
        }

        if (!m2d_up.equals("`0")) {
            criup = createColumnIndexArray(m2d_up, currentLocation);
            criup = modifyArrayByRceDirectory(criup, rcelist_up);
        }

        // Each direction yields the blocks allowed by its constraints. mergeLeftUpResult keeps
        // those found in both, or one side alone when the other is null.
        FCellElement[] fceArray_left = calculateFceArray(crileft, cr, true, planar);
        FCellElement[] fceArray_up = calculateFceArray(criup, cr, false, planar);
        FCellElement[] lastResult = mergeLeftUpResult(fceArray_left, fceArray_up);

        int begin2 = reference.indexOf("{");

        // A bracketed reference without '{' is narrowed to its first block; a bare address or one
        // with '{' keeps every block.
        if ((begin2 == -1) && (begin != -1) && (lastResult != null) && (lastResult.length > 1)) {
            lastResult = new FCellElement[]{lastResult[0]};
        }

        // One block yields its value directly and several are wrapped in an ObjectArray. Formulas
        // without a result are evaluated through formulaJudgement.
        if ((lastResult != null) && (lastResult.length != 0)) {
            if (lastResult.length == 1) {
                value = formulaJudgement(lastResult[0], calculator);
            } else {
                ObjectArray oa = new ObjectArray();

                for (int i = 0, len = lastResult.length; i < len; i++) {
                    Object objTmp = formulaJudgement(lastResult[i], calculator);

                    oa.addValue(objTmp);
                }

                value = oa;
            }
        } else {
            value = Primitive.NULL;
        }

        return value;
    }

    /**
     * 主要是将C3(1)[`]替换成对应的结果集
     * 
     * @param reference
     *            String
     * @param current
     *            CellElement
     * @param rpLp
     *            Planar
     * @param fpLp
     *            Planar
     * @return ColumnRow[]
     */
    public static ColumnRow[] replaceLocation(String reference, CellElement current, Planar rpLp, Planar fpLp) {
        // Same resolution as parseLocation (address split, mode parse, ancestor skipping and
        // left/up merge), but returning the positions of the resolved blocks instead of their
        // values.
        String trueAddress = ""; // 真实选择内容
        int begin = reference.indexOf("[");

        if (reference.matches("[\\w&&\\D]+\\d+")) {
            trueAddress = reference;
        } else {

            trueAddress = reference.substring(0, begin);
        }

        ColumnRow cr = BaseUtils.convertCellStringToColumnRow(trueAddress);

        // Outside rpLp, or not an RCellElement, gives an empty array rather than a null value.
        if ((cr.getColumn() <= -1) || (cr.getRow() <= -1) || (cr.getColumn() >= rpLp.width()) || (cr.getRow() >= rpLp.height())) {
            return new ColumnRow[0];
        }

        Object obj = rpLp.get(cr.getRow(), cr.getColumn());

        if (!(obj instanceof RCellElement)) {
            return new ColumnRow[0];
        }

        RCellElement rce = (RCellElement) obj;
        List rcelist_left = getRceDirectoryList(rce, true);
        List rcelist_up = getRceDirectoryList(rce, false);
        ColumnRowIndex[] crileft = new ColumnRowIndex[0];
        ColumnRowIndex[] criup = new ColumnRowIndex[0];
        String mode = "";
        int begin1 = reference.indexOf("]");

        if ((begin > 0) && (begin1 > 0)) {
            mode = reference.substring(begin + 1, begin1);
        }

        String[] m2d = mode.split(";");
        String m2d_left = m2d[0];
        String m2d_up = "";

        if (m2d.length == 2) {
            m2d_up = m2d[1];
        }

        // 当前元素的location
        List currentLocation = Collections.EMPTY_LIST;

        // 当前元素有可能与rce是同一行或同一列的
        if (current != null) {
            int column = current.getColumn();
            int row = current.getRow();
            // The current cell's block is read from fpLp while the referenced cell comes from
            // rpLp, so the two planars may differ.
            FCellElement fce = (FCellElement) fpLp.get(row, column);

            if (fce != null) {
                currentLocation = getFceLocation(fce);

                // 当前格子的老父不参考自身
                if (isParent(rce, fce.nce.rce, true)) {
                    m2d_up = "`0";
                } else if (isParent(rce, fce.nce.rce, false)) {
                    m2d_left = "`0";
                }
            }
        }

        if (!m2d_left.equals("`0")) {
            crileft = createColumnIndexArray(m2d_left, currentLocation);
            crileft = modifyArrayByRceDirectory(crileft, rcelist_left);
        }

        if (!m2d_up.equals("`0")) {
            criup = createColumnIndexArray(m2d_up, currentLocation);
            criup = modifyArrayByRceDirectory(criup, rcelist_up);
        }

        FCellElement[] fceArray_left = calculateFceArray(crileft, cr, true, rpLp);
        FCellElement[] fceArray_up = calculateFceArray(criup, cr, false, rpLp);
        FCellElement[] lastResult = mergeLeftUpResult(fceArray_left, fceArray_up);
        int begin2 = reference.indexOf("{");

        // A null here comes only from both directions returning null, and yields no positions.
        if (lastResult == null) {
            return new ColumnRow[0];
        }

        // The same narrowing to the first block as in parseLocation applies when '[' is present
        // without '{'.
        if ((begin2 == -1) && (begin != -1) && (lastResult.length > 1)) {
            lastResult = new FCellElement[]{lastResult[0]};
        }
        ColumnRow[] cellArr = new ColumnRow[lastResult.length];
        for (int i = 0, len = lastResult.length; i < len; i++) {
            FCellElement fce = lastResult[i];
            // Positions come from fce.ce, which in this file is set by fillWorkSheet, so they are
            // output-sheet coordinates rather than template ones.
            cellArr[i] = new ColumnRow(fce.ce.getColumn(), fce.ce.getRow());
        }
        return cellArr;
    }

    /**
     * 解析类似C4[`+1]{c3}这样的带区域的字符串。
     * 
     * @param calculator
     *            计算参数
     * @param reference
     *            字符串内容
     * @param planar
     *            planar内部结构
     * @param planar1
     *            当前单元格所在的planar结构
     * @return 解析完成的结果
     */

    public static Object parseArea(Calculator calculator, String reference, Planar planar, Planar planar1) {
        Object value = Primitive.NULL;
        int beginRow = -1;
        int beginCol = -1;
        int endRow = -1;
        int endCol = -1;
        // Splits on ':' and keeps the bounding box of every endpoint that parses to non-negative
        // coordinates. For example, "C3:B2" covers B2 to C3.
        String[] eles = Utils.splitString(reference, ':');

        for (int k = 0; k < eles.length; k++) {
            ColumnRow cr = BaseUtils.convertCellStringToColumnRow(eles[k]);

            if ((cr.getColumn() <= -1) || (cr.getRow() <= -1)) {
                continue;
            }

            if (beginRow == -1) {
                beginRow = cr.getRow();
                endRow = cr.getRow();
                beginCol = cr.getColumn();
                endCol = cr.getColumn();
            } else {
                beginRow = Math.min(beginRow, cr.getRow());
                endRow = Math.max(endRow, cr.getRow());
                beginCol = Math.min(beginCol, cr.getColumn());
                endCol = Math.max(endCol, cr.getColumn());
            }
        }

        ObjectArray oa = new ObjectArray();

        // Each cell in the box, row by row, is resolved as a bare address through parseLocation.
        // For example, B2:C3 visits B2, C2, B3, C3, each contributing all of its expanded blocks.
        for (int r = beginRow; r <= endRow; r++) {
            for (int c = beginCol; c <= endCol; c++) {
                ColumnRow acr = new ColumnRow(c, r);
                String areaClause = BaseUtils.convertColumnRowToCellString(acr);
                Object tmp = parseLocation(calculator, areaClause, planar, planar1);

                // Multi-block results are flattened into one ObjectArray; single values, including
                // Primitive.NULL, are appended as they are.
                if (tmp instanceof ObjectArray) { // 格子本身的扩展结果集
                    oa.addObjectArray((ObjectArray) tmp);
                } else if (tmp != null) {
                    oa.addValue(tmp);
                }
            }
        }

        // A single collected value is returned unwrapped, a null one becoming Primitive.NULL. With
        // nothing collected, Primitive.NULL is returned.
        if (oa.getValueList().size() == 1) {
            Object obj = oa.getValueList().get(0);
            if (obj == null) {
                value = Primitive.NULL;
            } else {
                value = obj;
            }
        } else if (oa.getValueList().size() > 1) {
            value = oa;
        }

        return value;
    }

    /**
     * 将区域字符串中的每个单元格替换成对应的结果单元格位置
     */
    public static ColumnRow[] replaceArea(String reference, CellElement current, Planar rpLp, Planar fpLp) {
        List cellList = new ArrayList();
        int beginRow = -1;
        int beginCol = -1;
        int endRow = -1;
        int endCol = -1;
        // Endpoints are combined into a bounding box exactly as in parseArea.
        String[] eles = Utils.splitString(reference, ':');

        for (int k = 0; k < eles.length; k++) {
            ColumnRow cr = BaseUtils.convertCellStringToColumnRow(eles[k]);

            if ((cr.getColumn() <= -1) || (cr.getRow() <= -1)) {
                continue;
            }

            if (beginRow == -1) {
                beginRow = cr.getRow();
                endRow = cr.getRow();
                beginCol = cr.getColumn();
                endCol = cr.getColumn();
            } else {
                beginRow = Math.min(beginRow, cr.getRow());
                endRow = Math.max(endRow, cr.getRow());
                beginCol = Math.min(beginCol, cr.getColumn());
                endCol = Math.max(endCol, cr.getColumn());
            }
        }

        for (int r = beginRow; r <= endRow; r++) {
            for (int c = beginCol; c <= endCol; c++) {
                ColumnRow acr = new ColumnRow(c, r);
                String areaClause = BaseUtils.convertColumnRowToCellString(acr);
                // Each cell's positions from replaceLocation are concatenated in row-major order;
                // cells that resolve to nothing add nothing.
                cellList.addAll(Arrays.asList(replaceLocation(areaClause, current, rpLp, fpLp)));
            }
        }
        return (ColumnRow[]) cellList.toArray(new ColumnRow[0]);
    }

    /**
     * Depth-first search that matches fce itself when fce.nce.rce.ce sits at cr. Otherwise it
     * searches the left parent's whole ancestry, including that parent's up links, before trying
     * the up parent; the first match wins.
     */
    private static FCellElement getParentFce(FCellElement fce, ColumnRow cr) {

        if ((fce.nce.rce.ce.getColumn() == cr.getColumn()) && (fce.nce.rce.ce.getRow() == cr.getRow())) {
            return fce;
        }

        FCellElement parenFce = null;

        if (fce.nce.left != null) {
            parenFce = getParentFce((FCellElement) fce.nce.left, cr);
        }

        if ((parenFce == null) && (fce.nce.up != null)) {
            parenFce = getParentFce((FCellElement) fce.nce.up, cr);
        }

        return parenFce;
    }

    /**
     * rce是否是cur的老父
     * 
     * @param rce
     *            RCellElement
     * @param cur
     *            RCellElement
     * @param isLeft
     *            boolean
     * @return boolean
     */
    private static boolean isParent(RCellElement rce, RCellElement cur, boolean isLeft) {

        // Recursively walks cur's left or up parent chain, comparing by identity. Returns true if
        // rce appears anywhere on it and false once the chain ends.
        if (cur == null) {
            return false;
        }

        if (isLeft) {
            if ((cur.leftParent == rce) || (isParent(rce, cur.leftParent, isLeft))) {
                return true;
            }
        } else {
            if ((cur.upParent == rce) || (isParent(rce, cur.upParent, isLeft))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 公式判定 如果属于公式 直接返回result 否则返回原始值
     * 
     * @param fce
     *            FCellElement
     * @param calculator
     *            Calculator
     * @return Object
     */
    private static Object formulaJudgement(FCellElement fce, Calculator calculator) {
        // Reads the value from fce.ce, the cell built for the block, not from fce.value.
        Object obj = fce.ce.getValue();

        // A Formula with no result is evaluated once through ScriptUtils.executeFormula and the
        // result is stored on it, so later calls reuse the stored result.
        if (obj instanceof Formula) {
            if (((Formula) obj).getResult() == null) {
                ((Formula) obj).setResult(ScriptUtils.executeFormula(calculator, ((Formula) obj), fce.ce));
            }

            return ((Formula) obj).getResult();
        } else {
            return obj;
        }
    }

    /**
     * Turns ordered (template cell, 1-based index) constraints into blocks of reference_cr. The
     * first constraint picks a block, each later one maps every current block to a matching
     * ancestor or child block, and findClue's path finally expands the survivors down to
     * reference_cr.
     */
    private static FCellElement[] calculateFceArray(ColumnRowIndex[] cris, ColumnRow reference_cr, boolean isLeft, Planar planar) {

        // No constraints means every block of the referenced cell.
        if (cris.length == 0) {
            return getAllFceArray(reference_cr, planar);
        }

        List resultList = new ArrayList();

        for (int i = 0, len = cris.length; i < len; i++) {
            ColumnRowIndex cri = cris[i];

            // Later constraints replace the working list with what base returns for each of its
            // blocks, so a block with no match drops out.
            if (i != 0) {
                ArrayList list_tmp = new ArrayList();
                ArrayList old_list = (ArrayList) resultList;

                for (int q = 0, qs = old_list.size(); q < qs; q++) {
                    List tmp = base((FCellElement) (old_list.get(q)), cri, isLeft, planar);

                    list_tmp.addAll(tmp);
                }

                ((ArrayList) resultList).clear();
                ((ArrayList) resultList).addAll(list_tmp);
            } else {
                resultList = base(null, cri, isLeft, planar);
            }

            // base returns null only for an unusable first constraint; the whole direction then
            // becomes null, and mergeLeftUpResult defers to the other direction.
            if (resultList == null) {
                return null;
            }
        }

        if (resultList.size() == 0) {
            return new FCellElement[0];
        } else {
            // The path is computed once from the first surviving block's template cell and applied
            // to every block.
            CellElement ce = ((FCellElement) resultList.get(0)).nce.rce.ce;
            List clue = findClue(new ColumnRow(ce.getColumn(), ce.getRow()), reference_cr, isLeft, planar);
            ArrayList lastResult = new ArrayList();

            // Each surviving block is expanded along the path, and the results are concatenated in
            // block order.
            for (int i = 0, len = resultList.size(); i < len; i++) {
                FCellElement fce = (FCellElement) resultList.get(i);
                List tmp = calculateFceResult(fce, clue);

                lastResult.addAll(tmp);
            }

            return (FCellElement[]) lastResult.toArray(new FCellElement[0]);
        }
    }

    /**
     * Null on either side defers to the other side; otherwise the result is the identity
     * intersection, ordered as in left.
     */
    private static FCellElement[] mergeLeftUpResult(FCellElement[] left, FCellElement[] up) {

        if (left == null) {
            return up;
        }

        if (up == null) {
            return left;
        }

        ArrayList result = new ArrayList();

        for (int i = 0, leftsize = left.length; i < leftsize; i++) {
            FCellElement leftElement = left[i];

            for (int j = 0, upsize = up.length; j < upsize; j++) {
                FCellElement upElement = up[j];

                if (leftElement == upElement) {
                    result.add(leftElement);

                    break;
                }
            }
        }

        return (FCellElement[]) result.toArray(new FCellElement[0]);
    }

    /**
     * Applies one constraint. Indexes are 1-based, so index 3 picks fceArray[2], and an index of 0
     * or below yields an empty list.
     */
    private static List base(FCellElement fce, ColumnRowIndex cri, boolean isLeft, Planar planar) {
        ArrayList resultList = new ArrayList();

        if (cri.getIndex() <= 0) {
            return resultList;
        }

        // First constraint: the cell must be an RCellElement with exactly one NCellElement, from
        // which the indexed block is taken if it exists. Anything else returns null.
        if (fce == null) {
            Object obj = planar.get(cri.getColumnRow().getRow(), cri.getColumnRow().getColumn());

            if ((obj instanceof RCellElement) && (((RCellElement) obj).nceArray != null)
                    && (((RCellElement) obj).nceArray.length == 1)) {
                FCellElement[] fceArray = ((RCellElement) obj).nceArray[0].fceArray;

                if ((fceArray != null) && (fceArray.length >= cri.getIndex())) {
                    resultList.add(fceArray[cri.getIndex() - 1]);
                }
            } else {
                return null;
            }
        } else {
            // If the constraint's cell is an ancestor of fce in the chosen direction, the indexed
            // block of that ancestor's NCellElement is taken.
            FCellElement currentChild = getParentFce(fce, cri.getColumnRow(), isLeft);

            // Otherwise the cell is looked up among fce's children in sonColumnRowNCEMap, and the
            // indexed block of each matching NCellElement is added.
            if (currentChild == null) {
                // 到达目标了，将子扩展至每一个符合的单元格的FCellElement集合扩展出来
                List nceList = (List) fce.sonColumnRowNCEMap.get(cri.getColumnRow());

                if (nceList != null) {
                    for (int j = 0, jl = nceList.size(); j < jl; j++) {
                        NCellElement nce = (NCellElement) nceList.get(j);
                        FCellElement[] nceArr = nce.fceArray;

                        if ((nceArr != null) && (nceArr.length >= cri.getIndex())) {
                            resultList.add(nceArr[cri.getIndex() - 1]);
                        }
                    }
                }
            } else {
                // 继续老爹
                FCellElement[] fceArray = currentChild.nce.fceArray;

                if ((fceArray != null) && (fceArray.length >= cri.getIndex())) {
                    resultList.add(fceArray[cri.getIndex() - 1]);
                }
            }
        }

        return resultList;
    }

    // 找到从target到ref之间需要的rce位置
    private static List findClue(ColumnRow target, ColumnRow ref, boolean isLeft, Planar planar) {
        // Collects template positions from ref up its left or up parent chain, stopping before
        // target, then reverses the list. For example, ref A3 whose parent is A2, whose parent is
        // A1, with target A1, gives [A2, A3].
        ArrayList list = new ArrayList();
        boolean isFound = false;

        // target equal to ref gives an empty path, so the blocks are used as they are.
        if (target.equals(ref)) {
            isFound = true;
        } else {
            if (isLeft) {
                // 沿左父向上查找
                RCellElement rceIT = (RCellElement) planar.get(ref.getRow(), ref.getColumn());

                if (rceIT != null) {
                    list.add(new ColumnRow(rceIT.ce.getColumn(), rceIT.ce.getRow()));

                    while (rceIT.leftParent != null) {
                        RCellElement parent = rceIT.leftParent;

                        if ((parent.ce.getColumn() == target.getColumn()) && (parent.ce.getRow() == target.getRow())) {
                            isFound = true;

                            break;
                        }

                        list.add(new ColumnRow(parent.ce.getColumn(), parent.ce.getRow()));
                        rceIT = parent;
                    }
                }
            } else {
                // isLeft=false换到上
                RCellElement rceIT = (RCellElement) planar.get(ref.getRow(), ref.getColumn());

                if (rceIT != null) {
                    list.add(new ColumnRow(rceIT.ce.getColumn(), rceIT.ce.getRow()));

                    while (rceIT.upParent != null) {
                        RCellElement parent = rceIT.upParent;

                        if ((parent.ce.getColumn() == target.getColumn()) && (parent.ce.getRow() == target.getRow())) {
                            isFound = true;

                            break;
                        }

                        list.add(new ColumnRow(parent.ce.getColumn(), parent.ce.getRow()));
                        rceIT = parent;
                    }
                }
            }
        }

        // Null is returned when the chain ends without reaching target.
        if (isFound) {
            Collections.reverse(list);

            return list;
        } else {
            return null;
        }
    }

    /**
     * Starting from fce, each path step replaces the current set with every block of the children
     * found at that step's position in sonColumnRowNCEMap. An empty path returns [fce].
     */
    private static List calculateFceResult(FCellElement fce, List clue) {
        ArrayList current = new ArrayList();

        current.add(fce);

        for (int a = 0, sizea = clue.size(); a < sizea; a++) {
            ColumnRow clues = (ColumnRow) clue.get(a);
            ArrayList result_tmp_list = new ArrayList();

            for (int b = 0, sizeb = current.size(); b < sizeb; b++) {
                FCellElement one = (FCellElement) current.get(b);
                // A block without children at that position contributes nothing, which can empty
                // the set.
                List sons = (List) one.sonColumnRowNCEMap.get(clues);
                
                if (sons != null) {
                    for (int c = 0, csize = sons.size(); c < csize; c++) {
                        NCellElement nce = (NCellElement) sons.get(c);
                        FCellElement[] fceArray_nce = nce.fceArray;
                        result_tmp_list.addAll(Arrays.asList(fceArray_nce));
                    }
                }
            }

            current.clear();
            current.addAll(result_tmp_list);
            result_tmp_list.clear();
        }

        return current;
    }

    // 沿左父或上父链查找坐标与cr相同的FCellElement
    private static FCellElement getParentFce(FCellElement fce, ColumnRow cr, boolean isLeft) {

        // Unlike the two-argument version, this follows one chain only and never matches fce
        // itself. It returns null when the chain ends without a match.
        if (isLeft) {
            FCellElement parenFce = (FCellElement) fce.nce.left;

            while (parenFce != null) {
                if ((parenFce.nce.rce.ce.getColumn() == cr.getColumn()) && (parenFce.nce.rce.ce.getRow() == cr.getRow())) {
                    break;
                }

                parenFce = (FCellElement) parenFce.nce.left;
            }

            return parenFce;
        } else {
            FCellElement parenFce = (FCellElement) fce.nce.up;

            while (parenFce != null) {
                if ((parenFce.nce.rce.ce.getColumn() == cr.getColumn()) && (parenFce.nce.rce.ce.getRow() == cr.getRow())) {
                    break;
                }

                parenFce = (FCellElement) parenFce.nce.up;
            }

            return parenFce;
        }
    }

    // 获取该rce之前的rce集合(含该rce)
    private static List getRceDirectoryList(RCellElement rce, boolean isLeft) {
        // Recursion adds ancestors before rce, so the list is root first. For example, rce at C3
        // with left parent B3, whose left parent is A3, gives [A3, B3, C3].
        ArrayList list = new ArrayList();

        if (isLeft && rce.leftParent != null) {
            list.addAll(getRceDirectoryList(rce.leftParent, isLeft));
        } else if (!isLeft && rce.upParent != null) {
            list.addAll(getRceDirectoryList(rce.upParent, isLeft));
        }

        list.add(rce);

        return list;
    }

    /**
     * Lists the left branch's ancestry, then the up branch's, then fce itself as (column, row,
     * index). An ancestor reachable by both routes appears twice.
     */
    private static List getFceLocation(FCellElement fce) {
        java.util.List list = new ArrayList();

        if (fce.nce.left != null) {
            list.addAll(getFceLocation((FCellElement) fce.nce.left));
        }

        if (fce.nce.up != null) {
            list.addAll(getFceLocation((FCellElement) fce.nce.up));
        }

        CellElement ce = fce.nce.rce.ce;

        list.add(new ColumnRowIndex(ce.getColumn(), ce.getRow(), fce.index));

        return list;
    }

    /**
     * 将输入的(mode)C3[2,C4:-1]同当前objlist中的数据对比，组成对应的index组成所需节点的坐标，当然这个坐标是完全的。
     * 
     * @param mode
     *            输入的转换值。
     * @param objlist
     *            当前格子的上级树状表述
     * @return 所需节点的完全坐标
     */
    private static ColumnRowIndex[] createColumnIndexArray(String mode, List objlist) {
        // Each comma-separated item is "cell" or "cell:spec".
        java.util.List cris_tmp = new ArrayList();

        if (mode.length() > 0) {
            String[] ms = mode.split(",");

            for (int i = 0, len = ms.length; i < len; i++) {
                String[] ms_row_index = ms[i].split(":");

                ColumnRow cr = BaseUtils.convertCellStringToColumnRow(ms_row_index[0]);

                // Items are skipped only for coordinates below -1; -1 itself passes.
                if ((cr.getColumn() < -1) || (cr.getRow() < -1)) {
                    continue;
                }
                
                // index starts as the current location's index at that cell, or 0 when the cell is
                // not an ancestor of the current one.
                int index = 0;

                for (int k = 0, ksize = objlist.size(); k < ksize; k++) {
                    if (((ColumnRowIndex) objlist.get(k)).getColumnRow().equals(cr)) {
                        index = ((ColumnRowIndex) objlist.get(k)).getIndex();

                        break;
                    }
                }

                // With a current index of 4 at B3: "B3" gives 4, "B3:+1" gives 5, "B3:-2" gives 2,
                // "B3:7" gives 7 and "B3:0" gives 4.
                if (ms_row_index.length == 1) {
                    cris_tmp.add(new ColumnRowIndex(cr, index));
                } else {
                    String ms_index = ms_row_index[1];

                    if (ms_index.startsWith("+")) {
                        index += Integer.parseInt(ms_index.substring(1));
                        cris_tmp.add(new ColumnRowIndex(cr, index));
                    } else if (ms_index.startsWith("-")) {
                        index -= Integer.parseInt(ms_index.substring(1));
                        cris_tmp.add(new ColumnRowIndex(cr, index));
                    } else {
                        int absolute = Integer.parseInt(ms_index);

                        if (absolute > 0) {
                            cris_tmp.add(new ColumnRowIndex(cr, absolute));
                        } else if (absolute == 0) {
                            // 0表示取当前位置
                            cris_tmp.add(new ColumnRowIndex(cr, index));
                        }
                    }
                }
            }
        }

        // The result is the current location's entries before the first explicit cell, followed by
        // every explicit item; with no items it is the whole location. For example, location
        // [A1/2, B1/3, C1/1] with item B1:+1 gives [A1/2, B1/4].
        ArrayList cris = new ArrayList();

        if (cris_tmp.size() == 0) {
            cris.addAll(objlist);
        } else {
            ColumnRowIndex criTarget = (ColumnRowIndex) cris_tmp.get(0);

            for (int i = 0, sizei = objlist.size(); i < sizei; i++) {
                ColumnRowIndex temcri = (ColumnRowIndex) objlist.get(i);

                if (criTarget.getColumnRow().equals(temcri.getColumnRow())) {
                    break;
                } else {
                    cris.add(objlist.get(i));
                }
            }

            cris.addAll(cris_tmp);
        }

        return (ColumnRowIndex[]) cris.toArray(new ColumnRowIndex[0]);
    }

    /**
     * 此方法个性化修改cris中的元素
     * 
     * @param cris
     *            被修改的ColumnRowIndex[]
     * @param rceList
     *            可以作为cris的rcelist
     * @return ColumnRowIndex[]
     */
    private static ColumnRowIndex[] modifyArrayByRceDirectory(ColumnRowIndex[] cris, List rceList) {
        // Keeps, in order, only entries whose cell lies on the given chain, so constraints naming
        // cells outside that direction are dropped.
        ColumnRow[] cr = new ColumnRow[rceList.size()];

        for (int i = 0, len = cr.length; i < len; i++) {
            RCellElement rce = (RCellElement) rceList.get(i);

            cr[i] = new ColumnRow(rce.ce.getColumn(), rce.ce.getRow());
        }

        ArrayList resultList = new ArrayList();

        for (int i = 0, len = cris.length; i < len; i++) {
            for (int j = 0, jlen = cr.length; j < jlen; j++) {
                if (cris[i].getColumnRow().equals(cr[j])) {
                    resultList.add(cris[i]);

                    break;
                }
            }
        }

        return (ColumnRowIndex[]) resultList.toArray(new ColumnRowIndex[0]);
    }

    /**
     * 处理图表的定义
     * 
     * @param ce
     *            CellElement
     * @param planar
     *            Planar
     */
    public static void dealChartDataDefinition(CellElement ce, Planar planar) {
        // Expects ce to hold a ChartPainter whose definition is a ChartDataDefinition with, if
        // set, a DefaultTableDataFilter. A missing filter is created and attached before
        // conditions are added.
        ChartPainter cp = (ChartPainter) ce.getValue();
        ChartDataDefinition dd = (ChartDataDefinition) cp.getDefinition();
        DefaultTableDataFilter filter = (DefaultTableDataFilter) dd.getTableDataFilter();

        if (filter == null) {
            filter = new DefaultTableDataFilter();
            dd.setTableDataFilter(filter);
        }

        TableData data = dd.getTableData();
        ArrayList columnNameList = new ArrayList();

        // The table's column names decide which ancestor DSColumn values can become conditions.
        for (int i = 0, columnSize = data.getColumnCount(); i < columnSize; i++) {
            columnNameList.add(data.getColumnName(i));
        }

        // The block at ce's own position in the planar is the starting point for the ancestor
        // walk.
        FCellElement fce = (FCellElement) planar.get(ce.getRow(), ce.getColumn());
        CommonCondition defaultFilterCommonCondtion = null;

        ArrayList columnClueList = new ArrayList();

        refreshConditionList(columnClueList, columnNameList, fce);
        // One condition is set directly and several are wrapped in a ListCondition of
        // JoinConditions with join 0. When there is none, the filter's existing condition stays as
        // it was.
        if (columnClueList.size() == 1) {
            defaultFilterCommonCondtion = (CommonCondition) columnClueList.get(0);
            filter.setLiteCondition(defaultFilterCommonCondtion);
        } else if (columnClueList.size() > 1) {
            ListCondition lc = new ListCondition();

            for (int b = 0, size = columnClueList.size(); b < size; b++) {
                JoinCondition jc = new JoinCondition();

                jc.setJoin(0);
                jc.setLiteCondition((CommonCondition) columnClueList.get(b));
                lc.addJoinCondition(jc);
            }
            filter.setLiteCondition(lc);
        }
    }

    /**
     * Recursively visits the left ancestor and then the up ancestor of each block. Each ancestor
     * whose template holds a DSColumn named in the table adds a condition pairing that column, 0
     * and the ancestor's expanded value. Ancestors reachable by both routes add their condition
     * twice.
     */
    private static void refreshConditionList(java.util.List columnClueList, java.util.List columnNameList, FCellElement fce) {
        FCellElement leftFce = (FCellElement) fce.nce.left;
        FCellElement upFce = (FCellElement) fce.nce.up;

        if (leftFce != null) {
            Object lcontent = leftFce.nce.rce.ce.getValue();
            Object ldata = leftFce.value;

            if (lcontent instanceof DSColumn) {
                String lcolumnName = ((DSColumn) lcontent).getColumnName();

                if (containedInColumnNameList(lcolumnName, columnNameList)) {
                    CommonCondition lCondition = new CommonCondition(lcolumnName, 0, ldata);

                    columnClueList.add(lCondition);
                }
            }

            refreshConditionList(columnClueList, columnNameList, leftFce);
        }

        if (upFce != null) {
            Object ucontent = upFce.nce.rce.ce.getValue();
            Object udata = upFce.value;

            if (ucontent instanceof DSColumn) {
                String ucolumnName = ((DSColumn) ucontent).getColumnName();

                if (containedInColumnNameList(ucolumnName, columnNameList)) {
                    CommonCondition uCondition = new CommonCondition(ucolumnName, 0, udata);

                    columnClueList.add(uCondition);
                }
            }

            refreshConditionList(columnClueList, columnNameList, upFce);
        }
    }

    private static boolean containedInColumnNameList(String columnName, java.util.List columnNameList) {

        // Compares against each entry's toString. columnName must not be null, since equals is
        // called on it.
        for (int i = 0, size = columnNameList.size(); i < size; i++) {
            String cn = columnNameList.get(i).toString();

            if (columnName.equals(cn)) {
                return true;
            }
        }

        return false;
    }
}
