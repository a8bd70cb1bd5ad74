package com.rsa.authmgr.commonagent;

/**
 * Where one service of a server is reached: the client's scheme, a port, and
 * the path under the service's base path.
 */
public class EndpointConfig {

    private final ClusterClientConfig config;
    private final int port;
    private final String path;
    private final String basePath;

    public EndpointConfig(ClusterClientConfig config, int port, String path, String basePath) {
        this.config = config;
        this.port = port;
        this.path = path == null ? "" : path;
        this.basePath = basePath == null ? "" : basePath;
    }

    public String getProtocol() {
        return config.getScheme();
    }

    public int getPort() {
        return port;
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * @return the file part of the URL: base path and path
     */
    public String getFile() {
        return basePath + path;
    }

    @Override
    public String toString() {
        return getProtocol() + ':' + port + getFile();
    }
}
