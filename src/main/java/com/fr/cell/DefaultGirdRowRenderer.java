/*
 * Labels each zero-based row with its one-based number, so row 0 shows 1.
 */
package com.fr.cell;

public class DefaultGirdRowRenderer implements GridCRRenderer{


    public DefaultGirdRowRenderer(){
    }
    
    public Object getDisplay(int row){
        return new Integer(row + 1);
    }
    
}
