/*
 * Wraps a SpanCellElement and prints it with the prefix "S->".
 */
package com.fr.report.core;

public class Span {
    SpanCellElement obj;

    public Span(SpanCellElement spanCellElement) {
        this.obj = spanCellElement;
    }

    public String toString(){
        return "S->"+obj;
    }
}
