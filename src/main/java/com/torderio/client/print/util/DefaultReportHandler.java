/*
 * Keeps the print template being edited alongside a copy taken at construction, so
 * restoreToDefault can return the original content as a UTF-8 stream. save stores content edited
 * in the designer. Only the current user's own template is written. The stream is read in full,
 * decoded as UTF-8, and saved through the print service, either by updating a template or by
 * inserting one for another paper size.
 */
package com.torderio.client.print.util;

import com.torderio.client.basis.util.WorkEnv;
import com.torderio.gmap.model.print.PrintTemplate;
import com.torderio.gmap.spi.PrintService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class DefaultReportHandler implements ReportHandler {

    /**
     * Assigned only in the constructor; setPrintTemplate does not refresh it, so restore always
     * returns the content first given.
     */
    private PrintTemplate originalPrintTemplate;

    private PrintTemplate printTemplate;

    /**
     * printTemplate must be non-null, since clone is called on it.
     */
    public DefaultReportHandler(PrintTemplate printTemplate) {
        this.printTemplate = printTemplate;
        this.originalPrintTemplate = (PrintTemplate) printTemplate.clone();
    }

    public PrintTemplate getPrintTemplate() {
        return printTemplate;
    }

    public void setPrintTemplate(PrintTemplate printTemplate) {
        this.printTemplate = printTemplate;
    }

    public InputStream restoreToDefault() throws IOException {
        return new ByteArrayInputStream(originalPrintTemplate.getContent().getBytes("utf-8"));
    }

    /**
     * paperSize and the template's owner must be non-null, since equals is called on both. Content
     * and row count are set on printTemplate before the paper-size branch is chosen.
     */
    public void save(InputStream reportStream, int rowCount, String paperSize) {
        // 只能保存自己的模版
        if (!printTemplate.getOwner().equals(WorkEnv.getInstance().getAttribute("svUserID")))
            return;

        StringBuffer content = new StringBuffer();
        // 先收集全部字节再统一解码，避免多字节字符被缓存边界截断
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[1024]; // 缓存1024个长度
            int len = -1;
            while ((len = reportStream.read(b)) != -1) { // 如果已读取的实际长度不等于-1才进行处理 ，读取的时候注意，不要超过缓存数组长度
                bytes.write(b, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            content.append(new String(bytes.toByteArray(), "utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        PrintService service = PrintUtilities.getPrintService();
        printTemplate.setContent(content.toString());
        printTemplate.setRowCount(rowCount);
        // Same paper size updates this template in place. For another size, an existing one for
        // that size takes the content and row count; otherwise a copy is inserted from the owner's
        // default for that paper, then the platform template, then this template with the new size.
        if (paperSize.equals(printTemplate.getPaperSize())) {
            // Same paper size: only the handle time is refreshed before updating this template in
            // place.
            printTemplate.setHandleTime(new Date());
            service.updatePrintTemplate(printTemplate);
        } else {
            // Same keys with the new paper size, to find a template already stored for that size.
            PrintTemplate tem =
                    service.getPrintTemplateByKeys(printTemplate.getCompoId(), printTemplate.getTemplateCode(), printTemplate.getOwner(),
                        printTemplate.getCoCode(), printTemplate.getReportType(), paperSize);
            if (tem != null) {
                // 已有另一个纸张的模版
                tem.setContent(printTemplate.getContent());
                tem.setRowCount(rowCount);
                tem.setHandleTime(new Date());
                service.updatePrintTemplate(tem);
            } else {

                // 查找对应纸张的默认模板，设置单位编号
                PrintTemplate template =
                        service.getPrintTemplateForSelectPaper(printTemplate.getCompoId(), printTemplate.getReportType(),
                            printTemplate.getTemplateCode(), printTemplate.getOwner(), paperSize);
                if (template != null) {
                    // The found default is inserted under this template's coCode.
                    template.setCoCode(printTemplate.getCoCode());
                    template.setHandleTime(new Date());
                    service.insertPrintTemplate(template);
                } else {
                    // 查找对应纸张的平台模板，设置所有者和单位编号
                    template =
                            service.getPrintTemplateForSelectPaper(printTemplate.getCompoId(), printTemplate.getReportType(),
                                printTemplate.getTemplateCode(), null, paperSize);
                    if (template != null) {
                        template.setOwner(printTemplate.getOwner());
                        template.setCoCode(printTemplate.getCoCode());
                        template.setHandleTime(new Date());
                        service.insertPrintTemplate(template);
                    } else {
                        // Last fallback: this template, content already set, is inserted under the
                        // new paper size.
                        printTemplate.setPaperSize(paperSize);
                        printTemplate.setHandleTime(new Date());
                        service.insertPrintTemplate(printTemplate);
                    }
                }
            }
        }
    }

}
