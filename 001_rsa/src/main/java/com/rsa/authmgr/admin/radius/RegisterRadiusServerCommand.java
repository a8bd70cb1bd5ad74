package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerResultDTO;
import com.rsa.authmgr.internal.admin.radius.RegisterRadiusServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Use this command to perform the registration of Radius server instance to
 * Authentication manager. When this command is executed it will perform
 * Registration of the radius server with Authentication manager
 */
public class RegisterRadiusServerCommand extends TargetableCommand {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -7947057691025400810L;

	/**
	 * RegisterRadiusServerDTO which is used for registration of radius server.
	 */
	private RegisterRadiusServerDTO regRadServDTO;

	/**
	 * RegisterRadiusServerResultDTO which give the successful result after
	 * registration of radius server.
	 */
	private RegisterRadiusServerResultDTO regResultRadServDTO;

	/**
	 * The execute method will calls once the command is ready to execute the
	 * Registration command.
	 * 
	 * @throws InsufficientPrivilegeException
	 *             if Insufficient Privilege to perform Registration command.
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 *             if the command receives the wrong input arguments.
	 * @throws DataNotFoundException
	 * @throws ConcurrentUpdateException
	 * @throws CommandException
	 * @throws SystemException
	 * 
	 */
	@Override
	public void execute() throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException,
			CommandException, SystemException {
		// Overridden to declare the specific exceptions a registration can raise; the work itself
		// is done by the base execute.
		super.execute();
	}
	
	/**
	 * The execute method will calls once the command is ready to execute the
	 * Registration command on the given target.
	 * 
	 * @throws InsufficientPrivilegeException
	 *             if Insufficient Privilege to perform Registration command.
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 *             if the command receives the wrong input arguments.
	 * @throws DataNotFoundException
	 * @throws ConcurrentUpdateException
	 * @throws CommandException
	 * @throws SystemException
	 * 
	 * @param target
	 *            the command target.
	 */
	@Override
	public void execute(CommandTarget target) throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException,
			ConcurrentUpdateException, CommandException, SystemException {
		// Same as execute() but sent to the given target; again this only narrows the declared
		// exceptions.
		super.execute(target);
	}

	/**
	 * Performs the execution of the Registration command.
	 * 
	 */
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	/**
	 * Indicates that this command has a return result.
	 * 
	 * @return Returns true to indicate that this command has a return result.
	 * 
	 */
	protected boolean hasReturnResult() {
		// Returns true because the registration yields regResultRadServDTO, which copyResult
		// carries across.
		return true;
	}

	/**
	 * Used to reset any command state information when a command is used again.
	 */
	public void reset() {
		// Clears both the input DTO and the result so the command can be reused.
		regRadServDTO = null;
		regResultRadServDTO = null;
	}

	/**
	 * Used to copy the returned results from the execution of the command into
	 * the command on the client.
	 */
	protected void copyResult(TargetableCommand command) {
		// Only the result DTO is copied back; the caller's input DTO is left unchanged.
		regResultRadServDTO = ((RegisterRadiusServerCommand) command).getRegResultRadServDTO();
	}
	
	/**
	 * Gets the DTO used as the input to the register radius server.
	 * 
	 * @return regRadServDTO.
	 */
	public RegisterRadiusServerDTO getRegRadServDTO() {
		return regRadServDTO;
	}
	
	/**
	 * Sets the DTO used as the input to the register radius server.
	 * 
	 * @param regRadServDTO
	 *            The RegisterRadiusServerDTO that holds the information.
	 */
	public void setRegRadServDTO(RegisterRadiusServerDTO regRadServDTO) {
		this.regRadServDTO = regRadServDTO;
	}
	
	/**
	 * Gets the DTO used as result for the register radius server.
	 * 
	 * @return regResultRadServDTO.
	 */
	public RegisterRadiusServerResultDTO getRegResultRadServDTO() {
		return regResultRadServDTO;
	}
	
	/**
	 * Sets the DTO result for the register radius server.
	 * 
	 * @param regResultRadServDTO
	 *            The RegisterRadiusServerResultDTO that holds the information.
	 */
	public void setRegResultRadServDTO(RegisterRadiusServerResultDTO regResultRadServDTO) {
		this.regResultRadServDTO = regResultRadServDTO;
	}
	
	/**
	 * Private static class for all functionality that should not be executed in
	 * backend.
	 */
	private static final class Executive {
		/**
		 * Constructor.
		 */
		protected Executive() {
		}

		/**
		 * This method will perform the registration via administration bean.
		 * 
		 * @param command
		 *            The RegisterRadiusServerCommand Object.
		 * @throws com.rsa.command.exception.InsufficientPrivilegeException
		 *             if Insufficient Privilege on Registration.
		 * @throws com.rsa.command.exception.DuplicateDataException
		 * @throws InvalidArgumentException
		 *             if the given Command receives the wrong input arguments.
		 * @throws com.rsa.command.exception.DataNotFoundException
		 * @throws ConcurrentUpdateException
		 * @throws CommandException
		 * @throws SystemException
		 */
		public static void execute(RegisterRadiusServerCommand command) throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException,
				DataNotFoundException, ConcurrentUpdateException, CommandException, SystemException {
			RegisterRadiusServerAdministration bean = (RegisterRadiusServerAdministration) ComponentUtils.getBean("RegisterRadiusServerAdministration");
			try {
				// The input DTO is passed on exactly as set; this command does no null check or
				// validation.
				command.regResultRadServDTO = bean.registerRadiusServer(command.regRadServDTO);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				// Each com.rsa.common exception becomes the command-layer exception of the same
				// name.
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DuplicateDataException e) {
				throw new DuplicateDataException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.ConcurrentUpdateException e) {
				throw new ConcurrentUpdateException(e);
			} catch (ServerConfigGenerationException e) {
				// A server configuration generation failure has no command-layer counterpart here,
				// so it is reported as SystemException.
				throw new SystemException(e);
			} catch (ObjectInUseException e) {
				// ObjectInUseException is also reported as SystemException; this names the same
				// class as the imported SystemException.
				throw new com.rsa.common.SystemException(e);
			}
		};
	};
}
