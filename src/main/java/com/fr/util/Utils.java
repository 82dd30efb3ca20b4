package com.fr.util;

import com.fr.base.core.BaseCoreUtils;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * String, reflection, file and image helpers.
 */
public class Utils {

	private Utils() {
	}

	/**
	 * Splits at every occurrence of the separator; empty parts are kept ("a,,b," gives "a", "",
	 * "b", ""). Null or empty text gives no parts.
	 */
	public static String[] splitString(String str, String separator) {
		if (str == null || str.length() == 0) {
			return new String[0];
		}
		List list = new ArrayList();
		int start = 0;
		int index;
		while (separator.length() > 0 && (index = str.indexOf(separator, start)) != -1) {
			list.add(str.substring(start, index));
			start = index + separator.length();
		}
		list.add(str.substring(start));
		return (String[]) list.toArray(new String[list.size()]);
	}

	public static String[] splitString(String str, char separator) {
		return splitString(str, String.valueOf(separator));
	}

	/**
	 * The ints in a string separated by the separator, e.g. "6_5" gives {6, 5}.
	 */
	public static int[] splitStringToIntArray(String str, String separator) {
		String[] parts = splitString(str, separator);
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Integer.parseInt(parts[i].trim());
		}
		return result;
	}

	/**
	 * Replaces every occurrence of a string (not a regular expression).
	 */
	public static String replaceAllString(String str, String oldStr, String newStr) {
		if (str == null || oldStr == null || oldStr.length() == 0) {
			return str;
		}
		return str.replace(oldStr, newStr == null ? "" : newStr);
	}

	/**
	 * Replaces each oldStrs[i] by newStrs[i], in one pass, so replacements are not replaced again.
	 */
	public static String replaceAllString(String str, String[] oldStrs, String[] newStrs) {
		return BaseCoreUtils.encodeString(str, new String[][]{newStrs, oldStrs});
	}

	/**
	 * Replaces the first times occurrences of a string, all of them when times is negative.
	 */
	public static String replaceAllString(String str, String oldStr, String newStr, int times) {
		if (times < 0) {
			return replaceAllString(str, oldStr, newStr);
		}
		if (str == null || oldStr == null || oldStr.length() == 0) {
			return str;
		}
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int index;
		for (int n = 0; n < times && (index = str.indexOf(oldStr, start)) != -1; n++) {
			sb.append(str.substring(start, index)).append(newStr);
			start = index + oldStr.length();
		}
		return sb.append(str.substring(start)).toString();
	}

	/**
	 * Turns "\r\n" and lone "\r" into "\n".
	 */
	public static String replaceNewLineChar(String str) {
		if (str == null) {
			return null;
		}
		return str.replace("\r\n", "\n").replace('\r', '\n');
	}

	/**
	 * Text of a value: "" for null, numbers without a trailing ".0" or exponent.
	 */
	public static String objectToString(Object obj) {
		if (obj == null) {
			return "";
		}
		if (obj instanceof Double || obj instanceof Float) {
			return doubleToString(((Number) obj).doubleValue());
		}
		return obj.toString();
	}

	/**
	 * Plain decimal text of a double without trailing zeros: 12.0 gives "12", 0.5 "0.5".
	 */
	public static String doubleToString(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return String.valueOf(d);
		}
		String s = new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
		return "-0".equals(s) ? "0" : s;
	}

	/**
	 * Escapes the characters with a meaning in HTML (&, <, >, ", ').
	 */
	public static String htmlEncode(String str) {
		if (str == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * CSS colour text of a colour, e.g. "#ff0000"; "transparent" for null.
	 */
	public static String javaColorToCSSColor(Color color) {
		if (color == null) {
			return "transparent";
		}
		String hex = Integer.toHexString(color.getRGB() & 0xffffff);
		return "#" + "000000".substring(hex.length()) + hex;
	}

	/**
	 * Whether the class is the other class, a subclass or an implementer of it.
	 */
	public static boolean classInstanceOf(Class clazz, Class superClass) {
		return clazz != null && superClass != null && superClass.isAssignableFrom(clazz);
	}

	/**
	 * A method declared in the class or one of its superclasses, at any access level.
	 */
	public static Method getDeclaredMethod(Class clazz, String name, Class[] parameterTypes)
			throws NoSuchMethodException {
		for (Class c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, parameterTypes);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new NoSuchMethodException(clazz.getName() + "." + name);
	}

	/**
	 * A field declared in the class or one of its superclasses, at any access level.
	 */
	public static Field getDeclaredField(Class clazz, String name) throws NoSuchFieldException {
		for (Class c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(clazz.getName() + "." + name);
	}

	/**
	 * Swaps two items of a list.
	 */
	public static void swap(List list, int i, int j) {
		list.set(i, list.set(j, list.get(i)));
	}

	/**
	 * Creates the directory and its missing parents; false if it is not there afterwards.
	 */
	public static boolean mkdirs(File dir) {
		return dir != null && (dir.isDirectory() || dir.mkdirs());
	}

	/**
	 * Deletes a file, or a directory with everything in it.
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteFile(children[i]);
			}
		}
		return file.delete();
	}

	/**
	 * Copies all characters of the reader to the writer; neither is closed.
	 */
	public static void copyCharTo(Reader reader, Writer writer) throws IOException {
		char[] buffer = new char[4096];
		int n;
		while ((n = reader.read(buffer)) != -1) {
			writer.write(buffer, 0, n);
		}
		writer.flush();
	}

	/**
	 * The ARGB pixels of the image, row by row.
	 */
	public static int[] grabImagePixelsArray(Image image, int width, int height) {
		int[] pixels = new int[width * height];
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return pixels;
	}
}
