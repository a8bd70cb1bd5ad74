/*
 * Deletes one node secret file, identified by the GUID string held in fileId. The caller fills the
 * command through setFileId, and isReadyToCallExecute holds execution back until fileId is
 * non-null. performExecute then hands the command to Executive, which parses the string with
 * GUID.parse and passes the result to the AgentAdministration bean looked up by name. Library
 * exceptions are rewrapped as command-layer exceptions. Nothing is copied back to the caller, so
 * hasReturnResult reports false.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public class DeleteNodeSecretFileCommand extends TargetableCommand {

    private static final long serialVersionUID = 2328029912911454694L;
    private String fileId;

    /**
     * @return the fileId
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * @param fileId
     *            the fileId to set
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    protected void performExecute() throws InsufficientPrivilegeException,
            InvalidArgumentException, DataNotFoundException {
        Executive.execute(this);
    }
    
    private static final class Executive {
        
        protected Executive(){
            // Hide the default constructor
        }
        
        public static void execute(DeleteNodeSecretFileCommand command)
        throws InsufficientPrivilegeException, InvalidArgumentException,
            DataNotFoundException {
            // The bean lookup sits outside the try block, so only the parse and delete calls have
            // their exceptions translated.
            AgentAdministration agentAdminBean = (AgentAdministration) ComponentUtils
                .getBean("AgentAdministration");
            try {
                agentAdminBean.deleteNodeSecretFile(GUID.parse(command
                    .getFileId()));
            } catch (GUID.UnknownGUIDTypeException uge) {
                // A GUID string that cannot be parsed surfaces as an InvalidArgumentException
                // carrying code INVALID_GUID and the parser's message.
                throw new InvalidArgumentException(uge.getMessage(),
                    "INVALID_GUID", new Object[0]);
            } catch (com.rsa.common.DataNotFoundException dne){
                throw new DataNotFoundException(dne);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
               throw new InsufficientPrivilegeException(e);
            }

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        // Clearing fileId makes isReadyToCallExecute false again until a new id is set.
        this.fileId = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute() {
        return (fileId != null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasReturnResult() {
        return false;
    }
}
