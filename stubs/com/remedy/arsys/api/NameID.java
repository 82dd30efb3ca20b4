// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

public class NameID {

	private String value;

	public NameID(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
