/*
 * Checked exception that carries only its message, with no cause.
 */
package com.fr.data.core.bind;

/**
 * 找不到指定名字的数据集。
 */
public class NoSuchDatasourceException extends Exception {

	public NoSuchDatasourceException(String message) {
		super(message);
	}
}
