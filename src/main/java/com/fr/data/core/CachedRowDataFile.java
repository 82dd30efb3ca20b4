/*
 * Holds rows as a serializable list of object arrays. Each added row is wrapped in
 * ObjectArraySerializable and unwrapped by index on read, so rows come back in the order they were
 * added.
 */
package com.fr.data.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CachedRowDataFile implements Serializable {
    private List rowObjectArrayList = new ArrayList();

    public CachedRowDataFile() {

    }

    public void addObjectArray(Object[] objectArray) {
        // Every stored element is this wrapper, which is what lets getObjectArray cast each one
        // back.
        rowObjectArrayList.add(new ObjectArraySerializable(objectArray));
    }

    public void clear() {
        rowObjectArrayList.clear();
    }

    public int size() {
        return rowObjectArrayList.size();
    }

    public Object[] getObjectArray(int i) {
        return ((ObjectArraySerializable) rowObjectArrayList.get(i)).getObjectArray();
    }
}
