/*
 * Relays every action event it receives to the wrapped data-column pane's calculateColumns, which
 * rebuilds the column choices for the selected data source.
 */
package com.fr.design.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnDSColumnPaneListener implements ActionListener {
    private final ConditionValuePane.AnDSColumnPane anDSColumnPane;

    AnDSColumnPaneListener(ConditionValuePane.AnDSColumnPane anDSColumnPane) {
        this.anDSColumnPane = anDSColumnPane;
    }

    public void actionPerformed(ActionEvent e) {
        this.anDSColumnPane.calculateColumns();
    }
}
