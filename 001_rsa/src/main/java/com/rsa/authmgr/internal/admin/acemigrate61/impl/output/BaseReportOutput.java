/*
 * Turns the migration observer's calls into an XML report streamed as SAX events through a
 * SaxEventWriter, which a subclass reads from saxSource() after open(). beginPhase opens the
 * output, starts the document and the report root. startFile opens a task element, and endTask
 * closes it. beginSection and endSection bracket a section. endPhase or finish ends the document.
 * The taskOpen and sectionOpen flags keep the closing calls from closing an element that is not
 * open. Most data calls go through one varargs helper: every value but the last becomes a numbered
 * attribute, and the last becomes the element's text.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;

import java.util.Arrays;

import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes the migration report as an XML document: the observer calls are
 * turned into SAX events that {@link SaxEventWriter} hands to the stream a
 * subclass opens on {@link #saxSource()}.
 */
public abstract class BaseReportOutput extends OutputWriter {

	public static final String reportElement = "report";
	public static final String phaseElement = "phase";
	public static final String taskElement = "task";
	public static final String sectionElement = "section";
	public static final String messageElement = "message";
	public static final String valueElement = "value";
	public static final String settingElement = "setting";

	protected MigrationContext observer = null;
	/**
	 * Built with this object, so the writer can call back into it. saxSource hands this same
	 * writer out as the reader of the events.
	 */
	protected SaxEventWriter xmlWriter = new SaxEventWriter(this);
	protected boolean useAlternateFileName = false;

	/**
	 * Single flags, not counters: they track whether a task element and a section element are
	 * open, one at a time.
	 */
	private boolean taskOpen = false;
	private boolean sectionOpen = false;

	/** Opens the output the XML is written to. */
	protected abstract void open();

	@Override
	public void setMigrationContext(MigrationContext context) {
		super.setMigrationContext(context);
		this.observer = context;
	}

	/** The source a transformer reads the report's events from. */
	protected SAXSource saxSource() {
		// The InputSource is empty, because the events come from xmlWriter acting as the SAX
		// XMLReader and not from a parsed stream.
		return new SAXSource(xmlWriter, new InputSource());
	}

	protected void addAttribute(AttributesImpl attributes, String name, String value) {
		// A null value becomes an empty attribute. Any other value first has its control
		// characters stripped by escape.
		attributes.addAttribute("", name, name, "CDATA", value == null ? "" : escape(value));
	}

	/** Ends the document when asked to: closes every open element. */
	protected void flushXmlOutput(boolean endDocument) throws SAXException {
		// With false nothing happens and the document stays open for more elements.
		if (endDocument) {
			xmlWriter.finishDocument();
		}
	}

	/** Closes the task element open in the current document. */
	protected void flushCurrentPage() throws SAXException {
		// Guarded by taskOpen, so a second call, or a call with no open task, writes no stray end
		// tag.
		if (taskOpen) {
			xmlWriter.closeElement(taskElement);
			taskOpen = false;
		}
	}

	private void element(String name, AttributesImpl attributes, String text) {
		try {
			xmlWriter.writeElement(name, text, attributes);
		} catch (SAXException e) {
			throw new MigrationOutputException(e.getMessage(), e);
		}
	}

	/**
	 * Example: recordValue("a", "b", "c") writes value0="a", value1="b" and the text "c". With one
	 * value there are no attributes. With no values the text is null.
	 */
	private void element(String name, String... values) {
		AttributesImpl attributes = new AttributesImpl();
		for (int i = 0; i < values.length - 1; i++) {
			addAttribute(attributes, valueElement + i, values[i]);
		}
		element(name, attributes, values.length > 0 ? values[values.length - 1] : null);
	}

	// ------------------- the report's document

	public void beginPhase() {
		// The output must exist before the first SAX event is sent into it.
		open();
		try {
			xmlWriter.beginDocument();
			xmlWriter.openElement(reportElement, EMPTY_ATTRIBUTES);
		} catch (SAXException e) {
			throw new MigrationOutputException(e.getMessage(), e);
		}
	}

	public void endPhase() {
		try {
			flushXmlOutput(true);
		} catch (SAXException e) {
			throw new MigrationOutputException(e.getMessage(), e);
		}
	}

	public void recordPhase(String phase, String name, Phase migratedRows) throws MigrationOutputException {
		AttributesImpl attributes = new AttributesImpl();
		// The attribute holds String.valueOf of the Phase, so a null phase gives the text "null".
		// The name argument is not written.
		addAttribute(attributes, phaseElement, String.valueOf(migratedRows));
		element(phaseElement, attributes, phase);
	}

	public void finish(String message) throws MigrationOutputException {
		element(messageElement, message);
		// The message is written first, so it lands inside the report before the document is
		// finished.
		endPhase();
	}

	public void startFile(String fileName, MigrationTask task) throws MigrationOutputException {
		AttributesImpl attributes = new AttributesImpl();
		addAttribute(attributes, taskElement, task.getTaskNameKey());
		try {
			xmlWriter.openElement(taskElement, attributes);
			// Set only after openElement succeeds, so a failed open is never closed later by
			// flushCurrentPage.
			taskOpen = true;
			xmlWriter.writeSimpleElement(messageElement, fileName);
		} catch (SAXException e) {
			throw new MigrationOutputException(e.getMessage(), e);
		}
	}

