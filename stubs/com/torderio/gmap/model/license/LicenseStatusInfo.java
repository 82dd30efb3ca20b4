// Stand-in for the host platform's licence status: a code (0 to 2 carry a notice for the user) and its message.
package com.torderio.gmap.model.license;

public class LicenseStatusInfo {

    private final int code;

    private final String message;

    public LicenseStatusInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
