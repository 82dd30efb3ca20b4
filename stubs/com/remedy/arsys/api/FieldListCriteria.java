// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

public class FieldListCriteria {

	NameID schema;

	public FieldListCriteria(NameID schema, Timestamp changedSince, int fieldType) {
		this.schema = schema;
	}
}
