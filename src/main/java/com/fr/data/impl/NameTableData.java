package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.data.AbstractTableData;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.UpdateInsertRow;
import com.fr.data.core.DataUtils;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Table data that refers to another table data by its name.
 * 
 */

public class NameTableData extends AbstractTableData implements XMLable {
	/**
	 * Name under which the real table data is looked up through the datasource manager; clone and
	 * XML keep only this.
	 */
	private String name;
	
	/**
	 * Lazily created from name on first use; release() and setTableDataToNull() clear it so the
	 * next call builds a fresh one.
	 */
	private TableData clonedTableData;
  
	public NameTableData() {
  }
  
	public NameTableData(String name) {
    this.name = name;
  }
  
  /**
   * Get name
   * @return the name of tableData
   */
	public String getName() {
    return this.name;
  }
  
  /**
   * Set name
   * @param name the name of tableData
   */
	public void setName(String name) {
    this.name = name;
    this.clonedTableData = null;
  }
  
  /**
   * Get the real TableData of this NameTableData. Usually, you can use the tableData
   * directly to get the data instead of using the getTableData() method to get the tableData.
   * @return the TableData
   */
  public TableData getTableData() {
    // Every delegating method below repeats this check, so any call, not only this one, triggers
    // creation.
    if (this.clonedTableData == null) {
      createTableData();
    }
    return this.clonedTableData;
  }
  
  /**
   * Drops the cached table data, so that it is created again on next use.
   * 
   */
  public void setTableDataToNull() {
    this.clonedTableData = null;
  }
  
  /**
   * Create the real TableData.
   */
  private void createTableData() {
    FRContext frcontext = FRContext.getFRContext();
    DatasourceManager datasourceManager = frcontext.getDatasourceManager();
  	TableData tableData = null;
    try {
		// Any lookup failure is rethrown unchecked, so callers of getters such as getRowCount()
		// can get a RuntimeException.
		tableData = DataUtils.getClonedTableData(datasourceManager, this.name, null);
	} catch (Exception e) {
		e.printStackTrace();
		throw new RuntimeException(e.getMessage(), e);
	}
    // When the lookup yields null the cache stays null, and the delegating methods below then
    // throw NullPointerException.
    if (tableData == null) {
      this.clonedTableData = null;
    }
    else {
      this.clonedTableData = tableData;
    }
  }
  
  /**
   * The column count of nametabledata
   * @return the column count
   */
  public int getColumnCount() {
    if (this.clonedTableData == null) {
      createTableData();
    }
    return this.clonedTableData.getColumnCount();
  }
  
  /**
   * get the column name with column index
   * @param columnIndex 
   */
  public String getColumnName(int columnIndex) {
    if (this.clonedTableData == null) {
      createTableData();
    }
    return this.clonedTableData.getColumnName(columnIndex);
  }
  
  /**
   * get the total rows of nametabledata
   */
  public int getRowCount() {
    if (this.clonedTableData == null) {
      createTableData();
    }
    return this.clonedTableData.getRowCount();
  }
  
  /**
   * get the value with rowIndex and columnIndex
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (this.clonedTableData == null) {
      createTableData();
    }
    return this.clonedTableData.getValueAt(rowIndex, columnIndex);
  }
  
  /**
   *  Insert the updateRow To Updating DataBase
   */
  public void addUpdateInsertRow(UpdateInsertRow updateRow) {
    if (this.clonedTableData == null) {
      createTableData();
    }
    this.clonedTableData.addUpdateInsertRow(updateRow);
  }

  /**
   * Clear row content
   */
  public void clearUpdateInsertRows() {
    if (this.clonedTableData == null) {
      createTableData();
    }
    this.clonedTableData.clearUpdateInsertRows();
  }

  /**
   * Commit the data source
   */
  public void commit() throws Exception {
    if (this.clonedTableData == null) {
      createTableData();
    }
    this.clonedTableData.commit();
  }
  
  /**
   * get the columnClass.
   * @param columnIndex int
   * @return Class Type
   */
  public Class getColumnClass(int columnIndex) {
    if (this.clonedTableData == null) {
      createTableData();
    }
    return this.clonedTableData.getColumnClass(columnIndex);
  }
  
  /**
   * get the parameters.
   * @return parameters
   */
  public Parameter[] getParameters() {
    if (this.clonedTableData == null) {
      createTableData();
    }
    return this.clonedTableData.getParameters();
  }
  
  /**
   * get UpdateInsertRow of rowIndex.
   * @param rowIndex
   * @return UpdateInsertRow
   */
  public UpdateInsertRow getUpdateInsertRow(int rowIndex) {
    if (this.clonedTableData == null) {
      createTableData();
    }
    return this.clonedTableData.getUpdateInsertRow(rowIndex);
  }
  
  /**
   * get UpdateInsertRows count.
   * @return int
   */
  public int getUpdateInsertRowCount() {
    if (this.clonedTableData == null) {
      createTableData();
    }
    return this.clonedTableData.getUpdateInsertRowCount();
  }
  
  /**
   * has rowIndex.
   * @param rowIndex
   * @return boolean
   */
  public boolean hasRow(int rowIndex) {
    if (this.clonedTableData == null) {
      createTableData();
    }
    return this.clonedTableData.hasRow(rowIndex);
  }
  
  /**
   * release
   * @throws Exception 
   */
  public void release() throws Exception {
    // Nothing to release when no table data was ever created; returning here avoids creating one
    // just to release it.
    if (this.clonedTableData == null) {
      return;
    }
    this.clonedTableData.release();
    // Cleared after release so the next access builds a new table data instead of using the
    // released one.
    this.clonedTableData = null;
  }
  
  /**
   * Set the parameter values
   * @param parameters
   */
  public void setParameters(Parameter[] parameters) {
    if (this.clonedTableData == null) {
      createTableData();
    }
    this.clonedTableData.setParameters(parameters);
  }
  
  /**
   * Clone.
   */
  public Object clone() throws CloneNotSupportedException {
    // Copies only the name, not the cached table data, so the clone resolves its own instance on
    // first use.
    NameTableData data = new NameTableData();
    data.setName(this.name);
    return data;
  }
  
  /**
   * Read XML.
   */
  public void readXML(Element element) {
    NodeList ml = element.getChildNodes();
    Node currentNode;
    Element contentElement;
    String tagName;
    String nameString;

    for (int i = 0; i < ml.getLength(); i++) {
      currentNode = ml.item(i);
      if (currentNode instanceof Element) {
        contentElement = (Element)currentNode;
        tagName = contentElement.getTagName();

        if ("Name".equals(tagName)) {
          nameString = BaseUtils.getElementValue(contentElement);
          // A missing value keeps the current name rather than clearing it.
          if (nameString != null) {
            this.setName(nameString);
          }
        }
      }
    }
  }

  /**
   * Write XML.
   * @param writer 输出
   */
  public void writeXML(PrintWriter writer) {
    writer.print("<Name><![CDATA[");
    // Written inside CDATA unescaped; a null name is written as the text "null".
    writer.print(this.name);
    writer.println("]]></Name>");
  }
}
