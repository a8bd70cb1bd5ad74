/*
 * Marker for serializable requests; AdjudicatorImpl routes them by runtime type.
 */
package com.rsa.authmgr.internal.adjudicator;

import java.io.Serializable;

public interface AdjudicatorRequest extends Serializable {
}
