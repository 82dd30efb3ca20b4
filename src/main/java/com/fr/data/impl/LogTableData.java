package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.AbstractTableData;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Table data read from the log files of a directory whose names match a file rule.
 */
public class LogTableData extends AbstractTableData implements XMLable {

  /**
   * A list to hold the column name
   */
  private List columnNameList;
  /**
   * A list used to hold the rows, each a list of column values
   */
  private List rowColumnList;
  /**
   * A delimiter
   */
  private String delimiter = null;
  /**
   * Direcotry string
   */
  private String parentDir = null;
  /**
   * FileName in file rules
   */
  private String fileRule = null;
  /**
   * Regular expression rules
   * Regular expression matching rules to traverse the directory to find files
   */
  private String regularRules = null;
  /**
   * skipLineNum
   */
  int skipLineNum = 4;
  /**
   * The start reading file row number
   */
  int startRow = 0;
  /**
   * the max rows loaded at once
   */
  int maxRowSize = 20000;
  /**
   * The end Row
   */
  int endRow = startRow + maxRowSize;
  /**
   * The total rows
   */
  int rowNum;
  /**
   * Record the row number of the end of every file
   */
  private int[] rowNumArray;
  /**
   * The arrays of Files
   */
  private List fileNameList;
  /**
   * Have Initial the data or not
   */
  private boolean isInitialed = false;
  /**
   * Have Initial the column name or not
   */
  private boolean isColumnNameLoaded = false;

  /**
   * Constructor
   */
  public LogTableData() {
    super();
    this.delimiter = " ";
    this.columnNameList = new ArrayList();
    this.rowColumnList = new ArrayList();
    this.fileNameList = new ArrayList();
  }

  public String getParentDir() {
    return parentDir;
  }

  public String getFileRule() {
    return fileRule;
  }

  public void setParentDir(String str) {
    parentDir = str;
  }

  public void setInitialed(boolean boo) {
    isInitialed = boo;
  }

  public void setColumnNameLoaded(boolean boo) {
    isColumnNameLoaded = boo;
  }

  /**
   * @param str File Rule
   */
  public void setFileRule(String str) {
    // set fileRule and the parameters named in it as [?name|default?]
    this.fileRule = str;


    // Collects each distinct parameter in [?name|default?] placeholders; for
    // "log[?day|01?]_[?day?]" only one parameter "day" with default "01" is kept, the first
    // occurrence winning.
    ArrayList pl = new ArrayList();
    String fRule = getFileRule();
    int sndx = 0; //start index.
    int endx = 0; //end index.
    while (true) {
      sndx = fRule.indexOf("[?", sndx);
      if (sndx < 0) {
        break;
      }
      // A "[?" with no closing "?]" ends the scan, so the rest of the rule is treated as literal
      // text.
      endx = fRule.indexOf("?]", sndx + 2);
      if (endx > sndx) {
        String nexPara = fRule.substring(sndx + 2, endx);
        if (nexPara != null && nexPara.length() > 0) {
          String paraName = nexPara;
          String paraDefaultValue = null;
          String[] segs = Utils.splitString(nexPara, "|");
          if (segs.length > 0) {
            paraName = segs[0];
          }
          if (segs.length > 1) {
            paraDefaultValue = segs[1];
          }

          boolean needAdd = true;
          for (int p = 0; p < pl.size(); p++) {
            if (ComparatorUtils.equals(paraName, ((Parameter) pl.get(p)).getName())) {
              needAdd = false;
              break;
            }
          }
          if (needAdd) {
            pl.add(new DefaultParameter(paraName, paraDefaultValue));
          }

          sndx = endx + 2;
        } else {
          sndx = endx + 2;
        }
      } else {
        break;
      }
    }

    // Parameters without a default keep the value of an existing parameter with the same name, so
    // reassigning the rule does not lose values already set.
    Parameter[] pars = this.getParameters();
    if (pars != null) {
      for (int n = 0; n < pl.size(); n++) {
        Parameter np = (Parameter) pl.get(n);
        if (np.getValue() == null) {
          for (int q = 0; q < pars.length; q++) {
            Parameter op = pars[q];
            if (ComparatorUtils.equals(np.getName(), op.getName())) {
              np.setValue(op.getValue());
            }
          }
        }
      }
    }
    if (pl.size() > 0) {
      Parameter[] nps = new Parameter[pl.size()];
      pl.toArray(nps);
      this.setParameters(nps);
    } else {
      this.setParameters(null);
    }

    // Changing the rule invalidates the file list, row counts and column names, forcing them to be
    // rebuilt on next access.
    setInitialed(false);
    setColumnNameLoaded(false);
  }

