package com.rsa.authagent.authapi.v8.datarepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One repository of agent data (realm status, key block), held in a file.
 */
public class DataRepository {

    private final File file;

    public DataRepository(File file) {
        this.file = file;
    }

    /**
     * @return when the data last changed, 0 if it does not exist
     */
    public long getLastModified() {
        return file.lastModified();
    }

    /**
     * Reads the start of the data into buffer.
     * @return the number of bytes read
     */
    public int read(byte[] buffer) throws RepositoryException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int total = 0;
            int n;
            while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) > 0) {
                total += n;
            }
            return total;
        } catch (IOException e) {
            throw new RepositoryException(file.getPath(), e);
        } finally {
            close(in);
        }
    }

    /**
     * @return all of the data
     */
    public byte[] getData() throws RepositoryException {
        byte[] data = new byte[(int) file.length()];
        int n = read(data);
        if (n < data.length) {
            byte[] shorter = new byte[n];
            System.arraycopy(data, 0, shorter, 0, n);
            return shorter;
        }
        return data;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
