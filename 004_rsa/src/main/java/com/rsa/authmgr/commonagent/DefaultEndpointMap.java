package com.rsa.authmgr.commonagent;

import java.util.EnumMap;

/**
 * The endpoints of a client, one for each EndpointType to begin with: the
 * client's port, and its path as base path.
 */
public class DefaultEndpointMap extends EnumMap<EndpointType, EndpointConfig> {

    private static final long serialVersionUID = 1L;

    public DefaultEndpointMap(ClusterClientConfig config) {
        super(EndpointType.class);
        for (EndpointType type : EndpointType.values()) {
            put(type, new EndpointConfig(config, config.getPort(), "", config.getPath()));
        }
    }
}
