// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

public class EntryItem {

	private FieldID fieldID;
	private Value value;

	EntryItem(FieldID fieldID, Object value) {
		this.fieldID = fieldID;
		this.value = new Value(value);
	}

	public FieldID getFieldID() {
		return fieldID;
	}

	public Value getValue() {
		return value;
	}
}
