/*
 * Writes migration entity actions as delimited text lines, one output file per MigrationEntity,
 * optionally gzip-compressed. Writers are created lazily on the first action for an entity: the
 * file is created, registered with the context, and given a header row built from resource-bundle
 * labels. The column separator comes from the resource bundle each time a phase message arrives,
 * so a phase message must precede entity actions. closeOutput flushes and closes every writer.
 * Every other observer callback is a no-op.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.MigrationOutputException;
import com.rsa.common.SystemException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

/**
 * Writes one text format file per migration Entity.
 * 
 * 
 */
public class EntityFileOutput extends ReportOutput
{
  /**
   * separator between report entries
   */
  public String separator = null;

  /**
   * extension for the generated file
   */
  public static final String fileExtension = decodeString(toXorChars(""));

  /**
   * Passed as the PrintWriter autoflush flag, so each println flushes the line through to the
   * underlying stream.
   */
  public static final boolean flushOnPrint = true;
  
  /**
   * One open writer per entity; filled by getWriter and emptied by closeOutput.
   */
  private HashMap<MigrationEntity, PrintWriter> writersByEntity = new HashMap<MigrationEntity, PrintWriter>();

  @Override
  public void closeOutput()
  {
    // close writers for each entity
    for (PrintWriter printWriter : writersByEntity.values())
    {
      // Closing also finishes the gzip stream when compression is on, writing its trailer; without
      // close a compressed file would be incomplete.
      printWriter.flush();
      printWriter.close();
    }
    // After clearing, a later action for the same entity calls createWriter again, and
    // createNewFile returns false for the existing file, which ends in a SystemException.
    writersByEntity.clear();
  }

  @Override
  public void writePhaseMessage(String phaseName, String description, Phase phase)
  {
    // Until this has run, separator is null and StringBuilder appends it as the text "null".
    separator = lookupMessage(strings[8]);
  }

	private void writeHeader(PrintWriter printWriter) 
	{
		// With no resource bundle the file gets no header row.
		if (resourceBundle != null)
		{
			String idHeader =  resourceBundle.getString(strings[7]);
			String nameHeader =  resourceBundle.getString(strings[5]);
			String commentHeader =  resourceBundle.getString(strings[4]);
			String historyHeader =  resourceBundle.getString(strings[6]);
			
			// Header columns are id, name, comment and history, in the same order as the data
			// columns written by writeEntityAction.
			StringBuilder sb = new StringBuilder(50);
			sb.append(idHeader);
			sb.append(separator);
			sb.append(nameHeader);
			sb.append(separator);
			sb.append(commentHeader);
			sb.append(separator);
			sb.append(historyHeader);

			printWriter.println(sb);
		}
	}
  

  /**
   * Writes one line: step number, key, name and detail message joined by the separator. For
   * example step 3, key "42", null name and detail "moved" give "3", sep, "42", sep, sep, "moved".
   * The action, renamed, created, addlMessage and cvFailureKey arguments are not written.
   */
  @Override
  public void writeEntityAction(MigrationEntity entity, MigrationAction action, int phaseStepNumber, boolean renamed, boolean created, 
                                String pkey, String name, String detailMessage, String addlMessage, String cvFailureKey)
    throws MigrationOutputException
  {
    PrintWriter writer = getWriter(entity);
    
    StringBuilder sb = new StringBuilder(50);
    sb.append(phaseStepNumber);
    sb.append(separator);
    
    // key
    sb.append(pkey);
    sb.append(separator);
    
    // name
    if (name != null)
    {
      sb.append(name);
    }
    sb.append(separator);
    
    // description
    if (detailMessage != null)
    {
      sb.append(detailMessage);
    }   
    
    writer.println(sb);
  }


  /**
   * Create or retrieve desired writer for the specific entityName
   * 
   * @param entityName
   * @return
   */
  private PrintWriter getWriter(MigrationEntity entityName)
  {
    PrintWriter writer = null;
    // The header is written only once, when the writer for this entity is first created.
    boolean writeHeader = false;
    
    // locate/create a Writer for this entity
    if (writersByEntity.containsKey(entityName))
    {
      writer = writersByEntity.get(entityName);
    }
    else
    {
      writer = createWriter(entityName);
      writersByEntity.put(entityName, writer);
      writeHeader = true;
    }
    
    // Write header if necessary
    if (writeHeader)
    {
    	writeHeader(writer);
    }
    
    return writer;
  }

