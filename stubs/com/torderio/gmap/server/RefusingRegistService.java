// Stand-in for the gmap licence server's RegistService: this machine holds no licence, so every component is reported unregistered.
package com.torderio.gmap.server;

import com.torderio.gmap.model.license.LicenseStatusInfo;
import com.torderio.gmap.spi.RegistService;

public class RefusingRegistService implements RegistService {

    /** Status code of an unregistered product. */
    public static final int UNREGISTERED = 0;

    public static final String MESSAGE = "软件未注册：本机没有许可证";

    public LicenseStatusInfo getLicenseStatusByCompoId(String compoId) {
        return new LicenseStatusInfo(UNREGISTERED, MESSAGE);
    }
}
