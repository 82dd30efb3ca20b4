/*
 * Runs a SQL query or stored-procedure call against a Database through JDBC and exposes the result
 * as rows and columns that are read lazily. setQuery scans the query for [?name?] or
 * [?name|default?] markers to build the parameter list. getNewQuery substitutes parameter values
 * into the text for messages, while getPreparedQuery turns markers into JDBC placeholders and
 * collects the values to bind. checkInColumn loads the column metadata, and hasRow reads rows from
 * the open result set, either storing them in rowValueList (cache mode) or keeping just the
 * current row (non-cache mode); getValueAt and getRowCount are built on hasRow. The connection,
 * statement and result set are shared transient state that initConnectionAndResult opens and
 * release closes, and readXML/writeXML persist the type, database and query.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.AbstractTableData;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.RowValueCacheList;
import com.fr.report.core.ParameterHelper;
import com.fr.report.core.UploadedImage;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Primitive;
import com.fr.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 表数据库
 */
public class DBTableData extends AbstractTableData implements XMLable {

    /**
     * Supplies connections and the original/new charset names passed to DataUtils when each cell
     * is read.
     */
    private Database database;
    /**
     * 1 runs the query with prepareCall as a stored procedure; in initConnectionAndResult any
     * other value uses a plain prepared statement, and in checkInColumn only 0 takes the separate
     * metadata-probe path.
     */
    private int type;
    /**
     * Raw query text, possibly containing [?name?] or [?name|default?] markers; it is never sent
     * to the database without first going through getPreparedQuery.
     */
    private String query;
    /**
     * Passed to the RowValueCacheList constructor when rowValueList is first created, so a change
     * after that has no effect on the existing list.
     */
    private int cacheRowCount = 400;
    /**
     * Non-null only between initConnectionAndResult and release; initConnectionAndResult uses a
     * non-null connection as the sign that a result set is already open.
     */
    private transient Connection connection;
    private transient Statement statement;
    private transient ResultSet resultSet;
    /**
     * Parallel to columnTypeArray and columnTypeNameArray, all indexed by zero-based column; null
     * means the metadata has not been loaded yet.
     */
    private transient String[] columnNameArray = null;
    private transient int[] columnTypeArray = null;
    private transient String[] columnTypeNameArray = null;
    /**
     * Set once the result set is exhausted or a read fails, so cacheHasRow answers from the stored
     * rows instead of opening the query again.
     */
    private transient boolean isCheckRowOver = false;
    /**
     * Rows as Object[] in result order; hasRow appends to it only in cache mode, and release and
     * reset leave it in place.
     */
    private transient List rowValueList = null;
    /**
     * Chooses between storing every row read (true) and keeping only the current row in
     * currentRowValue (false).
     */
    private boolean cache = true;
    /**
     * Zero-based index of the row held in currentRowValue in non-cache mode; -1 means no row has
     * been read since the last release.
     */
    private transient int currentRowIndex = -1;
    private transient Object[] currentRowValue = null;
    /**
     * Category codes returned by getColumnType; they are not JDBC type constants.
     */
    private static int STRING = 0;
    private static int NUMBER = 1;
    private static int NULL = 2;
    private static int STREAM = 3;
    private static int BOOLEAN = 4;
    /**
     * JDBC types reported as STRING, including the date and time types.
     */
    private static int[] stringArray = {
        Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.DATE, Types.TIME, Types.TIMESTAMP
    };
    /**
     * Includes BIT, and because this group is checked before booleanArray, a BIT column is
     * reported as NUMBER.
     */
    private static int[] numberArray = {
        Types.BIT, Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.FLOAT, Types.REAL, Types.DOUBLE, Types.NUMERIC, Types.DECIMAL
    };
    private static int[] nullArray = new int[1];
    /**
     * Binary, large-object, object and structured JDBC types reported as STREAM.
     */
    private static int[] streamArray = {
        Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY, Types.OTHER, Types.JAVA_OBJECT,
        Types.DISTINCT, Types.STRUCT, Types.ARRAY, Types.BLOB, Types.CLOB, Types.REF, 77
    };
    private static int[] booleanArray = {Types.BOOLEAN};

    /**
     * Defaults to the JDBC-ODBC bridge driver class with an empty URL, user, password and query,
     * and type 0; the empty query yields no parameters.
     */
    public DBTableData() {
        this(
            "sun.jdbc.odbc.JdbcOdbcDriver",
            "",
            "",
            "",
            0,
            "");
    }

    public DBTableData(
        String driver,
        String url,
        String user,
        String password,
        String query) {
        // Type 0 means a plain query rather than a stored-procedure call.
        this(driver, url, user, password, 0, query);
    }

    public DBTableData(
        String driver,
        String url,
        String user,
        String password,
        int type,
        String query) {
        // Wraps the driver and credentials in a JDBCDatabase.
        this(new JDBCDatabase(driver, url, user, password), type, query);
    }

    public DBTableData(Database database, int type, String query) {
        // setQuery runs last and also rebuilds the parameter list from the query's markers, so a
        // new instance's parameters come from the query text.
        setDatabase(database);
        setType(type);
        setQuery(query);
    }

