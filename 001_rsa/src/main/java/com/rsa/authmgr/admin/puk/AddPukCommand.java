/*
 * Adds one PUK record through the PUKAdministration component and keeps the identifier it returns.
 * A caller fills the command with a PUKDTO and may set the replace flag. isReadyToCallExecute
 * screens the DTO, and performExecute hands the command to the nested Executive. Executive
 * converts the DTO to its business form, calls add and writes the returned GUID back with setGuid.
 * copyResult moves that GUID from another AddPukCommand instance into this one, so getGuid is the
 * command's only output.
 */
package com.rsa.authmgr.admin.puk;

import com.rsa.authmgr.admin.puk.converter.PukConverter;
import com.rsa.authmgr.admin.puk.data.PUKDTO;
import com.rsa.authmgr.internal.admin.puk.PUKAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class AddPukCommand extends TargetableCommand{
	private static final long serialVersionUID = -1177503096369946579L;
	
	private PUKDTO puk;
	/**
	 * Output of the command; stays null until Executive.execute succeeds or copyResult copies a
	 * value in.
	 */
	private String guid = null;
	
	/** Flag indicating if we should replace existing records if a puk with the same serial number is found */
	private boolean replaceRecords = false;
	
	public AddPukCommand(){
	}
	
	public AddPukCommand(PUKDTO puk) {
		this.puk = puk;
	}

	public PUKDTO getPuk() {
		return puk;
	}

	public void setPuk(PUKDTO puk) {
		this.puk = puk;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Casts without a check, so passing any other command type throws ClassCastException; only the
	 * guid is copied, not the DTO or the replace flag.
	 */
	protected void copyResult(TargetableCommand command) throws SystemException{
		AddPukCommand addCmd = (AddPukCommand) command;
		this.guid = addCmd.getGuid();
	}

	protected byte getCmdCategory(){
		return 65;
	}

	protected void performExecute() throws CommandException, SystemException{
		Executive.execute(this);
	}

	/**
	 * Returns false when the DTO is null, when any of its seven string fields is null or empty, or
	 * when the key set version is negative; a key set version of 0 passes.
	 */
	@Override
	protected boolean isReadyToCallExecute(){
		if(this.puk == null){
			return false;
		}
		else if(isInvalidInupt(this.puk.getAuthenticationKey())){
			return false;
		}
		else if(isInvalidInupt(this.puk.getDefaultPUK())){
			return false;
		}
		else if(isInvalidInupt(this.puk.getKeyEncryptionKey())){
			return false;
		}
		else if(isInvalidInupt(this.puk.getMacKey())){
			return false;
		}
		else if(isInvalidInupt(this.puk.getSecurityDomainAID())){
			return false;
		}
		else if(isInvalidInupt(this.puk.getSmartChipSerialNumber())){
			return false;
		}
		else if(isInvalidInupt(this.puk.getTokenSerialNumber())){
			return false;
		}
		else if(this.puk.getKeySetVersion() < 0){
			return false;
		}
		
		return true;
	}
	
	/**
	 * equalsIgnoreCase("") matches only the empty string, so a blank value such as " " counts as
	 * valid input here.
	 */
	private boolean isInvalidInupt(String input){
		return input ==  null || input.equalsIgnoreCase("");
	}
	
	
	/**
	 * Returns every field to the value the no-argument constructor leaves, so one instance can be
	 * refilled and reused.
	 */
	public void reset() {
		this.puk = null;
		this.guid = null;
		this.replaceRecords = false;
	}
	
    private static final class Executive{

        public static void execute(AddPukCommand command) throws DuplicateDataException, 
        InvalidArgumentException, InsufficientPrivilegeException,  
        com.rsa.command.exception.DataNotFoundException, ConcurrentUpdateException,  ObjectInUseException
        {
            // The component is fetched by its interface class on each call rather than held, so
            // the static nested class keeps no state between executions.
            PUKAdministration pukBean = (PUKAdministration)ComponentUtils.getBean(PUKAdministration.class);
            GUID guid = null;
            // Each exception from the common layer is rewrapped as the command-layer exception of
            // the same name, except UnknownGUIDTypeException, which becomes an
            // InvalidArgumentException keyed "INVALID_GUID" with no message arguments.
            try{
                guid = pukBean.add(PukConverter.convertCmdToBiz(command.getPuk()), command.shouldReplaceRecords());
            } catch(com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch(GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getLocalizedMessage(), "INVALID_GUID", new Object[0]);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new ObjectInUseException(e);
            }
            // Stores the typed string form of the GUID, so callers read a String rather than the
            // GUID object.
            command.setGuid(guid.getTypedGuid());
        }
    }

	/**
	 * Returns a flag indicating if we should replace existing records if a puk with the same serial number is found
	 * @return true a flag indicating if we should replace existing records
	 */
	public boolean shouldReplaceRecords() {
		return replaceRecords;
	}

	/**
	 * Sets a flag indicating if we should replace existing records if a puk with the same serial number is found
	 * @param replaceRecords a flag indicating if we should replace existing records
	 */
	public void setReplaceRecords(boolean replaceRecords) {
		this.replaceRecords = replaceRecords;
	}
}
