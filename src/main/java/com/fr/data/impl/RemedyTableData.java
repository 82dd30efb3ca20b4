/*
 * Exposes the entries of one Remedy schema as table data, with one column per schema field.
 * initColumnNames fetches the field names and IDs once, and caches them in the same index order.
 * hasRow and prepareRowValueList then pull entries in batches from the server, starting at the
 * number of rows already cached, and append them to rowValueList. getRowCount and getValueAt read
 * only through hasRow, so rows are fetched only when an index is first asked for. The static
 * methods list schema names or print a schema's contents through their own contexts.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;
import com.fr.data.AbstractTableData;
import com.fr.data.core.RowValueCacheList;
import com.remedy.arsys.api.ARException;
import com.remedy.arsys.api.ARServerUser;
import com.remedy.arsys.api.AccessNameID;
import com.remedy.arsys.api.Entry;
import com.remedy.arsys.api.EntryCriteria;
import com.remedy.arsys.api.EntryFactory;
import com.remedy.arsys.api.EntryItem;
import com.remedy.arsys.api.EntryListCriteria;
import com.remedy.arsys.api.EntryListFieldInfo;
import com.remedy.arsys.api.Field;
import com.remedy.arsys.api.FieldCriteria;
import com.remedy.arsys.api.FieldFactory;
import com.remedy.arsys.api.FieldID;
import com.remedy.arsys.api.FieldKey;
import com.remedy.arsys.api.FieldListCriteria;
import com.remedy.arsys.api.NameID;
import com.remedy.arsys.api.Schema;
import com.remedy.arsys.api.SchemaCriteria;
import com.remedy.arsys.api.SchemaFactory;
import com.remedy.arsys.api.SchemaKey;
import com.remedy.arsys.api.SchemaListCriteria;
import com.remedy.arsys.api.SchemaType;
import com.remedy.arsys.api.Timestamp;
import com.remedy.arsys.api.Value;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Remedy DataSource.
 * <p>
 * This is the DataSource implementation for Remedy DataSource.
 * <p>
 */

public class RemedyTableData extends AbstractTableData implements XMLable {
  /**
   * Every server call asks remedyDatabase for a fresh context, and schema names the schema whose
   * fields and entries are read.
   */
  RemedyDatabase remedyDatabase;
  String schema;

  /**
   * This is the smallest batch size; a request for a row further ahead raises the limit for that
   * one batch.
   */
  private int maxLimit = 200;

  /**
   * This array and fieldIDList are filled together, so index i names the column whose values come
   * from fieldIDList entry i.
   */
  private transient String[] columnNameArray;
  private transient List fieldIDList;
  /**
   * These caches are transient and so are left out of Java serialization; elcri and ec are built
   * once and reused for every later batch.
   */
  private transient List rowValueList;
  private transient EntryListCriteria elcri;
  private transient EntryCriteria ec;

  public RemedyTableData() {

  }

  public RemedyTableData(RemedyDatabase remedyDatabase, String schema) {
    this.remedyDatabase = remedyDatabase;
    this.schema = schema;
  }

  public RemedyDatabase getRemedyDatabase() {
    return remedyDatabase;
  }
  public void setRemedyDatabase(RemedyDatabase remedyDatabase) {
      this.remedyDatabase = remedyDatabase;
  }

  public String getSchema() {
    return this.schema;
  }
  public void setSchema(String schema) {
    this.schema = schema;
  }

  /**
   * The first call on a new instance reaches the server to load the fields, and an ARException is
   * rethrown unchecked.
   */
  public int getColumnCount(){
    try{
      return this.initColumnNames().length;
    } catch (ARException arexception){
      throw new RuntimeException(arexception.getMessage(), arexception);
    }
  }

  public String getColumnName(int i){
    try{
      return this.initColumnNames()[i];
    } catch (ARException arexception){
      throw new RuntimeException(arexception.getMessage(), arexception);
    }
  }

  public int getRowCount(){
    // Asking for row Integer.MAX_VALUE fetches one more batch from the current end; ask until a
    // batch brings no rows, so the count reflects what the server returned.
    int count;
    // On an empty cache, Integer.MAX_VALUE - 0 + 1 overflows to a negative number, so Math.max
    // keeps the first batch at 200. With 200 rows cached the limit becomes Integer.MAX_VALUE -
    // 199. An empty schema takes one pass and returns 0.
    do {
      count = rowValueList == null ? 0 : rowValueList.size();
      this.hasRow(Integer.MAX_VALUE);
    } while (rowValueList.size() > count);
    return rowValueList.size();
  }

