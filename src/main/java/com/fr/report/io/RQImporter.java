/*
 * Converts a parsed source report definition into a WorkSheet and returns it as a Report.
 * generateReport reads the stream into a ReportDefine and hands it to convertoFineReport. That
 * method first registers every data set as table data: inline sets go through convertBuildInData
 * and the rest become DBTableData. It then walks the cell grid and turns each non-empty cell into
 * a CellElement holding a plain value, a Formula or a DSColumn, adding its span, column width and
 * a Style built by createStyleFromCell. The list of data set names must be filled before the cell
 * walk, because isFormula reads it to tell formulas from data set references. The static split and
 * replace helpers are plain string utilities used by the data parsing.
 */
package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseCoreConstants;
import com.fr.data.core.DefaultDatabase;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.DSColumn;
import com.fr.util.Utils;
import com.runqian.base.module.DataSetConfig;
import com.runqian.base.util.NStringMap;
import com.runqian.report.cellset.CellPropertyDefine;
import com.runqian.report.usermodel.Env;
import com.runqian.report.usermodel.ReportDataSetConfigs;
import com.runqian.report.usermodel.ReportDefine;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingConstants;

public class RQImporter extends AbstractImporter {
	
	/**
	 * Gates the console diagnostics throughout the class; it starts true and no method here
	 * changes it.
	 */
	private boolean debug = true;

	/**
	 * Data set names in the order they are registered; isFormula scans it, so it must be filled
	 * before any cell expression is classified.
	 */
	private List tableDataNameList = null;
	
	/**
	 * Opens the file as a stream and throws FileNotFoundException if it cannot be opened.
	 */
	public RQImporter(File file) throws FileNotFoundException {
		this(new FileInputStream(file));
	}

	public RQImporter(InputStream inputstream) {
		super(inputstream);
		
		tableDataNameList = new ArrayList();
		tableDataNameList.clear();
	}

