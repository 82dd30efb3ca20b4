package com.torderio.client.print;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * 所有验证的工具集
 */
public final class Validate {
	
	/** 
	 * 功能说明: 计算指定字符串的长度
	 * @param input String
	 * @return 字符串的长度
	 */
	public static int length(String input) {
		try {
			// Counts GB2312 bytes: each ISO-8859-1 char stands for one byte, so "ab中" gives 4. If
			// the charset is missing, the plain char count is used.
			input = new String(input.getBytes("gb2312"),"iso-8859-1");
		} catch (UnsupportedEncodingException e) {
		}
	    return input.length();
	}
	
    /**
     * 功能说明: 计算指定字符串的长度
     * @param input String
     * @return 字符串的长度
     */
    public static int getLength(String input){
        if(isNull(input)){
            return 0;
        }else{
            // Uses the platform default charset, so the result can vary between machines. Blank
            // input and "null" give 0.
            return input.getBytes().length;
        }
    }
	
    /** 
     * 功能说明: 判断字符串是否包含非单词字符
     */
	public static boolean hasInfractChar(String input) {
		if(input == null) {
			return false;
		}
		// \w means ASCII letters, digits and underscore only. An empty string returns true.
		return !input.matches("\\w+");
	}
	
	/**
	 * 功能说明: 判断字符串是否为空或为null
	 * @param input
	 * @return 如果该字符串为空或为null则返回true,否则返回false
	 */
    public static boolean isNull(String input) {
    	// Null, empty, whitespace-only and the literal text "null" all count as empty.
    	if(input == null) {
    		return true;
    	}
    	if(input.length() == 0) {
    		return true;
    	}
    	if(input.equals("null")) {
    		return true;
    	}
    	if(input.trim().length() == 0) {
    		return true;
    	}
    	if(input.replaceAll(" ", "").length()== 0) {
    		return true;
    	}
    	
    	if(!Pattern.compile("\\S+").matcher(input).find()) {
    		return true;
    	}
    	
    	return false;
    }
    
	/**
	 * 功能说明: 判断该字符是否为数字
	 * @param input
	 * @return 如果该字符串为数字则返回true,否则返回false
	 */
    public static boolean isNumber(String input) {
    	if(input == null) {
    		return false;
    	}
    	return input.matches("\\d+");
	}
    
    /**
     * 功能说明: 判断该字符是否为一定位数的数字
     * @param input 
     * @param minLength 最小长度
     * @param maxLength 最大长度
     * @return 如果该是指定位数的数字则返回true,否则返回false
     */
     public static boolean isNumber(String input, int minLength, int maxLength) {
    	 // The bounds are placed into the regex, so minLength greater than maxLength gives an
    	 // invalid pattern. Null input is not checked.
    	 return input.matches("[0-9]{" + minLength + "," + maxLength + "}");
     }
    
	/**
	 * 功能说明: 判断是否是合法的密码
	 * @param input
	 * @return 如果是合法的密码则返回true,否则返回false
	 */
    public static boolean isPassword(String input){
    	if(input == null) {
    		return false;
    	}
    	return input.matches("[a-zA-Z0-9]{6,20}");
    }
	
	/**
     * 功能说明: 判断是否是合法的邮政编码
     * @param input
     * @return 如果是合法的邮政编码则返回true,否则返回false
     */
    public static boolean isPost(String input){
    	if(input == null) {
    		return false;
    	}
    	return input.matches("[0-9]{6}");
    }
	
	/**
     * 功能说明: 判断是否是合法的用户名
     * @param input
     * @return 如果是合法的用户名则返回true,否则返回false
     */
    public static boolean isUsername(String input){
    	if(input == null) {
    		return false;
    	}
    	// 4 to 20 characters, and the first must be a letter.
    	return input.matches("[a-zA-Z][a-zA-Z0-9_]{3,19}");
    }
}
