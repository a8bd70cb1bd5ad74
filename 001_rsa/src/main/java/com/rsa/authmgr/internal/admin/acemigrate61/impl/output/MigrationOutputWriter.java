/*
 * Produces the human-readable report of a migration run: each public call turns a resource-bundle
 * key and its arguments into a localized message and passes it to an ObserverBroadcaster, which
 * fans it out to the configured observers. Callers must set the migration context and the observer
 * array before calling initialize; the constructor loads the resource bundle. When output is
 * suppressed, almost every write is skipped, but logException still traces the throwable and
 * appends it to an error file. Some calls also record messages in the migration context, as
 * summary or next-step messages, in addition to writing them. Message keys and trace text come
 * from a static table of strings that is transformed at class load.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationFieldError;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationObserver;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AceSyncJobDetails;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LeveledMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SortableMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

public class MigrationOutputWriter implements MigrationOutput {

   /**
    * Shared by nearly every method; must be set through setMigrationContext before initialize,
    * which throws SystemException when it is null. writeErrorFile, close and writeHtmlReport read
    * it even though they do not all check the suppression flag first.
    */
   private MigrationContext migrationContext = null; 
   /**
    * Handed to the broadcaster by configureOutput. A null array makes initialize throw, so an
    * empty array is the way to run with no observers.
    */
   private MigrationObserver[] outputObservers = null;
   /**
    * Created eagerly but only given observers, context and bundle in configureOutput, which runs
    * only when output is not suppressed; every write through it is guarded by outputSuppressed for
    * that reason.
    */
   private ObserverBroadcaster output = new ObserverBroadcaster();
   /**
    * Loaded once in the constructor for the default locale and used by lookupMessage and
    * formatResult for all text.
    */
   private ResourceBundle resourceBundle = null;
   /**
    * Needed only by resolveDomainName, and only when the target subdomain parses as a GUID;
    * initialize does not check it.
    */
   private SecurityDomainAdministration securityDomainAdministration = null;
   /**
    * Set by initialize; when true, the public logging methods write nothing to the broadcaster or
    * to the context's message lists.
    */
   private boolean outputSuppressed = false;

   /**
    * Filled by the static initializer and combined with the output directory in writeErrorFile to
    * build the error file path.
    */
   private static String fileNamePrefix;
   private static String fileExtension;
   
   /**
    * Cached bundle text for boolean values, loaded lazily by formatResult on first use.
    */
   private String trueText = null;
   private String falseText = null;
   
   private static TraceLog logger = TraceLog.getTraceLogger(MigrationOutputWriter.class);
   
   /**
    * Table of message keys and trace prefixes referred to by index throughout the class. It has
    * 117 entries, indices 0 to 116, and each is rewritten in place by the static initializer
    * before any method reads it.
    */
   private static String[] strings = new String[] {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", ""
   };

   static {
      // Replaces each entry with its transformed form, so every later strings[n] lookup sees the
      // usable key or text rather than the stored form.
      for (int i=0; i<strings.length; i++) {
         strings[i] = decodeString(prepareChars(strings[i]));
      }
      // The error file name parts are derived the same way as the table entries.
      fileNamePrefix = decodeString(prepareChars(""));
      fileExtension = decodeString(prepareChars(""));
   }
   
   /** 
    * Constructor 
    */
   public MigrationOutputWriter() {
      super();
      // ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found, so
      // a writer cannot be constructed without it.
      resourceBundle = this.getMigrationResourceBundle();
   }

   /**
    * Initialize writer.  Make sure we have a context, set the suppression
    * flag, and set up the observers.
    */
   public void initialize(boolean suppressOutput) {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      // The flag is stored before the checks below, so it is already set even if one of them
      // throws.
      this.outputSuppressed = suppressOutput;
      // The checks run in a fixed order: context, then observers, then bundle. The first missing
      // one raises SystemException with a message from the table.
      if ( migrationContext == null ) throw new SystemException(strings[106]);
      if ( outputObservers == null ) throw new SystemException(strings[108]);
      if ( resourceBundle == null ) throw new SystemException(strings[107]);
      // With output suppressed the broadcaster is never wired, which is safe only because every
      // write path checks the same flag.
      if ( !suppressOutput ) this.configureOutput();
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }
   
   
   /**
    * Returns a resource bundle to support migration output.  
    */
   private ResourceBundle getMigrationResourceBundle() {
      // The bundle name comes from the string table and is resolved for the JVM's default locale.
      return ResourceBundle.getBundle(strings[104], Locale.getDefault());
   }

   /**
    * Returns the migration context we are outputting.
    */
   public MigrationContext getMigrationContext() {
      return migrationContext;
   }

   /**
    * Set the output observers.
    */
   public void setOutputObservers(MigrationObserver[] outputObservers) {
      this.outputObservers = outputObservers;
   }

   /**
    * Configure the output. 
    */
   private void configureOutput() {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      // Gives the broadcaster the same observers, context and bundle this writer holds; later
      // calls to the setters do not reach the broadcaster unless configureOutput runs again.
      output.setObservers(this.outputObservers);
      output.setMigrationContext(this.migrationContext);
      output.setResourceBundle(this.resourceBundle);
      if ( logger.isEnabled(Level.VERBOSE) && this.outputObservers!=null ) {
         // At verbose level, traces the simple class name of each observer being used.
         for ( MigrationObserver observer : this.outputObservers ) logger.log(Level.VERBOSE, strings[77]+observer.getClass().getSimpleName());
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }
   
   /**
    * Returns array of output observers we are logging with.
    * 
    * @return array of output observers
    */
   public MigrationObserver[] getOutputObservers() {
      return outputObservers;
   }

   /**
    * Start a phase and report the migration parameters.
    */
   public void startPhase(String headerMessage, Phase phase) throws MigrationOutputException {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      // This trace line is written even when report output is suppressed.
      logger.log(Level.INFO, strings[73]+headerMessage+strings[72]+phase);
      if ( !this.outputSuppressed ) {
         // The phase pattern gets the header text, the current date and the phase as arguments
         // {0}, {1} and {2}. The migration parameters are written right after it.
         this.output.writePhaseMessage(formatMessage(strings[71], headerMessage, new Date(), phase), headerMessage, phase);
         this.logMigrationParameters(this.output);
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }

   /**
    * Write the closing message.
    */
   public void close() throws MigrationOutputException {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      if ( !this.outputSuppressed ) {
         // Needs the migration context and its params; the pattern receives the job id as {0} and
         // the current date as {1}.
         this.output.writeMessage(formatMessage(strings[50], this.migrationContext.getMigationParams().getMjobid(), new Date()));
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }
   
   /**
    * Start a task.
    */
   public void startTask(MigrationTask task) throws MigrationOutputException {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      if ( !this.outputSuppressed ) {
         // The task name key is localized first with no arguments, then placed as {0} in the start
         // pattern, with the current time as {1}.
         this.output.writeRecord(formatMessage(strings[7], formatMessage(task.getTaskNameKey()), new Date()), task);
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }

   /**
    * End a task.
    */
   public void endTask(MigrationTask task) throws MigrationOutputException {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      if ( !this.outputSuppressed ) {
         // Ending a task goes through writeHeader with the same name-and-time arguments that
         // startTask uses.
         this.output.writeHeader(formatMessage(strings[2], formatMessage(task.getTaskNameKey()), new Date()));
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }

   /**
    * Log entity action.
    */
   public void logEntityAction(
      MigrationTask task,
      MigrationEntity migrationEntity, 
      MigrationAction migrationAction, 
      boolean valueChanged,
      boolean delta,
      int mode,
      String action,
      String source,
      String target,
      String details)
         throws MigrationOutputException {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      if ( !this.outputSuppressed ) {
         // The source value becomes the identifying value and the target value becomes the new
         // value in the message; the broadcaster is flushed after each entity action.
         String message = buildEntityMessage(migrationEntity, source, target, migrationAction, details);
         this.output.writeEntityAction(migrationEntity, migrationAction, mode, valueChanged, delta, action, source, target, details, message);
         this.output.flush();
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }

   /**
    * Build the message for an entity based on its elements
    */
   private String buildEntityMessage(MigrationEntity migrationEntity, String identifyValue, String targetValue, MigrationAction migrationAction, String details) {
      String message = null;
      // One of three patterns is chosen by which values are present. Non-blank details use a
      // five-argument pattern. Otherwise a non-blank target uses four arguments. Otherwise only
      // entity, identifier and action are used. Example: details "  " and target "x" select the
      // four-argument pattern, because trimmed blank details count as absent.
      if ( details!=null && details.trim().length() > 0 ) {
         message = this.formatMessage(strings[110], 
            formatMessage(migrationEntity.getMessageKey()),
            identifyValue,
            targetValue,
            formatMessage(migrationAction.getMessageKey()),
            details);
      } else if ( targetValue != null && targetValue.trim().length() != 0 ) {
         message = this.formatMessage(strings[109], formatMessage(migrationEntity.getMessageKey()),
            identifyValue,
            targetValue,
            formatMessage(migrationAction.getMessageKey()));
      } else {
         message = this.formatMessage(strings[111], formatMessage(migrationEntity.getMessageKey()),
            identifyValue,
            formatMessage(migrationAction.getMessageKey()));
      }
      return message;
   }
   
   public void logEntityChange(
      MigrationTask task,
      MigrationEntity migrationEntity, 
      MigrationAction migrationAction, 
      boolean valueChanged,
      boolean delta,
      int mode,
      String identifier,
      String oldValue,
      String newValue,
      String mappedValueToIS)
         throws MigrationOutputException {
      if ( logger.isEnabled(Level.VERBOSE) )logger.traceEnter();
      if ( !this.outputSuppressed ) {
         // The old value fills the identifying slot, the new value fills the target slot, and the
         // mapped value fills the details slot, so the same three-way pattern choice applies.
         // Unlike logEntityAction, there is no flush afterwards.
         String message = buildEntityMessage(migrationEntity, oldValue, newValue, migrationAction, mappedValueToIS);
         this.output.writeEntityAction(migrationEntity, migrationAction, mode, valueChanged, delta, identifier, oldValue, newValue, mappedValueToIS, message);
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }


   /**
    * Log entity.
    */
   public void logEntity(MigrationTask task, MigrationEntity migrationEntity, MigrationAction migrationAction)
         throws MigrationOutputException {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      if ( !this.outputSuppressed ) {
         // Writes nothing of its own; it only flushes what earlier calls sent to the broadcaster.
         this.output.flush();
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }

   /**
    * Log entity message.
    */
   public void logEntityMessage(MigrationTask task, MigrationEntity migrationEntity, MessageSeverity severity, String key, Object... messageArgs)
         throws MigrationOutputException {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      if ( !this.outputSuppressed ) {
         // The entity's localized name is placed first, so caller arguments shift up by one.
         // Example: a call with two args builds a three-element array, and the pattern sees the
         // entity as {0} and the caller's values as {1} and {2}.
         Object[] entityMessageArgs = new Object[messageArgs.length+1];
         entityMessageArgs[0] = formatMessage(migrationEntity.getMessageKey());
         int i = 1;
         for ( Object arg: messageArgs ) {
            entityMessageArgs[i++] = arg;
         }
         String message = this.formatMessage(key, entityMessageArgs);
         this.output.writeSeverityMessage(severity, message);
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }
   
   /**
    * Log a summary message.
    */
   public void logMessage(MessageSeverity severity, String key, Object... messageArgs)
         throws MigrationOutputException {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      if ( !this.outputSuppressed ) {
         String message = this.formatMessage(key, messageArgs);
         // Besides being written out, the message is added to the context's summary list with its
         // severity, so it can be reported again at the end of the run.
         this.output.logSeverityMessage(severity, message);
         this.migrationContext.getSummaryMessages().add(new LeveledMessage(severity, message));
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }
   
   /** 
    * Log an administrator instruction
    */
   public void logMessageCode(int order, String key, Object... args)
         throws MigrationOutputException {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      if ( !this.outputSuppressed ) {
         String message = this.formatMessage(key, args);
         this.output.writeNumberedMessage(order, message);
         // Also stored in the context's next-step list as a SortableMessage keyed by order, so the
         // instructions can later be sorted by that number.
         this.migrationContext.getNextStepMessages().add(new SortableMessage(order, message));
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }
   
   /** 
    * Log a migration exception
    */
   public void logException(Throwable throwable)  {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      if ( !this.outputSuppressed ) {
         // Reports the throwable and then its direct cause, one level only. Any failure while
         // reporting is caught and traced, so the FATAL trace and the error file below still
         // happen.
         try {
            this.reportFatal(throwable);
            if ( throwable.getCause() != null ) this.reportFatal(throwable.getCause());
         } catch ( Throwable t ) {
            logger.log(Level.ERROR, strings[74]+t.getMessage(), t);
         }
      }
      // These two steps run whether or not output is suppressed, so the context must be set even
      // in suppressed mode.
      logger.log(Level.FATAL, throwable);
      writeErrorFile(throwable);
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }

   /**
    * Write an error file with a stack trace of the error
    */
   private void writeErrorFile(Throwable throwable) {
      // The path is built from the configured output directory and the static prefix and
      // extension.
      String outputDir = this.migrationContext.getMigationParams().getOutputFileDir();
      String filePath = OutputLocationHelper.resolvePath(outputDir, fileNamePrefix, fileExtension, false);
      File errorFile = new File(filePath);
      // The path is registered with the context before the write is attempted, so it is listed
      // even if writing then fails.
      this.migrationContext.addOutputFile(filePath);
      try {
         FileWriter outputStream = null;
         PrintWriter out = null;
         // Opens the file in append mode, so repeated exceptions in one run add to the same file
         // instead of replacing it.
         outputStream = new FileWriter(errorFile, true);
         out = new PrintWriter(outputStream);
         // The header line carries the batch job id, or an empty string when the context has none.
         out.println(strings[53]+(this.migrationContext.getMigrationBatchJobId()!=null?this.migrationContext.getMigrationBatchJobId():""));
         throwable.printStackTrace(out);
         // The cause's trace follows a separator line, so both stacks appear in the file.
         if ( throwable.getCause() != null ) {
            out.println(strings[52]);
            throwable.getCause().printStackTrace(out);
         }
         out.flush();
         out.close();
         outputStream.close();
      } catch (Exception e) {
         // Write failures are only traced at FATAL; callers of logException never see them.
         logger.log(Level.FATAL, strings[51]+e.getMessage(), e);
      }
   }
   
   /**
    * Write a message based on an exception. 
    */
   private void reportFatal(Throwable throwable) {
      String msg = null;
      // Localizable exceptions supply their localized text; any other throwable supplies
      // getMessage, which may be null.
      if ( throwable instanceof LocalizableException ) {
         msg = throwable.getLocalizedMessage();
      } else {
         msg  = throwable.getMessage();
      }
      this.output.logSeverityMessage(MessageSeverity.FATAL, msg);
   }
   
   /**
    * Set the context this writer is reporting.
    */
   public void setMigrationContext(MigrationContext migrationContext) {
      this.migrationContext = migrationContext;
   }

   /**
    * Look up a key in a resource bundle.
    */
   private String lookupMessage(String key) {
      String m = null;
      try {
         // ResourceBundle.getString throws NullPointerException for a null key and
         // MissingResourceException for an unknown one. Both are traced here and rethrown, so
         // callers never receive a placeholder text.
         m = resourceBundle.getString(key);
      } catch (NullPointerException ne) {
         logger.log(Level.ERROR, strings[116], ne);
         throw ne;
      } catch (MissingResourceException me) {
         logger.log(Level.FATAL, strings[115]+key+"");
         throw me;
      }
      return m;
   }

   
   /**
    * Formats a message.
    * 
    * @param key key to the message text in the migration resource bundle
    * @param args arguments to be interpolated
    * @return the formatted message
    */
   public String formatMessage(String key, Object... args) {
      String message = null;
      try {
         // The bundle text is used as a MessageFormat pattern even when no args are given, so
         // quoting rules apply. For example, a doubled single quote in the pattern comes out as
         // one quote.
         message = MessageFormat.format(lookupMessage(key), args);
      } catch (IllegalArgumentException e) {
         // A malformed pattern or an argument that does not fit its format element raises
         // IllegalArgumentException. It is traced with the key and the argument list, then
         // rethrown.
         logger.log(Level.ERROR, strings[112]+key+strings[113]+Arrays.toString(args), e);
         throw e;
      }
      return message;
   }
   
   /** 
    * Log the 'setting migration settings' using the message for the formatted message key
    */
   public void settingMigrationMessage(String messageKey, Object... args) {
      if ( !this.outputSuppressed ) {
         this.output.settingMigrationMessage(this.formatMessage(messageKey, args));
      }
   }

   /**
    * Log a list item: the text for the message key with its value
    */
   public void addListItem(String messageKey, String value) {
      if ( !this.outputSuppressed ) {
         // The label is raw bundle text from lookupMessage, not formatMessage, so no MessageFormat
         // processing is applied to it.
         this.output.writeNameValue(this.lookupMessage(messageKey), value);
      }
   }

   /**
    * Log a detail message
    */
   public void logError(String messageKey, Object... args) {
      if ( !this.outputSuppressed ) {
         this.output.writeError(this.formatMessage(messageKey, args));
      }
   }

   /**
    * Log a setting transitioning from a certain value to another
    */
   public void settingChangedFromTo(String settingName, String oldSetting,
      String newSetting, String extraInfo) {
      if ( !this.outputSuppressed ) {
         // The setting name is treated as a bundle key and looked up raw; the old value, new value
         // and extra info are passed through unchanged.
         this.output.settingChangedFromTo(this.lookupMessage(settingName), oldSetting, newSetting, extraInfo);
      }
   }

   /**
    * Despite its name, writes a separator through the broadcaster rather than flushing any stream.
    */
   public void flush() {
      if ( !this.outputSuppressed ) {
         this.output.writeSeparator();
      }
   }

   /**
    * Messages logged as info reach observers through writeDebug.
    */
   public void logInfo(String messageKey, Object... args) {
      if ( !this.outputSuppressed ) {
         this.output.writeDebug(this.formatMessage(messageKey, args));
      }
   }

   /**
    * Both arguments are bundle keys: the label and the value are each localized, with no
    * arguments.
    */
   public void logStatus(String label, String value) {
      if ( !this.outputSuppressed ) {
         this.output.writeChange(this.formatMessage(label), this.formatMessage(value));
      }
   }

   /**
    * Warnings reach observers through writeNotice.
    */
   public void logWarning(String messageKey, Object... args) {
      if ( !this.outputSuppressed ) {
         this.output.writeNotice(this.formatMessage(messageKey, args));
      }
   }

   /**
    * Writes only a blank line.
    */
   public void writeReport() {
      if ( !this.outputSuppressed ) {
         this.output.writeBlankLine();
      }
   }
   
   /**
    * Reads both flags before checking suppression, so the migration context and its params must
    * exist even when output is suppressed.
    */
   public void writeHtmlReport() {
      boolean rejectIfUnsupported = this.migrationContext.getMigationParams().isRejectUnsupportedCharRecords();
      boolean replace = this.migrationContext.getMigationParams().isReplaceUnsupportedCharRecords();
      if ( !this.outputSuppressed ) {
         String message = formatMessage(strings[5]);
         // Replace takes precedence over reject: when both flags are set only the replace suffix
         // is added, and when neither is set the base message stands alone.
         if ( replace ) {
            message += " "+formatMessage(strings[4]);
         } else if ( rejectIfUnsupported ) {  
            message += " "+formatMessage(strings[3]);
         }
         // The combined message goes to observers with the replace flag and is also logged as a
         // WARN severity message.
         this.output.writeFlag(message, replace);
         this.output.logSeverityMessage(MessageSeverity.WARN, message);
      }
   }

   public void writeSection(String tableName, MigrationRecordHandler recordHandler) {
      // Writes rows only when output is on, a handler is given, the handler reports unsupported
      // characters and it holds at least one record.
      if ( !this.outputSuppressed && recordHandler !=null && recordHandler.isUnsupportedCharactersReported() && recordHandler.getRecords().size() > 0) {         
         for ( MigrationFieldError migrationFieldError : recordHandler.getRecords() ) {
            // Field name and entity type are localized from their message keys; the offending
            // value is written as stored.
            String unsupportedCharFieldName = formatMessage(migrationFieldError.getField().getMessageKey());
            String unsupportedCharValue = migrationFieldError.getInvalidFieldValue();
            String unsupportedCharRecordEntityType = formatMessage(migrationFieldError.getEntityType().getMessageKey());
            String[] unsupportedCharacters = null;
            // Lists the distinct special characters in the value, while the next line gives their
            // positions within it.
            unsupportedCharacters = splitCharacters(unsupportedCharValue, false);
            int[] characterPositions = SpecialCharacters.findSpecialCharacterIndexes(unsupportedCharValue);
            String replacedCharList = null;
            String[] replacementCharacterList = null;
            // In replace mode both the whole value and each distinct character are escaped.
            // Otherwise the escaped value is an empty string and the per-character list is null.
            if ( this.migrationContext.getMigationParams().isReplaceUnsupportedCharRecords() ) {
               replacedCharList = SpecialCharacters.escapeSpecialCharacters(unsupportedCharValue);
               replacementCharacterList = this.splitCharacters(unsupportedCharValue, true);
            } else {
               replacedCharList = "";
               replacementCharacterList = null;
            }
            this.output.writeTableRow(unsupportedCharRecordEntityType, tableName, unsupportedCharFieldName, unsupportedCharValue, 
                  unsupportedCharacters, characterPositions, replacedCharList,
                  replacementCharacterList);
            
         }
      }
   }

   private String[] splitCharacters(String unsupportedCharValue, boolean replace) {
      // The array is sized to the set, and its order follows the set's iteration order; in replace
      // mode each character is escaped on its own.
      Set<Character> chars = SpecialCharacters.specialCharacterSet(unsupportedCharValue);
      String[] charList = new String[chars.size()];
      int i = 0;
      for ( Character ch : chars ) {
         String char_string = ch.toString();
         if ( replace ) {
            charList[i] = SpecialCharacters.escapeSpecialCharacters(char_string);
         } else {
            charList[i] = char_string;
         }
         i++;
      }
      return charList;
   }

   public void finishReport() {
      if ( !this.outputSuppressed ) {
         this.output.writeFooter();
      }
   }

   public void logPreMigrationSummary(PreMigrationContext preMigrationContext) {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      if ( !this.outputSuppressed ) {
         // Writes the scan counts first, then the NTLM mappings only when NTLM-to-UPN conversion
         // is requested, then the sync jobs.
         this.logPreMigrationCounts(this.output, preMigrationContext);
         if ( this.migrationContext.getMigationParams().isConvertNTLMToUPN() ) this.logNtlmMappings(this.output, preMigrationContext);
         if ( preMigrationContext.isSyncJobsFound() ) {
            // Copies the job keys into a TreeSet so jobs are reported in the keys' natural order;
            // the keys must therefore be mutually comparable.
            TreeSet<Object> keys = new TreeSet<Object>(preMigrationContext.getSyncJobParameters().keySet());
            for ( Object jobKey : keys ) {
               AceSyncJobDetails syncJobDetails = preMigrationContext.getSyncJobParameters().get(jobKey);
               // A job is reported only when at least one of its users was found in LDAP.
               if ( syncJobDetails.getSyncUsersFoundInLDAP() > 0 ) this.logSyncJob(this.output, syncJobDetails);
            }
         }
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }
   
   /**
    * Format entries for command line parameters and output to report
    */
   private void logMigrationParameters(ObserverBroadcaster out) {
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceEnter();
      // Writes the run's parameters in a fixed order, each label from the bundle and each boolean
      // shown through formatResult.
      if ( !this.outputSuppressed ) {
         MigrationParamsDTO params = this.migrationContext.getMigationParams();
         logLabeledValue(out, strings[100], params.getMjobid());
         logLabeledValue(out, strings[96], formatResult(params.isDryRun()));
         logLabeledValue(out, strings[93], params.getDumpFileName());
         // The log dump file is listed only when log migration is enabled.
         if ( this.migrationContext.getMigationParams().isMigrateLog() ) {
            logLabeledValue(out, strings[88], params.getLogDumpFileName());
         }
         logLabeledValue(out, strings[85], this.migrationContext.getChRealmId());
         // The primary replica name is listed only when a pre-migration context exists.
         if ( this.migrationContext.getPreMigrationContext()!=null ) logLabeledValue(out, strings[82], this.migrationContext.getPreMigrationContext().getPrimaryReplicaFQHN());
         logLabeledValue(out, strings[78], params.getLicenseFileName());
         logLabeledValue(out, strings[98], params.getStartupPfFile());
         logLabeledValue(out, strings[95], formatResult(params.isMigrateSyncJobsToLDAP()));
         logLabeledValue(out, strings[92], params.getAttributeMapDir());
         logLabeledValue(out, strings[90], params.getSingleIDDestName());
         logLabeledValue(out, strings[87], formatResult(params.isLdapNotFoundMoveToIS()));
         logLabeledValue(out, strings[84], params.getIdSourceCertFile());
         logLabeledValue(out, strings[81], formatResult(params.isCompressOutputLogs()));
         logLabeledValue(out, strings[101], formatResult(params.isDetailedOutputReport()));
         logLabeledValue(out, strings[97], formatResult(params.isForceOverrideOfSD()));
         logLabeledValue(out, strings[94], formatResult(params.isMigrateSystemSettings()));
         logLabeledValue(out, strings[91], formatResult(params.isMigrateAdminRoles()));
         logLabeledValue(out, strings[89], formatResult(params.isMigrateRADIUSConfig()));
         logLabeledValue(out, strings[86], formatResult(params.isProcessDeltaRecordsOnly()));
         logLabeledValue(out, strings[83], formatResult(params.isMigrateCrossRealm()));
         logLabeledValue(out, strings[80], formatResult(params.isConvertNTLMToUPN()));
         logLabeledValue(out, strings[79], params.getOutputFileDir());
         // The target subdomain is shown by name when it resolves as a GUID and as given
         // otherwise.
         logLabeledValue(out, strings[99], resolveDomainName(params.getTargetSubDomain()));
      }
      if ( logger.isEnabled(Level.VERBOSE) ) logger.traceExit();
   }

   /**
    * Resolve a domain name to the name or return value provided
    */
   private String resolveDomainName(String targetDomain) {
      String name = targetDomain;
      try {
         // If the text parses as a GUID, the name looked up from securityDomainAdministration
         // replaces it; either caught exception leaves the original string as the result.
         GUID guid = GUID.parse2(targetDomain);
         name = securityDomainAdministration.getSecurityDomainName(guid);
      } catch (GUID.UnknownGUIDTypeException e) {
         // keep the value provided
      } catch (LocalizableException e) {
         // keep the value provided
      }
      return name;
   }

   /**
    * Report ntlm mappings.
    */
   private void logNtlmMappings(ObserverBroadcaster out, PreMigrationContext preMigrationContext) {
      // Both the heading and the not-found text are raw bundle text, looked up without formatting.
      String heading = this.lookupMessage(strings[76]);
      String notFound = this.lookupMessage(strings[75]);
      Map<String, String> ntlmMappings = this.buildNtlmMappings(preMigrationContext);
      out.writeTrace(heading);
      for ( Map.Entry<String,String> mapping : ntlmMappings.entrySet() ) {
         // Mapped entries are written with their UPN value and a true flag; unmapped ones get the
         // not-found text and a false flag.
         if ( mapping.getValue()!=null ) {
            out.writeOptionalMessage(mapping.getKey(), mapping.getValue(), true);
         } else {
            out.writeOptionalMessage(mapping.getKey(), notFound, false);
         }
      }
      // Closes the section opened by the heading.
      out.endSection();
   }

   /**
    * Build the list of NTLM mappings to report.
    * 
    * @param preMigrationContext
    * @return map of ntlm mappings in source/target form
    */
   private Map<String, String> buildNtlmMappings(
         PreMigrationContext preMigrationContext) {
      // A HashMap is used, so mappings are written in no defined order.
      Map<String,String> ntlmmap = new HashMap<String,String>();
      // Every system mapping is copied first, keeping its value.
      if ( preMigrationContext.getAllSystemNTLMToUPNMappings() != null ) {
         for ( Map.Entry<String, String> entry : preMigrationContext.getAllSystemNTLMToUPNMappings().entrySet() ) {
            ntlmmap.put(entry.getKey(), entry.getValue());
         }
      }
      // Adds each domain name not already mapped, with a null value meaning not found. The
      // presence check uses the trimmed upper-case form but stores the name as given. Example:
      // "corp" is skipped if "CORP" is already a key; otherwise "corp" is added with a null value.
      // The domain-name collection must be non-null for this loop.
      for ( String ntdom : preMigrationContext.getNtlmDomainNames() ) {
         if ( ntdom != null && !ntlmmap.containsKey(ntdom.trim().toUpperCase()) ) {
            ntlmmap.put(ntdom, null);
         }
      }
      return ntlmmap;
   }

   /**
    * Output results of migration scan.
    */
   private void logPreMigrationCounts(ObserverBroadcaster out, PreMigrationContext preMigrationContext) {
      // Each scan result is written as a label and value. Booleans go through formatResult and
      // counts are written as decimal strings.
      this.logValueOnly(out, strings[61], this.formatResult(preMigrationContext.isDeltaRecordsFound()));
      this.logValueOnly(out, strings[54], this.formatResult(preMigrationContext.isUsersFound()));
      this.logValueOnly(out, strings[66], this.formatResult(preMigrationContext.isAgentsFound()));
      this.logValueOnly(out, strings[62], this.formatResult(preMigrationContext.isTokensFound()));
      this.logValueOnly(out, strings[58], this.formatResult(preMigrationContext.isSitesFound()));
      this.logValueOnly(out, strings[70], this.formatResult(preMigrationContext.isSyncJobsFound()));
      this.logValueOnly(out, strings[67], this.formatResult(preMigrationContext.isUnsupportedLDAPSyncJobFound()));
      this.logValueOnly(out, strings[63], Integer.valueOf(preMigrationContext.getNumberOfSyncJobs()).toString());
      this.logValueOnly(out, strings[57], Integer.valueOf(preMigrationContext.getNonLdapUserCount()).toString());
      this.logValueOnly(out, strings[69], this.formatResult(preMigrationContext.isAdministrativeRolesFound()));
      this.logValueOnly(out, strings[65], this.formatResult(preMigrationContext.isCrossRealmsFound()));
      this.logValueOnly(out, strings[60], this.formatResult(preMigrationContext.isCustomUserExtensionsFound()));
      this.logValueOnly(out, strings[56], this.formatResult(preMigrationContext.isCustomAgentExtensionsFound()));
      this.logValueOnly(out, strings[68], this.formatResult(preMigrationContext.isCustomTokenExtensionsFound()));
      this.logValueOnly(out, strings[64], this.formatResult(preMigrationContext.isGroupsFound()));
      this.logValueOnly(out, strings[59], this.formatResult(preMigrationContext.isOneTimePasswordsFound()));
      this.logValueOnly(out,  strings[55], this.formatResult(preMigrationContext.isRadiusProfilesFound()));
   }

   /**
    * Report details about a synch job.
    */
   private void logSyncJob(ObserverBroadcaster out,
         AceSyncJobDetails syncJobDetails) {
      // A job with no definition gets a short block: a warning with its id, the LDAP user count,
      // and a separator.
      if ( syncJobDetails.isNoSyncJobDefinitionFound() ) {
         out.writeWarning(formatMessage(strings[14], syncJobDetails.getJobId()));
         this.logNamedValue(out, strings[9], Integer.valueOf(syncJobDetails.getSyncUsersFoundInLDAP()).toString());
         out.writeSeparator();
      } else {
         // A defined job is headed by its name, followed by its schedule, LDAP connection, user
         // handling and attribute mapping settings.
         out.writeWarning(formatMessage(strings[48], syncJobDetails.getJobName()));
         this.logNamedValue(out, strings[45], Integer.valueOf(syncJobDetails.getJobId()).toString());
         this.logNamedValue(out, strings[9], Integer.valueOf(syncJobDetails.getSyncUsersFoundInLDAP()).toString());
         this.logNamedValue(out, strings[42], this.formatResult(syncJobDetails.isRunOnce()));
         this.logNamedValue(out, strings[39], this.formatDate(syncJobDetails.getInitialStart()));
         this.logNamedValue(out, strings[35], Integer.valueOf(syncJobDetails.getRunInterval()).toString());
         this.logNamedValue(out, strings[31], this.formatDate(syncJobDetails.getDateStarted()));
         this.logNamedValue(out, strings[27], this.formatDate(syncJobDetails.getDateCompleted()));
         this.logNamedValue(out, strings[36], syncJobDetails.getSummary());
         this.logNamedValue(out, strings[32], this.formatResult(syncJobDetails.isEnabled()));

         this.logNamedValue(out, strings[28], syncJobDetails.getLdapHostName());
         this.logNamedValue(out, strings[25], Integer.valueOf(syncJobDetails.getPortNumber()).toString());
         this.logNamedValue(out, strings[23], syncJobDetails.getLdapBaseDN());
         // Search scope and LDAP type are shown through toString, or as an empty string when null.
         this.logNamedValue(out, strings[21], (syncJobDetails.getSearchScope()!=null?syncJobDetails.getSearchScope().toString():""));
         this.logNamedValue(out, strings[18], (syncJobDetails.getLdapType()!=null?syncJobDetails.getLdapType().toString():""));
         this.logNamedValue(out, strings[16], this.formatResult(syncJobDetails.isSsl()));
         this.logNamedValue(out, strings[13], syncJobDetails.getFilter());
         this.logNamedValue(out, strings[11], syncJobDetails.getBindDn());

         this.logNamedValue(out, strings[8], this.formatResult(syncJobDetails.isDelUsersNoLongerInLDAP()));
         this.logNamedValue(out, strings[47], this.formatResult(syncJobDetails.isDisableEnableUsersPerLDAP()));
         this.logNamedValue(out, strings[44], syncJobDetails.getAssignUsersToGroup());
         this.logNamedValue(out, strings[41], syncJobDetails.getAssignUserToSite());
         this.logNamedValue(out, strings[38], this.formatResult(syncJobDetails.isSyncGroupsFromLDAP()));
         // The group sync sub-settings are listed only when group sync is enabled.
         if (syncJobDetails.isSyncGroupsFromLDAP()) {
            this.logNamedValue(out, strings[34], syncJobDetails.getSyncGroupBaseDN());
            this.logNamedValue(out, strings[30], syncJobDetails.getSyncGroupScope()!=null?syncJobDetails.getSyncGroupScope().toString():"");
            this.logNamedValue(out, strings[26], syncJobDetails.getSyncGroupFilter());
            this.logNamedValue(out, strings[24], this.formatResult(syncJobDetails.isMakeSiteFromGroupOULevel()));
            this.logNamedValue(out, strings[22], this.formatResult(syncJobDetails.isDeleteGroupMembershipNotFoundInLDAP()));
         }
         this.logNamedValue(out, strings[20], syncJobDetails.getChDefaultLogin());
         this.logNamedValue(out, strings[19], syncJobDetails.getChLastName());
         this.logNamedValue(out, strings[17], syncJobDetails.getChFirstName());
         this.logNamedValue(out, strings[15], syncJobDetails.getChDisabledUser());
         this.logNamedValue(out, strings[12], syncJobDetails.getChGroupMembers());
         this.logNamedValue(out, strings[10], syncJobDetails.getChKey1());
         this.logNamedValue(out, strings[49], syncJobDetails.getChData1());
         this.logNamedValue(out, strings[46], syncJobDetails.getChKey2());
         this.logNamedValue(out, strings[43], syncJobDetails.getChData2());
         this.logNamedValue(out, strings[40], syncJobDetails.getChKey3());
         this.logNamedValue(out, strings[37], syncJobDetails.getChData3());
         this.logNamedValue(out, strings[33], syncJobDetails.getChKey4());
         this.logNamedValue(out, strings[29], syncJobDetails.getChData4());
         out.writeSeparator();
      }
   }
   
   /**
    * If this is not null, format the date using a message pattern key, otherwise
    * return the empty string
    */
   private String formatDate(Date date) {
      // A null date gives an empty string; any other date is formatted through a bundle pattern
      // with the date as {0}.
      if ( date == null ) return "";
      return formatMessage(strings[6], date);
   }

   /**
    * Format the result of a boolean into true/false using the resource bundle key 
    */
   public String formatResult(boolean value) {
      // Both texts are loaded together on first use and reloaded if either is still null. Because
      // getString is called directly, a missing key is not traced the way lookupMessage traces it.
      if ( trueText == null || falseText == null ) {
         trueText = resourceBundle.getString(strings[1]);
         falseText = resourceBundle.getString(strings[0]);
      }
      if ( value ) {
         return trueText;
      }
      return falseText;
   }

   /**
    * Write a labeled value to the data stream.
    * @param valueKey Key to locate the label in the resource bundle
    * @param value value to write
    */
   private void logLabeledValue(ObserverBroadcaster out, String valueKey, String value) {
      // A null value is written as an empty string. The label key goes to writeDetailMessage
      // together with the looked-up pattern.
      if ( value == null ) value = "";
      String pattern = lookupMessage(valueKey);
      logger.log(Level.INFO, strings[114]+valueKey+strings[103]+value);
      out.writeDetailMessage(valueKey, pattern, value);
   }
   
   private void logValueOnly(ObserverBroadcaster out, String valueKey, String value) {
      // Same as logLabeledValue, but only the label text and the value reach the broadcaster,
      // through writeNameValue.
      if ( value == null ) value = "";
      String pattern = lookupMessage(valueKey);
      logger.log(Level.INFO, strings[105]+valueKey+strings[103]+value);
      out.writeNameValue(pattern, value);
   }
   
   private void logNamedValue(ObserverBroadcaster out, String valueKey, String value) {
      // Same null handling and trace, written through writeKeyValue; this form is used for sync
      // job details.
      if ( value == null ) value = "";
      String pattern = lookupMessage(valueKey);
      logger.log(Level.INFO, strings[102]+valueKey+strings[103]+value);
      out.writeKeyValue(pattern, value);
   }

   /**
    * Must be set before startPhase if the target subdomain may be a GUID, because
    * resolveDomainName then calls it.
    */
   public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
      this.securityDomainAdministration = securityDomainAdministration;
   }

   private static char[] prepareChars(String oringinal) {
      char[] chars = oringinal.toCharArray();
      // Only single-character input gets this extra XOR with '.'; longer strings pass through
      // unchanged.
      if (chars.length == 1) chars[0] = (char) (chars[0] ^ '.');
      return chars;
   }

   private static String decodeString(char[] chars) {
      char hwm = 0;
      // XORs each character with one of five fixed characters chosen by its index mod 5. For
      // example, index 7 gives 7 % 5 = 2, which selects 'd'. The array is changed in place.
      for (int i = 0; i < chars.length; i = i + 1) {
         switch (i % 5) {
         case 0:
            hwm = 'y';
            break;
         case 1:
            hwm = '\f';
            break;
         case 2:
            hwm = 'd';
            break;
         case 3:
            hwm = '~';
            break;
         default:
            hwm = '.';
         }
         chars[i] = (char) (chars[i] ^ hwm);
      }
      // The result is interned, so equal texts share one String instance.
      return (new String(chars)).intern();
   }

}
