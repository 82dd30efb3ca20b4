/*
 * Builds SELECT statements and reads table, column and row data through JDBC, and turns a
 * table-data name into a cloned or newly built table data. createSQLString is the single SQL
 * builder: createSelectSQLFromTableName calls it to probe a table, and getClonedTableData calls it
 * to build a DBTableData query. readSQLTableArray uses jdbcUseSchema and populateResult to list
 * tables. getClonedTableData scans every database in the manager through that listing when the
 * name is not already registered. The two getResultSetObject overloads turn one column of the
 * current row into a Java value chosen by its JDBC type, and the longer overload can also
 * re-encode strings.
 */
package com.fr.data.core;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.util.ListMap;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.Condition;
import com.fr.data.condition.JoinCondition;
import com.fr.data.condition.LiteConditionUtils;
import com.fr.data.core.bind.NoSuchDatasourceException;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.alter.Alter;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLOrderByColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.source.sql.SQLWhereCondition;
import com.fr.data.source.sql.SelectSQL;
import com.fr.data.util.function.DataFunction;
import com.fr.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class DataUtils {

	/**
	 * Adds the non-null entries of each array to a SelectSQL in this order: columns, tables, where
	 * conditions, group-by columns, then order-by columns. The SQL text then comes from
	 * SelectSQL.createSQLString. Any array except tables may be null.
	 */
	public static String createSQLString(
		Database database,
		SQLColumn[] columns,
		SQLTable[] tables,
		SQLWhereCondition[] wcs,
		SQLColumn[] groupbycolumns,
		SQLOrderByColumn[] orderBycolumns) {
		// Without at least one table there is no FROM clause, so null is returned instead of SQL.
		if (tables == null || tables.length == 0) {
			return null;
		}

		SelectSQL sql = new SelectSQL();

		if (columns != null) {
			for (int i = 0; i < columns.length; i++) {
				SQLColumn col = columns[i];
				// The instanceof test is false for null, so null array entries are skipped rather
				// than passed to SelectSQL.
				if (col instanceof SQLColumn) {
					sql.addSelectColumn(col);
				}
			}
		}

		for (int i = 0; i < tables.length; i++) {
			SQLTable table = tables[i];
			if (table instanceof SQLTable)
				sql.addSQLTable(table);
		}

		if (wcs != null) {
			for (int i = 0; i < wcs.length; i++) {
				SQLWhereCondition wc = wcs[i];
				if (wc instanceof SQLWhereCondition)
					sql.addWhereCondition(wc);
			}
		} else
			database = null;

		if (groupbycolumns != null) {
			for (int i = 0; i < groupbycolumns.length; i++) {
				SQLColumn col = groupbycolumns[i];
				if (col instanceof SQLColumn) {
					sql.addGroupByColumn(col);
				}
			}
		}

		if (orderBycolumns != null) {
			for (int i = 0; i < orderBycolumns.length; i++) {
				SQLOrderByColumn col = orderBycolumns[i];
				if (col instanceof SQLOrderByColumn) {
					sql.addOrderByColumn(col);
				}
			}
		}

		// The database is attached only when where conditions were given, because a null wcs array
		// sets database to null above. A null wcs array therefore always yields SQL built without
		// a database.
		if (database != null) {
			sql.setDatabase(database);
		}

		return sql.createSQLString();
	}

	/**
	 * 获取这个tabledata真正的tabledata. 对于Alter这类包装了另一个tabledata的,
	 * 逐层取其原始tabledata.
	 * @return 不是Alter则返回自身
	 */
	public static TableData getRootTableData(TableData td) {
		if (td instanceof Alter) {
			return getRootTableData(((Alter) td).getOriginalTableData());
		} else {
			return td;
		}
	}

	/**
	 * Exchanges two entries in place, and both indexes must be within the array.
	 */
	public static void swap(int[] pointers, int i, int j) {
		int v = pointers[i];
		pointers[i] = pointers[j];
		pointers[j] = v;
	}

	/**
	 * 从conn中读取数据库所有table.
	 */
	public static SQLTable[] readSQLTableArray(Connection conn) throws Exception {
		if (conn == null)
			throw new Exception("Cannot connect to database!");

		ArrayList temp = new ArrayList();

		DatabaseMetaData dbmetadata = conn.getMetaData();
		ArrayList schemaList = new ArrayList();
		// When the driver reports a schema term, the login user name, trimmed, is used as the only
		// schema to list.
		boolean usingSchema = jdbcUseSchema(dbmetadata);
		if (usingSchema) {
			schemaList.add(dbmetadata.getUserName().trim());
		}
		// With no schema chosen, one listing with a null schema pattern is done, which JDBC treats
		// as no schema filter.
		if (schemaList.size() == 0) {
			temp.addAll(populateResult(null, dbmetadata));
		}

		for (int i = 0; i < schemaList.size(); i++) {
			temp.addAll(populateResult(schemaList.get(i), dbmetadata));
		}

		SQLTable retval[] = new SQLTable[temp.size()];
		temp.toArray(retval);
		return retval;
	}



	/**
	 * Lists the tables and views matching "%" in one schema, or in all schemas when urlName is
	 * null, and wraps each row as an SQLTable named with or without a schema prefix.
	 */
	private static ArrayList populateResult(Object urlName, DatabaseMetaData dbmetadata)
		throws SQLException {
		ArrayList temp = new ArrayList();
		ResultSet rs = null;
		String dbName = dbmetadata.getDatabaseProductName();
		// 指定了schema时才使用连接当前的catalog
		String catalogue =
			urlName != null ? dbmetadata.getConnection().getCatalog() : null;

		if ("ACCESS".equalsIgnoreCase(dbName)) {
			rs =
				dbmetadata.getTables(
					catalogue,
					urlName != null ? urlName.toString() : null,
					"%",
					new String[] { "TABLE", "VIEW" });
		} else {
			try {
				rs =
					dbmetadata.getTables(
						catalogue,
						urlName != null ? urlName.toString() : null,
						"%",
						new String[] { "TABLE", "VIEW" });
			} catch (SQLException exp) {
				rs = dbmetadata.getTables(catalogue, urlName != null ? urlName.toString() : null, "%", new String[]{"TABLE", "VIEW"});
			}
		}

		while (rs.next()) {
			// 依次为catalog, schema, 表名, 表类型
			String curno = rs.getString(1);
			String curscha = rs.getString(2);
			String curTab = rs.getString(3);
			String curType = rs.getString(4);

			// schema与catalog不同时, 表名带上schema前缀
			if (curscha != null && curno != null && !curscha.equalsIgnoreCase(curno)) {
				// For example, catalog SALES, schema dbo and table ORDERS give the name
				// "dbo.ORDERS". Catalog null or equal to the schema gives just "ORDERS".
				temp.add(new SQLTable(curscha + "." + curTab, curType));
			} else {
				temp.add(new SQLTable(curTab, curType));
			}
		}
		rs.close();
		return temp;
	}

	/**
	 * 读取指定表tableName的列
	 */
	public static SQLColumn[] readSQLColumns(
		Database db,
		String tableName,
		String segment,
		String schema)
		throws Exception {
		// A null database gives null, not an empty array.
		if (db == null) {
			return null;
		}
		Map map = null;
		if(db.getTableNameMap()!=null){
			map = db.getColumnNameMap();
		}
		ArrayList lis = new ArrayList();
		Connection conn = db.createConnection();
		try {
		Statement stmt = conn.createStatement();
		//为了获取列名, 拼个select语句
		String sql = createSelectSQLFromTableName(tableName);
		ResultSet rs = stmt.executeQuery(sql);
		ResultSetMetaData rsmd = rs.getMetaData();
		int i = 0;
		int count = rsmd.getColumnCount();
		// JDBC metadata columns are 1-based, hence i+1 for the 0-based counter.
		while (i < count) {
			String columnName = rsmd.getColumnLabel(i+1);
			String classForName = rsmd.getColumnClassName(i+1);
			String cnm = null;
			if(map!=null){
				cnm = (String) map.get(columnName);
			}
			// Each column's Java type is loaded from the driver-reported class name. cnm stays
			// null when there is no map or no entry for the label.
			lis.add(new SQLColumn(columnName, cnm, FRCoreContext.classForName(classForName), tableName, segment, schema));
			i++;
		}

		rs.close();
		stmt.close();
		SQLColumn retval[] = new SQLColumn[lis.size()];
		lis.toArray(retval);
		// The connection is closed here and again in the finally block, which also covers an
		// exception on the way.
		conn.close();
		return retval;
		} finally {
			conn.close();
		}

	}

	/**
	 * 获取DataFunction显示在报表中的名字
	 */
	public static String getFunctionDisplayName(DataFunction df) {
		// A null function shows as an empty string.
		if (df == null)
			return "";
		String className = df.getClass().getName();

		int pointLoc = className.lastIndexOf(".");
		int nameStart = 0;
		if (pointLoc != -1)
			nameStart = pointLoc + 1;

		StringBuffer sb = new StringBuffer("DataFunction-");
		// The last eight characters, the length of "Function", are cut from the simple class name.
		// For example, a.b.SumFunction becomes "DataFunction-Sum", which is then looked up as a
		// localized text key.
		sb.append(className.substring(nameStart, className.length() - "Function".length()));
		return Inter.getLocText(sb.toString());
	}

	public static Map cloneMap(Map map) throws CloneNotSupportedException{
		if(map == null)
			return null;
		// FCloneable is checked first, so a map implementing it is cloned that way even if it is
		// also a HashMap, Hashtable or ListMap.
		if(map instanceof FCloneable)
			return (Map)((FCloneable)map).clone();
		if(map instanceof HashMap)
			return (Map)((HashMap)map).clone();
		if(map instanceof Hashtable)
			return (Map)((Hashtable)map).clone();
		if(map instanceof ListMap)
			return (Map)((ListMap)map).clone();
		// Any other map type is returned as the same instance, not a copy.
		return map;
	}

	/**
	 * 通过一表名拼个简单的select sql查找这个表
	 */
	public static String createSelectSQLFromTableName(String tableName){
		if(tableName == null)
			return null;
		// Uses no columns, conditions or database, so the result is a plain select of the named
		// table as SelectSQL renders it.
		SQLTable sqlTable [] = new SQLTable[]{new SQLTable(tableName)};
		return createSQLString(null, null, sqlTable, null, null, null);
	}

	public static Object getResultSetObject(ResultSet rs, int columnType, int i, String from, String to) throws SQLException {
		Object retVal = getResultSetObject(rs, columnType, i);
		// When a source charset is given, the string is turned into bytes in that charset and
		// decoded with the target charset, or with the platform default when no target is given.
		// An unsupported charset is logged and the string is kept unchanged.
		if (from != null && from.length() > 0 && retVal instanceof String) {
			try {
				if (to != null && to.length() > 0) {
					retVal  = new String(((String) retVal).getBytes(from), to);
				} else {
					retVal  = new String(((String) retVal).getBytes(from));
				}
			} catch (UnsupportedEncodingException e) {
				FRCoreContext.log(e);
			}
		}
		return retVal;
	}


	/**
	 * 获取名为tabledataName的tabledata的克隆. dm中没有时, 到各数据库中按表名查找并生成DBTableData.
	 */
	public static TableData getClonedTableData(DatasourceManager dm, String tabledataName) throws Exception{
		return getClonedTableData(dm, tabledataName, null);
	}

	/**
	 * A registered table data is returned as a clone. Otherwise every database is searched for a
	 * table with that exact name, and a DBTableData selecting from it is returned, limited by the
	 * join conditions found in condition.
	 */
	public static TableData getClonedTableData(DatasourceManager dm, String tabledataName, Condition condition) throws Exception{
		TableData td = null;
		//对已有的dm就尝试克隆好了
		td = dm.getTableData(tabledataName);
		if(td != null)
			return (TableData)td.clone();

		ArrayList conditionGather = new ArrayList();
		if(condition != null){
			// Collects the JoinConditions inside condition into conditionGather. A null condition
			// leaves the list null, so no where clause is built.
			LiteConditionUtils.getAllJoinCondition(condition, conditionGather);
		}else{
			conditionGather = null;
		}

		String databaseName = null;
		int dbIndex = 0;
		int moveCount = 0;
		SQLTable[] sqlTable = null;
		Connection conn = null;
		int length = dm.getDatabaseCount();
		// A "db:table" name splits at the first colon. For example, "orders:T1" restricts the
		// search to database "orders" and table "T1".
		int colonIdx = tabledataName.indexOf(":");
		if(colonIdx != -1){
			databaseName = tabledataName.substring(0, colonIdx);
			tabledataName = tabledataName.substring(colonIdx + 1);
		}
		while(dbIndex < length){
			// The do-while(false) lets each continue jump out to the retry step below instead of
			// skipping it.
			do{
			Database db = dm.getDatabase(dbIndex);
			if(db == null){
				continue;
			}
			String name = db.getName();
			// A database with a null name matches any requested database name.
			if(name != null && databaseName != null && !ComparatorUtils.equals(databaseName, name)){
				continue;
			}
			try{
				conn = db.createConnection();
			}catch(Exception e){
				//连接失败就跳过这个数据库
				e.printStackTrace();
				continue;
			}
			try{
				// The table list is read fresh for each database visited, and the connection is
				// closed before the names are compared.
				sqlTable = readSQLTableArray(conn);
			}finally{
				//用完即关闭连接
				conn.close();
			}
			if(sqlTable == null){
				continue;
			}
			for(int i = 0; i < sqlTable.length; i ++){
				String sqlName = sqlTable[i].getName();
				// The comparison is against the full name from populateResult, so a
				// schema-prefixed name must be asked for with the same prefix.
				if(!ComparatorUtils.equals(tabledataName, sqlName)){
					continue;
				}
				SQLTable tables[] = new SQLTable[]{sqlTable[i]};
				SQLWhereCondition whereConditions[] = null;
				if(conditionGather != null){
					ArrayList swcGather = new ArrayList();
					for(int j = 0; j < conditionGather.size(); j ++){
						Object obj = conditionGather.get(j);
						// Only JoinConditions whose lite condition is a CommonCondition become
						// where conditions. The column is typed as String and uses the table name
						// for its table, segment and schema fields.
						if(obj instanceof JoinCondition){
							JoinCondition jcObj = (JoinCondition)obj;
							Condition conditionObj = jcObj.getLiteCondition();
							if(conditionObj instanceof CommonCondition){
								CommonCondition cond = (CommonCondition)conditionObj;
								int join = jcObj.getJoin();
								//只支持单一的column连接
								String columncName = cond.getSelectionColumn().getName();
								SQLColumn sqlColumn = new SQLColumn(columncName, columncName, String.class, tabledataName, tabledataName, tabledataName);
								Compare compare = cond.getCompare();
								SQLWhereCondition swcObj = new SQLWhereCondition(join, sqlColumn, compare);
								swcGather.add(swcObj);
							}
						}
					}
					whereConditions = new SQLWhereCondition[swcGather.size()];
					swcGather.toArray(whereConditions);
				}
				// The DBTableData gets the matched database, the value 0, and SQL built with that
				// database.
				td = new DBTableData(db, 0, createSQLString(db, null, tables, whereConditions, null, null));
				return td;
			}
			}while(false);
			//所有数据库都找过仍未找到时, 把表名第一段前缀并入数据库名后从头再找, 最多再找两轮
			if(dbIndex == length - 1 && moveCount < 2 && td == null){
				dbIndex = 0;
				moveCount ++;
				// For example, "a.b.T" with no database given is searched as table "a.b.T", then
				// database "a" with table "b.T", then database "a.b" with table "T".
				int number = tabledataName.indexOf(".");
				if(number != -1){
					if(moveCount == 1){
						databaseName = tabledataName.substring(0, number);
					}else{
						databaseName = databaseName + "." + tabledataName.substring(0, number);
					}
					tabledataName = tabledataName.substring(number + 1);
				}else{
					// A name with no dot left cannot be split again, so the index jumps to the end
					// and the loop stops.
					dbIndex = length;
				}
			}else{
				dbIndex ++;
			}
		}
		// The message shows the name as stripped by the colon and dot handling, not as passed in.
		throw new NoSuchDatasourceException("No such tabledata with name \"" + tabledataName + "\".");
	}

	/**
	 * 按JDBC类型dataType从rs中读取第i列的值
	 */
	public static Object getResultSetObject(ResultSet rs, int dataType, int i)
		throws SQLException {
		switch (dataType) {
			case Types.TINYINT:
			case Types.INTEGER:
			case Types.SMALLINT:
				// TINYINT, SMALLINT and INTEGER all come back as Integer. A SQL NULL gives 0,
				// since getInt returns 0 for it.
				return new Integer(rs.getInt(i));
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			case Types.BINARY:
			case Types.BLOB:
				try {
					InputStream is = rs.getBinaryStream(i);
					// Binary columns are read as an image. A RuntimeException while reading gives
					// the default image.
					return BaseUtils.readImage(is);
				} catch(RuntimeException exp) {
					return BaseCoreConstants.getDefaultImage();
				}
			case Types.LONGVARCHAR:
			case Types.CLOB:
				// The lock is the DataUtils class itself, so CLOB and LONGVARCHAR reads from all
				// threads run one at a time.
				synchronized(DataUtils.class) {
					Reader reader = null;
					try {
						reader = rs.getCharacterStream(i);
					} catch(Throwable exp) {
						// 取字符流失败时改用二进制流读取
						InputStream newObject = rs.getBinaryStream(i);
						if(newObject != null) {
							reader = new InputStreamReader(newObject);
						}
					}
					// A null stream, or a failed character read with no binary stream, gives ""
					// rather than null.
					if(reader == null){
						return "";
					}
					try {
						StringWriter sw = new StringWriter();
						Utils.copyCharTo(reader, sw);
						StringBuffer sb = sw.getBuffer();
						reader.close();
						sw.close();
						return sb.toString();
					} catch(IOException e) {
						// 读取失败则返回空串
						return "";
					}
				}
			case Types.CHAR:
				String rsString = rs.getString(i);
				if(rsString != null){
					// 去掉末尾的空白字符
					for (int cursor = rsString.length() - 1; cursor >= 0; cursor--) {
						// Characters with codes up to 32 count as trailing blanks. For example,
						// "ab  " becomes "ab".
						if ((int) rsString.charAt(cursor) > 32)
							return rsString.substring(0, cursor + 1);
					}
				}
				// A string made only of such characters leaves the loop without a return, so it
				// comes back untrimmed. A null string comes back as null.
				return rsString;
			case Types.VARCHAR:
			case Types.OTHER:
				return rs.getString(i);
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				// DATE and TIME columns are read as Timestamp too, so all three types give a
				// java.sql.Timestamp or null.
				return rs.getTimestamp(i);
			default :
				// Any other JDBC type is left to the driver's getObject mapping.
				return rs.getObject(i);
		}
	}



	/**
	 * 判断数据库是否用schema来划分表, 即schemaTerm不为空
	 */
	public static boolean jdbcUseSchema(DatabaseMetaData dbmetadata)
		throws SQLException {
		String schemestr = dbmetadata.getSchemaTerm();
		if (schemestr != null && schemestr.length() > 0)
			return true;
		return false;
	}
}
