/*
 * Makes header/footer elements cloneable by delegating to Object.clone, which copies fields
 * shallowly.
 */
package com.fr.report.core.headerfooter;

public abstract class AbstractHFElement implements HFElement {

    public Object clone() throws CloneNotSupportedException {
    	return super.clone();		
    }

}
