/*
 * Reads the temporary file that a CacheOutputStream spilled to, passing every read, mark, reset
 * and skip to the wrapped stream. On reaching end of stream, on close, or on finalization, it
 * makes the owning CacheOutputStream drop its buffer and delete the temporary file, so the data
 * can be read through only once.
 */
package com.fr.report.core;

import java.io.IOException;
import java.io.InputStream;

public class CacheInputStream extends InputStream {
    protected CacheOutputStream stream_cache;
    protected InputStream stream;
    
    /**
     * Package-private; CacheOutputStream.createBackingStoreInputStream creates it.
     */
    CacheInputStream(CacheOutputStream stream_cache, InputStream stream) {
        this.stream_cache = stream_cache;
        this.stream = stream;
    }
    
    public int available() throws IOException {
        return(stream.available());
    }
    
    public void close() throws IOException { 
        // The file stream is closed before discardBackingStore deletes the temporary file, so the
        // file is no longer held open when it is deleted.
        stream.close();
        stream = null;
        discardBackingStore();
    }
    
    public void mark(int readlimit) { 
        stream.mark(readlimit); 
    }
    public boolean markSupported() { 
        return(stream.markSupported()); 
    }
    public int read() throws IOException {
        int i = stream.read();
        
        // A negative result means end of stream; the backing file is released at this point, even
        // before close.
        if (i < 0) {
            discardBackingStore();
        }
        return(i);
    }
    
    public int read(byte[] bytes) throws IOException {
        int n = stream.read(bytes);
        
        if (n < 0) {
            discardBackingStore();
        }
        return(n);
    }
    
    public int read(byte[] bytes, int offset, int length) throws IOException {
        int n = stream.read(bytes, offset, length);
        
        if (n < 0) {
            discardBackingStore();
        }
        return(n);
    }
    
    public void reset() throws IOException {
        stream.reset(); 
    }
    
    public long skip(long n) throws IOException {
        return(stream.skip(n));
    }
    
    /**
     * Synchronized, and the reference is cleared, so the first of end of stream, close or finalize
     * calls discardBuffer and later triggers do nothing.
     */
    protected synchronized void discardBackingStore() {
        if (stream_cache != null) {
            stream_cache.discardBuffer();
            stream_cache = null;
        }
    }
    protected void finalize() {
        discardBackingStore();
    }
}
