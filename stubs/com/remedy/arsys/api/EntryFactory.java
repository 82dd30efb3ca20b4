// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

import java.util.List;

public class EntryFactory {

	/**
	 * The entries the list criteria select, each carrying the fields the entry criteria ask for.
	 */
	public static Entry[] findObjects(ARServerUser context, EntryListCriteria criteria, EntryCriteria entryCriteria,
			boolean useLocale, Object numMatches) throws ARException {
		List lines = context.readForm(criteria.schemaID.getValue());
		int fieldCount = ((String[])lines.get(0)).length;
		int first = Math.max(criteria.firstRetrieve, 0);
		int end = lines.size() - 1;
		if (criteria.maxLimit > 0 && criteria.maxLimit < end - first) {
			end = first + criteria.maxLimit;
		}
		EntryListFieldInfo[] infos = entryCriteria == null ? null : entryCriteria.fieldInfos;
		Entry[] entries = new Entry[Math.max(end - first, 0)];
		for (int i = 0; i < entries.length; i++) {
			String[] line = (String[])lines.get(first + i + 1);
			int itemCount = infos == null ? fieldCount : infos.length;
			EntryItem[] items = new EntryItem[itemCount];
			for (int j = 0; j < itemCount; j++) {
				int id = infos == null ? j + 1 : infos[j].fieldID.getValue();
				items[j] = new EntryItem(new FieldID(id), id <= line.length ? line[id - 1] : null);
			}
			entries[i] = new Entry(items);
		}
		return entries;
	}
}