    /**
     * 返回数据库。
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * 设置数据库。
     */
    public void setDatabase(Database database) {
        this.database = database;
    }

    /**
     * 返回查询串类型。
     */
    public int getType() {
        return this.type;
    }

    /**
     * 设置查询串类型。
     */
    public void setType(int inType) {
        this.type = inType;
    }

    /**
     * 返回查询串。
     */
    public String getQuery() {
        return query;
    }

    /**
     * 设置查询串。
     */
    public void setQuery(String aQuery) {
        // Stores the text, then rebuilds the parameters from its markers. Example: "a=[?x|1?] and
        // b=[?x?] and c=[?y?]" yields x with value "1" and y with value null, unless an existing
        // parameter named y supplies one; the second x marker is skipped because the first
        // occurrence of a name wins.
        query = aQuery;

        List dynamicParameterList = new ArrayList();
        String queryStr = getQuery();
        int qPos = 0;
        loop:
        while (true) {
            // The loop ends when no "[?" remains or when the last "[?" has no closing "?]" after
            // it.
            qPos = queryStr.indexOf("[?", qPos);
            if (qPos >= 0) {
                // The search for "?]" starts two characters past "[?", so the "?" of the opener
                // cannot also serve as the closer; in "[??]" the name is empty.
                int endPos = queryStr.indexOf("?]", qPos + 2);
                if (endPos > qPos) {
                    String newParamNameValue = queryStr.substring(qPos + 2, endPos);
                    if (newParamNameValue == null || newParamNameValue.length() <= 0) {
                        qPos = endPos + 2;
                    }
                    String newParamName = newParamNameValue;
                    String newParamValue = null;
                    // Only the first two pieces are used: "dept|10" gives name "dept" and default
                    // value "10", and a marker without "|" gets a null value.
                    String[] splittedNameValues = Utils.splitString(newParamNameValue, "|");
                    if (splittedNameValues.length > 0) {
                        newParamName = splittedNameValues[0];
                    }
                    if (splittedNameValues.length > 1) {
                        newParamValue = splittedNameValues[1];
                    }
                    //parameter是否已经存在，同名的就不重复处理
                    boolean isContainParamName = false;
                    for (int i = 0; i < dynamicParameterList.size(); i++) {
                        if (ComparatorUtils.equals(newParamName, ((Parameter) dynamicParameterList.get(i)).getName())) {
                            isContainParamName = true;
                            break;
                        }
                    }
                    if (!isContainParamName) {
                        dynamicParameterList.add(new DefaultParameter(newParamName, newParamValue));
                    }
                    qPos = endPos + 2;
                    //因为endPos > qPos ，所以不用担心死循环
                    continue;
                }
            }
            break loop;
        }
        // These are the parameters from before this call; they supply values for markers that have
        // no default.
        Parameter[] parameters = getParameters();
        if (parameters != null) {
            for (int j = 0; j < dynamicParameterList.size(); j++) {
                Parameter dParameter = (Parameter) dynamicParameterList.get(j);
                //未指定参数值时，取已有同名参数的值
                if (dParameter.getValue() == null) {
                    // There is no break here, so if several old parameters share the name, the
                    // last one's value is kept.
                    for (int i = 0; i < parameters.length; i++) {
                        Parameter parameter = parameters[i];
                        if (ComparatorUtils.equals(dParameter.getName(), parameter.getName())) {
                            dParameter.setValue(parameter.getValue());
                        }
                    }
                }
            }
        }
        // Replaces the whole list, so parameters whose names no longer appear in the query are
        // dropped, and a query without markers leaves the parameters null.
        if (dynamicParameterList.size() > 0) {
            Parameter[] newParameters = new Parameter[dynamicParameterList.size()];
            dynamicParameterList.toArray(newParameters);
            setParameters(newParameters);
        } else {
            setParameters(null);
        }
    }

    /**
     * 返回向内存中一次缓存的数据行数
     */
    public int getCacheRowCount() {
        return this.cacheRowCount;
    }

    /**
     * 设置向内存中一次缓存的数据行数
     *
     * @param aCacheRowCount 缓存的数据行数
     */
    public void setCacheRowCount(int aCacheRowCount) {
        // Takes effect only if called before the first connection is opened, because that is when
        // rowValueList is created with this size.
        this.cacheRowCount = aCacheRowCount;
    }

