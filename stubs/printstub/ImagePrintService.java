// Stand-in for a printer: a print service that takes Pageable and Printable documents and image streams and writes each page as a PNG image.
package printstub;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.Sides;
import javax.print.event.PrintServiceAttributeListener;

/**
 * The pages go to the folder the system property printstub.dir names (java.io.tmpdir if unset).
 */
public class ImagePrintService implements PrintService {

    static final ImagePrintService INSTANCE = new ImagePrintService();

    private static final DocFlavor[] FLAVORS = {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE,
            DocFlavor.INPUT_STREAM.AUTOSENSE};

    private static final Class[] CATEGORIES = {Copies.class, JobName.class, Media.class, OrientationRequested.class,
            PageRanges.class, Sides.class};

    private ImagePrintService() {
    }

    public String getName() {
        return "PNG Image Printer";
    }

    public DocPrintJob createPrintJob() {
        return new ImageDocPrintJob(this);
    }

    /**
     * Service attribute listeners are dropped and never notified.
     */
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    public PrintServiceAttributeSet getAttributes() {
        PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
        set.add(new PrinterName(getName(), null));
        set.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
        return set;
    }

    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return category.cast(getAttributes().get(category));
    }

    public DocFlavor[] getSupportedDocFlavors() {
        return FLAVORS.clone();
    }

    public boolean isDocFlavorSupported(DocFlavor flavor) {
        for (int i = 0; i < FLAVORS.length; i++) {
            if (FLAVORS[i].equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    public Class<?>[] getSupportedAttributeCategories() {
        return CATEGORIES.clone();
    }

    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        for (int i = 0; i < CATEGORIES.length; i++) {
            if (CATEGORIES[i] == category) {
                return true;
            }
        }
        return false;
    }

    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        if (category == Copies.class) {
            return new Copies(1);
        } else if (category == Media.class) {
            return MediaSizeName.ISO_A4;
        } else if (category == OrientationRequested.class) {
            return OrientationRequested.PORTRAIT;
        } else if (category == Sides.class) {
            return Sides.ONE_SIDED;
        } else if (category == JobName.class) {
            return new JobName("print", null);
        }
        return null;
    }

    /**
     * The flavor and attributes are ignored, so every document type gets the same values.
     */
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
        if (category == Media.class) {
            return new Media[]{MediaSizeName.ISO_A4, MediaSizeName.NA_LETTER};
        } else if (category == OrientationRequested.class) {
            return new OrientationRequested[]{OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE};
        } else if (category == Sides.class) {
            return new Sides[]{Sides.ONE_SIDED, Sides.DUPLEX};
        }
        return getDefaultAttributeValue(category);
    }

    /**
     * Only the attribute's category is checked. Any value of a listed category, such as 99 copies,
     * is reported as supported.
     */
    public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
        return attribute != null && isAttributeCategorySupported(attribute.getCategory());
    }

    /**
     * Null reports every requested attribute as supported, and this stub claims that without
     * looking at them.
     */
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        return null;
    }

    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }

    public String toString() {
        return getName();
    }
}
