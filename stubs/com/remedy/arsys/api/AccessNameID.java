// Stand-in for the AR System Java API class of this name: serves forms and entries from the local store named by -Darsys.store.
package com.remedy.arsys.api;

public class AccessNameID extends NameID {

	public AccessNameID(String value) {
		super(value);
	}
}
