/*
 * Holds the report-wide data sources: an ordered list of databases with unique names, a map from
 * alias to table data, a map from alias to field maps, and a default database. readXML empties the
 * three collections, reads each known section, including several legacy layouts, and then
 * re-points every DBTableData and DBMap whose database is only a NameDatabase at the registered
 * database of that name. writeXML does the reverse: where a registered database shares the name of
 * a table data's or map's database, it swaps in a NameDatabase placeholder just for writing. Saved
 * entries therefore refer to databases by name and are relinked on the next read.
 */
package com.fr.data;

import com.fr.base.BaseUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.NameObject;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.NameDatabase;
import com.fr.report.io.xml.ReportDeprecatedXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 报表全局数据集
 */

public class DatasourceManager
        extends XMLFileManager

{
    //数据库信息
    private Database defaultDatabase;
    /**
     * Insertion order is kept, and addDatabase admits no second entry whose name is already
     * present; index 0 supplies the default database when none was set.
     */
    private final List databaseList = new ArrayList();

    //表数据
    //别名 --> TableData
    private final Map nameTableDataMap = new HashMap();

    //表字段map
    //别名 --> map
    private final Map nameMapMap = new HashMap();


    public Database getDefaultDatabase() {
        // The first listed database is adopted lazily and cached in the field, so later changes to
        // the list do not change the answer; with an empty list and no explicit default, null is
        // returned.
        if (this.defaultDatabase == null) {
            if (this.databaseList.size() > 0) {
                this.defaultDatabase = (Database)this.databaseList.get(0);
            }
        }

        return this.defaultDatabase;
    }

    public void setDefaultDatabase(Database defaultDatabase) {
        this.defaultDatabase = defaultDatabase;
    }

    public int getDatabaseCount() {
        return this.databaseList.size();
    }

    public Database getDatabase(int i) {
        return (Database)this.databaseList.get(i);
    }

    public void addDatabase(Database db) {
        Database currentdb = null;
        // Names are compared with equals, and a database whose name is already present is dropped
        // silently, so the first one added wins; adding "A", "B", "A" leaves two entries.
        for (int i = 0; i < this.databaseList.size(); i++) {
            currentdb = (Database)this.databaseList.get(i);
            if (currentdb.getName().equals(db.getName()))
                return;
        }

        this.databaseList.add(db);
    }

    public void removeDatabase(String dbName) {
        // Only the first entry with the given name is removed, which suffices because addDatabase
        // keeps names unique; an unknown name changes nothing.
        for (int i = 0; i < this.databaseList.size(); i++) {
            Database db = (Database)this.databaseList.get(i);
            if (db.getName().equals(dbName)) {
                this.databaseList.remove(i);
                return;
            }
        }
    }

    public void clearAllDatabase() {
        this.databaseList.clear();
    }

    public Iterator getTableDataNameIterator() {
        return this.nameTableDataMap.keySet().iterator();
    }

    public TableData getTableData(String name) {
        return (TableData)this.nameTableDataMap.get(name);
    }

    public void putTableData(String name, TableData td) {
        if (td == null) {
            this.nameTableDataMap.remove(name);
        }

        nameTableDataMap.put(name, td);
    }

    public void removeTableData(String name) {
        this.nameTableDataMap.remove(name);
    }

    public void clearAllTableData() {
        this.nameTableDataMap.clear();
    }
    //根据类型删除tabledata 只删除了内存中的对象

   public void clearAllTableData(Class classType){

      if(classType==null) return;

      // Matching keys are collected first and removed in a second pass, because removing from the
      // HashMap while its key iterator is still running would make that iterator fail.
      ArrayList key_list = new ArrayList();
      Iterator ite = this.getTableDataNameIterator();
      while(ite.hasNext()){
          String key_name = (String)ite.next();
          TableData tableData= this.getTableData(key_name);
          // isInstance is false for a null value and true for subclasses, so aliases mapped to
          // null stay while instances of any subtype are removed.
          if(classType.isInstance(tableData)){
             key_list.add(key_name);
          }
      }
      for(int i=0;i<key_list.size();i++){
          // Appending "" turns the raw list element back into the String key.
          removeTableData(key_list.get(i)+"");
      }
   }
    //根据数据库找到得到和这个数据库关联的tabledata的别名
    public String[] getDBTableDataNames(Database db){
       ArrayList ns= new ArrayList();
       Iterator ite=getTableDataNameIterator();
       while(ite.hasNext()){
           String key=(String)ite.next();
           TableData td=getTableData(key);
           // Only DBTableData entries count, and they match on database name alone, so a different
           // instance with the same name still matches; the order of the result follows HashMap
           // iteration and is not stable.
           if(td instanceof DBTableData){
               DBTableData dbtd=(DBTableData)td;
               if(ComparatorUtils.equals(dbtd.getDatabase().getName(),db.getName())){
                  ns.add(key);
               }
           }
       }
       String[] ss=new String[ns.size()];
       ns.toArray(ss);
       return ss;
    }

   public String[] getTableDataNames(Class classType) {
       // A null class yields null here, whereas getMaps yields an empty array for the same input.
       if(classType==null) return null;
       
      ArrayList key_list = new ArrayList();
      Iterator ite = this.getTableDataNameIterator();
      while(ite.hasNext()){
          String key_name = (String)ite.next();
          TableData tableData= this.getTableData(key_name);
          if(classType.isInstance(tableData)){
             key_list.add(key_name);
          }
      }

      String[] ss=new String[key_list.size()];
      key_list.toArray(ss);
      return ss;
   }


    public Iterator getMapNameIterator() {
        return this.nameMapMap.keySet().iterator();
    }

    public Map getMap(String name) {
        return (Map)this.nameMapMap.get(name);
    }


    public void putMap(String name, Map m) {
        if (m == null) {
            this.nameMapMap.remove(name);
        }

        this.nameMapMap.put(name, m);
    }

    public void removeMap(String name) {
        this.nameMapMap.remove(name);
    }

    public void clearAllMap() {
        this.nameMapMap.clear();
    }

    public Map[] getMaps(Class classType){

      // A null class yields an empty array rather than null, so callers can loop over the result
      // directly.
      if(classType==null) return new HashMap[0];
      
      ArrayList maps = new ArrayList();
      Iterator ite = this.getMapNameIterator();
      while(ite.hasNext()){
          String name= (String)ite.next();
          Map m= this.getMap(name);
          // Null map values fail isInstance and are left out; subclasses of classType are
          // included.
          if(classType.isInstance(m)){
             maps.add(m);
          }
      }

      Map[] rtns= new Map[maps.size()];
      maps.toArray(rtns);

      return rtns;
    }

   public void clearAllMap(Class classType){
       if(classType==null) return;

      ArrayList key_list = new ArrayList();
      Iterator ite = this.getMapNameIterator();
      while(ite.hasNext()){
          String key_name = (String)ite.next();
          Map m= this.getMap(key_name);
          if(classType.isInstance(m)){
             key_list.add(key_name);
          }
      }
      for(int i=0;i<key_list.size();i++){
          removeMap(key_list.get(i)+"");
      }
   }

    public void readXML(org.w3c.dom.Element ele) {
        // All three collections are emptied before parsing, so a section missing from the element
        // leaves that part empty; the default database is not reset here and keeps any earlier
        // value unless a DefaultDatabase section replaces it.
        this.clearAllDatabase();
        this.clearAllTableData();
        this.clearAllMap();

        NodeList nList = ele.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (n instanceof Element) {
                Element child = (Element)n;
                String name = child.getTagName();
                if ("DefaultDatabase".equals(name)) {
                    //仅保留默认数据库的信息
                    this.readDefaultDatabase(child);
                } else if ("Databases".equals(name)) {
                    this.readDatabases(child);
                } else if ("TableDataMap".equals(name)) {
                    this.readTableDataMap(child);
                } else if ("MapMap".equals(name)) {
                    this.readMapMap(child);
                } else if ("DatabaseMap".equals(name) || "JDBCDatabaseMap".equals(name)) {
                    this.readDatabaseMap(child);
                } else if (name.equals("NamedJDBCDatabase") || name.equals("JDBCNamedDatabase")) {
                    this.readNamedJDBCDatabase(child);
                } else if (name.equals("NamedDatasource")) {
                    // 以前版本兼容读
                    NameObject nameObject = ReportDeprecatedXMLUtils.readNamedDatasource_2006_02(child);
                    if (nameObject != null) {
                        // This legacy entry is put straight into the map without going through
                        // putTableData.
                        nameTableDataMap.put(nameObject.getName(), nameObject.getObject());
                    }
                } else if (name.equals("NameDataSource")) { //老版本,低版本的读
                    this.readOldNamedJDBCDatabase(child);
                } else if (name.equals("NameDataQuery")) {//老版本,低版本的读
                    this.readOldNamedDatasource(child);
                }
            }
        }


        // This pass runs only after every section has been read, so a table data whose database is
        // a NameDatabase placeholder is relinked whatever the order of the sections; if no
        // registered database has that name, the placeholder stays. A table data saved with a
        // placeholder named "sales" ends up pointing at the registered database named "sales".
        for (Iterator ite = getTableDataNameIterator(); ite.hasNext();) {
            String name = (String)ite.next();
            TableData td = getTableData(name);
            if (td != null) {
                if (td instanceof DBTableData) {
                    DBTableData qw = (DBTableData)td;
                    Database database = qw.getDatabase();
                    if (database instanceof NameDatabase) {
                        NameDatabase nd = (NameDatabase)database;
                        String databaseName = nd.getName();
                        for (int i = 0, count = this.getDatabaseCount(); i < count; i++) {
                            Database db = getDatabase(i);
                            // The first registered database with that name wins and the search
                            // stops there.
                            if (ComparatorUtils.equals(databaseName, db.getName())) {
                                qw.setDatabase(db);
                                break;
                            }
                        }
                    }
                }
            }
        }
        //和上面那一块是一样的，有待完善
        for (Iterator ite = getMapNameIterator(); ite.hasNext();) {
            // Same relinking as the pass above, applied to DBMap entries in the field-map table.
            String name = (String)ite.next();
            Map map = getMap(name);
            if (map != null) {
                if (map instanceof DBMap) {
                    DBMap dbmap = (DBMap)map;
                    Database database = dbmap.getDatabase();
                    if (database instanceof NameDatabase) {
                        NameDatabase nd = (NameDatabase)database;
                        String databaseName = nd.getName();
                        for (int i = 0, count = this.getDatabaseCount(); i < count; i++) {
                            Database db = getDatabase(i);
                            if (ComparatorUtils.equals(databaseName, db.getName())) {
                                dbmap.setDatabase(db);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void readDefaultDatabase(org.w3c.dom.Element ele) {
        NodeList nList = ele.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (n instanceof Element) {
                Element child = (Element)n;
                String name = child.getTagName();
                if ("Database".equals(name)) {
                    // If several Database children occur, each read replaces the previous one, so
                    // the last wins; the default database is not added to the database list.
                    this.setDefaultDatabase(DataXMLUtils.readXMLDatabase(child));
                }
            }
        }

    }

    private void readDatabases(org.w3c.dom.Element ele) {
        NodeList nList = ele.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (n instanceof Element) {
                Element child = (Element)n;
                String tagname = child.getTagName();
                if ("Database".equals(tagname)) {
                    Database db = DataXMLUtils.readXMLDatabase(child);
                    // A database whose name is already registered is dropped by addDatabase,
                    // keeping the first.
                    this.addDatabase(db);
                }
            }
        }
    }

    private void readDatabaseMap(org.w3c.dom.Element ele) {
        NodeList nList = ele.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (n instanceof Element) {
                Element child = (Element)n;
                String tagName = child.getTagName();
                if ("Database".equals(tagName) || "JDBCDatabase".equals(tagName)) {
                    // Entries without a name attribute are skipped, and the attribute's value
                    // overrides whatever name readXMLDatabase assigned.
                    String name = BaseUtils.getAttrValue(child, "name");
                    if (name != null) {
                        Database db = DataXMLUtils.readXMLDatabase(child);
                        db.setName(name);
                        this.addDatabase(db);
                    }
                }
            }
        }
    }

    private void readTableDataMap(org.w3c.dom.Element ele) {
        NodeList nList = ele.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (n instanceof Element) {
                Element child = (Element)n;
                String name = child.getTagName();
                if (name.equals("TableData")) {
                    String tableDataName = BaseUtils.getAttrValue(child, "name");
                    if (tableDataName != null) {
                        TableData td = DataXMLUtils.readXMLTableData(child);
                        // A null result from readXMLTableData leaves the alias unregistered.
                        if (td != null) {
                            this.putTableData(tableDataName, td);
                            if (td instanceof DBTableData) {
                                DBTableData dbtd = (DBTableData)td;
                                // This inline matching sees only databases already in the list, so
                                // it depends on database sections appearing earlier in the
                                // element, which is the order writeXML produces.
                                for (int j = 0, count = this.getDatabaseCount(); j < count; j++) {
                                    Database db = getDatabase(j);
                                    String databaseName = db.getName();
                                    // The candidate's name is blanked only for the comparison and
                                    // restored on both the match path and the fall-through path,
                                    // so the registered entry keeps its name whatever the outcome;
                                    // on a match the table data is re-pointed at the registered
                                    // instance, so both share one object.
                                    db.setName("");
                                    if (ComparatorUtils.equals(db, dbtd.getDatabase())) {
                                        db.setName(databaseName);
                                        dbtd.setDatabase(db);
                                        break;
                                    }
                                    db.setName(databaseName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void readMapMap(org.w3c.dom.Element ele) {
        NodeList nList = ele.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (n instanceof Element) {
                Element child = (Element)n;
                String name = child.getTagName();
                if ("Map".equals(name)) {
                    String mapName = BaseUtils.getAttrValue(child, "name");
                    if (mapName != null) {
                        Map map = DataXMLUtils.readXMLMap(child);
                        if (map != null) {
                            this.putMap(mapName, map);
                            if (map instanceof DBMap) {
                                DBMap dbmap = (DBMap)map;
                                // Same blank-compare-restore matching as readTableDataMap, applied
                                // to DBMap entries.
                                for (int j = 0, count = this.getDatabaseCount(); j < count; j++) {
                                    Database db = this.getDatabase(j);
                                    String databaseName = db.getName();
                                    db.setName("");
                                    if (ComparatorUtils.equals(db, dbmap.getDatabase())) {
                                        db.setName(databaseName);
                                        dbmap.setDatabase(db);
                                        break;
                                    }
                                    db.setName(databaseName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.println("<DatasourceManager>");
        //默认数据库
        writer.println("<DefaultDatabase>");
        // Reads the field directly rather than calling getDefaultDatabase, so a default adopted
        // lazily from the list is written only if that getter ran earlier; a null default leaves
        // an empty DefaultDatabase element.
        if (this.defaultDatabase != null) {
            // The concrete class name is written as an attribute ahead of the database's own XML.
            writer.println("<Database class=\"" + this.defaultDatabase.getClass().getName() + "\">");
            this.defaultDatabase.writeXML(writer);
            writer.println("</Database>");
        }
        writer.println("</DefaultDatabase>");
        //所有数据库
        writer.println("<Databases>");
        int count = this.getDatabaseCount();
        // Databases are written in list order, so reading them back through addDatabase restores
        // the same order and the same index-0 default candidate.
        for (int i = 0; i < count; i++) {
            Database db = this.getDatabase(i);
            writer.println("<Database class=\"" + db.getClass().getName() + "\">");
            db.writeXML(writer);
            writer.println("</Database>");
        }
        writer.println("</Databases>");
        //表数据
        writer.println("<TableDataMap>");
        for (Iterator ite = this.getTableDataNameIterator(); ite.hasNext();) {
            String name = (String)ite.next();
            TableData td = this.getTableData(name);
            // Aliases mapped to null are skipped, so they are absent after the next read.
            if (td != null) {
                if (td instanceof DBTableData) {
                    DBTableData qw = (DBTableData)td;
                    Database nd = qw.getDatabase();
                    String nameDatabaseName = null;
                    for (int i = 0, count1 = this.getDatabaseCount(); i < count1; i++) {
                        Database c_db = this.getDatabase(i);
                        // Looks for a registered database whose name equals the table data's
                        // database name; the first such match supplies the placeholder name.
                        if (ComparatorUtils.equals(nd.getName(), c_db.getName())) {
                            nameDatabaseName = c_db.getName();
                            break;
                        }
                    }

                    // With a match, the table data is written holding a NameDatabase of that name
                    // and its real database is put back right after, leaving the in-memory object
                    // unchanged; without one, the full database is written inline. readXML's
                    // second pass turns the placeholder back into the registered instance.
                    if (nameDatabaseName != null) {
                        qw.setDatabase(new NameDatabase(nameDatabaseName));
                        DataXMLUtils.writeXMLTableData(writer, td, name);
                        qw.setDatabase(nd);
                    } else {
                        DataXMLUtils.writeXMLTableData(writer, td, name);
                    }
                } else {
                    DataXMLUtils.writeXMLTableData(writer, td, name);
                }
            }
        }
        writer.println("</TableDataMap>");
        //字段
        writer.println("<MapMap>");
        // Field maps get the same treatment: null values are skipped and a DBMap whose database
        // name is registered is written with a NameDatabase placeholder, then restored.
        for (Iterator ite = this.getMapNameIterator(); ite.hasNext();) {
            String name = (String)ite.next();
            Map m = this.getMap(name);
            if (m != null) {
                if (m instanceof DBMap) {
                    DBMap map = (DBMap)m;
                    Database nd = map.getDatabase();
                    String nameDatabaseName = null;
                    for (int i = 0, count1 = this.getDatabaseCount(); i < count1; i++) {
                        Database c_db = this.getDatabase(i);
                        if (ComparatorUtils.equals(nd.getName(), c_db.getName())) {
                            nameDatabaseName = c_db.getName();
                            break;
                        }
                    }
                    if (nameDatabaseName != null) {
                        map.setDatabase(new NameDatabase(nameDatabaseName));
                        DataXMLUtils.writeXMLMap(writer, m, name);
                        map.setDatabase(nd);
                    } else {
                        DataXMLUtils.writeXMLMap(writer, m, name);
                    }
                } else {
                    DataXMLUtils.writeXMLMap(writer, m, name);
                }
            }
        }
        writer.println("</MapMap>");

        writer.println("</DatasourceManager>");
    }

    //低版本读取
    private void readNamedJDBCDatabase(Element ele) {
        // In this legacy layout all connection settings are attributes on the element itself;
        // absent attributes leave the JDBCDatabase defaults, and an absent name leaves the name
        // empty.
        String name = "";
        JDBCDatabase db = new JDBCDatabase();
        String value = null;
        if ((value = BaseUtils.getAttrValue(ele, "name")) != null)
            name = value;
        if ((value = BaseUtils.getAttrValue(ele, "driver")) != null)
            db.setDriver(value);
        if ((value = BaseUtils.getAttrValue(ele, "url")) != null)
            db.setURL(value);
        if ((value = BaseUtils.getAttrValue(ele, "user")) != null)
            db.setUser(value);
        if ((value = BaseUtils.getAttrValue(ele, "password")) != null)
            db.setPassword(ReportXMLUtils.unPasswordString(value));
        if ((value = BaseUtils.getAttrValue(ele, "originalCharsetNamee")) != null)
            db.setOriginalCharsetName(value);
        if ((value = BaseUtils.getAttrValue(ele, "newCharsetName")) != null)
            db.setNewCharsetName(value);

        db.setName(name);
        // Ignored by addDatabase if a database with this name is already registered.
        this.addDatabase(db);

    }

    //低版本读取
    private void readOldNamedJDBCDatabase(Element ele) {
        String name = "";
        JDBCDatabase db = new JDBCDatabase();
        String value = null;
        // The outer element's name is read first and a JDBCDataSource child's name attribute
        // replaces it; with several such children, the last values read win.
        if ((value = BaseUtils.getAttrValue(ele, "name")) != null)
            name = value;
        NodeList nList = ele.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (n instanceof Element) {
                Element child = (Element)n;
                String tagName = child.getTagName();
                if (tagName.equals("JDBCDataSource")) {
                    if ((value = BaseUtils.getAttrValue(child, "name")) != null)
                        name = value;
                    if ((value = BaseUtils.getAttrValue(child, "driver")) != null)
                        db.setDriver(value);
                    if ((value = BaseUtils.getAttrValue(child, "url")) != null)
                        db.setURL(value);
                    if ((value = BaseUtils.getAttrValue(child, "user")) != null)
                        db.setUser(value);
                    if ((value = BaseUtils.getAttrValue(child, "password")) != null)
                        db.setPassword(ReportXMLUtils.unPasswordString(value));

                }
            }
        }
        db.setName(name);
        this.addDatabase(db);
    }

    //低版本读取
    private void readOldNamedDatasource(Element ele) {
        String name = "";
        DBTableData dbtd = new DBTableData();
        String value = null;
        if ((value = BaseUtils.getAttrValue(ele, "name")) != null)
            name = value;
        NodeList nList = ele.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (n instanceof Element) {
                Element child = (Element)n;
                String tagName = child.getTagName();
                if (tagName.equals("JDBCDataQuery")) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric type, and it
                    // propagates out of readXML.
                    if ((value = BaseUtils.getAttrValue(child, "type")) != null)
                        dbtd.setType(Integer.parseInt(value));
                    //读sql
                    NodeList nodeL = child.getChildNodes();
                    for (int j = 0; j < nodeL.getLength(); j++) {
                        Node node = nodeL.item(j);
                        if (node instanceof Element) {
                            Element el = (Element)node;
                            String tagN = el.getNodeName();
                            // Both "Query" and "SQL" tags are accepted; when several carry a
                            // value, the last one read is kept.
                            if (tagN.equals("Query") || tagN.equals("SQL")) {
                                value = BaseUtils.getElementValue(el);
                                if (value != null)
                                    dbtd.setQuery(value);
                            }
                        }
                    }
                }
            }
        }
        // Registered even when no JDBCDataQuery child was found, giving a DBTableData with its
        // default type and query.
        this.putTableData(name, dbtd);
    }


}
