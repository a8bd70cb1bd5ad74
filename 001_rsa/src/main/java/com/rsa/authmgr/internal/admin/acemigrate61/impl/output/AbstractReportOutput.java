/*
 * Formats a migration report as plain text lines on a PrintWriter that each subclass supplies
 * through getOutputWriter. writePhaseMessage must come first: it looks up the separator and line
 * prefixes, opens the writer and prints the phase heading. The other write methods then print
 * through printLine, which also copies each line to the trace log at INFO. writeFlag stores
 * whether table rows are detailed, and writeTableRow reads that setting to add columns.
 * writeMessage is the last call: it prints the task metrics table, the message, the output file
 * list, collected messages, index entries and a completion line, then flushes and closes the
 * writer.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TaskMetricsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SortableMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LeveledMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public abstract class AbstractReportOutput extends ReportOutput {
	
	/**
	 * Shared by every instance; printLine mirrors report lines here at INFO, and writeMessage logs
	 * failures in its summary section here at ERROR.
	 */
	private static TraceLog traceLog = TraceLog.getTraceLogger(AbstractReportOutput.class);
	
	public static final String SPACE = " "; 
	public static final String EMPTY = "";
	/**
	 * WIDE_WIDTH pads key and name columns, and NARROW_WIDTH pads the old and new value columns of
	 * settingChangedFromTo and the key column of writeChange; padRight never truncates, so longer
	 * text pushes the later columns to the right.
	 */
	public static final int WIDE_WIDTH = 50;
	public static final int NARROW_WIDTH = 20;
	
	/**
	 * Each thread gets its own formatter because DateFormat instances are not thread-safe;
	 * writeMetricsTable joins the date part and the time part with one space.
	 */
	private static final ThreadLocal<DateFormat> dateFormat = new MediumDateFormatHolder();
	public static final ThreadLocal<DateFormat> timeFormat = new MediumTimeFormatHolder();
	
	/**
	 * Stays null until writePhaseMessage calls openWriter, so writePhaseMessage must run before
	 * any method that reaches printLine.
	 */
	private PrintWriter writer;
	/**
	 * The separator and both prefixes are resolved by writePhaseMessage; until then they print as
	 * the text null.
	 */
	private String separator = null;
	private String warningPrefix = null;
	private String errorPrefix = null;
	
	/**
	 * Set by writeFlag and read by writeTableRow to decide whether the migrated values and action
	 * flag columns are appended, so the header and the rows keep the same columns.
	 */
	private boolean detailed = false;
	
	protected abstract PrintWriter getOutputWriter() throws IOException;
	
	@Override
	public void writeMessage(final String message) {
		// Writes the closing summary; because the writer is flushed and closed at the end, this
		// must be the last write of the report.
		printLine(EMPTY);
		try{
			writeMetricsTable();
			if(message != null){
				printLine(separator);
				printLine(message);
				printLine(separator);
			}
			
			// Print a list of all output files generated
			Iterator i = context.getOutputFiles();
			while (i.hasNext()){
				printLine((String) i.next());
			}
			printLine(separator);
			if(messages.size() > 0){
				writeCollectedMessages();
				// Clearing the collected messages keeps a later summary from printing them a
				// second time.
				messages.clear();
				printLine(separator);
			}
		}catch(Exception e){
			// Failures inside the summary are only logged, so the completion line below is still
			// printed and the writer is still closed.
			traceLog.log(Level.ERROR, messages2[17]+e.getMessage(), e);
		}
		
		// Three outcomes, each with its own looked-up line: completed without errorRaised,
		// completed with errorRaised, or not completed.
		if(context.isMigrationCompletedSuccessfully()){
			if(errorRaised){
				printLine(lookupMessage(messages2[16]));
			}else{
				printLine(lookupMessage(messages2[19]));
			}
		}else{
			printLine(lookupMessage(messages2[18]));
		}
		writer.flush();
		writer.close();
	}
	private void writeMetricsTable() {
		Map<Integer, TaskMetricsDTO> metricsMap = context.getAllTaskMetrics();
		if(metricsMap != null && metricsMap.size()>0){
			printLine(lookupMessage(messages2[8]));
			printLine(separator);
			printLine(lookupMessage(messages2[7]));
			
			// Copying the keys into a TreeSet prints the rows in ascending key order, whatever
			// order the map itself iterates in.
			TreeSet<Integer> keySet = new TreeSet<Integer>(metricsMap.keySet());
			Iterator<Integer> i = keySet.iterator();
			while(i.hasNext()){
				Integer key = i.next();
				TaskMetricsDTO dto = metricsMap.get(key);
				StringBuilder builder = new StringBuilder();
				//Task Name
				builder.append(padRight(lookupMessage(dto.getTaskKey()), 30));
				// Date Started
				if(dto.getStart() != null){
					StringBuilder dateValue = new StringBuilder();
					dateValue.append(dateFormat.get().format(dto.getStart())).append(SPACE).append(timeFormat.get().format(dto.getStart()));
					builder.append(padRight(dateValue.toString(), 25));
				}else{
					builder.append(padRight(EMPTY, 15));
				}
				// Date Completed 
				if(dto.getComplete() != null){
					StringBuilder dateValue = new StringBuilder();
					dateValue.append(dateFormat.get().format(dto.getComplete())).append(SPACE).append(timeFormat.get().format(dto.getComplete()));
					builder.append(padRight(dateValue.toString(), 25));
				}else{
					builder.append(padRight(EMPTY, 15));
				}
				
				// For example, a rowsAdded of 42 becomes 13 spaces followed by 42.
				builder.append(padLeft(Integer.toString(dto.getRowsAdded()), 15));
				builder.append(padLeft(Integer.toString(dto.getRowsUpdated()), 15));
				builder.append(padLeft(Integer.toString(dto.getRowsRemoved()), 15));
				builder.append(padLeft(Integer.toString(dto.getRowsUnchanged()), 15));
				printLine(builder.toString());
			}
			printLine(separator);
		}		
	}
	private void writeCollectedMessages() {
		for(LeveledMessage message: messages){
			String text = message.getMessage();
			
			// ERROR text is printed bare and WARN text gets warningPrefix and a space;
			// writeSeverityMessage uses the same mapping for MessageSeverity.
			switch(message.getLevel()){
			case ERROR:
				printLine(text);
				break;
			case WARN:
				printLine(warningPrefix+SPACE+text);
				break;
			case INFO:
				printLine(errorPrefix+SPACE+text);
				break;
			case TRACE:
				printLine(errorPrefix+SPACE+text);
				break;
			}
		}
		// Index entries follow the messages in the iteration order of indexEntries; unlike
		// messages, they are not cleared here.
		Iterator<SortableMessage> i = indexEntries.iterator();
		while(i.hasNext()){
			SortableMessage msg = i.next();
			printLine(msg.getMessage());
		}
	}
	
	@Override
	public void writePhaseMessage(String phaseName, String message, Phase phase) throws MigrationOutputException {
		try {
			// The lookups run before openWriter so that the separator is ready for the first lines
			// printed.
			separator = lookupMessage(messages2[6]);
			warningPrefix = lookupMessage(messages2[5]);
			errorPrefix = lookupMessage(messages2[4]);
			openWriter();
			printLine(separator);
			printLine(phaseName);
			printLine(separator);
		} catch (IOException e) {
			throw new MigrationOutputException(messages2[3]+e.getMessage(), e);
		}
	}
	
	private void openWriter() throws IOException {
		this.writer = getOutputWriter();
	}
	@Override
	public void writeHeader(String message) {
		printLine(separator);
		printLine(message);
		printLine(separator);
	}
	@Override
	public void writeFooter() {
		
	}
	@Override
	public void writeRecord(String name, MigrationTask task) {
		printLine(EMPTY);
		printLine(separator);
		printLine(name);
		printLine(separator);
	}
	@Override
	public void writeEntityAction(MigrationEntity entity, MigrationAction action, int componentCount, boolean isConfirm,
			boolean isFinal, String detailErrorText, String idName,
			String idValue1, String idValue2, String accountName)
			throws MigrationOutputException {
		// Only non-final entity actions produce output, and then only the account name; the other
		// arguments are not printed.
		if(!isFinal){
			printLine(accountName);
		}
	}
	@Override
	public void writeSeverityMessage(MessageSeverity severity, String message)
			throws MigrationOutputException {
		switch(severity){
		case ERROR:
			printLine(message);
			break;
		case WARN:
			printLine(warningPrefix+SPACE+message);
			break;
		case INFO:
			printLine(errorPrefix+SPACE+message);
			break;
		case TRACE:
			printLine(errorPrefix+SPACE+message);
			break;
		}
	}
	@Override
	public void flush() throws MigrationOutputException {
	}
	@Override
	public void writeDetailMessage(String key, String idName, String idValue) {
		// The key is trimmed and padded to 50 characters and idName is not printed; for example,
		// key abc and value 7 give abc, 47 spaces, one more space, then 7.
		String lh = padRight(key, WIDE_WIDTH);
		printLine(new StringBuilder().append(lh).append(EMPTY).append(SPACE).append(idValue).toString());		
	}
	@Override
	public void endSection() {
	}
	@Override
	public void writeKeyValue(String key, String action) {
		String lh = padRight(key, WIDE_WIDTH);
		printLine(new StringBuilder().append(lh).append(EMPTY).append(SPACE).append(action).toString());		
	}
	
	@Override
	public void writeNameValue(String name, String value) {
			String n = padRight(name, WIDE_WIDTH);
			printLine(new StringBuilder().append(n).append(EMPTY).append(SPACE).append(value).toString());
	}
	
	@Override
	public void writeWarning(String message) {
		printLine(EMPTY);
		printLine(message);
	}
	@Override
	public void settingMigrationMessage(String message) {
		printLine(EMPTY);
		printLine(message);
	}
	@Override
	public void writeError(String message) {
		printLine(EMPTY);
		printLine(message);
	}
	@Override
	public void settingChangedFromTo(String key, String original,
			String newValue, String action) {
		// Four columns joined by single spaces: key padded to 50, original and new value each
		// padded to 20, then the action; a null original or newValue makes padRight return null,
		// which StringBuilder appends as the text null.
		String lh = padRight(key, WIDE_WIDTH);
		String old = padRight(original, NARROW_WIDTH);
		String fresh = padRight(newValue, NARROW_WIDTH);
		printLine(new StringBuilder().append(lh).append(EMPTY).append(SPACE).append(old).append(EMPTY).append(SPACE).append(fresh).append(EMPTY).append(SPACE).append(action).toString());	
	}
	
	@Override
	public void writeChange(String key, String action) {
		// Unlike writeKeyValue, the key gets the narrow 20-character column and the action is
		// padded to 50.
		String lh = padRight(key, NARROW_WIDTH);
		String fresh = padRight(action, WIDE_WIDTH);
		printLine(new StringBuilder().append(lh).append(EMPTY).append(SPACE).append(fresh).toString());	
	}
	
	@Override
	public void writeBlankLine() {
	}
	@Override
	public void writeNotice(String message) {
		printLine(EMPTY);
		printLine(message);
	}
	@Override
	public void writeDebug(String message) {
		printLine(EMPTY);
		printLine(message);
	}
	@Override
	public void writeFlag(String message, boolean detail) {
		// Prints the message, then a header line of five looked-up column titles, plus two more
		// when detail is true; storing detail keeps later writeTableRow output in step with this
		// header.
		printLine(EMPTY);
		printLine(message);
		this.detailed = detail;
		StringBuilder builder = new StringBuilder();
		builder.append(lookupMessage(messages2[9])).append(SPACE);
		builder.append(lookupMessage(messages2[14])).append(SPACE).append(EMPTY);
		builder.append(lookupMessage(messages2[12])).append(SPACE).append(EMPTY);
		builder.append(lookupMessage(messages2[11])).append(SPACE).append(EMPTY);
		builder.append(lookupMessage(messages2[10]));
		if(detail){
			builder.append(SPACE).append(EMPTY);
			builder.append(lookupMessage(messages2[15]));
			builder.append(SPACE).append(EMPTY);
			builder.append(lookupMessage(messages2[13]));
		}
		printLine(builder.toString());
	}
	@Override
	public void writeTableRow(String objectId, String parameterId,
			String source, String action, String[] extraValues,
			int[] totalFields, String actionFlag, String[] migratedValues) {
		// Row layout follows the header from writeFlag: objectId, source, parameterId, extraValues
		// through Arrays.toString, then action, and with detailed set also migratedValues and
		// actionFlag; totalFields is not printed.
		StringBuilder builder = new StringBuilder();
		builder.append(objectId).append(SPACE);
		builder.append(source).append(SPACE).append(EMPTY);
		builder.append(parameterId).append(SPACE).append(EMPTY);
		builder.append(Arrays.toString(extraValues)).append(SPACE).append(EMPTY);
		builder.append(action);
		if(detailed){
			builder.append(SPACE).append(EMPTY);
			builder.append(Arrays.toString(migratedValues));
			builder.append(SPACE).append(EMPTY);
			builder.append(actionFlag);
		}
		printLine(builder.toString());
	}
	@Override
	public void closeOutput() {
		// Do nothing
	}
	@Override
	public void writeSeparator() {
	}
	@Override
	public void writeTrace(String message) {
		// Prints the message followed by two looked-up lines, the second made of two lookups
		// joined by a space.
		printLine(message);
		printLine(lookupMessage(messages2[0]));
		StringBuilder builder = new StringBuilder();
		builder.append(lookupMessage(messages2[2])).append(SPACE).append(EMPTY);
		builder.append(lookupMessage(messages2[1]));
		printLine(builder.toString());
	}
	@Override
	public void writeOptionalMessage(String name, String value,
			boolean displayMessage) {
		// Prints name and value joined by one space, whatever displayMessage is.
		StringBuilder builder = new StringBuilder();
		builder.append(name).append(SPACE).append(EMPTY);
		builder.append(value);
		printLine(builder.toString());
	}
	
	/**
	 * Trims s, then appends spaces until it is n characters long; longer text is returned whole,
	 * and null returns null. For example, padRight of " ab " with 4 gives ab followed by two
	 * spaces.
	 */
	protected String padRight(String s, final int n) {
		if(s != null){
	        s = s.trim();
			StringBuilder builder = new StringBuilder(s);
	        while (builder.length() < n) {
	        	builder.append(SPACE);
	        }
	        return builder.toString();
		}
		return null;
    }
 
	/**
	 * Inserts spaces at the front until s is n characters long, without trimming; for example,
	 * padLeft of "7" with 3 gives two spaces then 7.
	 */
	protected String padLeft(String s, final int n) {
        StringBuilder builder = new StringBuilder(s);
        while (builder.length() < n) {
        	builder.insert(0,SPACE);
        }
        return builder.toString();
	}
	/**
	 * Every report line passes through here; the isEnabled check skips building the trace string
	 * when INFO tracing is off.
	 */
	private void printLine(final String line){
		writer.println(line);
		if(traceLog.isEnabled(Level.INFO)) {
			traceLog.log(Level.INFO, messages2[20] + line);
		}
	}
	// Reverses the XOR obfuscation of the string constants
	private static char[] toXorChars(String encrypted) {
		// Only a one-character input is changed here, XORed with 75 before decodeString runs;
		// longer input passes through as its plain char array.
		char[] decrypted = encrypted.toCharArray();
		if(decrypted.length == 1) {
			decrypted[0] = (char) (decrypted[0] ^ 75);
		}
		return decrypted;
	}
	private static String decodeString(char[] chars) {
		// Works in place on the given array, XORing each char with a key chosen by its index
		// modulo 5, so index 6 uses the same key as index 1; the result is interned.
		char[] decrypted = chars;
		int size = decrypted.length;
		for(int i = 0; i < size; i++) {
			switch(i % 5) {
			case 0:
				decrypted[i] = (char) (decrypted[i] ^ 89);
				break;
			case 1:
				decrypted[i] = (char) (decrypted[i] ^ 97);
				break;
			case 2:
				decrypted[i] = (char) (decrypted[i] ^ 111);
				break;
			case 3:
				decrypted[i] = (char) (decrypted[i] ^ 99);
				break;
			default:
				decrypted[i] = (char) (decrypted[i] ^ 75);
				break;
			}
		}
		return (new String(decrypted)).intern();
	}
	/**
	 * Built once at class initialization; methods refer to entries by fixed indices 0 to 20, so
	 * reordering the array changes the text that every call site gets.
	 */
	private static String[] messages2 = new String[]{
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),  
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), 
				decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), 
					decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), 
						decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};
	}