    /**
     * 返回当前查询串的字符串。如果查询串对象中的查询串中有变量，替换变量后再返回。
     */
    public String getNewQuery() {
        // Builds readable query text by appending each matching parameter's current value in place
        // of its marker, ignoring any "|default" in the marker. Example: "a=[?x|1?]" with x set to
        // 5 gives "a=5". A marker whose name matches no parameter is dropped from the text, and a
        // null value appears as "null". Used in error messages and by initConnectionAndResult's
        // stored-procedure check.
        Parameter[] parameters = getParameters();
        if (parameters != null && parameters.length > 0) {
            StringBuffer newQueryBuf = new StringBuffer();
            int qPos = 0;
            while (true) {
                int lastEndPos = qPos;
                qPos = query.indexOf("[?", qPos);
                if (qPos < 0) {
                    newQueryBuf.append(query.substring(lastEndPos));
                    break;
                } else {
                    // Copies the text between the previous marker and this one.
                    newQueryBuf.append(query.substring(lastEndPos, qPos));
                }
                int endPos = query.indexOf("?]", qPos + 2);
                if (endPos > qPos) {
                    String newParamNameValue = query.substring(qPos + 2, endPos);
                    if (newParamNameValue == null || newParamNameValue.length() <= 0) {
                        qPos = endPos + 2;
                    }
                    String paramName = newParamNameValue;
                    String[] splittedNameValues = Utils.splitString(newParamNameValue, "|");
                    if (splittedNameValues.length > 0) {
                        paramName = splittedNameValues[0];
                    }
                    for (int i = 0; i < parameters.length; i++) {
                        if (ComparatorUtils.equals(paramName, parameters[i].getName())) {
                            newQueryBuf.append(parameters[i].getValue());
                            break;
                        }
                    }
                    qPos = endPos + 2;
                } else {
                    // An opening "[?" with no closing "?]" is copied verbatim together with the
                    // rest of the query.
                    newQueryBuf.append(query.substring(qPos));
                    break;
                }
            }
            return newQueryBuf.toString();
        }
        return query;
    }

    /**
     * 返回执行用的查询串: 变量换成?, 其值按顺序加入valueList. 引号中的字符串含变量时整个换成一个?,
     * 其值为替换变量后的字符串内容, 例如name为Ann时 '%[?name?]%' 换成 ? 与值 %Ann%.
     */
    private String getPreparedQuery(List valueList) {
        // Without parameters the raw query is returned and valueList is left empty, so any markers
        // stay in the text as they are.
        Parameter[] parameters = getParameters();
        if (parameters == null || parameters.length <= 0) {
            return query;
        }
        // Walks the query one character at a time while tracking single-quoted literals. A marker
        // outside quotes becomes "?" and its value is appended to valueList. A literal that
        // contains a marker becomes a single "?" whose value is the literal's content with the
        // values substituted. Example: "n like '%[?n?]%' and id=[?i?]" with n=Ann and i=3 gives "n
        // like ? and id=?" and the values ["%Ann%", 3], in placeholder order.
        StringBuffer newQueryBuf = new StringBuffer();
        // 当前引号中字符串的内容, 不在引号中时为null
        StringBuffer literalBuf = null;
        // Position in newQueryBuf of the opening quote, so the whole literal can be cut back to
        // that point and replaced by one "?".
        int literalStart = -1;
        boolean literalHasParameter = false;
        int qPos = 0;
        while (qPos < query.length()) {
            char c = query.charAt(qPos);
            // endPos is -1 unless a "[?" marker starts at this position.
            int endPos = query.startsWith("[?", qPos) ? query.indexOf("?]", qPos + 2) : -1;
            if (endPos > qPos) {
                String paramName = query.substring(qPos + 2, endPos);
                String[] splittedNameValues = Utils.splitString(paramName, "|");
                if (splittedNameValues.length > 0) {
                    paramName = splittedNameValues[0];
                }
                // A marker whose name matches no parameter adds nothing to the text or to
                // valueList.
                for (int i = 0; i < parameters.length; i++) {
                    if (ComparatorUtils.equals(paramName, parameters[i].getName())) {
                        Object value = parameters[i].getValue();
                        // Inside quotes the value is written into both buffers; the copy in
                        // newQueryBuf is cut away when the closing quote is reached, and it
                        // remains only if the literal is never closed.
                        if (literalBuf != null) {
                            literalBuf.append(value);
                            newQueryBuf.append(value);
                            literalHasParameter = true;
                        } else {
                            newQueryBuf.append('?');
                            // Primitive.NULL is stored as a Java null, so setObject receives null
                            // for it.
                            valueList.add(value == Primitive.NULL ? null : value);
                        }
                        break;
                    }
                }
                qPos = endPos + 2;
                continue;
            }
            newQueryBuf.append(c);
            qPos++;
            if (c != '\'') {
                if (literalBuf != null) {
                    literalBuf.append(c);
                }
            } else if (literalBuf == null) {
                literalBuf = new StringBuffer();
                literalStart = newQueryBuf.length() - 1;
                literalHasParameter = false;
            } else if (query.startsWith("'", qPos)) {
                // 引号中的两个单引号是一个单引号
                literalBuf.append(c);
                newQueryBuf.append(c);
                qPos++;
            } else {
                // A closing quote; a literal without markers is left in the SQL unchanged.
                if (literalHasParameter) {
                    newQueryBuf.setLength(literalStart);
                    newQueryBuf.append('?');
                    valueList.add(literalBuf.toString());
                }
                literalBuf = null;
            }
        }
        return newQueryBuf.toString();
    }

