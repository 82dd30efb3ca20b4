// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

public class FieldFactory {

	public static FieldKey[] find(ARServerUser context, FieldListCriteria criteria) throws ARException {
		String form = criteria.schema.getValue();
		String[] names = (String[])context.readForm(form).get(0);
		FieldKey[] keys = new FieldKey[names.length];
		for (int i = 0; i < names.length; i++) {
			keys[i] = new FieldKey(form, i + 1);
		}
		return keys;
	}

	public static Field findByKey(ARServerUser context, FieldKey key, FieldCriteria criteria) throws ARException {
		String[] names = (String[])context.readForm(key.schema).get(0);
		if (key.fieldID < 1 || key.fieldID > names.length) {
			throw new ARException("Field does not exist: " + key.fieldID);
		}
		return new Field(names[key.fieldID - 1], key.fieldID);
	}
}
