package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * Data Object for Server Configuration Parameters
 */
public final class ServerConfigData
{
    // fixed at 10 integer values
    private static final int INTEGER_FIELDS_PLACEHOLDER   = 10;
    // byte field value
    private static final int BYTE_FIELD_VALUE             = 14;
    private static final int UNUSED_C                     = 11;
    // protocol is 4 chars long
    private static final int SERVICE_PROTOCOL_LENGTH      = 4;
    private static final int UNUSED_E                     = 7;
    private static final int UNUSED_F                     = 8;
    // size of the output buffer in bytes
    private static final int BUFFER_SIZE                  = 1024;
    // unused fields
    private static final int UNUSED_H                     = 512;
    private static final int UNUSED_I                     = 356;
    // 32 char long name field
    private static final int NAME_FIELD_LENGTH            = 32;
    // max port number
    private static final int MAX_PORT_NUMBER              = 65535;
    private static final int UNUSED_L                     = 20;
    private static final int UNUSED_M                     = 6;
    private static final int UNUSED_N                     = 1800;
    private static final int UNUSED_O                     = 300;
    private static final int UNUSED_P                     = 15;
    private static final int UNUSED_Q                     = 20;
    private static final int UNUSED_R                     = 25;
    private static final int UNUSED_S                     = 999;
    private static final int UNUSED_T                     = 15;

    // default port number
    private static final int DEFAULT_SERVICE_PORT         = 5500;
    // default service name
    private static final String DEFAULT_SERVICE_NAME;
    
    // default download port number
    private static final int DEFAULT_DOWNLOAD_PORT        = 1645;
    // default download service name
    private static final String DEFAULT_DOWNLOAD_SERVICE_NAME;

    // default administraion port
    private static final int DEFAULT_ADMIN_PORT           = 5550;
    // default administraion service name
    private static final String DEFAULT_ADMIN_SERVICE_NAME;

    // place holder integers and strings, not used or always the same value
    private static final int UNUSED_CAP_A                 = 5;
    private static final int UNUSED_CAP_B                 = 5;
    private static final int UNUSED_CAP_C                 = 3;
    private static final int UNUSED_CAP_D                 = 10;
    private static final int UNUSED_CAP_E                 = 300;
    private static final int UNUSED_CAP_F                 = 30;
    private static final int UNUSED_CAP_G                 = 2;
    private static final String UNUSED_STRING_H;
    private static final String UNUSED_STRING_I;
    private static final int UNUSED_CAP_J                 = 5505;
    private static final int UNUSED_CAP_K                 = 10;
    private static final int UNUSED_CAP_L                 = 100;
    private static final int DEFAULT_ADMIN_PORT_ALT       = 5560;
    private static final String DEFAULT_ADMIN_NAME;
    // default offline authentication service port
    private static final int DEFAULT_OFFLINE_AUTH_SERVICE_PORT = 5580;
    // default offline authentication service name
    private static final String DEFAULT_OFFLINE_AUTH_SERVICE_NAME;
    private static final int UNUSED_CAP_Q                 = 0;
    private static final int UNUSED_CAP_R                 = 1;
    private static final int UNUSED_CAP_S                 = 2;
    private static final int UNUSED_CAP_T                 = 3;
    private static final String UNUSED_STRING_U;
    
    private static final int UNUSED_CAP_V                 = 64;
    private static final int UNUSED_CAP_W                 = 1;
    private static final int UNUSED_CAP_X                 = 0;
    private static final int UNUSED_CAP_Y                 = 1;
    private static final int UNUSED_CAP_Z                 = 0;
    private static final int UNUSED_AB                    = 0;
    private static final int UNUSED_BB                    = 3;
    private static final String DEFAULT_SERVICE_PROTOCOL;
    private static final String DEFAULT_ADMIN_PROTOCOL;
    private static final String DEFAULT_SLAVE_NAME;
    private static final int UNUSED_FB                    = 16;
    private static final int UNUSED_GB                    = 43;
    private static final int UNUSED_HB                    = 12;
    private static final int UNUSED_IB                    = 1;
    private static final int UNUSED_JB                    = 32;
    private static final int UNUSED_KB                    = 4;
    private static final int UNUSED_LB                    = 8;
    private static final int UNUSED_MB                    = 1;
    private static final int UNUSED_NB                    = 2;
    private static final int UNUSED_OB                    = 64;

