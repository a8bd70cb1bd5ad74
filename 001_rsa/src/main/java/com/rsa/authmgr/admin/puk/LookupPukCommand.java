/*
 * Fetches the PUK record for one token serial number and returns it as a PUKDTO. The caller sets
 * the serial number, and isReadyToCallExecute requires it to be non-null and non-empty.
 * performExecute passes the command to Executive, which calls lookup on the PUKAdministration
 * component, converts the result with PukConverter and stores it with setPuk. copyResult copies
 * that DTO from another LookupPukCommand instance.
 */
package com.rsa.authmgr.admin.puk;

import com.rsa.authmgr.admin.puk.converter.PukConverter;
import com.rsa.authmgr.admin.puk.data.PUKDTO;
import com.rsa.authmgr.internal.admin.puk.PUKAdministration;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class LookupPukCommand extends TargetableCommand{
	private static final long serialVersionUID = -6374016068641163034L;

	private PUKDTO puk = null;
	private String tokenSerialNum = null;
	
	public LookupPukCommand(){
	}
	
	public LookupPukCommand(String tokenSerialNum) {
		this.tokenSerialNum = tokenSerialNum;
	}

	public PUKDTO getPuk() {
		return puk;
	}

	public void setPuk(PUKDTO puk) {
		this.puk = puk;
	}

	public String getTokenSerialNum() {
		return tokenSerialNum;
	}

	public void setTokenSerialNum(String tokenSerialNum) {
		this.tokenSerialNum = tokenSerialNum;
	}
	
    protected void performExecute() throws CommandException, SystemException{
    	Executive.execute(this);
    }

	/**
	 * Clears both the input and the result, so a reused instance starts empty.
	 */
	public void reset() {
		this.puk = null;
		this.tokenSerialNum = null;
	}

    @Override
    protected boolean isReadyToCallExecute(){
    	return tokenSerialNum != null && !tokenSerialNum.equalsIgnoreCase("");
    }
    
    /**
     * Casts without a check, so a different command type raises ClassCastException; the serial
     * number input is not copied, only the result.
     */
    protected void copyResult(TargetableCommand command) throws SystemException{
    	LookupPukCommand lookupCmd =(LookupPukCommand) command;
    	this.puk = lookupCmd.getPuk();
    }

	protected byte getCmdCategory(){
		return 66;
	}
    
    private static final class Executive{

        public static void execute(LookupPukCommand command) throws com.rsa.command.exception.DataNotFoundException, InsufficientPrivilegeException{
            PUKAdministration pukBean = (PUKAdministration)ComponentUtils.getBean(PUKAdministration.class);
            PUK puk = null;
            // DataNotFoundException and InsufficientPrivilegeException from the common layer are
            // rewrapped as their command-layer counterparts; no other exception is caught here.
            try{
                puk = pukBean.lookup(command.getTokenSerialNum());
            } catch (com.rsa.common.DataNotFoundException e) {
            	throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
            	throw new InsufficientPrivilegeException(e);
            }            
            command.setPuk(PukConverter.convertBizToCmd(puk));
        }
    }
}
