/*
 * A Vector that keeps only a few elements in memory and spills older ones to serialized files.
 * realObjectIndexList records the in-memory slots in load order; when it grows past the limit, the
 * oldest is written to a file in a per-list cache directory and its slot is replaced by that
 * file's path String. get reads a path slot back, deletes the file and makes the slot live again.
 * remove and clear delete files and keep the index list in step with the Vector.
 */
package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.IntList;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class CacheObjectList extends Vector{
    /**
     * Holds the indexes of slots that hold live objects, oldest first; entry 0 is the next one to
     * spill.
     */
    private IntList realObjectIndexList = new IntList();
    private File cacheDirectory = null;
    /**
     * add spills once more than 5 slots are live; get spills once the count reaches 5 after a
     * load.
     */
    private final static int Object_MaxCount = 5;
    
    public CacheObjectList() {
    }
    
    /**
     * Example: adding the sixth element (index 5) makes the list [0..5]. Slot 0 is then written to
     * a file and replaced by its path. If the write fails, it is logged and slot 0 stays in
     * memory.
     */
    public synchronized boolean add(Object obj) {
        super.add(obj);
        this.realObjectIndexList.add(super.size() - 1);
        if(this.realObjectIndexList.size() > Object_MaxCount) {
            int firstIndex = realObjectIndexList.get(0);
            File objCacheFile = writeObjectToCacheFile(firstIndex);
            if(objCacheFile != null) {
                this.realObjectIndexList.remove(0);
                super.set(firstIndex, objCacheFile.getPath());
            }
        }
        // Returns true even when the spill failed and the object stayed in memory.
        return true;
    }
    
    /**
     * Routes each element through add so the spill rule applies to every element added.
     */
    public synchronized boolean addAll(Collection c) {
        for(Iterator itr = c.iterator(); itr.hasNext(); ) {
            this.add(itr.next());
        }
        return true;
    }
    
    /**
     * Returns the raw slot, either a live object or a path String, without loading anything.
     */
    public synchronized Object get2(int i) {
        return super.get(i);
    }
    
    /**
     * Example: with live slots [1,2,3,4,5] and slot 0 spilled, get(0) reads the file, deletes it
     * and makes the list [1,2,3,4,5,0]. That is 6 entries, at least 5, so slot 1 spills and the
     * list becomes [2,3,4,5,0].
     */
    public synchronized Object get(int i) {
        Object obj = super.get(i);
        if(obj instanceof String) {
            try {
                File cacheFile = new File((String)obj);
                ObjectInputStream in =
                    new ObjectInputStream(
                        new FileInputStream(cacheFile));
                obj =  in.readObject();
                in.close();
                cacheFile.delete();
                this.realObjectIndexList.add(i);
                super.set(i, obj);
                if(this.realObjectIndexList.size() >= Object_MaxCount) {
                    int firstIndex = realObjectIndexList.get(0);
                    File objCacheFile = this.writeObjectToCacheFile(firstIndex);
                    if(objCacheFile != null) {
                        this.realObjectIndexList.remove(0);
                        super.set(firstIndex, objCacheFile.getPath());
                    }
                }
            } catch(Exception fnfe) {
                // On failure the exception is logged and the path String is returned in place of
                // the object.
                FRCoreContext.log(fnfe);
            }
        }
        
        return obj;
    }
    
    /**
     * Example: with live slots [2,5,7], remove(5) drops the entry 5 and shifts 7 to 6, giving
     * [2,6] to match the Vector's own shift. The loop runs backwards so removing an entry does not
     * skip the next one.
     */
    public synchronized Object remove(int i) {
        Object obj = super.remove(i);
        if(obj instanceof String) {
            File cacheFile = new File((String)obj);
            cacheFile.delete();
        }
        
        for(int j = this.realObjectIndexList.size() - 1; j >= 0; j--) {
            int n = this.realObjectIndexList.get(j);
            if(n == i) {
                this.realObjectIndexList.remove(j);
            } else if(n > i) {
                this.realObjectIndexList.set(j, n-1);
            }
        }
        return obj;
    }
    
    /**
     * Deletes every file in the cache directory but keeps the directory itself for later spills.
     */
    public synchronized void clear() {
        super.clear();
        realObjectIndexList.clear();
        if(cacheDirectory != null) {
            File []files = cacheDirectory.listFiles();
            for(int i=0; i<files.length; i++) {
                Utils.deleteFile(files[i]);
            }
        }
    }
    
    /**
     * Names the file "O" plus the current milliseconds, an underscore and a random number from 0
     * to 999, and adds a rising counter until the name is unused. On a write failure it logs,
     * deletes the partial file and returns null, so the caller keeps the object in memory.
     */
    private synchronized File writeObjectToCacheFile(int i) {
        File objectCacheFile =
                new File(this.getCacheDirectory(),
                "O" + System.currentTimeMillis() + "_" + (int)(Math.random() * 1000));
        int j = 0;
        while(objectCacheFile.exists()) {
            objectCacheFile =
                    new File(this.getCacheDirectory(),
                    "O" + System.currentTimeMillis() + "_" + (int)(Math.random() * 1000) + j++);
        }

        try {
            FileOutputStream reportPageOutput = new FileOutputStream(objectCacheFile);
            ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(reportPageOutput);
            reportPageObjectOutput.writeObject(super.get(i));
            reportPageObjectOutput.flush();
            reportPageObjectOutput.close();
            
            objectCacheFile.deleteOnExit();
        } catch(Exception exception) {
            FRCoreContext.log(exception);
            objectCacheFile.delete();
            return null;
        }
        
        return objectCacheFile;
    }
    
    /**
     * Creates, on the first spill, a uniquely named "Obj..." directory under the context's cache
     * directory, and reuses it after that.
     */
    private File getCacheDirectory() {
        if(this.cacheDirectory == null) {
            this.cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(),
                    "Obj" + System.currentTimeMillis() + "_" + (int)(Math.random() * 1000));
            int j = 0;
            while(this.cacheDirectory.exists()) {
                this.cacheDirectory = new File(FRContext.getFRContext().getCacheDirectory(),
                        "Obj" + System.currentTimeMillis() + "_" + (int)(Math.random() * 1000) + j++);
            }            
            Utils.mkdirs(this.cacheDirectory);
            this.cacheDirectory.deleteOnExit();
        }
        return this.cacheDirectory;
    }
    
    /**
     * Deletes the whole cache directory when the list is garbage-collected.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        if(this.cacheDirectory != null) {
            Utils.deleteFile(this.cacheDirectory);
        }
    }
           
}
