package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 *  Command to import a SoftTokenDeviceDefinition xml file.
 *
 *
 */
public final class ImportSoftTokenDeviceDefinitionCommand extends TargetableCommand {
    private static final long serialVersionUID = 6610906886848306804L;

    /**
     * The XML document is held as a String, not as a file reference.
     */
    private String fileContent;

    /**
     * Constructor.
     */
    public ImportSoftTokenDeviceDefinitionCommand() {
        super();
    }

    /**
     * Constructor.
     *
     * @param fileContent The XML file content in String format
     */
    public ImportSoftTokenDeviceDefinitionCommand(String fileContent) {
        this.fileContent = fileContent;
    }

    /**
     * Executes the business logic associated with this command.
     * The actual business logic is encapsulated in an inner class called Executive.
     *
     * @throws CommandException  if there are problems with the command response from the server
     * @throws SystemException   if there are problems with the command response from the server
     * @throws InvalidArgumentException  if the file content is empty or invalid
     * @throws InsufficientPrivilegeException if the administrator does not have appropriate privilege
     * @throws DataNotFoundException   if there are problems with the command response from the server
     */
    protected void performExecute() throws
            CommandException,
            SystemException,
            InvalidArgumentException,
            InsufficientPrivilegeException,
            DataNotFoundException
    {
        Executive.execute(this);
    }

    /**
     * Indicates that this command has a return result.
     *
     * @return true
     */
    protected boolean hasReturnResult()
    {
        return true;
    }

    /**
     * Resets all output params in case they were previously set.
     */
    public void reset()
    {
        // This clears the only input. A re-run without new content is rejected in execute as empty
        // content.
        fileContent = null;
    }

    //
    // Getters and Setters
    //
    /**
     * Returns the file content.
     *
     * @return The file content.
     */
    public String getFileContent() {
        return fileContent;
    }

    /**
     * Sets the file content.
     *
     * @param fileContent The file content.
     */
    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    /**
     * Executes the code to import a SoftTokenDeviceDefinition xml file.
     * Uses com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration bean
     * to perform the business logic.
     */
    private static final class Executive {

        /**
         * Private constructor.
         */
        private Executive() {
            // To prevent instantiation
        }

        /**
         * Imports the device definition held by the command.
         *
         * @param cmd Command to be executed
         *
         * @throws CommandException  if there are problems with the command response from the server
         * @throws SystemException   if there are problems with the command response from the server
         * @throws InvalidArgumentException  if the file content is empty or invalid
         * @throws InsufficientPrivilegeException if the administrator does not have appropriate privilege
         * @throws ObjectInUseException   if there are problems with the command response from the server
         */
        public static void execute(ImportSoftTokenDeviceDefinitionCommand cmd)
                throws CommandException, SystemException,
                InvalidArgumentException, InsufficientPrivilegeException,
                ObjectInUseException
        {
            TokenTypesAdministration tokenAdministration = (TokenTypesAdministration)
                            ComponentUtils.getBean("TokenTypesAdministration");

            try {
                // The empty check throws the com.rsa.common exception inside the try, so the catch
                // below maps it like any other business-layer argument error.
                if (cmd.fileContent == null || cmd.fileContent.length() == 0) {
                    throw new com.rsa.common.InvalidArgumentException(
                            "Empty file content", null, null);
                }

                // The content is passed on unparsed; XML validation is left to the bean.
                tokenAdministration.importSoftTokenDeviceDefinition(cmd.fileContent);

            } catch (com.rsa.common.InvalidArgumentException e) {
                // Business exceptions are rewrapped as their command-layer counterparts.
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new ObjectInUseException(e);
            } catch (DuplicateDataException e) {
            	// DuplicateDataException is imported from com.rsa.common, so the command-layer
            	// type is written fully qualified.
            	throw new com.rsa.command.exception.DuplicateDataException(e);
            }
        }
    }
}
