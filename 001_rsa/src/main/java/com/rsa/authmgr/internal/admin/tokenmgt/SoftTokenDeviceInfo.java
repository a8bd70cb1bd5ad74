/*
 * Holds fixed properties of one soft token distribution device: name, binding and nickname
 * support, per-file token limit, file format and algorithm code. The format and algorithm setters
 * reject codes outside 1 to 2 and 0 to 1, and getSeedLength derives a byte count from the
 * algorithm. Equality compares all six fields while the hash uses only the name, which stays
 * consistent because equal objects share a name.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

/**
 * @brief Static information about a soft token distribution device
 */
public class SoftTokenDeviceInfo {
    
    static final long serialVersionUID = 1L;

    /**
     * Marker value for maxTokensPerFile meaning no per-file limit.
     */
    public static final int MAX_PER_FILE_UNLIMITED = 0;

    private String name;

    private boolean bindToDeviceSupported;

    private boolean nicknameSupported;

    // Maximum number of tokens that can live in a single file (0 = no maximum)
    private int maxTokensPerFile;

    // File format code, either 1 or 2
    private int fileFormat;
    
    // Algorithm code, either 0 or 1
    private int algorithm;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBindToDeviceSupported() {
        return bindToDeviceSupported;
    }

    public void setBindToDeviceSupported(boolean bindToDeviceSupported) {
        this.bindToDeviceSupported = bindToDeviceSupported;
    }

    public boolean isNicknameSupported() {
        return nicknameSupported;
    }

    public void setNicknameSupported(boolean nicknameSupported) {
        this.nicknameSupported = nicknameSupported;
    }

    public int getMaxTokensPerFile() {
        return maxTokensPerFile;
    }

    public void setMaxTokensPerFile(int maxTokensPerFile) {
        this.maxTokensPerFile = maxTokensPerFile;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    /**
     * Only 1 and 2 are stored; anything else throws IllegalArgumentException and leaves the
     * previous value, which is 0 if the setter was never called.
     */
    public void setFileFormat(int fileFormat) {
        if(fileFormat == 1 ||
           fileFormat == 2) {
            this.fileFormat = fileFormat;
        } else {
            throw new IllegalArgumentException("Unrecognized software token file format: " + fileFormat);
        }
    }
    
    /**
     * Seed length in bytes.
     * @return length in bytes
     */
    public int getSeedLength() {
        // Algorithm 1 gives 16 bytes; 0, including the unset default, gives 8.
        if(algorithm == 1) {
            return 16;
        } else {
            return 8;
        }
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        if (algorithm == 0
                || algorithm == 1) {
            this.algorithm = algorithm;
        } else {
            throw new IllegalArgumentException("Unrecognized token algorithm: " + algorithm);
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals an instance of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SoftTokenDeviceInfo that = (SoftTokenDeviceInfo)o;

        if (bindToDeviceSupported != that.bindToDeviceSupported) {
            return false;
        }
        if (maxTokensPerFile != that.maxTokensPerFile) {
            return false;
        }
        if (nicknameSupported != that.nicknameSupported) {
            return false;
        }
        if (algorithm != that.algorithm) {
            return false;
        }
        if (fileFormat != that.fileFormat) {
            return false;
        }
        // The name is compared last and dereferenced directly, so it must be set before equals or
        // hashCode is called.
        if (!name.equals(that.name)) {
            return false;
        }

        return true;
    }

    /**
     * Instances that differ only in flags, limit, format or algorithm share a hash and collide in
     * hash-based collections.
     */
    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return "SoftTokenDeviceInfo{" +
            "name='" + name + '\'' +
            ", bindToDeviceSupported=" + bindToDeviceSupported +
            ", nicknameSupported=" + nicknameSupported +
            ", maxTokensPerFile=" + maxTokensPerFile +
            ", fileFormat=" + fileFormat +
            ", algorithm=" + algorithm +
            '}';
    }
}