  /**
   * Returns null both for a row that is still missing after a fetch and for a column index at or
   * past the row's length.
   */
  public Object getValueAt(int rowIndex, int columnIndex){
    Object[] row = null;
    if (this.hasRow(rowIndex)) {
      row = (Object [])rowValueList.get(rowIndex);
    }
    if (row == null) {
      return null;
    }

    return columnIndex < row.length ? row[columnIndex] : null;
  }

  /**
   * Indexes already cached are answered with no server call. Otherwise one batch is fetched, and
   * the result can still be false when that batch is short.
   */
  public boolean hasRow(int rowIndex){
    if (rowValueList != null && rowValueList.size() > rowIndex) {
      return true;
    }

    // prepare the rowValueList
    try{
      this.prepareRowValueList(rowIndex);
    }catch (Exception exception){
      throw new RuntimeException(exception.getMessage(), exception);
    }

    return rowValueList.size() > rowIndex;
  }

  /**
   * Prepare row value list, each row as an Object[].
   */
  private void prepareRowValueList(int rowIndex) {
    // The first fetch creates the cache and loads the columns, because the loop below needs
    // fieldIDList and columnNameArray.
    if (rowValueList == null) {
      rowValueList = new RowValueCacheList(4800);

      // prepare the column names
      try{
        this.initColumnNames();
      } catch (ARException are){
        throw new RuntimeException(are.getMessage(), are);
      }
    }

    // The schema is set only when the criteria are first built, so later calls change just the
    // offset and the limit.
    if (elcri == null) {
      elcri = new EntryListCriteria();
      elcri.setSchemaID(new NameID(schema));
    }

    // retrieve new limit
    int firstRetrieve = rowValueList.size();
    elcri.setFirstRetrieve(firstRetrieve);
    elcri.setMaxLimit(Math.max(maxLimit, rowIndex - firstRetrieve + 1));

    if (ec == null) {
      ec = new EntryCriteria();
    }

    // record find values to a temp list
    List cacheList = new ArrayList();
    // One server query asks for all fields, so every row's cells come from the same entry.
    EntryListFieldInfo[] einfos = new EntryListFieldInfo[fieldIDList.size()];
    for (int i=0; i<fieldIDList.size(); i++) {
      einfos[i] = new EntryListFieldInfo((FieldID)fieldIDList.get(i));
    }
    ec.setEntryListFieldInfo(einfos);
    Entry[] entryArray = null;
    // A schema with no fields sends no query, so entryArray stays null, no rows are added, and
    // hasRow returns false.
    if (einfos.length > 0) {
      try {
        // A failed query is logged and rethrown, so no partial rows are added.
        entryArray = EntryFactory.findObjects(remedyDatabase.getContext(), elcri, ec, false, null);
      }catch(Exception exception){
        FRCoreContext.log(exception);
        throw new RuntimeException(exception.getMessage(), exception);
      }
    }
    // Each entry gives one row; its items follow the order of the requested fields.
    for (int j=0; entryArray != null && j<entryArray.length; j++) {
      // The row length comes from columnNameArray, which has as many slots as fieldIDList has
      // entries, so every column gets a slot.
      Object[] row = new Object[columnNameArray.length];
      cacheList.add(row);
      EntryItem[] items =entryArray[j].getEntryItems();
      for (int i=0; i<fieldIDList.size(); i++) {
        Object value = null;
        // A cell whose item is missing stays null instead of raising an index error.
        if (items != null && items.length > i) {
          value = items[i].getValue();
        }
        // Wrapped arsys values are unwrapped to the object they hold before the Serializable
        // check.
        if (value instanceof Value) {
          value = ((Value)value).getValue();
        }

        // values that are not Serializable are stored as String
        if (value != null && !(value instanceof Serializable)) {
          value = value.toString();
        }
        row[i] = value;
      }
    }

    // Rows are appended only after every entry in the batch is converted, so the cache size steps
    // by whole batches.
    rowValueList.addAll(cacheList);
  }

