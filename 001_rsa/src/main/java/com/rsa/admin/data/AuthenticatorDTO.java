package com.rsa.admin.data;

import java.io.Serializable;

/**
 * An authenticator of a principal as the command layer carries it; the RADIUS profile lists
 * pass none.
 */
public class AuthenticatorDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
