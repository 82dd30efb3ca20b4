package com.fr.base;

/**
 * An object that can be copied with a public clone.
 */
public interface FCloneable extends Cloneable {

	/**
	 * Redeclared public so callers can clone through the interface; Object.clone is protected.
	 */
	Object clone() throws CloneNotSupportedException;
}
