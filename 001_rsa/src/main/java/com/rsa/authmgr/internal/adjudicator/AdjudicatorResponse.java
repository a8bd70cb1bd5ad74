/*
 * Marker for serializable results that SimpleAdjudicatorManager casts to a concrete response type.
 */
package com.rsa.authmgr.internal.adjudicator;

import java.io.Serializable;

public interface AdjudicatorResponse extends Serializable {
}
