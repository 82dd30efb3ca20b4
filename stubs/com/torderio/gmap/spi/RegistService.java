// Stand-in for the host platform's licence service interface (served by the server at /admin.license/RegistService.hessian).
package com.torderio.gmap.spi;

import com.torderio.gmap.model.license.LicenseStatusInfo;

public interface RegistService {

    LicenseStatusInfo getLicenseStatusByCompoId(String compoId);
}
