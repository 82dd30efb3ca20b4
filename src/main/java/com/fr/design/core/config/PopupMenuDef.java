package com.fr.design.core.config;

/**
 * Defines the items of a pop-up menu, such as the one of the grid.
 */
public class PopupMenuDef extends MenuDef {
}
