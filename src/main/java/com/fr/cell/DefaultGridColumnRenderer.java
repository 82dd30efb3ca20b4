/*
 * Labels each zero-based column by passing its one-based index (column 0 as 1) to
 * BaseCoreUtils.convertIntToABC.
 */
package com.fr.cell;

import com.fr.base.core.BaseCoreUtils;

public class DefaultGridColumnRenderer implements GridCRRenderer{
    public DefaultGridColumnRenderer(){
    }

    public Object getDisplay(int column){
        return BaseCoreUtils.convertIntToABC(column + 1);
    }
    
}
