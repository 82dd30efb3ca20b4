/*
 * Turns bytes into forms that fit in XML text and back again. zipDeflate and zipInflate compress
 * and restore. encodeAscii85 and decodeAscii85 map bytes to printable characters from '!' to 'u',
 * plus 'z'. The string pair escapes and unescapes XML special characters. Every method is a static
 * call with no shared state, and each pair undoes the other.
 */
package com.fr.base.core;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Encodings for binary data kept in XML text: zlib compression, Ascii85 (the 'z' form for four
 * zero bytes, no delimiters) and escaping of the characters XML gives a meaning.
 */
public class XMLEncodeUtil {

	private XMLEncodeUtil() {
	}

	public static byte[] zipDeflate(byte[] bytes) {
		Deflater deflater = new Deflater();
		deflater.setInput(bytes);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			// Each deflate call fills at most the 4096-byte buffer and returns how many bytes it
			// wrote; finish() has marked the input complete, so the loop ends once the whole
			// stream is out.
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		// end() frees the native zlib memory the Deflater holds.
		deflater.end();
		return out.toByteArray();
	}

	public static byte[] zipInflate(byte[] bytes) {
		Inflater inflater = new Inflater();
		inflater.setInput(bytes);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				// No output, no end of stream and more input or a dictionary wanted means the data
				// stopped early; without this check inflate would keep returning 0 and the loop
				// would never end.
				if (n == 0 && !inflater.finished() && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new IllegalArgumentException("Truncated deflate data.");
				}
				out.write(buffer, 0, n);
			}
		} catch (DataFormatException e) {
			throw new IllegalArgumentException(e.getMessage());
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	public static byte[] encodeAscii85(byte[] bytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < bytes.length; i += 4) {
			// Each step takes up to four bytes, padding a short last group with zero bytes, into a
			// 32-bit word kept in a long so it stays non-negative.
			int n = Math.min(4, bytes.length - i);
			long word = 0;
			for (int k = 0; k < 4; k++) {
				word = (word << 8) | (k < n ? bytes[i + k] & 0xff : 0);
			}
			// Only a full group of four zero bytes becomes the single 'z'; a short all-zero group
			// still gets digits.
			if (word == 0 && n == 4) {
				out.write('z');
				continue;
			}
			byte[] group = new byte[5];
			for (int k = 4; k >= 0; k--) {
				group[k] = (byte) ('!' + word % 85);
				word /= 85;
			}
			// n bytes need n + 1 digits: a 6-byte input gives 5 digits for its first group and 3
			// for its last two bytes, 8 in all.
			out.write(group, 0, n + 1);
		}
		return out.toByteArray();
	}

	public static byte[] decodeAscii85(byte[] bytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		long word = 0;
		int count = 0;
		for (int i = 0; i < bytes.length; i++) {
			int c = bytes[i];
			if (c == 'z' && count == 0) {
				for (int k = 0; k < 4; k++) {
					out.write(0);
				}
				continue;
			}
			word = word * 85 + (c - '!');
			if (++count == 5) {
				writeWord(out, word, 4);
				word = 0;
				count = 0;
			}
		}
		if (count > 0) {
			// a short last group was padded with 'u' (84) when encoded
			for (int k = count; k < 5; k++) {
				word = word * 85 + 84;
			}
			// Padding with the top digit rounds the word up, so the count - 1 leading bytes come
			// out as they were encoded: the 8 digits above leave count 3 and give back 2 bytes.
			writeWord(out, word, count - 1);
		}
		return out.toByteArray();
	}

	private static void writeWord(ByteArrayOutputStream out, long word, int n) {
		for (int k = 0; k < n; k++) {
			// Big-endian: k = 0 takes bits 24 to 31.
			out.write((int) (word >>> (24 - 8 * k)) & 0xff);
		}
	}

	/**
	 * Escapes &, < and >, so the text can sit in a CDATA section (it can hold no "]]>").
	 */
	public static String encodeSpecialXMLString(String str) {
		return BaseCoreUtils.encodeString(str, new String[][]{{"&amp;", "&lt;", "&gt;"}, {"&", "<", ">"}});
	}

	public static String decodeSpecialXMLString(String str) {
		return BaseCoreUtils.encodeString(str, new String[][]{{"&", "<", ">"}, {"&amp;", "&lt;", "&gt;"}});
	}
}
