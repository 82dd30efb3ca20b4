package com.fr.report.core;

import com.fr.data.util.function.DataFunction;

import java.io.Serializable;

/**
 * A summary function together with the calculator variable its result is published under.
 */
public class NameFunction implements Serializable {
	private String name;
	private DataFunction function;

	/**
	 * Neither argument is checked; a null name or function is stored as given.
	 */
	public NameFunction(String name, DataFunction function) {
		this.name = name;
		this.function = function;
	}

	public String getName() {
		return name;
	}

	public DataFunction getFunction() {
		return function;
	}
}
