/*
 * Declares the single operation that registers a RADIUS server from one registration DTO and hands
 * back a result DTO.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerResultDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;

/**
 * Registers a RADIUS server with this server: its host, agent and RADIUS server record.
 */
public interface RegisterRadiusServerAdministration {

    /**
     * Each checked exception is a separate failure the caller must handle, from a privilege or
     * duplicate-record error to a failed server configuration generation, a concurrent update or
     * an object in use.
     */
    RegisterRadiusServerResultDTO registerRadiusServer(RegisterRadiusServerDTO dto)
            throws RadiusSystemException, InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException,
            ServerConfigGenerationException, UnexpectedDataStoreException, ObjectInUseException;
}
