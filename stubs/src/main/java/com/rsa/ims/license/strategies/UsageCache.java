// Stands in for the platform licence service's UsageCache: whether usage counts may be taken from
// the cache instead of being counted again (system property ims.license.cachedUsage).
package com.rsa.ims.license.strategies;

public class UsageCache {

    public static boolean isCachedUsage() {
        return Boolean.getBoolean("ims.license.cachedUsage");
    }
}
