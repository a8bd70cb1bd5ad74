package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.RemotePrincipalAttributeValueDTO;
import com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValue;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * This is the Command object which 
 * Updates the attribute values for a particular remote principal
 * 
 * 
 */
public class UpdateRemotePrincipalAttributeValueCommand extends TargetableCommand {

	/**
	 * Serial Version
	 */
	private static final long serialVersionUID = 2040360763511341250L;

	/**
	 * The principal who's attributes are being set
	 * The RemotePrincipal can be user/group.
	 */
	private String guid = null;

	/**
	 * Collection of RemotePrincipalAttributeValueDTO, which hold 
	 * attributevalues for the remote principal
	 */
	private Collection<RemotePrincipalAttributeValueDTO> attrValCollection = new ArrayList<RemotePrincipalAttributeValueDTO>();

	/**
	 * Hollow Constructor
	 */
	public UpdateRemotePrincipalAttributeValueCommand() {
		// These repeat the field initializers, leaving an unset guid and an empty, non-null
		// collection.
		guid = null;
		attrValCollection = new ArrayList<RemotePrincipalAttributeValueDTO>();
	}

	/**
	 * @param guid principal the remote principal who's attribute values are being set
	 * @param attrValCollection the collection of attribute values
	 */
	public UpdateRemotePrincipalAttributeValueCommand(String guid,
			Collection<RemotePrincipalAttributeValueDTO> attrValCollection) {
		this.guid = guid;

		// A null collection becomes an empty list; a non-null one is kept by reference, so the
		// converter reads whatever the caller's collection holds at execution time.
		if (attrValCollection != null) {
			this.attrValCollection = attrValCollection;
		} else {
			this.attrValCollection = new ArrayList<RemotePrincipalAttributeValueDTO>();
		}
	}

	@Override
	protected boolean hasReturnResult() {
		return false;
	}

	/**
	 * Checks to see if the command is ready to be executed.
	 * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
	 */
	protected boolean isReadyToCallExecute() {

		// The collection can still become null through setAttrValCollection(null), which this
		// check catches; an empty collection is accepted and passed to update.
		if ((attrValCollection == null) || (guid == null)) {
			return false;
		}
		return true;
	}

	/**
	 * @return Returns the attrValCollection.
	 */
	public Collection<RemotePrincipalAttributeValueDTO> getAttrValCollection() {
		// Returns the stored collection itself, so changes made by the caller alter what will be
		// sent.
		return attrValCollection;
	}

	/**
	 * @param attrValCollection the attrValCollection to set.
	 */
	public void setAttrValCollection(
			Collection<RemotePrincipalAttributeValueDTO> attrValCollection) {
		this.attrValCollection = attrValCollection;
	}

	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	@Override
	public void reset() {
		// The collection is cleared and the guid is unset. If the caller's collection was
		// passed in, that collection is emptied too.
		this.attrValCollection.clear();
		this.guid = null;
		
	}

	/**
	 * @return Returns the principal.
	 */
	public String getGuid() {
		return this.guid;
	}

	
	/**
	 * @param guid the principal to set.
	 */
	public void setGuid(String guid) {
		this.guid = guid;

	}

	/** This is where the actual work is done.
	 */
	private static final class Executive {

		/**
		 * Does the work for update Remote Principal Attributes
		 * @param cmd UpdateRemotePrincipalAttributeValueCommand
		 * @throws CommandException
		 * @throws SystemException
		 */
		public static void execute(
				UpdateRemotePrincipalAttributeValueCommand cmd)
				throws CommandException, SystemException {
			RemotePrincipalAttributeValueAdministration remoteAdmin = (RemotePrincipalAttributeValueAdministration) ComponentUtils
					.getBean(RemotePrincipalAttributeValueAdministration.class);
			try {

				// Every DTO is converted before update is called, so one unparseable GUID aborts
				// the whole command and nothing is written.
				Collection<RemotePrincipalAttributeValue> remotePrincipalAttributeValueCollection = AttributeConverter
						.convertRemotePrincipalAttributeValueCmdtoBizObject(cmd
								.getAttrValCollection());
				// The whole converted collection is handed over in one call for the principal
				// named by guid.
				remoteAdmin.update(GUID.parse2(cmd.getGuid()),
						remotePrincipalAttributeValueCollection);

			} catch (GUID.UnknownGUIDTypeException invGuid) {
				throw new InvalidArgumentException(invGuid.getMessage(),
						"INVALID_GUID", (Object[]) null);
			} catch (com.rsa.common.InsufficientPrivilegeException insuffPriv) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(insuffPriv);
			} catch (com.rsa.common.DataNotFoundException dataNotFound) {
				throw new com.rsa.command.exception.DataNotFoundException(dataNotFound);
			} catch (com.rsa.common.ConcurrentUpdateException conUpd) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(conUpd);
			} catch (com.rsa.common.DuplicateDataException dupEx) {
				throw new com.rsa.command.exception.DuplicateDataException(dupEx);
			} catch (com.rsa.common.InvalidArgumentException invEx) {
				throw new InvalidArgumentException(invEx);
			} catch (com.rsa.common.ObjectInUseException objInUse) {
				throw new com.rsa.command.exception.ObjectInUseException(
				        objInUse);
			}
			
		}
	}

}
