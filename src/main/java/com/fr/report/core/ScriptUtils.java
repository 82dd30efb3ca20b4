/*
 * Rewrites and resolves cell references inside formula text, using FRLexer to split the text into
 * tokens. moveRow and moveColumn both funnel into changePosition, which rebuilds the formula token
 * by token and hands each reference token to FunctionHelper together with the move.
 * analyzeSheetColumnRows keeps only reference tokens and expands each one through
 * createSheetColumnRowList, which picks the sheet from an optional name prefix and lists the cells
 * of the range. parseCellElementList resolves a range key against the calculator's workbook and
 * evaluates Formula cells through executeFormula. No state is shared between calls, and lexer
 * failures surface as RuntimeException.
 */
package com.fr.report.core;

import antlr.Token;
import antlr.TokenStreamException;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.SheetColumnRow;
import com.fr.base.core.FRCoreContext;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;
import com.fr.report.script.core.ErrorValueException;
import com.fr.report.script.core.FunctionHelper;
import com.fr.report.script.core.ObjectArray;
import com.fr.report.script.core.parser.FRLexer;
import com.fr.report.script.core.parser.FRParserTokenTypes;
import com.fr.util.Utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This utils class is used to manipulate Scripts.
 * For example, move row, column or parse cell element list.
 */
public class ScriptUtils {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private ScriptUtils() {
    }


    /**
     * Rewrites the cell references of a formula after a row has been moved.
     * @param originalFormula the original formula
     * @param originalRow the original row
     * @param destRow the destination row
     * @return the rewritten formula
     */
    public static String moveRow(String originalFormula, int originalRow, int destRow) {
        // Fixes the column pair at -1 and 0, so changePosition receives the move only through the
        // row pair.
        return changePosition(originalFormula, originalRow, destRow, -1, 0);
    }

    /**
     * Rewrites the cell references of a formula after a column has been moved.
     * @param originalFormula the original formula
     * @param originalCol the original column
     * @param destCol the destination column
     * @return the rewritten formula
     */
    public static String moveColumn(String originalFormula, int originalCol, int destCol) {
        // Fixes the row pair at -1 and 0, so changePosition receives the move only through the
        // column pair.
        return changePosition(originalFormula, -1, 0, originalCol, destCol);
    }

    /**
     * Re-tokenizes the formula and rewrites its cell references for the moved row and column,
     * keeping the original line breaks and spacing.
     */
    public static String changePosition(String originalFormula, int originalRow, int destRow,
                                        int originalCol, int destCol) {
        StringReader contentReader = new StringReader(originalFormula);
        FRLexer lexer = new FRLexer(contentReader);
        StringBuffer destFormula = new StringBuffer();
        int currentLine = 1;
        int currentColumn = 1;
        try {
            // Reads tokens until one comes back with null text, which ends the input; each token
            // is written after the whitespace needed to reach its position.
            for (Token nextToken = lexer.nextToken();
                    nextToken.getText() != null;
                    nextToken = lexer.nextToken()) {
                for (int i = currentLine; i < nextToken.getLine(); i++) {
                    destFormula.append("\n");
                }
                currentLine = nextToken.getLine();
                // Pads with spaces up to the token's column; a column at or before currentColumn
                // adds nothing.
                for (int i = currentColumn; i < nextToken.getColumn(); i++) {
                    destFormula.append(" ");
                }
                // Points just past the token: a token "A1" at column 5 sets 7, so a next token at
                // column 8 gets one space.
                currentColumn = nextToken.getColumn() + nextToken.getText().length();
                // token type 19: cell or range reference
                if (nextToken.getType() == FRParserTokenTypes.COLUMNROW) {
                    // A cell or range reference is replaced by the text FunctionHelper rewrites
                    // for the move.
                    destFormula.append(FunctionHelper.convertAmbigousText(nextToken.getText(),
                                                                         originalRow, destRow,
                                                                         originalCol, destCol));
                } else if (nextToken.getType() == FRParserTokenTypes.HIBERARCHY) {
                    // Hierarchy tokens get their own converter with the same move arguments.
                    destFormula.append(FunctionHelper.convertHiberarchyText(nextToken.getText(),
                                                                           originalRow, destRow,
                                                                           originalCol, destCol));
                } else if (nextToken.getType() == FRParserTokenTypes.INDEX) {
                    // The token's first character is dropped, the rest is converted like a plain
                    // reference, and "&" is written in front of the result.
                    destFormula.append("&")
                               .append(FunctionHelper.convertAmbigousText(nextToken.getText()
                                                                                   .substring(1),
                                                                          originalRow, destRow,
                                                                          originalCol, destCol));
                } else if (nextToken.getType() == FRParserTokenTypes.FUNCTION) {
                    // the token text lacks the opening parenthesis, which still takes a column
                    destFormula.append(nextToken.getText()).append("(");
                    currentColumn = currentColumn + 1;
                } else {
                    destFormula.append(nextToken.getText());
                }
            }
        } catch (TokenStreamException tse) {
            // Wraps the checked lexer exception in an unchecked one, keeping message and cause, so
            // callers never receive a partly rebuilt formula.
            throw new RuntimeException(tse.getMessage(), tse);
        }
        return destFormula.toString();
    }


