package com.rsa.authmgr.internal.admin.common.data;

import java.io.Serializable;

/**
 * A business-layer transfer object: what a <code>DataObjectMapper</code> maps a data object to
 * and back.
 */
public interface BusinessDTO extends Serializable {
}
