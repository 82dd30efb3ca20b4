package com.fr.report.core;

/**
 * Marks what an expanded cell may hang under as its left or up parent: an unexpanded
 * NCellElement or a placed FCellElement.
 */
public interface ParentCellElement {
}
