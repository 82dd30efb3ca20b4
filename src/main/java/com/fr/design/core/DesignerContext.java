/*
 * Holds designer-wide static state: a singleton that caches each database's table list, a
 * name-to-table-data map, a shared property table that also stores the designer frame, and one
 * save file chooser reused across calls. getTableDataNameMap gathers the named data sets first. It
 * then asks the singleton's getSQLTableArray for each database's tables, so a database table
 * replaces a data set of the same name. Both caches and the chooser are built on first use, and
 * nothing here clears or rebuilds them afterwards.
 */
package com.fr.design.core;

import com.fr.base.FRContext;
import com.fr.data.DatasourceManager;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.DesignConstants;
import com.fr.design.DesignerFrame;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Designer Context Object.
 */
public class DesignerContext {

    /**
     * DesignerContext Instance.
     */
    private static DesignerContext designerContext;

    /**
     * 获取唯一的 <code>DesignerContext</code> 实例, 首次调用时创建.
     */
    public static DesignerContext getDesignerContext() {
        // Created on the first call; every later call returns that same instance, so the table
        // cache it holds lives for the whole session.
        if (designerContext == null) {
            designerContext = new DesignerContext();
        }
        return designerContext;
    }

    // designer 的jdbc连接有关的内容.
    private Map databaseSQLTablesMap = new HashMap();

    /**
     * 返回所有数据集以及各数据库中的表, 以名称为键, 首次调用时建立.
     */
    public static Map getTableDataNameMap() {
        // Built only when the field is null, so data sets or databases added to the datasource
        // manager later are not picked up by this method.
        if (tableDataNameMap == null) {
            tableDataNameMap = new HashMap();

            FRContext frContext = FRContext.getFRContext();
            DatasourceManager datasourceManager = frContext.getDatasourceManager();

            //1.add all table.
            Iterator iterator = datasourceManager.getTableDataNameIterator();
            while (iterator.hasNext()) {
                String tableName = (String) iterator.next();

                tableDataNameMap.put(tableName, datasourceManager.getTableData(tableName));
            }

            //2.add all view & tables of database.
            for (int i = 0; i < datasourceManager.getDatabaseCount(); i++) {
                Database database = datasourceManager.getDatabase(i);

                // A database that fails to connect or list its tables is logged and skipped; the
                // loop goes on, so the map keeps every other entry.
                try {
                    DesignerContext designerContext = getDesignerContext();
                    SQLTable[] sqlTables = designerContext.getSQLTableArray(database);
                    if (sqlTables != null) {
                        for (int j = 0; j < sqlTables.length; j++) {
                            String tableName = sqlTables[j].getName();
                            // Each table becomes a DBTableData whose query is a SELECT built from
                            // the table name.
                            DBTableData dbTableData = new DBTableData(database, 0,
                                                                      DataUtils.createSelectSQLFromTableName(tableName));

                            tableDataNameMap.put(tableName, dbTableData);
                        }
                    }
                } catch (Exception e) {
                    frContext.getLogger().log(Level.WARNING, database + " failed to create connection.");
                }
            }
        }
        return tableDataNameMap;
    }

    /**
     * Returns the cached tables for this database, or opens a new connection and reads them on a
     * miss. Lookup relies on Database's equals and hashCode. If the read returns null, the stored
     * null looks like a miss, so the next call reads again.
     */
    public SQLTable[] getSQLTableArray(Database database) throws Exception {
        Object obj = databaseSQLTablesMap.get(database);
        if (obj == null) {
            Connection con = database.createConnection();

            // If reading throws, nothing is cached, so the next call tries
            // again.
            SQLTable[] sts;
            try {
                sts = DataUtils.readSQLTableArray(con);
            } finally {
                con.close();
            }

            obj = sts;
            databaseSQLTablesMap.put(database, sts);
        }

        return (SQLTable[]) obj;
    }


    /**
     * Get designer fram.
     */
    public static DesignerFrame getDesignerFrame() {
        // Returns null until setDesignerFrame is called; putValue with the key "DesignerFrame"
        // writes the same entry, and a non-DesignerFrame value there makes this cast throw.
        return (DesignerFrame) getProperty("DesignerFrame");
    }

    /**
     * Set designer fram.
     */
    public static void setDesignerFrame(DesignerFrame designerFrame) {
        setProperty("DesignerFrame", designerFrame);
    }

    private static Object getProperty(Object key) {
        return prop.get(key);
    }

    private static void setProperty(Object key, Object value) {
        prop.put(key, value);
    }

    /**
     * 获取用于保存模板的选择框.
     */
    public static JFileChooser getSaveFileChooser(ChooseFileFilter chooseFileFilter) {
        // The chooser is built once, so its starting directory comes from the env manager only on
        // the first call; later changes there do not move it.
        if (saveFileChooser == null) {
            saveFileChooser = new EnhancedFileChooser(System.getProperty("user.dir"));
            saveFileChooser.setMultiSelectionEnabled(false);
            saveFileChooser.setAcceptAllFileFilterUsed(true);
            saveFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);

            DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();

            // With no remembered open-dialog directory, it starts in the demo reportlets folder
            // under DesignConstants.HOME.
            if (designerEnvManager.getOpenDialogCurrentDirectory() == null) {
                saveFileChooser.setCurrentDirectory(new File(
                        DesignConstants.HOME + File.separator + "WebReport" + File.separator + "Reportlets"
                        + File.separator + "com" + File.separator + "fr" + File.separator + "demo"));
            } else {
                saveFileChooser.setCurrentDirectory(new File(designerEnvManager.getOpenDialogCurrentDirectory()));
            }
        }

        // 只保留传入的这一个过滤器.
        FileFilter filts[] = saveFileChooser.getChoosableFileFilters();
        // A chooser with no filters just gets the given one.
        if (filts == null || filts.length <= 0) {
            saveFileChooser.addChoosableFileFilter(chooseFileFilter);
        } else if (filts.length != 1 || !filts[0].equals(chooseFileFilter)) {
            // Unless the given filter is already the only one, every filter is removed, including
            // the accept-all filter added at creation, and then the given filter is added; for
            // example [All, cpt] becomes [cpt].
            for (int i = filts.length - 1; i >= 0; i--) {
                saveFileChooser.removeChoosableFileFilter(filts[i]);
            }

            saveFileChooser.addChoosableFileFilter(chooseFileFilter);
        }

        return saveFileChooser;
    }

    /**
     * Reads the same table as getDesignerFrame; Hashtable throws NullPointerException for a null
     * key, and putValue also throws for a null value.
     */
    public static Object getValue(Object key) {
        return prop.get(key);
    }

    public static void putValue(Object key, Object value) {
        prop.put(key, value);
    }

    /**
     * Translates a column name through a Map stored under "AS_LANG_TRANS"; with no map or no entry
     * the name is returned unchanged, and a non-String entry makes the cast throw.
     */
    public static String getColumnDisplayName(String ColumnName) {
        Object lang_obj = prop.get("AS_LANG_TRANS");
        if (lang_obj != null) {
            Map langmap = (Map) prop.get("AS_LANG_TRANS");
            Object ret = langmap.get(ColumnName);
            if (ret == null) {
                return ColumnName;
            } else {
                return (String) ret;
            }
        } else {
            return ColumnName;
        }
    }

    /**
     * Shared by the frame accessors, getValue/putValue and getColumnDisplayName.
     */
    private static Hashtable prop = new Hashtable();

    private static JFileChooser saveFileChooser;

    /**
     * Filled once by getTableDataNameMap and returned to every caller.
     */
    private static Map tableDataNameMap;
}
