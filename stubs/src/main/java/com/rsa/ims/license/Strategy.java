// Stands in for the platform licence service's Strategy: the data of one licence strategy
// (name/value pairs read by the strategy evaluators).
package com.rsa.ims.license;

import java.util.Map;

public interface Strategy {

    Map getData();
}
