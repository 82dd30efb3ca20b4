/*
 * Renders one ReportPage to a PNG image and wraps it in an HTML page, with both files placed
 * relative to the directory set through setTempDirectory. writePage() paints the page onto a white
 * ARGB image of the page's width and height and saves it as images/image_<index>.png. It then puts
 * an img tag for that image into a table under the key report.page. That table fills the
 * reportPage.html template through ReportUtils.dealWithTemplate, which writes page_<index>.html.
 */
package com.fr.report.io.core;

import com.fr.base.BaseUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.report.ReportPage;
import com.fr.report.core.ReportUtils;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;

public class HTMLWriter {

    private ReportPage reportPage;
    private int pageIndex = 0;
    private int totalPage = 0;
    protected int imageIndex = 0;
    private File tempDirectory;

    public HTMLWriter(ReportPage reportPage, int pageIndex, int totalPage) {

        setReportPage(reportPage);
        setPageIndex(pageIndex);
        setTotalPage(totalPage);
    }

    public void writePage() {

        // The private overload runs first because it writes the image and fills the table that the
        // template reads.
        Hashtable table = new Hashtable();
        writePage(table);
        PrintWriter writer = null;

        File pageFile = null;
        try {
        	pageFile = new File(tempDirectory,"page_" + getPageIndex() + ".html");
        	
            writer = new PrintWriter(
                    new OutputStreamWriter(
                            new FileOutputStream(pageFile)));

            // The template named here is filled from the table built above and written to the page
            // file.
            String fileName = "/com/fr/report/io/core/reportPage.html";
            ReportUtils.dealWithTemplate(fileName, writer, table);

            writer.flush();
            writer.close();
        } catch (IOException e) {
            return;
        }
    }

    private void writePage(Hashtable table) {

        double width = getReportPage().getWidth();
        double height = getReportPage().getHeight();

        // Width and height are truncated to whole pixels for the image, while the img tag below
        // keeps the doubles. For example, a page 595.5 wide gives a 595-pixel image shown at width
        // 595.5.
        BufferedImage image = new BufferedImage(
                (int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics2D = image.createGraphics();

        // The white fill comes first because a TYPE_INT_ARGB image starts fully transparent.
        graphics2D.setPaint(Color.white);
        GraphHelper.fill(graphics2D,
                new Rectangle2D.Double(0, 0, width, height));

        getReportPage().paint(graphics2D);

        String imageFileName = createImageID();
        try {
        	File dest = new File(new File(getTempDirectory(),"images"),imageFileName);
        	// The images subdirectory is created on first use.
        	if(!dest.getParentFile().exists()){
				Utils.mkdirs(dest.getParentFile());
			}
            FileOutputStream fileOutputStream = new FileOutputStream(dest);

            BaseUtils.writeImage(image, "png", fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            FRCoreContext.log(e);
        }

        StringBuffer sb = new StringBuffer();
        // The relative src images/... resolves because the page file sits beside the images folder
        // in the same directory.
        sb.append("<img src=\"images/" + imageFileName + "\"").append(" width='" + width + "' height='" + height + "' border='0'>");
        table.put("report.page", sb.toString());
    }

    public File getTempDirectory() {
        return tempDirectory;
    }

    public void setTempDirectory(File tempDirectory) {
        this.tempDirectory = tempDirectory;
    }

    /**
     * The name depends only on the page index, so writing the same index again replaces the
     * earlier image.
     */
    private String createImageID() {
        return "image_" + getPageIndex() + ".png";
    }

    public ReportPage getReportPage() {
        return reportPage;
    }

    public void setReportPage(ReportPage reportPage) {
        this.reportPage = reportPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
