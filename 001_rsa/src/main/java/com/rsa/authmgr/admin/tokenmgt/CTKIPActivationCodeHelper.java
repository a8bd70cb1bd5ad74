package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.ctkip.converter.Converter;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeGUIHelperDTO;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Helper class for managing Authcode 
 *
 */
public final class CTKIPActivationCodeHelper {
	
	/**
	 * Created lazily on the first getInstance call. All cached state is static, so every instance
	 * shares it.
	 */
	private static CTKIPActivationCodeHelper instance;
	
	/**
	 * Looked up once and then reused for the life of the class.
	 */
	private static CTKIPAdministration ctkipAdmin;
	
	/**
	 * Cached after the first read, so a later change to the home instance is not picked up.
	 */
	private static String homeInstanceGuid;
	
	private static final String CTKIP_SVC_CONFIG_SECTION = "auth_manager.ctkip.service";
	/**
	 * These keys are read from the map for section CTKIP_SVC_CONFIG_SECTION and must match the
	 * entries stored there.
	 */
	private static final String KEY_CTKIP_SVC_URL = "auth_manager." + "ctkip" + ".service.server_url";
	private static final String KEY_CTKIP_APP_ADDRESS = "auth_manager." + "ctkip" + ".service.server_address";
	
	/**
	 * Default constructor
	 */
	private CTKIPActivationCodeHelper ()
	{
	}
	
	/**
	 * Singleton accessor
	 * 
	 * @return CTKIPActivationCodeHelper
	 */
	public static CTKIPActivationCodeHelper getInstance ()
	{
		if (instance == null)
		{
			instance = new CTKIPActivationCodeHelper();
		}
		
		return instance;
	}
	
	private CTKIPAdministration getCtkipAdminBean ()
	{
		if (ctkipAdmin==null)
		{
			ctkipAdmin = (CTKIPAdministration)ComponentUtils.getBean("CTKIPAdministration");
		}
		
		return ctkipAdmin;		
	}

	private String getHomeInstanceGuid()
	{
	  if(homeInstanceGuid == null)
	  {
			homeInstanceGuid = HomeInstanceID.get().getTypedGuid();
	  }

	  return homeInstanceGuid;
	}
	  
