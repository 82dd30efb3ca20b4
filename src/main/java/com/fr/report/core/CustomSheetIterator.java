/*
 * Extends the sheet iterator with running column totals and a layout for contiguous worksheets. On
 * construction it takes over the calculator and summary map of the previous iterator when that
 * iterator is also a CustomSheetIterator. It then scans the report's formula cells for text that
 * exactly matches a sum or count expression over a lettered column. As each cell is painted, its
 * value is fed to the functions registered for its column, and the result is stored in the
 * calculator under the formula text. For contiguous worksheets it overrides page breaks, repeated
 * header and footer drawing, and the vertical drawing offset.
 */
package com.fr.report.core;

import com.fr.base.core.list.IntList;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.render.DefaultFunctionRender;
import com.fr.report.render.FunctionRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomSheetIterator extends SheetIterator {
    /**
     * Holds the letters A to Z followed by AA to ZZ, 702 names whose position equals the
     * zero-based column number, e.g. 0 is A and 26 is AA; cellElementPainted looks names up by
     * that number.
     */
    static List characterColumnNameList = new ArrayList();

    static{ // eg : from A to ZZ
        char c = 'A';
        for(;c <= 'Z';c++) {
            characterColumnNameList.add(Character.toString(c));
        }
        char c1 = 'A';
        for(c = 'A';c <= 'Z';c++) {
            for(c1 = 'A';c1 <= 'Z';c1++) {
                String name = new StringBuilder().append(Character.toString(c)).append(Character.toString(c1)).toString();
                characterColumnNameList.add(name);
            }
        }
    }

    /**
     * Prototypes only: each match registers a clone, so each named total accumulates on its own.
     */
    private final static DataFunction[] FUNCTIONS = new DataFunction[]{
            new SumFunction(),
            new CountFunction()
    };

    private FunctionRender functionRender = new DefaultFunctionRender();

    /**
     * HashMap<String (column), List<NameFunction>>
     */
    private Map summaryFunctions = new HashMap();

    public CustomSheetIterator(Report report) {
        super(report);
        // Must run before installFunctions so that new functions join the inherited map and the
        // check for carried values sees the inherited calculator.
        initFromPreSheetIterator();
        installFunctions();
    }
    
    /**
     * Shares the previous iterator's calculator and summary map as the same objects. Totals
     * therefore keep accumulating across sheets; this sheet's summaries are added to them.
     */
    private void initFromPreSheetIterator() {
    	//老的sheetIterator
    	Iterator itr = ReportContext.getReportContext().getPreReportPageIterator();
		if (itr instanceof CustomSheetIterator) {
			CustomSheetIterator csi = (CustomSheetIterator) itr;
			//沿用上一个sheet的计算器
			this.calculator = csi.calculator;
			
			//沿用已计算的汇总数据，使后续sheet中的公式能够继续计算
			this.summaryFunctions = csi.summaryFunctions;
		}
    }

    public boolean isContiguous(){
        return getWorkSheet().isContiguous();
    }

    private WorkSheet getWorkSheet(){
        // Assumes the report is a WorkSheet; any other report fails this cast whenever
        // isContiguous is asked.
        return (WorkSheet) report;
    }
    
    private void installFunctions(){
        for(int i = 0; i < report.getCellElementCount(); i ++){
            CellElement cellElement = report.getCellElement(i);
            Object value = cellElement.getValue();
            if(!(value instanceof Formula))
                continue;

            Formula formula = ((Formula)value);
            // Drops the first character of the formula content before comparing it with rendered
            // expressions.
            String formulaContent = formula.getContent().substring(1);
            
            // Every formula is checked against all 702 column names and each function, building
            // the expression for each pair.
            for(int j = 0; j < characterColumnNameList.size(); j ++){
                String charColumnName = (String) characterColumnNameList.get(j);
                List functionList = (List) summaryFunctions.get(charColumnName);
                if(functionList == null){
                    // A fresh list enters the map only if it gets an entry; an existing list is
                    // changed in place.
                    functionList = new ArrayList();
                }
                for(int k = 0; k < FUNCTIONS.length; k ++){
                    HashMap attributes = new HashMap();
                    DataFunction function = FUNCTIONS[k];
                    attributes.put("FUNCTION", function);
                    attributes.put("SUMMARY", charColumnName);

                    String expression = functionRender.getExpression(attributes);

                    // Quoting with \Q and \E makes matches compare the whole text literally, so
                    // this is exact string equality with the rendered expression.
                    if(expression != null && formulaContent.matches("\\Q" + expression + "\\E")){ // 公式内容与汇总表达式按字面完全一致
                        try {
                            // The formula text becomes the function's name; duplicates by name are
                            // skipped, so the same text in several cells, or carried from an
                            // earlier sheet, registers once per column.
                            addNameFunctionToList(functionList, new NameFunction(formulaContent, (DataFunction)function.clone()));
                            // Seeds the variable named by the formula text with 0.0, so it
                            // resolves before any data has been painted. A total carried from the
                            // previous sheet is kept.
                            if(calculator.get(formulaContent) == null){
                                calculator.set(formulaContent, 0.0);
                            }
                        } catch (CloneNotSupportedException e){
                            // A failed clone is printed and the remaining functions are still
                            // checked.
                            e.printStackTrace();
                        }
                    }
                }

                if(functionList.size() > 0 && !summaryFunctions.containsKey(charColumnName)){
                    summaryFunctions.put(charColumnName, functionList);
                }
            }
        }
    }

    /**
     * Appends only if no entry in the list already has the same name.
     */
    private void addNameFunctionToList(List list, NameFunction nameFunction){
        if(list == null){
            list = new ArrayList();
        }
        boolean match = false;
        for(int i = 0; i < list.size(); i ++){
            NameFunction nf = ((NameFunction) list.get(i));
            if(nf.getName().equals(nameFunction.getName())){
                match = true;
                break;
            }
        }
        if(!match){
            list.add(nameFunction);
        }
    }

    /**
     * 返回是否要绘制表头重复单元格
     */
    protected boolean isPageHeaderRepeatCellElementPaintable(CellElement cellElement, int index, boolean splitRepeatHeader){
        // Without contiguous printing the base class decides.
        if(!isContiguous()){
            return super.isPageHeaderRepeatCellElementPaintable(cellElement, index, splitRepeatHeader);
        }

        // 连续打印时，第一页不绘制表头重复区域的最后一行。
        if(index == 0){
            if(cellElement.getRow() == ((WorkSheet)report).getEndRepeatRow()){
                return false;
            }
        }

        return super.isPageHeaderRepeatCellElementPaintable(cellElement, index, splitRepeatHeader);
    }

    /**
     * 返回是否要绘制页脚（表尾）重复单元格
     */
    protected boolean isPageFooterRepeatCellElementPaintable(CellElement cellElement, int index, boolean splitRepeatFooter){
        if(!isContiguous()){
            return super.isPageFooterRepeatCellElementPaintable(cellElement, index, splitRepeatFooter);
        }

        int row = cellElement.getRow();

        // 连续打印时，最后一页不绘制第0行
        if(splitRepeatFooter && row == 0){
            return false;
        }

        return super.isPageFooterRepeatCellElementPaintable(cellElement, index, splitRepeatFooter);
    }

    /**
     * 返回绘制Y坐标向上偏移量。
     */
    protected double getCellElementDrawYOffset(CellElement cellElement, int index, boolean splitRepeatFooter){
        if(!isContiguous() ){
            return  super.getCellElementDrawYOffset(cellElement, index, splitRepeatFooter);
        }

        if(index == 0){
            // On the first page every cell is shifted up by the last entry of rowRepeatHeightList,
            // closing the gap left by the repeat row that is hidden there.
            return -rowRepeatHeightList.get(rowRepeatHeightList.size() - 1);
        }
        return super.getCellElementDrawYOffset(cellElement, index, splitRepeatFooter);
    }

    /**
     * 获得分页信息（pageRowIndexList，单位：行）
     * @param rowCount 模板的行数
     */
    protected void initPageRowIndexList(int rowCount){
        if(!isContiguous()){
            super.initPageRowIndexList(rowCount);
            return;
        }

        // Returning early here leaves pageRowIndexList unchanged.
        if(!(report instanceof WorkSheet) || ((WorkSheet)report).getWorkSheetAttr() == null){
            return ;
        }
        // Each page covers dataRowCount rows from just below the repeated header. E.g. 20 rows,
        // endRepeatRow 1 and 60 template rows: row starts at 22, then pages begin at 0, 21, 39 and
        // 57.
        int dataRowCount = ((WorkSheet)report).getWorkSheetAttr().getDataRowCountPerReport();
        int dataStartRow = ((WorkSheet)report).getEndRepeatRow() + 1;
        // A zero or negative count leaves pageRowIndexList unchanged.
        if(dataRowCount <= 0){
            return ;
        }
        pageRowIndexList = new IntList();
        pageRowIndexList.add(0);

        int row = (dataStartRow + dataRowCount);
        boolean hasHeader = true;
        while(row < rowCount){
            if(hasHeader){ // 第一页少移一行
                row --;
            } else {
                row -= 2; // 之后每页少移两行
            }
            pageRowIndexList.add(row);
            row += dataRowCount;
            if(hasHeader){
                hasHeader = false;
            }
        }
    }

    protected void cellElementPainted(CellElement cellElement) {
        int column = cellElement.getColumn();
        // Only columns 0 to 701 have a letter name in characterColumnNameList.
        String charColumnName = (String) characterColumnNameList.get(column);
        if(summaryFunctions.containsKey(charColumnName)){
            List functionList = (List) summaryFunctions.get(charColumnName);
            for (int i = 0; i < functionList.size(); i++) {
                NameFunction nameFunction = (NameFunction) functionList.get(i);
                // Every painted cell in the column is fed, whatever its row; the updated result
                // replaces the calculator value under the formula text, so formulas painted later
                // see the running total.
                nameFunction.getFunction().addData(cellElement.getValue());
                Object result = nameFunction.getFunction().getResult();

                calculator.set(nameFunction.getName(), result);
            }
        }
    }
}
