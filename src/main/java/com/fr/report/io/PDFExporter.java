package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.ReportExportAttr;
import com.fr.report.ReportPage;
import com.fr.report.WorkBook;
import com.fr.report.io.pdf.MyFontMapper;
import com.fr.util.OperatingSystem;
import com.fr.util.Utils;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Write a pdf file.
 *
 */
public class PDFExporter extends AbstractExporter {
	
	/**
	 * Construct a PDFExporter with a filename.
     * @param filename the name of the requested file.
     * @throws IOException if error occurs.
     */
	public PDFExporter(String filename) throws IOException
	{
		this(new File(filename));
	}

	/**
	 * Construct an PDFExporter with a file object.
	 * @param file a file object.
	 * @throws IOException if error occurs.
	 */
    public PDFExporter(File file) throws IOException 
	{
        this(new FileOutputStream(file));
    }
    
	/**
	 * Construct an PDFExporter with an output stream.
	 * @param os an output stream.
	 */
	public PDFExporter(OutputStream os)
	{
		super(os);
	}
	
	/**
	 * Generate the pdf file.
	 * @param workbook generate a pdf file from a workbook object.
	 * @throws Exception if error occurs.
	 */
	public void exportWorkBook(WorkBook workbook) throws Exception
	{
		exportReport(workbook);
	}
	
	/**
	 * Generate the pdf file.
	 * @param report generate a pdf file from a report object.
	 * @throws Exception if error occurs.
	 */
	@Override
	public void exportReport(Report report) throws Exception 
    {
        exportReport(report.generateReportPageIterator(), report.getReportExportAttr());
    }


	/**
	 * Generate the pdf file.
	 * @param iterator generate a pdf file from a Iterator object.
	 * @throws Exception if error occurs.
	 */
    @Override
    public void exportReport(Iterator iterator) throws Exception
	{
        exportReport(iterator, null);
    }

    /**
	 * Generate the pdf file.
	 * @param iterator generate a pdf file from a Iterator object.
	 * @param attr the export attributes of the report.
	 * @throws Exception if error occurs.
	 */
    public void exportReport(Iterator iterator, ReportExportAttr attr) throws Exception {
        Document document = null;
        PdfWriter writer = null;
        
        MyFontMapper fontMapper = prepareFontMapper(); 

        while(iterator.hasNext()) {
            ReportPage pkg = (ReportPage) iterator.next();
           	// Page sizes are scaled by 3/4 for the PDF page; for example, 800 becomes 600.
           	float width = (float) (pkg.getWidth()) * 3 / 4;
           	float height = (float) (pkg.getHeight()) * 3 / 4;
           	
        	// The document is opened lazily with the first page's size, and every later page uses
        	// that same size. If the iterator is empty, no document is created and nothing is
        	// written.
        	if(document == null) {
        		document = new Document(new Rectangle(width, height));
        		writer = PdfWriter.getInstance(document, getOutputStream());
        		document.open();
        	}
        	
			PdfContentByte cb = writer.getDirectContent();

			Graphics2D g2d = cb.createGraphics(width, height, fontMapper);
			// This scale matches the 3/4 size above, so painting in page units fills the PDF page.
			g2d.scale(0.75, 0.75);
			pkg.printPaint(g2d);
			g2d.dispose();
			// A new page is started after each report page, so page N of the report is page N of
			// the PDF.
			document.newPage();
        }
        
        if(document != null) {
            document.close();
        }
	}
    
    /**
     * Read the fonts in the given directory and its subdirectories,
     * e.g. to export Chinese or Japanese characters.
     *
     * @param dir the directory to read fonts
     */
    public void insertDirectory(String dir) {
        // Fonts are added to the shared static mapper, so they also apply to every later export in
        // this JVM.
        MyFontMapper fontMapper = prepareFontMapper();
        InsertDirectory(fontMapper, new File(dir));
    }

