// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

/** Selects the entries of one form, from firstRetrieve on, at most maxLimit of them (0: no limit). */
public class EntryListCriteria {

	NameID schemaID;
	int firstRetrieve = 0;
	int maxLimit = 0;

	public void setSchemaID(NameID schemaID) {
		this.schemaID = schemaID;
	}

	public void setFirstRetrieve(int firstRetrieve) {
		this.firstRetrieve = firstRetrieve;
	}

	public void setMaxLimit(int maxLimit) {
		this.maxLimit = maxLimit;
	}

	public int getMaxLimit() {
		return maxLimit;
	}
}
