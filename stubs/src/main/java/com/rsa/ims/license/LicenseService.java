// Stands in for the platform licence service. No licence can be installed, found or made here:
// every check is refused (result 1) with a message saying so, no licence is listed and none can be
// looked up.
package com.rsa.ims.license;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.util.Collection;
import java.util.Collections;

public class LicenseService {

    static final String NO_LICENSE = "No licence is installed; this build has no licence service.";

    public LicenseCheckResult checkLicense(GUID instanceId, String product, String version)
            throws DataNotFoundException, InvalidArgumentException {
        return new LicenseCheckResult(1, LicenseService.class.getName(), NO_LICENSE + " (" + product + " " + version + ")");
    }

    public LicenseCheckResult checkLicense(GUID instanceId, String product, String version, String featureId)
            throws DataNotFoundException, InvalidArgumentException {
        return new LicenseCheckResult(1, LicenseService.class.getName(), NO_LICENSE + " (feature " + featureId + ")");
    }

    public Collection<LightweightLicense> searchLicense(GUID instanceId, String product) {
        return Collections.emptyList();
    }

    public License lookupLicense(GUID licenseGuid) throws InvalidLicenseException {
        throw new InvalidLicenseException(NO_LICENSE + " (" + licenseGuid + ")");
    }
}
