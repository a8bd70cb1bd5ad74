/*
 * Looks up every attribute value stored for one remote principal, given that principal's GUID as a
 * string. The command holds the GUID as its input and the converted DTOs as its output. Execution
 * runs through the nested Executive. It fetches the administration bean, searches with an equality
 * filter on remotePrincipalId, converts the business objects to DTOs and writes them back onto the
 * command. Execution is allowed only once a GUID is set, and errors from the business layer come
 * back as the matching command-layer exceptions.
 */
package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.RemotePrincipalAttributeValueDTO;
import com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Vector;

/**
 * 
 * Command for lookup by remote principal GUID.Get all the Attribute values
 * corresponding to an remotePrincipal.
 * 
 * 
 */
public class LookupRemotePrincipalAttributeValuesCommand extends TargetableCommand {

	/**
	 * Serial Version
	 */
	private static final long serialVersionUID = -4194889429739927844L;
	/**
	 * Input GUID string; isReadyToCallExecute refuses to run while it is null.
	 */
	private String guid = null;

	/**
	 * Output holder; setAttributeValueCollection refills this object in place rather than
	 * replacing the reference.
	 */
	private Collection<RemotePrincipalAttributeValueDTO> attributeValueCollection = new Vector<RemotePrincipalAttributeValueDTO>();

	public LookupRemotePrincipalAttributeValuesCommand() {
	}

	public LookupRemotePrincipalAttributeValuesCommand(String guid,
			Collection<RemotePrincipalAttributeValueDTO> attributeValueCollection) {
		this.guid = guid;

		// A caller-supplied collection is kept by reference, so later setAttributeValueCollection
		// or reset calls empty and refill the caller's own collection. Null falls back to an empty
		// Vector so those clear and addAll calls always have a target.
		if (attributeValueCollection != null) {
			this.attributeValueCollection = attributeValueCollection;
		} else {
			this.attributeValueCollection = new Vector<RemotePrincipalAttributeValueDTO>();
		}
	}

	protected byte getCmdCategory() {
		return 66;
	}

	protected byte getTxOption() {
		return 0;
	}

	protected boolean isReadyToCallExecute() {
		return guid != null;
	}

	/**
	 * Pulls the result from another instance of this class through its getter, which hands over a
	 * copy; passing any other command type throws ClassCastException at the cast.
	 */
	protected void copyResult(TargetableCommand command) {
		setAttributeValueCollection(((LookupRemotePrincipalAttributeValuesCommand) command)
				.getAttributeValueCollection());
	}

	protected void performExecute() throws com.rsa.command.CommandException, com.rsa.common.SystemException {
		Executive.execute(this);
	}

	/**
	 * Contents are cleared instead of the field being replaced, so a collection passed to the
	 * constructor is emptied too.
	 */
	public void reset() {
		guid = null;
		attributeValueCollection.clear();

	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * @return Returns the attributeValueCollection.
	 */
	@SuppressWarnings("unchecked")
	public Collection<RemotePrincipalAttributeValueDTO> getAttributeValueCollection() {
		// Hands out a fresh Vector holding the same elements, so callers adding to or removing
		// from the result do not change the command's own collection.
		Vector returnVector = new java.util.Vector();
		returnVector.addAll(attributeValueCollection);
		return returnVector;

	}

	/**
	 * @param attributeValueCollection
	 *            The attributeValueCollection to set.
	 */
	public void setAttributeValueCollection(
			Collection<RemotePrincipalAttributeValueDTO> attributeValueCollection) {
		// Clear first, then add, keeping the same collection object; a null argument fails in
		// addAll after the clear has already emptied the collection.
		this.attributeValueCollection.clear();
		this.attributeValueCollection.addAll(attributeValueCollection);
	}

	private static final class Executive {

		public static void execute(LookupRemotePrincipalAttributeValuesCommand cmd)
				throws CommandException, SystemException {
			try {
				RemotePrincipalAttributeValueAdministration attributevalueAdmin = (RemotePrincipalAttributeValueAdministration) ComponentUtils
						.getBean(RemotePrincipalAttributeValueAdministration.class);

				// parse2 turns the string into a GUID, and the filter matches its id against
				// remotePrincipalId; an unrecognised GUID string ends in the INVALID_GUID error
				// below.
				Filter filter = Filter.equal("remotePrincipalId", GUID.parse2(cmd.getGuid()).getId());

				Collection<com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValue> attributeValueCollection = attributevalueAdmin
						.search(filter, 0);

				// Business objects are converted to DTOs in search order, and the setter's
				// clear-then-add replaces any earlier result.
				cmd.setAttributeValueCollection(AttributeConverter
						.convertRemotePrincipalAttributeValueBizToCmdObject(attributeValueCollection));
			} catch (com.rsa.common.DataNotFoundException dataNotFound) {
				throw new com.rsa.command.exception.DataNotFoundException(dataNotFound);
			} catch (com.rsa.common.InsufficientPrivilegeException insuffPrivl) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(insuffPrivl);
			} catch (GUID.UnknownGUIDTypeException invalidGuid) {
				// Unlike the other branches, this one builds a new exception with a fixed key and
				// a one-element null argument array instead of wrapping the caught one.
				throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[] { null });

			} catch (com.rsa.common.InvalidArgumentException invArg) {
				throw new InvalidArgumentException(invArg);
			}

		}
	}
}
