package com.rsa.authmgr.logging;

import java.io.Serializable;

/**
 * LogArchivePolicyEntry
 * 
 * <p>
 * bean to hold the Archive policy attributes
 * 
 */
public class LogArchivePolicyEntry implements Serializable {

	/**
	 * Log Types supported for this policy.
	 */
	public static enum LogType {
		AUDIT, RUNTIME, SYSTEM
	}

	/**
	 * private members to store policy attributes
	 */
	static final long serialVersionUID = 20060926L;
	private LogType log = LogType.AUDIT;
	private int onlineCapacity = 90;

	private int offlineCapacity = 180;
	private int offlineSingleFileCapacity = 30;
	private String offlineFilePath = ".";

	private boolean exportOnly = false;

	private boolean purgeOnly = false;

	/**
	 * public constructor.
	 */
	public LogArchivePolicyEntry() {
	}

	/**
	 * constructor
	 * 
	 * @param log LogType Audit/Runtime/System type for this policy
	 * @param onlineCapacity int percentage capacity in table
	 * @param offlineCapacity int number of archive files to retain on this capacity
	 * @param offlineFilePath String file system path to write offline logs.
	 * @param offlineSingleFileCapacity int num of days of log record to write in a single file.
	 * @param exportOnly boolean set true to write records off and not purge them from table
	 * @param purgeOnly boolean set true to simply purge the table and not write files
	 */
	public LogArchivePolicyEntry(LogType log, int onlineCapacity,
			int offlineCapacity, String offlineFilePath,
			int offlineSingleFileCapacity, boolean exportOnly,
			boolean purgeOnly) {
		this.log = log;
		this.onlineCapacity = onlineCapacity;
		this.offlineCapacity = offlineCapacity;

		this.offlineFilePath = offlineFilePath;
		this.offlineSingleFileCapacity = offlineSingleFileCapacity;
		this.exportOnly = exportOnly;
		this.purgeOnly = purgeOnly;
	}

	/**
	 * isExportOnly
	 * 
	 * <p>
	 * retrieve exportOnly flag
	 * 
	 * @return boolean flag
	 */
	public boolean isExportOnly() {
		return exportOnly;
	}

	/**
	 * setExportOnly
	 * 
	 * <p>
	 * set exportOnly flag
	 * 
	 * @param exportOnly boolean flag
	 */
	public void setExportOnly(boolean exportOnly) {
		this.exportOnly = exportOnly;
	}

	/**
	 * getLog
	 * 
	 * <p>
	 * retrieve log type for this policy
	 * 
	 * @return LogType log type
	 */
	public LogType getLog() {
		return this.log;
	}

	/**
	 * setLog
	 * 
	 * <p>
	 * set log type for this policy
	 * 
	 * @param log LogType log type
	 */
	public void setLog(LogType log) {
		this.log = log;
	}

	/**
	 * getOfflineCapacity
	 * 
	 * <p>
	 * retrieve offline capacity for this policy
	 * 
	 * @return int number of archive files to maintain
	 */
	public int getOfflineCapacity() {
		return this.offlineCapacity;
	}

	/**
	 * setOfflineCapacity
	 * 
	 * <p>
	 * set offline capacity for this policy
	 * 
	 * @param offlineCapacity int number of archive files to maintain
	 */
	public void setOfflineCapacity(int offlineCapacity) {
		this.offlineCapacity = offlineCapacity;
	}

	/**
	 * getOfflineFilePath
	 * 
	 * <p>
	 * retrieve file path to write off these archive files
	 * 
	 * @return String file system path
	 */
	public String getOfflineFilePath() {
		return this.offlineFilePath;
	}

	/**
	 * setOfflineFilePath
	 * 
	 * <p>
	 * set file system path to write off these archive files
	 * 
	 * @param offlineFilePath String file system path
	 */
	public void setOfflineFilePath(String offlineFilePath) {
		this.offlineFilePath = offlineFilePath;
	}

	/**
	 * getOfflineSingleFileCapacity
	 * 
	 * <p>
	 * retrieve the number of days of log records to write in each file.
	 * 
	 * @return int number of days
	 */
	public int getOfflineSingleFileCapacity() {
		return this.offlineSingleFileCapacity;
	}

	/**
	 * setOfflineSingleFileCapacity
	 * 
	 * <p>
	 * set the number of days of log records to write in each file.
	 * 
	 * @param offlineSingleFileCapacity int number of days
	 */
	public void setOfflineSingleFileCapacity(int offlineSingleFileCapacity) {
		this.offlineSingleFileCapacity = offlineSingleFileCapacity;
	}

	/**
	 * getOnlineCapacity
	 * 
	 * <p>
	 * retrieve the online capacity for this policy
	 * 
	 * @return int percentage capacity
	 */
	public int getOnlineCapacity() {
		return this.onlineCapacity;
	}

	/**
	 * setOnlineCapacity
	 * 
	 * <p>
	 * set the online capacity for this policy
	 * 
	 * @param onlineCapacity int percentage capacity
	 */
	public void setOnlineCapacity(int onlineCapacity) {
		this.onlineCapacity = onlineCapacity;
	}

	/**
	 * isPurgeOnly
	 * 
	 * <p>
	 * retrieve purgeOnly flag
	 * 
	 * @return boolean flag
	 */
	public boolean isPurgeOnly() {
		return purgeOnly;
	}

	/**
	 * setPurgeOnly
	 * 
	 * <p>
	 * set purgeOnly flag
	 * 
	 * @param purgeOnly boolean flag
	 */
	public void setPurgeOnly(boolean purgeOnly) {
		this.purgeOnly = purgeOnly;
	}

	/**
	 * toString
	 * 
	 * <p>
	 * override toString method to return formatted content of entry
	 * 
	 * @return the log entry in a printable String.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder()
				.append("LogArchivePolicyEntry{").append("log=").append(log)
				.append(", onlineCapacity=").append(onlineCapacity).append(
						", offlineCapacity=").append(offlineCapacity).append(
						", offlineSingleFileCapacity=").append(
						offlineSingleFileCapacity).append(
						", offlineFilePath='").append(offlineFilePath).append(
						'\'').append(", exportOnly=")
				.append(exportOnly).append(", purgeOnly=").append(purgeOnly)
				.append('}');
		return sb.toString();
	}
}
