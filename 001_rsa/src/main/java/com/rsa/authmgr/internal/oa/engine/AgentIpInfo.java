package com.rsa.authmgr.internal.oa.engine;

/**
 * Holds an IP address and DA days tuple
 */
class AgentIpInfo{

    private String ip;
    private int daDays;
    
    public String getIP() {
        return ip;
    }
    
    public void setIP(String ip) {
        this.ip = ip;
    }
    
    public int getDADays() {
        return daDays;
    }
    
    public void setDADays(int daDays) {
        this.daDays = daDays;
    }
}
