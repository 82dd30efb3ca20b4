/*
 * Keeps the Connection, Statement and ResultSet of one query together as plain settable
 * references, so all three can be passed as one value. The class has no logic and closes none of
 * them. Whoever holds it must release these JDBC resources.
 */
package com.fr.data.core;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class ConnectionAndResultSet {

    private Connection connection;
    private Statement statement;
    private ResultSet resultSet;

    /**
     * 构造方法.
     *
     * @param connection 连接
     * @param statement  执行的命令
     * @param resultSet  记录集
     */
    public ConnectionAndResultSet(Connection connection, Statement statement, ResultSet resultSet) {
        // The constructor assigns through the setters, so a subclass override of a setter also
        // runs at construction.
        setConnection(connection);
        setStatement(statement);
        setResultSet(resultSet);
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Statement getStatement() {
        return statement;
    }

    public void setStatement(Statement statement) {
        this.statement = statement;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }
}
