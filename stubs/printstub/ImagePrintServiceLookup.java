// Stand-in for a printer: a print service lookup that offers the PNG print service when the machine has none.
package printstub;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Registered in META-INF/services/javax.print.PrintServiceLookup. The platform lookup comes first,
 * so a real default printer still wins.
 */
public class ImagePrintServiceLookup extends PrintServiceLookup {

    /**
     * Attributes are ignored here; a real lookup filters services by them.
     */
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        if (flavor != null && !ImagePrintService.INSTANCE.isDocFlavorSupported(flavor)) {
            return new PrintService[0];
        }
        return new PrintService[]{ImagePrintService.INSTANCE};
    }

    public PrintService[] getPrintServices() {
        return new PrintService[]{ImagePrintService.INSTANCE};
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService() {
        return ImagePrintService.INSTANCE;
    }
}
