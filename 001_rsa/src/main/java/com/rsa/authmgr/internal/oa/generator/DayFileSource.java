package com.rsa.authmgr.internal.oa.generator;

import java.net.Socket;
import java.util.Date;

/**
 * Represents a class that can generate Dayfile data.  The different
 * generation activities performed by this interface can also be composed
 * together by {@code GeneratorTask} in order to provide a more complicated
 * ordering of operations to achieve a given dayfile generation task.
 */
public interface DayFileSource {
    /**
     * Writes one or more day files to the socket.
     *
     * @param outputStream the socket the day files are written to; the method
     *                     handles the encryption and abstracts it away from
     *                     the caller.
     * @throws Exception there was a crypto or stream error.
     */
    void writeDayFiles(Socket outputStream) throws Exception;

    /**
     * Returns the expiration date of the generated dayfiles.
     *
     * @return the expiration date of the generated dayfiles.
     */
    Date getExpiration();

    /**
     * Call when this object no longer needed.
     */
    void clear();
}