  /**
   * Gets the new File Rule.
   *
   * @return File Rule
   */
  private String getNewFileRule() {
    // Substitutes parameter values into the rule; with rule "ex[?d?].log" and d = "0101" the
    // result is "ex0101.log". Placeholders naming no parameter are dropped.
    Parameter[] pars = this.getParameters();
    if (pars != null && pars.length > 0) {
      StringBuffer strBuf = new StringBuffer();
      int sndx = 0; //start index.
      int endx = 0; //end index.
      while (true) {
        int last = sndx;
        sndx = fileRule.indexOf("[?", sndx);
        if (sndx < 0) {
          strBuf.append(fileRule.substring(last));
          break;
        }
        strBuf.append(fileRule.substring(last, sndx));
        endx = fileRule.indexOf("?]", sndx + 2);
        if (endx > sndx) {
          String nexPara = this.fileRule.substring(sndx + 2, endx);
          if (nexPara != null && nexPara.length() > 0) {
            String paraName = nexPara;
            String[] segs = Utils.splitString(nexPara, "|");
            if (segs.length > 0) {
              paraName = segs[0];
            }
            for (int p = 0; p < pars.length; p++) {
              Parameter par = pars[p];
              if (ComparatorUtils.equals(paraName, par.getName())) {
                strBuf.append(par.getValue());
                break;
              }
            }
            sndx = endx + 2;
          } else {
            sndx = endx + 2;
          }
        } else {
          strBuf.append(fileRule.substring(sndx));
          break;
        }
      }

      return strBuf.toString();
    }

    return this.fileRule;
  }

  /**
   * Initialing the data
   */
  public void initial() {
    // Scans the directory and counts rows only once until setFileRule or setInitialed(false)
    // resets the flag.
    if (isInitialed) {
      return;
    }

    genRegularRule();
    File file = new File(this.parentDir);//Gets the parent directory file
    // A missing or non-directory parentDir leaves the previous file list and row counts in place
    // and the flag unset.
    if (!file.isDirectory()) {
      return;
    }

    /**
     * Traverse the folder to find the file which can be matched
     */
    fileNameList.clear();
    File[] files = file.listFiles();
    int len = files.length;
    for (int i = 0; i < len; i++) {
      if (!files[i].isDirectory()) {
        String fileName = files[i].getName();
        if (isLegal(this.regularRules, fileName)) {
          fileNameList.add(files[i]);
        }
      }
    }

    /**
     *Gets the total number of console rows
     *Records the end of each file row number
     */
    rowNumArray = new int[fileNameList.size() + 1];
    rowNumArray[0] = 0;
    rowNum = 0;
    try {
      for (int n = 0; n < fileNameList.size(); n++) {
        FileReader fReader = new FileReader((File) fileNameList.get(n));
        BufferedReader br = new BufferedReader(fReader);
        // The first skipLineNum lines of every file are header lines and are not counted as rows.
        for (int m = 0; m < skipLineNum; m++) {
          br.readLine();
        }
        while (br.readLine() != null) {
          rowNum++;
        }
        rowNumArray[n + 1] = rowNum;

        fReader.close();
        br.close();
      }

    } catch (Exception e) {
      throw new RuntimeException(e.getMessage(), e);
    }

    /**
     * Read ahead sub max rows
     */
    reLoad(0);
    isInitialed = true;
  }