	/**
	 * @param tokenSerialNumber
	 * @return
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException 
	 */	
	public CTKIPActivationCodeDTO lookupActivationCode (String tokenSerialNumber)
		throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
	{
		CTKIPActivationCodeDTO result = null;
		
		CTKIPAdministration cage = getCtkipAdminBean();
		try
		{
			CTKIPAuthcode authCode = null;
			
			// A null or empty serial number skips the lookup, and null is passed to the converter.
			if (!StringUtils.isEmpty(tokenSerialNumber))
			{
				// A missing record comes back as a null result rather than DataNotFoundException,
				// so callers test for null.
				authCode = cage.lookupByTokenSerialNumber(tokenSerialNumber);				
			}
			
			// Convert the bizobject to the command object
			
			result = (Converter.convertBizToCmdObject(authCode));
		}
		catch (com.rsa.common.DataNotFoundException dnfe)
		{
			// leave result as null to signify auth was not found
			
			result = null;
		}
		catch (com.rsa.common.InsufficientPrivilegeException ipe)
		{
			throw new InsufficientPrivilegeException(ipe);
		}
		catch (GUID.UnknownGUIDTypeException e)
		{
		  throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[]{e});
		}

		
		return result;
	}
	
	/**
	 * @param uuidString
	 * @throws DataNotFoundException 
	 * @throws InsufficientPrivilegeException 
	 * @throws ObjectInUseException 
	 * @throws InvalidArgumentException
	 */	
	public void deleteActivationCode (String uuidString)	
		throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, ObjectInUseException
	{
		CTKIPAdministration cage = getCtkipAdminBean();
		
		CTKIPActivationCodeDTO activationCodeDTO = null;
		try
		{
			// The argument is used as a token serial number for the lookup, not parsed as a GUID.
			activationCodeDTO = lookupActivationCode(uuidString);
		}
		catch (DataNotFoundException dnfe)
		{
			// If data is not found swallow the exception
			
			activationCodeDTO = null;
		}
		
		try
		{
			// Only delete it if it was found
			
			if (activationCodeDTO!=null)
			{
				// Deletes by the id of the record just found. A record that disappears between
				// lookup and delete is ignored.
				cage.delete(GUID.parse(activationCodeDTO.getId()));	
			}		
		}
		catch (com.rsa.common.DataNotFoundException dnfe)
		{
			// If the data can't be found swallow it...
		}
		catch (com.rsa.common.InsufficientPrivilegeException ipe)
		{
			throw new InsufficientPrivilegeException(ipe);
		}
		catch (GUID.UnknownGUIDTypeException uuide)
		{
		  throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[]{uuide});
		}
		catch (com.rsa.common.ObjectInUseException oiue)
		{
			throw new ObjectInUseException(oiue);
		}
		catch (com.rsa.common.InvalidArgumentException ia)
		{
			throw new InvalidArgumentException(ia);
		}
    		
	}
	
	/** Updates the existing activation data
	 * 
	 * @param activationCodeDTO
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * @throws ObjectInUseException
	 * @throws DuplicateDataException
	 */
	public String updateActivationCode (CTKIPActivationCodeDTO activationCodeDTO)
		throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, ObjectInUseException, DuplicateDataException
	{
		CTKIPAdministration cage = getCtkipAdminBean();
		
		// A null DTO makes no change and returns null.
		if (activationCodeDTO==null)
		{
			return null;					
		}
		
		// First of all find any existing activation code for this token serial number
		
		CTKIPActivationCodeDTO existingDTO = null;
		try
		{
			// Update is delete-then-add keyed on the token serial number. If the add below fails,
			// the delete is not undone here.
			existingDTO = lookupActivationCode(activationCodeDTO.getTokenSerialNum());
		}
		catch (DataNotFoundException dnfe)
		{
			// Swallow the data not found exceptions, we are ok with this
			
			existingDTO = null;
		}
		
		try
		{		
			// Now we can delete the object if we found it
			
			if (existingDTO!=null)
			{
				cage.delete(GUID.parse(existingDTO.getId()));
			}
		}
		catch (com.rsa.common.DataNotFoundException dnfe)
		{
			// Swallow the data not found exceptions, we are ok with this
		}
		catch (com.rsa.common.InsufficientPrivilegeException ipe)
		{
			throw new InsufficientPrivilegeException(ipe);
		}
		catch (GUID.UnknownGUIDTypeException uuide)
		{
		  throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[]{uuide});
		}
		catch (com.rsa.common.ObjectInUseException oiue)
		{
			throw new ObjectInUseException(oiue);
		}
		catch (com.rsa.common.InvalidArgumentException ia)
		{
			throw new InvalidArgumentException(ia);
		}
		
		try
		{
			GUID authCode = cage.add(Converter.convertCmdToBizObject(activationCodeDTO));
			
			// Returns the typed GUID of the record just added.
			return authCode.getTypedGuid();
		}
		catch (com.rsa.common.InvalidArgumentException iae)
		{
			throw new InvalidArgumentException(iae);
		}
		catch (com.rsa.common.DataNotFoundException dnfe)
		{
			throw new DataNotFoundException(dnfe);
		}
		catch (com.rsa.common.InsufficientPrivilegeException ipe)
		{
			throw new InsufficientPrivilegeException(ipe);
		}
    catch (GUID.UnknownGUIDTypeException uuide)
    {
      // Unlike the other GUID failures in this class, this one carries the exception message and
      // no message key.
      throw new InvalidArgumentException(uuide.getMessage(), null, new Object[] {});
    }
	}
	
	/** Returns the CTKIP service urls read from the configuration service
	 * 
	 * @return
	 * @throws DataNotFoundException 
	 * @throws InsufficientPrivilegeException 
	 */
	public CTKIPActivationCodeGUIHelperDTO lookupCTKIPServiceURLs ()
	  throws InsufficientPrivilegeException, DataNotFoundException
	{
		// Reads the configuration inside an action that is run through SecurityContext.doAsSystem
		// below.
		PrivilegedExceptionAction action = new PrivilegedExceptionAction()
		{
			public Object run() throws Exception
			{				
				CTKIPActivationCodeGUIHelperDTO resultDTO = new CTKIPActivationCodeGUIHelperDTO();
				
				ConfigurationService configurationService = (ConfigurationService)ComponentUtils.getBean("ConfigurationService");

				try {
          Map configuration = configurationService.
                getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), CTKIP_SVC_CONFIG_SECTION);

          // A missing key yields null. A non-String value fails the cast and ends up as the
          // SystemException below.
          String url     = (String)configuration.get(KEY_CTKIP_SVC_URL);
          String address = (String)configuration.get(KEY_CTKIP_APP_ADDRESS);

          resultDTO.setPreGeneratedCtKipTriggerURL(url);
          resultDTO.setCtkipServiceAddress(address);
          
          return resultDTO;
        }
        catch (com.rsa.common.DataNotFoundException e)
        {
          throw new DataNotFoundException(e);
        }
        catch (com.rsa.common.InsufficientPrivilegeException e)
        {
          throw new InsufficientPrivilegeException(e);
        }
			}
		};

		try
		{
			CTKIPActivationCodeGUIHelperDTO activationCodeAccess = (CTKIPActivationCodeGUIHelperDTO)SecurityContext.doAsSystem(action);
			
			return activationCodeAccess;
		}
		catch (Exception e)
		{			
			// The DataNotFound and InsufficientPrivilege exceptions raised in run are passed on;
			// every other exception from the action is wrapped here.
			if (e instanceof DataNotFoundException)
			{
				throw (DataNotFoundException)e;
			}
			if (e instanceof InsufficientPrivilegeException)
			{
				throw (InsufficientPrivilegeException)e;
			}
			throw new SystemException("Failed to read ctkip service urls from the configuration service table", e);
		}		
	}
	
	/** Generates the CTKIP relevant urls
	 * 
	 * @return
	 * @throws DataNotFoundException 
	 * @throws InsufficientPrivilegeException 
	 */
	public CTKIPActivationCodeGUIHelperDTO generateCTKIPServiceURLs (String authcode)
		throws InsufficientPrivilegeException, DataNotFoundException
	{	
		CTKIPActivationCodeGUIHelperDTO activationCodeResult = lookupCTKIPServiceURLs();
		
		// The trigger URL is only built when a base URL is configured; otherwise the looked-up
		// values are returned unchanged.
		if (activationCodeResult.getPreGeneratedCtKipTriggerURL()!=null)
		{
			// generate the ctkipTriggerURL
			
			StringBuffer ctTriggerUrlBuffer = new StringBuffer(activationCodeResult.getPreGeneratedCtKipTriggerURL());
			
			// Picks the separator from the base. For example, base "p" gives "p?authcode=C&url=A",
			// and base "p?k=v" gives "p?k=v&authcode=C&url=A".
			if (ctTriggerUrlBuffer.indexOf("?") < 0)
			{
				ctTriggerUrlBuffer.append("?authcode=");	
			}
			else
			{
				ctTriggerUrlBuffer.append("&authcode=");
			}
			
			if (authcode==null)
			{
			  // Without an explicit authcode, the DTO's pre-generated activation code is used.
			  // Values are appended without URL encoding, and a null appends the text "null".
			  ctTriggerUrlBuffer.append(activationCodeResult.getPreGeneratedCtKipActivationCode());	
			}
			else
			{
				ctTriggerUrlBuffer.append(authcode);
			}		

			// This is the URL of the ctkip service
			ctTriggerUrlBuffer.append("&url=");
			// The service address is appended as is; a null address appends "null".
			ctTriggerUrlBuffer.append(activationCodeResult.getCtkipServiceAddress());
			
			// Set the constructed string
			
			activationCodeResult.setPreGeneratedCtKipTriggerURL(ctTriggerUrlBuffer.toString());
		}
		
		return activationCodeResult; 
	}
}
