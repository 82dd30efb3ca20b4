package com.fr.base.core;

import com.fr.base.Style;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.report.ReportPage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Sides;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Drawing with the line styles of BaseCoreConstants, text measuring, image painting and printing
 * of report pages.
 */
public class GraphHelper {
	/** Image layouts: tiled, centered, stretched over the area, at the style's alignment. */
	public static final int IMAGE_TILED = 0;
	/**
	 * paintImage treats any value other than these first three like IMAGE_DEFAULT.
	 */
	public static final int IMAGE_CENTER = 1;
	public static final int IMAGE_EXTEND = 2;
	public static final int IMAGE_DEFAULT = 3;

	/**
	 * Never shown; it only serves font metrics and MediaTracker.
	 */
	private static final Component OBSERVER = new JLabel();

	private GraphHelper() {
	}

	/**
	 * Width in pixels a line of the style takes.
	 */
	public static int getLineStyleSize(int style) {
		// Double takes 3 pixels: two lines with a gap between them. Unknown codes count as 1
		// pixel.
		switch (style) {
			case BaseCoreConstants.LINE_NONE:
				return 0;
			case BaseCoreConstants.LINE_MEDIUM:
			case BaseCoreConstants.LINE_MEDIUM_DASH:
			case BaseCoreConstants.LINE_MEDIUM_DASH_DOT:
			case BaseCoreConstants.LINE_MEDIUM_DASH_DOT_DOT:
			case BaseCoreConstants.LINE_SLANTED_DASH_DOT:
				return 2;
			case BaseCoreConstants.LINE_THICK:
			case BaseCoreConstants.LINE_DOUBLE:
				return 3;
			default:
				return 1;
		}
	}

	/**
	 * The stroke of a line style; the double line is drawn by drawWithStyle.
	 */
	private static Stroke getStroke(int style) {
		// The width comes from getLineStyleSize, so a stroke matches the size reserved for its
		// style.
		float width = getLineStyleSize(style);
		float[] dash = null;
		switch (style) {
			case BaseCoreConstants.LINE_DASH:
				// Dash arrays alternate drawn and skipped lengths in user space, e.g. 4 on, 2 off.
				// They scale with the graphics transform.
				dash = new float[]{4, 2};
				break;
			case BaseCoreConstants.LINE_HAIR:
				dash = new float[]{1, 1};
				break;
			case BaseCoreConstants.LINE_DOT:
				dash = new float[]{1, 2};
				break;
			case BaseCoreConstants.LINE_MEDIUM_DASH:
				dash = new float[]{6, 3};
				break;
			case BaseCoreConstants.LINE_DASH_DOT:
				dash = new float[]{4, 2, 1, 2};
				break;
			case BaseCoreConstants.LINE_MEDIUM_DASH_DOT:
				dash = new float[]{6, 3, 2, 3};
				break;
			case BaseCoreConstants.LINE_DASH_DOT_DOT:
				dash = new float[]{4, 2, 1, 2, 1, 2};
				break;
			case BaseCoreConstants.LINE_MEDIUM_DASH_DOT_DOT:
				dash = new float[]{6, 3, 2, 3, 2, 3};
				break;
			case BaseCoreConstants.LINE_SLANTED_DASH_DOT:
				dash = new float[]{6, 2, 2, 2};
				break;
			default:
				break;
		}
		// Without dashes the stroke ends are square caps, reaching half a width past each end.
		// Dashed lines use butt caps, so dashes keep their lengths. 10 is the usual miter limit,
		// and phase 0 starts each line with a dash.
		return dash == null ? new BasicStroke(width)
				: new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
	}

	private static void drawWithStyle(Graphics g, Shape shape, int style) {
		if (style == BaseCoreConstants.LINE_NONE) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		if (style == BaseCoreConstants.LINE_DOUBLE) {
			// two thin lines with a one pixel gap: the 3 pixel outline less its middle pixel
			Area area = new Area(new BasicStroke(3).createStrokedShape(shape));
			area.subtract(new Area(new BasicStroke(1).createStrokedShape(shape)));
			// Filled, not drawn: the area already is the outline, and the current stroke would
			// widen it.
			g2d.fill(area);
			return;
		}
		// The caller's stroke is restored afterwards.
		Stroke old = g2d.getStroke();
		g2d.setStroke(getStroke(style));
		g2d.draw(shape);
		g2d.setStroke(old);
	}

