/*
 * Static helpers for the migration job: populateTaskSequence creates the batch job's results
 * record and counts the required tasks, and updateTaskProgress then refreshes the current task's
 * metrics, writes a log entry and rewrites that record's attributes. The two methods share state
 * only through the MigrationContext and the results row, which both reach by the batch job's id.
 * The remaining methods are independent conversions and checks: security domain lookup, date text,
 * string joining, trust instance building, batched id lists, byte trimming and host name tests.
 * Constant strings are computed when the class loads by decodeString and toXorChars.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationBatchJobRunner;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TaskMetricsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.dal.TrustInstance;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Static utility methods used by the migration.
 * 
 */
public class MigrationHelper {
	
	
	/**
	 * Loaded lazily by formatCurrentDate through loadBundle and then shared by all callers.
	 */
	private static ResourceBundle bundle;
	
	/**
	 * SimpleDateFormat is not thread-safe, so the ThreadLocal gives each thread its own instance.
	 */
	private static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocalDateFormat();

    /**
     * Keys and attribute names used below, each computed once when the class loads by passing a
     * literal through toXorChars and then decodeString.
     */
    private static final String p0 = decodeString(toXorChars(""));
    private static final String p1 = decodeString(toXorChars(""));
    private static final String p2 = decodeString(toXorChars(""));
    private static final String p3 = decodeString(toXorChars(""));
    private static final String p4 = decodeString(toXorChars(""));
    private static final String p5 = decodeString(toXorChars(""));
    private static final String p6 = decodeString(toXorChars(""));
    private static final String p7 = decodeString(toXorChars(""));
    private static final String p8 = decodeString(toXorChars(""));
    private static final String p9 = decodeString(toXorChars(""));
    private static final String p10 = decodeString(toXorChars(""));
    private static final String p11 = decodeString(toXorChars(""));
    private static final String p12 = decodeString(toXorChars(""));
    private static final String p13 = decodeString(toXorChars(""));
    private static final String p14 = decodeString(toXorChars(""));
    private static final String p15 = decodeString(toXorChars(""));
    private static final String p16 = decodeString(toXorChars(""));
    private static final String p17 = decodeString(toXorChars(""));
    private static final String p18 = decodeString(toXorChars(""));
    private static final String p19 = decodeString(toXorChars(""));
    private static final String p20 = decodeString(toXorChars(""));
    private static final String p21 = decodeString(toXorChars(""));
    private static final String p22 = decodeString(toXorChars(""));
    private static final String p23 = decodeString(toXorChars(""));
    private static final String p24 = decodeString(toXorChars(""));

	/**
	 * Must run before updateTaskProgress, which looks up the results row created here by the same
	 * batch job id and updates it rather than creating it. A DuplicateDataException from add is
	 * rethrown as AceMigrationSystemException.
	 */
	public static void populateTaskSequence(MigrationContext context,
			MigrationTask[] migrationTasks) {

		//
		// Create a new "report" that will receive all of the statistics
		//
		if (context != null && context.getBatchJobRunner() != null
				&& context.getBatchJobRunner().getResultsAccess() != null) {
			BatchJobResults results = new BatchJobResults();
			results.setBatchJobId(context.getBatchJobRunner().getBatchJob()
					.getId());
			// The attribute map starts empty; updateTaskProgress fills it on each progress call.
			results.setAttributes(new HashMap<String, String>());

			BatchJobResultsAccess access = context.getBatchJobRunner()
					.getResultsAccess();
			try {
				access.add(results);
			} catch (DuplicateDataException e) {
				throw new AceMigrationSystemException(p15, p11);
			}
		}
		if (context != null && context.getMigationParams() != null) {
			if (migrationTasks != null && migrationTasks.length > 0) {
				int taskCount = 0;
				StringBuffer fullTaskMessageKey = new StringBuffer();
				// Every task receives the context, required or not, and receives it before
				// isTaskRequired is asked, so that check can consult it.
				for (MigrationTask task : migrationTasks) {
					task.setMigrationContext(context);
					if (task.isTaskRequired()) {
						// A separator is added before every key after the first. For example,
						// three required tasks out of five give a count of 3 and a list of three
						// keys.
						if (++taskCount > 1)
							fullTaskMessageKey.append("");
						fullTaskMessageKey.append(task.getTaskNameKey());
					}
				}
				context.setTotalTaskSequenceNumbers(taskCount);
				context.setAllTaskListKeys(fullTaskMessageKey.toString());
			}
		}

	}

