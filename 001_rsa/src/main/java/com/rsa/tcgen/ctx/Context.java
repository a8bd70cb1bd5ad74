package com.rsa.tcgen.ctx;

/**
 * marker interface for all Context.
 */
public interface Context {
}
