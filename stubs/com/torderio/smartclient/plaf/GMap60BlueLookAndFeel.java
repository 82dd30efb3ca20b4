// Stand-in for the host platform's look and feel that PrintApplet.preview installs: the Metal look and feel.
package com.torderio.smartclient.plaf;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class GMap60BlueLookAndFeel extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;
}
