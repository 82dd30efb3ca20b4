/*
 * Converts a report model into a binary Excel workbook through Apache POI's HSSF API and writes it
 * to the output stream held by the superclass. exportReport(Report) resets the per-export caches
 * and creates one sheet per contained report, or a single sheet for a plain report. For each
 * sheet, innerExportReport copies print settings, header and footer, column widths, cells, merged
 * regions, floating shapes and pictures, and row heights. Formula cells are only collected while
 * sheets are filled; their formulas are set in a second pass once every sheet exists, falling back
 * to "="-prefixed text when POI rejects or rewrites them. Cell styles, fonts, the data-format
 * table and custom palette slots are cached in instance fields tied to the workbook being built,
 * so exports on one instance must not overlap.
 */
package com.fr.report.io;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.PatternBackground;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.chart.Chart;
import com.fr.chart.core.ChartPainter;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportExportAttr;
import com.fr.report.ReportHF;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.FloatElementExecuteHelper;
import com.fr.report.core.ReportCoreConstants;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.io.core.ExcelUtils;
import com.fr.report.painter.shape.LineShapePainter;
import com.fr.report.painter.shape.OvalShapePainter;
import com.fr.report.painter.shape.ShapePainter;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Dimension2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingConstants;

import org.apache.poi.hssf.usermodel.EscherGraphics;
import org.apache.poi.hssf.usermodel.EscherGraphics2d;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

/**
 * Excel导出
 */
public class ExcelExporter extends AbstractExporter {
    
    //标准格式单元风格
    private HSSFCellStyle            defaultHSSFCellStyle = null;

    //字体hash表.这是处理字体性能问题做的内部缓存
    private Hashtable                hssfFontHash         = new Hashtable();
    
    //单元风格hash表.这是处理风格性能问题做的内部缓存
    private Hashtable                hssfCellStyleHash    = new Hashtable();
    
    //格式.处理数字称格式,日期格式的
    private HSSFDataFormat           format               = null;
    
    //颜色索引,8是默认的意义
    private short                    colorIndex            = 8;

    // 一亿
    private static final int         YI                   = 100000000;
    
    /**
     * Opens a FileOutputStream on the path at once, creating or truncating the file, so an
     * IOException surfaces here rather than at export time.
     */
    public ExcelExporter(String excelFilePath) throws IOException {
        this(new File(excelFilePath));
    }
    
    public ExcelExporter(File excelFile) throws IOException{
        this(new FileOutputStream(excelFile));
    }
    
    /**
     * The stream is handed to the superclass and is closed by exportReport once the workbook has
     * been written.
     */
    public ExcelExporter(OutputStream outputStream) {
        super(outputStream);
    }

    /**
     * 导出报表页面集合
     * @param reportPageIterator 报表页面集合，里面的元素实现ReportPage接口
     * @throws Exception
     */
    public void exportReport(Iterator reportPageIterator) throws Exception {
        exportReport(reportPageIterator, null);
    }

    /**
     *	使用视图属性定义来设置导出格式
     * @param reportPageIterator 报表页面集合，里面的元素实现ReportPage接口
     * @param reportExportAttr
     */
    public void exportReport(Iterator reportPageIterator, ReportExportAttr reportExportAttr) throws Exception {
        // The pages are merged into one Report first, so the result goes through the non-workbook
        // branch of exportReport(Report) and becomes a single sheet named "Sheet".
        Report newReport = ReportUtils.createReportFromReportPages(reportPageIterator);
        exportReport(newReport);
    }
    
    /**
     * 导出BOOK
     * @param workBook
     * @throws Exception
     */
    public void exportWorkBook(WorkBook workBook) throws Exception{
    	// A WorkBook is itself a Report, so this reaches the WorkBook branch of
    	// exportReport(Report) and yields one sheet per contained report.
    	exportReport(workBook);
    }

