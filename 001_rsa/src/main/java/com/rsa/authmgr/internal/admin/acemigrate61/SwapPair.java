package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * A pair of changed attributes whose values may have been swapped.
 *
 */
public class SwapPair {

	/**
	 * Private, so instances come only from create.
	 */
	private SwapPair() {}

	private LogEventArg swapFrom=null;
	private LogEventArg swapTo=null;


	/**
     * Factory method to construct a swap pair.
     */
    public static SwapPair create (
        LogEventArg from, LogEventArg to) {
        // create does not check its arguments, so either getter may return null.
        SwapPair pair = new SwapPair();
        pair.swapFrom=from;
        pair.swapTo=to;
        
        return pair;
    }

	public LogEventArg getSwapFrom() {
		return swapFrom;
	}

	public LogEventArg getSwapTo() {
		return swapTo;
	}	
}