    /**
     * Set whether the fonts of all known aliases are embedded in the PDF.
     * @param embedded whether embedded the fonts
     */
    public void setEmbeded(boolean embedded) {
        // This changes embedding for every alias that has parameters in the shared mapper. Aliases
        // without parameters are left as they are.
        MyFontMapper fontMapper = prepareFontMapper();
        HashMap aliases = fontMapper.getAliases();
        Iterator it = aliases.keySet().iterator();
        while(it.hasNext()) {
            String key = (String)it.next();
            if (key != null) {
                MyFontMapper.BaseFontParameters parameter = fontMapper.getBaseFontParameters(key);
                if (parameter != null) {
                    parameter.embedded = embedded;
                }
            }
        }
    }

    /**
     * This mapper is built once on first use and shared by all PDFExporter instances.
     */
    private static MyFontMapper fontMapper = null;

	private static MyFontMapper prepareFontMapper()
    {
    	if(fontMapper != null) {
    		return fontMapper;
    	}
    	fontMapper = new MyFontMapper();

        if(OperatingSystem.isWindows()) {
            String lib = System.getProperty("java.library.path");
            // On Windows, java.library.path is split on ";", and each entry's "Fonts" subdirectory
            // is scanned.
            String[] libdir = Utils.splitString(lib, ";");
            for(int i = 0; i < libdir.length; i++) {
                File libDir = new File(libdir[i]);
                InsertDirectory(fontMapper, new File(libDir, "Fonts"));
            }
            // If 8 or fewer fonts were found, the fixed Windows font folders are also scanned.
            if( fontMapper.getMapper().isEmpty()  ||
                fontMapper.getMapper().size() <= 8) {
                InsertDirectory(fontMapper, new File("C:\\WINNT\\Fonts"));
                InsertDirectory(fontMapper, new File("C:\\windows\\Fonts"));
            }
            String javaHome = System.getProperty("java.home");
            if(javaHome != null) {
                File javaFonts = new File(javaHome + File.separator +
                                          "lib" + File.separator + "fonts");
                if(javaFonts.exists() && javaFonts.isDirectory()) {
                    InsertDirectory(fontMapper, javaFonts);
                }
            }
            // use 宋体 as the default font
            MyFontMapper.BaseFontParameters para = fontMapper.getBaseFontParameters("宋体");
            if (para != null) {
                try {
                    // If 宋体 is found, it becomes the default font. A failure here is ignored, and
                    // the previous default is kept.
                    MyFontMapper.defaultFont = BaseFont.createFont(para.fontName, para.encoding, para.embedded,
                            para.cached, para.ttfAfm, para.pfb);
                } catch (Exception e) {
                }
            }
        } else {
            InsertDirectory(fontMapper, new File("/usr/X11R6/lib/X11/fonts"));
            InsertDirectory(fontMapper, new File("/usr/share/fonts"));
            InsertDirectory(fontMapper, new File("/usr/X/lib/X11/fonts/TrueType"));
            InsertDirectory(fontMapper, new File("/usr/openwin/lib/X11/fonts/TrueType"));
            // use a Chinese font as the default font
            try {
                // On other systems, STSong-Light with UniGB-UCS2-H becomes the default font, and
                // it is not embedded.
                MyFontMapper.defaultFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fontMapper;
    }

    /**
     * Recursively insert all the fonts in this directory and all 
     * subdirectories.
     * @param mapper the font mapper to fill
     * @param directory the directory to read fonts from
     */
    private static void InsertDirectory(MyFontMapper mapper, File directory)
    {
        // Only existing directories are handled. Plain files reached during recursion are ignored
        // here.
        if(directory != null && directory.exists() && directory.isDirectory()) {
            mapper.insertDirectory(directory.getAbsolutePath());
            File list[] = directory.listFiles();
            // listFiles returns null on an I/O error, and then the subdirectories are not scanned.
            if(list == null) {
                return;
            }
            for(int i = 0; i < list.length; i++) {
                InsertDirectory(mapper, list[i]);
            }
        }
    }
}