	// parameters initialized with data
	private int maxRetries;
	private int timeBetweenRetries;
	private String serviceName;
	private int servicePort;
	private String offlineAuthServiceName;
	private int offlineAuthServicePort;
	private String master;
	private String slave;
	private String primary;
	private String thisAddress;
	private String masterName;
	private String slaveName;
	private String primaryName;
	private String thisServerName;
	private int replicaSerialNumber = 0;
	private int replicaCount;
	private String adminServiceName;
	private int adminServicePort;

	private String serviceProtocol = DEFAULT_SERVICE_PROTOCOL;
	private String adminProtocol = DEFAULT_ADMIN_PROTOCOL;
	private String[] replicaList = null;
	
	// [0] is the charset name, [1] the default address
    private static String[] decodedStrings;

	static
	{
		String[] strings = new String[2];
		DEFAULT_ADMIN_SERVICE_NAME = xorDecode( toXorChars( "" ) );
		DEFAULT_ADMIN_NAME = xorDecode( toXorChars( "" ) );
		DEFAULT_ADMIN_PROTOCOL = xorDecode( toXorChars( "" ) );
		UNUSED_STRING_H = xorDecode( toXorChars( "" ) );
		DEFAULT_SLAVE_NAME = xorDecode( toXorChars( "" ) );
		UNUSED_STRING_I = xorDecode( toXorChars( "" ) );
		DEFAULT_SERVICE_PROTOCOL = xorDecode( toXorChars( "" ) );
		UNUSED_STRING_U = xorDecode( toXorChars( "" ) );
		DEFAULT_DOWNLOAD_SERVICE_NAME = xorDecode( toXorChars( "" ) );
		DEFAULT_SERVICE_NAME = xorDecode( toXorChars( "" ) );
		DEFAULT_OFFLINE_AUTH_SERVICE_NAME = xorDecode( toXorChars( "" ) );
		strings[0] = xorDecode( toXorChars( "" ) );
		strings[1] = xorDecode( toXorChars( "" ) );
		decodedStrings = strings;
	}

	/**
	 * default constructor
	 */
	public ServerConfigData()
	{
	    super();
	}

	/**
	 * @param svcName
	 *            authn service name
	 * @param svcPort
	 *            authn service port
	 * @param osvcName
	 *            offline authn service name
	 * @param osvcPort
	 *            offline authn service port
	 */
	public ServerConfigData( String svcName,
							 int svcPort,
							 String osvcName,
							 int osvcPort )
	{
		super();
		// server name data
		serviceName = svcName;
		// server port data
		servicePort = svcPort;
		// offline authentication service name
		offlineAuthServiceName = osvcName;
		// offline authentication service port
		offlineAuthServicePort = osvcPort;
	}

	/**
	 * replica list getter
	 * 
	 * @return
	 */
	public String[] getReplicaList()
	{
		return replicaList;
	}

	/**
	 * @param replicaList
	 *            the replicaList to set
	 */
	public void setReplicaList( String[] replicaList )
	{
		this.replicaList = replicaList;
	}

	/**
	 * admin service name
	 * 
	 * @return
	 */
	public String getAdminServiceName()
	{
		return adminServiceName;
	}

	/**
	 * admin service name
	 * 
	 * @param adminServiceName
	 */
	public void setAdminServiceName( String adminServiceName )
	{
		this.adminServiceName = adminServiceName;
	}

