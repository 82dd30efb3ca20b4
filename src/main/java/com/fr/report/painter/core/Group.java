/*
 * Pairs a value with an int array; GroupCalculator.groupResult takes and returns arrays of these.
 */
package com.fr.report.painter.core;

/**
 * 组
 *
 */
public class Group {
    private Object value;
    private int[] array;

    public Group(Object value, int[] array) {
        this.value = value;
        this.array = array;
    }
        
    public Object getValue() {
        return value;
    }
    
    public void setValue(Object value) {
        this.value = value;
    }
    
    public int[] getArray() {
        return array;
    }
    
    public void setArray(int[] array) {
        this.array = array;
    }
    
    /**
     * Prints the value and the array length, e.g. "A:3"; a null array throws NullPointerException.
     */
    public String toString() {
        return value + ":" + array.length;
    }
}
