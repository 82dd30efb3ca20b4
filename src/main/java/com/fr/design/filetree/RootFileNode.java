/*
 * Wraps a File as a tree node value; toString yields the file's absolute path, so the wrapped file
 * must not be null.
 */
package com.fr.design.filetree;

import java.io.File;

/**
 * 文件树当中的根节点包装对象
 */
public class RootFileNode {
    private File file;

    public RootFileNode(File file){
        this.file = file;
    }

    public File getFile(){
        return this.file;
    }

    public void setFile(File file){
        this.file = file;
    }


    public String toString(){
        return this.file.getAbsolutePath();
    }
}