	/**
	 * g must be a Graphics2D. The line is drawn with its current stroke; only the lineStyle
	 * overloads apply a style.
	 */
	public static void draw(Graphics g, Shape shape) {
		((Graphics2D) g).draw(shape);
	}

	public static void draw(Graphics g, Shape shape, int lineStyle) {
		drawWithStyle(g, shape, lineStyle);
	}

	public static void fill(Graphics g, Shape shape) {
		((Graphics2D) g).fill(shape);
	}

	public static void drawLine(Graphics g, double x1, double y1, double x2, double y2) {
		draw(g, new Line2D.Double(x1, y1, x2, y2));
	}

	public static void drawLine(Graphics g, double x1, double y1, double x2, double y2, int lineStyle) {
		drawWithStyle(g, new Line2D.Double(x1, y1, x2, y2), lineStyle);
	}

	public static void drawRect(Graphics g, double x, double y, double width, double height) {
		draw(g, new Rectangle2D.Double(x, y, width, height));
	}

	public static void drawRect(Graphics g, double x, double y, double width, double height, int lineStyle) {
		drawWithStyle(g, new Rectangle2D.Double(x, y, width, height), lineStyle);
	}

	public static void fillRect(Graphics g, double x, double y, double width, double height) {
		fill(g, new Rectangle2D.Double(x, y, width, height));
	}

	public static void drawArc(Graphics g, double x, double y, double width, double height, double start, double extent) {
		// OPEN draws only the curve, while fillArc uses PIE so the fill reaches the centre. Angles
		// are in degrees.
		draw(g, new Arc2D.Double(x, y, width, height, start, extent, Arc2D.OPEN));
	}

	public static void fillArc(Graphics g, double x, double y, double width, double height, double start, double extent) {
		fill(g, new Arc2D.Double(x, y, width, height, start, extent, Arc2D.PIE));
	}

	/**
	 * Draws the text with its baseline starting at (x, y).
	 */
	public static void drawString(Graphics g, String text, double x, double y) {
		((Graphics2D) g).drawString(text, (float) x, (float) y);
	}

	/**
	 * Draws the text centred on (x, y), turned by the angle in degrees (clockwise on screen).
	 */
	public static void drawRotatedString(Graphics g, String text, double x, double y, double angle) {
		Graphics2D g2d = (Graphics2D) g;
		AffineTransform old = g2d.getTransform();
		FontMetrics fm = g2d.getFontMetrics();
		// Translating before rotating turns the text about (x, y) itself.
		g2d.translate(x, y);
		g2d.rotate(Math.toRadians(angle));
		// Half the width to the left, and the baseline at ascent - height / 2. For example, ascent
		// 12 and height 16 put the baseline 4 below y.
		g2d.drawString(text, (float) (-fm.stringWidth(text) / 2.0),
				(float) (fm.getAscent() - fm.getHeight() / 2.0));
		g2d.setTransform(old);
	}

	/**
	 * Draws the text from (x, y), the top of its first line, breaking lines to fit the width.
	 */
	public static void drawAutoWrapString(Graphics g, String text, double x, double y, double width) {
		FontMetrics fm = g.getFontMetrics();
		List lines = wrapLines(text, fm, width);
		for (int i = 0; i < lines.size(); i++) {
			// y is the top, so the first baseline is one ascent lower and each further line one
			// height lower.
			drawString(g, (String) lines.get(i), x, y + fm.getAscent() + i * fm.getHeight());
		}
	}