    /**
     * Gets all cells which are required by expr
     * 
     * @param expr
     *            use expression table
     * @param currentReport
     *            current report
     * @param currentWB
     *            current workbook
     */
    public static SheetColumnRow[] analyzeSheetColumnRows(String expr, Report currentReport,
                                                          WorkBook currentWB) {
        // Tokenizes the expression only to find references; nothing is evaluated here.
        StringReader calcReader = new StringReader(expr);
        FRLexer calcLexer = new FRLexer(calcReader);
        // Return SheetColumnRow array.
        List sheetColumnList = new ArrayList();
        try {
            for (Token nextToken = calcLexer.nextToken();
                    nextToken.getText() != null;
                    nextToken = calcLexer.nextToken()) {
                // Only cell or range references (token type 19).
                if (nextToken.getType() == FRParserTokenTypes.COLUMNROW) {
                    // Each reference expands to one entry per listed cell; a null list, returned
                    // when currentReport is null, adds nothing.
                    List rangeList = createSheetColumnRowList(nextToken.getText(), currentReport,
                                                              currentWB);
                    if (rangeList != null) {
                        // Entries are appended in token order and not de-duplicated, so "A1+A1"
                        // yields two entries for that cell.
                        sheetColumnList.addAll(rangeList);
                    }
                }
            }
        } catch (TokenStreamException tse) {
            throw new RuntimeException(tse.getMessage(), tse);
        }
        // Copies into a typed array; an expression without references gives an empty array.
        SheetColumnRow[] sheetColumns = new SheetColumnRow[sheetColumnList.size()];
        sheetColumnList.toArray(sheetColumns);
        return sheetColumns;
    }

    /**
     * Creates SheetColumnRows from a range description.
     * @param rangeStr a single range (e.g. A1:B9), optionally prefixed by a sheet name and '!'
     * @param currentReport the current sheet
     * @param currentWB the current workbook
     * @return a list of SheetColumnRow, one per cell of the range, or null if rangeStr or currentReport is null
     */
    public static List createSheetColumnRowList(String rangeStr, Report currentReport,
                                                WorkBook currentWB) {
        List sheetColumnList = new ArrayList();
        // Returns null rather than an empty list; analyzeSheetColumnRows checks for this.
        if (rangeStr == null || currentReport == null) {
            return null;
        }
        // Trims so surrounding spaces do not become part of the sheet name or the cell text.
        rangeStr = rangeStr.trim();
        int reportIndex = -1;
        // Sheet prefixes are only handled with a workbook; without one, reportIndex stays -1 and
        // the prefix stays in rangeStr.
        if (currentWB != null) {
            int sheetSplitIndex = rangeStr.indexOf('!');
            if (sheetSplitIndex != -1) {
                String reportName = rangeStr.substring(0, sheetSplitIndex);
                // A name starting with a quote loses its first and last characters, e.g. 'My
                // Sheet'!A1 gives My Sheet.
                if (reportName.startsWith("\'") && reportName.length() > 1) {
                    reportName = reportName.substring(1, reportName.length() - 1);
                }
                // From here on rangeStr holds only the part after the '!'.
                rangeStr = rangeStr.substring(sheetSplitIndex + 1);
                // An empty name, as in "!A1", skips the lookup and falls through to the current
                // sheet.
                if (reportName != null && reportName.length() > 0) {
                    // Exact, case-sensitive match against each sheet name; the first match wins.
                    for (int i = 0; i < currentWB.getReportCount(); i++) {
                        if (reportName.equals(currentWB.getSheetName(i))) {
                            reportIndex = i;
                            break;
                        }
                    }
                    // If no sheet has that name, a name like "_2" is read as sheet index 2;
                    // non-numeric text after the underscore leaves -1.
                    if (reportIndex == -1 && reportName.startsWith("_")) {
                        try {
                            reportIndex = Integer.parseInt(reportName.substring(1));
                        } catch (NumberFormatException e) {
                            // reportIndex stays -1
                        }
                    }
                }
            }
            // Without a usable prefix, the index is the position of currentReport in the workbook,
            // compared by identity; if it is not found the index stays -1.
            if (reportIndex == -1) {
                for (int i = 0; i < currentWB.getReportCount(); i++) {
                    // fall back to the index of the current sheet
                    if (currentWB.getReport(i) == currentReport) {
                        reportIndex = i;
                        break;
                    }
                }
            }
        }
        int minColumn = -1;
        int maxColumn = -1;
        int minRow = -1;
        int maxRow = -1;
        // Merges all parts into one bounding box, so "C1:A5" covers the same cells as "A1:C5".
        String[] rangeParts = Utils.splitString(rangeStr, ':');
        for (int i = 0; i < rangeParts.length; i++) {
            ColumnRow cr = BaseUtils.convertCellStringToColumnRow(rangeParts[i]);
            // Parts whose column or row parses as -1 are left out of the box.
            if (cr.getColumn() == -1 || cr.getRow() == -1) {
                continue;
            }
            // The first valid part sets the box; later parts only widen it.
            if (minColumn == -1) {
                minColumn = cr.getColumn();
                maxColumn = cr.getColumn();
                minRow = cr.getRow();
                maxRow = cr.getRow();
            } else {
                minColumn = Math.min(minColumn, cr.getColumn());
                maxColumn = Math.max(maxColumn, cr.getColumn());
                minRow = Math.min(minRow, cr.getRow());
                maxRow = Math.max(maxRow, cr.getRow());
            }
        }
        // use the referenced sheet if one was found
        Report _currentReport = currentReport;
        // Cells are read from the referenced sheet when an index was found, otherwise from
        // currentReport.
        if (reportIndex != -1 && currentWB != null) {
            _currentReport = currentWB.getReport(reportIndex);
        }
        // skip cells covered by another cell's span
        for (int c = Math.max(0, minColumn); c <= maxColumn; c++) {
            // If no part was valid, all bounds stay -1, the column loop runs from 0 to -1 and the
            // list comes back empty.
            for (int r = Math.max(0, minRow); r <= maxRow; r++) {
                CellElement tempContext = _currentReport.getCellElement(c, r);
                if (tempContext != null) {
                    // A cell whose own anchor differs from (c, r) lies inside another cell's span
                    // and is skipped; empty positions are still listed.
                    if (c != tempContext.getColumn() || r != tempContext.getRow()) {
                        continue;
                    }
                }
                // Entries go column by column; reportIndex is -1 when there is no workbook or the
                // current sheet was not found in it.
                sheetColumnList.add(new SheetColumnRow(reportIndex, c, r));
            }
        }
        return sheetColumnList;
    }


