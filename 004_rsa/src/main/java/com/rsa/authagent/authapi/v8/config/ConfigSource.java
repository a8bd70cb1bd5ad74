package com.rsa.authagent.authapi.v8.config;

/*
 Holds the path of the most recently loaded property file.
 */
class ConfigSource {

    private String path;

    ConfigSource(String p) {
        setPath(p);
    }

    void setPath(String p) {
        path = p;
    }

    String getPath() {
        return path;
    }

}