    /**
     * Writes either a WorkBook, as one POI sheet per contained report named after it, or any other
     * Report, as one sheet, and then closes the output stream; exceptions from POI propagate to
     * the caller.
     */
    public void exportReport(Report report) throws Exception {
        // 所有的缓存都需要clear掉的
        defaultHSSFCellStyle = null;
        // Cached POI styles, fonts, data format and palette slots belong to the previous workbook;
        // colorIndex returns to 8 so custom palette colors start again at slot 9.
        hssfFontHash.clear();
        hssfCellStyleHash.clear();
        format = null;
        colorIndex = 8;

        if(report instanceof WorkBook){
            try{
                HSSFWorkbook hssfWorkbook = new HSSFWorkbook();
                List hssfCellList = new ArrayList();
                List hssfCellFormulaList = new ArrayList();
                WorkBook workBook = (WorkBook)report;
                int reportCount = workBook.getReportCount();
                for(int i=0; i<reportCount; i++){
                    Report tmpReport = workBook.getReport(i);
                    // A report without elements gets an empty text cell at row 0, column 0, so the
                    // cell loop still writes at least one cell to its sheet.
                    if(tmpReport.getCellElementCount() <= 0){
                        tmpReport.addCellElement(new CellElement(0,0,""));
                    }
                    HSSFSheet hssfSheet = hssfWorkbook.createSheet();
                    // getNumberOfSheets()-1 is the index of the sheet just created, so names are
                    // applied in the same order as the reports.
                    hssfWorkbook.setSheetName(hssfWorkbook.getNumberOfSheets()-1, workBook.getSheetName(i));
                    // i is passed as the sheet index used for repeating rows and columns; both
                    // lists are shared by all sheets, and each cell added to hssfCellList is
                    // matched by position with its formula text in hssfCellFormulaList.
                    innerExportReport(tmpReport, hssfWorkbook, hssfSheet, i, hssfCellList, hssfCellFormulaList);
                }

                // Formulas are set only after every sheet has been created and named, so a formula
                // on an early sheet can refer to a later sheet by name.
                int hssfCellListSize = hssfCellList.size();
                if(hssfCellListSize > 0){
                    for(int i=0; i<hssfCellListSize; i++){
                        HSSFCell hssfCell = (HSSFCell)hssfCellList.get(i);
                        String contentFormula = (String)hssfCellFormulaList.get(i);
                        
                        try {
                            hssfCell.setCellType(HSSFCell.CELL_TYPE_FORMULA);
                            hssfCell.setCellFormula(contentFormula);
                            // The formula is kept if POI renders it back unchanged (ignoring case)
                            // or if the text holds a sheet-qualified reference: some characters,
                            // '!', non-digit word characters, then digits, as in Sheet2!B3. For
                            // example SUM(A1:A3) round-trips and stays a formula, while text that
                            // POI parses into a different form becomes a string cell holding "="
                            // plus the original text.
                            if((!contentFormula.equalsIgnoreCase(hssfCell.getCellFormula())) && !contentFormula.matches(".+![\\w&&[\\D]]+\\d+.*")) {
                                hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                                hssfCell.setCellValue(new HSSFRichTextString(new StringBuffer("=").append(contentFormula).toString()));
                            }
                        } catch(Exception exp) {
                            // A parse failure leaves the cell as literal text starting with "=",
                            // so each queued cell still receives a value.
                            hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                            hssfCell.setCellValue(new HSSFRichTextString(new StringBuffer("=").append(contentFormula).toString()));
                        }
                    }
                }
                hssfWorkbook.write(getOutputStream());
            } catch(Exception ex){
                // Rethrown unchanged; the finally block still closes the stream.
                throw ex;
            } finally {
                OutputStream outputStream = getOutputStream();
                close(outputStream);
            }
        } else {
            List hssfCellList = new ArrayList();
            List hssfCellFormulaList = new ArrayList();
            HSSFWorkbook wb = new HSSFWorkbook();
            HSSFSheet hssfSheet = wb.createSheet();
            // The single sheet is named "Sheet" with POI's UTF-16 name encoding.
            wb.setSheetName(wb.getNumberOfSheets()-1, "Sheet", HSSFWorkbook.ENCODING_UTF_16);
            // Index 0 is the only sheet and is the index used for the repeat-area setting.
            innerExportReport(report, wb, hssfSheet, 0, hssfCellList, hssfCellFormulaList);
            if (hssfCellList != null){
                int hssfCellListSize = hssfCellList.size();
                if(hssfCellListSize > 0){
                    for(int i=0; i<hssfCellListSize; i++){
                        HSSFCell hssfCell = (HSSFCell)hssfCellList.get(i);
                        String contentFormula = (String)hssfCellFormulaList.get(i);
                        
                        try {
	                        hssfCell.setCellType(HSSFCell.CELL_TYPE_FORMULA);
	                        hssfCell.setCellFormula(contentFormula);
	                        // Same round-trip test as in the workbook branch: an unchanged
	                        // rendering or a sheet-qualified reference keeps the formula, anything
	                        // else becomes "="-prefixed text.
	                        if (!contentFormula.equalsIgnoreCase(hssfCell.getCellFormula()) && !contentFormula.matches(".+![\\w&&[\\D]]+\\d+.*")) {
	                            hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
	                            hssfCell.setCellValue(new HSSFRichTextString(new StringBuffer("=").append(contentFormula).toString()));
	                        }
                        } catch(Exception exp) {
                            hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                            hssfCell.setCellValue(new HSSFRichTextString(new StringBuffer("=").append(contentFormula).toString()));                        	
                        }
                    }
                }
            }
            
            wb.write(getOutputStream());
            
            hssfSheet = null;
            wb = null;
            close(getOutputStream());
        }
    }
    
    
    /**
     * Fills one POI sheet from one report in this order: page setup, column widths, every visible
     * cell element with its value, picture, style and merge, then floating elements, and last the
     * row heights plus 200 padding rows. Formula cells are appended to the two shared lists rather
     * than set here, and sheetIndex must be the sheet's position in wb for the repeat-area call.
     */
    private void innerExportReport(Report newReport,HSSFWorkbook wb, HSSFSheet hssfSheet, int sheetIndex, List hssfCellList, List hssfCellFormulaList) throws Exception {
        ReportSettings reportSettings = newReport.getReportSettings();
        
        // A default width of 9 applies to any column not sized by the width list below.
        hssfSheet.setDefaultColumnWidth((short) 9);
        // Computed before any cell is written; each helper carries the end column, end row and end
        // offsets used to anchor one floating element.
        List floatElementExecuteHelperList = ReportHelper.calculateLastColRowAndFlowElementExecuteHelper(newReport);
        hssfSheet.setHorizontallyCenter(reportSettings.isHorizontalCenterOnPage());
        hssfSheet.setVerticallyCenter(reportSettings.isVerticalCenterOnPage());
        // 冻结窗格
        if (newReport.getReportExportAttr() != null) {
	        ReportExportAttr reportExportAttr = newReport.getReportExportAttr();
	        // A pane is created when the frozen column count is in 1..254 or the frozen row count
	        // is in 1..65524; a negative value on the other axis is raised to 0, so column 2 with
	        // row -1 freezes only the first two columns.
	        if ((reportExportAttr.getExcelFrozenColumn() > 0 && reportExportAttr.getExcelFrozenColumn() < 255)
	        || (reportExportAttr.getExcelFrozenRow() > 0 && reportExportAttr.getExcelFrozenRow() < 65525)) {
	        	hssfSheet.createFreezePane( Math.max(0, reportExportAttr.getExcelFrozenColumn()), Math.max(0, reportExportAttr.getExcelFrozenRow()) );
	        }
        }
	    // 重复行列
        if (newReport instanceof WorkSheet){
        	WorkSheet workSheet = (WorkSheet)newReport;
        	// -1 in any of these four values means the bound is not set.
        	int startColumn = workSheet.getStartRepeatColumn(); 
        	int  endColumn = workSheet.getEndRepeatColumn();
        	int startRow = workSheet.getStartRepeatRow();
        	int  endRow = workSheet.getEndRepeatRow();  	            		
        	// When only one end of a pair is set, the unset end becomes 0, e.g. startRow -1 and
        	// endRow 2 repeat rows 0 to 2; a pair with both ends at -1 reaches POI unchanged.
        	if (startColumn > -1 || endColumn > -1 || startRow > -1 || endRow > -1 ){
        		if (startColumn > -1 || endColumn > -1) {
        			startColumn = Math.max(0, startColumn);
        			endColumn = Math.max(0, endColumn);
        		}
        		if (startRow > -1 || endRow > -1) {	
	        		startRow = Math.max(0, startRow);
	            	endRow = Math.max(0, endRow);
        		}
        		wb.setRepeatingRowsAndColumns( sheetIndex, startColumn, endColumn, startRow, endRow);
        	}
        }
        HSSFPrintSetup hssfPrintSetup = hssfSheet.getPrintSetup();
        // Each paper size recognised below is matched with equals() and mapped to a POI
        // print-setup code; any other size falls through to A4 at the end.
        PaperSize paperSize = reportSettings.getPaperSize();
        // 缺省值为A4
        if (paperSize.equals(PaperSize.PAPERSIZE_LETTER)) {
            hssfPrintSetup.setPaperSize(HSSFPrintSetup.LETTER_PAPERSIZE);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_HALFLETTER)) {
            hssfPrintSetup.setPaperSize((short) 2);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_TABLOID)) {
            hssfPrintSetup.setPaperSize((short) 3);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_LEDGER)) {
            hssfPrintSetup.setPaperSize((short) 4);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_LEGAL)) {
            hssfPrintSetup.setPaperSize(HSSFPrintSetup.LEGAL_PAPERSIZE);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_A3)) {
            hssfPrintSetup.setPaperSize((short) 8);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_A4)) {
            hssfPrintSetup.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_A5)) {
            hssfPrintSetup.setPaperSize(HSSFPrintSetup.A5_PAPERSIZE);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_A6)) {
            hssfPrintSetup.setPaperSize((short) 70);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_B4)) {
            hssfPrintSetup.setPaperSize((short) 12);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_B5)) {
            hssfPrintSetup.setPaperSize((short) 13);
        } else if (paperSize.equals(PaperSize.PAPERSIZE_NOTE)) {
            hssfPrintSetup.setPaperSize((short) 18);
        } else {
            hssfPrintSetup.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);
        }
        // An orientation value of 1 selects landscape; any other value selects portrait.
        if (reportSettings.getOrientation() == 1) {
            hssfPrintSetup.setLandscape(true);
        } else {
            hssfPrintSetup.setLandscape(false);
        }
        // A page order value of 1 sets POI's left-to-right page order; any other value clears it.
        if (reportSettings.getPageOrder() == 1) {
            hssfPrintSetup.setLeftToRight(true);
        } else {
            hssfPrintSetup.setLeftToRight(false);
        }
        Margin margin = reportSettings.getMargin();
        // The header height is added to the top margin and the footer height to the bottom margin,
        // and the same heights become POI's header and footer margins, so sheet content starts
        // below the header band; a top margin of 0.75 with a header of 0.3 gives 1.05.
        hssfSheet.setMargin(HSSFSheet.TopMargin, margin.getTop() + reportSettings.getHeaderHeight());
        hssfSheet.setMargin(HSSFSheet.LeftMargin, margin.getLeft());
        hssfSheet.setMargin(HSSFSheet.BottomMargin, margin.getBottom() + reportSettings.getFooterHeight());
        hssfSheet.setMargin(HSSFSheet.RightMargin, margin.getRight());
        hssfPrintSetup.setHeaderMargin(reportSettings.getHeaderHeight());
        hssfPrintSetup.setFooterMargin(reportSettings.getFooterHeight());

        // 设置页眉页脚
        applyReportHFHeader(newReport.getHeader(0), hssfSheet.getHeader());
        // Only header and footer 0 of the report are exported, since the sheet has a single header
        // and a single footer.
        applyReportHFFooter(newReport.getFooter(0), hssfSheet.getFooter());

        // 将单元格元素写入sheet并设置单元格风格
        int cellElementCount = newReport.getCellElementCount();
        // Both lists serve three uses below: column widths and row heights, the pixel size of cell
        // pictures, and the anchor offsets of floating elements.
        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(newReport); 
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(newReport);
        
        int columnLastIndex = columnWidthList.getLastIndex();
        // Indexes 0 through getLastIndex() inclusive are sized; a width of zero or less hides the
        // column, otherwise the width is scaled by ExcelUtils.AJUST_WIDTH and narrowed to short.
        for(int i = 0; i <= columnLastIndex; i++) {
            if (columnWidthList.get(i) <= 0) {
                hssfSheet.setColumnHidden((short) i, true);
            } else {
                hssfSheet.setColumnWidth((short)i, (short) (columnWidthList.get(i) * ExcelUtils.AJUST_WIDTH));
            }
        }
        
        int rowLastIndex = rowHeightList.getLastIndex();
        // Holds the most recently created row so that consecutive cells in the same row reuse it
        // instead of creating it again.
        HSSFRow hssfRow = null; 
        // One drawing patriarch per sheet collects every picture, shape group and textbox created
        // below.
        HSSFPatriarch patriarch = hssfSheet.createDrawingPatriarch();

        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = newReport.getCellElement(i);
            CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
            if (cellGUIAttr == null) {
                cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
            }
            // Hidden elements write nothing: no cell, no style and no merged region.
            if (!cellGUIAttr.isVisible()) {
                continue;
            }
            
            final Style style = cellElement._getStyleWithoutClone();
            // curStyle falls back to the context's default style for text formatting and image
            // layout, while the POI cell style further down is built from the element's own style,
            // which may be null.
            Style curStyle = style;
            if (curStyle == null) {
                FRContext frContext = FRContext.getFRContext();
                curStyle = frContext.getDefaultValues().getStyle();
            }
            final int column = cellElement.getColumn(), row = cellElement.getRow(),
                    columnSpan = cellElement.getColumnSpan(), rowSpan = cellElement.getRowSpan();
            // Every cell covered by the span gets its own POI cell with the same value handling
            // and style, so borders and fills appear across the merged area; the merge itself is
            // added after the loops.
            for (int colIdx = column; colIdx < column + columnSpan; colIdx++) {
                for (int rowIdx = row; rowIdx < row + rowSpan; rowIdx++) {
                    // The loops run column-outer and row-inner, so for a span taller than one row
                    // the held row changes on each inner step.
                    if (hssfRow == null || hssfRow.getRowNum() != rowIdx) {	// 同一行不重复创建
        				hssfRow = hssfSheet.createRow((short) rowIdx);
        			}
                    HSSFCell hssfCell = hssfRow.createCell((short) colIdx);
                    // UTF-16 cell encoding lets text outside the Latin range be stored.
                    hssfCell.setEncoding(HSSFCell.ENCODING_UTF_16);
                    
            		// 将单元格元素中的内容放入变量value中
                    Object value = cellElement.getValue();
                    if (value == null) {
                    	value = "";
                    }
                    
                    /* ---判断value的值是否为公式----*/
                    if(value instanceof Formula){
                    	Formula formula = (Formula)value;
                    	// A formula that has a computed result and is not flagged for reserved
                    	// execution is exported as its result. Otherwise its text is queued for
                    	// the formula pass and value stays a Formula, which skips the type
                    	// dispatch below and leaves the cell empty until that pass.
                    	if (!formula.isReserveExecute() && formula.getResult() != null){
                    		value = formula.getResult();
                    	} else {
                    		String content = ((Formula)value).getContent();
	                    	// 如果是公式则记录此单元格和计算索引
	                        if (content != null) {
	                            // A leading "=" is stripped, so "=A1+B1" and "A1+B1" both queue
	                            // A1+B1; a null content queues nothing and leaves only the style
	                            // on the cell.
	                            if(content.startsWith("=")){
	                            	// 公式
	                                String content2 = content.substring(1);
	                                //  单元格放入List中
	                                hssfCellList.add(hssfCell);
	                                // 公式放入List中
	                                hssfCellFormulaList.add(content2);
	                            }else {
	                            	// 不带等号的公式内容
	                            	 hssfCellList.add(hssfCell);
	                                 hssfCellFormulaList.add(content);
	                            }
	                        }
                    	}
                    }
                    
                    // value有多种状态.有必要在分情况处理value.
                    Format cFormat = null;
                    // cFormat comes from the element's own style only and stays null without one,
                    // so turning text into a number needs an explicit NumberFormat on the element.
                    Style cStyle = cellElement._getStyleWithoutClone();
                    if(cStyle != null){
                  	   cFormat = cStyle.getFormat();
                    }
                    if (!(value instanceof Formula)) {
                        // Any Number subclass is written through doubleValue().
                        if(value instanceof Number){
                            hssfCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                            double doubleValue = ((java.lang.Number)value).doubleValue();
                            hssfCell.setCellValue(doubleValue);
                     } else if (value instanceof Boolean) {
                            hssfCell.setCellType(HSSFCell.CELL_TYPE_BOOLEAN);
                            hssfCell.setCellValue(((Boolean) value).booleanValue());
                     } else if (value instanceof String || value instanceof Date) {
                        	// 替换文本中的回车换行符
                            String text = PaintUtil.valueToText(value, curStyle.getFormat());
                            // The text comes from formatting the value with the fallback style's
                            // format, and newline characters are replaced before the "=" test
                            // runs.
                            text = Utils.replaceNewLineChar(text);
	                   		 if (text != null) {
	                            // Text starting with "=" is queued for the formula pass; empty
	                            // text leaves a styled blank cell.
	                            if(text.startsWith("=")){
	                            	// 公式
	                                String content2 = text.substring(1);
	                                //  单元格放入List中
	                                hssfCellList.add(hssfCell);
	                                // 公式放入List中
	                                hssfCellFormulaList.add(content2);
	                            } else if(text.length() > 0){
                           	   	// Text becomes a number only when it passes isNumber and the
                           	   	// element's format is a NumberFormat, e.g. "1234.5" under a
                           	   	// DecimalFormat style is written as 1234.5 so the cell's number
                           	   	// format applies in Excel.
                           	   	if(isNumber(text) && cFormat instanceof NumberFormat) {
                                   // 数字
                                   try {
                                       hssfCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                                       hssfCell.setCellValue(Double.parseDouble(text));
                                   }catch(NumberFormatException numberFormatException) {
                                   	   // isNumber accepts some strings that Double.parseDouble
                                   	   // rejects, such as "12a5"; those fall back to a string
                                   	   // cell.
                                   	   numberFormatException.printStackTrace();
                                   	   hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                                       hssfCell.setCellValue(text);
                                   }                           		
                           	   	} else {
	                                //  其它情况当作字符串处理
	                                hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
	                                hssfCell.setCellValue(text);
               	   				}
	                   		}
	                   	 }
                      } else if (value instanceof Painter || value instanceof Image) {
                            if (value instanceof ChartPainter) {
                                ((ChartPainter)value).setModel(1);
                            }
                            // The anchor runs from the element's top-left cell to the cell just
                            // past its last column and row, with zero offsets, so the picture
                            // covers the whole span.
                            HSSFClientAnchor hssfClientAnchor = new HSSFClientAnchor(0, 0, 0, 0,  (short) column, row, (short) (column + columnSpan), row + rowSpan);	                    
        		            if (value != null) {
        		            	hssfClientAnchor.setAnchorType(2);
        		            	// The pixel size is the sum of the spanned column widths and row
        		            	// heights; one pixel is added on each axis after truncation to
        		            	// int, so a span of 80.6 by 20.2 gives an 81 by 21 image.
        		            	Dimension2D elementSize = new DoubleDimension2D(columnWidthList.getRangeValue(column, column + columnSpan),rowHeightList.getRangeValue(row, row + rowSpan));
        		            	BufferedImage bufferedImage = new BufferedImage((int) elementSize.getWidth() + 1, (int) elementSize.getHeight() + 1, BufferedImage.TYPE_INT_ARGB);
        		            	Graphics2D g2d = bufferedImage.createGraphics();
        		            	// A barcode attribute takes precedence and is painted by the
        		            	// element itself, whatever the value type.
        		            	if (cellElement.getBarcodeAttr() != null) {	// 条形码
        		            		cellElement.paintContent(g2d, elementSize.getWidth(), elementSize.getHeight());
        		            	} else if (value instanceof Painter) {
	                               ((Painter)value).paint(g2d, elementSize.getWidth(), elementSize.getHeight(), cellElement._getStyleWithoutClone());
        	                    } else if (value instanceof Image) {
    	                           // Images are laid out with the fallback style's image layout.
    	                           GraphHelper.paintImage(g2d, (int)elementSize.getWidth(), (int)elementSize.getHeight(),(Image)value, curStyle, curStyle.getImageLayout(), -1 ,-1);
    	                       	}
        		                bufferedImage.flush();
        		                g2d.dispose();
    	                        // The rendered image is encoded as PNG and anchored over the span.
    	                        patriarch.createPicture(hssfClientAnchor, loadPicture(bufferedImage, wb));        		            	
        		            }
                      } else if (value != null) {
                            // 其它对象按其文本处理
                            String text = value.toString();
                            if (text != null) {
                                if (text.startsWith("=")) {
                                    // 公式
                                    String content2 = text.substring(1);
                                    hssfCellList.add(hssfCell);
                                    hssfCellFormulaList.add(content2);
                                } else if (text.length() > 0) {
                                    text = Utils.replaceNewLineChar(text);
                                    if (isNumber(text) && cFormat instanceof NumberFormat) {
                                        try {
                                            hssfCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                                            hssfCell.setCellValue(Double.parseDouble(text));
                                        } catch (NumberFormatException numberFormatException) {
                                            hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                                            hssfCell.setCellValue(text);
                                        }
                                    } else {
                                        hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                                        hssfCell.setCellValue(text);
                                    }
                                }
                            }
                      }
                    }

                    // 一个单元对应一个风格
                    hssfCell.setCellStyle(createHSSFCellStyle(wb, cellElement._getStyleWithoutClone()));
                }
            }
            // 融合单元格
            if (rowSpan > 1 || columnSpan > 1) {
                // Region takes first row, first column, last row and last column inclusively, so a
                // span of 2 rows by 3 columns at row 4, column 1 merges rows 4..5 and columns
                // 1..3.
                Region mergeRegion = new Region(row, (short) column, row + rowSpan - 1, (short) (column + columnSpan - 1));
                hssfSheet.addMergedRegion(mergeRegion);
            }
        }
        // 插入浮动元素
        int size = floatElementExecuteHelperList.size();
        // Floating elements are placed after all cells, each anchored from the helper computed at
        // the start.
        for (int i = 0 ; i < size; i++){
        	FloatElementExecuteHelper floatElementExecuteHelper = (FloatElementExecuteHelper)floatElementExecuteHelperList.get(i);
        	FloatElement floatElement = floatElementExecuteHelper.getFloatElement();
        	Object value = floatElement.getValue();
      			// Distances inside a cell are scaled into the anchor's fractional units, where a
      			// full column width counts as 1022 and a full row height as 255; a left distance
      			// of 30 in a 120-wide column gives 30*1022/120 = 255. The -1 turns the helper's
      			// end column and end row into the last cell the anchor ends in.
      			HSSFClientAnchor hssfClientAnchor = new HSSFClientAnchor((int)((floatElement.getLeftDistance() * 1022.0) / columnWidthList.get(floatElement.getColumn())), (int)((floatElement.getTopDistance() * 255.0)  / rowHeightList.get(floatElement.getRow())),				 		
												(int)((floatElementExecuteHelper.getEndLeftDistance() * 1022.0) / columnWidthList.get(floatElementExecuteHelper.getEndColumn()-1)), (int)((floatElementExecuteHelper.getEndTopDistance() * 255.0) / rowHeightList.get(floatElementExecuteHelper.getEndRow()-1)),
												(short)(floatElement.getColumn()), floatElement.getRow(), (short)(floatElementExecuteHelper.getEndColumn()-1), (floatElementExecuteHelper.getEndRow()-1));
	         	if (value instanceof ShapePainter){			 		
	         		ShapePainter shapePainter = (ShapePainter)value;
	         		Style style = floatElement.getStyle();
	         		if (style == null) {
                        FRContext frContext = FRContext.getFRContext();
                        style = frContext.getDefaultValues().getStyle();
                    }
	 		 		// The shape is drawn into a shape group spanning the anchor;
	 		 		// verticalPointsPerPixel, the anchor height in points divided by the group's
	 		 		// vertical extent, is passed to EscherGraphics to convert group units into
	 		 		// points.
	 		 		HSSFShapeGroup group = patriarch.createGroup(hssfClientAnchor); 
			        float verticalPointsPerPixel = hssfClientAnchor.getAnchorHeightInPoints(hssfSheet)/ Math.abs(group.getY2() - group.getY1());                    
	    			EscherGraphics g = new EscherGraphics(group, wb, Color.black, verticalPointsPerPixel);
					EscherGraphics2d g2d = new EscherGraphics2d(g); 
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); // 抗锯齿
	         		// Lines use the font color; a positive arrow runs from the group's bottom-left
	         		// to its top-right corner, otherwise from top-left to bottom-right.
	         		if (shapePainter instanceof LineShapePainter){
	         			LineShapePainter lineShapePainter = (LineShapePainter)shapePainter;	         			
		 				g2d.setPaint(style.getFRFont().getForeground());
		 				if (lineShapePainter.isPositiveArrow()){
		 					g2d.drawLine(group.getX1(), group.getY2(), group.getX2(), group.getY1());
		 				} else {
		 					g2d.drawLine(group.getX1(), group.getY1(), group.getX2(), group.getY2());
		 				}
	         		} else if (shapePainter instanceof OvalShapePainter){
	         			// Ovals, like the rectangles drawn for every other ShapePainter, are
	         			// filled with the background paint first and then outlined in the font
	         			// color.
	         			applyBackgroundToGraphic2d(g2d, style.getBackground());
		 				g2d.fillOval(group.getX1(), group.getY1(), (group.getX2() - group.getX1()), (group.getY2() - group.getY1()));
		 				g2d.setPaint(style.getFRFont().getForeground());
		 				g2d.drawOval(group.getX1(), group.getY1(), (group.getX2() - group.getX1()), (group.getY2() - group.getY1()));
	         		}else {
	         			applyBackgroundToGraphic2d(g2d, style.getBackground());
		 				g2d.fillRect(group.getX1(), group.getY1(), (group.getX2() - group.getX1()), (group.getY2() - group.getY1()));
		 				g2d.setPaint(style.getFRFont().getForeground());
		 				g2d.drawRect(group.getX1(), group.getY1(), (group.getX2() - group.getX1()), (group.getY2() - group.getY1()));
	         		}
	             	g2d.dispose();
        		}else if (value instanceof String){
         			String text = (String)value;
         			Style style = floatElement.getStyle();
	         		if (style == null) {
                        FRContext frContext = FRContext.getFRContext();
                        style = frContext.getDefaultValues().getStyle();
                    }
         			HSSFTextbox textbox = patriarch.createTextbox(hssfClientAnchor);
         			Color fillColor = Color.white;
         			Background background = style.getBackground();
         			// Only a ColorBackground sets the textbox fill; a missing background or any
         			// other kind leaves it white.
         			if (background != null && background instanceof ColorBackground){
         				fillColor = ((ColorBackground)background).getColor();
         			}
	        		textbox.setFillColor(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
                    HSSFRichTextString hssfRichTextString = new HSSFRichTextString(text);
                    // The whole text gets one font, taken from the element style through the
                    // shared font cache.
                    hssfRichTextString.applyFont(createHSFFFont(wb, style.getFRFont()));
                    textbox.setString(hssfRichTextString);
         		}else if (value instanceof Image){
         			Image image = (Image)value;
         			if (image != null) {
	    	            hssfClientAnchor.setAnchorType(2);
	                	// A non-buffered image is first redrawn into an ARGB BufferedImage so it
	                	// can be encoded as PNG.
	                	patriarch.createPicture(hssfClientAnchor, loadPicture(convertToBufferedImage(image), wb));
	                }
         		}  else if (value instanceof Chart) {
                     if (value instanceof ChartPainter) {
                         ((ChartPainter)value).setModel(1);
                     }
                     // The chart is cast to Painter and painted at the floating element's size
                     // plus one pixel on each axis, then embedded the same way as cell pictures.
                     Painter chartP = (Painter)value;
                     if(chartP != null){
                    	hssfClientAnchor.setAnchorType(2);
            			Dimension2D floatElementSize = floatElement.getSize();
                    	BufferedImage bufferedImage = new BufferedImage((int) floatElementSize.getWidth() + 1, (int) floatElementSize.getHeight() + 1, BufferedImage.TYPE_INT_ARGB);
                    	Graphics2D g2d = bufferedImage.createGraphics();
                    	chartP.paint(g2d, floatElementSize.getWidth(), floatElementSize.getHeight(), floatElement.getStyle());
                        bufferedImage.flush();
                        g2d.dispose();
                        patriarch.createPicture(hssfClientAnchor, loadPicture(bufferedImage, wb));
                     }
         		}
         }
        // 设置行高，必须在最后一个处理，否则下面sheet不能产生正确的行高
        for (int i = 0; i <= rowLastIndex; i++) {
           // Each row from 0 to the last index is created here and given its height; zero or
           // negative heights hide the row, otherwise the height is scaled by
           // ExcelUtils.AJUST_HEIGHT.
           hssfRow = hssfSheet.createRow((short) i);
           double tmpRowHeight = rowHeightList.get(i);
           if(tmpRowHeight <= 0) {
              hssfRow.setZeroHeight(true);
           } else {
              hssfRow.setHeight((short) (tmpRowHeight * ExcelUtils.AJUST_HEIGHT));
           }
        }
        // 在最后一行之后再补足200行
        int lastRow = newReport.getLastRow() + 200;
        for (int i = 0; i < lastRow; i++) {
            HSSFRow tmpHSSFRow = hssfSheet.getRow(i);
            if (tmpHSSFRow == null) {
                tmpHSSFRow = hssfSheet.createRow((short) i);
                tmpHSSFRow.setHeight((short) (rowHeightList.get(i) * ExcelUtils.AJUST_HEIGHT));
            }
        }
    }

    /**
     * Returns the palette index of an exact RGB match and adds a custom slot when needed; a null
     * color is treated as white.
     */
    public short getNearestColor(HSSFWorkbook wb, Color awtColor) {
        if (awtColor == null)
            awtColor = Color.WHITE;
        HSSFPalette hssfPalette = wb.getCustomPalette();
        HSSFColor hssfColor = hssfPalette.findColor((byte) awtColor.getRed(), (byte) awtColor.getGreen(), (byte) awtColor.getBlue());
        // A match is reused only at an index up to colorIndex; a missing color, or one found only
        // in a slot above colorIndex that a later call may overwrite, is written to the next slot.
        // After the reset colorIndex is 8, so the first new color goes to slot 9 and the next to
        // slot 10.
        if (hssfColor == null || hssfColor.getIndex() > colorIndex) {
            colorIndex++;
            hssfPalette.setColorAtIndex(colorIndex, (byte) awtColor.getRed(), (byte) awtColor.getGreen(), (byte) awtColor.getBlue());
            // The color is looked up again so that the returned index is the one the palette
            // reports for it.
            hssfColor = hssfPalette.findColor((byte) awtColor.getRed(), (byte) awtColor.getGreen(), (byte) awtColor.getBlue());
        }
        return hssfColor.getIndex();
    }

    // 将reportHF对象转换为Java POI的HSSFHeader对象
    private void applyReportHFHeader(ReportHF reportHF, HSSFHeader header) {
        // Each of the left, center and right sections is built from its element list, using the
        // date, time, page number and page count codes of the matching POI header or footer class.
        header.setLeft(createHFString(reportHF.getLeftList(), HSSFHeader.date(), HSSFHeader.time(), HSSFHeader.page(), HSSFHeader.numPages()));
        header.setCenter(createHFString(reportHF.getCenterList(), HSSFHeader.date(), HSSFHeader.time(), HSSFHeader.page(), HSSFHeader.numPages()));
        header.setRight(createHFString(reportHF.getRightList(), HSSFHeader.date(), HSSFHeader.time(), HSSFHeader.page(), HSSFHeader.numPages()));
    }

    // 将reportHF对象转换为Java POI的HSSFFooter对象
    private void applyReportHFFooter(ReportHF reportHF, HSSFFooter footer) {
        footer.setLeft(createHFString(reportHF.getLeftList(), HSSFFooter.date(), HSSFFooter.time(), HSSFFooter.page(), HSSFFooter.numPages()));
        footer.setCenter(createHFString(reportHF.getCenterList(), HSSFFooter.date(), HSSFFooter.time(), HSSFFooter.page(), HSSFFooter.numPages()));
        footer.setRight(createHFString(reportHF.getRightList(), HSSFFooter.date(), HSSFFooter.time(), HSSFFooter.page(), HSSFFooter.numPages()));
    }

    // 将“页眉页脚”元素集合转换成Java POI的格式
    private String createHFString(List list, String date, String time, String pageNumber, String numberOfPages) {
        // Builds one POI header or footer section string from a list of elements. Only
        // TextHFElement instances are emitted: each contributes a font code, a size code and a
        // space, followed by content chosen by its exact runtime class; elements of any other type
        // are skipped.
        HFElement hfElement = null;
        StringBuffer hfBuf = new StringBuffer();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            hfElement = (HFElement) list.get(i);
            if (hfElement instanceof TextHFElement) {
                FRFont frFont = ((TextHFElement) hfElement).getFRFont();
                
                String fontStyle = "";
                // Style 3 is BOLD combined with ITALIC in the java.awt.Font constants; any other
                // style value leaves the style name empty.
                if (frFont.getStyle() == FRFont.PLAIN) {
                	fontStyle = "Plain";
                } else if (frFont.getStyle() == FRFont.BOLD) {
                	fontStyle = "Bold";
                } else if (frFont.getStyle() == FRFont.ITALIC) {
                	fontStyle = "Italic";
                } else if (frFont.getStyle() == 3) {
                	fontStyle = "Bold Italic";
                }
                
                hfBuf.append(HSSFHeader.font(frFont.getName(), fontStyle));
                hfBuf.append(HSSFHeader.fontSize((short) frFont.getSize()));
                hfBuf.append(" ");
            
                // The element classes are resolved by name on first use and cached in the static
                // fields below; because the classes are compared with equals, a subclass of one of
                // them matches none of the branches and adds only the font codes.
                if (hfElement.getClass().equals(textHFElementType == null ? (textHFElementType = lookupClass("com.fr.report.core.headerfooter.TextHFElement")) : textHFElementType)) {
                    hfBuf.append(((TextHFElement) hfElement).getText());
                } else if (hfElement.getClass().equals(dateHFElementType == null ? (dateHFElementType = lookupClass("com.fr.report.core.headerfooter.DateHFElement")) : dateHFElementType)) {
                    hfBuf.append(date);
                } else if (hfElement.getClass().equals(timeHFElementType == null ? (timeHFElementType = lookupClass("com.fr.report.core.headerfooter.TimeHFElement")) : timeHFElementType)) {
                    hfBuf.append(time);
                } else if (hfElement.getClass().equals(pageNumberHFElementType == null ? (pageNumberHFElementType = lookupClass("com.fr.report.core.headerfooter.PageNumberHFElement")) : pageNumberHFElementType)) {
                    hfBuf.append(pageNumber);
                } else if (hfElement.getClass().equals(numberOfPageHFElementType == null ? (numberOfPageHFElementType = lookupClass("com.fr.report.core.headerfooter.NumberOfPageHFElement")) : numberOfPageHFElementType)) {
                    hfBuf.append(numberOfPages);
                } else if (hfElement.getClass().equals(newLineHFElementType == null ? (newLineHFElementType = lookupClass("com.fr.report.core.headerfooter.NewLineHFElement")) : newLineHFElementType)) {
                    // 页眉页脚中的换行无法导出到excel
                }
            }
        }
        return hfBuf.toString();
    }

    // 按类名加载类,找不到时抛出NoClassDefFoundError
    private static Class lookupClass(String className) {
        try {
            // ClassNotFoundException is rethrown as NoClassDefFoundError with the same message, so
            // callers need no checked-exception handling.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // 新建HSSFCellStyle样式
    private HSSFCellStyle createHSSFCellStyle(HSSFWorkbook wb, Style style) {
        // 如果style == null使用默认样式
        if (style == null) {
            // The default style is built once per export from Style.DEFAULT_STYLE and shared by
            // every cell whose element has no style.
            if (defaultHSSFCellStyle == null) {
                defaultHSSFCellStyle = wb.createCellStyle();
                executeHSSFCellStyle(wb, defaultHSSFCellStyle, Style.DEFAULT_STYLE);
            }
            return defaultHSSFCellStyle;
        }
        HSSFCellStyle hssfCellStyle = null;
        // The lookup scans every key with equals, so two distinct but equal Style objects share
        // one POI style; the cost grows with the number of distinct styles.
        Enumeration keys = hssfCellStyleHash.keys();
        Object tmpObj = null;
        while (keys.hasMoreElements()) {
            tmpObj = keys.nextElement();
            if (style.equals(tmpObj)) {
                hssfCellStyle = (HSSFCellStyle) hssfCellStyleHash.get(tmpObj);
                break;
            }
        }
        if (hssfCellStyle == null) {
            hssfCellStyle = wb.createCellStyle();
            executeHSSFCellStyle(wb, hssfCellStyle, style);
            hssfCellStyleHash.put(style, hssfCellStyle);
        }
        return hssfCellStyle;
    }

    /**
     * Copies the number or date format, font, four borders with their colors, wrapping, rotation,
     * alignment and background of a report style onto a POI style; anything not mapped here keeps
     * POI's default.
     */
    private void executeHSSFCellStyle(HSSFWorkbook wb, HSSFCellStyle hssfCellStyle, Style style) {
        // format
        java.text.Format format = style.getFormat();
        if (format !=null) {
            // Only DecimalFormat and SimpleDateFormat patterns are registered with the workbook's
            // data-format table; other Format kinds leave the cell's default format.
            if (format instanceof DecimalFormat) {
                // 把货币符号替换成全角￥
                String pattern = ((DecimalFormat) format).toPattern();
                pattern = replaceChars(pattern, '\u00A4', '\uFFE5');
                // The adjusted pattern is looked up or added in the single data-format table kept
                // for this workbook.
                hssfCellStyle.setDataFormat(getHSSFDataFormat(wb).getFormat(pattern));
            } else if (format instanceof SimpleDateFormat) {
                hssfCellStyle.setDataFormat(getHSSFDataFormat(wb).getFormat(((SimpleDateFormat) format).toPattern()));
            }
        }
        // font
        HSSFFont hssfFont = createHSFFFont(wb, style.getFRFont());
        if (hssfFont != null) {
            hssfCellStyle.setFont(hssfFont);
        }
        // border
        hssfCellStyle.setBorderTop(getMapHSSFBorder(style.getBorderTop()));
        // Every border color goes through getNearestColor, which may take a palette slot even for
        // a side that has no border.
        hssfCellStyle.setTopBorderColor(getNearestColor(wb, style.getBorderTopColor()));
        hssfCellStyle.setBorderLeft(getMapHSSFBorder(style.getBorderLeft()));
        hssfCellStyle.setLeftBorderColor(getNearestColor(wb, style.getBorderLeftColor()));
        hssfCellStyle.setBorderBottom(getMapHSSFBorder(style.getBorderBottom()));
        hssfCellStyle.setBottomBorderColor(getNearestColor(wb, style.getBorderBottomColor()));
        hssfCellStyle.setBorderRight(getMapHSSFBorder(style.getBorderRight()));
        hssfCellStyle.setRightBorderColor(getNearestColor(wb, style.getBorderRightColor()));
        // textstyle
        hssfCellStyle.setWrapText(style.getTextStyle() == Style.TextStyle_WrapText);
        // rotation
        hssfCellStyle.setRotation((short) style.getRotation());
        // horizontal alignment
        if (style.getHorizontalAlignment() == SwingConstants.LEFT) {
        	// Alignments other than LEFT, CENTER and RIGHT, such as LEADING, leave POI's default
        	// alignment.
        	hssfCellStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
        } else if (style.getHorizontalAlignment() == SwingConstants.CENTER) {
        	hssfCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        } else if (style.getHorizontalAlignment() == SwingConstants.RIGHT) {
        	hssfCellStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        }
        // vertical alignment
        if (style.getVerticalAlignment() == SwingConstants.TOP) {
        	// Vertical alignments other than TOP, CENTER and BOTTOM leave POI's default.
        	hssfCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
        } else if (style.getVerticalAlignment() == SwingConstants.CENTER) {
        	hssfCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        } else if (style.getVerticalAlignment() == SwingConstants.BOTTOM) {
        	hssfCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_BOTTOM);
        }
        // background
        Background background = style.getBackground();
        if (background != null) {
            if (background instanceof ColorBackground) {
                ColorBackground colorBackground = (ColorBackground) background;
                // A color background becomes a solid fill; POI draws a solid fill with its
                // foreground color, so both colors are set to the same index.
                hssfCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
                hssfCellStyle.setFillForegroundColor(getNearestColor(wb, colorBackground.getColor()));
                hssfCellStyle.setFillBackgroundColor(getNearestColor(wb, colorBackground.getColor()));
            } else if (background instanceof PatternBackground) {
                PatternBackground patternBackground = (PatternBackground) background;
                // A pattern background is rendered with POI's diamonds fill using the pattern's
                // own background and foreground colors.
                hssfCellStyle.setFillPattern(HSSFCellStyle.DIAMONDS);
                hssfCellStyle.setFillBackgroundColor(getNearestColor(wb, patternBackground.getBackground()));
                hssfCellStyle.setFillForegroundColor(getNearestColor(wb, patternBackground.getForeground()));
            }
        }
    }

    // 新建HSSFCellStyle字体
    private HSSFFont createHSFFFont(HSSFWorkbook wb, Font font) {
        // Returns the cached POI font for an equal Font or creates a new one, then sets every
        // attribute again, so a cached entry is rewritten on each call; a null font yields null
        // and the style keeps its default font.
        if (font == null)
            return null;
        HSSFFont hssfFont = null;
        Enumeration keys = hssfFontHash.keys();
        Object tmpObj = null;
        while (keys.hasMoreElements()) {
            tmpObj = keys.nextElement();
            if (font.equals(tmpObj)) {
                hssfFont = (HSSFFont) hssfFontHash.get(tmpObj);
                break;
            }
        }
        if (hssfFont == null) {
            hssfFont = wb.createFont();
            hssfFontHash.put(font, hssfFont);
        }
        // Font height is in twentieths of a point after scaling the size by 3/4 in integer
        // arithmetic, e.g. size 12 gives 12*20*3/4 = 180 (9 points) and size 11 gives 165.
        hssfFont.setFontHeight((short) (font.getSize() * 20 * 3 / 4)); // font.getSize() * 15
        hssfFont.setFontName(font.getName());
        // Bold and italic are set both ways because the same POI font object may be reused for
        // another call.
        if (font.isBold()) {
            hssfFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        }else {
        	hssfFont.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);
        }
        if (font.isItalic()) {
            hssfFont.setItalic(true);
        }else {
        	hssfFont.setItalic(false);
        }
        if (font instanceof FRFont) {
            FRFont frFont = (FRFont) font;
            Color foreground = frFont.getForeground();
            // The foreground color takes or reuses a palette slot through getNearestColor.
            hssfFont.setColor(getNearestColor(wb, foreground));
            if (frFont.isStrikethrough()) {
                hssfFont.setStrikeout(true);
            }
            // 获取下划线粗细以覆盖默认方式.
            int underLineSize = GraphHelper.getLineStyleSize(frFont.getUnderline());
            if (underLineSize == 0) {
                hssfFont.setUnderline(HSSFFont.U_NONE);
            }else if (underLineSize == 1) {
                hssfFont.setUnderline(HSSFFont.U_SINGLE);
            }else if (underLineSize == 2) {
                hssfFont.setUnderline(HSSFFont.U_DOUBLE);
            }
        }
        return hssfFont;
    }

    /**
     * Created lazily once per export and cleared by exportReport, since the table belongs to one
     * workbook.
     */
    private HSSFDataFormat getHSSFDataFormat(HSSFWorkbook wb) {
        if (format == null)
            format = wb.createDataFormat();
        return format;
    }

    /**
     * Border codes 1 through 13 pass through unchanged as POI border codes; every other value,
     * such as 0, 14 or a negative number, becomes 0.
     */
    private short getMapHSSFBorder(int border) {
        if (border == 1) {
            return 1;
        } else if (border == 2) {
            return 2;
        } else if (border == 3) {
            return 3;
        } else if (border == 4) {
            return 4;
        } else if (border == 5) {
            return 5;
        } else if (border == 6) {
            return 6;
        } else if (border == 7) {
            return 7;
        } else if (border == 8) {
            return 8;
        } else if (border == 9) {
            return 9;
        } else if (border == 10) {
            return 10;
        } else if (border == 11) {
            return 11;
        } else if (border == 12) {
            return 12;
        } else if (border == 13) {
            return 13;
        }
        return 0;
    }

    /**
     * Sets the fill paint for shapes: no background gives a null paint, a ColorBackground gives
     * its color, and any other background gives white.
     */
    private void applyBackgroundToGraphic2d(EscherGraphics2d g2d, Background background) {
        if (background == null) {
            g2d.setPaint(null); // 透明色
        } else if (background instanceof ColorBackground) {
            ColorBackground colorBackground = (ColorBackground) background;
            g2d.setPaint(colorBackground.getColor());
        } else {
            g2d.setPaint(Color.white); // 非颜色背景用白色
        }
    }

    /**
     * Encodes the image as PNG in memory and adds it to the workbook's picture store; the returned
     * index is what patriarch.createPicture refers to.
     */
    private int loadPicture(BufferedImage bufferedImage, HSSFWorkbook wb) throws IOException {
        ByteArrayOutputStream bos = null;
        int pictureIndex;
        try {
            bos = new ByteArrayOutputStream();
        	BaseUtils.writeImage(bufferedImage, "png", bos);
	        pictureIndex = wb.addPicture(bos.toByteArray(), HSSFWorkbook.PICTURE_TYPE_PNG);
        }finally {
            if (bos != null){
            	bos.flush();
            	bos.close();
            }
        }
        return pictureIndex;
    }
    
	/**
	 * Returns at once for a null cell or a numeric value under one hundred million (YI); larger
	 * values are turned into a digit string according to the cell type.
	 */
	private static void converNumberToString(HSSFCell cell) {
	    if (cell == null)
	        return;
	
	    double value = cell.getNumericCellValue();
	    if (value < YI)
	        return;
	
	    String msisdn = "", s = ",";
	    switch (cell.getCellType()) {
	     case HSSFCell.CELL_TYPE_NUMERIC:
	         // The number is formatted with the default locale's NumberFormat and each ',' is
	         // removed in turn, so 123,456,789 becomes 123456789.
	         msisdn = NumberFormat.getNumberInstance().format(value);
	         // 去掉千分位分隔符
	         while (msisdn.indexOf(s) > -1) {
	             msisdn = new StringBuffer(String.valueOf(msisdn.substring(0, msisdn.indexOf(s)))).append(msisdn.substring(msisdn.indexOf(s) + 1)).toString();
	         }
	         break;
	     case HSSFCell.CELL_TYPE_STRING:
	         msisdn = cell.getStringCellValue();
	         break;
	     default:
	         msisdn = "";
	    }
	}

    /**
     * Accepts a non-null, non-blank string that matches pattern in full: optional digits,
     * optionally followed by one character of any kind and more digits. "123" and "12.5" pass,
     * "abc" and "1.2.3" fail, and "12a5" also passes, so callers still guard Double.parseDouble.
     */
    public static boolean isNumber(String str) {
    	if (str == null){
    		return false;
    	}
    	if("".equals(str.trim())){
            return false;
    	}
    	Matcher m = pattern.matcher(str);
    	if(m.matches()){
            return true;
    	}
    	return false;
    }
    
    /**
     * Compiled once and shared by every isNumber call.
     */
    public static Pattern pattern = Pattern.compile("\\d*(|.\\d*)");

    /**
     * Filled lazily by createHFString through lookupClass on first use and then reused by every
     * later export.
     */
    static Class textHFElementType;
    static Class dateHFElementType;
    static Class timeHFElementType;
    static Class pageNumberHFElementType;
    static Class numberOfPageHFElementType;
    static Class newLineHFElementType;
	
    /**
	 * 将图片转换为BufferedImage
	 * @param image 图片
	 * @return BufferedImage
	 */
	private BufferedImage convertToBufferedImage(Image image) {
		// A BufferedImage is returned as it is, without drawing a copy.
		if (image instanceof BufferedImage){
			return (BufferedImage)image;
		}
		// Waits until the image is loaded, because getWidth(null) and getHeight(null) return -1
		// while loading is unfinished.
		GraphHelper.waitForImage(image);
		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);
		// ARGB keeps transparency when the image is later encoded as PNG.
		BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufferedImage.createGraphics();
		g2d.drawImage(image, 0, 0, null);
		bufferedImage.flush();
		g2d.dispose();
		return bufferedImage;
	}

	/**
	 * Null-safe wrapper around String.replace for single characters.
	 */
	public static String replaceChars(String str, char searchChar, char replaceChar) {
		if (str == null) {
			return null;
		}
		return str.replace(searchChar, replaceChar);
	}

	/**
	 * Does nothing for a null stream.
	 */
	private void close(OutputStream outputStream) throws IOException {
		if (outputStream != null) {
			outputStream.close();
			outputStream = null;
		}
	}

}
