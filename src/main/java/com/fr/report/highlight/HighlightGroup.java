/*
 * Ordered, serializable container of highlights. Highlights are added, removed by equality, looked
 * up by position and cleared. clone gives the copy its own list.
 */
package com.fr.report.highlight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <code>HighlightGroup</code> define a group of highlight objects.
 */
public class HighlightGroup implements Cloneable, Serializable {
	private List highlightList = new ArrayList();
	
	public HighlightGroup() {
		
	}
	
	public void addHighlight(Highlight highlight) {
		highlightList.add(highlight);
	}
	
	/**
	 * Only the first element equal to the argument is removed; nothing happens if it is absent.
	 */
	public void removeHighlight(Highlight highlight) {
		highlightList.remove(highlight);
	}
	
	public int size() {
		return highlightList.size();
	}
	
	public Highlight getHighlight(int index) {
		return (Highlight)highlightList.get(index);
	}
	
	public void clear() {
		highlightList.clear();
	}
	
	/**
	 * Clone
	 * 
	 * @return 克隆
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		HighlightGroup hlg = (HighlightGroup)super.clone();
		// The copy gets its own list, so adding to or removing from either group leaves the other
		// alone. Both lists still hold the same Highlight objects.
		ArrayList al = new ArrayList();
		int count = size();
		for (int i = 0; i < count; i++) {
			Highlight highlight = getHighlight(i);
			al.add(highlight);
		}
		hlg.highlightList = al;
		
		return hlg;
	}
}
