/*
 * Pairs each sides id with its display label: 0 one-sided, 1 two-sided.
 */
package com.torderio.client.print.dialog;

public class LayoutConstants {
	//单面
	public static int SIDES_ONE_SIDED_ID = 0;
	public static String SIDES_ONE_SIDED_NAME = "单面";
	//双面
	public static int SIDES_TWO_SIDED_ID = 1;
	public static String SIDES_TWO_SIDED_NAME = "双面";
	
}