  /**
   *  Initialize the names of the fields(columns).
   */
  private String[] initColumnNames() throws ARException {
    // After the first load, every call returns the cached array and makes no server call.
    if (columnNameArray != null) {
      return columnNameArray;
    }
    FieldListCriteria flc = new FieldListCriteria(new NameID(schema), new Timestamp(0), 1);
    FieldKey[] fieldKeyArray = FieldFactory.find(remedyDatabase.getContext(), flc);

    fieldIDList = new ArrayList();

    // A null field list gives zero columns and an empty fieldIDList, and prepareRowValueList then
    // skips the query.
    if(fieldKeyArray == null){
      columnNameArray = new String[0];
    } else {
      int fieldLength = fieldKeyArray.length;
      columnNameArray = new String[fieldLength];

      // Each field needs its own findByKey lookup to get its name and ID, so a schema with n
      // fields costs n + 1 server calls here.
      for(int i = 0; i < fieldLength; i ++){
        FieldCriteria tableCriteria = new FieldCriteria();
        tableCriteria.setRetrieveAll(true);
        Field field = FieldFactory.findByKey(remedyDatabase.getContext(), fieldKeyArray[i], tableCriteria);
        columnNameArray[i] = field.getName().getValue();
        fieldIDList.add(field.getFieldID());
      }
    }
    // Names are rewritten after all lookups. For example, "Request ID" becomes "Request_ID" and
    // "a.b:c" becomes "a_b_c".
    for (int i=0; i<columnNameArray.length; i++) {
      columnNameArray[i] = this.replaceSign(columnNameArray[i]);
    }
    return columnNameArray;
  }

  /**
   * replace colons, whitespace and points in column name with underline
   * @param name the string need replace
   * @return the string after replace
   */
  private String replaceSign(String name) {
    // Each colon, whitespace character or period is replaced by its own underscore, so two spaces
    // in a row give two underscores.
    return name.replaceAll("[:\\s\\.]", "_");
  }

