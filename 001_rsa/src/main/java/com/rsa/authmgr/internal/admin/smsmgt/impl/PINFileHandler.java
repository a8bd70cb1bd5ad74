package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the initial PINs of on-demand users to a file and keeps that file (bean "PINFileHandler").
 */
public interface PINFileHandler {

    FileData getSMSInitialPinFile(GUID principalId) throws InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException;

    void deleteSMSInitialPinFile(GUID principalId) throws InsufficientPrivilegeException, DataNotFoundException;

    /** Opens a new PIN file; its stream stays open until persist. */
    PINFileRef prepare() throws SystemException;

    void writeEntry(PINFileRef ref, SMSAuthenticator auth, String initialPIN) throws SystemException;

    /** Closes the file and stores it; @return the id of the stored file. */
    GUID persist(PINFileRef ref) throws InvalidArgumentException, SystemException;

    /** A PIN file being written: the file and its open stream. */
    class PINFileRef {
        private final File file;
        private final FileOutputStream fileOutputStream;

        public PINFileRef(File file, FileOutputStream fileOutputStream) {
            this.file = file;
            this.fileOutputStream = fileOutputStream;
        }

        public File getFile() {
            return file;
        }

        public FileOutputStream getFileOutputStream() {
            return fileOutputStream;
        }
    }
}
