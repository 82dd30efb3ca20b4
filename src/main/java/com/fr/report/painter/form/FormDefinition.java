/*
 * Holds a form's name, submit URL, submit method and target frame, all as strings that start out
 * empty. It implements Serializable and Cloneable, so its clone is a field copy.
 */
package com.fr.report.painter.form;

import java.io.Serializable;

/**
 * 表单定义.
 */
public class FormDefinition implements Serializable, Cloneable {
	private String name = ""; //名字
	private String action = ""; //表单内容提交到的url
	private String method = ""; //提交的方法
	private String target = ""; //提交到哪一个frame
	
	/**
	 * 返回表单的名字
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 设置表单的名字
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 返回提交到的url
	 */
	public String getAction() {
		return this.action;
	}

	/**
	 * 设置提交到的url
	 */
	public void setAction(String action) {
		this.action = action;
	}
	
	/**
	 * 返回提交的方法
	 */
	public String getMethod() {
		return this.method;
	}

	/**
	 * 设置提交的方法
	 */
	public void setMethod(String method) {
		this.method = method;
	}
	
	/**
	 * 提交到哪一个frame
	 */
	public String getTarget() {
		return this.target;
	}

	/**
	 * 提交到哪一个frame
	 */
	public void setTarget(String target) {
		this.target = target;
	}
	
	/**
	 * 复制
	 */
	public Object clone() throws CloneNotSupportedException {
		// Cloneable is implemented, so super.clone does not throw here; every field is an
		// immutable String, so the copy can change its fields without touching the original.
		return super.clone();
	}
}
