package com.rsa.authmgr.internal.common.util;

/**
 * 
 * Value object holding a set of properties defining the version of a component
 * or interface.
 * 
 */
public class VersionInfo {

	// //////////////////////////////////////////////////////////////////////////////////////
	// public attributes
	// //////////////////////////////////////////////////////////////////////////////////////

	/** The version label */
	public String label;

	/** The interface/component major version */
	public int major;

	/** The interface/component minor version */
	public int minor;

	/** The interface/component patch version */
	public int patch;

	/** The build number */
	public long build;

	// //////////////////////////////////////////////////////////////////////////////////////
	// private attributes
	// //////////////////////////////////////////////////////////////////////////////////////

    private static String separator = decodeString(decodeChars(""));

	// //////////////////////////////////////////////////////////////////////////////////////
	// public methods
	// //////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Construct a new empty VersionInfo value object.
	 */
	public VersionInfo() {
		super();
	}

	/**
	 * Construct a new VersionInfo value object.
	 * 
	 * @param label The version label
	 * @param major The interface/component major version
	 * @param minor The interface/component minor version
	 * @param patch The interface/component patch version
	 * @param build The build number
	 */
	public VersionInfo(String label, int major, int minor, int patch, long build) {
		this();
		this.label = label;
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.build = build;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (build % Integer.MAX_VALUE);
		result = prime * result + major;
		result = prime * result + minor;
		result = prime * result + patch;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VersionInfo other = (VersionInfo) obj;
		if (build != other.build)
			return false;
		if (major != other.major)
			return false;
		if (minor != other.minor)
			return false;
		if (patch != other.patch)
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		return true;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return label + "" + major + "" + minor + "" + patch + separator + build;
	}

    private static char[] decodeChars(String encoded)
    {
        char[] c = encoded.toCharArray();

        // strings of a single character carry an extra mask
        if (c.length==1)
        {
            c[0]=(char)(c[0]^0x6b);
        }

        return c;

    }


    private static String decodeString(char[] c)
    {
        for (int i=0, n=c.length; i<n; i++)
        {
            int m;
            switch(i%5)
            {
                case 0: m=0x15; break;
                case 1: m=0x2d; break;
                case 2: m=0x1f; break;
                case 3: m=0x23; break;
                default: m=0x6b;
            }

            c[i]=(char)(c[i]^m);
        }
        return new String(c).intern();
    }

}