    /**
     * 按顺序把值设为语句的参数, 从第offset + 1个参数起。
     */
    private static void setQueryValues(PreparedStatement pstatement, List valueList, int offset) throws SQLException {
        // JDBC parameters are 1-based; an offset of 1 leaves index 1 free for the stored-procedure
        // cursor OUT parameter.
        for (int i = 0; i < valueList.size(); i++) {
            pstatement.setObject(offset + i + 1, valueList.get(i));
        }
    }

    /**
     * 返回数据表中的列数。
     */
    public int getColumnCount() {
        // The first call loads the metadata, which can run the query.
        checkInColumn();
        return this.columnNameArray.length;
    }

    /**
     * 返回列名。
     */
    public String getColumnName(int columnIndex) {
        checkInColumn();
        return this.columnNameArray[columnIndex];
    }

    /**
     * Returns the database-specific type name reported by the result-set metadata for this
     * zero-based column.
     */
    public String getColumnTypeName(int columnIndex){
        checkInColumn();
        return this.columnTypeNameArray[columnIndex];
    }

    /**
     * 是否存在指定行的数据。
     */
    public boolean hasRow(int rowIndex) {
        // In non-cache mode a miss sets currentRowIndex to -1, so getValueAt then finds no current
        // row.
        boolean result = false;
        if (this.cache) {
            result = cacheHasRow(rowIndex);
        } else {
            result = uncacheHasRow(rowIndex);
            if (!result) {
                this.currentRowIndex = -1;
            }
        }
        return result;
    }

    /**
     * 非即时下是否有数据
     */
    private boolean cacheHasRow(int rowIndex) {
        // Reads forward only as far as needed: with 4 rows stored, hasRow(9) reads 6 more rows
        // until the list size is 10, then stops and leaves the result set open at that point.
        if (rowValueList != null && rowValueList.size() > rowIndex) {
            return true;
        }
        if (isCheckRowOver) {
            return false;
        }
        // Opens the connection if needed; after exhaustion release has closed it, and
        // isCheckRowOver above keeps the query from being run again.
        initConnectionAndResult();
        if (connection == null) {
            return false;
        }
        int columnCount = this.getColumnCount();
        try {
            while (resultSet.next()) {
                //构造
                Object[] rObjectArray = new Object[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    //如果捕获到异常，则显示空白单元格
                    try {
                        // A SQLException on one cell stores null for that cell and keeps the row.
                        rObjectArray[i] =
                            DataUtils.getResultSetObject(resultSet, columnTypeArray[i], i + 1, getDatabase().getOriginalCharsetName(), getDatabase().getNewCharsetName());
                    } catch (SQLException sqle) {
                        rObjectArray[i] = null;
                    }
                }
                //save
                rowValueList.add(rObjectArray);
                if (rowValueList.size() > rowIndex) {
                    return true;
                }
            }
            // End of data: the stored rows remain, and only the JDBC resources are closed.
            isCheckRowOver = true;
            release();
        } catch (Exception exp) {
            // 出现异常时候pool先释放掉所有资源
            try {
                release();
            } catch (Exception e) {
            }
            
            isCheckRowOver = true;
            // Any other failure closes the resources, stops further reads and rethrows with the
            // substituted query and the requested index.
            throw new RuntimeException(exp.getMessage() + "\n" + "Query is:" + getNewQuery() + "\n" + "rowIndex to get is:" + rowIndex, exp);
        }
        if (rowValueList.size() > rowIndex) {
            return true;
        }
        return false;
    }

    /**
     * 即时情况下是否有数据
     */
    private boolean uncacheHasRow(int rowIndex) {
        // Returns true for any index at or before the current row without re-reading; getValueAt
        // handles going backwards by re-executing the query.
        if (this.currentRowIndex >= rowIndex) {
            return true;
        }
        initConnectionAndResult();
        if (connection == null) {
            return false;
        }
        int columnCount = this.getColumnCount();
        try {
            while (resultSet.next()) {
                // currentRowIndex starts at -1, so the first next() makes it 0; rows skipped on
                // the way to rowIndex are passed over without reading their values.
                currentRowIndex += 1;
                if (currentRowIndex >= rowIndex) {
                    //构造
                    this.currentRowValue = new Object[columnCount];
                    for (int i = 0; i < columnCount; i++) {
                        //如果捕获到异常，则显示空白单元格
                        try {
                            this.currentRowValue[i] =
                                DataUtils.getResultSetObject(resultSet, columnTypeArray[i], i + 1, getDatabase().getOriginalCharsetName(), getDatabase().getNewCharsetName());
                        } catch (SQLException sqle) {
                            currentRowValue[i] = null;
                        }
                    }
                    return true;
                }
            }
            isCheckRowOver = true;
            release();
        } catch (Exception exp) {
            // 出现异常时候pool先释放掉所有资源
            try {
                release();
            } catch (Exception e) {
            }
            
            isCheckRowOver = true;
            throw new RuntimeException(exp.getMessage() + "\n" + "Query is:" + getNewQuery() + "\n" + "rowIndex to get is:" + rowIndex, exp);
        }
        if (this.currentRowIndex >= rowIndex) {
            return true;
        }
        return false;
    }