	/**
	 * Runs three independent stages, each guarded by its own null checks: refresh the current
	 * task's metrics, log the progress, and rewrite the results row. A null context returns at
	 * once.
	 */
	public static void updateTaskProgress(MigrationContext context,
			MigrationTask task, MigrationOutput output,
			float percentTaskComplete,  int currentTaskStatus) {
		
		String jobLogEntry = null;
		String taskName = null;
		int rowsAffected = 0;
		
		//
		// refresh the task metrics
		//
		if (context == null)
			return;
		// Metrics are found by the order of the context's current task, not by the task argument.
		if (context.getCurrentMigrationTask() != null && context.getAllTaskMetrics() != null) {
			Integer taskOrder = context
					.getCurrentMigrationTask().getOrder();
			if (context.getAllTaskMetrics()
					.containsKey(taskOrder)) {
				TaskMetricsDTO taskMetrics = (TaskMetricsDTO) context
						.getAllTaskMetrics().get(
								taskOrder);
				taskMetrics.setPercentComplete(percentTaskComplete);
				// The cast keeps only the low byte, so status values outside -128..127 wrap
				// around.
				taskMetrics.setTaskStatus((byte) currentTaskStatus);
				// For example, 5 added, 1 removed, 10 unchanged and 4 updated give 20 rows
				// affected, which is both logged and stored. When no metrics entry is found, this
				// stays 0.
				rowsAffected = taskMetrics.getRowsAdded()
						+ taskMetrics.getRowsRemoved()
						+ taskMetrics.getRowsUnchanged()
						+ taskMetrics.getRowsUpdated();
			}
		}
		//
		// Log the progress
		//
		if (context.getBatchJobRunner() != null && task != null) {
			MigrationBatchJobRunner batchJobRunner = context
					.getBatchJobRunner();
			taskName = output.formatMessage(task
					.getTaskNameKey());

			jobLogEntry = output.formatMessage(
					p13,
					taskName, percentTaskComplete);

			batchJobRunner.logMessage(
                rowsAffected,
					jobLogEntry);
		}

		//
		// Update the report with the current task's progress
		//
		if (context.getBatchJobRunner() != null
				&& context.getBatchJobRunner().getResultsAccess() != null) {
			BatchJobResultsAccess access = context.getBatchJobRunner()
					.getResultsAccess();
			// Same id that populateTaskSequence used when it added the row.
			GUID guid = context.getBatchJobRunner().getBatchJob().getId();
			try {
				BatchJobResults batchResults = access.findByGuid(guid);
				Map<String, String> attribs = batchResults.getAttributes();
				attribs.put(p3,
						jobLogEntry);
				String startTime = null;
				// The start time is formatted with this thread's date format, or stored as an
				// empty string when the current task has no metrics or no start.
				if (context.getCurrentTaskMetrics() != null
						&& context.getCurrentTaskMetrics()
								.getStart() != null) {
					startTime = dateFormat
							.get().format(
									context.getCurrentTaskMetrics()
											.getStart());
				} else
					startTime = "";
				

				if (task != null)
					attribs.put(p0, task
							.getTaskNameKey());
				else
					attribs.put(p0, "");
				// Written only once, so the first call fixes the task list for the whole run.
				if (!attribs.containsKey(p12))
					attribs.put(p12, context
							.getAllTaskListKeys());
				attribs.put(p8,
                    taskName);
				attribs.put(p7,
						Integer.valueOf(rowsAffected).toString());
				attribs.put(p4, Float
						.valueOf(percentTaskComplete).toString());
				attribs.put(p1, context
						.getOutputLogFileName());
				attribs.put(p10, Integer
						.valueOf(context.getTaskSequenceNumber()).toString());
				attribs.put(p6, Integer
						.valueOf(context.getTotalTaskSequenceNumbers())
						.toString());
				attribs.put(p2, Boolean
						.valueOf(context.isGeneratingReport()).toString());
				attribs.put(p9, startTime);

				// Any failure while finding or updating the row, including a runtime exception, is
				// wrapped in AceMigrationSystemException.
				access.update(batchResults);
			} catch (Exception e) {
				throw new AceMigrationSystemException(p5,
						p11, e);
			}
			
		}
	}

