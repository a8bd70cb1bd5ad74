package com.rsa.authagent.authapi.v8.config;

import com.rsa.authagent.authapi.v8.logger.LogConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Represents a collection of (Key, Value) pairs that contain configuration
 * data read from a property file.  If no data file is specified, it looks
 * for one with a default name.
 */
public class AgentProperties
extends Properties
implements ConfigSettings {

    /**
     * Default name of the properties file.
     */
    public static final String DEFAULT_PROPERTIES =
    		unscrambleString(xorChars(""));

    /**
     * Default output file for log entries.
     */
    public static final String DEFAULT_LOG_FILE =
            unscrambleString(xorChars(""));

    /**
     * Default size for the logging file.
     */
    public static final String DEFAULT_LOG_FILE_SIZE =
            unscrambleString(xorChars(""));

    /**
     * Default number of log files to keep.
     */
    public static final String DEFAULT_LOG_FILE_COUNT =
            unscrambleString(xorChars(""));

    public static final String DEFAULT_SDCONF =
            unscrambleString(xorChars(""));

    public static final String DEFAULT_SDOPTS =
            unscrambleString(xorChars(""));

    public static final String FILE_TYPE =
            unscrambleString(xorChars(""));

    public static final String JDBC_TYPE =
            unscrambleString(xorChars(""));

    /**
     * Default setting for ConnectionTimeout value in seconds for Server exchanges.
     */
    public static final String DEFAULT_SERVER_EXCHANGE_CONNECTION_TIMEOUT_SECS =
            unscrambleString(xorChars(""));

    /**
     * Default setting for ReadTimeout value in seconds for Server exchanges.
     */
    public static final String DEFAULT_SERVER_EXCHANGE_READ_TIMEOUT_SECS =
            unscrambleString(xorChars(""));

    /**
     * Default number of seconds added to duration when performing Server exchanges.
     */
    public static final String DEFAULT_SERVER_EXCHANGE_TIMEOUT_OFFSET =
            unscrambleString(xorChars(""));

    /**
     * Default Agent Name.
     */
    public static final String DEFAULT_AGENT_NAME =
            unscrambleString(xorChars(""));

    /**
     * Number of seconds after which agent/server messages are considered expired.
     */
    public static final String DEFAULT_MSGKEY_EXPIRY_WINDOW_SECS=
            unscrambleString(xorChars(""));

    /**
     * Default Agent Type.
     */
    public static final String DEFAULT_AGENT_TYPE =
            unscrambleString(xorChars(""));

    /**
     * Default Agent Version.
     */
    public static final String DEFAULT_AGENT_VERSION =
            unscrambleString(xorChars(""));

    /**
     * Default Agent platform.
     */
    public static final String DEFAULT_AGENT_PLATFORM =
            unscrambleString(xorChars(""));

    /**
     * Default timeout in seconds to allow a connection to be established.
     */
    public static final String DEFAULT_RSA_CONNECTION_TIMEOUT =
            unscrambleString(xorChars(""));
    public static final int CONNECTION_TIMEOUT_MIN = 1;
    public static final int CONNECTION_TIMEOUT_MAX = 180;

    /**
     * Default timeout in seconds to wait for read.
     */
    public static final String DEFAULT_RSA_READ_TIMEOUT =
            unscrambleString(xorChars(""));
    public static final int READ_TIMEOUT_MIN = 1;
    public static final int READ_TIMEOUT_MAX = 180;

    /**
     * Default TLS version.
     */
    public static final String DEFAULT_TLS_VERSION =
            unscrambleString(xorChars(""));

    /**
     * Default value of several locations; also returned when the API
     * manifest cannot be read.
     */
    public static final String DEFAULT_CONFIG_DATA_LOC =
    		unscrambleString(xorChars(""));

    public AgentProperties() {
        this(configSource.getPath());
    }

    /**
     * Constructs an AgentProperties object.
     * @param source String optional source of configuration data, if null default
     * file is used
     */
    public AgentProperties(String source) {
        super(new Properties());

        loadDefaultTable(propertyDefaults);
        loadFile(source);
        loadSystemProperties();
    }

    public static String getAPIVersion() {
        CodeSource CS =
            AgentProperties.class.getProtectionDomain().getCodeSource();
        StringBuilder sb = new StringBuilder();
        sb.append(apiStrings[1]);
        sb.append(CS.getLocation().toString());
        sb.append(apiStrings[0]);
        String manifestFilenamePath = sb.toString();
        URL manifestFileURL;
        try {
            manifestFileURL = new URL(manifestFilenamePath);
            Manifest manifest = new Manifest(manifestFileURL.openStream());
            Attributes manifestInfo = manifest.getMainAttributes();
            return manifestInfo.getValue(apiStrings[4]);
        } catch (MalformedURLException e) {
            return DEFAULT_CONFIG_DATA_LOC;
        } catch (IOException e) {
            return DEFAULT_CONFIG_DATA_LOC;
        }
    }

    public static String getAPIName() {
        CodeSource CS =
            AgentProperties.class.getProtectionDomain().getCodeSource();
        StringBuilder sb = new StringBuilder();
        sb.append(apiStrings[1]);
        sb.append(CS.getLocation().toString());
        sb.append(apiStrings[0]);
        String manifestFilenamePath = sb.toString();
        URL manifestFileURL;
        try {
            manifestFileURL = new URL(manifestFilenamePath);
            Manifest manifest = new Manifest(manifestFileURL.openStream());
            Attributes manifestInfo = manifest.getMainAttributes();
            return manifestInfo.getValue(apiStrings[2]);
        } catch (MalformedURLException e) {
            return DEFAULT_CONFIG_DATA_LOC;
        } catch (IOException e) {
            return DEFAULT_CONFIG_DATA_LOC;
        }
    }
    
    /*
     * Extract the name/value pairs from the default Table, and add them in
     * as default values.
     */
    private void loadDefaultTable(String[][] defaultTable) {
        if (defaultTable == null
        || defaultTable.length == 0) {
            return;
        }

        for (int i = 0; i < defaultTable.length; i++) {
            if (defaultTable[i].length < 2) {
                continue;
            }
            String key = defaultTable[i][0];
            String value = defaultTable[i][1];
            if (key == null || value == null) {
                continue;
            }
            key = key.trim();
            value = value.trim();
            if (key.length() == 0 || value.length() == 0) {
                continue;
            }

            defaults.setProperty(key, value);
        }
    }

    /*
     * Read the contents of the config file.  Use the source if specified,
     * otherwise use the default name.  A directory source is searched for
     * the default name.
     */
    private void loadFile(String source) {
        if (source == null || source.length() == 0) {
            source = DEFAULT_PROPERTIES;
        }
        FileInputStream fis = null;
        File dataFile = null;
        Properties in = new Properties();

        // open file for reading
        try {
            dataFile = new File(source);
            if (dataFile.isDirectory()) {
                dataFile = new File(dataFile, DEFAULT_PROPERTIES);
            }
        } catch (NullPointerException e) {
            return;
        } catch (SecurityException e) {
            return;
        }

        try {
            fis = new FileInputStream(dataFile);
            in.load(fis);
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {
            return;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // nothing to do.
                }
            }
        }

        synchronized(configSource) {
            configSource.setPath(source);
        }

        // process the new properties
        // first do a verification run.
        for (Enumeration<?> e = in.propertyNames(); e.hasMoreElements(); ) {
            String key = (String)e.nextElement();
            if (!defaults.containsKey(key)) {
                throw new RuntimeException(apiStrings[3] + key);
            }
        }

        // no exceptions, store the entries.
        for (int i = 0; i < propertyDefaults.length; i++) {
            String key = propertyDefaults[i][0];
            if (key == null) continue;
            key = key.trim();
            if (key.length() == 0) continue;
            String value = in.getProperty(key);
            if (null != value) {
                value = value.trim();
                if (value.length() != 0) {
                    defaults.setProperty(key, value);
                }
            }
        }
    }

    /*
     * Get any relevant system properties and add them to the default set.
     */
    private void loadSystemProperties() {
        Properties in = new Properties(System.getProperties());
        for (int i = 0; i < propertyDefaults.length; i++) {
            String key = propertyDefaults[i][0];
            if (key == null) continue;
            key = key.trim();
            if (key.length() == 0) continue;
            String value = in.getProperty(key);
            if (null != value) {
                value = value.trim();
                if (value.length() != 0) {
                    defaults.setProperty(key, value);
                }
            }
        }

    }

    // Manifest lookup strings and message prefixes
    private static final String[] apiStrings;

    // Supported property keys and their default values
    private static final String[][] propertyDefaults;

    private static final String fallbackValue =
            unscrambleString(xorChars(""));

    // path of the most recently loaded property file
    private static ConfigSource configSource = new ConfigSource(null);
    public static int toggleState = 0;

    // single-character strings get an extra XOR before unscrambling
    private static final char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x40;
        return chars;
    }

    private static final String unscrambleString(char[] s) {
        int i = 0;
        int length = s.length;
        do {
            s[i] ^= ((i % 5) == 0 ? 0x3a :
                ((i % 5) == 1 ? 0x65 : 
                    ((i % 5) == 2 ? 0x22 : 
                        ((i % 5) == 3 ? 0x20 :
                            0x40 ))));
            i++;
        } while (i < length);
        return new String(s).intern();
    }

    static {
        apiStrings = new String[]{
                unscrambleString(xorChars("")),
                unscrambleString(xorChars("")),
                unscrambleString(xorChars("")),
                unscrambleString(xorChars("")),
                unscrambleString(xorChars(""))
            };
       propertyDefaults = new String[][] {
            { unscrambleString(xorChars("")), DEFAULT_SDCONF },
            { unscrambleString(xorChars("")), DEFAULT_SDOPTS },
            { unscrambleString(xorChars("")), fallbackValue },
            { unscrambleString(xorChars("")), unscrambleString(xorChars("")) },
            { unscrambleString(xorChars("")), unscrambleString(xorChars("")) },
            { unscrambleString(xorChars("")), DEFAULT_LOG_FILE },
            { unscrambleString(xorChars("")), LogConfig.infoLevelName },
            { unscrambleString(xorChars("")), DEFAULT_LOG_FILE_SIZE },
            { unscrambleString(xorChars("")), DEFAULT_RSA_CONNECTION_TIMEOUT },
            { unscrambleString(xorChars("")), unscrambleString(xorChars("")) },
            { unscrambleString(xorChars("")), DEFAULT_CONFIG_DATA_LOC },
            { unscrambleString(xorChars("")), DEFAULT_AGENT_NAME },
            { unscrambleString(xorChars("")), DEFAULT_TLS_VERSION },
            { unscrambleString(xorChars("")), DEFAULT_RSA_READ_TIMEOUT },
            { unscrambleString(xorChars("")), unscrambleString(xorChars("")) },
            { unscrambleString(xorChars("")), unscrambleString(xorChars("")) },
            { unscrambleString(xorChars("")), DEFAULT_CONFIG_DATA_LOC },
            { unscrambleString(xorChars("")), DEFAULT_CONFIG_DATA_LOC },
            { unscrambleString(xorChars("")), DEFAULT_CONFIG_DATA_LOC },
            { unscrambleString(xorChars("")), unscrambleString(xorChars("")) },
            { unscrambleString(xorChars("")), unscrambleString(xorChars("")) }
        };
    }

}
