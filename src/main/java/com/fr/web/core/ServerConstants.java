package com.fr.web.core;

/**
 * Constants of the report server.
 */
public class ServerConstants {
	/**
	 * The encodings a database's strings can be converted from and to; the first one means no conversion.
	 */
	public static final String[] ALL_ENCODING_ARRAY = {
		"", "GBK", "GB2312", "BIG5", "ISO-8859-1", "UTF-8", "UTF-16", "Shift_JIS", "EUC-JP", "EUC-KR"
	};
}
