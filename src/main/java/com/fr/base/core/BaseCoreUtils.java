package com.fr.base.core;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Unit conversions, column letters, string encoding and XML parsing.
 */
public class BaseCoreUtils {

	private BaseCoreUtils() {
	}

	public static double convertInchesToMillimeters(double inches) {
		// An inch is exactly 25.4 mm.
		return inches * 25.4;
	}

	public static double convertMillimetersToInches(double millimeters) {
		return millimeters / 25.4;
	}

	/**
	 * Column letters of a one-based column number: 1 is "A", 26 "Z", 27 "AA". Below 1 gives "".
	 */
	public static String convertIntToABC(int index) {
		StringBuffer sb = new StringBuffer();
		while (index > 0) {
			// Subtracting one first gives base 26 without a zero digit. For 26 the index becomes
			// 25, which gives 'Z' and then stops. For 27 it gives 'A' and leaves 1, which gives
			// another 'A', so "AA".
			index--;
			sb.insert(0, (char) ('A' + index % 26));
			index /= 26;
		}
		return sb.toString();
	}

	/**
	 * One-based column number of column letters (any case): "A" is 1, "AA" 27.
	 */
	public static int convertABCToInt(String abc) {
		int result = 0;
		String s = abc.toUpperCase();
		for (int i = 0; i < s.length(); i++) {
			// For example, "AB" gives 1 * 26 + 2 = 28. Characters are not checked, so only letters
			// may be passed. "" gives 0.
			result = result * 26 + (s.charAt(i) - 'A' + 1);
		}
		return result;
	}

	/**
	 * Replaces each occurrence of array[1][i] by array[0][i], in one pass, so replacements are not
	 * replaced again.
	 */
	public static String encodeString(String str, String[][] array) {
		if (str == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int i = 0;
		outer:
		while (i < str.length()) {
			// array[1] holds the search strings and array[0] their replacements, index for index.
			// The first match in array order wins, so a key must come before any shorter key that
			// is its prefix. For example, with {{"&lt;", "&amp;"}, {"<", "&"}}, "a<b" becomes
			// "a&lt;b".
			for (int k = 0; k < array[1].length; k++) {
				// Empty keys are skipped; matching one would never advance i.
				if (array[1][k].length() > 0 && str.startsWith(array[1][k], i)) {
					sb.append(array[0][k]);
					i += array[1][k].length();
					continue outer;
				}
			}
			sb.append(str.charAt(i++));
		}
		return sb.toString();
	}

	/**
	 * Class name without its package.
	 */
	public static String getClassName(Class clazz) {
		String name = clazz.getName();
		// lastIndexOf gives -1 for a class in the default package, so the whole name is kept.
		// Nested classes keep the "Outer$Inner" form.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * Parses an XML stream as the document's declared encoding says.
	 */
	public static Document parseXML(InputStream in) throws Exception {
		// A new factory with default settings is made on each call.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}

	/**
	 * Parses an XML stream read with the given encoding.
	 */
	public static Document parseXML(InputStream in, String encoding) throws Exception {
		// Reading through a Reader overrides the encoding declared in the XML itself.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
				new InputSource(new InputStreamReader(in, encoding)));
	}
}