  /**
   * Read XML.
   * @param element 节点
   */
  public void readXML(Element element) {
    // The base class reads its own part of the element first. A Database child replaces any
    // current connection with a new one, and a Schema child with no value leaves the schema as it
    // was.
    super.readXML(element);
    NodeList ml = element.getChildNodes();
    Node currentNode;
    Element contentElement;
    String tagName, nameString;

    for (int i = 0; i < ml.getLength(); i++) {
      currentNode = ml.item(i);
      if (currentNode instanceof Element) {
        contentElement = (Element)currentNode;
        tagName = contentElement.getTagName();

        if ("Database".equals(tagName)) {
          this.remedyDatabase = new RemedyDatabase();
          this.remedyDatabase.readXML(contentElement);
        }else if ("Schema".equals(tagName)) {
          nameString = BaseUtils.getElementValue(contentElement);
          if (nameString != null) {
            this.setSchema(nameString);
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
    // The Database block is written only when a connection is set, while Schema is always written
    // and a null schema comes out as the text null.
    super.writeXML(writer);
    if(this.remedyDatabase != null){
      writer.println("<Database>");
      this.remedyDatabase.writeXML(writer);
      writer.println("</Database>");
    }

    writer.println("<Schema><![CDATA[" + this.getSchema() + "]]></Schema>");
  }

  /**
   *  Test for the implementation.
   */
  public static void main(String[] args) {
    // Prints the elapsed milliseconds of tableDataTest.
    long start = System.currentTimeMillis();
    RemedyTableData.tableDataTest();
    System.out.println(System.currentTimeMillis() - start);
  }

  public static void currentDirectory(){
    String dirName = ".";
    File dir = new File(dirName);
    String[] children = dir.list();
    System.out.println(children.length);
    for (int i=0; i<children.length; i++) {
      System.out.println(children[i]);
    }
  }

  /**
   *  Just run to test.
   */
  public static void tableDataTest() {
    // getRowCount is called first, so the whole schema is loaded into the cache before any value
    // is printed.
    RemedyTableData remedyTableData = new RemedyTableData(new RemedyDatabase("localhost", "Demo", "", 0, null), "AR System Message Catalog");
    int rowCount = remedyTableData.getRowCount();
    int colCount = remedyTableData.getColumnCount();
    for (int c = 0; c < colCount; c ++) {
      System.out.print("@" + remedyTableData.getColumnName(c) + (c == colCount-1 ? "\n" : "\t"));
    }
    for (int r = 0; r < rowCount; r ++) {
      for (int c = 0; c < colCount; c ++) {
        System.out.print("*" + remedyTableData.getValueAt(r, c) + (c == colCount-1 ? "\n" : "\t"));
      }
    }
  }

  /**
   * Return the schema name array of the remedy server.
   * @param server String
   * @param user String
   * @param passwd String
   * @return String[]
   * @throws ARException
   */
  public static String[] getSchemaNames(String server, String user, String passwd) throws ARException{
    // This context gets no port or locale, unlike the one built by RemedyDatabase.getContext.
    ARServerUser context = new ARServerUser();
    context.setUser(new AccessNameID(user));
    context.setPassword(new AccessNameID(passwd));
    context.setServer(server);
    SchemaListCriteria slc = new SchemaListCriteria(SchemaType.ALL, true, new Timestamp(0), null, null);
    try{
      SchemaKey[] schemaKeyArray = SchemaFactory.find(context, slc);
      // Returns null when the server gives no key array, and otherwise makes one findByKey call
      // per schema to read its name.
      if(null == schemaKeyArray){
        return null;
      } else {
        String[] tables = new String[schemaKeyArray.length];
        for(int i = 0; i < schemaKeyArray.length; i++){
          SchemaCriteria tableCriteria = new SchemaCriteria();
          tableCriteria.setRetrieveAll(true);
          Schema table = SchemaFactory.findByKey(context, schemaKeyArray[i], tableCriteria);
          tables[i] = table.getName().getValue();
        }
        return tables;
      }
    }catch (ARException arexception){
      throw arexception;
    }
  }


  /**
   *  Test for static to keep the connection
   */
  public static void singletonTest(){
    // If the file cannot be opened, the stack trace is printed and output stays on the console.
    try{
      System.setOut(new PrintStream(new FileOutputStream("d:/log.txt")));
    }catch (FileNotFoundException fnfExc){
      fnfExc.printStackTrace();
    }
    ARServerUser context = new ARServerUser();
    context.setUser(new AccessNameID("Demo"));
    context.setPassword(new AccessNameID(""));
    context.setLocale("");
    context.setCharset("UTF-8");
    context.setTimeZone("");
    context.setServer("localhost");

    SchemaListCriteria slc = new SchemaListCriteria(SchemaType.ALL, true, new Timestamp(0), null, null);

    try{
      // Each schema is listed with its field names and the field IDs of its first 200 entries, and
      // any ARException ends the whole run.
      SchemaKey[] schemas = SchemaFactory.find(context, slc);
      if(schemas != null){
        for(int i = 0; i < schemas.length; i++){
          SchemaCriteria schemaCriteria = new SchemaCriteria();
          schemaCriteria.setRetrieveAll(true);
          Schema schema = SchemaFactory.findByKey(context, schemas[i], schemaCriteria);
          String schemaName = schema.getName().getValue();
          System.out.println(i + ":" + schemaName);

          FieldListCriteria flc = new FieldListCriteria(new NameID(schema.getName().getValue()), new Timestamp(0), 1);
          FieldKey[] fields = FieldFactory.find(context, flc);
          for (int j=0; j<fields.length; j++) {
            FieldCriteria fc = new FieldCriteria();
            fc.setRetrieveAll(true);
            Field field = FieldFactory.findByKey(context, fields[j], fc);
            System.out.print(j == 0 ? "\t" : "" + field.getName().getValue() + (j == fields.length-1 ? "\n" : "****"));
          }
          EntryListCriteria elcri = new EntryListCriteria();

          elcri.setSchemaID(new NameID(schemaName));

          elcri.setFirstRetrieve(0);
          // This prints the criteria's default limit before it is replaced by 200.
          System.out.println(elcri.getMaxLimit());
          elcri.setMaxLimit(200);

          EntryCriteria ec = new EntryCriteria();

          Entry[] entryArray = EntryFactory.findObjects(context, elcri, ec, false, null);
          System.out.println();
          System.out.println("entrys.length is " + entryArray.length);
          for (int k=0; k<entryArray.length; k++) {
            Entry entry = entryArray[k];
            EntryItem[] entryItems = entry.getEntryItems();

            for (int l=0; l<entryItems.length; l++) {
              EntryItem entryItem = entryItems[l];
              System.out.println(entryItem.getFieldID());
            }
          }
        }
      }
    }catch (ARException e){
      e.printStackTrace();
    }
    
  }
}
