// Stand-in for the RunQian report API, written from its callers (RQImporter), not from memory of the real library.
package com.runqian.base.util;

import java.util.LinkedHashMap;

/**
 * A map of named entries (connections, macros, parameters) by name.
 */
public class NStringMap extends LinkedHashMap {
}
