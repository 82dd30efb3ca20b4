/*
 * doVerify reports invalid input by throwing an exception with a message.
 */
package com.torderio.client.print.dialog;

public interface Validator {
	void doVerify() throws Exception;
}
