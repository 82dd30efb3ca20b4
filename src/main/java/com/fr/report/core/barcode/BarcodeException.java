package com.fr.report.core.barcode;

/**
 * The text cannot be encoded as a barcode of the chosen type.
 */
public class BarcodeException extends Exception {

    /**
     * The message names the rejected type or text.
     */
    public BarcodeException(String message) {
        super(message);
    }
}
