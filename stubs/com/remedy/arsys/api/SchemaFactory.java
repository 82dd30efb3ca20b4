// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

public class SchemaFactory {

	public static SchemaKey[] find(ARServerUser context, SchemaListCriteria criteria) throws ARException {
		String[] names = context.formNames();
		SchemaKey[] keys = new SchemaKey[names.length];
		for (int i = 0; i < names.length; i++) {
			keys[i] = new SchemaKey(names[i]);
		}
		return keys;
	}

	public static Schema findByKey(ARServerUser context, SchemaKey key, SchemaCriteria criteria) throws ARException {
		context.readForm(key.name);
		return new Schema(key.name);
	}
}
