/*
 * A shared Format that writes any object as its toString text and parses a string back as the same
 * string.
 */
package com.fr.report.cellElement;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class TextFormat extends Format {
	private static TextFormat format = new TextFormat();
	
	private TextFormat() {
		
	}
	
	public static TextFormat getInstance() {
		return format;
	}
	
	/**
	 * Ignores toAppendTo and pos and returns a new buffer; a null object gives an empty buffer.
	 */
	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos) {
		if(obj == null){
			return new StringBuffer();
		}
		
		return new StringBuffer(obj.toString());
	}
	
	public Object parseObject(String source, ParsePosition pos) {
		return source;
	}
	
	/**
	 * Equality is identity with the shared instance.
	 */
	public boolean equals(Object obj){
		if(obj == getInstance()) {
			return true;
		}
		
		return false;
	}
	
    /**
     * Deserialization hands back the shared instance, so deserialized copies still pass equals.
     */
    private Object readResolve() {
        return format;
    }
}
