// Stand-in for the host platform's print service interface (served by the server at /print/PrintService.hessian): templates, papers and users' print settings.
package com.torderio.gmap.spi;

import com.torderio.gmap.model.print.PrintPaperInfo;
import com.torderio.gmap.model.print.PrintSetInitInfo;
import com.torderio.gmap.model.print.PrintTemplate;

import java.util.List;

/**
 * A null argument of a lookup matches any value.
 */
public interface PrintService {

    /** The template the user prints with, or null if the user has none for this paper. */
    PrintTemplate getPrintTemplateForUser(String compoId, String reportType, String templateCode, String paperSize,
            String userId, String coCode);

    PrintTemplate getPrintTemplateByPrimaryKeys(String compoId, String templateCode, String owner);

    PrintTemplate getPrintTemplateByKeys(String compoId, String templateCode, String owner, String coCode,
            String reportType, String paperSize);

    PrintTemplate getPrintTemplateForSelectPaper(String compoId, String reportType, String templateCode, String owner,
            String paperSize);

    List<PrintTemplate> getPrintTemplateListForSelectPaper(String compoId, String reportType, String templateCode,
            String paperSize);

    List<PrintTemplate> getPrintTemplateList(String coCode, String userId, String compoId, String reportType);

    void insertPrintTemplate(PrintTemplate template);

    void updatePrintTemplate(PrintTemplate template);

    void deletePrintTemplate(PrintTemplate template);

    List<PrintPaperInfo> getPrintPaperInfoList();

    PrintSetInitInfo getPrintSetInitInfo(String userId, String compoId, String pageType);

    void savePrintSetInitInfo(PrintSetInitInfo info);
}
