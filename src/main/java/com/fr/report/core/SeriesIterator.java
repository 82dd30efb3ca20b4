package com.fr.report.core;

import java.util.Iterator;
import java.util.List;

/**
 * Iterates over a list of iterators one after another.
 */
public class SeriesIterator implements Iterator {

    /**
     * -1 marks an empty list, so hasNext is false and next returns null.
     */
    private int currentIndex = -1;
    private List iteratorList = null;

    public SeriesIterator(List iterators) {
        // The list is stored as passed, not copied.
        this.iteratorList = iterators;
        if (iteratorList.size() > 0) {
            currentIndex = 0;
        }
    }

    /**
     * Returns <code>true</code> if the iteration has more elements.
     * @return <code>true</code> if the iterator has more elements.
     */
    public boolean hasNext() {
        // advance past exhausted iterators
        while (currentIndex >= 0 && currentIndex < iteratorList.size()) {
            Iterator currentIterator = (Iterator) iteratorList.get(currentIndex);
            if (currentIterator.hasNext()) {
                return true;
            }
            // The index advances only here, past exhausted iterators.
            currentIndex++;

        }

        return false;

    }

    /**
     * Returns the next element in the iteration.
     *
     * @return the next element in the iteration, or null if there is none.
     */
    public Object next() {
        // next never skips an exhausted iterator itself. Without a prior hasNext it calls next on
        // the exhausted one.
        if (currentIndex >= 0 && currentIndex < iteratorList.size()) {
            Iterator currentIterator = (Iterator) iteratorList.get(currentIndex);
            return currentIterator.next();
        } else {
            return null;
        }

    }

    /**
     * Does nothing.
     */
    public void remove() {
    }
}