    /**
     * Evaluates the values of the cells in a cell element list.
     * @throws ErrorValueException if the sheet names differ, the current report is missing or the sheet does not exist
     */
    public static Object parseCellElementList(Calculator calculator, String cellElementListKey) throws ErrorValueException {
        Object returnValue = Primitive.NULL;
        // key: sheetName + "!" + columnName + rowOffset + ":..."
        String[] splitStrings = Utils.splitString(cellElementListKey, ":");
        String sheetName = null;
        int minColumn = -1;
        int maxColumn = -1;
        int minRow = -1;
        int maxRow = -1;
        // Each ':'-separated part may carry a sheet prefix; the first one seen fixes sheetName for
        // the rest.
        for (int k = 0; k < splitStrings.length; k++) {
            int index = splitStrings[k].indexOf("!");
            if (index > -1) {
                String tempSheetName = splitStrings[k].substring(0, index);
                if (sheetName == null) {
                    sheetName = tempSheetName;
                }
                // Later prefixes must name the same sheet, ignoring case: Sheet1!A1:sheet1!B2
                // passes, but Sheet1!A1:Sheet2!B2 throws.
                if (!sheetName.equalsIgnoreCase(tempSheetName)) {
                    throw new ErrorValueException(
                            new StringBuffer()
                                    .append("sheetName not matches:")
                                    .append(sheetName)
                                    .append("<->")
                                    .append(tempSheetName)
                                    .toString());
                }
            }
            // With no '!' the index is -1, so substring(0) keeps the whole part.
            ColumnRow columnRow = BaseUtils
                    .convertCellStringToColumnRow(splitStrings[k]
                            .substring(index + 1));
            // Builds the same bounding box as createSheetColumnRowList, skipping parts that do not
            // parse.
            if (columnRow.getColumn() > -1 && columnRow.getRow() > -1) {
                if (minColumn == -1) {
                    minColumn = columnRow.getColumn();
                    maxColumn = columnRow.getColumn();
                    minRow = columnRow.getRow();
                    maxRow = columnRow.getRow();
                } else {
                    minColumn = Math.min(minColumn, columnRow.getColumn());
                    maxColumn = Math.max(maxColumn, columnRow.getColumn());
                    minRow = Math.min(minRow, columnRow.getRow());
                    maxRow = Math.max(maxRow, columnRow.getRow());
                }
            }
        }
        // Checked only after parsing, so a sheet-name mismatch is reported before a missing
        // report.
        Report currentReport = calculator.getCurrentReport();
        if (currentReport == null) {
            throw new ErrorValueException("currentReport can not be resolved!");
        }
        WorkBook wb = currentReport.getWorkBook();
        // Without any prefix, the calculator's current report is used as is.
        if (sheetName != null) {
            // Strips one pair of surrounding single quotes, e.g. 'My Sheet' becomes My Sheet.
            if (sheetName.matches("^'.*'$")) {
                sheetName = sheetName.substring(1, sheetName.length() - 1);
            }
            // With no workbook, the sheet name is ignored and the current report stays in use.
            if (wb != null) {
                int index = -1;
                int len;
                len = wb.getReportCount();
                // Unlike createSheetColumnRowList, this lookup ignores case.
                for (int i = 0; i < len; i++) {
                    if (sheetName.equalsIgnoreCase(wb.getSheetName(i))) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    throw new ErrorValueException(
                            new StringBuffer().append("sheet(").append(sheetName)
                                    .append(") not exist").toString());
                }
                currentReport = wb.getReport(index);
            }
        }
        // Walks rows outer and columns inner, so A1:B2 yields A1, B1, A2, B2.
        ObjectArray result = new ObjectArray();
        for (int r = minRow; r <= maxRow; r++) {
            for (int c = minColumn; c <= maxColumn; c++) {
                CellElement tempContext = currentReport.getCellElement(c, r);
                // Empty positions add nothing here, unlike createSheetColumnRowList, which lists
                // them.
                if (tempContext == null) {
                    continue;
                }
                // Positions covered by another cell's span are skipped, so a merged cell is
                // counted once.
                if (c != tempContext.getColumn() || r != tempContext.getRow()) {
                    continue;
                }
                Object value = tempContext.getValue();
                // Formula cells contribute their evaluated result, which is also stored on the
                // formula; other values are added unchanged.
                if (value instanceof Formula) {
                    Formula formula = (Formula)value;
                    try {
                        value = executeFormula(calculator, (Formula)value, currentReport, tempContext);
                        formula.setResult(value);
                    } catch (Exception e) {
                        // A failure is logged and the loop continues, so one bad cell does not
                        // abort the whole range.
                        FRCoreContext.log(e);
                    }
                }

                result.addValue(value);
            }
        }
        // One value is returned bare, with null mapped to 0; several are returned as the
        // ObjectArray; none gives 0. E.g. a range with one cell holding 5 returns 5, while A1:A3
        // with three cells returns the array.
        if (result.getValueList().size() == 1) {
            Object oo = result.getValueList().get(0);
            returnValue = oo == null ? new Integer(0) : oo;
        } else if (result.getValueList().size() > 1) {
            returnValue = result;
        } else {
            returnValue = new Integer(0);
        }
        return returnValue;
    }