	/**
	 * The lines of the text: broken at newlines and where the next character would pass the
	 * width (no breaking when the width is not positive).
	 */
	private static List wrapLines(String text, FontMetrics fm, double width) {
		List lines = new ArrayList();
		// Limit -1 keeps trailing empty strings, so "a\n" gives two lines, the last one empty.
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			String s = paragraphs[p];
			int start = 0;
			// i is the exclusive end of the candidate line. Once it is too wide, the line breaks
			// before character i - 1. The i - start > 1 test keeps at least one character per
			// line, so a character wider than the width still gets a line.
			for (int i = 1; width > 0 && i <= s.length(); i++) {
				if (i - start > 1 && fm.stringWidth(s.substring(start, i)) > width) {
					lines.add(s.substring(start, i - 1));
					start = i - 1;
				}
			}
			// An empty paragraph still adds "", so blank lines count toward the height.
			lines.add(s.substring(start));
		}
		return lines;
	}

	public static FontMetrics getFontMetrics(Font font) {
		// Integer metrics from a component that is never shown, so no screen graphics are needed.
		return OBSERVER.getFontMetrics(font);
	}

	public static double stringWidth(String text, Font font) {
		return getFontMetrics(font).stringWidth(text);
	}

	/**
	 * Size of the text in the font, its lines broken to the wrap width (not broken when it is not
	 * positive).
	 */
	public static Dimension2D stringDimension(String text, Font font, int wrapWidth) {
		FontMetrics fm = getFontMetrics(font);
		List lines = wrapLines(text, fm, wrapWidth);
		double width = 0;
		for (int i = 0; i < lines.size(); i++) {
			width = Math.max(width, fm.stringWidth((String) lines.get(i)));
		}
		// The height is lines times line height, e.g. 3 lines of 16 give 48.
		return new DoubleDimension2D(width, lines.size() * fm.getHeight());
	}

	/**
	 * Size of the box holding the one-line text turned by the angle in degrees.
	 */
	public static Dimension2D stringDimension(String text, Font font, double angle, FontRenderContext frc) {
		Rectangle2D bounds = font.getStringBounds(text, frc);
		double radians = Math.toRadians(angle);
		// Absolute values give the box around the turned rectangle. For example, 100 x 20 turned
		// 90 degrees is 20 x 100, and turned 45 degrees about 84.9 x 84.9.
		double cos = Math.abs(Math.cos(radians));
		double sin = Math.abs(Math.sin(radians));
		return new DoubleDimension2D(bounds.getWidth() * cos + bounds.getHeight() * sin,
				bounds.getWidth() * sin + bounds.getHeight() * cos);
	}

	/**
	 * A lighter colour halfway to white.
	 */
	public static Color brighterColor(Color color) {
		// Integer halves: black gives 127, white stays 255; alpha is kept.
		return new Color((color.getRed() + 255) / 2, (color.getGreen() + 255) / 2,
				(color.getBlue() + 255) / 2, color.getAlpha());
	}

	/**
	 * Waits until the image is fully loaded.
	 */
	public static void waitForImage(Image image) {
		if (image == null) {
			return;
		}
		// Until a toolkit image has loaded, getWidth and getHeight may return -1.
		MediaTracker tracker = new MediaTracker(OBSERVER);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			// The interrupt flag is set again and the method returns, possibly before the image
			// has loaded.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The image as an ARGB BufferedImage (itself when it already is one); null for null.
	 */
	public static BufferedImage createBufferedImageFromImage(Image image) {
		// An existing BufferedImage is returned itself, even when it is not ARGB.
		if (image == null || image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		waitForImage(image);
		// A BufferedImage cannot have zero or negative sizes, and an unknown size is -1.
		BufferedImage bi = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1, image.getHeight(null)),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bi.createGraphics();
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		return bi;
	}

	/**
	 * Paints the image into the area (0, 0, width, height) by the layout (IMAGE_*); a positive
	 * specified width or height replaces the image's own. IMAGE_DEFAULT places it by the style's
	 * alignment, at the top left without a style.
	 */
	public static void paintImage(Graphics g, int width, int height, Image image, Style style, int layout,
	                              int specifiedWidth, int specifiedHeight) {
		if (image == null) {
			return;
		}
		waitForImage(image);
		int iw = specifiedWidth > 0 ? specifiedWidth : image.getWidth(null);
		int ih = specifiedHeight > 0 ? specifiedHeight : image.getHeight(null);
		// Without this check, nothing sensible could be painted, and a step of 0 would never end
		// the tiling loops.
		if (iw <= 0 || ih <= 0) {
			return;
		}
		if (layout == IMAGE_TILED) {
			// Tiles start at the top left. The last row and column may pass the area; only the
			// graphics clip trims them.
			for (int x = 0; x < width; x += iw) {
				for (int y = 0; y < height; y += ih) {
					g.drawImage(image, x, y, iw, ih, null);
				}
			}
		} else if (layout == IMAGE_CENTER) {
			// An image larger than the area gets negative offsets, so it stays centred and is cut
			// on all sides.
			g.drawImage(image, (width - iw) / 2, (height - ih) / 2, iw, ih, null);
		} else if (layout == IMAGE_EXTEND) {
			// The image is stretched to the whole area, ignoring the specified sizes and its
			// aspect ratio.
			g.drawImage(image, 0, 0, width, height, null);
		} else {
			int x = 0;
			int y = 0;
			if (style != null) {
				int h = style.getHorizontalAlignment();
				// Any alignment other than CENTER and RIGHT (or BOTTOM) places the image at 0.
				x = h == SwingConstants.CENTER ? (width - iw) / 2 : (h == SwingConstants.RIGHT ? width - iw : 0);
				int v = style.getVerticalAlignment();
				y = v == SwingConstants.CENTER ? (height - ih) / 2 : (v == SwingConstants.BOTTOM ? height - ih : 0);
			}
			g.drawImage(image, x, y, iw, ih, null);
		}
	}

	/**
	 * Prints the report pages the filter accepts (all when it is null) on the named printer (the
	 * default one when null), optionally after the print dialog. Copies below 1 leave the
	 * printer's default; sidesId 1 prints on both sides.
	 */
	public static void clientPrint(Iterator pageIterator, boolean showDialog, String printerName, int copies,
	                               int sidesId, ReportPrintFilter filter) throws PrinterException {
		Book book = new Book();
		// index counts every page from the iterator, rejected ones too, so the filter sees each
		// page's position in the sequence.
		for (int index = 0; pageIterator.hasNext(); index++) {
			final ReportPage page = (ReportPage) pageIterator.next();
			if (filter != null && !filter.accept(index, page)) {
				continue;
			}
			// page sizes are pixels at 96 dpi, the printer works in points (72 dpi)
			Paper paper = new Paper();
			paper.setSize(page.getWidth() * 0.75, page.getHeight() * 0.75);
			// The printable area is the whole paper, without margins.
			paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
			PageFormat format = new PageFormat();
			format.setPaper(paper);
			book.append(new Printable() {
				public int print(Graphics g, PageFormat pf, int pageIndex) {
					Graphics2D g2d = (Graphics2D) g;
					// Back to pixel units, since the page paints at 96 dpi.
					g2d.scale(0.75, 0.75);
					page.printPaint(g2d);
					// Book only asks for the pages it was given, so every index exists.
					return PAGE_EXISTS;
				}
			}, format);
		}
		// No accepted pages: no dialog is shown and nothing is printed.
		if (book.getNumberOfPages() == 0) {
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		if (printerName != null) {
			// The name must match exactly. If no printer matches, the job keeps its default
			// printer.
			PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
			for (int i = 0; i < services.length; i++) {
				if (printerName.equals(services[i].getName())) {
					job.setPrintService(services[i]);
					break;
				}
			}
		}
		job.setPageable(book);
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		if (copies > 0) {
			attributes.add(new Copies(copies));
		}
		// Any sidesId other than 1 prints on one side.
		attributes.add(sidesId == 1 ? Sides.DUPLEX : Sides.ONE_SIDED);
		// The dialog may change the attributes. Cancelling it prints nothing.
		if (showDialog && !job.printDialog(attributes)) {
			return;
		}
		job.print(attributes);
	}
}
