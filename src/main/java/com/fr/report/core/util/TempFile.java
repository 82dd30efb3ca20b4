package com.fr.report.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A temporary file that backs a cache stream once it outgrows memory.
 */
public class TempFile {

    private File file;

    private TempFile(File file) {
        this.file = file;
    }

    /**
     * A new temporary file whose name starts with "fr" and the prefix.
     */
    public static TempFile TempName(String prefix) throws IOException {
        // createTempFile needs a prefix of at least three characters, so prefix must be at least
        // one character long.
        File file = File.createTempFile("fr" + prefix, ".tmp");
        // Removed at normal JVM exit if delete was never called.
        file.deleteOnExit();
        return new TempFile(file);
    }

    /**
     * Opens the file for writing, emptying it.
     */
    public OutputStream create() throws IOException {
        // Each call empties the file again.
        return new FileOutputStream(file);
    }

    public void delete() {
        file.delete();
    }

    public String getName() {
        return file.getPath();
    }
}
