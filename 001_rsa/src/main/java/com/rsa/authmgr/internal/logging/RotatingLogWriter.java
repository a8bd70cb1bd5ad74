/*
 * Writes log rows into a series of files, each of which covers daysPerFile days. Before each row,
 * write calls rolloverIfNeeded. The first time, it reopens the newest matching file or creates a
 * new one. Once a row's timestamp reaches rolloverTime, it closes the current file, deletes the
 * oldest file if retention allows fewer files, and starts a new one. The writer, calendar,
 * currentDate and rolloverTime are shared mutable state across these calls. listLogFiles sorts the
 * files by name, so index 0 is treated as the oldest.
 */
package com.rsa.authmgr.internal.logging;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class RotatingLogWriter {
	
	private static final TraceLog logger = TraceLog.getTraceLogger( RotatingLogWriter.class.getName() );

	//Settings
    DateFormat timestampFormat 	= DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.LONG );
    SimpleDateFormat fileNameFormat = new SimpleDateFormat(RotatingLogWriter.strings[6]);
    
    //Properties
    int				daysPerFile 	= 30;
    /**
     * With the defaults, retention keeps 180 / 30 = 6 files, as counted in rolloverIfNeeded.
     */
    int 			retentionDays 	= 180;
    File			directory		= new File( "" );
    String			filePrefix		= strings[4];
        
    //Working Storage
    private Writer 	writer;
    private static final int bufferSize = 32684;
    private Calendar calendar = Calendar.getInstance();
    private Date currentDate = new Date();
    /**
     * Starts at 0 and is set whenever a file is opened or created, so it marks the end of the
     * current file's window.
     */
    private long rolloverTime = 0;
    
	public RotatingLogWriter() {
		super();
	}

	public RotatingLogWriter(int daysPerFile, int retentionDays,
			File directory, String filePrefix) {
		super();
		this.daysPerFile = daysPerFile;
		this.retentionDays = retentionDays;
		this.directory = directory;
		this.filePrefix = filePrefix;
		logger.log(Level.INFO, RotatingLogWriter.strings[5]+toString());
	}

	void write( long timestamp, String row ) throws IOException {
		if (logger.isEnabled(Level.VERBOSE)){
			logger.log(Level.VERBOSE,row);
		}
		// The rollover runs first so that the row lands in the file whose window covers its
		// timestamp.
		rolloverIfNeeded(timestamp);
		writer.write(row);
	}
	
	void closeWriter() throws IOException {
		logger.log(Level.VERBOSE, RotatingLogWriter.strings[3]);
		if (writer!=null){
			try {
				writer.flush();
				writer.close();
			}
			finally {
				// Clearing the writer in finally means the next write reopens a file even if flush
				// or close threw.
				writer=null;
			}
		}
	}
	
	void rolloverIfNeeded( long timestamp ) throws IOException {
		
		// On first use, this opens the file and sets rolloverTime. After createFile, the window
		// runs daysPerFile days from this timestamp, so the check below does not fire at once.
		if (writer==null){
			logger.log(Level.VERBOSE, RotatingLogWriter.strings[2]);
			openLastFile(timestamp);
		}
		
		// Example: a file that starts on day 0 with daysPerFile 30 gets rolloverTime at day 30. A
		// row at day 30 or later closes that file, and the new window runs from that row's
		// timestamp.
		if (timestamp>=rolloverTime){
			currentDate.setTime(timestamp);
			rolloverTime = computeRolloverTime(currentDate);
			if (logger.isEnabled(Level.VERBOSE)){
				logger.log(Level.VERBOSE, RotatingLogWriter.strings[1]+rolloverTime);
			}
			closeWriter();
			
			if (retentionDays>=0){
				File[] files = listLogFiles();
		        // Integer division, for example 180 / 30 = 6, or 100 / 30 = 3. Each rollover
		        // removes at most one file, the first in name order.
		        int retentionFiles = Math.abs(retentionDays/daysPerFile);
				if (files.length>retentionFiles){
					logger.log(Level.VERBOSE, RotatingLogWriter.strings[0]+files[0].getName());
					files[0].delete();
				}
			}
			
			createFile(timestamp);
		}
	}
	
	long computeRolloverTime( Date startTime ){
		// This reuses the shared calendar field, so each call overwrites its previous time. Adding
		// DAY_OF_YEAR through Calendar carries the result over month and year ends.
		calendar.setTime(startTime);
		calendar.add(Calendar.DAY_OF_YEAR, daysPerFile);
		return MigrationMapper.toMillis(calendar);
	}
	
	void openLastFile( long startTime ) throws IOException {
		File[] files = listLogFiles();
		if (files.length>0){
			// The last file in name order is treated as the newest.
			File log = files[files.length-1];
			logger.log(Level.VERBOSE, RotatingLogWriter.strings[15]+log.getName());
			long firstRecord = readFileStartTime(log);
			// An earlier timestamp only logs a warning. The row is still appended to this file.
			if (startTime<firstRecord){
				logger.log(Level.WARN,RotatingLogWriter.strings[16]);
			}
			// The window is measured from the file's first parseable record. If that record is 0
			// because none parsed, rolloverTime falls near the epoch and the next check rolls over
			// at once.
			rolloverTime = computeRolloverTime(new Date(firstRecord));
			//Append to the existing file.
			writer = new BufferedWriter( new FileWriter(log,true), bufferSize );
		}
		else {
			createFile(startTime);
		}
	}
	
	void createFile( long startTime ) throws IOException {
		Date date = new Date(startTime);
		// The name is filePrefix followed by the formatted start date and then a fixed suffix. The
		// date's textual order is what listLogFiles relies on when it sorts.
		File newLog = new File(directory,filePrefix+""+fileNameFormat.format(date)+RotatingLogWriter.strings[13]);
		logger.log(Level.VERBOSE,RotatingLogWriter.strings[14]+newLog.getName());
		newLog.createNewFile();
		// Unlike openLastFile, this opens the file in overwrite mode, not append mode.
		writer = new BufferedWriter( new FileWriter(newLog), bufferSize );
		rolloverTime = computeRolloverTime(date);
	}
	
	/**
	 * Reads the timestamp of the first parseable record in the given log file.
	 */
	long readFileStartTime( File log ) throws IOException {
		BufferedReader reader=null;
		try {
			reader = new BufferedReader( new FileReader(log) );
			String line=null;
			// Lines are read in order and the first one whose first column parses with
			// timestampFormat wins. Lines with the skipped prefix and lines that fail to parse are
			// passed over.
			while( (line=reader.readLine())!=null ){
				if (line.startsWith("")){					
					continue;
				}
				//Timestamp starts in the first column.
				String [] columns = line.split("");
				try {
					Date date = timestampFormat.parse(columns[0]);
					return date.getTime();
				}
				catch( ParseException pe ){						
				}
			}
			// 0 means no line held a parseable timestamp.
			return 0;
		}
		finally {
			reader.close();
		}
	}
	
	File[] listLogFiles(){
		// filePrefix becomes part of the regular expression as it stands, so any regex
		// metacharacters in it keep their regex meaning.
		String pattern = filePrefix+RotatingLogWriter.strings[12];
        File[] files = directory.listFiles(new PatternFileFilter(this,pattern));
        //We count on the timestamp appended to the file names to allow sorting by name.
        Arrays.sort(files,new FileNameComparator(this));
        return files;
	}

	@Override
	public String toString() {
		return RotatingLogWriter.strings[8] + rolloverTime +
				RotatingLogWriter.strings[11] 	+ daysPerFile +
				RotatingLogWriter.strings[9] 	+ retentionDays +
				RotatingLogWriter.strings[7] 	+ directory +
				RotatingLogWriter.strings[10] 	+ filePrefix + '\'' +
        		'}';
	}

	/**
	 * Alters only one-character input, by XORing it with a constant. Any other length is returned
	 * as its plain char array.
	 */
	private static char[] toXorChars(String s)
    {
        char[] abyte0 = s.toCharArray();
        if (abyte0.length == 1) {
            abyte0[0] ^= '5';
        }
        return abyte0;
    }
	
    /**
     * XORs each char in place with one of five keys picked by position modulo 5, then builds an
     * interned String from the same, now altered, array.
     */
    private static String decryptToString(char[] ae)
    {
        char ae1[];
        int j = (ae1 = ae).length;
        for(int i = 0; i < j; i++)
        {
        	char[] bytearray= ae1;
            int n = i;
            char c = bytearray[n];
            switch(i % 5)
            {
            case 0: // '\0'
                ae1[i] = (char)(c ^ '`');
                break;                              
            case 1: // '\001'
                ae1[i] = (char)(c ^ '%');
                break;
            case 2: // '\002'
                ae1[i] = (char)(c ^ 'B' );
                break;                              
            case 3: // '\003'
                ae1[i] = (char)(c ^ 'v' );
                break;
                    
            default:
                ae1[i] = (char)(c ^ '5');
                break;
            }
        }

        return (new String(ae)).intern();
    }
	private static String[] strings = {
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars("")),
	    decryptToString(toXorChars(""))
	};
	
}
