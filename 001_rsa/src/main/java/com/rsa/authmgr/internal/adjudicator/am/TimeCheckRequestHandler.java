/*
 * Checks a time sent by the Server Adjudicator against the local clock and, when they differ by
 * more than a threshold, runs an external command to set the system clock. The setters and
 * afterPropertiesSet must run before process: afterPropertiesSet builds the command prefix once,
 * and each call to process adds the formatted target time to that prefix. While the command runs,
 * the clock set-back detector is stopped, and it is started again afterwards whatever the outcome.
 * Success, non-zero exit and exceptions each go to the audit log, and the caller always gets an
 * empty TimeCheckResponse.
 */
package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequestHandler;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.CharBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.springframework.beans.factory.InitializingBean;

/**
 * Accepts time settings from the Server Adjudicator and sets
 * the local system time if appreciably different.
 * Uses a user-supplied command to make the setting the system clock.
 */
public class TimeCheckRequestHandler
	implements AdjudicatorRequestHandler, InitializingBean
{
	private static TraceLog      trace       = TraceLog.getTraceLogger( TimeCheckRequestHandler.class );
	/**
	 * Static, so setSyslog replaces the audit log for every instance of this class, not just the
	 * one it is called on.
	 */
	private static AuditLog      syslog      = AuditLogFactory.getLog ( TimeCheckRequestHandler.class );
	private File                 directory   = null;
	private String               command;
	private DateFormat           dateFormat;
	/**
	 * Held in milliseconds, although setThreshold takes seconds.
	 */
	private long                 threshold;
	private boolean              utc     = true;
	private ClockSetBackDetector clockSetBackDetector;
	/**
	 * Command prefix (optional interpreter and its arguments, then the command), built once by
	 * afterPropertiesSet and copied on each process call.
	 */
	private final List<String>   args       = new ArrayList<String>( 1 );


	public void setSyslog( AuditLog syslog )
	{
		TimeCheckRequestHandler.syslog = syslog;
	}


	public void setClockSetBackDetector( ClockSetBackDetector detector )
	{
		clockSetBackDetector = detector;
	}


	public void setCommand( String theCommand )
	{
		command = theCommand;
	}


	public void setCommandDirectory( String commandDirectory )
	{
		directory = new File( commandDirectory );
		
		// Rejects a path that is missing or is a plain file at configuration time, rather than
		// when the command first runs.
		if (!(directory.exists() && directory.isDirectory()))
		{
			throw new IllegalArgumentException( directory.getAbsolutePath() + " is not a directory");
		}
	}


	public void setDateFormat( String theDateFormat )
	{
		dateFormat = new SimpleDateFormat( theDateFormat );
	}


	public void setThreshold( long theThreshold )
	{
		// Converts seconds to milliseconds, so setThreshold(30) stores 30000.
		threshold = theThreshold * 1000;
	}


	public void setUtc( boolean utc )
	{
		this.utc = utc;
	}


	/**
	 * Requires command to be set; when utc is true, dateFormat must also be set beforehand, or
	 * setTimeZone fails.
	 */
	public void afterPropertiesSet() throws Exception
	{
		File commandFile = new File( command );

		// On Windows the command is passed to ProcessBuilder unchanged, without reading any
		// interpreter line.
		if (System.getProperty( "os.name", "" ).startsWith( "Windows" ))
		{
			args.add( command );
		}
		else if (commandFile.exists())
		{
			BufferedReader reader = new BufferedReader( new FileReader( commandFile ));

			String line = reader.readLine();
			reader.close();

			// An interpreter line is split on single spaces, so "#!/bin/sh -x" adds "/bin/sh" and
			// "-x", and the script path follows as their argument.
			if (line.startsWith( "#!" ))
			{
				for (String s : line.substring( 2 ).split( " " ))
				{
					args.add( s );
				}
			}

			// The canonical path is used so the script is found no matter which directory the
			// process starts in.
			args.add( commandFile.getCanonicalPath() );
		}
		else
		{
			args.add( command );
		}
		
		if (utc)
		{
			// Without this, the time is formatted in the JVM's default zone.
			dateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ));
		}
	}


	public boolean isOnline() throws AdjudicatorFailureException
	{
		// Always online.
		return true;
	}


	public Class getRequestType()
	{
		return TimeCheckRequest.class;
	}


	public AdjudicatorResponse process( AdjudicatorRequest request )
		throws AdjudicatorFailureException
	{
		TimeCheckRequest timeCheckRequest = (TimeCheckRequest)request;
		Date             newTime          = timeCheckRequest.getTime();
		Date             lastTime         = new Date();

		// Strictly greater: with a 30000 ms threshold, a 30000 ms gap leaves the clock alone and a
		// 30001 ms gap runs the command.
		if (Math.abs( lastTime.getTime() - newTime.getTime() ) > threshold)
		{
			try
			{
				// Stop the clock setback detector while the clock
				// is being changed; it is started again afterwards.
				clockSetBackDetector.stop();

				// A fresh list per call keeps the shared args prefix from growing by one time
				// argument on each call.
				List<String> commandList = new ArrayList<String>( args.size() + 1 );

				commandList.addAll( args );
				commandList.add( dateFormat.format( newTime ) );

				ProcessBuilder processBuilder = new ProcessBuilder( commandList );
				// A null directory, when setCommandDirectory was never called, makes the command
				// run in the JVM's working directory.
				processBuilder.directory( directory );
				// Merges stderr into stdout, so the single reader below drains both and error text
				// reaches the trace buffer.
				processBuilder.redirectErrorStream( true );

				Process process = processBuilder.start();
				// At most 1024 characters of output are kept for the trace; the rest is read and
				// discarded so the command never blocks on a full pipe.
				CharBuffer outputBuffer = CharBuffer.allocate( 1024 );
				InputStreamReader outputReader = new InputStreamReader( process.getInputStream() );

				try
				{
					char[] discard = new char[1024];

					while (outputBuffer.hasRemaining() && outputReader.read( outputBuffer ) != -1)
					{
						// Keep reading until the trace buffer is full or output ends.
					}

					while (outputReader.read( discard ) != -1)
					{
						// Drain the remaining output.
					}

					// Wait for process to complete.
					process.waitFor();
				}
				finally
				{
					// Closes all three process streams so their file handles are released even if
					// reading or waiting throws.
					outputReader.close();
					process.getOutputStream().close();
					process.getErrorStream().close();
				}

				// Safe to read here because waitFor has already returned.
				if (process.exitValue() != 0)
				{
					if (trace.isEnabled( Level.ERROR ))
					{
						// Flip before converting.
						outputBuffer.flip();
						// After flip, the buffer spans only the characters actually read, so
						// toString yields the captured output and not the unused remainder.
						String output = outputBuffer.toString().trim();
						trace.log( Level.ERROR, "Command output: " + output );
					}

					// The audit entry records the target time, the local time before the change
					// and the command's exit code.
					syslog.logSystemEvent(
						                     AMSystemActionKey.ADJUDICATOR_TIME_CHECK,
						                     Result.FAIL,
						                     AMReasonKey.ADJUDICATOR_SET_TIME_PROCESS_FAILED,
						                     new String[] {
							                                      newTime.toString(),
							                                      lastTime.toString(),
							                                      Integer.toString( process.exitValue() )
						                     } );
				}
				else
				{
					syslog.logSystemEvent(
						                     AMSystemActionKey.ADJUDICATOR_TIME_CHECK,
						                     new String[] {
							                                      newTime.toString(),
							                                      lastTime.toString()
						                     } );
				}
			}
			catch (Exception exception)
			{
				// Catches failures from starting the command, reading its output, waiting or the
				// success logging; the clock may be unchanged.
				syslog.logSystemEvent(
					                     AMSystemActionKey.ADJUDICATOR_TIME_CHECK,
					                     Result.FAIL,
					                     ReasonKey.UNEXPECTED_EXCEPTION,
					                     exception,
					                     new String[] { newTime.toString(), lastTime.toString() } );
			}
			finally
			{
				// In finally, so the detector restarts after a failure as well as after success.
				clockSetBackDetector.start();
			}
		}

		// The response carries no result, so the caller cannot tell from it whether the clock was
		// changed.
		return new TimeCheckResponse();
	}
}
