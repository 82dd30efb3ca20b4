package com.fr.data.util.function;

import java.util.Date;

/**
 * The latest date added, null when there is none; other values are skipped.
 */
public class DateFunction implements DataFunction {

    private Date date = null;

    public void reset() {
        date = null;
    }

    public void addData(Object data) {
        // A date equal to the current one is not taken, so the first of equal dates is kept. Date
        // subclasses are accepted.
        if (data instanceof Date && (date == null || ((Date)data).after(date))) {
            date = (Date)data;
        }
    }

    public Object getResult() {
        return date;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
