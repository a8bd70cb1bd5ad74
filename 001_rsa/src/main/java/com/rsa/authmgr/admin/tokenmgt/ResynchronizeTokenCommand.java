package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Date;

/**
 * Resynchronize token Command
 */
public final class ResynchronizeTokenCommand extends TargetableCommand {
    
	static final long serialVersionUID = 8696762805617031272L;

	/**
     * Default constructor.
     */
    public ResynchronizeTokenCommand() {
    }
    
    public ResynchronizeTokenCommand(String tokenSerial, String firstTokencode, String secondTokencode) {
        this.tokenSerial = tokenSerial;
        this.firstTokencode = firstTokencode;
        this.secondTokencode = secondTokencode;
    }

    /**
     * Resets properties of this command.
     */
    public void reset() {
        tokenSerial = null;
        firstTokencode = null;
        secondTokencode = null;
    }

    /**
     * Indicates whether the executive returns a result.
     * 
     * @return <code>true</code> if the executive returns a result; <code>false</code> otherwise
     */
    protected boolean hasReturnResult() {
        return false;
    }

    /**
     * Whether the command is ready to be executed.
     * 
     * @return <code>true</code> if the command is ready to be executed; <code>false</code> otherwise
     */
    protected boolean isReadyToCallExecute() {

        if (tokenSerial == null || secondTokencode == null || firstTokencode == null)
            return false;

        if (tokenSerial.length() == 0 || secondTokencode.length() == 0 || firstTokencode.length() == 0)
            return false;

        return true;

    }

    protected void performExecute() throws CommandException, SystemException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException,
            ConcurrentUpdateException, ObjectInUseException {
        Executive.execute(this);
    }

    /**
     * Gets first tokencode.
     * 
     * @return firstTokencode
     */
    public String getFirstTokencode() {
        return firstTokencode;
    }

    /**
     * Sets first tokencode.
     * 
     * @param firstTokencode the tokencode string value to be set
     */
    public void setFirstTokencode(String firstTokencode) {
        this.firstTokencode = firstTokencode;
    }

    /**
     * Gets second tokencode.
     * 
     * @return secondTokencode
     */
    public String getSecondTokencode() {
        return secondTokencode;
    }

    /**
     * Sets second secondTokencode.
     * 
     * @param secondTokencode the tokencode string value to be set
     */
    public void setSecondTokencode(String secondTokencode) {
        this.secondTokencode = secondTokencode;
    }


    /**
     * Returns the tokenSerialNum
     * @return tokenSerialNum       
     */  
    public String getTokenSerialNum() {
        return tokenSerial;
    }


    /**
     * Sets the tokenSerialNum
     * @param hexSerialNumber the token serial number
     */  
    public void setTokenSerialNum(String hexSerialNumber) {
        this.tokenSerial = hexSerialNumber;
    }


    private String tokenSerial;

  
    private String firstTokencode;

 
    private String secondTokencode;

    /**
     * Private class for execution.
     */
    private final static class Executive {

        public static void execute(ResynchronizeTokenCommand command) throws CommandException, SystemException,
                InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
                DuplicateDataException, ConcurrentUpdateException, ObjectInUseException {

            java.util.Date date = new java.util.Date();
            TokenAdministration bean = (TokenAdministration)ComponentUtils.getBean("TokenAdministration");
            try {
                // invoke backend
                bean.reSyncToken(command.tokenSerial, command.firstTokencode, command.secondTokencode, date);

            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new ObjectInUseException(e);
            }
        }
    }
}
