/*
 * An output stream that buffers bytes in a growing in-memory array. Once the data would reach the
 * size limit, or growing the array runs out of memory, it copies the bytes to a temporary file and
 * writes there from then on. A non-null mem_cache means memory mode; a non-null bs_handle and
 * bs_stream mean file mode. makeInputStream ends writing and returns either a ByteArrayInputStream
 * over the array or a CacheInputStream over the file that deletes it when done.
 */
package com.fr.report.core;

import com.fr.report.core.util.TempFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheOutputStream extends OutputStream {
    /**
     * Set to null once the data moves to the file or is handed out; mem_cache_fp is the count of
     * bytes written into it so far.
     */
    protected byte[] mem_cache;
    protected int mem_cache_fp;
    protected int mem_cache_max_size;
    protected double mem_cache_increment;
    
    protected Object bs_handle;
    protected OutputStream bs_stream;
    
    /**
     * The default limit is 65536 bytes.
     */
    public CacheOutputStream() {
        this(65536);
    }
    public CacheOutputStream(int max_size) {
        this(0, max_size);
    }
    
    /**
     * Example: (0, 65536) gives a 1024-byte array; (100000, 65536) resets the initial size to 0
     * and then raises it to 1024; (4096, 65536) keeps 4096. Even a limit below 1024 gets a
     * 1024-byte array.
     */
    public CacheOutputStream(int initial_size, int max_size) {
        this.mem_cache = null;
        this.mem_cache_fp = 0;
        this.mem_cache_max_size = 0;
        this.mem_cache_increment = 1.3;
        this.bs_handle = null;
        this.bs_stream = null;
        
        if (initial_size > max_size) {
            initial_size = 0;
        }
        if (initial_size < 1024) {
            initial_size = 1024;
        }
        
        this.mem_cache = new byte[initial_size];
        this.mem_cache_max_size = max_size;
    }
    
    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }
    
    /**
     * increaseCapacity may switch to file mode and null the array, so the second check picks the
     * target only after that switch.
     */
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (this.mem_cache != null) {
            increaseCapacity(length);
        }
        if (this.mem_cache != null) { 
            System.arraycopy(buffer, offset, this.mem_cache, this.mem_cache_fp, length);
            this.mem_cache_fp += length;
        } else { 
            this.bs_stream.write(buffer, offset, length);
        }
    }
    
    public void write(int b) throws IOException {
        if (this.mem_cache != null) {
            increaseCapacity(1);
        }
        if (this.mem_cache != null) { 
            this.mem_cache[this.mem_cache_fp++] = (byte)b;
        } else { 
            this.bs_stream.write(b);
        }
    }
    
    public void close() throws IOException { 
        if (this.bs_stream != null) {
            this.bs_stream.close();
            this.bs_stream = null;
        }
    }
    
    public void flush() throws IOException { 
        if (this.bs_stream != null) { 
            this.bs_stream.flush();
        }
    }
    
    /**
     * The array grows once the needed size reaches its length, because the check uses a strict
     * less-than. Example with the default limit: a 1024-byte array holding 1000 bytes, asked for
     * 100 more, needs 1100, which is at least 1024 but below 65536, so it grows. A needed size of
     * 65536 or more switches to the file.
     */
    protected void increaseCapacity(int increment) throws IOException {
        if (this.mem_cache == null) {
            return;
        }
        
        int size = this.mem_cache_fp + increment;
        if (size < this.mem_cache.length) {
            return;
        }
        
        if (size < this.mem_cache_max_size) {
            growMemCache(increment);
        } else { 
            switchToBackingStore();
        }
    }
    
    /**
     * Example: length 1024, fp 1000, increment 100 gives 1024 * 1.3 = 1331. That is below 1000 +
     * 1024 = 2024, so it is raised to 2024, which already covers the 1100 needed. OutOfMemoryError
     * falls back to the file.
     */
    protected void growMemCache(int increment) throws IOException {
        int size = this.mem_cache_fp + increment;
        int grow_size = (int)(this.mem_cache.length * this.mem_cache_increment);
        
        if (grow_size < this.mem_cache_fp + 1024) {
            grow_size = this.mem_cache_fp + 1024;
        }
        if (grow_size < size) {
            grow_size = size;
        }
        
        try { 
            byte[] new_cache = new byte[grow_size];
            System.arraycopy(this.mem_cache, 0, new_cache, 0, this.mem_cache_fp);
            this.mem_cache = new_cache;
        } catch (OutOfMemoryError e) {
            switchToBackingStore();
        }
    }
    
    /**
     * Drops the array, closes the file stream ignoring errors, and deletes the temporary file.
     * CacheInputStream calls it at end of stream or on close, and finalize calls it as well.
     */
    public synchronized void discardBuffer() {
        this.mem_cache = null;
        this.mem_cache_fp = 0;
        
        if (this.bs_stream != null) {
            try {
                this.bs_stream.close();
            } catch (IOException e) {
            }
            this.bs_stream = null;
        }
        discardBackingStore();
    }
    
    /**
     * Closes the file stream before reading. In memory mode the array is handed over once, so a
     * second call returns null. In file mode each call opens a new stream over the same file until
     * one of them reaches the end and deletes it.
     */
    public InputStream makeInputStream() throws IOException {
        this.close();
        
        if (this.mem_cache != null) { 
            byte[] data = this.mem_cache;
            int length = this.mem_cache_fp;
            this.mem_cache = null;
            this.mem_cache_fp = 0;
            return(new ByteArrayInputStream(data, 0, length));
        }
        
        if (this.bs_handle != null) { 
            return(createBackingStoreInputStream());
        }
        
        return(null); 
    }
    
    protected void finalize() throws Throwable {
        super.finalize();
        discardBuffer();
    }
    
    
    
    /**
     * Copies the bytes written so far into a new temporary file, then drops the array; later
     * writes go straight to the file stream. A failure to create the file propagates out of write.
     */
    protected void switchToBackingStore() throws IOException {
        TempFile tempFile = TempFile.TempName("");
        OutputStream outputStream = tempFile.create();
        
        if (this.mem_cache_fp > 0) { 
            outputStream.write(this.mem_cache, 0, this.mem_cache_fp);
        }
        this.mem_cache = null;
        this.mem_cache_fp = 0;
        
        this.bs_handle = tempFile; 
        this.bs_stream = outputStream;
        
    }
    
    /**
     * Clearing bs_handle makes a second call do nothing.
     */
    protected void discardBackingStore() {
        if (this.bs_handle != null) { 
            TempFile tempFile = (TempFile)this.bs_handle;
            tempFile.delete();
            this.bs_handle = null;
        }
    }
    
    /**
     * Uses the TempFile's name as the path to read.
     */
    protected InputStream createBackingStoreInputStream()
            throws FileNotFoundException {
        TempFile tempFile = (TempFile)this.bs_handle;
        BufferedInputStream bufferedInputStream =
                new BufferedInputStream(new FileInputStream(tempFile.getName()));
        return(new CacheInputStream(this, bufferedInputStream));
    }
}
