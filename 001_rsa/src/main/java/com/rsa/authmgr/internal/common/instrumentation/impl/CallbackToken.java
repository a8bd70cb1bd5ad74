package com.rsa.authmgr.internal.common.instrumentation.impl;

/**
 * Token type used only to reach the package-level constructor of
 * MaxDurationCallback. Do not use this class for any other purpose.
 */
class CallbackToken
{

}
