package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.PagedReport;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

@SuppressWarnings("restriction")
public abstract class PagedXmlOutput extends BaseReportOutput {

	private static final TraceLog logger = TraceLog
			.getTraceLogger(PagedXmlOutput.class);

	private static String[] messages = {
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")) };

	abstract protected void openPageStream(MigrationTask task, int pageIndex);

	abstract protected void closePageStream();

	protected MigrationTask currentTask = null;
	protected String currentFileName = null;
	protected PagedReport pageWriter = null;
	
	/**
	 *@Description : for page index
	 */
	protected int pageIndex = 0;
	/**
	 *@Description : for entriesInPage
	 */
	protected int entriesInPage = 0;

	public static final int defaultPageSize = 200;

	/**
	 *@category Constant
	 *@Description : for document start tag
	 */
	public static final String documentStartTag = decode(toChars(""));
	/**
	 *@category Constant
	 *@Description : for document end tag, written on pages after the first
	 */
	public static final String documentEndTag = decode(toChars(""));

	/**
	 *Finishes the process of writing files by flushing pages.
	 *@param message A {@link!String} message.
	 */
	@Override
	public void finish(String message) throws MigrationOutputException {
		flushPage(false);
	}

	/**
	 * Writes a row of the data with details about migration status.
	 * @param entity  MigrationEntity instance.
	 * @param action  MigrationAction instance.
	 * @param id  Primary key field of the table.
	 * @param demo A {@link!boolean} value, true if it is demo mode
	 * @param success A {@link!boolean} value, true if the migration is success
	 * @param description A {@link!String} description  of the row migration status
	 * @param oldData A {@link!String} old data before migration
	 * @param newData A {@link!String} new data after migration
	 * @param oldDisplay A {@link!String} old display name of the identity
	 * @param newDisplay A {@link!String} new display name of the identity
	 * @throws MigrationOutputException
	 */
	@Override
	public void writeEntry(MigrationEntity entity, MigrationAction action,
			int id, boolean demo, boolean success, String description,
			String oldData, String newData, String oldDisplay,
			String newDisplay) throws MigrationOutputException {
		
		entriesInPage++;
		pageWriter.incrementRowsOutput();

		// if the page is full, flush and start a new one.
		if (entriesInPage > pageSize) {
			entriesInPage = 1;
			flushPage(true);
			writePageHeader(currentTask, ++pageIndex);

			// restore the XML output on the new page by re-issuing the
			// startFile
			super.startFile(currentFileName, currentTask);
		}

		// let BaseReportOutput write the entry inside of the current open page
		// or the newly opened page.
		super.writeEntry(entity, action, id, demo, success, description, oldData,
				newData, oldDisplay, newDisplay);
	}

	/**
	 *Initialize and mark the file to be reported.
	 *@param fileName A {@link!String} value of the report file name
	 *@param task A specific {@link! MigrationTask}.
	 */
	@Override
	public void startFile(String fileName, MigrationTask task)
			throws MigrationOutputException {
		// if there is an open page, flush it and close the output stream for
		// the page
		flushPage(false);

		pageIndex = 0;
		entriesInPage = 0;
		currentTask = task;
		currentFileName = fileName;

		pageWriter = new PagedReport(task, pageSize);
		observer.addPagedOutput(pageWriter);

		// open the first page
		writePageHeader(task, pageIndex);

		// start the file normally
		super.startFile(fileName, task);
	}

	/**
	 * Opens the stream for a page and writes its root element carrying the
	 * page number and the task name key.
	 * 
	 * @param task
	 *            MigrationTask instance.
	 * @param pageIndex
	 *            page number.
	 */
	private void writePageHeader(MigrationTask task, int pageIndex) {
		try {
			logger.log(Level.INFO,
					messages[5] + task.getTaskNameKey()
							+ messages[6]
							+ pageIndex);

			// start the new page output stream
			openPageStream(task, pageIndex);

			// start a new document for the page
			xmlWriter.beginDocument();

			// write the root element of the page with the page info
			AttributesImpl attributes = new AttributesImpl();
			addAttribute(attributes, messages[4], Integer
					.valueOf(pageIndex).toString());
			addAttribute(attributes, messages[8],
					task.getTaskNameKey());
			xmlWriter.openElement(messages[2], attributes);

			flushXmlOutput(false);

			logger.log(Level.INFO,
					messages[7]);

		} catch (SAXException e) {
			throw new MigrationOutputException(messages[1]
					+ e.getMessage(), e);
		}

	}

	/**
	 * Ends the task and flushes its last page.
	 */
	@Override
	public void endTask(String message) throws MigrationOutputException {
		super.endTask(message);

		// flush last page
		flushPage(false);
		currentTask = null;
	}

	/**
	 * Flush the current page for the task, then close the output stream. If the
	 * page index is more than 0 (not the very first page for the task) then
	 * the document end tag is written before the root tag is closed.
	 * 
	 * @param printDocTag
	 *            whether the document start tag is written.
	 */
	private void flushPage(boolean printDocTag) {
		if (currentTask != null) {
			try {
				logger.log(Level.INFO,
						messages[0] + currentTask.getTaskNameKey());

				flushCurrentPage();
				if (printDocTag)
					xmlWriter.writeSimpleElement(documentStartTag, (String) null);
				// pages after the first one get the document end tag
				if (pageIndex >= 1)
					xmlWriter.writeSimpleElement(documentEndTag, (String) null);

				// close the root tag
				xmlWriter.closeElement(messages[2]);

				// terminate the document
				xmlWriter.finishDocument();

				// close and clean up
				closePageStream();

				logger.log(Level.INFO,
						messages[3] + currentTask.getTaskNameKey());
			} catch (SAXException e) {
				throw new MigrationOutputException(messages[1]
						+ e.getMessage(), e);
			}
		}

	}
	// ------------------- HTML funcs

	@Override
	public void logMessage(String name, String instruction) {
	}

	@Override
	public void recordPair(String first, String second) {
	}

	@Override
	public void recordPhase(String phase, String name, Phase migratedRows)
			throws MigrationOutputException {
	}

	@Override
	public void recordValue(String name, String type, String value) {
	}

	@Override
	public void beginSection(String string) {

	}

	@Override
	public void endSection(String parentName) {

	}

	@Override
	public void writeNote(String instruction) {

	}

	@Override
	public void writeWarning(String instruction) {

	}

	@Override
	public void flushOutput() {

	}

	@Override
	public void recordEntry(String taskName, String migratedRowsNumberasString2) {

	}

	@Override
	protected void open() {
		
	}

	@Override
	public void beginPhase() {

	}

	@Override
	public void endPhase() {

	}

	@Override
	public void settingChangedFromTo(String newSetting, String oldValue,
			String newValue, String message) {
	}

	@Override
	public void settingMigrationMessage(String message) {
	}

	private int pageSize = defaultPageSize;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/* Decoding of the obfuscated string constants */
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2a;
		}
		return chars;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 42;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
