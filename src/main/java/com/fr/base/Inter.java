package com.fr.base;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks labels up in the locale resource com/fr/base/locale/fr of the context's locale; a key
 * with no text (or no resource at all) is given back as it is.
 */
public class Inter {
	private static final String BUNDLE = "com/fr/base/locale/fr";

	private Inter() {
	}

	public static String getLocText(String key) {
		if (key == null) {
			return null;
		}
		try {
			// The bundle is looked up on every call, so a locale change takes effect on the next
			// label.
			ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE, FRContext.getFRContext().getLocale());
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			// getString throws this both for a missing bundle and for a missing key; either way
			// the key itself is returned.
			return key;
		}
	}
}