    /**
     * 返回数据行数。
     */
    public int getRowCount() {
        // Asks for the largest possible index so every remaining row is read into rowValueList; in
        // cache mode this loads the whole result into memory.
        hasRow(Integer.MAX_VALUE);
        return this.rowValueList.size();
    }

    /**
     * 返回指定位置的值。
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Non-cache mode: moving forward continues reading the open result set, while moving
        // backward releases it, runs the query again and reads forward from the start. Example:
        // with row 5 current, a request for row 2 resets the index to -1 and reads rows 0 to 2
        // again.
        if (!cache) {
            if (this.currentRowIndex < rowIndex) {
                hasRow(rowIndex);
            } else if (this.currentRowIndex > rowIndex) {
                try {
                    release();
                } catch (Exception exp) {
                    throw new RuntimeException(exp);
                }
                initConnectionAndResult();
                hasRow(rowIndex);
            }
            // The requested row lies past the end of the result.
            if (this.currentRowIndex != rowIndex) {
                return null;
            }
            if (this.currentRowValue.length > columnIndex && columnIndex >= 0) {
                return this.currentRowValue[columnIndex];
            }
        }
        Object[] rowObjectArray = null;
        if (hasRow(rowIndex)) {
            rowObjectArray = (Object[]) rowValueList.get(rowIndex);
        }
        //缓存了，再得一下
        if (rowObjectArray == null && rowIndex >= rowValueList.size()) {
            if (hasRow(rowIndex)) {
                rowObjectArray = (Object[]) rowValueList.get(rowIndex);
            }
        }
        if (rowObjectArray == null) {
            return null;
        }
        // A column index past the end of the row gives null.
        return columnIndex < rowObjectArray.length ? rowObjectArray[columnIndex] : null;
    }


    /**
     * 重置数据返回计数，重新执行sql语句
     */
    public void reset() {
        // Closes the JDBC resources but keeps the stored rows and column metadata, so the next
        // access runs the query again and initConnectionAndResult skips the rows already stored.
        try {
            release();
        } catch (Exception exp) {
            throw new RuntimeException(exp.getMessage(), exp);
        }
        resultSet = null;
        statement = null;
    }

    public void commit() throws Exception {
    }

