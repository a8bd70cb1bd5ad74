package com.rsa.authmgr.internal.token.aes;

/**
 * A token record in a token import batch.
 *
 * @see BatchHeader
 */
public class BatchTokenRecord extends TokenRecord
{
}
