package com.fr.report.painter;

import java.io.Serializable;

/**
 * A piece of a bias (diagonal) line of a BiasTextPainter.
 */
public class BiasLineElement implements Serializable {
}
