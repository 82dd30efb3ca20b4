// Stand-in for the host platform's tool bar button: a flat button.
package com.torderio.smartclient.component;

import javax.swing.JButton;

public class JCoolBarButton extends JButton {

    private static final long serialVersionUID = 1L;

    public JCoolBarButton() {
        setFocusPainted(false);
        setRolloverEnabled(true);
    }
}
