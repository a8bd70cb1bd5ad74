// Stands in for the platform licence service's LicenseStrategy: a strategy evaluator plugged into
// the service.
package com.rsa.ims.license;

public interface LicenseStrategy extends LicenseStrategyEvaluator {
}
