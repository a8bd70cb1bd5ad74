package com.rsa.authmgr.internal.common.server;

/**
 * Marker type for the package-private ServerThreadFactory constructor.
 */
class AccessMarker {
}
