package com.rsa.authmgr.internal.oa.generator;

import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Aggregates a list of {@link DayFileSource} objects into the
 * generate-encrypt-transmit workload. Executes the DayFileSource
 * objects in the order they were added (FIFO).
 */
public final class GeneratorTask implements Callable<GeneratorTask> {
    /** Day file writer objects. */
    private DayFileSource[] generators;

    /** The socket to stream output to. */
    private Socket socket;
    /** Counter for internal array index. */
    private int count;

	/**
	 * Constructor.
	 * @param numDfFiles the maximum number of {@link DayFileSource} objects.
	 * @param socket the socket to pass to the 
	 * {@link DayFileSource} when executed.
	 */
	public GeneratorTask(int numDfFiles, Socket socket) {
	    this.socket = socket;
		this.generators = new DayFileSource[numDfFiles];
		Arrays.fill(generators, null);
	}

	/**
	 * Add a {@link DayFileSource} object to the task.
	 * @param generator the {@link DayFileSource} dayfile writer.
	 */
	public void addGenerator(DayFileSource generator) {
		generators[count] = generator;
		count++;
	}
	
	/**
	 * Call the Generator.
	 */
	public GeneratorTask call() throws Exception {
	    for (int i = 0; i < generators.length && generators[i] != null; i++) {
	        final DayFileSource generator = generators[i];
	        try {
	            generator.writeDayFiles(socket);
	        }
	        finally {
	            generator.clear();
	        }
	   }
	   return this;
	}
}
