package com.rsa.authmgr.internal.agent.server;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Non-restrictive generic pool with capacity constraints.
 */
abstract class ObjectPool<E> {
    
    private ConcurrentLinkedQueue<E> queue;
    private AtomicInteger count;
    private int capacity;
    final AgentDatagramHandler handler;

    /**
     * Constructs a pool bounded by max capacity.
     *  
     * @param capacity the max number of objects.
     */
    protected ObjectPool (AgentDatagramHandler handler, int capacity) {       
        
        this.handler = handler;
        queue = new ConcurrentLinkedQueue<E>();
        count = new AtomicInteger(0);
        this.capacity = capacity;        
    }

    /**
     * Returns the pooled object to the queue.
     * It's not the caller's obligation to validate that the released object came from the pool.
     * 
     * @param object the object to return to the pool
     */
    public void release(E object) {
        if(capacity >= count.incrementAndGet()) {
            queue.offer(object);
        } else { //too many objects
            count.decrementAndGet();
        }        
    }
    
    /**
     * Clears the queue of objects.
     */
    public void clear() {
        queue.clear();
        count.set(0);
    }
    
    /**
     * Returns a new or recycled object from the pool if available, 
     * otherwise a new object is instantiated.
     * Use of this method implies taking ownership of the obtained instance.
     *  
     * @return a pooled or new object of type E.
     */
    public E get() {
        E object = queue.poll();
        if(object != null) {
            count.decrementAndGet();
        } else { // not pooled, create new
            object = create();
        }
        return object;
    }
    
    
    @Override
    public String toString() {
        return _L[2]+count+_L[1]+capacity+_L[0]+queue+"";
    }    
    
    /**
     * Creates an instance of an object of type E. 
     * Implementors should consider using {@link #handler} to get {@link AgentDatagramHandler#maxPacketSize} and
     * use it in the packet instance. 
     *  
     * @return an object of type E
     */
    protected abstract E create();
    
    
    private static String[] _L = {decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars(""))};

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 2;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
