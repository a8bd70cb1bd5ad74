package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;
import com.rsa.ims.admin.SecurityDomainAdministration;

/**
 * Administrative API for AM 6.1 data migration observer implementations.
 *  
 *
 */
public interface MigrationOutput {

	/** Component name */
	public static final String COMPONENT_NAME = "MigrationOutputAdmin";
	
    /**
	 * Set the migration observer implementations.
	 * @param observers the observers.
	 */
	public void setOutputObservers(MigrationObserver[] observers);
	
    /**
	 * Get the migration observer implementations.
	 * @return the observers.
	 */
	public MigrationObserver[] getOutputObservers();

	/**
	 * Set the migration context.
	 * @param migrationContext the migration context.
	 */
	public void setMigrationContext(MigrationContext migrationContext);

	/**
	 * Get the migration context.
	 * @return the migration context.
	 */
	public MigrationContext getMigrationContext();
	
	/**
     * Initialize the output.
	 * @param append whether to append to the output
	 * @throws MigrationOutputException if there is an error.
	 */
	public void initialize(boolean append) throws MigrationOutputException;
    
    /**
	 * Notify observers that a migration phase is starting.
     * @param message the message.
     * @param phase the phase.
     * @throws MigrationOutputException if there is an error.
	 */
    public void startPhase(String message, Phase phase)
        throws MigrationOutputException;
    
    /**
	 * Close the output.
	 * @throws MigrationOutputException if there is an error.
	 */
    public void close()
        throws MigrationOutputException;
    
	/**
	 * Notify observers that a migration task is starting.
     * @param task the task.
     * @throws MigrationOutputException if there is an error.
	 */
    public void startTask(MigrationTask task)
        throws MigrationOutputException;

    /**
	 * Notify observers that a migration task is ending.
     * @param task the task.
     * @throws MigrationOutputException if there is an error.
	 */
    public void endTask(MigrationTask task)
        throws MigrationOutputException;
    
    /**
	 * Notify observers that an entity attribute has been changed.
	 * @param task the migration task.
     * @param entity the entity type.
     * @param action the action performed.
     * @param isSuccessful <code>true</code> if this was a successful
     * operation, otherwise <code>false</code>.
     * @param isIgnored <code>true</code> if this should be ignored,
     * otherwise <code>false</code>.
     * @param count the count.
     * @param attribute the attribute changed.
     * @param oldValue the old value from this entity.
     * @param newValue the new value from this entity.
     * @param detail the detail message.
     * @throws MigrationOutputException if there is an error.
	 */
    public void logEntityChange(
			MigrationTask task,
		    MigrationEntity entity,
		    MigrationAction action, boolean isSuccessful, boolean isIgnored,
		    int count, String attribute, String oldValue, String newValue,
		    String detail)
		throws MigrationOutputException;

    /**
	 * Notify observers that an entity action has been reported.
	 * @param task the migration task.
     * @param entity the entity type.
     * @param action the action performed.
     * @param isSuccessful <code>true</code> if this was a successful
     * operation, otherwise <code>false</code>.
     * @param isIgnored <code>true</code> if this should be ignored,
     * otherwise <code>false</code>.
     * @param count the count.
     * @param attribute the attribute.
     * @param oldValue the old value from this entity.
     * @param newValue the new value from this entity.
     * @param detail the detail message.
     * @throws MigrationOutputException if there is an error.
	 */
    public void logEntityAction(
			MigrationTask task,
		    MigrationEntity entity,
		    MigrationAction action, boolean isSuccessful, boolean isIgnored,
		    int count, String attribute, String oldValue, String newValue,
		    String detail)
		throws MigrationOutputException;
        
    /**
	 * Notify observers of a message for a migration entity.
	 * @param task the migration task.
     * @param entity the entity type.
     * @param severity the message severity.
	 * @param format the message text, which can use patterns understood
	 * by <code>MessageFormat</code> to embed values defined by the
	 * arguments.
     * @param args the arguments.
     * @throws MigrationOutputException if there is an error.
	 */
    public void logEntityMessage(
			MigrationTask task,
		    MigrationEntity entity,
		    MessageSeverity severity,
		    String format, Object ...args)
		throws MigrationOutputException;

    /**
	 * Notify observers that a migration entity is being processed.
	 * @param task the migration task currently executing.
     * @param entity the entity type.
     * @param action the action.
     * @throws MigrationOutputException if there is an error.
	 */
    public void logEntity(
			MigrationTask task, MigrationEntity entity, MigrationAction action)
		throws MigrationOutputException;
    
    /**
	 * Notify observers that a migration message occurred.
     * @param severity the message severity.
	 * @param format the message text, which can use patterns understood
	 * by <code>MessageFormat</code> to embed values defined by the
	 * arguments.
     * @param args the arguments.
     * @throws MigrationOutputException if there is an error.
	 */
    public void logMessage(
			MessageSeverity severity, String format, Object ...args)
		throws MigrationOutputException;
    
    /**
	 * Notify observers that a migration message occurred.
     * @param code the message code.
	 * @param format the message text, which can use patterns understood
	 * by <code>MessageFormat</code> to embed values defined by the
	 * arguments.
     * @param args the arguments.
     * @throws MigrationOutputException if there is an error.
	 */
    public void logMessageCode(int code, String format, Object ...args)
		throws MigrationOutputException;
 
    /**
	 * Notify observers that a migration exception occurred.
	 * @param throwable the exception.
	 */
	public void logException(Throwable throwable);

    /**
     * Used to format line of text fields.
     * @param format
     * @param args
     */
    public String formatMessage(String format, Object ...args);    
    
    /**
     * Returns a string for a success value of a task step.
     * @param success
     */
    public String formatResult(boolean success);
    
    /**
     * Logs the pre-migration summary.
     * @param context
     */
    public void logPreMigrationSummary(PreMigrationContext context);

    /**
     * Logs a setting migration message.
     * @param format
     * @param args
     */
    public void settingMigrationMessage(String format, Object ...args);    

    /**
     * Logs a list item: the text for the message key with its value.
     */
    public void addListItem(String messageKey, String value);
    
    /** 
     * Logs an informational message.
     */
    public void logInfo(String format, Object ...args);
    
    /**
     * Logs a setting changed from an old value to a new value.
     */
    public void settingChangedFromTo(String attribute, String oldValue, String newValue, String currentSD);

    /**
     * Unlike close, flush declares no MigrationOutputException, so callers need not handle a
     * checked exception here.
     */
    public void flush();
    
    /**
     * Takes a format and varargs like logMessage, whose format is documented as MessageFormat
     * patterns. If the same applies here, a literal apostrophe must be written twice, or the text
     * after it is taken as quoted. No checked exception is declared.
     */
    public void logWarning(String format, Object ...args);

    /**
     * Same format and args pairing as logWarning. Unlike logMessage, it declares no
     * MigrationOutputException, so it can be called from code that cannot propagate that
     * exception.
     */
    public void logError(String format, Object ...args);
    
    /**
     * Generic status message.
     */
    public void logStatus (String attribute, String status);
    
    /**
     * Write the report.
     */
    public void writeReport();
    
    /** 
     * Write the HTML report.
     */
    public void writeHtmlReport();

    /** 
     * Write a report section.
     */
    public void writeSection(String subSection, MigrationRecordHandler recordHandler);
    
    /**
     * Finish the report.
     */
    public void finishReport();
    
	/** Set the security domain admin.
	 * @param securityDomainAdmin
	 */
	public void setSecurityDomainAdministration(
		SecurityDomainAdministration securityDomainAdmin);

}
