// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

public class Field {

	private NameID name;
	private FieldID fieldID;

	Field(String name, int fieldID) {
		this.name = new NameID(name);
		this.fieldID = new FieldID(fieldID);
	}

	public NameID getName() {
		return name;
	}

	public FieldID getFieldID() {
		return fieldID;
	}
}