	/**
	 * Any exception while parsing the stream into a ReportDefine is printed and turns into a null
	 * result, so callers must check for null.
	 */
	public Report generateReport() {
		ReportDefine reportdefine = null;
		try {
			reportdefine = new ReportDefine(getInputStream());
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		return convertoFineReport(reportdefine);
	}

	private Report convertoFineReport(ReportDefine reportdefine) {
		WorkSheet worksheet = null;
		ReportDataSetConfigs reportdatasetconfigs = reportdefine.getDataSetConfigs();
		Env reportenv = new Env(reportdefine);
		int reporttype = reportdefine.getReportType();
		if(reporttype == CellPropertyDefine.CRT_GRID.intValue() || reporttype == CellPropertyDefine.CRT_CROSS.intValue() || reporttype == CellPropertyDefine.CRT_COMPLEX.intValue()) {
		}
		worksheet = new WorkSheet();
		reportenv.getDBType();
		// Connections, and further down macros and parameters, are only printed when debug is on;
		// nothing from these maps is copied into the worksheet.
		NStringMap nstringmap = reportenv.getConnections();
		if(nstringmap != null) {
			Set keys = nstringmap.keySet();
			Iterator keyIterator = keys.iterator();
			if(keyIterator != null) {
				while(keyIterator.hasNext()) {
					Object key = keyIterator.next();
					Object connection = nstringmap.get(key);
					if(connection != null && debug) System.out.println((new StringBuilder()).append("Connection found: ").append(connection.toString()).toString());
				}
			}
		}
		String dataSetNames[] = reportdatasetconfigs.getDataSetNames();
		for(int i = 0; i < dataSetNames.length; i++) {
			DataSetConfig dataSet = reportdatasetconfigs.get(dataSetNames[i]);
			// The name is recorded before the set is converted, so every set's name is in the list
			// by the time the cell loop starts.
			tableDataNameList.add(dataSet.getName());
			// A SQL type of 8 marks a set whose SQL text carries its rows inline; that text is
			// parsed into an EmbeddedTableData instead of being kept as a query.
			if(dataSet.getSQLType() == 8) {
				EmbeddedTableData embeddedTableData = new EmbeddedTableData();
				convertBuildInData(dataSet, embeddedTableData);

				worksheet.putTableData(dataSet.getName(), embeddedTableData);
			} else {
				DefaultDatabase database = new DefaultDatabase();
				// Any other set keeps its SQL text as a database query, registered under the same
				// name that cell references use.
				DBTableData dbTableData = new DBTableData(database, 0, dataSet.getSQL());
				worksheet.putTableData(dataSet.getName(), dbTableData);
			}
			if(dataSet != null && debug) {
				DataSetConfig dataSetTmp = dataSet;
				System.out.println((new StringBuilder()).append("DataSetCofig found: ").append(dataSetTmp.toString()).toString());
				System.out.println((new StringBuilder()).append("name: ").append(dataSetTmp.getName()).toString());
				System.out.println((new StringBuilder()).append("data source name: ").append(dataSetTmp.getDataSourceName()).toString());
				System.out.println((new StringBuilder()).append("begin row: ").append(dataSetTmp.getBeginRow()).toString());
				System.out.println((new StringBuilder()).append("end row: ").append(dataSetTmp.getEndRow()).toString());
				System.out.println((new StringBuilder()).append("SQL: ").append(dataSetTmp.getSQL()).toString());
				System.out.println((new StringBuilder()).append("SQL type: ").append(dataSetTmp.getSQLType()).toString());
				System.out.println((new StringBuilder()).append("SQL type name: ").append(DataSetConfig.getSqlTypeName(dataSetTmp.getSQLType())).toString());
				System.out.println((new StringBuilder()).append("SQL parameters: ").append(dataSetTmp.getSqlArguments().toString()).toString());
				String args[] = dataSetTmp.getSqlArguments();
				for(int j = 0; j < args.length; j++) System.out.println((new StringBuilder()).append("SQL parameter ").append(j).append(": ").append(args[j]).toString());

				System.out.println("Info of this DataSetConfig object ended.");
			}
		}

		nstringmap = reportenv.getMacrosMap();
		if(nstringmap != null) {
			Set keys = nstringmap.keySet();
			Iterator keyIterator = keys.iterator();
			if(keyIterator != null) {
				while(keyIterator.hasNext()) {
					Object key = keyIterator.next();
					Object macro = nstringmap.get(key);
					if(macro != null && debug) System.out.println((new StringBuilder()).append("Macro found: ").append(macro.toString()).toString());
				}
			}
		}
		nstringmap = reportenv.getParamsMap();
		if(nstringmap != null) {
			Set keys = nstringmap.keySet();
			Iterator keyIterator = keys.iterator();
			if(keyIterator != null) {
				while(keyIterator.hasNext()) {
					Object key = keyIterator.next();
					Object param = nstringmap.get(key);
					if(param != null && debug) System.out.println((new StringBuilder()).append("Parameter found: ").append(param.toString()).toString());
				}
			}
		}
		int cellCountTotalRows = reportdefine.getRowCount();
		int cellCountTotalColumns = reportdefine.getColCount();
		// RAQ cells are indexed from 1; row 0 and column 0 are the headers.
		for(int row = 1; row < cellCountTotalRows; row++) {
			// Row and column both start at 1 and stop one short of the reported counts, so index 0
			// on each axis is never read.
			for(int col = 1; col < cellCountTotalColumns; col++) {
				Object cellValue = reportdefine.getValue(row, col);
				String formula = reportdefine.getExp(row, col, (short)4102);
				// A cell with neither a value nor an expression gets no element, no style and no
				// column width.
				if(cellValue == null && formula == null) {//empty cell found
					continue;
				} else {
					// Shifts to 0-based coordinates, so source cell (row 1, col 1) becomes column
					// 0, row 0.
					CellElement tmpCellElement = new CellElement(col - 1, row - 1, cellValue);
					// When a cell has both a value and an expression, the value wins and the
					// expression is ignored.
					if(cellValue != null) {//a cell containing values other than formula
						tmpCellElement.setValue(cellValue);
					} else if(formula != null) {//a cell contains formulas or queries
						if(debug) System.out.println((new StringBuilder()).append("An expression found:\" ").append(formula).append("\"").toString());

						// Ten spaces are prepended and then stripped together with any leading
						// spaces of the expression, so refinedExp is the expression with its
						// leading spaces removed.
						String refinedExp = delExpPreSpace((new StringBuilder()).append("          ").append(formula).toString());
						if(debug) System.out.println((new StringBuilder()).append("Refined expression is:\" ").append(refinedExp).append("\"").toString());

						// With a data set named Data1, "Data1.Name" is treated as a data set
						// reference, while an expression naming no registered set followed by a
						// dot becomes a Formula.
						if(isFormula(formula)) {//a formula found
							// Every "{}" pair is removed from the text before it is wrapped in a
							// Formula.
							formula = Utils.replaceAllString(formula, "{}", "");

							Formula newFormula = new Formula(formula);
							tmpCellElement.setValue(newFormula);
						} else {//a dataset query found
							DSColumn dsColumn = new DSColumn();	//All expressions in RAQ is of the form "Data1.Group(Product.Name)" or "Data1.Name"
							// Only the first dot, open bracket and close bracket are used. For
							// "Data1.Group(Product.Name)" dotIndex is 5, openIndex 11 and
							// closeIndex 24, giving set "Data1", function "Group" and column
							// "Product.Name".
							int dotIndex = formula.indexOf(".");
							int openIndex = formula.indexOf("(");
							int closeIndex = formula.indexOf(")");
							// For "Data1.Name" the text before the first dot is the set name and
							// everything after it is the column.
							if(openIndex == -1) {//the query has no group function parameter
								if(debug) 
									System.out.println("This dataset query has no bracket.");
								String dsName = formula.substring(0, dotIndex);
								String columnName = formula.substring(dotIndex + 1);
								dsColumn.setDSName(dsName.trim());
								dsColumn.setColumnName(columnName.trim());
								dsColumn.setType(DSColumn.DEFAULT);
							} else {//a group function call found
								String dsName = formula.substring(0, dotIndex);
								String functionName = formula.substring(dotIndex + 1, openIndex);
								String columnName = formula.substring(openIndex + 1, closeIndex);
								dsColumn.setDSName(dsName.trim());
								dsColumn.setColumnName(columnName.trim());
								// The function name is matched case-insensitively; any name other
								// than group or select only prints an error, and no type is set on
								// the column.
								if(functionName.equalsIgnoreCase("group")) {
									dsColumn.setType(DSColumn.GROUP);
								} else if(functionName.equalsIgnoreCase("select")) {
									dsColumn.setType(DSColumn.SELECT);
								} else {
									System.out.println("Error: unsupported expression found of RAQ file when converting.");
								}
							}

							tmpCellElement.setValue(dsColumn);

							CellExpandAttr cellExpandAttr = tmpCellElement.getCellExpandAttr();
							// Vertical or default expansion maps to direction 0 and horizontal to
							// 1; any other value, including a missing one, maps to 2.
							Integer expandDirection = (Integer)reportdefine.getValue(row, col, (short)4501);
							if(expandDirection == CellPropertyDefine.CEX_VERTICAL || expandDirection == CellPropertyDefine.CEX_DEFAULT)
								cellExpandAttr.setDirection(0);
							else if(expandDirection == CellPropertyDefine.CEX_HORIZONTAL)
								cellExpandAttr.setDirection(1);
							else
								cellExpandAttr.setDirection(2);
							tmpCellElement.setCellExpandAttr(cellExpandAttr);
						}
					}
					// merged area given as "startRow,startCol-endRow,endCol"
					String spanText = (String)reportdefine.getValue(row, col, (short)4103);
					int min_row_span = 0, max_row_span = 0, min_col_span = 0, max_col_span = 0;
					// For "2,3-4,5" the row span is 4-2+1 = 3 and the column span is 5-3+1 = 3. A
					// part that is not an integer throws NumberFormatException, and generateReport
					// does not catch it.
					if(spanText != null) {
						int sepIndex = spanText.indexOf('-');
						if(sepIndex == -1)
							break;
						String startText = spanText.substring(0, sepIndex);
						String endText = spanText.substring(sepIndex + 1);
						sepIndex = startText.indexOf(',');
						if(sepIndex == -1)
							break;
						min_row_span = (new Integer(startText.substring(0, sepIndex))).intValue();
						min_col_span = (new Integer(startText.substring(sepIndex + 1))).intValue();
						sepIndex = endText.indexOf(',');
						if(sepIndex == -1)
							break;
						max_row_span = (new Integer(endText.substring(0, sepIndex))).intValue();
						max_col_span = (new Integer(endText.substring(sepIndex + 1))).intValue();
						tmpCellElement.setRowSpan(max_row_span - min_row_span + 1);
						tmpCellElement.setColumnSpan(max_col_span - min_col_span + 1);
					}
					// Width is set per cell, so the last non-empty cell visited in a column
					// decides that column's width.
					Integer  col_width = (Integer)reportdefine.getValue(row, col, (short)2101);
					if(col_width != null && worksheet != null)
						worksheet.setColumnWidth(col - 1, col_width.intValue());
					Style cellStyle = createStyleFromCell(reportdefine, row, col);
					tmpCellElement.setStyle(cellStyle);
					worksheet.addCellElement(tmpCellElement, false);
				}
			}
		}

		return worksheet;
	}

	private Style createStyleFromCell(ReportDefine reportdefine, int row, int col) {
		Style tmpStyle = new Style();
		Object fontNameObj = reportdefine.getValue(row, col, (short)4301); // font name
		// Bold adds 1 and italic adds 2, matching java.awt.Font's BOLD and ITALIC bits, so bold
		// italic gives 3.
		int bitFrFontStyle = 0;
		Object boldObj = reportdefine.getValue(row, col, (short)4304); // if bold
		if(boldObj instanceof Boolean && ((Boolean)(boldObj)).booleanValue()) //bold font
			bitFrFontStyle++;
		Object italicObj = reportdefine.getValue(row, col, (short)4305); // if italic
		if(italicObj instanceof Boolean && ((Boolean)(italicObj)).booleanValue()) //italic font
			bitFrFontStyle += 2;
		// 12 is used whenever the stored size is missing or not an Integer.
		int fontSize = 12;
		Object fontSizeObj = reportdefine.getValue(row, col, (short)4302); // font size
		if(fontSizeObj instanceof Integer)
			fontSize = ((Integer)fontSizeObj).intValue();

		FRFont frFont = new FRFont(String.valueOf(fontNameObj), bitFrFontStyle, fontSize);
		Object underLineObj = reportdefine.getValue(row, col, (short)4306); // if underline
		if(underLineObj instanceof Boolean && ((Boolean)(underLineObj)).booleanValue())
			frFont.setUnderline(BaseCoreConstants.LINE_THIN);

		Object fontColorObj = reportdefine.getValue(row, col, (short)4303);	// font color
		// Color(int) takes the low 24 bits as RGB and ignores any alpha bits.
		if(fontColorObj instanceof Integer)
			frFont.setForeground(new Color(((Integer)(fontColorObj)).intValue()));

		tmpStyle.setFRFont(frFont);
			
		//border style
		int borderStyle = CellPropertyDefine.CBS_NONE.intValue();
		float borderWidth = 1.0F;
		
		Object visibleObj = reportdefine.getValue(row, col, (short)4410);	// bottom border style
		if(visibleObj instanceof Integer){
			borderStyle = ((Integer)(visibleObj)).intValue();
		}	
		Object widthObj = reportdefine.getValue(row, col, (short)4411);
		if(widthObj instanceof Float){
			borderWidth = ((Float)(widthObj)).floatValue();
		}	

		// The four sides are set in the order bottom, left, top, right; each side's colour is
		// applied only when an Integer colour is stored.
		tmpStyle.setBorderBottom(createStyleBoderLine(borderWidth, Integer.valueOf(borderStyle)));	
		
		Object colorObj = reportdefine.getValue(row, col, (short)4412);
		if(colorObj instanceof Integer){
			tmpStyle.setBorderBottomColor(new Color(((Integer)(colorObj)).intValue()));
		}	
		
		borderStyle = CellPropertyDefine.CBS_NONE.intValue();
		borderWidth = 1.0F;
		visibleObj = reportdefine.getValue(row, col, (short)4401);	// left border style
		if(visibleObj instanceof Integer){
			borderStyle = ((Integer)(visibleObj)).intValue();
		}	
		widthObj = reportdefine.getValue(row, col, (short)4402);
		if(widthObj instanceof Float){
			borderWidth = ((Float)(widthObj)).floatValue();
		}	
		tmpStyle.setBorderLeft(createStyleBoderLine(borderWidth, Integer.valueOf(borderStyle)));			

		colorObj = reportdefine.getValue(row, col, (short)4403);
		if(colorObj instanceof Integer){
			tmpStyle.setBorderLeftColor(new Color(((Integer)(colorObj)).intValue()));
		}		
	
		borderStyle = CellPropertyDefine.CBS_NONE.intValue();
		borderWidth = 1.0F;
		visibleObj = reportdefine.getValue(row, col, (short)4407);	// top border style
		if(visibleObj instanceof Integer){
			borderStyle = ((Integer)(visibleObj)).intValue();
		}	

		widthObj = reportdefine.getValue(row, col, (short)4408);
		if(widthObj instanceof Float){
			borderWidth = ((Float)(widthObj)).floatValue();
		}	
		
		tmpStyle.setBorderTop(createStyleBoderLine(borderWidth, Integer.valueOf(borderStyle)));	

		colorObj = reportdefine.getValue(row, col, (short)4409);
		if(colorObj instanceof Integer){
			tmpStyle.setBorderTopColor(new Color(((Integer)(colorObj)).intValue()));
		}	
			
		borderStyle = CellPropertyDefine.CBS_NONE.intValue();	
		borderWidth = 1.0F;										
		visibleObj = reportdefine.getValue(row, col, (short)4404);	// right border style
		if(visibleObj instanceof Integer){
			borderStyle = ((Integer)(visibleObj)).intValue();
		}	
		widthObj = reportdefine.getValue(row, col, (short)4405);
		if(widthObj instanceof Float){
			borderWidth = ((Float)(widthObj)).floatValue();
		}
		tmpStyle.setBorderRight(createStyleBoderLine(borderWidth, Integer.valueOf(borderStyle)));
		
		colorObj = reportdefine.getValue(row, col, (short)4406);
		if(colorObj instanceof Integer){
			tmpStyle.setBorderRightColor(new Color(((Integer)(colorObj)).intValue()));
		}

		Object hAlignObj = reportdefine.getValue(row, col, (short)4201); // Horizontal alignment
		// Values matching none of the three constants leave the horizontal alignment at whatever a
		// new Style has.
		if(hAlignObj instanceof Integer) {
			Integer hAlignInt = (Integer)hAlignObj;
			if(hAlignInt == CellPropertyDefine.CA_CENTER) {
				tmpStyle.setHorizontalAlignment(SwingConstants.CENTER);	// center
			} else if(hAlignInt == CellPropertyDefine.CA_LEFT) {
				tmpStyle.setHorizontalAlignment(SwingConstants.LEFT);	// left
			} else if(hAlignInt == CellPropertyDefine.CA_RIGHT) {
				tmpStyle.setHorizontalAlignment(SwingConstants.RIGHT);	// right
			}
		}

		Object vAlignObj = reportdefine.getValue(row, col, (short)4202); // Vertical alignment
		// As with horizontal alignment, an unmatched vertical value leaves the Style unchanged.
		if(vAlignObj instanceof Integer) {
			Integer vAlignInt = (Integer)vAlignObj;
			if(vAlignInt == CellPropertyDefine.CVA_BOTTOM) {
				tmpStyle.setVerticalAlignment(SwingConstants.BOTTOM);	// bottom
			} else if(vAlignInt == CellPropertyDefine.CVA_MIDDLE) {
				tmpStyle.setVerticalAlignment(SwingConstants.CENTER);	// center
			} else if(vAlignInt == CellPropertyDefine.CVA_TOP) {
				tmpStyle.setVerticalAlignment(SwingConstants.TOP);	// top
			}
		}

		Object bgColorObj = reportdefine.getValue(row, col, (short)4413);	// background color
		// A colour equal to Color.WHITE.getRGB() sets no background, so white cells keep the
		// Style's default.
		if(bgColorObj instanceof Integer && ((Integer)(bgColorObj)).intValue() != Color.WHITE.getRGB()){
			tmpStyle.setBackground(new ColorBackground(new Color(((Integer)(bgColorObj)).intValue())));
		}

		return tmpStyle;
	}

	// maps a RAQ border style and width to a line style code
	private int createStyleBoderLine(float width, Integer style) {
		// A style matching none of the handled border constants returns 0, the same code as no
		// border.
		byte lineStyle = 0;
		if(CellPropertyDefine.CBS_NONE.intValue() == style.intValue()) {
			lineStyle = 0;
		} else if(CellPropertyDefine.CBS_SOLID.intValue() == style.intValue()) {
			lineStyle = 1;
			// Width is bucketed as at most 0, above 0 up to 1, above 1 up to 2, and above 2. For
			// example, solid at 1.5 gives 2 and solid at 3 gives 5.
			if(width <= 0) {
				lineStyle = 0;
			} else if(width > 0 && width <= 1) {
				lineStyle = 1;
			} else if(width > 1 && width <= 2) {
				lineStyle = 2;
			} else {
				lineStyle = 5;
			}
		} else if(CellPropertyDefine.CBS_DOTTED.intValue() == style.intValue()) {
			lineStyle = 7;
			// Dotted follows the same buckets: 0.5 gives 7, 1.5 gives 12, and above 2 falls back
			// to 5 as for solid.
			if(width <= 0) {
				lineStyle = 0;
			} else if(width > 0 && width <= 1) {
				lineStyle = 7;
			} else if(width > 1 && width <= 2) {
				lineStyle = 12;
			} else {
				lineStyle = 5;
			}
		} else if(CellPropertyDefine.CBS_DASHED.intValue() == style.intValue()) {
			lineStyle = 3;
			// Dashed gives 3 up to width 1 and 8 up to width 2, then 5 above that.
			if(width <= 0) {
				lineStyle = 0;
			} else if(width > 0 && width <= 1) {
				lineStyle = 3;
			} else if(width > 1 && width <= 2) {
				lineStyle = 8;
			} else {
				lineStyle = 5;
			}
		} else if(CellPropertyDefine.CBS_DOUBLE.intValue() == style.intValue()) {
			// Double ignores the width and always gives 6.
			lineStyle = 6;
		}
		return lineStyle;
	}

	/**
	 * Returns false as soon as the expression contains any registered name followed by a dot,
	 * anywhere in the text. This is a substring test, so "MyData1.x" also matches a set named
	 * Data1.
	 */
	private boolean isFormula(String expression) {
		int tableDataCount = tableDataNameList.size();
		for(int i = 0; i < tableDataCount; i++) {
			String name = (String)tableDataNameList.get(i);
			if(debug) System.out.println((new StringBuilder()).append("Judging formula ").append(expression).append(" with name ").append(name).append(" of length ").append(name.length()).toString());
			if(expression.indexOf((new StringBuilder()).append(name).append(".").toString()) != -1) {
				if(debug) System.out.println((new StringBuilder()).append(expression).append(" is not a formula but a dataset quiry.").toString());
				return false;
			}
		}

		if(debug) System.out.println((new StringBuilder()).append(expression).append(" is a formula.").toString());
		return true;
	}

	/**
	 * Prints each row as comma-separated cell values; it is only reached when debug is on.
	 */
	private void testEmbeddedTableData(EmbeddedTableData embeddedTableData) {
		System.out.println("Testing embedded table data: ");
		int rowCount = embeddedTableData.getRowCount();
		int columnCount = embeddedTableData.getColumnCount();
		for(int k = 0; k < rowCount; k++) {
			System.out.print((new StringBuilder()).append("row ").append(k).append(": ").toString());
			for(int l = 0; l < columnCount; l++)
				System.out.print((new StringBuilder()).append(embeddedTableData.getValueAt(k, l)).append(", ").toString());

			System.out.println();
		}
	}

	private void convertBuildInData(DataSetConfig dataSet, EmbeddedTableData embeddedTableData) {
		// The three keys must all be present in the order types, data, names, otherwise the
		// computed substring bounds are wrong and can throw StringIndexOutOfBoundsException.
		String sql = dataSet.getSQL();
		int iTypes = sql.indexOf("types=");
		int iDatas = sql.indexOf("data=");
		int iNames = sql.indexOf("names=");
		// Each slice starts one character after its '=' and ends two characters before the next
		// key, and the names slice drops the last character. So `types="A" data="B" names="C"`
		// yields A, B and C.
		String sqlType = sql.substring(iTypes + (new String("types=")).length() + 1, iDatas - 2);
		String sqlData = sql.substring(iDatas + (new String("data=")).length() + 1, iNames - 2);
		String sqlName = sql.substring(iNames + (new String("names=")).length() + 1, sql.length() - 1);
		if(debug) System.out.println((new StringBuilder()).append("SQL type string: ").append(sqlType).toString());
		if(debug) System.out.println((new StringBuilder()).append("SQL data string: ").append(sqlData).toString());
		if(debug) System.out.println((new StringBuilder()).append("SQL name string: ").append(sqlName).toString());
		// In Java source "\\t" is a backslash followed by t, so the separator is that
		// two-character sequence in the text, not a tab character.
		String sqlNames[] = splitString(sqlName, "\\t");
		String sqlTypes[] = splitString(sqlType, "\\t");
		// sqlTypes is indexed by name position, so it needs at least as many entries as sqlNames
		// or an ArrayIndexOutOfBoundsException is thrown.
		for(int i = 0; i < sqlNames.length; i++) {
			if(debug) System.out.println((new StringBuilder()).append("Add column with name ").append(sqlNames[i]).append(" of type ").append(sqlTypes[i]).toString());
			// Both branches add the column as String, so every inline column holds strings
			// whatever its type code.
			if(sqlTypes[i].equals(new String("19"))) {
				embeddedTableData.addColumn(sqlNames[i], java.lang.String.class);
			} else {
				embeddedTableData.addColumn(sqlNames[i], java.lang.String.class);
			}
		}

		System.err.println((new StringBuilder()).append("oldData=").append(sqlData).toString());
		// Strips every backslash-quote pair, then splits rows on the literal backslash-n sequence.
		sqlData = replaceAllString(sqlData, "\\\"", "");
		System.err.println((new StringBuilder()).append("newData=").append(sqlData).toString());
		String sqlRows[] = splitString(sqlData, "\\n");
		if(debug) System.out.println("Rows of the dataset after spliting: ");
		for(int i = 0; i < sqlRows.length; i++)
			if(debug) System.out.println((new StringBuilder()).append(i).append(": ").append(sqlRows[i]).toString());

		for(int i = 0; i < sqlRows.length; i++) {
			// Cells are split on backslash-t and added as strings; the row length is not checked
			// against the column count.
			String cells[] = splitString(sqlRows[i], "\\t");
			ArrayList list = new ArrayList();
			list.clear();
			for(int j = 0; j < cells.length; j++) {
				if(debug) System.out.println((new StringBuilder()).append("(").append(i).append(", ").append(j).append("): ").append(cells[j]).toString());

				list.add(cells[j]);
			}

			embeddedTableData.addRow(list);
		}

		if(debug)
			testEmbeddedTableData(embeddedTableData);
	}
	
	/**
	 * Drops only leading ' ' characters; from the first other character on, everything is kept. "
	 * a b " becomes "a b ", and an all-space input becomes "".
	 */
	private String delExpPreSpace(String parameter) {
		boolean spaceStoped = false;	//indicating spaces before characters have been stopped
		StringBuffer stringBuffer = new StringBuffer();
		if(debug) System.out.println((new StringBuilder()).append("Parameter obtained:\" ").append(parameter).append("\"").append(", initial buffer is\"").append(stringBuffer).append("\"").append(", note that ascii code of space is ").append(32).toString());
		for(int i = 0; i < parameter.length();) {
			if(debug) System.out.println((new StringBuilder()).append("Current char is ").append(parameter.charAt(i)).append(" of ascii code ").append((int)parameter.charAt(i)).toString());
			if(!spaceStoped && parameter.charAt(i) != ' ')
				spaceStoped = true;
			if(spaceStoped)
				stringBuffer.append(parameter.charAt(i));
			i++;
		}

		return new String(stringBuffer);
	}
	
    public static String[] splitString(String text, char ch)
    {
        return splitString(text, (new StringBuilder()).append(ch).toString());
    }

    /**
     * Null or empty text gives an empty array. Otherwise n separators give n+1 parts, empty ones
     * included, so "a,,b" split on "," gives "a", "", "b". The separator must be non-empty, since
     * indexOf("") is 0 and the text would never shrink.
     */
    public static String[] splitString(String text, String separator)
    {
        if(text == null || text.length() == 0)
            return new String[0];
        ArrayList parts = new ArrayList();
        do
        {
            int index = text.indexOf(separator);
            if(index < 0)
                break;
            parts.add(text.substring(0, index));
            text = text.substring(index + separator.length());
        } while(true);
        parts.add(text);
        String result[] = new String[parts.size()];
        parts.toArray(result);
        return result;
    }

    public static String replaceAllString(String text, String target, String replacement)
    {
        return replaceAllString(text, target, replacement, -1);
    }

    // replaces every occurrence when occurrence < 0, otherwise only the given (1-based) occurrence
    public static String replaceAllString(String text, String target, String replacement, int occurrence)
    {
        if(text == null || text.length() <= 0)
            return text;
        StringBuffer stringbuffer = new StringBuffer();
        if(occurrence < 0)
        {
            int index;
            for(; (index = text.indexOf(target)) >= 0; text = text.substring(index + target.length()))
            {
                stringbuffer.append(text.substring(0, index));
                stringbuffer.append(replacement);
            }

            stringbuffer.append(text);
        } else
        {
            // Occurrences are counted from 1, so occurrence 2 on "x.y.z" with "." and "-" gives
            // "x.y-z". Occurrence 0 replaces nothing, and only the replaced occurrence changes.
            int count = 0;
            int index;
            for(; (index = text.indexOf(target)) >= 0; text = text.substring(index + target.length()))
            {
                count++;
                stringbuffer.append(text.substring(0, index));
                if(count == occurrence)
                    stringbuffer.append(replacement);
                else
                    stringbuffer.append(target);
            }

            stringbuffer.append(text);
        }
        return stringbuffer.toString();
    }

    /**
     * Returns the same buffer when it is null or empty; otherwise it builds and returns a new
     * buffer with every non-overlapping match replaced, leaving the argument untouched.
     */
    public static StringBuffer replaceAllStringBuffer(StringBuffer stringbuffer, String target, String replacement)
    {
        if(stringbuffer == null || stringbuffer.length() <= 0)
        {
            return stringbuffer;
        } else
        {
            String rest = new String(stringbuffer);
            StringBuffer result = new StringBuffer();
            int index;
            for(; (index = rest.indexOf(target)) >= 0; rest = rest.substring(index + target.length()))
            {
                result.append(rest.substring(0, index));
                result.append(replacement);
            }

            result.append(rest);
            return result;
        }
    }
}
