/*
 * Reads an Excel workbook from the importer's input stream through Apache POI's HSSF API and
 * rebuilds it as a WorkBook, adding one WorkSheet per Excel sheet in sheet order. For each sheet,
 * generateWorkBook copies print settings and margins, then walks rows and cells, sizing rows and
 * columns and turning each cell into a CellElement. It uses the merged-region helpers to skip
 * covered cells and find spans, and createStyle to convert fonts, formats, colours, alignment and
 * borders. The stream is consumed and closed by a single call, and generateWorkBook(File) swaps in
 * a fresh stream before delegating.
 */
package com.fr.report.io;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.BaseCoreUtils;
import com.fr.report.CellElement;
import com.fr.report.Margin;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.io.core.ExcelUtils;
import com.fr.util.Utils;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Locale;

import javax.swing.SwingConstants;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/** 
 * Imports a Microsoft Excel workbook into a WorkBook,
 * one WorkSheet per Excel sheet.
 *
 */
public class ExcelImporter extends AbstractImporter {
    
    /**
     * Create an ExcelImporter with the file indicated by File object file.
     * @param file the filename of the requested file.
     * @throws FileNotFoundException if the given file not found.
     */
    public ExcelImporter(File file) throws FileNotFoundException 
    {
        this(new FileInputStream(file));
    }

    /**
     * Create an ExcelImporter with the file indicated by the InputStream is.
     * @param is an InputStream to read data from.
     */
    public ExcelImporter(InputStream is)
    {
        super(is);
    }
    
    /**
     * Return the report represented in the file which import from.
     * @return the report which import.
     * @throws Exception if error occurred.
     */
    @Override
    public Report generateReport() throws Exception
    {
        return generateWorkBook();
    }
    
