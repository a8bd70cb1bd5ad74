// Stands in for the platform licence service's LicenseStrategyEvaluator: code that judges one
// licence strategy for a request and reports usage metrics.
package com.rsa.ims.license;

import com.rsa.common.GUID;

import java.util.List;
import java.util.Map;

public interface LicenseStrategyEvaluator {

    String getName();

    String getId();

    String getVersion();

    LicenseCheckResult evaluateStrategy(GUID requestId, String resourceName, String resourceType, List strategies)
            throws LicenseStrategyException;

    Map generateMetrics(GUID requestId, String resourceName, String resourceType, List strategies)
            throws LicenseStrategyException;
}