	/**
	 * admin port
	 * 
	 * @return
	 */
	public int getAdminServicePort()
	{
		return adminServicePort;
	}

	/**
	 * admin port
	 * 
	 * @param adminServicePort
	 */
	public void setAdminServicePort( int adminServicePort )
	{
		this.adminServicePort = adminServicePort;
	}

	/**
	 * The number of bytes allcoated for all of the integer elements
	 */
	private int getIntegerFieldsSize()
	{
		return 364;
	}

	/**
	 * The number of bytes allcoated for all of the boolean elements
	 */
	private int getByteFieldsSize()
	{
		return (Byte.SIZE / Byte.SIZE);
	}

	/**
	 * The number of bytes allcoated for all of the string elements
	 */
	private int getStringFieldsSize()
	{
		return 974;
	}

	/**
	 * Total number of bytes allocated for all elements
	 * 
	 * @return byte count
	 */
	private int getTotalFieldsSize()
	{
		return getIntegerFieldsSize()
			+ getByteFieldsSize()
			+ getStringFieldsSize();
	}

	/**
	 * Produce a byte[] of field data
	 * 
	 * @param useDefault
	 *            write the default retry values instead of the configured ones
	 * @return packaged configuration data
	 * @throws ServerConfigGenerationException
	 */
	public byte[] toBytes( boolean useDefault )
		throws ServerConfigGenerationException
	{
		byte[] result;
		ByteBuffer bb = ByteBuffer.allocate( BUFFER_SIZE );

		bb.putInt( INTEGER_FIELDS_PLACEHOLDER );
		if( !useDefault )
		{
			bb.putInt( maxRetries );
		}
		else
		{
			bb.putInt( UNUSED_CAP_A );
		}

		bb.putInt( UNUSED_CAP_R );
		if( !useDefault )
		{
			bb.putInt( timeBetweenRetries );
		}
		else
		{
			bb.putInt( UNUSED_CAP_B );
		}

		bb.putInt( UNUSED_CAP_R );
		bb.putInt( UNUSED_CAP_Q );
		bb.putInt( UNUSED_CAP_Q );
		bb.putInt( UNUSED_CAP_T );
		bb.putInt( UNUSED_CAP_T );

		if( servicePort > 0 )
			bb.putInt( servicePort );
		else
			bb.putInt( DEFAULT_SERVICE_PORT );

		bb.putInt( UNUSED_CAP_Q );

		if( !StringUtils.isEmpty( serviceName ) )
		{
			bb.put( encodePadded( serviceName, NAME_FIELD_LENGTH ) );
		}
		else
			bb.put( encodePadded( DEFAULT_SERVICE_NAME, NAME_FIELD_LENGTH ) );

		// service protocol
		if( !StringUtils.isEmpty( serviceProtocol ) )
		{
			bb.put( encodePadded( serviceProtocol, SERVICE_PROTOCOL_LENGTH ) );
		}
		else
			bb.put( encodePadded( DEFAULT_SERVICE_PROTOCOL,
								  SERVICE_PROTOCOL_LENGTH ) );

		// master
		if( !StringUtils.isEmpty( this.masterName ) )
		{
			bb.put( encodePadded( this.masterName, 64 ) );
		}
		else
		{
			bb.put( encodePadded( "", 64 ) );
		}

		// slave
		bb.put( encodePadded( "", 64 ) );

		// primary
		if( !StringUtils.isEmpty( this.primaryName ) )
		{
			bb.put( encodePadded( this.primaryName, 64 ) );
		}
		else
		{
			bb.put( encodePadded( "", 64 ) );
		}

		if( !StringUtils.isEmpty( this.thisServerName ) )
		{
			bb.put( encodePadded( this.thisServerName, 64 ) );
		}
		else
		{
			bb.put( encodePadded( "", 64 ) );
		}

		if( !StringUtils.isEmpty( this.master ) )
			bb.put( parseByteList( this.master ) );
		else
			bb.put( parseByteList( decodedStrings[1] ) );

		bb.put( parseByteList( decodedStrings[1] ) );
		if( !StringUtils.isEmpty( this.primary ) )
			bb.put( parseByteList( this.primary ) );
		else
			bb.put( parseByteList( decodedStrings[1] ) );

		if( !StringUtils.isEmpty( this.thisAddress ) )
			bb.put( parseByteList( this.thisAddress ) );
		else
			bb.put( parseByteList( decodedStrings[1] ) );
		// other required fields
		bb.put( (byte) BYTE_FIELD_VALUE );
		bb.put( encodePadded( "", 3 ) );

		bb.putInt( UNUSED_CAP_R ); // 1
		bb.putInt( UNUSED_CAP_Q ); // 0

		bb.putInt( UNUSED_CAP_F ); // 30
		bb.putInt( UNUSED_CAP_E ); // 300

		bb.putInt( UNUSED_CAP_Q ); // 0
		bb.put( encodePadded( DEFAULT_SLAVE_NAME, NAME_FIELD_LENGTH ) );
		bb.putInt( UNUSED_CAP_G ); // 2
		bb.putInt( UNUSED_CAP_Q );
		bb.putInt( UNUSED_CAP_T ); // 3
		bb.putInt( UNUSED_CAP_D ); // 10
		bb.putInt( UNUSED_CAP_T );
		bb.putInt( UNUSED_CAP_D ); // 10
		bb.putInt( UNUSED_CAP_T );
		bb.putInt( UNUSED_CAP_D );
		bb.putInt( UNUSED_CAP_T );
		bb.putInt( UNUSED_CAP_D );
		bb.putInt( UNUSED_CAP_T );
		bb.putInt( UNUSED_CAP_D );
		bb.putInt( UNUSED_CAP_T );
		bb.putInt( UNUSED_CAP_D );

		bb.putInt( UNUSED_CAP_Q );
		bb.put( encodePadded( "", NAME_FIELD_LENGTH ) );

		bb.putInt( UNUSED_CAP_Q ); // 0
		bb.putInt( DEFAULT_DOWNLOAD_PORT ); // 1645
		bb.put( encodePadded( DEFAULT_DOWNLOAD_SERVICE_NAME,
							  NAME_FIELD_LENGTH ) );

		// admin service port,name
		if( adminServicePort > 0 )
			bb.putInt( adminServicePort );
		else
			bb.putInt( DEFAULT_ADMIN_PORT );
		if( !StringUtils.isEmpty( adminServiceName ) )
			bb.put( encodePadded( adminServiceName, NAME_FIELD_LENGTH ) );
		else
			bb.put( encodePadded( DEFAULT_ADMIN_SERVICE_NAME,
								  NAME_FIELD_LENGTH ) );

		bb.putInt( DEFAULT_ADMIN_PORT_ALT );
		bb.put( encodePadded( DEFAULT_ADMIN_NAME, NAME_FIELD_LENGTH ) );
		bb.putInt( this.replicaCount );
		bb.putInt( this.replicaSerialNumber );

		// replica addresses, padded with default addresses up to 64 entries
		int num = this.replicaList == null ? 0 : this.replicaList.length;
		int empty = 64 - num;
		for( int i = 0; i < num; ++i )
			bb.put( parseByteList( this.replicaList[i] ) );
		for( int i = 0; i < empty; ++i )
			bb.put( parseByteList( decodedStrings[1] ) );

		// offline authentication service port and name
		if( offlineAuthServicePort > 0 )
			bb.putInt( offlineAuthServicePort );
		else
			bb.putInt( DEFAULT_OFFLINE_AUTH_SERVICE_PORT );
		if( !StringUtils.isEmpty( this.offlineAuthServiceName ) )
			bb.put( encodePadded( offlineAuthServiceName, NAME_FIELD_LENGTH ) );
		else
			bb.put( encodePadded( DEFAULT_OFFLINE_AUTH_SERVICE_NAME,
								  NAME_FIELD_LENGTH ) );
		bb.putInt( UNUSED_CAP_Q ); // 0
		bb.putInt( UNUSED_CAP_Q ); // 0
		bb.putInt( UNUSED_CAP_Q ); // 0
		bb.putInt( UNUSED_CAP_Q ); // 0
		bb.putInt( UNUSED_CAP_Q ); // 0

		result = bb.array();
		return result;
	}