    /**
     * Return the WorkBook represented in the file which import from.
     * @return the WorkBook which import.
     * @throws Exception if error occurred.
     */
    public WorkBook generateWorkBook() throws Exception
    {
        // The whole workbook is parsed into memory up front; any read or format error propagates
        // out of this method as an exception.
        POIFSFileSystem fs = new POIFSFileSystem(getInputStream());
        HSSFWorkbook wb = new HSSFWorkbook(fs);
        
        WorkBook wbk = new WorkBook();
        int sheetCount = wb.getNumberOfSheets();
        for(int i = 0; i < sheetCount; i ++) {
            HSSFSheet sheet = wb.getSheetAt(i);
            WorkSheet wsheet = new WorkSheet();
            // The sheet is registered under its Excel name before it is filled, so the later cells
            // land in a WorkSheet that is already part of the book.
            wbk.addReport(wb.getSheetName(i), wsheet);
            // set report settings
            ReportSettings rs = wsheet.getReportSettings();
            HSSFPrintSetup ps = sheet.getPrintSetup();
            rs.setHeaderHeight(ps.getHeaderMargin());
            rs.setFooterHeight(ps.getFooterMargin());
            // Landscape is stored as orientation 1 and portrait as 0; left-to-right page order
            // below is likewise stored as 1, otherwise 0.
            if(ps.getLandscape()) {
                rs.setOrientation(1);
            } else {
                rs.setOrientation(0);
            }
            if(ps.getLeftToRight()) {
                rs.setPageOrder(1);
            } else {
                rs.setPageOrder(0);
            }
            Margin margin = rs.getMargin();
            margin.setTop(sheet.getMargin(HSSFSheet.TopMargin));
            margin.setLeft(sheet.getMargin(HSSFSheet.LeftMargin));
            margin.setBottom(sheet.getMargin(HSSFSheet.BottomMargin));
            margin.setRight(sheet.getMargin(HSSFSheet.RightMargin));
            
            // getLastRowNum is an index, not a count, so the loop bound is inclusive; rows with no
            // record come back null and are skipped.
            int rowCount = sheet.getLastRowNum();
            for(int j = sheet.getFirstRowNum(); j <= rowCount; j ++) {
                HSSFRow row = sheet.getRow(j);
                if(row == null) {
                    continue;
                }
                // Excel row heights are divided by ExcelUtils.AJUST_HEIGHT to get the report's row
                // height units.
                wsheet.setRowHeight(j, row.getHeight() / ExcelUtils.AJUST_HEIGHT);
                int colCount = row.getLastCellNum();
                // getFirstCellNum can be negative for a row with no cells, so the start is clamped
                // to 0; the upper bound is inclusive.
                for(int k = Math.max(0, row.getFirstCellNum()); k <= colCount; k ++) {
                    // Column widths are set from inside the cell loop, so only columns reached by
                    // some row's cell range get a width, and the same width may be written once
                    // per row; a width of 8 leaves the worksheet's own width in place.
                    if(sheet.getColumnWidth((short)k) != 8) {
                        wsheet.setColumnWidth(k, sheet.getColumnWidth((short)k) / ExcelUtils.AJUST_WIDTH);
                    }
                    HSSFCell cell = row.getCell((short)k);
                    // Only the top-left cell of a merged region is imported, carrying the region's
                    // span; the other covered cells are dropped so they don't overlap it.
                    boolean isHideMergedCell = isHiddenMergedCell(sheet, k, j);
                    if(cell != null && !isHideMergedCell) {
                        int[] columnRow = getMergetColumnRow(sheet, k, j);
                        int columnspan = 1;
                        int rowspan = 1;
                        if(columnRow != null) {
                            columnspan = columnRow[0];
                            rowspan = columnRow[1];
                        }
                        Object cv = null;
                        // String, number, boolean, formula, error and blank cells each get a
                        // value; any other cell type leaves the value null.
                        if(cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
                            cv = cell.getStringCellValue();
                        } else if(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
                            cv = new Double(cell.getNumericCellValue());
                        } else if(cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
                            cv = cell.getBooleanCellValue() ? Boolean.TRUE : Boolean.FALSE;
                        } else if(cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
                            String f = cell.getCellFormula();
                            // Formulas ending in "EXP PTG" are not converted: a warning with the
                            // sheet name and 1-based column and row goes to stderr, and the cell
                            // shows the localized placeholder text instead.
                            if(f.endsWith("EXP PTG")) {
                                System.err.println(Inter.getLocText("Import-Unconverted_Formula") + ": " + wb.getSheetName(i) + "!" + BaseCoreUtils.convertIntToABC(k + 1) + (j + 1));
                                cv = Inter.getLocText("Import-Unconverted_Formula");
                            } else {
                                // Sheet references are quoted for every sheet name in the book,
                                // e.g. with a sheet "Data", "Data!A1+1" becomes "'Data'!A1+1".
                                for(int m = 0; m < sheetCount; m ++) {
                                    String snm = wb.getSheetName(m);
                                    f = Utils.replaceAllString(f, snm + "!", "'" + snm + "'!");
                                }
                                cv = new Formula(f);
                            }
                        } else if(cell.getCellType() == HSSFCell.CELL_TYPE_ERROR) {
                            // The error code number is kept as text, not as a Formula or number.
                            cv = cell.getErrorCellValue() + "";
                        } else if(cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
                            cv = "";
                        }
                        
                        CellElement ce = new CellElement(k, j, columnspan, rowspan, cv);
                        wsheet.addCellElement(ce, false);
                        // The style is built per cell, so cells sharing one Excel style still
                        // receive separate Style conversions.
                        ce.setStyle(createStyle(wb, cell));
                    }
                }
            }
        }
        // Closed only after every sheet has been read; the no-argument method therefore works once
        // per stream.
        getInputStream().close();
        return wbk;
    }
    
    /**
     * Returns true only for cells inside a merged region other than its top-left corner. Example:
     * a region over columns 1-2 and rows 1-2 gives false at (1,1) and true at (2,2); a cell in no
     * region gives false.
     */
    private boolean isHiddenMergedCell(HSSFSheet sheet, int column, int row) {
        for(int i = 0; i < sheet.getNumMergedRegions(); i ++) {
            Region region = sheet.getMergedRegionAt(i);
            if(region.getColumnFrom() <= column && region.getColumnTo() >= column)
                if(region.getRowFrom() <= row && region.getRowTo() >= row)  {
                    if(region.getColumnFrom() == column && region.getRowFrom() == row) {
                        return false;
                    }
                    return true;
                }
        }
        return false;
    }