    private void applyColumnTypeValue(PreparedStatement pstatement,
                                      int columnType,
                                      int columnIndex,
                                      Object columnValue) throws Exception {

        // Binds one value to a prepared-statement parameter according to its JDBC type. Strings
        // are parsed, and unparseable numbers bind as zero: for INTEGER, "12" binds 12, "abc"
        // binds 0, and a Double 3.7 binds 3. A null value becomes "" first, so numeric types bind
        // 0. A debug line is written to standard error for each value.
        if (columnValue == null) {
            columnValue = "";
        }
        System.err.println("\t{cid:" + columnIndex + ",ctype:" + columnType + ",cv:{c:"
            + columnValue.getClass().getName() + ",v:" + columnValue + "}}");
        // Primitive.NULL is bound as an empty string rather than through a typed setter.
        if (columnValue == null || Primitive.NULL.equals(columnValue)) {
            pstatement.setObject(columnIndex, "");
            return;
        }
        if (columnType == Types.TINYINT) {
            if (columnValue instanceof Byte) {
                pstatement.setByte(columnIndex, ((Byte) columnValue).byteValue());
            } else {
                try {
                    pstatement.setByte(columnIndex, Byte.parseByte(columnValue + ""));
                } catch (NumberFormatException nfexp) {
                    pstatement.setByte(columnIndex, (byte) 0);
                }
            }
        } else if (columnType == Types.SMALLINT) {
            if (columnValue instanceof Number) {
                pstatement.setShort(columnIndex, ((Number) columnValue).shortValue());
            } else {
                try {
                    pstatement.setShort(columnIndex, Short.parseShort(columnValue + ""));
                } catch (NumberFormatException nfexp) {
                    pstatement.setShort(columnIndex, (short) 0);
                }
            }
        } else if (columnType == Types.INTEGER) {
            if (columnValue instanceof Number) {
                pstatement.setInt(columnIndex, ((Number) columnValue).intValue());
            } else {
                try {
                    pstatement.setInt(columnIndex, Integer.parseInt(columnValue + ""));
                } catch (NumberFormatException nfexp) {
                    pstatement.setInt(columnIndex, 0);
                }
            }
        } else if (columnType == Types.BIGINT) {
            if (columnValue instanceof Number) {
                pstatement.setLong(columnIndex, ((Number) columnValue).longValue());
            } else {
                try {
                    pstatement.setLong(columnIndex, Long.parseLong(columnValue + ""));
                } catch (NumberFormatException nfexp) {
                    pstatement.setLong(columnIndex, (long) 0);
                }
            }
        } else if (columnType == Types.REAL) {
            if (columnValue instanceof Number) {
                pstatement.setFloat(columnIndex, ((Number) columnValue).floatValue());
            } else {
                try {
                    pstatement.setFloat(columnIndex, Float.parseFloat(columnValue + ""));
                } catch (NumberFormatException nfexp) {
                    pstatement.setFloat(columnIndex, (float) 0);
                }
            }
        } else if (columnType == Types.FLOAT || columnType == Types.DOUBLE) {
            if (columnValue instanceof Number) {
                pstatement.setDouble(columnIndex, ((Number) columnValue).doubleValue());
            } else {
                try {
                    pstatement.setDouble(columnIndex, Double.parseDouble(columnValue + ""));
                } catch (NumberFormatException nfexp) {
                    pstatement.setDouble(columnIndex, (double) 0);
                }
            }
        } else if (columnType == Types.NUMERIC || columnType == Types.DECIMAL) {
            if (columnValue instanceof Number) {
                // A Number goes through doubleValue, so its BigDecimal carries the binary double's
                // exact expansion.
                pstatement.setBigDecimal(columnIndex, new BigDecimal(((Number) columnValue).doubleValue()));
            } else {
                try {
                    pstatement.setBigDecimal(columnIndex, new BigDecimal(columnValue + ""));
                } catch (NumberFormatException nfexp) {
                    pstatement.setBigDecimal(columnIndex, new BigDecimal(0));
                }
            }
        } else if (columnType == Types.BIT) {
            // Only the text "true", in any letter case, binds true; anything else binds false.
            pstatement.setBoolean(columnIndex, Boolean.valueOf(columnValue + "").booleanValue());
        } else if (columnType == Types.CHAR
            || columnType == Types.VARCHAR) {
            pstatement.setString(columnIndex, columnValue + "");
        } else if (columnType == Types.DATE
            || columnType == Types.TIME
            || columnType == Types.TIMESTAMP) {
            // DATE, TIME and TIMESTAMP are all bound with setDate; a string that the default
            // format cannot parse throws a ParseException.
            java.sql.Date pDate = null;
            if (columnValue instanceof Date) {
                pDate = (Date) columnValue;
            } else if (columnValue instanceof java.util.Date) {
                pDate = new Date(((java.util.Date) columnValue).getTime());
            } else {
                // 按默认日期格式解析字符串
                FRContext frContext = FRContext.getFRContext();
                DateFormat dateFormat = frContext.getDefaultValues().getDateFormat();
                pDate = new Date(dateFormat.parse(columnValue + "").getTime());
            }
            pstatement.setDate(columnIndex, pDate);
        } else if (columnType == Types.BINARY || columnType == Types.VARBINARY) {
            // Bytes come from an UploadedImage or, for other values, from their text in the
            // platform's default charset.
            byte[] bytes = columnValue instanceof UploadedImage ?
                ((UploadedImage) columnValue).getBytes() : (columnValue + "").getBytes();
            pstatement.setBytes(columnIndex, bytes);
        } else if (columnType == Types.LONGVARCHAR
            || columnType == Types.LONGVARBINARY
            || columnType == Types.BLOB
            || columnType == Types.CLOB) {
            byte[] bytes = columnValue instanceof UploadedImage ?
                ((UploadedImage) columnValue).getBytes() : (columnValue + "").getBytes();
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            // Long text and LOB columns are bound as a binary stream of the whole byte array.
            pstatement.setBinaryStream(columnIndex, input, bytes.length);
        } else {
            pstatement.setObject(columnIndex, columnValue);
        }
    }