	/**
	 * encode a field
	 * 
	 * @param s
	 *            the string to be packed
	 * @param max
	 *            the field length
	 * @return encoded field in a padded buffer
	 */
	private byte[] encodePadded( String s, int max )
	{
		byte[] t;
		byte[] values = new byte[max];
		// initialize to {0,....0}
		Arrays.fill( values, (byte) 0 );

		try {
			t = s.getBytes( decodedStrings[0] );
			// copy in the array
			for( int i = 0; i < t.length; ++i )
				values[i] = t[i];
		} catch ( UnsupportedEncodingException x ) {
		}
		return values;
	}

	//
	// Getters and setters
	//

	/**
	 * @return the master
	 */
	public String getMaster()
	{
		return master;
	}

	/**
	 * @param master
	 *            the master to set
	 */
	public void setMaster( String master )
	{
		this.master = master;
	}

	/**
	 * @return the maxRetries
	 */
	public int getMaxRetries()
	{
		return maxRetries;
	}

	/**
	 * @param maxRetries
	 *            the maxRetries to set
	 */
	public void setMaxRetries( int maxRetries )
	{
		this.maxRetries = maxRetries;
	}

	/**
	 * @return the offlineAuthServiceName
	 */
	public String getOfflineAuthServiceName()
	{
		return offlineAuthServiceName;
	}

