package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;

/**
 * Converter class which converts modeled business layer object of
 * ServerConfiguration to modeled command layer object of
 * ServerConfigParametersDTO.
 * 
 * @see com.rsa.authmgr.internal.common.configuration.ServerConfiguration
 *      ServerConfiguration
 * @see com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO
 *      ServerConfigParametersDTO
 */
public final class BizToCommandServerConfigParamsConverter {

    /**
     * Converts the domain layer object (ServerConfiguration) into command layer
     * object (ServerConfigParametersDTO).
     * 
     * @param source -
     *            ServerConfiguration object
     * @return ServerConfigParametersDTO object
     */
    public ServerConfigParametersDTO convert(ServerConfiguration source) {

        ServerConfigParametersDTO target = new ServerConfigParametersDTO();
        // The target comes first and the source second, as in every BeanConverter.convert call
        // here. A new DTO is built on each call, so callers always get a fresh object.
        BeanConverter.convert(target, source);

        return target;
    }
}
