// Stands in for the authentication broker's BeanConverter: copies the readable properties of one
// bean to the writable ones of the same name of another (commons-beanutils).
package com.rsa.ims.authn;

import com.rsa.common.SystemException;

import org.apache.commons.beanutils.PropertyUtils;

public final class BeanConverter {

    private BeanConverter() {
    }

    public static void convert(Object destination, Object source) {
        try {
            PropertyUtils.copyProperties(destination, source);
        } catch (Exception e) {
            throw new SystemException("Properties not copied", e);
        }
    }
}
