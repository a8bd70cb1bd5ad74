package com.rsa.authmgr.internal.admin.license;

import com.rsa.batchjob.common.BatchJob;

import java.io.Serializable;

/**
 * <p>This class will be used to store the information for license check batch job status.</p>
 */
public class LicenseBatchJob extends BatchJob implements Serializable {
	
	public LicenseBatchJob(){
		super();
		setCategory(category);
	}
	
	/**
	 * The category name of the batch job
	 * */
	public final static String category = fromChars(toChars(""));
	
	/**
	 * serialVersionUID
	 * */
	final static long serialVersionUID = -1L;
	/**
	 * BatchJobRunner class name
	 * */
	private final static String batchJobRunnerClassName = fromChars(toChars(""));
	
	private String securityDomain;
	
	public String getBatchJobRunnerClassName(){
		return batchJobRunnerClassName;
	}
	
	public String getSecurityDomain() {
		return securityDomain;
	}

	public void setSecurityDomain(String securityDomain) {
		this.securityDomain = securityDomain;
	}

	/**
	 * Returns a string representation of this object. 
	 * @return a string representation of this object. 
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append(strings[1] + getName() + strings[2] + getStatus() + strings[0] + getFinishedNumber() + 
				"" + getTotalNumber() + strings[3] + getSecurityDomain());
		return builder.toString();
	}
	
	public String retrieveBatchJobRunnerClassName() {
		return batchJobRunnerClassName;
	}

	/**
	 * 
	 * The two internal methods that are used to manage string obfuscation at various places.  
	 * 
	 */
	private static String []strings = new String[]{fromChars(toChars("")), fromChars(toChars("")), 
			fromChars(toChars("")), fromChars(toChars(""))};
	
    private static char[] toChars(final String s)
    {
        final char[] chars = s.toCharArray();

        if (chars.length == 1)
        {
            chars[0] ^= 'e';
        }

        return chars;
    }

    private static String fromChars(final char[] chars)
    {
        final char[] tmpChars = chars;
        for (int i = 0, elen = tmpChars.length; i < elen; i++)
        {
            final char xorCharacter;
            switch (i % 5)
            {
                case 0:
                    xorCharacter = 0x20;
                    break;
                case 1:
                    xorCharacter = 0x40;
                    break;


                case 2:
                    xorCharacter = 0x1b;
                    break;
                case 3:
                    xorCharacter = 0x33;
                    break;

                case 4:
                default:
                    xorCharacter = 0x65;
                    break;
            }

            tmpChars[i] ^= xorCharacter;
        }

        return new String(chars).intern();
    }	

}
