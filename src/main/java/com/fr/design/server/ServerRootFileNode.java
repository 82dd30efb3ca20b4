/*
 * Root variant of ServerFileNode: its label adds the parent path, and its listing keeps only the
 * entries named reportlets, resources or WEB-INF. When none of the three is present, the
 * unfiltered listing is returned, so the root still shows everything.
 */
package com.fr.design.server;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class ServerRootFileNode extends ServerFileNode{

    public ServerRootFileNode(File file) {
        super(file);
    }

    public String toString(){
         File file = getFile();
        return file.getName() + " - " + file.getParent();
    }

    protected File[] listFiles(){
        File file = getFile();
        if(file.isDirectory() == false) return null;
        try{
            java.util.List<File> list = new ArrayList<File>();
            File[] files = file.listFiles();
            // A null listing makes files.length throw, which lands in the catch below and gives a
            // warning dialog and null.
            for(int i = 0; i < files.length; i++){
                String name = files[i].getName();
                if("reportlets".equals(name) || "resources".equals(name) || "WEB-INF".equals(name)){
                    list.add(files[i]);
                }
            }
            if(list.size() > 0){
                files = new File[list.size()];
                list.toArray(files);
            }
            return files;
        }catch(Exception exp){
            JOptionPane.showMessageDialog(null, "Error reading directory " + file.getAbsolutePath(), "Warning", JOptionPane.WARNING_MESSAGE);
            return null;
        }
    }

}
