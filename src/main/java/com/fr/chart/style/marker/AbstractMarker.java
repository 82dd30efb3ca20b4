package com.fr.chart.style.marker;

/**
 * Base of the markers. A marker has no state, so markers of one class are equal.
 */
public abstract class AbstractMarker implements Marker {

	public boolean equals(Object obj) {
		// Compares classes exactly, so a subclass never equals its parent's marker.
		return obj != null && obj.getClass() == getClass();
	}

	public int hashCode() {
		// Hashes by class to match equals.
		return getClass().hashCode();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