    /**
     * 返回指定列名的列号。如果无此列名则返回-1。
     */
    public int getColumnIndex(String columnName) {
        // Exact, case-sensitive match against the column labels; the first match wins, and a null
        // name throws NullPointerException.
        checkInColumn();
        for (int i = 0; i < this.columnNameArray.length; i++) {
            if (columnName.equals(this.columnNameArray[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回指定列的数据类型。
     */
    public int getColumnType(int columnIndex) {
        // Maps the column's JDBC type to one of the category codes above, checking the string,
        // number, null, stream and boolean groups in that order; unmatched types fall back to
        // NULL. It does not call checkInColumn, so the metadata must already be loaded; a negative
        // index gives STRING.
        if (columnIndex < 0) {
            return STRING;
        }
        int type = this.columnTypeArray[columnIndex];
        for (int i = 0; i < stringArray.length; i++) {
            if (stringArray[i] == type) {
                return STRING;
            }
        }
        for (int i = 0; i < numberArray.length; i++) {
            if (numberArray[i] == type) {
                return NUMBER;
            }
        }
        for (int i = 0; i < nullArray.length; i++) {
            if (nullArray[i] == type) {
                return NULL;
            }
        }
        for (int i = 0; i < streamArray.length; i++) {
            if (streamArray[i] == type) {
                return STREAM;
            }
        }
        for (int i = 0; i < booleanArray.length; i++) {
            if (booleanArray[i] == type) {
                return BOOLEAN;
            }
        }
        return NULL;
    }

    /**
     * 初始化连接和结果。
     */
    private void initConnectionAndResult() {
        // Does nothing while a connection is open, so it can be called before every read.
        if (this.connection != null) {
            return;
        }
        String newQuery = getNewQuery();
        List valueList = new ArrayList();
        // The SQL and its bound values are built from the parameters as they are when the query is
        // opened.
        String preparedQuery = getPreparedQuery(valueList);
        try {
            Database database = getDatabase();
            if (database == null) {
                throw new RuntimeException("Database cannot be null!");
            }
            connection = database.createConnection();
            if (connection == null) {
                throw new RuntimeException("Cannot connect to database: " + database.toString());
            }
            if (rowValueList == null) {
                // The row list is created once and outlives release and reset, which is why rows
                // already stored are skipped below.
                rowValueList = new RowValueCacheList(cacheRowCount);
            }
            // 存储过程
            if (getType() == 1) {
                statement = connection.prepareCall(preparedQuery);
                CallableStatement callableStatement = (CallableStatement) statement;
                // The test looks at the substituted text: if it contains "?", index 1 is
                // registered as an Oracle cursor OUT parameter, values are bound from index 2, and
                // rows are read from that cursor.
                if (newQuery.indexOf("?") != -1) {
                    callableStatement.registerOutParameter(1, OracleTypes.CURSOR);
                    setQueryValues(callableStatement, valueList, 1);
                    callableStatement.execute();
                    resultSet = ((OracleCallableStatement) callableStatement).getCursor(1);
                }
                else {
                    setQueryValues(callableStatement, valueList, 0);
                    resultSet = callableStatement.executeQuery();
                }
            }
            else {
                statement = connection.prepareStatement(preparedQuery);
                setQueryValues((PreparedStatement) statement, valueList, 0);
                resultSet = ((PreparedStatement) statement).executeQuery();
            }

            // 跳过已缓存的行
            int rowValueSize = rowValueList.size();
            int rowValueIndex = 0, i = 0;
            long time1 = System.currentTimeMillis();
            while (rowValueIndex != rowValueSize) {
                resultSet.next();
                rowValueIndex += 1;
                i += 1;
            }
            // Logs how many rows were skipped and how long it took.
            FRContext.getFRContext().getLogger().log(Level.INFO, "********next for " + i
                + " times" + "\nspend " + (System.currentTimeMillis() - time1));
        } catch (Exception sqlE) {
            // 出现异常时候pool先释放掉所有资源
            try {
                // On any failure the partly opened resources are closed before rethrowing with the
                // substituted query.
                release();
            } catch (Exception e) {
            }
            throw new RuntimeException("Query:" + newQuery + "\n" + sqlE.getMessage(), sqlE);
        }
    }

    /**
     * 检查结果集，获取行列名
     */
    private void checkInColumn() {
        // Runs only until the metadata is loaded, after which the arrays are reused.
        if (columnNameArray != null) {
            return;
        }
        String newQuery = getNewQuery();
        List valueList = new ArrayList();
        String preparedQuery = getPreparedQuery(valueList);
        try {
            // 普通查询
            if (getType() == 0) {
                Database database = getDatabase();
                Connection currentConnection = database.createConnection();
                if (currentConnection == null) {
                    throw new SQLException("Cannot connect to database!");
                }
                PreparedStatement currentStatement = null;
                try {
                    ResultSet currentResultSet = null;
                    try {
                        // Type 0: the query is wrapped as a subquery with a condition that is
                        // always false, so the database returns column metadata without rows on
                        // its own connection, which is closed in the finally block below.
                        currentStatement = currentConnection.prepareStatement("select * from (" + preparedQuery + ") t where 4 = 5");
                        setQueryValues(currentStatement, valueList, 0);
                        currentResultSet = currentStatement.executeQuery();
                    } catch (Exception exp) {
                        if (currentStatement != null) {
                            currentStatement.close();
                        }
                        // If the wrapped form fails, the query itself is run just to read its
                        // metadata.
                        currentStatement = currentConnection.prepareStatement(preparedQuery);
                        setQueryValues(currentStatement, valueList, 0);
                        currentResultSet = currentStatement.executeQuery();
                    }
                    ResultSetMetaData mdata = currentResultSet.getMetaData();
                    generateColumnArrayFromResultSetMetaData(mdata);
                    currentResultSet.close();
                } finally {
                    if (currentStatement != null) {
                        try {
                            currentStatement.close();
                        } catch (Exception exp) {
                        }
                    }
                    try {
                        currentConnection.close();
                    } catch (Exception exp) {
                    }
                }
            } else {
                // Other types use the main result set, which stays open afterwards for row
                // reading.
                initConnectionAndResult();
                if (connection == null) {
                    return;
                }
                ResultSetMetaData mdata = resultSet.getMetaData();

                generateColumnArrayFromResultSetMetaData(mdata);
            }
        } catch (Exception sqlE) {
            // 出现异常时候pool先释放掉所有资源
            try {
                release();
            } catch (Exception e) {
            }
            sqlE.printStackTrace();
            throw new RuntimeException("Query:" + newQuery + "\n" + sqlE.getMessage(), sqlE);
        }

        //如果连接中断等，就给个空，以后不在这里再进行SQL语句查询
        if (columnNameArray == null) {
            columnNameArray = new String[0];
            columnTypeArray = new int[0];
            columnTypeNameArray = new String[0];
        }
    }

    /**
     * 通过ResultSetMetaData获取列名及类型
     */
    private void generateColumnArrayFromResultSetMetaData(ResultSetMetaData mdata) throws SQLException {
        // Metadata columns are 1-based; the arrays are 0-based. Labels are used rather than names,
        // so a column alias is what getColumnIndex matches.
        int columnCount = mdata.getColumnCount();
        columnNameArray = new String[columnCount];
        columnTypeArray = new int[columnCount];
        columnTypeNameArray = new String[columnCount];

        for (int i = 0; i < columnCount; i++) {
            //取别名
            columnNameArray[i] = mdata.getColumnLabel(i + 1);
            columnTypeArray[i] = mdata.getColumnType(i + 1);
            columnTypeNameArray[i] = mdata.getColumnTypeName(i + 1);
        }
    }

    /**
     * 读取XML。
     */
    public void readXML(Element element) {
        // Reads each child element: Attributes gives the type; Database with a class attribute is
        // read by DataXMLUtils; Database without it reads driver, url, user and password
        // attributes into a JDBCDatabase, decoding the password with unPasswordString; Query goes
        // through setQuery, which rebuilds the parameters; JDBCDatabase reads itself.
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element tmpElem = (Element) node;
            String tmpName = tmpElem.getTagName();
            if ("Attributes".equals(tmpName)) {
                String tmpVal;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
                    setType(Integer.parseInt(tmpVal));
                }
            } else if ("Database".equals(tmpName)) {
                if (BaseUtils.getAttrValue(tmpElem, "class") != null) {
                    setDatabase(DataXMLUtils.readXMLDatabase(tmpElem));
                } else {
                    JDBCDatabase jdbcDatabase = new JDBCDatabase();
                    setDatabase(jdbcDatabase);
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
                        jdbcDatabase.setDriver(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
                        jdbcDatabase.setURL(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
                        jdbcDatabase.setUser(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
                        jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
                    }
                }
            } else if ("Query".equals(tmpName)) {
                String tmpVal;
                if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    setQuery(tmpVal);
                }
            } else if ("JDBCDatabase".equals(tmpName)) {
                Database database = new JDBCDatabase();
                database.readXML(tmpElem);
                setDatabase(database);
            }
        }
        Parameter[] parameters = getParameters();
        if (parameters != null && parameters.length > 0) {
            for (int i = 0; i < parameters.length; i++) {
                Parameter parameter = parameters[i];
                //针对一些特殊情况下例如Primitive.NULL的情况，把设置正规化。
                query = Utils.replaceAllString(query, "[?" + parameter.getName() + "?]", "[?" + parameter.getName() + "|" + parameter.getValue() + "?]");
            }
        }
    }

    /**
     * 输出XML。
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // Always written so readXML can restore the type.
        writer.println("<Attributes type=\"" + getType() + "\" />");
        if (database != null) {
            // Writing the class name routes readXML to DataXMLUtils when the data is read back.
            writer.println("<Database class=\"" + database.getClass().getName() + "\">");
            database.writeXML(writer);
            writer.println("</Database>");
        }
        // The raw query is written, markers and defaults included.
        writer.println("<Query><![CDATA[" + getQuery() + "]]></Query>");
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Drops the stored rows only; the connection, metadata and isCheckRowOver are left
        // unchanged.
        if (rowValueList != null) {
            rowValueList.clear();
        }
    }

    /**
     * 释放资源
     */
    public void release() throws Exception {
        // Errors while closing are ignored so that every resource gets a close attempt; the
        // references are cleared only when a connection was open. Stored rows and metadata
        // survive.
        if (connection != null) {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (Exception exp) {
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (Exception exp) {
                }
            }
            try {
                connection.close();
            } catch (Exception exp) {
            }
            connection = null;
            statement = null;
            resultSet = null;
        }
        // Reset in every case so that non-cache reading restarts from the first row.
        this.currentRowIndex = -1;
    }

    /**
     * 字符串输出。
     */
    public String toString() {
        return database + "[Query:" + getQuery() + "]";
    }

    /**
     * 返回克隆。
     */
    public Object clone() throws CloneNotSupportedException {
        // The copy shares the same Database reference; setQuery re-parses the markers, and the
        // parameters are then replaced with copies made by ParameterHelper.
        DBTableData newDBTableData = new DBTableData();

        newDBTableData.setDatabase(getDatabase());
        newDBTableData.setType(getType());
        newDBTableData.setQuery(getQuery());
        newDBTableData.setParameters(ParameterHelper.cloneParameters(getParameters()));

        return newDBTableData;
    }

    public void finalize() throws Throwable {
        super.finalize();
        // Closes any open JDBC resources and drops stored rows when the object is finalized.
        this.release();
        if (this.rowValueList != null) {
            this.rowValueList.clear();
        }
    }
}
