package com.rsa.authmgr.internal.common.server;

import com.rsa.ims.logging.Level;

/**
 * Worker thread that obtains a connection handler bean and keeps it
 * for the lifetime of the thread.
 */
class ConnectionWorkerThread extends Thread {

    private SocketHandler connectionHandler;
    final TcpServer server;

    /**
     * @param server TcpServer
     * @param group
     * @param target
     * @param name
     * @see Thread#Thread(ThreadGroup, Runnable, String)
     */
    public ConnectionWorkerThread(TcpServer server, ThreadGroup group, Runnable target, String name) {

        super(group, target, name);
        this.server = server;
    }


    /**
     * @return Returns SocketHandler responsible for the processing of the Connection
     */
    public SocketHandler getConnectionHandler() {
        return connectionHandler;
    }


    /**
     * Handles initialization and termination of handler.
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        connectionHandler = (SocketHandler)server.beanFactory.getBean(server.handlerName);

        TcpServer.traceLog.log(Level.VERBOSE, messages[1]);
        connectionHandler.init();
        try {
            super.run();
        } finally {

            TcpServer.traceLog.log(Level.VERBOSE, messages[0]);
            connectionHandler.terminate();
        }
    }


    private static String messages[] = {
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };


    private static 	char[] decodeChars(String s) {
        char[] array = s.toCharArray();
        if ( array.length == 1 ) array[0] ^= 0x05;
        return array;
    }

    private static String decodeString(char[] chars) {
        char j;
        int riv=0;
        int len;
        int i2;

        for ( i2 = 0, len=chars.length; i2 <len; i2++ ) {
            j = chars[i2];
            switch (riv++ % 5) {
                case 0: j ^= 0x0f; break;
                case 1: j ^= 0x6d; break;
                case 2: j ^= 0x3e; break;
                case 3: j ^= 0x74; break;
                default: j ^= 0x05;
            }
            chars[i2] = j;
        }
        return new String(chars).intern();
    }

}
