package com.fr.report.script.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The values of a range or of an expanded cell. As a function argument it is spread into one
 * argument per value.
 */
public class ObjectArray implements Serializable {

    private final List valueList = new ArrayList();

    public void addValue(Object value) {
        valueList.add(value);
    }

    public void addObjectArray(ObjectArray objectArray) {
        // Appends the other array's values, not the array itself, so nested ranges come out flat.
        valueList.addAll(objectArray.valueList);
    }

    public List getValueList() {
        // Returns the live list, so changing it changes this array.
        return valueList;
    }

    /**
     * The values separated by commas.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < valueList.size(); i++) {
            if (i != 0) {
                sb.append(',');
            }
            // A null value prints as "null".
            sb.append(valueList.get(i));
        }
        return sb.toString();
    }
}
