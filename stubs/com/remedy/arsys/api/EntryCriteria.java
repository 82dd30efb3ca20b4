// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

public class EntryCriteria {

	EntryListFieldInfo[] fieldInfos;

	/** The fields each found entry carries; none means all fields. */
	public void setEntryListFieldInfo(EntryListFieldInfo[] fieldInfos) {
		this.fieldInfos = fieldInfos;
	}
}
