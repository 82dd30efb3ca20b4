package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.io.core.IOHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 
* The class exports a report to CSV(Comma Separated Value) file 
* according to the report body.
*/
public class CSVExporter extends AbstractExporter {
	
	// The charset of the file.
    private String charSet = "UTF8";
    
    /**
 	* Instantiates an exporter with file name.
 	* @param fileName The  name of the file to create.
    * @throws java.io.IOException If the file cannot be opened. 
    */ 
    public CSVExporter(String fileName) throws IOException {
    	// The file name is resolved relative to the working directory when it is not absolute.
    	this(new File(fileName));
    }
    
    /**
 	* Instantiates an exporter with file object.
 	* @param file The file to create.
    * @throws java.io.IOException If the file cannot be opened.
    */         
    public CSVExporter(File file) throws IOException {
      // FileOutputStream creates the file, or truncates an existing one, before anything is
      // exported.
      this(new FileOutputStream(file));
    }    

	/**
 	* Instantiates an exporter for the output stream.
 	* @param out The output stream.
    */    
    public CSVExporter(OutputStream out) {
        super(out);
    }
     

    /**
     * return the charset of the file
     * @return the charset of the file
     */
    public String getCharSet() {
        // The default is "UTF8", a Java charset name. It is passed as-is to the writer of the CSV
        // data.
        return charSet;
    }

    /**
     * set the charset of the file
     * @param charSetName the charSetName to set
     */
    public void setCharSet(String charSetName) {
        this.charSet = charSetName;
    }
   
   
	/**
	 * Exports a report to csv stream.
	 * @param report The report to be exported.
    * @throws java.lang.Exception Any exception. 
	 */            
    public void exportReport(Report report) throws Exception {
        // execute a copy so the given report is left unchanged
        report = ((Report)report.clone()).execute();
    	// The executed copy is written. The comma is the field separator, and the charset comes
    	// from getCharSet.
    	IOHelper.innerExportReport(report, this.getOutputStream(), ',', this.getCharSet());
    }
}
