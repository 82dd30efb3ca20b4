package com.fr.design.docking;

/**
 * The side of the designer frame a docked view window sits on.
 */
public enum ViewWindowAnchor {
	LEFT, RIGHT, TOP, BOTTOM
}
