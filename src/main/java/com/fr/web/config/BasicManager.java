/*
 * Holds the server character encoding, filling it in lazily from the context locale when none has
 * been set.
 */
package com.fr.web.config;

import com.fr.base.FRContext;

import java.util.Locale;

/**
 * 服务器上的一些参数设置。
 */
public class BasicManager {
	
	//转码格式[服务器转码格式]
	private String serverCharset = null;
	
	public BasicManager() {
	}

	public String getServerCharset() {
		// The locale default is computed on first read and then cached, so later locale changes
		// have no effect. Setting null makes the next read recompute it.
		if (serverCharset == null) {
			serverCharset = getDefaultBrowserCharset();
		}
		return serverCharset;
	}
	
	public void setServerCharset(String encoding) {
		serverCharset = encoding;
	}
	
	/**
	 * 根据不同的语言设置一个默认的浏览器编码。
	 * @return		 浏览器编码。
	 */
	private String getDefaultBrowserCharset() {
		// UTF-8 is the result for every locale not matched below.
		String defaultCharset = "UTF-8";
		FRContext context = FRContext.getFRContext();
		if (Locale.SIMPLIFIED_CHINESE.equals(context.getLocale())) {
			defaultCharset = "GBK";
		} else if (Locale.TRADITIONAL_CHINESE.equals(context.getLocale())) {
			defaultCharset = "BIG5";
		} else if (Locale.JAPANESE.equals(context.getLocale())) {
			defaultCharset = "EUC_JP";
		} else if (Locale.KOREAN.equals(context.getLocale())) {
			defaultCharset = "EUC_KR";
		}
		return defaultCharset;
	}
}
