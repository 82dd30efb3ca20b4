package com.fr.base;

import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Resource, image, cell-name and XML helpers.
 */
public class BaseUtils {

	private BaseUtils() {
	}

	/**
	 * Opens a resource: a class path resource ("/com/fr/..." or "com/fr/..."), else a file of
	 * that path. Null when neither exists.
	 */
	public static InputStream readResource(String path) {
		if (path == null) {
			return null;
		}
		// Class loader resource names take no leading slash, so "/com/fr/a.png" is looked up as
		// "com/fr/a.png". The file fallback below uses the path unchanged, so absolute file paths
		// keep their slash.
		String name = path.startsWith("/") ? path.substring(1) : path;
		InputStream in = BaseUtils.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			File file = new File(path);
			// isFile rules out directories. When nothing is found, null is returned and no
			// exception is thrown.
			if (file.isFile()) {
				try {
					in = new FileInputStream(file);
				} catch (IOException e) {
					FRCoreContext.log(e);
				}
			}
		}
		return in;
	}

	/**
	 * Reads the image at a resource or file path; null if there is none.
	 */
	public static BufferedImage readImage(String path) {
		InputStream in = readResource(path);
		if (in == null) {
			FRCoreContext.log("Image not found: " + path);
			return null;
		}
		try {
			return readImage(in);
		} finally {
			// This method opened the stream, so it closes it. The InputStream overload leaves
			// closing to its caller.
			try {
				in.close();
			} catch (IOException e) {
				FRCoreContext.log(e);
			}
		}
	}

	public static BufferedImage readImage(InputStream in) {
		try {
			// The stream is not closed here. ImageIO.read also gives null when no registered
			// reader knows the format.
			return in == null ? null : ImageIO.read(in);
		} catch (IOException e) {
			FRCoreContext.log(e);
			return null;
		}
	}

	/**
	 * The image at a resource path as an icon; an empty icon if there is no image.
	 */
	public static Icon readIcon(String path) {
		BufferedImage image = readImage(path);
		return image == null ? new ImageIcon() : new ImageIcon(image);
	}

	/**
	 * Writes the image in the given format ("png", "jpg", ...).
	 */
	public static void writeImage(Image image, String format, OutputStream out) throws IOException {
		ImageIO.write(GraphHelper.createBufferedImageFromImage(image), format, out);
	}

	/**
	 * "A1" style name of the cell: column letters then the one-based row.
	 */
	public static String convertColumnRowToCellString(ColumnRow columnRow) {
		if (columnRow == null) {
			return "";
		}
		// Both parts are zero-based, so each is shifted by one. For example, column 0 gives "A"
		// and row 0 gives "1", so (1, 2) is "B3".
		return BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1) + (columnRow.getRow() + 1);
	}

	/**
	 * Parses an "A1" style cell name ("$" marks are ignored, letters in any case); a name that
	 * does not parse gives (-1, -1).
	 */
	public static ColumnRow convertCellStringToColumnRow(String cellString) {
		ColumnRow invalid = new ColumnRow(-1, -1);
		if (cellString == null) {
			return invalid;
		}
		// For example, " $b$3" becomes "B3" before parsing.
		String s = cellString.replace("$", "").trim().toUpperCase();
		int i = 0;
		while (i < s.length() && s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') {
			i++;
		}
		// No leading letters ("12") or no digits after them ("AB") is not a cell name.
		if (i == 0 || i == s.length()) {
			return invalid;
		}
		for (int k = i; k < s.length(); k++) {
			if (!Character.isDigit(s.charAt(k))) {
				return invalid;
			}
		}
		int row;
		try {
			// Too many digits for an int end up in the catch. "A0" parses to row -1 and is
			// rejected below.
			row = Integer.parseInt(s.substring(i)) - 1;
		} catch (NumberFormatException e) {
			return invalid;
		}
		if (row < 0) {
			return invalid;
		}
		// "AA1" gives column 27 - 1 = 26 and row 0.
		return new ColumnRow(BaseCoreUtils.convertABCToInt(s.substring(0, i)) - 1, row);
	}

	/**
	 * The attribute's value, or null if the element lacks it.
	 */
	public static String getAttrValue(Element element, String name) {
		// DOM getAttribute returns "" for a missing attribute. The hasAttribute test tells a
		// missing attribute apart from an empty one.
		if (element == null || !element.hasAttribute(name)) {
			return null;
		}
		return element.getAttribute(name);
	}

	/**
	 * The text and CDATA content directly in the element, or null if it has none; text that is
	 * only the whitespace laying out the XML around a CDATA section is not part of it.
	 */
	public static String getElementValue(Element element) {
		if (element == null) {
			return null;
		}
		StringBuffer sb = null;
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// && binds tighter than ||, so only text nodes need non-blank content. A CDATA section
			// is kept even when it is blank.
			if (node.getNodeType() == Node.CDATA_SECTION_NODE
					|| node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().length() > 0) {
				if (sb == null) {
					sb = new StringBuffer();
				}
				sb.append(node.getNodeValue());
			}
		}
		// Null, not "", marks an element with no content at all.
		return sb == null ? null : sb.toString();
	}
}
