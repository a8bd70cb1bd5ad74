/*
 * Holds one pairing of an NTLM domain name with a UPN domain name, and is serializable so it can
 * travel inside the commands that carry it.
 */
package com.rsa.authmgr.admin.ntlmmgt.data;

import java.io.Serializable;

public class NTLMDomainMappingDTO implements Serializable {

    private static final long serialVersionUID = -1880533687983131556L;
    private String NTLMDomainName;
    private String UPNDomainName;

    public NTLMDomainMappingDTO() {
	
    }
    
    public NTLMDomainMappingDTO(String ntlmDomainName, String upnDomainName) {
	super();
	// The NTLM name is stored upper-cased in both the constructor and the setter, so "corp"
	// becomes "CORP" and a null name throws NullPointerException. The UPN name is kept as given.
	this.NTLMDomainName = ntlmDomainName.toUpperCase();
	this.UPNDomainName = upnDomainName;
    }

    public String getNTLMDomainName() {
	return NTLMDomainName;
    }
    
    public void setNTLMDomainName(String ntlmDomainName) {
	this.NTLMDomainName = ntlmDomainName.toUpperCase();
    }
    
    public String getUPNDomainName() {
	return UPNDomainName;
    }
    
    public void setUPNDomainName(String upnDomainName) {
	this.UPNDomainName = upnDomainName;
    }
    
    @Override
	public String toString() {
		StringBuilder sb = new StringBuilder(); 
		sb.append("[").append("NTLMDomainName = ").append(this.NTLMDomainName).append(",").append("UPNDomainName = ").append(this.UPNDomainName).append("]");
		return sb.toString();
	}

}
