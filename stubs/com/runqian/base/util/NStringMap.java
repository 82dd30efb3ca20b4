// Stand-in for the RunQian report API class of this name, as far as RQImporter uses it.
package com.runqian.base.util;

import java.util.LinkedHashMap;

/**
 * A map of named entries (connections, macros, parameters) by name.
 */
public class NStringMap extends LinkedHashMap {
}
