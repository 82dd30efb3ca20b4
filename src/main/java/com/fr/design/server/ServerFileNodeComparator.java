/*
 * Orders ServerFileNode objects so directories come before files, and within each group by
 * lower-cased name. For example, a folder Zeta sorts before a file alpha.cpt, and B.cpt sorts
 * after a.cpt.
 */
package com.fr.design.server;

import java.io.File;
import java.util.Comparator;

public class ServerFileNodeComparator implements Comparator{

    public int compare(Object o1, Object o2){
        File f1 = ((ServerFileNode)o1).getFile();
        File f2 = ((ServerFileNode)o2).getFile();
        if(f1.isDirectory() == true){
            if(f2.isDirectory() == true){
                return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
            }else{
                return -1;
            }
        }else{
            if(f2.isDirectory() == true){
                return 1;
            }else{
                return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
            }
        }
    }

}
