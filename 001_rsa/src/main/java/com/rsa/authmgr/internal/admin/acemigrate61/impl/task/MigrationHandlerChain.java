/*
 * Runs an array of migration tasks in sequence, passing this chain to each task so the task can
 * hand control on by calling process again. A single cursor tracks the next task, and it is never
 * reset.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationChainLink;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;

public class MigrationHandlerChain implements MigrationChainLink {

	private MigrationTask[] handlers;

	private int nextIndex = 0;

	/**
	 * @param elements the tasks to run in order
	 */
	public MigrationHandlerChain(MigrationTask[] elements) {
		this.handlers = elements;
	}

	/** @see com.rsa.authmgr.internal.admin.acemigrate61.MigrationChainLink#process(com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext)  */
	public void process(MigrationContext context) {
		int index = nextIndex++;
		if (index < this.handlers.length) {
			handlers[index].executeInChain(this, context);
		}
	}

	/** @see com.rsa.authmgr.internal.admin.acemigrate61.MigrationChainLink#isEndOfChain()  */
	public boolean isEndOfChain() {
		// With three tasks, three process calls raise nextIndex to 3, making this true; a fourth
		// call would raise it to 4.
		return nextIndex == handlers.length;
	}
}
