package com.fr.report.io;

import java.io.OutputStream;
import java.util.Iterator;

/**
 * It is a skeletal implementation of Exporter interface.
 */
public abstract class AbstractExporter implements Exporter {

    /**
     * This is the destination every export writes to. It is set in the constructor and can be
     * replaced later.
     */
    private OutputStream out;

    public AbstractExporter(OutputStream out) {
        this.setOutputStream(out);
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void setOutputStream(OutputStream out) {
        this.out = out;
    }


    /**
     * Exports an iterator reports to an output stream.
     * @param ite The iterator of reports to be exported.
     * @throws java.lang.Exception Any exception.
     */
    public void exportReport(Iterator ite) throws Exception {
    }


}