    /**
     * Executes the formula against the calculator's current report.
     */
    public static Object executeFormula(Calculator calculator, Formula formula, CellElement tempContext) {
        // Evaluates against the calculator's current report.
        return executeFormula(calculator, formula, calculator.getCurrentReport(), tempContext);
    }

    /**
     * Executes the formula; NaN, infinite values and Integer.MAX_VALUE become "\u221e",
     * evaluation errors become "#NAME?".
     */
    public static Object executeFormula(Calculator calculator, Formula formula, Report r,
                                        CellElement tempContext) {
        try {
            // Drops the first character of the formula content, then evaluates the rest in report
            // r with the cell as context.
            Object obj = calculator.eval(formula.getContent().substring(1), r, tempContext);
            if (obj instanceof Number) {
                if (obj instanceof Double) {
                    double d = ((Double)obj).doubleValue();
                    // Only Double and Integer are checked; other Number types, such as Long, pass
                    // through unchanged.
                    if (Double.isNaN(d) || Double.isInfinite(d)) {
                        return "\u221e";
                    }
                } else if (obj instanceof Integer && Integer.MAX_VALUE == ((Integer)obj).intValue()) {
                    return "\u221e";
                }
            }
            return obj;
        } catch (Throwable e) {
            if (tempContext != null) {
                // The cell position is printed only when a context cell was given.
                System.err.println("Error ColumnRow:"
                        + BaseUtils.convertColumnRowToCellString(new ColumnRow(tempContext
                                .getColumn(), tempContext.getRow())) + "   content:" + formula);
            } else {
                System.err.println("Error content:" + formula);
            }
            FRCoreContext.log(e);

            // Callers receive this string in place of a result, and parseCellElementList stores it
            // on the formula.
            return "#NAME?";
        }
    }
}