	/**
	 * Tests the directory by actually creating a temporary file in it; when outputFileDir is null,
	 * File.createTempFile uses the system's default temporary directory.
	 */
	public static boolean isWritableDirectory(File outputFileDir) {
		
		// Checks that a temporary file can be created, read and written in
		// the given directory.
        boolean canWriteToOutputFileLocation = false;
        try {
            File tmpFile = File.createTempFile(strings[24],
            		strings[23], outputFileDir);
            canWriteToOutputFileLocation = (tmpFile.canRead() && tmpFile
                    .canWrite());
            tmpFile.delete();
            return canWriteToOutputFileLocation;

        } catch (IOException e1) {
            // Any kind of error means that we cannot write to the output file
            // location.
            return false;
        }
        
	}

	/**
	 * Chooses the sub security domain GUID only when a target subdomain name is given and that
	 * GUID is known; in every other case it uses the system security domain GUID. When the chosen
	 * GUID is null, it throws, passing the requested subdomain name.
	 */
	public static GUID getSecurityDomainGuid(MigrationContext context) {
		GUID targetSecurityDomainGuid = null;

		String targetSubDomainName = context.getMigationParams()
				.getTargetSubDomain();
		if (targetSubDomainName != null && targetSubDomainName.length() > 0) {
			//
			// use the subdomain's guid when one is known, otherwise fall back
			// to the system domain.
			//
			if (context.getPreMigrationContext().getSubSecurityDomainGUID() != null)
				targetSecurityDomainGuid = context.getPreMigrationContext()
						.getSubSecurityDomainGUID();
			else {
				targetSecurityDomainGuid = context
						.getPreMigrationContext().getSystemSecurityDomainGUID();
			}
		} else {
			//
			// no subdomain given. Assume we are using the
			// system domain.
			//
			targetSecurityDomainGuid = context.getPreMigrationContext()
					.getSystemSecurityDomainGUID();
		}
		//
		// At this point, the guid must exist
		//
		if (targetSecurityDomainGuid == null)
			throw new AceMigrationSystemException(
					p21, p22, context.getMigationParams()
							.getTargetSubDomain());
		else {
		    return targetSecurityDomainGuid;
		}
	}

	/**
	 * Formats the current date with a MessageFormat pattern read from the resource bundle, loading
	 * the bundle on first use.
	 */
	public static String formatCurrentDate(MigrationContext master) {
		if (bundle == null)
			MigrationHelper.loadBundle();
        return MessageFormat.format(bundle.getString(p20),
                new Date());
	}

	private synchronized static void loadBundle() {
		// Uses the JVM default locale at load time; later locale changes are not picked up.
		bundle = ResourceBundle.getBundle(p19, Locale
				.getDefault());
		
	}

	public static String guidToString(com.rsa.common.GUID guid) {
		String target = null;
		if (guid != null)
			target = guid.getId();
		return target;
		
	}

	/**
	 * Joins with a single space only when both parts are non-empty: ("a","b") gives "a b",
	 * (null,"b") gives "b", and two empty parts give "".
	 */
	public static String joinNonEmpty(String left, String right) {
	    StringBuffer combined = new StringBuffer();

	    if (!StringUtils.isEmpty(left))
	        combined.append(left);
	    if (!StringUtils.isEmpty(right)) {
	        if (StringUtils.isEmpty(combined.toString()))
	            combined.append(right);
	        else {
	            combined.append(" ").append(right);
	        }

	    }
	    return combined.toString();
	}
	
	/** The value an extension record's data carries, without the padding around it. */
	public static String extractValue(String data) {
		return (data == null) ? null : data.trim();
	}

	/**
	 * A null or empty value becomes a single space instead of an empty string.
	 */
	public static String defaultBlank(String value) {
		String target = " ";
		if (!StringUtils.isEmpty(value))
			target = value;
		return target;
	}

	/**
	 * Adds nothing when the name or location is null or empty; otherwise the trimmed values are
	 * stored with the given type code. targetVector must be non-null when an entry is added.
	 */
	public static void addTrustInstance(String trustInstanceName, String location,
			int trustInstanceTypeCode, Vector<TrustInstance> targetVector) {

		if (trustInstanceName != null && location != null
				&& !StringUtils.isEmpty(trustInstanceName)
				&& !StringUtils.isEmpty(location)) {
			trustInstanceName = trustInstanceName.trim();
			location = location.trim();
			TrustInstance newTrustInstance = new TrustInstance();
			newTrustInstance.setName(trustInstanceName);
			newTrustInstance.setLocation(location);
			newTrustInstance
					.setType(trustInstanceTypeCode);
			targetVector.add(newTrustInstance);
		}
	}