  /**
   * ReLoading
   *
   * @param row start row
   */
  public void reLoad(int row) {
    // With no matching file there are no rows to load.
    if (fileNameList.isEmpty()) {
      rowColumnList.clear();
      return;
    }
    File file = (File) fileNameList.get(0);
    rowColumnList.clear();
    if (row == 0 && rowNumArray[1] > 0) {
      try {
        FileReader fReader = new FileReader(file);
        BufferedReader br = new BufferedReader(fReader);
        startRow = 0;
        endRow = startRow + maxRowSize;

        //Longth of data is not enough to fetch
        endRow = endRow >= rowNumArray[1] ? rowNumArray[1] : endRow;
        for (int j = 0; j < skipLineNum; j++) {
          br.readLine();
        }
        for (int m = 0; m < endRow; m++) {
          String row_str = br.readLine();
          String[] columns = Utils.splitString(row_str, delimiter);
          List rowList = new ArrayList();
          for (int n = 0; n < columns.length; n++) {
            rowList.add(columns[n]);
          }

          rowColumnList.add(rowList);
        }
        fReader.close();
        br.close();
      } catch (Exception ex) {
        // rows that could not be read are left out
      }
    } else {
      int fileIndex = 1;
      for (int i = 1; i < rowNumArray.length; i++) {
        // Finds the file whose cumulative range holds the row; with {0, 10, 15}, row 12 selects
        // the second file at local row 2.
        if (row >= rowNumArray[i - 1] && row < rowNumArray[i]) {
          file = (File) fileNameList.get(i - 1);
          fileIndex = i;
          break;
        }
      }
      int actRow = row - rowNumArray[fileIndex - 1];
      startRow = row;
      // The window never crosses a file boundary, so rows past a file's end trigger another
      // reload.
      endRow = startRow + maxRowSize >= rowNumArray[fileIndex] ? rowNumArray[fileIndex] : startRow + maxRowSize;

      try {
        FileReader fReader = new FileReader(file);
        BufferedReader br = new BufferedReader(fReader);
        for (int j = 0; j < skipLineNum; j++) {
          br.readLine();
        }
        for (int j = 0; j < actRow; j++) {
          br.readLine();
        }
        for (int m = startRow; m < endRow; m++) {
          String row_str = br.readLine();
          String[] columns = Utils.splitString(row_str, delimiter);
          List rowList = new ArrayList();
          for (int n = 0; n < columns.length; n++) {
            rowList.add(columns[n]);
          }

          rowColumnList.add(rowList);
        }
        fReader.close();
        br.close();
      } catch (Exception ex) {
        // rows that could not be read are left out
      }
    }
  }

  /**
   * The delimiter between the columns
   *
   * @param dlm The delimiter
   */
  public void setDelimiter(String dlm) {
    delimiter = dlm;
  }

  /**
   * The column of the number
   *
   * @return The column of the number
   */
  public int getColumnCount() {
    loadColumnName();
    return this.columnNameList.size();
  }

  /**
   * Gets the column name of the specified column
   *
   * @param col The specified column
   * @return The column name
   */
  public String getColumnName(int col) {
    loadColumnName();
    return col >= this.columnNameList.size() ? null : columnNameList.get(col).toString();
  }

  /**
   * Gets the total rows
   *
   * @return The total rows
   */
  public int getRowCount() {
    this.initial();
    return this.rowNum;
  }

  /**
   * Gets the object which was encapsulated in the specified rows and columns
   *
   * @param row the specified Row
   * @param col the specified Column
   * @return The encapsulated object
   */
  public Object getValueAt(int row, int col) {
    this.initial();
    // Rows outside the loaded window [startRow, endRow) cause the window to be reloaded starting
    // at that row.
    if (row < startRow || row >= endRow) {
      this.reLoad(row);
    }

    List row_list = (List) rowColumnList.get(row - startRow);
    // Columns beyond those split from the line return null rather than failing.
    return col >= row_list.size() ? null : row_list.get(col);
  }