	/**
	 * @param offlineAuthServiceName
	 *            the offlineAuthServiceName to set
	 */
	public void setOfflineAuthServiceName( String offlineAuthServiceName )
	{
		this.offlineAuthServiceName = offlineAuthServiceName;
	}

	/**
	 * @return the offlineAuthServicePort
	 */
	public int getOfflineAuthServicePort()
	{
		return offlineAuthServicePort;
	}

	/**
	 * @param offlineAuthServicePort
	 *            the offlineAuthServicePort to set
	 */
	public void setOfflineAuthServicePort( int offlineAuthServicePort )
	{
		this.offlineAuthServicePort = offlineAuthServicePort;
	}

	/**
	 * @return the primary
	 */
	public String getPrimary()
	{
		return primary;
	}

	/**
	 * @param primary
	 *            the primary to set
	 */
	public void setPrimary( String primary )
	{
		this.primary = primary;
	}

	/**
	 * @return the serviceName
	 */
	public String getServiceName()
	{
		return serviceName;
	}

	/**
	 * @param serviceName
	 *            the serviceName to set
	 */
	public void setServiceName( String serviceName )
	{
		this.serviceName = serviceName;
	}

	/**
	 * @return the servicePort
	 */
	public int getServicePort()
	{
		return servicePort;
	}

	/**
	 * @param servicePort
	 *            the servicePort to set
	 */
	public void setServicePort( int servicePort )
	{
		this.servicePort = servicePort;
	}

	/**
	 * @return the slave
	 */
	public String getSlave()
	{
		return slave;
	}

	/**
	 * @param slave
	 *            the slave to set
	 */
	public void setSlave( String slave )
	{
		this.slave = slave;
	}

	/**
	 * @return the thisAddress
	 */
	public String getThisAddress()
	{
		return thisAddress;
	}

	/**
	 * @param thisAddress
	 *            the thisAddress to set
	 */
	public void setThisAddress( String thisAddress )
	{
		this.thisAddress = thisAddress;
	}

