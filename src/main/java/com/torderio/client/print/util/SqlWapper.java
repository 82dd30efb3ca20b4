package com.torderio.client.print.util;

/**
 * Filters a query by a condition on its result columns.
 */
class SqlWapper {

    private SqlWapper() {
    }

    /**
     * Returns sql unchanged for a null or blank condition, otherwise sql wrapped as a sub-query
     * that the condition filters; with count true the wrapper selects the row count instead of the
     * rows.
     */
    static String wrapSqlByCondtion(String sql, String condition, boolean count) {
        if (condition == null || condition.trim().length() == 0) {
            return sql;
        }
        return "select " + (count ? "count(*)" : "*") + " from (" + sql + ") where " + condition;
    }
}
