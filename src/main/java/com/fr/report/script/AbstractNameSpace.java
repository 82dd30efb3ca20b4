package com.fr.report.script;

import java.io.Serializable;

/**
 * Base of the name spaces.
 */
public abstract class AbstractNameSpace implements NameSpace, Serializable {
}
