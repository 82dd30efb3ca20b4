/*
 * Static helpers that place, prepare and merge report elements; they hold no state of their own.
 * The column-width and row-height lists feed the float-element geometry, which turns an element's
 * size into an exclusive end column and row. Cells are cloned and then prepared for painting, and
 * afterwards wrapped into paint elements. Reportlet names are converted to paths, checked against
 * the reportlets folder and imported. Other helpers recalculate workbook formulas, collect charts,
 * parse cell ranges and flatten nested sub-report worksheets into one sheet by merging the two
 * column and row grids.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.chart.Chart;
import com.fr.chart.core.ChartPainter;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.FloatPaintElement;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.io.TemplateImporter;
import com.fr.report.painter.BarcodePainter;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;
import com.fr.util.Utils;

import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class ReportHelper {
    /**
     * With the constructor private, no instance can be created from outside the class.
     */
    private ReportHelper() {
    }

    /*获取FloatElement 的最后一个Cell 和 距离*/
    public static Point2D[] calculateLastColumnAndRowOfFloatElement(Report report, FloatElement floatElement) {
        // Returns the exclusive end column and end row the float element reaches, plus how much of
        // that last column and row it covers. Both sums start at minus the element's offset inside
        // its anchor cell, so that offset is taken off the anchor column and row.
        int startColumn, endColumn, startRow, endRow;
        double lastColumnUsed, lastRowUsed, widthsum, heightsum;

        startColumn = floatElement.getColumn();
        startRow = floatElement.getRow();
        widthsum = -floatElement.getLeftDistance();
        heightsum = -floatElement.getTopDistance();
        Dimension2D floatSize = floatElement.getSize();

        // The lists come from the report, or from the selected sheet of a workbook, or are fresh
        // default lists when neither applies.
        DynamicValueList colWidth = getColumnWidthList(report);
        DynamicValueList rowHeight = getRowHeightList(report);

        // 确定FloatElement最后占据列
        endColumn = startColumn;
        lastColumnUsed = 0d;
        // Adds column widths from the anchor column until they cover the element's width, and the
        // loop has no other exit. Example: leftDistance 10, columns of 72 and width 100 give a sum
        // of 62 after the anchor column and 134 after the next. So endColumn is anchor+1 and
        // lastColumnUsed is 100 - (134 - 72) = 38.
        for (int i = startColumn; true; i++) {
            widthsum += colWidth.get(i);
            if (widthsum >= floatSize.getWidth()) {
                endColumn = i;
                lastColumnUsed = floatSize.getWidth() - (widthsum - colWidth.get(i));
                break;
            }
        }
        // 确定FloatElement最后占据行
        endRow = startRow;
        lastRowUsed = 0.0;
        // Same walk over row heights, ending at the first row at which the summed heights reach
        // the element's height.
        for (int i = startRow; true; i++) {
            heightsum += rowHeight.get(i);
            if (heightsum >= floatSize.getHeight()) {
                endRow = i;
                lastRowUsed = floatSize.getHeight() - (heightsum - rowHeight.get(i));
                break;
            }
        }
        // The first point holds the column and row one past the last occupied ones, usable as an
        // exclusive bound. The second holds the space used in those last cells, in the units of
        // the width and height lists.
        return new Point2D[]{
                new Point(endColumn + 1, endRow + 1),
                new Point2D.Double(lastColumnUsed, lastRowUsed)};
    }


    /**
     * Builds one FloatElementExecuteHelper per float element, each carrying the end column, end
     * row and last-cell usage from calculateLastColumnAndRowOfFloatElement.
     */
    public static List calculateLastColRowAndFlowElementExecuteHelper(Report report) {
        // 确定Report最后列
        int c, r, maxColumn = 0, maxRow = 0;
        int size = report.getCellElementCount();
        for (int i = 0; i < size; i++) {
            CellElement cellElement = report.getCellElement(i);
            c = cellElement.getColumn() + cellElement.getColumnSpan();
            r = cellElement.getRow() + cellElement.getRowSpan();
            maxColumn = Math.max(maxColumn, c);
            maxRow = Math.max(maxRow, r);
        }

        // 排出 FloatElement 列表
        List floatElements = new ArrayList();
        int fsize = report.getFloatElementCount();
        maxColumn = 0;
        maxRow = 0;
        // Walks from the last float element to the first and inserts each helper at the front, so
        // the returned list keeps the report's own float order.
        for (int i = fsize - 1; i >= 0; i--) {
            FloatElement floatElement = report.getFloatElement(i);

            //每一个FloatElement的最后一个单元格位置
            Point2D[] pp = calculateLastColumnAndRowOfFloatElement(report, floatElement);

            //floatElements 被当做一个列表使用
            floatElements.add(0, new FloatElementExecuteHelper(floatElement, (int) pp[0].getX(), (int) pp[0].getY(), pp[1].getX(), pp[1].getY()));

            maxColumn = Math.max(maxColumn, (int) pp[0].getX());
            maxRow = Math.max(maxRow, (int) pp[0].getY());
        }
        return floatElements;
    }

    /**
     * The block covers rows start_row up to start_row + row_length and columns start_col up to
     * start_col + col_length, with both ends exclusive. Elements below it that share any of its
     * columns move by start_row0 - row_length rows. Elements right of it that share any of its
     * rows move by start_col0 - col_length columns.
     */
    public static void adjustElementPositions(Report report, int start_row, int start_col, int row_length, int col_length, int start_row0, int start_col0) {
        int end_row = start_row + row_length;
        int end_col = start_col + col_length;
        int size = report.getCellElementCount();
        for (int i = 0; i < size; i++) {
            CellElement cellElement = report.getCellElement(i);
            // Example: start_row 2, row_length 3 and start_row0 1 give end_row 5, so a cell at row
            // 7 whose span touches the block's columns moves to row 7 + 1 - 3 = 5.
            if (cellElement.getRow() >= end_row) {
                int c0 = cellElement.getColumn();
                int c1 = cellElement.getColumn() + cellElement.getColumnSpan();
                // A cell shares the block's columns when any column of its span lies inside them.
                // The break keeps a wide cell from being moved once per matching column.
                for (int c = c0; c < c1; c++) {
                    if (c >= start_col && c < end_col) {
                        cellElement.setRow(cellElement.getRow() + start_row0 - row_length);
                        break;
                    }
                }
            }
            if (cellElement.getColumn() >= end_col) {
                int r0 = cellElement.getRow();
                int r1 = cellElement.getRow() + cellElement.getRowSpan();
                for (int r = r0; r < r1; r++) {
                    if (r >= start_row && r < end_row) {
                        cellElement.setColumn(cellElement.getColumn() + start_col0 - col_length);
                        break;
                    }
                }
            }
        }

        int fsize = report.getFloatElementCount();
        for (int i = 0; i < fsize; i++) {
            FloatElement floatElement = report.getFloatElement(i);
            // Float elements are tested only by their anchor cell, not by the area they cover, so
            // a float anchored left of the block is not moved even if it extends over it.
            if (floatElement.getRow() >= end_row) {
                int col0 = floatElement.getColumn();
                if (col0 >= start_col && col0 < end_col) {
                    floatElement.setRow(floatElement.getRow() + start_row0 - row_length);
                }
            }
            if (floatElement.getColumn() >= end_col) {
                int row0 = floatElement.getRow();
                if (row0 >= start_row && row0 < end_row) {
                    floatElement.setColumn(floatElement.getColumn() + start_col0 - col_length);
                }
            }
        }
    }

    /**
     * Tries prefix0, prefix1 and so on, and returns the first name no float element carries.
     * Example: with floats Float0 and Float1, prefix "Float" yields Float2. Each candidate rescans
     * all float elements.
     */
    public static String createNextFloatElementName(String prefix, Report report) {
        String newname;
        for (int i = 0; true; i++) {
            newname = prefix + i;
            boolean res = false;
            for (int j = 0, len = report.getFloatElementCount(); j < len; j++) {
                FloatElement floatElement = report.getFloatElement(j);
                if (floatElement.getName().equals(newname)) {
                    res = true;
                    break;
                }
            }
            if (!res) {
                break;
            }
        }
        return newname;
    }

    /**
     * 优化Performance专用的CellElement执行器
     */
    public static CellElement cloneCellElementForPaint(Calculator c,
                                                       CellElement cellElement) {
        // Delegates with soft set to false, so a formula value on the copy is replaced by its
        // result.
        return cloneCellElementForPaint(c, cellElement, false);
    }

    /**
     * 优化Performance专用的CellElement执行器
     */
    public static CellElement cloneCellElementForPaint(Calculator c,
                                                       CellElement cellElement, boolean soft) {
        // Works on a clone so that values replaced for painting are set on the copy rather than on
        // the element passed in.
        CellElement copyCellElement = null;
        try {
            copyCellElement = (CellElement) cellElement.clone();
        } catch (CloneNotSupportedException e) {
            // When cloning fails, the warning is logged and null is returned, so callers must
            // handle a null result.
            FRCoreContext.log(Level.WARNING, e.getMessage(), e);
            return copyCellElement;
        }
        applyCellElementForPaint(c, copyCellElement, soft);
        return copyCellElement;
    }

    public static void applyCellElementForPaint(Calculator c,
                                                CellElement copyCellElement) {
        applyCellElementForPaint(c, copyCellElement, false);
    }

    /**
     * Prepares a cell for painting in a fixed order: formula, chart mode, highlight, value map,
     * hyperlink parameters, barcode. Later steps read the value left by earlier ones, so a mapped
     * value is what a barcode encodes.
     */
    public static void applyCellElementForPaint(Calculator c,
                                                CellElement copyCellElement, boolean soft) {

        Object value = copyCellElement.getValue();

        // An empty value ends the method before any step, so highlights, maps, hyperlinks and
        // barcodes are not applied to empty cells.
        if (value == null) {
            return;
        }

        // 先算公式.
        if (value instanceof Formula) {
            Formula f = (Formula) value;

            // In soft mode the Formula stays the cell's value and only its result is set.
            // Otherwise the value becomes the result, and later steps see a plain value instead of
            // a Formula.
            if (soft) {
                f.setResult(ScriptUtils.executeFormula(c, f, copyCellElement));
            } else {
                value = ScriptUtils.executeFormula(c, f, copyCellElement);
                copyCellElement.setValue(value);
            }
        }
        // 设置所画的模式
        if (value instanceof ChartPainter) {
            ((ChartPainter) value).setModel(1);
        }
        // 根据条件格式化
        HighlightGroup highlightGroup = copyCellElement.getHighlightGroup();
        // Highlights are tested in group order, and only the first whose condition holds acts on
        // the copy.
        if (highlightGroup != null) {
            for (int i = 0; i < highlightGroup.size(); i++) {
                Highlight highlight = highlightGroup.getHighlight(i);
                if (highlight.eval(copyCellElement, c)) {
                    highlight.action(copyCellElement, c);
                    break;
                }
            }
        }
        // 映射出新值.
        Map map = copyCellElement.getMap();
        // The key is read from the cell again rather than from the local value, so it reflects a
        // highlight action's change; a Formula contributes its result.
        if (map != null) {
            Object k = null;
            if (copyCellElement.getValue() instanceof Formula) {
                k = ((Formula) copyCellElement.getValue()).getResult();
            } else {
                k = copyCellElement.getValue();
            }
            // 现根据传进来的值直接取,这是最直观、最明确的映射法
            Object newValue = map.get(k + "");
            // 如果没有对应值，则有可能传进来的p值为整形，那么对应值存放的key为整型
            if (newValue == null && k instanceof Number) {
                // The first lookup uses the key's string form. An integral Number is then retried
                // in int form: a result of 3.0 looks up "3.0", finds nothing, then looks up "3". A
                // value of 3.5 gets no second try.
                Number num = (Number) k;
                int intValue = num.intValue();
                if (intValue == num.doubleValue()) {
                    newValue = map.get(intValue + "");
                }
            }
            // When neither lookup finds an entry, the value is left as it is.
            if (newValue != null) {
                copyCellElement.setValue(newValue);
            }
        }
        // 替换超链接中的参数.
        if (copyCellElement.getHyperlink() != null) {
            // Only reportlet and web hyperlinks supply parameters here. Any other hyperlink leaves
            // parameters null and is skipped.
            Parameter[] parameters = null;
            Hyperlink hyperlink = copyCellElement.getHyperlink();

            if (hyperlink instanceof ReportletHyperlink) {
                parameters = ((ReportletHyperlink) hyperlink).getParameters();
            } else if (hyperlink instanceof WebHyperlink) {
                parameters = ((WebHyperlink) hyperlink).getParameters();
            }

            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    Parameter parameter = parameters[i];

                    // Type 10 parameters receive the local value, which in soft mode is still the
                    // Formula and otherwise its result. Type 11 parameters hold a Formula that is
                    // evaluated against this cell, with the result stored on it. Other types are
                    // untouched.
                    int type = parameter.getType();
                    if (type == 10) {
                        parameter.setValue(value);
                    } else if (type == 11) {
                        Formula formula = (Formula) parameter.getValue();
                        formula.setResult(ScriptUtils.executeFormula(c, formula,
                                copyCellElement));
                    }
                }
            }
        }

        // 如果是条形码,生成条形码的图片painter
        if (copyCellElement.getBarcodeAttr() != null) {
            // The barcode text is the current value, or a Formula's result, via toString. A null
            // leaves the cell unchanged; otherwise the value is replaced by a BarcodePainter.
            Object barcodeValue = copyCellElement.getValue();
            if (barcodeValue instanceof Formula) {
                barcodeValue = ((Formula) barcodeValue).getResult();
            }
            if (barcodeValue != null) {
                copyCellElement.setValue(new BarcodePainter(copyCellElement.getBarcodeAttr(), barcodeValue.toString()));
            }
        }

    }

    /**
     * Copies what painting needs from the cell into a new CellPaintElement, with pr as paint
     * rectangle and cr as clip rectangle.
     */
    public static CellPaintElement generateCellPaintElement(CellElement ce, Rectangle2D pr, Rectangle2D cr) {
        CellPaintElement cpm = new CellPaintElement();
        cpm.setPaintRectangle(pr);
        cpm.setClipRectangle(cr);

        // 不会在画的时候改变cpm的内容,故此处不用clone.
        //对于在画的时候，需要修改其内容的类型，请在
        //applyCellElementForPaint 添加其克隆过程。

        cpm.setCellElement(ce);
        cpm.setStyle(ce._getStyleWithoutClone());
        cpm.setHyperlink(ce.getHyperlink());

        // A cell without GUI attributes takes the shared default for its print-background flag and
        // tooltip text.
        CellGUIAttr cga = ce.getCellGUIAttr();
        if (cga == null) {
            cga = ReportCoreConstants.DEFAULT_CELLGUIATTR;
        }
        cpm.setPrintBackground(cga.isPrintBackground());
        cpm.setTooltipText(cga.getTooltipText());

        Object value = ce.getValue();
        cpm.setValue(value);

        cpm.setColumnSpan(ce.getColumnSpan());
        cpm.setRowSpan(ce.getRowSpan());

        return cpm;
    }

    /**
     * The float's value object is passed on without copying, so setModel(1) on a chart painter
     * changes the float element's own value.
     */
    public static FloatPaintElement generateFloatPaintElement(FloatElement fe,
                                                              Rectangle2D pr, Rectangle2D cr) {
        FloatPaintElement fpe = new FloatPaintElement(pr, cr);
        Object value = fe.getValue();
        if (value instanceof ChartPainter) {
            ((ChartPainter) value).setModel(1);
        }
        fpe.setValue(value);
        fpe.setStyle(fe.getStyle());
        fpe.setHyperlink(fe.getHyperlink());

        return fpe;
    }

    /**
     * 把老模块化路径转换成新模块化路径
     *
     * @param reportlet 老路径
     * @return 转换成新模块化路径
     */
    public static String converNewReportletPath(String reportlet) {
        // Turns a reportlet name into a path below the reportlets folder. Names ending in .cpt, in
        // any case, get double and single backslashes turned into slashes and a leading separator
        // when missing: sub\a.cpt becomes /sub/a.cpt where the separator is /. Other names are
        // read as dotted class names, so com.demo.Report becomes /com/demo/Report.class. A null
        // name throws NullPointerException from toLowerCase.
        String reportletPath = "";
        if (reportlet.toLowerCase().endsWith(".cpt")) {
            reportletPath = Utils.replaceAllString(reportlet, "\\\\", "/");
            reportletPath = Utils.replaceAllString(reportletPath, "\\", "/");
            if (!reportletPath.startsWith("/")) {
                reportletPath = File.separator + reportletPath;
            }
        } else {
            reportletPath = Utils.replaceAllString(reportlet, ".", "/");
            reportletPath = File.separator + reportletPath + ".class";
        }
        return reportletPath;
    }

    /**
     * 根据模板路径生成报表
     *
     * @param path 模板路径
     * @return 生成的报表，文件不存在或读取出错时返回null
     */
    public static Report generateReportFromReportletPath(String path) {
        // 将xxx.xxx.xxx转成新模块化路径
        String reportletPath = converNewReportletPath(path);
        // Resolves the converted path under the reportlets folder of the real path reported by the
        // core context.
        FRCoreContext frCoreContext = com.fr.base.core.FRCoreContext.getFRCoreContext();
        String reportletsFolder = frCoreContext.getRealPath() + File.separator + "reportlets";
        String packagefile = reportletsFolder + File.separator + reportletPath;

        File ff = new File(packagefile);
        // Returns null when the file's canonical path lies outside the reportlets folder, for
        // example a name whose .. segments climb above it, or when the file does not exist.
        if (!isInsideFolder(new File(reportletsFolder), ff) || !ff.exists()) {
            return null;
        }
        try {
            // Import failures of any kind are logged as warnings and returned as null, so callers
            // cannot tell a missing template from an unreadable one.
            TemplateImporter importer = new TemplateImporter(ff);
            return importer.generateReport();
        } catch (Exception exception) {
            FRContext frContext = com.fr.base.FRContext.getFRContext();
            frContext.getLogger().log(Level.WARNING, exception.getMessage(), exception);
            return null;
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments. The appended separator keeps a sibling
     * folder whose name merely begins the same, such as reportlets2, from matching, and also makes
     * the folder itself count as outside. A path that cannot be resolved counts as outside too.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * For a workbook, the list of its selected sheet is used. When neither applies, a fresh list
     * built from 19.0 is returned, so changes made to it are stored in no report.
     */
    public static DynamicValueList getRowHeightList(Report report) {
        if (report instanceof AbstractReport) {
            return ((AbstractReport) report).getRowHeightList_DEC();
        } else if (report instanceof WorkBook) {
            report = ((WorkBook) report).getReport(((WorkBook) report).getSelectedIndex());
            if (report instanceof AbstractReport) {
                return ((AbstractReport) report).getRowHeightList_DEC();
            }
        }
        //默认返回标准窗格
        return new DynamicValueList(19.0);
    }

    /**
     * Same lookup as for row heights, reading the column field directly and falling back to a
     * fresh list built from 72.0.
     */
    public static DynamicValueList getColumnWidthList(Report report) {
        if (report instanceof AbstractReport) {
            return ((AbstractReport) report).columnWidthList_DEC;
        } else if (report instanceof WorkBook) {
            report = ((WorkBook) report).getReport(((WorkBook) report).getSelectedIndex());
            if (report instanceof AbstractReport) {
                return ((AbstractReport) report).columnWidthList_DEC;
            }
        }
        //默认返回标准窗格
        return new DynamicValueList(72.0);
    }

    /**
     * Sets each report parameter from the map by name. A name missing from the map sets that
     * parameter to null rather than leaving it as it was. A null map leaves everything untouched,
     * and an exception is logged and stops the remaining assignments.
     */
    public static void applyParameterNameValuesToReport(Report report, Map pv) {
        if (pv == null) {
            return;
        }

        try {
            Parameter[] parameters = report.getParameters();
            for (int i = 0; i < parameters.length; i++) {
                Parameter parameter = parameters[i];
                Object value = pv.get(parameter.getName());
                parameter.setValue(value);
            }
        } catch (Exception e) {
            FRCoreContext.log(e);
        }


    }

    /**
     * 重新计算WorkSheet
     *
     * @param workbook 工作簿
     * @param onlyOne  是否只计算选中的一个
     */
    public static void recalculate(WorkBook workbook, boolean onlyOne) throws Exception {
        // One Calculator serves every sheet; setCurrentReport switches it before that sheet's
        // parameters and formulas are evaluated.
        Calculator b = new Calculator(null, workbook.getNameSpace());
        int size = workbook.getReportCount();

        for (int i = 0; i < size; i++) {
            Report report = workbook.getReport(i);
            // With onlyOne, every sheet but the selected one is skipped, though the loop still
            // visits all indexes.
            if (onlyOne && i != workbook.getSelectedIndex()) {
                continue;
            }

            b.setCurrentReport(report);

            ReportParameterAttr reportParameterAttr = report.getReportParameterAttr();
            if (reportParameterAttr != null) {
                int parameterCount = reportParameterAttr.getParameterCount();
                for (int p = 0; p < parameterCount; p++) {
                    // Each parameter value is bound in the calculator under its name with a $
                    // prefix before the sheet's formulas run.
                    b.set("$" + reportParameterAttr.getParameter(p).getName(),
                            reportParameterAttr.getParameter(p).getValue());
                }
            }

            int cellCount = report.getCellElementCount();
            // Formulas run in cell-index order, and results are stored on the Formula objects; the
            // cell values stay Formulas.
            for (int j = 0; j < cellCount; j++) {
                CellElement cellElement = report.getCellElement(j);
                Object value;

                value = cellElement.getValue();
                if (value instanceof Formula) {
                    Formula f = (Formula) value;
                    try {
                        f.setResult(
                                ScriptUtils.executeFormula(b, f, report, cellElement));
                    } catch (Throwable ee) {
                        // A failing formula is printed with sheet name, cell reference and formula
                        // text, then logged. With onlyOne the whole recalculation stops at the
                        // first failure; otherwise the next cell is tried.
                        System.err.println("Error ColumnRow:" + workbook.getSheetName(i) + "!"
                                + BaseUtils.convertColumnRowToCellString(new ColumnRow(cellElement.getColumn(),
                                cellElement.getRow()))
                                + "   content:" + f.getContent());
                        FRCoreContext.log(ee);
                        if (onlyOne) {
                            //如果只计算一个就直接返回。
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 取得一个单一的Report中的所有图表。没有子工作簿的支持。
     *
     * @param report  Report
     * @param charts 添加到的charts列表
     */
    public static void getAllChartsOfReportWithOutWorkBook(Report report, List charts) {
        // Appends charts held directly as cell values, then those held by float elements. The
        // caller's list is not cleared, and charts inside nested sheets are not searched.
        int cellCount = report.getCellElementCount();
        int floatCount = report.getFloatElementCount();

        // 搜集所有单元格中的图表
        for (int j = 0; j < cellCount; j++) {
            Object value = report.getCellElement(j).getValue();
            if (value instanceof Chart) {
                Chart chart = (Chart) value;
                charts.add(chart);
            }
        }

        // 搜集所有浮动元素中的图表
        for (int j = 0; j < floatCount; j++) {
            FloatElement floatElement = report.getFloatElement(j);
            Object value = floatElement.getValue();
            if (value instanceof Chart) {
                Chart chart = (Chart) value;
                charts.add(chart);
            }
        }
    }

    // A5:C4 这样的字符串解析成具体的元素.
    public static void parseCellElementStatement(Report currentReport,
                                                 String statement, List cellElements) {
        // Takes the bounding box of all references in the statement, so A5:C4 covers columns A to
        // C and rows 4 to 5 whatever the order of the ends. Pieces that do not convert to a column
        // and row of at least 0 are ignored.
        String[] cellStrings = Utils.splitString(statement, ':');
        if (cellStrings.length == 0) {
            return;
        }
        int minColumn = -1, maxColumn = -1, minRow = -1, maxRow = -1;
        for (int i = 0, len = cellStrings.length; i < len; i++) {
            ColumnRow columnRow = BaseUtils
                    .convertCellStringToColumnRow(cellStrings[i]);
            if (columnRow.getColumn() > -1 && columnRow.getRow() > -1) {
                if (minColumn == -1) {
                    minColumn = maxColumn = columnRow.getColumn();
                    minRow = maxRow = columnRow.getRow();
                } else {
                    minColumn = Math.min(minColumn, columnRow.getColumn());
                    maxColumn = Math.max(maxColumn, columnRow.getColumn());
                    minRow = Math.min(minRow, columnRow.getRow());
                    maxRow = Math.max(maxRow, columnRow.getRow());
                }
            }
        }
        CellElement cellElement;
        // Cells are added column by column, top to bottom within each column. Empty positions are
        // skipped, and the caller's list is appended to.
        for (int c = minColumn; c <= maxColumn; c++) {
            for (int r = minRow; r <= maxRow; r++) {
                cellElement = currentReport.getCellElement(c, r);
                if (cellElement == null) {
                    continue;
                }
                cellElements.add(cellElement);
            }
        }
    }

    /**
     * 把含有子报表的单元格展开，将子报表的单元格合并到当前工作表中，返回合并后的工作表
     */
    public static WorkSheet removeSubReportToGenerate(WorkSheet sheet) {
        // Expands the sub-report cell with the highest index, then recurses, so multiple or nested
        // sub-reports are flattened one per call. The parent's grid and the sub-report's grid are
        // merged so that every boundary of either becomes a boundary of the result. Both sets of
        // cells are then re-placed through index mappings.
        int count = sheet.getCellElementCount();
        int index;
        for (index = count - 1; index >= 0; index--) {
            CellElement ce = sheet.getCellElement(index);
            if (ce.getValue() instanceof WorkSheet) {
                break;
            }
        }
        if (index >= 0) {
            CellElement subReportCE = sheet.getCellElement(index);
            WorkSheet realws, sub, cpsub, ce;
            try {
                // realws receives the merged result and is emptied of cells below. cpsub is the
                // parent copy whose geometry is adjusted and whose cells are re-placed, and sub
                // copies the nested sheet. If any clone fails, the input is returned unexpanded.
                realws = (WorkSheet) sheet.clone();
                cpsub = (WorkSheet) sheet.clone();

                ce = (WorkSheet) subReportCE.getValue();
                sub = (WorkSheet) ce.clone();
            } catch (CloneNotSupportedException ce1) {
                // 克隆失败时返回原工作表
                return sheet;
            }

            realws.removeAllCellElements();
            int startCol = subReportCE.getColumn();
            int endCol = startCol + subReportCE.getColumnSpan() - 1;
            int loopStart = 0;
            int loopEnd = sub.getLastColumn();
            double subReportWidth = 0.0D;
            // subReportWidth is the parent width the sub-report cell spans, and csheetWidth is the
            // sub-report's width over columns 0 to its last column.
            for (int k = startCol; k <= endCol; k++) {
                subReportWidth += cpsub.getColumnWidth(k);
            }
            double csheetWidth = 0.0D;
            for (int k = loopStart; k <= loopEnd; k++) {
                csheetWidth += sub.getColumnWidth(k);
            }
            // When the widths differ by more than 1e-6, a filler column evens them. It goes after
            // the sub-report's last column if the sub-report is narrower. Otherwise it is inserted
            // after the span in both cpsub and realws.
            if (Math.abs(subReportWidth - csheetWidth) < 1.0E-6D) {
                // 无需进行宽度变换.
            } else if (subReportWidth > csheetWidth) {
                // 子表的列比父表的列小.
                loopEnd++;
                sub.setColumnWidth(loopEnd, subReportWidth - csheetWidth);
            } else {
                // 子表的列比父表的列大.
                endCol++;
                cpsub.insertColumn(endCol);
                cpsub.setColumnWidth(endCol, csheetWidth - subReportWidth);
                realws.insertColumn(endCol);
                realws.setColumnWidth(endCol, csheetWidth - subReportWidth);
            }
            int count3 = cpsub.getLastColumn();
            // mapping3 maps a parent column to its merged column, and mapping4 maps a sub-report
            // column to its offset from startCol. Columns up to startCol keep their index.
            List mapping3 = new ArrayList(count3 + 2);
            List mapping4 = new ArrayList(loopEnd + 2);
            for (int k = 0; k <= startCol; k++) {
                mapping3.add(k, new Integer(k));
            }
            int k3 = startCol;
            int k4 = startCol;
            int k = loopStart;
            // 子表列在合并后相对于startCol的位置
            int subPos = loopStart;
            mapping4.add(k, new Integer(subPos));
            double w3 = cpsub.getColumnWidth(k3);
            double w4 = 0.0;
            // Walks parent columns k3 and sub-report columns k together, emitting merged column k4
            // at each boundary. Example: a one-column span of width 100 holding sub-report columns
            // 40 and 60 yields merged columns 40 and 60. The parent cell then spans both, and the
            // sub-report cells land at startCol and startCol + 1.
            while (k <= loopEnd) {
                w4 += sub.getColumnWidth(k);
                if (Math.abs(w4 - w3) <= 1e-6) {
                    // 宽度相等.
                    realws.setColumnWidth(k4, w3);
                    w4 = 0.0;
                    k3++;
                    w3 = cpsub.getColumnWidth(k3);
                    k4++;
                    mapping3.add(k3, new Integer(k4));
                    k++;
                    subPos++;
                    mapping4.add(k, new Integer(subPos));
                } else if (w4 < w3) {
                    // 内层细.
                    realws.setColumnWidth(k4, w4);
                    k4++;
                    realws.columnWidthList_DEC.insert(k4);
                    w3 -= w4;
                    w4 = 0;
                    k++;
                    subPos++;
                    mapping4.add(k, new Integer(subPos));

                } else {
                    // 外层细.
                    realws.setColumnWidth(k4, w3);
                    subPos++;
                    w4 -= w3;
                    k3++;
                    w3 = cpsub.getColumnWidth(k3);
                    k4++;
                    mapping3.add(k3, new Integer(k4));
                    // k is not advanced, so the next pass adds its width again. Subtracting it
                    // here leaves w4 equal to the part of column k not yet placed.
                    w4 -= sub.getColumnWidth(k);
                }
            }
            // 修正了loopEnd 对应的值
            mapping4.add(k, new Integer(subPos));
            // 填充cpsub后续的列的对应值
            while (k3 <= count3) {
                // Parent columns after the merged region keep a fixed offset, the count of columns
                // the merge added.
                mapping3.add(k3, new Integer(k4));
                k3++;
                k4++;
            }
            mapping3.add(k3, new Integer(k4));

            // Rows repeat the column procedure with heights; the variables named for width hold
            // heights here.
            int startRow = subReportCE.getRow();
            int endRow = startRow + subReportCE.getRowSpan() - 1;
            loopStart = 0;
            loopEnd = sub.getLastRow();
            subReportWidth = 0.0D;
            for (int r = startRow; r <= endRow; r++) {
                subReportWidth += cpsub.getRowHeight(r);
            }
            csheetWidth = 0.0D;
            for (int r = loopStart; r <= loopEnd; r++) {
                csheetWidth += sub.getRowHeight(r);
            }
            if (Math.abs(subReportWidth - csheetWidth) < 1.0E-6D) {
                // 无需进行高度变换.
            } else if (subReportWidth > csheetWidth) {
                // 子表的行比父表的行小.
                loopEnd++;
                sub.setRowHeight(loopEnd, subReportWidth - csheetWidth);
            } else {
                // 子表的行比父表的行大.
                endRow++;
                cpsub.insertRow(endRow);
                cpsub.setRowHeight(endRow, csheetWidth - subReportWidth);
                realws.insertRow(endRow);
                realws.setRowHeight(endRow, csheetWidth - subReportWidth);
            }
            int cpSubLastRow = cpsub.getLastRow();
            // cpRowMapping and subRowMapping play the roles of mapping3 and mapping4 for rows.
            List cpRowMapping = new ArrayList(cpSubLastRow + 2);
            List subRowMapping = new ArrayList(loopEnd + 2);
            for (int r = 0; r <= startRow; r++) {
                cpRowMapping.add(r, new Integer(r));
            }
            k3 = startRow;
            k4 = startRow;
            k = loopStart;
            subPos = loopStart;
            subRowMapping.add(k, new Integer(subPos));
            w3 = cpsub.getRowHeight(startRow);
            w4 = 0.0;
            while (k <= loopEnd) {
                w4 += sub.getRowHeight(k);
                if (Math.abs(w4 - w3) <= 1e-6) {
                    // 高度相等.
                    realws.setRowHeight(k4, w3);
                    w4 = 0.0;
                    k3++;
                    w3 = cpsub.getRowHeight(k3);
                    k4++;
                    cpRowMapping.add(k3, new Integer(k4));
                    k++;
                    subPos++;
                    subRowMapping.add(k, new Integer(subPos));
                } else if (w4 < w3) {
                    // 内层细.
                    realws.setRowHeight(k4, w4);
                    k4++;
                    realws.getRowHeightList_DEC().insert(k4);
                    w3 -= w4;
                    w4 = 0;
                    k++;
                    subPos++;
                    subRowMapping.add(k, new Integer(subPos));

                } else {
                    // 外层细.
                    realws.setRowHeight(k4, w3);
                    subPos++;
                    w4 -= w3;
                    k3++;
                    w3 = cpsub.getRowHeight(k3);
                    k4++;
                    cpRowMapping.add(k3, new Integer(k4));
                    w4 -= sub.getRowHeight(k);
                }
            }
            // 修正了loopEnd 对应的值
            subRowMapping.add(k, new Integer(subPos));
            // 填充cpsub后续的行的对应值
            while (k3 <= cpSubLastRow) {
                cpRowMapping.add(k3, new Integer(k4));
                k3++;
                k4++;
            }
            cpRowMapping.add(k3, new Integer(k4));

            // Parent cells are moved to their merged positions, with each span remapped from both
            // ends, so a cell over a split column covers every piece. The sub-report cell at index
            // is dropped because its area now holds the sub-report's cells.
            for (int i = cpsub.getCellElementCount() - 1; i >= 0; i--) {
                CellElement cellElement = cpsub.getCellElement(i);
                if (i == index) {
                    continue;
                }
                int column1 = cellElement.getColumn();
                int columnSpan = cellElement.getColumnSpan();
                int row = cellElement.getRow();
                int rowSpan = cellElement.getRowSpan();
                {
                    cellElement.setColumn(((Integer) mapping3.get(column1)).intValue());
                    cellElement.setColumnSpan(((Integer) mapping3.get(column1 + columnSpan)).intValue()
                            - ((Integer) mapping3.get(column1)).intValue());
                    cellElement.setRow(((Integer) cpRowMapping.get(row)).intValue());
                    cellElement.setRowSpan(((Integer) cpRowMapping.get(row + rowSpan)).intValue()
                            - ((Integer) cpRowMapping.get(row)).intValue());
                    realws.addCellElement(cellElement, false);
                }
            }

            for (int i = sub.getCellElementCount() - 1; i >= 0; i--) {
                CellElement cellElement = sub.getCellElement(i);
                int column = cellElement.getColumn();
                int row = cellElement.getRow();
                int columnSpan = cellElement.getColumnSpan();
                int rowSpan = cellElement.getRowSpan();
                {
                    // Sub-report cells go to their mapped offset plus startCol and startRow,
                    // putting the sub-report's origin at the former sub-report cell.
                    cellElement.setColumn(((Integer) mapping4.get(column)).intValue() + startCol);
                    cellElement.setColumnSpan(((Integer) mapping4.get(column + columnSpan)).intValue()
                            - ((Integer) mapping4.get(column)).intValue());
                    cellElement.setRow(((Integer) subRowMapping.get(row)).intValue() + startRow);
                    cellElement.setRowSpan(((Integer) subRowMapping.get(row + rowSpan)).intValue()
                            - ((Integer) subRowMapping.get(row)).intValue());
                    realws.addCellElement(cellElement, false);
                }
            }
            // The recursion expands the next sub-report cell; a sheet with none comes back
            // unchanged.
            return removeSubReportToGenerate(realws);
        } else {
            return sheet;
        }
    }

    /**
     * 判断一个对象是否为null值
     *
     * @param o 对象
     * @return 是否为null值
     */
    public static boolean isNull(Object o) {
        // Three cases count as null: a Java null, Primitive.NULL, and a Formula whose result is
        // Primitive.NULL. A Formula whose result is a Java null counts as not null.
        if (o == null) {
            return true;
        } else if (o == Primitive.NULL) {
            return true;
        } else if (o instanceof Formula && ((Formula) o).getResult() == Primitive.NULL) {
            return true;
        }
        return false;
    }
}
