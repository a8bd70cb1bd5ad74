/*
 * Builds a fresh ServerConfiguration from a ServerConfigParametersDTO via BeanConverter.convert,
 * the reverse direction of BizToCommandServerConfigParamsConverter.
 */
package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;

public final class CommandToBizServerConfigParamsConverter {
    public ServerConfiguration convert(ServerConfigParametersDTO source) {

        ServerConfiguration target = new ServerConfiguration();
        // Argument order is target first, then source, as in the other converters here.
        BeanConverter.convert(target, source);

        return target;
    }
}
