package com.fr.base;

/**
 * An object that carries a name.
 */
public interface Nameable {

	String getName();

	void setName(String name);
}
