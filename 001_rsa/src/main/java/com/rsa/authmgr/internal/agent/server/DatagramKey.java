/*
 * Identifies a received datagram by sender address, port, length and payload bytes, so packets
 * with equal contents map to the same key in hash-based collections. The hash is computed once in
 * the constructor over the same fields that equals compares, which keeps the two consistent. data
 * refers to the packet's own buffer, so the packet must not be refilled while its key is in use.
 */
package com.rsa.authmgr.internal.agent.server;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class DatagramKey {
    private byte[] address;
    private int port, length;
    private byte[] data;
    private int hash;
    
    public DatagramKey(DatagramPacket p) {
        address = p.getAddress().getAddress();
        port = p.getPort();
        // Only the first length bytes count for hash and equals; buffer bytes past that point are
        // ignored, so packets whose buffers differ only in those tails still match.
        length = p.getLength();
        data = p.getData();
        
        final HashCodeBuilder h = new HashCodeBuilder(13,27);
        for(int i = 0; i < length; i++) {
            h.append(data[i]);
        }
        // Append order shapes the value: payload bytes first, then length, address bytes and port.
        hash = h.append(length).append(address).append(port).toHashCode();
    }
    
    
    @Override
    public boolean equals(final Object o) {
        
        if (this == o)
            return true;
        if (o == null) 
            return false;
        if (!(o instanceof DatagramKey))
            return false;
        
        final DatagramKey rhs = (DatagramKey) o;
        // The cheap int checks run first; equal lengths keep the byte loop within the used part of
        // both buffers.
        if(port != rhs.port || length != rhs.length) {
            return false;
        }
        if(!Arrays.equals(address, rhs.address)) {
            return false;
        }
        for(int i = 0; i < length; i++){
            if(data[i] != rhs.data[i]) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        return hash;
    }
    
    @Override
    public String toString() {
        // An address array of an unsupported length makes getByAddress throw; a then stays null
        // and prints as null.
        InetAddress a = null;
        try {
            a = InetAddress.getByAddress(address);
        } catch (UnknownHostException e) {
            //ignore
        } 
        return new ToStringBuilder(this)
            .append(_L[2], a)
            .append(_L[1], port)
            .append(_L[0], length)
            .toString();
    }
    
    private static String[] _L = {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x70;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