  /**
   * Create a file writer for this Entity 
   * 
   * @throws SystemException when output cannot be created
   * @param entityName
   * @return
   */
  private PrintWriter createWriter(MigrationEntity entityName)
  {
    // The file name is built from the output directory, the entity's XML tag, the extension and
    // the compression flag.
    String outputFileName = OutputLocationHelper.resolvePath(context.getMigationParams().getOutputFileDir(), 
                                                entityName.getXMLTag(), fileExtension, context.getMigationParams().isCompressOutputLogs());

    File outputFile = new File(outputFileName);
    
    try
    {
      // createNewFile returns false if the file already exists, so an existing output file is
      // never overwritten.
      if (outputFile.createNewFile())
      {
        // The file is registered with the context before its stream is opened.
        context.addOutputFile(outputFileName);
        FilterOutputStream fileStream = null;
        BufferedOutputStream bufferedStream = new BufferedOutputStream(new FileOutputStream(outputFile));

        // Choose to zip or not zip
        if (context.getMigationParams().isCompressOutputLogs())
        {
          // Gzip wraps the buffered stream, so compressed bytes are buffered before reaching the
          // file.
          fileStream = new GZIPOutputStream(bufferedStream);
        }
        else {
          fileStream = bufferedStream;
        }
        // OutputStreamWriter without a charset uses the platform default encoding.
        PrintWriter printWriter = new PrintWriter( new OutputStreamWriter(fileStream), flushOnPrint );
        return printWriter;
      }
      else
      {
        // Thrown inside the try, so it is caught by the IOException handler below and wrapped in a
        // SystemException.
        throw new IOException(strings[1] + outputFileName);
      }
    }
    catch (UnsupportedEncodingException e)
    {
      throw new SystemException(strings[0] + e.getMessage(), e);
    }
    catch (FileNotFoundException e)
    {
      throw new SystemException(strings[3] + e.getMessage(), e);
    }
    catch (IOException e)
    {
      throw new SystemException(strings[2] + e.getMessage(), e);
    }
  }

  /**
   * This output records only entity actions; every remaining observer callback below deliberately
   * does nothing.
   */
  @Override
  public void writeMessage(String message) throws MigrationOutputException {}

  @Override
  public void writeRecord(String name, MigrationTask task) throws MigrationOutputException {}

  @Override
  public void flush() throws MigrationOutputException {}

  @Override
  public void writeSeverityMessage(MessageSeverity severity, String message) throws MigrationOutputException {}

  @Override
  public void writeDetailMessage(String name, String value, String description) {}

  @Override
  public void writeSeparator() {}

  @Override
  public void writeNameValue(String title, String description) {}

  @Override
  public void writeKeyValue(String name, String value) {}

  @Override
  public void writeNotice(String note) {}

  @Override
  public void endSection() {}

  @Override
  public void settingChangedFromTo(String setting, String oldValue, String newValue, String message) {}

  @Override
  public void settingMigrationMessage(String message) {}

  @Override
  public void writeHeader(String name) {}

  @Override
  public void writeBlankLine() {}

  @Override
  public void writeChange(String name, String value) {}

  @Override
  public void writeWarning(String title) {}

  @Override
  public void writeError(String row) {}

  @Override
  public void writeTrace(String message) {}

  @Override
  public void writeFlag(String name, boolean passed) {}

  @Override
  public void writeTableRow(String title, String name, String description, String type, String[] columns, int[] widths,
                           String footer, String[] rows) {}

  @Override
  public void writeFooter() {}

  @Override
  public void writeOptionalMessage(String name, String value, boolean enabled) {}

  @Override
  public void writeDebug(String text) {}

     /**
      * Changes the array only when it has exactly one character, XORing that character once;
      * longer or empty input is returned unchanged.
      */
     private static char[] toXorChars(String str)
    {
        char[] chars = str.toCharArray();

        if (chars.length == 1)
        {
            chars[0] = (char) (chars[0] ^ 0xb);
        }

        return (chars);
    }

    /**
     * XORs each character in place with one of five keys chosen by its position mod 5; index 7,
     * for example, gives 7 % 5 = 2 and uses the case 2 key. j first holds the position and is then
     * replaced by the key, and the default case cannot be reached because a non-negative index mod
     * 5 is always 0 to 4. The result is interned.
     */
    private static String decodeString(char[] chars)
    {
        for (int i=0, length = chars.length; i < length; i++)
        {
            int j = i % 5;
            switch (j)
            {
                case 0:
                    j = 0x14;
                    break;
                case 1:
                    j = 0x18;
                    break;
                case 2:
                    j = 0x52;
                    break;
                case 3:
                    j = 0x7d;
                    break;
                case 4:
                    j = 0xb;
                    break;
                default:
                    break;
            }

            chars[i] = (char) (chars[i] ^ j);
        }

	return (new String(chars).intern());
    }

    /**
     * Filled once by the static initializer below. The indexes used above are 0 to 3 for
     * file-creation error messages, 4 to 7 for the header labels and 8 for the separator key.
     */
    private static String[] strings = new String[9];

    static
    {
        strings[0] = decodeString(toXorChars(""));
        strings[1] = decodeString(toXorChars(""));
        strings[2] = decodeString(toXorChars(""));
        strings[3] = decodeString(toXorChars(""));
        strings[4] = decodeString(toXorChars(""));
        strings[5] = decodeString(toXorChars(""));
        strings[6] = decodeString(toXorChars(""));
        strings[7] = decodeString(toXorChars(""));
        strings[8] = decodeString(toXorChars(""));
    }
}
