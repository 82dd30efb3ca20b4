/*
 * Loads and saves an object's state as UTF8 XML, with subclasses supplying readXML and writeXML to
 * map between the object and the document. Reading goes from readXMLFile through
 * readInputStreamXML, which parses the stream and passes the root element to readXML. Writing goes
 * from writeXMLFile through writeOutputStreamXML, which prints the XML declaration, lets writeXML
 * print the body, then flushes and closes the stream. Every public method is synchronized on the
 * instance, so a load and a save on the same manager never interleave.
 */
package com.fr.base;

import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XML文件管理
 *
 */
public abstract class XMLFileManager {

    public abstract void readXML(Element element);

    public abstract void writeXML(PrintWriter writer);

    /**
     * 从XML文件中读入数据
     * @param file XML文件
     */
    public synchronized void readXMLFile(File file){
        // A null or missing file is not an error: the call returns and the current state stays as
        // it was.
        if(file == null || !file.exists()){
            return;
        }

        try{
            // readInputStreamXML catches its own parse errors, so close is still reached after a
            // failed parse; an error while opening the file is printed to standard error.
            InputStream fis = new FileInputStream(file);
            readInputStreamXML(fis);
            fis.close();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     *	从InputStream中读入XML数据
     *	@param in InputStream
     */
    public synchronized void readInputStreamXML(InputStream in) {
        try {
            // When the parse gives no document, readXML is not called; any exception is logged and
            // not rethrown, so callers cannot tell a failed load from a successful one.
            Document doc = BaseCoreUtils.parseXML(in, "UTF8");
            if (doc == null) return;
            readXML(doc.getDocumentElement());

        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }
    }

    /**
     *	输出数据到XML文件
     *	@param file XML文件
     */
    public synchronized void writeXMLFile(File file){
        if(file == null){
            return;
        }
        // Missing parent directories are created first, so a file in a new directory can be
        // opened; a bare file name has no parent and skips this step.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            Utils.mkdirs(parent);
        }
        try{
            OutputStream out = new FileOutputStream(file);
            writeOutputStreamXML(out);
        } catch (IOException exp) {
            FRCoreContext.log(Level.SEVERE, "Write XML file: " + file, exp);
        }
    }

    /**
     *	输出XML数据到Stream
     *	@param out 输出的Stream
     */
    public synchronized void writeOutputStreamXML(OutputStream out) {
        PrintWriter writer = null;
        try {
            // UTF8 is preferred, with the platform default charset used only if UTF8 is
            // unsupported.
            writer = new PrintWriter(new OutputStreamWriter(out, "UTF8"));
        } catch (UnsupportedEncodingException e) {
            writer = new PrintWriter(new OutputStreamWriter(out));
        }
        // The declaration is printed before writeXML runs, so subclasses print only the root
        // element and its content.
        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        writeXML(writer);
        writer.flush();
        // Closing the PrintWriter also closes the caller's stream, so that stream cannot be
        // written to afterwards.
        writer.close();
    }

}