	/**
	 * @return the timeBetweenRetries
	 */
	public int getTimeBetweenRetries()
	{
		return timeBetweenRetries;
	}

	/**
	 * @param timeBetweenRetries
	 *            the timeBetweenRetries to set
	 */
	public void setTimeBetweenRetries( int timeBetweenRetries )
	{
		this.timeBetweenRetries = timeBetweenRetries;
	}

	/**
	 * @return the masterName
	 */
	public String getMasterName()
	{
		return masterName;
	}

	/**
	 * @param masterName
	 *            the masterName to set
	 */
	public void setMasterName( String masterName )
	{
		this.masterName = masterName;
	}

	/**
	 * @return the primaryName
	 */
	public String getPrimaryName()
	{
		return primaryName;
	}

	/**
	 * @param primaryName
	 *            the primaryName to set
	 */
	public void setPrimaryName( String primaryName )
	{
		this.primaryName = primaryName;
	}

	/**
	 * @return the slaveName
	 */
	public String getSlaveName()
	{
		return slaveName;
	}

	/**
	 * @param slaveName
	 *            the slaveName to set
	 */
	public void setSlaveName( String slaveName )
	{
		this.slaveName = slaveName;
	}

	/**
	 * @return the thisServerName
	 */
	public String getThisServerName()
	{
		return thisServerName;
	}

	/**
	 * @param thisServerName
	 *            the thisServerName to set
	 */
	public void setThisServerName( String thisServerName )
	{
		this.thisServerName = thisServerName;
	}

	/**
	 * Converts a string of octets to a byte array. Assumes no more than 4
	 * octets exist.
	 * 
	 * @param s
	 * @return
	 */
	private byte[] parseByteList( String s )
	{
		StringTokenizer st = new StringTokenizer( s, "" );
		int i = 0;
		String t = null;
		byte[] ret = new byte[4];

		while( st.hasMoreTokens() )
		{
			t = st.nextToken();
			ret[i] = Integer.valueOf( t ).byteValue();
			i++;
		}
		return ret;
	}

	/**
	 * @return the replication count
	 */
	public int getReplicaCount()
	{
		return replicaCount;
	}

	/**
	 * @param replicaCount
	 *            the replication count
	 */
	public void setReplicaCount( int replicaCount )
	{
		this.replicaCount = replicaCount;
	}

	/**
	 * @return the list serial number
	 */
	public int getReplicaSerialNumber()
	{
		return replicaSerialNumber;
	}

	/**
	 * @param replicaSerialNumber
	 *            list serial number
	 */
	public void setReplicaSerialNumber( int replicaSerialNumber )
	{
		this.replicaSerialNumber = replicaSerialNumber;
	}

	/**
	 * @return service replica protocol
	 */
	public String getServiceProtocol()
	{
		return serviceProtocol;
	}

	/**
	 * @param serviceProtocol
	 */
	public void setServiceProtocol( String serviceProtocol )
	{
		this.serviceProtocol = serviceProtocol;
	}

	/**
	 * @return the admin protocol
	 */
	public String getAdminProtocol()
	{
		return adminProtocol;
	}

	/**
	 * @param adminProtocol
	 */
	public void setAdminProtocol( String adminProtocol )
	{
		this.adminProtocol = adminProtocol;
	}

    // decodes an obfuscated string literal
    private static String xorDecode( char[] bytes )
    {
        int len = bytes.length;
        for( int i = 0; i < ( len ); ++i )
            bytes[i] ^= (int) ( i % 5 == 0 ? 12 : i % 5 == 1
                                                         ? 49
                                                         : i % 5 == 2
                                                                 ? 79
                                                                 : i % 5 == 3
                                                                         ? 122
                                                                         : 104 );
        return new String( bytes ).intern();
    }
    private static char[] toXorChars( String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x68;
        return chars;
    }
}
