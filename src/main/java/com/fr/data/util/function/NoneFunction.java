package com.fr.data.util.function;

/**
 * No summary: the result is the value added last.
 */
public class NoneFunction implements DataFunction {

    private Object data = null;

    public void reset() {
        data = null;
    }

    public void addData(Object data) {
        // Every value replaces the last one, null included, so adding null makes the result null.
        this.data = data;
    }

    public Object getResult() {
        return data;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
