// Stand-in for a printer: the print job that renders every page of a document (or an image stream) to a PNG file.
package printstub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

/**
 * Pages are rendered at 72 dpi on white and saved as job-N-page-M.png (both from 1).
 */
public class ImageDocPrintJob implements DocPrintJob {

    private static final AtomicInteger JOBS = new AtomicInteger();

    private final PrintService service;
    private final List<PrintJobListener> listeners = new ArrayList<PrintJobListener>();

    ImageDocPrintJob(PrintService service) {
        this.service = service;
    }

    public PrintService getPrintService() {
        return service;
    }

    /**
     * A new empty set comes back on each call, not the attributes of this job.
     */
    public PrintJobAttributeSet getAttributes() {
        return new HashPrintJobAttributeSet();
    }

    public void addPrintJobListener(PrintJobListener listener) {
        listeners.add(listener);
    }

    public void removePrintJobListener(PrintJobListener listener) {
        listeners.remove(listener);
    }

    /**
     * Attribute listeners are dropped and never notified.
     */
    public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
    }

    public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
    }

    /**
     * The request attributes are ignored, where a platform print job applies them: copies, page
     * ranges, media and orientation in the set change nothing. Each page goes to a PNG file
     * instead of a device.
     */
    public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
        File dir = new File(System.getProperty("printstub.dir", System.getProperty("java.io.tmpdir")));
        int job = JOBS.incrementAndGet();
        try {
            Object data = doc.getPrintData();
            if (data instanceof Pageable) {
                Pageable pageable = (Pageable) data;
                for (int i = 0; pageable.getNumberOfPages() == Pageable.UNKNOWN_NUMBER_OF_PAGES || i < pageable.getNumberOfPages(); i++) {
                    if (!printPage(pageable.getPrintable(i), pageable.getPageFormat(i), i, dir, job)) {
                        break;
                    }
                }
            } else if (data instanceof Printable) {
                int i = 0;
                // A Printable is laid out on a default PageFormat, not on one taken from the
                // request attributes.
                while (printPage((Printable) data, new PageFormat(), i, dir, job)) {
                    i++;
                }
            } else if (data instanceof InputStream) {
                // an auto-sensed stream: this printer reads the image formats ImageIO knows
                BufferedImage image = ImageIO.read((InputStream) data);
                if (image == null) {
                    throw new PrintException("Not an image stream: " + doc.getDocFlavor());
                }
                ImageIO.write(image, "png", new File(dir, "job-" + job + "-page-1.png"));
            } else {
                throw new PrintException("Not a Pageable, Printable or image stream: " + data);
            }
        } catch (IOException e) {
            throw new PrintException(e);
        } catch (PrinterException e) {
            throw new PrintException(e);
        } catch (IndexOutOfBoundsException e) {
            // a Pageable of unknown size has no more pages
        }
        PrintJobEvent event = new PrintJobEvent(this, PrintJobEvent.JOB_COMPLETE);
        for (PrintJobListener listener : new ArrayList<PrintJobListener>(listeners)) {
            listener.printJobCompleted(event);
            listener.printJobNoMoreEvents(new PrintJobEvent(this, PrintJobEvent.NO_MORE_EVENTS));
        }
    }

    /**
     * Renders and saves one page; false if the printable has no such page.
     */
    private boolean printPage(Printable printable, PageFormat format, int index, File dir, int job)
            throws PrinterException, IOException {
        BufferedImage image = new BufferedImage(Math.max(1, (int) Math.ceil(format.getWidth())),
                Math.max(1, (int) Math.ceil(format.getHeight())), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.black);
        int result = printable.print(g, format, index);
        g.dispose();
        if (result == Printable.NO_SUCH_PAGE) {
            return false;
        }
        ImageIO.write(image, "png", new File(dir, "job-" + job + "-page-" + (index + 1) + ".png"));
        return true;
    }
}
