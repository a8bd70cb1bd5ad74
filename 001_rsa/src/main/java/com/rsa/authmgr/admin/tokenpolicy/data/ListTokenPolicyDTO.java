package com.rsa.authmgr.admin.tokenpolicy.data;

/**
 * Summary of a token policy as listed by a search: the policy's fields that a search fills.
 */
public class ListTokenPolicyDTO extends TokenPolicyDTO {

    private static final long serialVersionUID = 1L;
}
