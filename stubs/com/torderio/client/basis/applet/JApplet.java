// Stand-in for the host platform's applet base class: a Swing applet that carries the client environment.
package com.torderio.client.basis.applet;

import com.torderio.client.basis.util.WorkEnv;

public class JApplet extends javax.swing.JApplet {

    private static final long serialVersionUID = 1L;

    /** The session and server settings of the page the applet runs in. */
    protected WorkEnv workEnv = WorkEnv.getInstance();
}
