/*
 * A NameObject for tables that adds nothing; both constructors pass their arguments straight to
 * NameObject.
 */
package com.fr.base.core;

/**
 * NameObject for a table. 
 */
public class TableNameObject extends NameObject {
    
	public TableNameObject(String name, Object nameobject) {
		super(name, nameobject);
	}
    
	public TableNameObject(String name, String name1, Object nameobject) {
		super(name, name1, nameobject);
    }

}
