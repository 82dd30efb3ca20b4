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
     * rows. The condition is tested in a case expression, so the data base filters the sub-query's
     * rows in their order instead of looking them up value by value.
     */
    static String wrapSqlByCondtion(String sql, String condition, boolean count) {
        if (condition == null || condition.trim().length() == 0) {
            return sql;
        }
        return "select " + (count ? "count(*)" : "*") + " from (" + sql + ") where case when " + condition
                + " then 1 end = 1";
    }
}