  /**
   * Whether the specified row lies within the rows of the data
   */
  public boolean hasRow(int row) {
    if (row >= 0 && row < getRowCount()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Checks the legality
   *
   * @param regex    The regular expression rules
   * @param fileSrc  The string needed to be matched
   * @return If matches, true or else false
   */
  public boolean isLegal(String regex, String fileSrc) {
    // find() accepts a partial match, so a file name only has to contain text matching the rule,
    // not equal it.
    Pattern p = Pattern.compile(regex);
    Matcher m = p.matcher(fileSrc);
    return m.find();
  }

  /**
   * @param parentNode XML node
   */
  public void readXML(Element parentNode) {
    for (int i = 0, count = parentNode.getChildNodes().getLength(); i < count; i++) {
      Node node = parentNode.getChildNodes().item(i);
      if (!(node instanceof Element)) {
        continue;
      }
      Element ele = (Element) node;
      String tagName = ele.getTagName();
      if (tagName.equals("LogTableDataAttr")) {
        String value;
        if ((value = BaseUtils.getAttrValue(ele, "parentDir")) != null) {
          this.setParentDir(value);
        }
        if ((value = BaseUtils.getAttrValue(ele, "fileRule")) != null) {
          this.setFileRule(value);
        }
        if ((value = BaseUtils.getAttrValue(ele, "delimiter")) != null) {
          this.setDelimiter(value);
        }
      }
    }
  }

  /**
   * @param writer Writer
   */
  public void writeXML(PrintWriter writer) {
    // Values are XML-encoded, so a quote or ampersand in a path or rule survives the round trip.
    writer.println("<LogTableDataAttr " +
            "parentDir=\"" + BaseXMLUtils.xmlAttrEncode(parentDir) + "\"" +
            " fileRule=\"" + BaseXMLUtils.xmlAttrEncode(fileRule) + "\"" +
            " delimiter=\"" + BaseXMLUtils.xmlAttrEncode(delimiter) + "\"" +
            " />");
  }

  /**
   * Loads the column name
   * Reads the first file meeting the requirements and picks up its first #Fields: line for the column names
   */
  private void loadColumnName() {
    // Column names come from the first matching file only, from its first line starting with
    // "#Fields:", split by the delimiter.
    if (!isColumnNameLoaded) {
      genRegularRule();
      columnNameList.clear();
      File file = new File(this.parentDir);
      if (!file.isDirectory()) {
        return;
      }
      File[] files = file.listFiles();
      int len = files.length;
      for (int i = 0; i < len; i++) {
        if (!files[i].isDirectory()) {
          String fileName = files[i].getName();
          boolean islegal = isLegal(this.regularRules, fileName);
          try {
            if (islegal) {
              BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(files[i])));
              String str;
              while ((str = reader.readLine()) != null) {
                str = str.trim();
                if (str.startsWith("#Fields:")) {
                  // Skips "#Fields" plus one character, the colon, before trimming the rest.
                  str = str.substring("#Fields".length() + 1);
                  str = str.trim();
                  String[] columnNames = Utils.splitString(str, this.delimiter);
                  for (int k = 0; k < columnNames.length; k++) {
                    columnNameList.add(columnNames[k]);
                  }
                  break;
                }
              }
              reader.close();
              // Marked loaded even if the file had no #Fields line, leaving no columns until the
              // rule changes.
              isColumnNameLoaded = true;
              return;
            }
          } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
          }
        }
      }
    }
  }

  /**
   * Replaces each run of ? by the expression \w{n}, n being the length of the run,
   * and replaces * by the expression \w*
   */
  private void genRegularRule() {
    // the file rule with its parameters filled in
    String newFileRule = this.getNewFileRule();
    // "ex??.log" becomes "ex\w{2}.log" and "*" becomes "\w*"; other characters, including '.',
    // keep their regex meaning.
    StringBuffer regular = new StringBuffer(newFileRule);
    int i = 0;
    while (i < regular.length()) {
      if (regular.charAt(i) == '*') {
        regular.replace(i, i + 1, "\\w*");
        i += "\\w*".length();
      } else if (regular.charAt(i) == '?') {
        int j = i + 1, count = 1;
        while (j < regular.length() && regular.charAt(j) == '?') {
          count++;
          j++;
        }
        String matcher = new StringBuilder("\\w{").append(String.valueOf(count)).append("}").toString();
        regular.replace(i, j, matcher);
        i += matcher.length();
      } else {
        i++;
      }
    }

    this.regularRules = new String(regular);
  }
}
