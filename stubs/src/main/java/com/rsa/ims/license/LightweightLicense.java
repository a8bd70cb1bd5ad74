// Stands in for the platform licence service's LightweightLicense: the summary of an installed
// licence returned by a search.
package com.rsa.ims.license;

import com.rsa.common.GUID;

public interface LightweightLicense {

    GUID getGuid();

    String getLicenseId();
}
