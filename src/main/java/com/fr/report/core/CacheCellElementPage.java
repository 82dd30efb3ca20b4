/*
 * An ordered, serializable list of CacheCellElements for one page. It is filled through
 * addCacheDefaultCellElement and read back by index.
 */
package com.fr.report.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CacheCellElementPage implements Serializable{
    private List cellElementList = new ArrayList();
    
    public CacheCellElementPage() {
        
    }
    
    public void addCacheDefaultCellElement(CacheCellElement cacheCellElement) {
        cellElementList.add(cacheCellElement);
    }

    public int size(){
        return cellElementList.size();
    }
    
    public void clear(){
        cellElementList.clear();
    }
    
    /**
     * The index must be between 0 and size() - 1, or List.get throws IndexOutOfBoundsException.
     */
    public CacheCellElement getCacheCellElement(int i){
        return (CacheCellElement)cellElementList.get(i);
    }
}
