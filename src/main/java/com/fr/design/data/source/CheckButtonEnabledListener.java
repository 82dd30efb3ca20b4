/*
 * Action listener that forwards each event to the given pane's checkButtonEnabled, so the wizard
 * button follows the selected query type.
 */
package com.fr.design.data.source;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckButtonEnabledListener implements ActionListener {
    private final DBTableDataPane pane;

    CheckButtonEnabledListener(DBTableDataPane pane) {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e) {
        pane.checkButtonEnabled();
    }
}