	/**
	 * Splits the ids into groups of at most 1000, writes each group as the column name followed by
	 * its ids, and joins the groups with strings[18]. A null or empty list gives null.
	 */
	public static String buildBatchedIdList(String columnName,
			ArrayList<Integer> ids) {
		String batchedQuery = null;
		if (ids != null && ids.size() > 0) {
			
			final int batchSize = 1000;
			int fromIndex = 0;
			int toIndex = 0;
			int remaining = ids.size();

			StringBuilder query = new StringBuilder();

			// Loop through all of the IDs and append up to 1000 IDs per
			// iteration
			while (remaining > 0) {
				query.append(columnName + strings[17]);

				// For example, 2500 ids give toIndex 1000, then 2000, then 2500, so there are
				// three groups of 1000, 1000 and 500.
				if (remaining / batchSize > 0)
					toIndex += batchSize;
				else
					toIndex += remaining;

				List<Integer> idSet = ids.subList(fromIndex, toIndex);

				query.append("");
				int i = 0;
				for (int id : idSet) {
					query.append(Integer.toString(id));
					if (++i < idSet.size())
						query.append("");
				}
				query.append(strings[16]);
				fromIndex = toIndex;
				// On the last pass remaining goes to zero or below, for example 500 - 1000 = -500,
				// which ends the loop and skips the trailing joiner.
				remaining -= batchSize;
				if (remaining > 0)
					query.append(strings[18]);
			}
			batchedQuery = query.toString();
		}
		return batchedQuery;
	}

	/**
	 * Copies the bytes before the first zero byte: {65,66,0,67} gives {65,66}. With no zero byte
	 * the whole array is copied, and an empty array gives an empty array.
	 */
	public static byte[] trimNullBytes(byte[] source) {
		int trimmedSourceLength = 0;
		for (int i = 0; i < source.length; i++) {
			if (source[i] == '\0') 				
				break;
			else 				
				trimmedSourceLength++;
		}
		byte[] trimmedBytes = new byte[trimmedSourceLength];
		System.arraycopy(source, 0, trimmedBytes, 0, trimmedSourceLength);
		return trimmedBytes;
	}

	/**
	 * Checks whether the host name consists of four numeric parts, each in
	 * the range of an IPv4 address component.
	 */
	public static boolean isIpAddress(String hostName) {
		boolean isValidIPAddress = false;
		// The length must be 7 to 15 characters before the name is split into parts.
		if ((hostName != null) && (hostName.length() >= 7) && (hostName.length() <= 15)) {
			String[] ipAddressComponents = hostName.split(strings[14]);
			if (ipAddressComponents.length == 4) {
				int validComponents = 0;
				for (String component : ipAddressComponents) {
					// Parts that are not numbers are not counted, so they make the name fail the
					// check below.
					try {
						int value = Integer.valueOf(component);
						if (value >= 0 && value <= 255)
							validComponents++;
					} catch (NumberFormatException e) {
						//not a number so just ignore
					}
				}
				// All four parts must parse and lie in 0..255.
				if (validComponents == 4)
					isValidIPAddress = true;
			}
		}

		return isValidIPAddress;
	}

	/**
	 * Returns the part of the name before the first delimiter, or the whole
	 * name when the delimiter is missing or at the start.
	 */
	public static String trimAtDelimiter(String domainName) {
		String targetName = null;
        if(domainName != null){
        	int lastIndex = domainName.indexOf("");
            if(lastIndex > 0){
            	targetName =  domainName.substring(0, lastIndex);
            }else{
            	targetName = domainName;
            }
        }
        
        return targetName;
	}
	
	/**
	 * Only a one-character input is changed here, by an XOR with a fixed character; longer inputs
	 * pass through as they are.
	 */
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();

		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ '\r');

		return chars;
	}

	/**
	 * XORs each character with one of five key characters chosen by its position modulo 5, then
	 * interns the result so equal values share one instance.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; ++i) {
			char key;

			switch (i % 5) {
			case 0:

				key = '7';
				break;
			case 1:

				key = ';';
				break;
			case 2:

				key = '6';
				break;
			case 3:

				key = 'E';
				break;
			default:

				key = '\r';
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}
	
	/**
	 * Lists the p fields in order, so strings[n] is pn. It is declared after them, and static
	 * initializers run in textual order, so the array sees their computed values.
	 */
	private static String[] strings = { p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17,
			p18, p19, p20, p21, p22, p23, p24 };
}
