/*
 * Pools DatagramPacket objects whose buffers are exactly handler.maxPacketSize bytes long.
 * create() allocates such buffers, release() keeps only packets that match the current size, and
 * get() restores the full length on each packet it hands out. Queueing, counting and the capacity
 * limit come from ObjectPool.
 */
package com.rsa.authmgr.internal.agent.server;

import java.net.DatagramPacket;

/**
 * Specialized pool for {@link DatagramPacket packets}.
 * Offers a measure of protection against re-using packets of the wrong size.
 */
final class DatagramPacketPool extends ObjectPool<DatagramPacket> {
    
    final AgentDatagramHandler handler;

    protected DatagramPacketPool(AgentDatagramHandler handler, int capacity) {
        super(handler, capacity);
        this.handler = handler;
    }
    
    @Override
    public void release(DatagramPacket p) {
        // A buffer of any other size, for example one from before maxPacketSize changed, is kept
        // out of the pool so it is never handed out again.
        if(p.getData().length==handler.maxPacketSize) {
            super.release(p);
        } else {
            //do nothing, ensure packets always have the correct size.
        }
    }

    @Override
    public DatagramPacket get() {
        DatagramPacket p = super.get();
        // Receiving shrinks a packet's length to the datagram's size, so a recycled packet would
        // otherwise accept only that many bytes.
        p.setLength(handler.maxPacketSize); //ensure packet has correct size.
        return p;
    }

    @Override
    public String toString() {
        return packet+handler.maxPacketSize+" "+super.toString()+"";
    }

    @Override
    protected DatagramPacket create() {
        return new DatagramPacket(new byte[handler.maxPacketSize], 0, handler.maxPacketSize);
    }

    
    private static String packet = decodeString(toXorChars(""));

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x22;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
