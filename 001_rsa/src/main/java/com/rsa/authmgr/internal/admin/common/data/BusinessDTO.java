package com.rsa.authmgr.internal.admin.common.data;

import java.io.Serializable;

/**
 * A business-layer DTO: the form a <code>DataObjectMapper</code> maps a data object to and from.
 */
public interface BusinessDTO extends Serializable {
}
