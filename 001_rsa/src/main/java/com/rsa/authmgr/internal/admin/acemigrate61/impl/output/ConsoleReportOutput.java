/*
 * Sends the report to standard output through an auto-flushing PrintWriter, so lines appear as
 * printed.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import java.io.PrintWriter;

public class ConsoleReportOutput extends AbstractReportOutput {

	@Override
	protected PrintWriter getOutputWriter() {
		PrintWriter writer = new PrintWriter(System.out, true);
		return writer;
	}

}