    /**
     * Returns {column span, row span} of the first merged region containing the cell, or null if
     * none. Example: columns 1-2 and rows 1-3 give {2, 3}; the caller treats null as a 1x1 cell.
     */
    private int[] getMergetColumnRow(HSSFSheet sheet, int column, int row) {
        for(int i = 0; i < sheet.getNumMergedRegions(); i ++) {
            Region region = sheet.getMergedRegionAt(i);
            if(region.getColumnFrom() <= column && region.getColumnTo() >= column)
                if(region.getRowFrom() <= row && region.getRowTo() >= row) {
                    return new int[] {region.getColumnTo() - region.getColumnFrom() + 1, region.getRowTo() - region.getRowFrom() + 1};
                }
        }
        return null;
    }
    
    /**
     * Starts from the context's default style and overwrites format, font, background, alignment,
     * text wrapping, rotation and borders from the Excel cell style; colours are applied only when
     * the palette resolves them.
     */
    private Style createStyle(HSSFWorkbook wb, HSSFCell cell) {
        FRContext frcontext = FRContext.getFRContext();
        Style style = frcontext.getDefaultValues().getStyle();
        HSSFCellStyle cellStyle = cell.getCellStyle();
        
        // create CellFormat
        try {
            short formatIndex = cellStyle.getDataFormat();
            // Any failure while reading or translating the Excel number format is caught below, so
            // the style simply keeps its earlier format and the import continues.
            String format = wb.createDataFormat().getFormat(formatIndex);
            if(format != null) {
                Format cf = null;
                // "@" means text and "General" means no format; everything else is trimmed toward
                // a pattern DecimalFormat can parse.
                if(format.equals("@")) {
                    cf = TextFormat.getInstance();
                } else if(format.toUpperCase().equals("GENERAL")) {
                    cf = null;
                } else {
                    format = format.trim();
                    if(format.endsWith("_")) {
                        format = format.substring(0, format.length() - 1);
                    } else {
                        // Accounting-style patterns are cut at the first "_);", e.g.
                        // "#,##0.00_);(#,##0.00)" becomes "#,##0.00", and a leading "_(*" padding
                        // prefix is removed.
                        int index = format.indexOf("_);");
                        if(index != -1) {
                        	format = format.substring(0, index);
                        }
                        if(format.startsWith("_(*")) {
                            format = format.substring(3);
                        }
                    }
                    // Any pattern that still contains a thousands-grouped form is collapsed to
                    // that bare form; the ".00" check runs second, so it wins when both match.
                    if(format.indexOf("#,##0_") != -1) {
                        format = "#,##0";
                    }
                    if(format.indexOf("#,##0.00") != -1) {
                        format = "#,##0.00";
                    }
                    int r = -1;
                    // Only the first "+" is removed from the pattern; DecimalFormat then rejects
                    // or accepts what remains.
                    if((r = format.indexOf("+")) != -1) {
                        format = format.substring(0, r) + format.substring(r + 1);
                    }
                    DecimalFormat df = new DecimalFormat();
                    df.applyPattern(format);
                    cf = df;
                }
                style.setFormat(cf);
            }
        } catch(Exception e) {
            System.err.println("Excel format pattern not supported by java: ");
            e.printStackTrace();
        }
        
        HSSFFont font = wb.getFontAt(cellStyle.getFontIndex());
        
        // Builds the font style as a bit sum: 1 for bold, 2 for italic, 3 for both.
        int fontStyle = 0;
        if(font.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD) {
            fontStyle ++;
        }
        if(font.getItalic()) {
            fontStyle += 2;
        }
        FRFont f = new FRFont(font.getFontName(), fontStyle, font.getFontHeightInPoints());
        // Under the China locale, a font that cannot display the character 宋 is replaced by 宋体 at
        // the same style and size, so Chinese text still renders.
        if(FRContext.getFRContext().getLocale().equals(Locale.CHINA) && !f.canDisplay('宋') ) {
            f = new FRFont("宋体", fontStyle, font.getFontHeightInPoints());
        }
        style.setFRFont(f);
        Color foreground = createColor(wb, font.getColor());
        if(foreground != null) {
            f.setForeground(foreground);
        }
        if(font.getStrikeout()) {
            f.setStrikethrough(true);
        }
        // Single and single-accounting underlines map to a thin line, double and double-accounting
        // to a double line; other underline codes leave the font's underline unchanged.
        if(font.getUnderline() == HSSFFont.U_NONE) {
            f.setUnderline(BaseCoreConstants.LINE_NONE);
        } else if(font.getUnderline() == HSSFFont.U_SINGLE || font.getUnderline() == HSSFFont.U_SINGLE_ACCOUNTING) {
            f.setUnderline(BaseCoreConstants.LINE_THIN);
        } else if(font.getUnderline() == HSSFFont.U_DOUBLE || font.getUnderline() == HSSFFont.U_DOUBLE_ACCOUNTING) {
            f.setUnderline(BaseCoreConstants.LINE_DOUBLE);
        }
        // The cell's fill foreground colour becomes the report background; if the palette has no
        // entry, no background is set.
        Color background = createColor(wb, cellStyle.getFillForegroundColor());
        if(background != null) {
            ColorBackground cb = new ColorBackground(background);
            style.setBackground(cb);
        }
        
        // Only center and right are kept; every other horizontal alignment, including general,
        // becomes left.
        short halign = cellStyle.getAlignment();
        if(halign == HSSFCellStyle.ALIGN_CENTER) {
            style.setHorizontalAlignment(SwingConstants.CENTER);
        } else if(halign == HSSFCellStyle.ALIGN_RIGHT) {
            style.setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
            style.setHorizontalAlignment(SwingConstants.LEFT);
        }
        // Bottom and top are kept; every other vertical alignment becomes center.
        halign = cellStyle.getVerticalAlignment();
        if(halign == HSSFCellStyle.VERTICAL_BOTTOM) {
            style.setVerticalAlignment(SwingConstants.BOTTOM);
        } else if(halign == HSSFCellStyle.VERTICAL_TOP) {
            style.setVerticalAlignment(SwingConstants.TOP);
        } else {
            style.setVerticalAlignment(SwingConstants.CENTER);
        }
        
        if(cellStyle.getWrapText()) {
            style.setTextStyle(Style.TextStyle_WrapText);
        } else {
            style.setTextStyle(Style.TextStyle_SingleLine);
        }
        
        // The Excel rotation value is passed through without conversion.
        style.setRotation(cellStyle.getRotation());
        
        style.setBorderTop(getBorderStyle(cellStyle.getBorderTop()));
        foreground = createColor(wb, cellStyle.getTopBorderColor());
        if(foreground != null) {
            style.setBorderTopColor(foreground);
        }
        
        style.setBorderLeft(getBorderStyle(cellStyle.getBorderLeft()));
        foreground = createColor(wb, cellStyle.getLeftBorderColor());
        if(foreground != null) {
            style.setBorderLeftColor(foreground);
        }
        
        style.setBorderBottom(getBorderStyle(cellStyle.getBorderBottom()));
        foreground = createColor(wb, cellStyle.getBottomBorderColor());
        if(foreground != null) {
            style.setBorderBottomColor(foreground);
        }
        
        style.setBorderRight(getBorderStyle(cellStyle.getBorderRight()));
        foreground = createColor(wb, cellStyle.getRightBorderColor());
        if(foreground != null) {
            style.setBorderRightColor(foreground);
        }
        
        return style;
    }
    
    /**
     * Resolves a palette index against the workbook's custom palette; a missing entry yields null,
     * which callers use to mean "keep the default colour".
     */
    private Color createColor(HSSFWorkbook wb, short paletteIndex) {
        HSSFColor color = wb.getCustomPalette().getColor(paletteIndex);
        if(color == null) {
            return null;
        }
        // The triplet holds red, green and blue as 0-255 values, matching java.awt.Color's int
        // constructor.
        short[] colorRGB = color.getTriplet();
        return new Color(colorRGB[0], colorRGB[1], colorRGB[2]);

    }
    
    // Excel border codes 1..13 map one-to-one onto report border styles; anything else means no border.
    private int getBorderStyle(short style) {
        switch(style) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
        }
        // Reached for code 0 as well as any value outside 1..13.
        return 0;
    }
    
    /**
     * Return the WorkBook represented in the file which import from.
     * @param file the file to import from.
     * @return the WorkBook which import.
     * @throws Exception if error occurred.
     */
    public WorkBook generateWorkBook(File file) throws Exception
    {
        // Replaces the importer's stream with one on the given file, so the no-argument method
        // reads this file and closes it when done.
        setInputStream(new FileInputStream(file));
        return generateWorkBook();
    }
}