	public void endTask(String message) throws MigrationOutputException {
		// The closing message goes inside the task element, before it is closed.
		element(messageElement, message);
		try {
			flushCurrentPage();
		} catch (SAXException e) {
			throw new MigrationOutputException(e.getMessage(), e);
		}
	}

	public void writeEntry(MigrationEntity entity, MigrationAction action, int id, boolean demo, boolean success,
			String description, String oldData, String newData, String oldDisplay, String newDisplay)
			throws MigrationOutputException {
		// All values but newDisplay become attributes value0 to value8, in argument order from
		// action to oldDisplay, and newDisplay is the text. The element's tag comes from the
		// entity's getXMLTag.
		element(entity.getXMLTag(), String.valueOf(action), String.valueOf(id), String.valueOf(demo),
				String.valueOf(success), description, oldData, newData, oldDisplay, newDisplay);
	}

	public void logMessage(String name, String instruction) {
		element(messageElement, name, instruction);
	}

	public void recordPair(String first, String second) {
		element(valueElement, first, second);
	}

	public void recordValue(String name, String type, String value) {
		element(valueElement, name, type, value);
	}

	public void recordEntry(String taskName, String migratedRows) {
		element(valueElement, taskName, migratedRows);
	}

	public void beginSection(String name) {
		AttributesImpl attributes = new AttributesImpl();
		addAttribute(attributes, sectionElement, name);
		try {
			xmlWriter.openElement(sectionElement, attributes);
			sectionOpen = true;
		} catch (SAXException e) {
			throw new MigrationOutputException(e.getMessage(), e);
		}
	}

	public void endSection(String name) {
		// Only the first call after beginSection closes anything. With two sections opened, only
		// one end call writes an end tag.
		if (sectionOpen) {
			sectionOpen = false;
			try {
				// The tag closed is the name passed in, not necessarily the sectionElement
				// constant.
				xmlWriter.closeElement(name);
			} catch (SAXException e) {
				throw new MigrationOutputException(e.getMessage(), e);
			}
		}
	}

	public void writeNote(String instruction) {
		element(messageElement, instruction);
	}

	public void writeWarning(String instruction) {
		// The message element carries the severity name WARN as value0 and the instruction as its
		// text.
		logMessage(MessageSeverity.WARN.name(), instruction);
	}

	public void flushOutput() {
	}

	public void settingChangedFromTo(String newSetting, String oldValue, String newValue, String message) {
		element(settingElement, newSetting, oldValue, newValue, message);
	}

	public void settingMigrationMessage(String message) {
		element(settingElement, message);
	}

	// ------------------- the observer's calls, in the forms above

	public void writePhaseMessage(String phaseName, String message, Phase phase) throws MigrationOutputException {
		// Each call opens the output and begins a new document with its report root before writing
		// the phase element.
		beginPhase();
		recordPhase(phaseName, message, phase);
	}

	public void writeMessage(String message) throws MigrationOutputException {
		// Ends the document: after this the report root is closed.
		finish(message);
	}

	public void writeRecord(String name, MigrationTask task) throws MigrationOutputException {
		startFile(name, task);
	}

	public void writeHeader(String message) throws MigrationOutputException {
		// Writes the message and then closes the current task, through endTask.
		endTask(message);
	}

	public void writeEntityAction(MigrationEntity entity, MigrationAction action, int count, boolean success,
			boolean skipped, String recordKey, String recordName, String message, String detail, String note)
			throws MigrationOutputException {
		writeEntry(entity, action, count, success, skipped, recordKey, recordName, message, detail, note);
	}

	public void writeSeverityMessage(MessageSeverity severity, String message) throws MigrationOutputException {
		logMessage(severity.name(), message);
	}

	public void flush() throws MigrationOutputException {
		flushOutput();
	}

	public void writeDetailMessage(String key, String value, String detail) {
		recordValue(key, value, detail);
	}

	public void writeNameValue(String name, String value) {
		recordPair(name, value);
	}

	public void writeKeyValue(String key, String value) {
		recordPair(key, value);
	}

	public void writeChange(String name, String value) {
		recordEntry(name, value);
	}

	public void writeFlag(String name, boolean value) {
		recordPair(name, String.valueOf(value));
	}

	public void writeOptionalMessage(String key, String message, boolean enabled) {
		recordPair(key, message);
	}

	public void writeError(String message) {
		logMessage(MessageSeverity.ERROR.name(), message);
	}

	public void writeNotice(String message) {
		writeNote(message);
	}

	public void writeDebug(String message) {
		writeNote(message);
	}

	public void writeTrace(String message) {
		// Opens a section named after the message. It stays open until endSection is called.
		beginSection(message);
	}

	public void endSection() {
		// Closes using the sectionElement tag, which matches what beginSection opened.
		endSection(sectionElement);
	}

	public void writeTableRow(String title, String caption, String header, String footer, String[] columns,
			int[] widths, String separator, String[] values) {
		// Written as one value element: title and header become attributes, and the values become
		// the text through Arrays.toString, so {"a","b"} gives "[a, b]" and a null array gives
		// "null".
		recordValue(title, header, Arrays.toString(values));
	}

	public void writeSeparator() {
	}

	public void writeFooter() {
	}

	public void writeBlankLine() {
	}

	public void closeOutput() {
	}
}
