/*
 * Maps RADIUS server records between the persistence object, the admin DTOs and the replica XML
 * object. The read path fills the list DTO with host, GUID strings, notes, the security domain
 * name and the replica type. The detail DTO then adds audit fields, admin credentials and the
 * linked agent id, and a second overload overlays replica state from the XML object. The write
 * path parses the GUIDs, converts the host and applies the admin username and password with their
 * set flags. The host converters, security domain administration and agent locator are looked up
 * as named beans on each call.
 */
package com.rsa.authmgr.admin.radius.data.converter;

import com.rsa.authmgr.admin.hostmgt.converter.CommandToDomainHostConverter;
import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerListDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.radius.jaxb.server.ReplicaServer;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * A simple utility class used for converting RadiusServer objects to RadiusServerDTO and vice versa.
 */
public class RadiusServerConverter
{
   /**
    * Shared tracer; verbose output includes DTO contents and the admin username.
    */
   private static TraceLog trace = TraceLog.getTraceLogger(RadiusServerConverter.class);

   /**
    * Delegates to the DomainToCommandHostConverter bean, which fills a fresh HostDTO from the
    * record's host.
    */
   protected static HostDTO convertHostFromDALToCommand(Host host)
   {
      HostDTO result = new HostDTO();
      DomainToCommandHostConverter converter = (DomainToCommandHostConverter) ComponentUtils
            .getBean("DomainToCommandHostConverter");
      return converter.convert(result, host);
   }

   /**
    * Delegates to the CommandToDomainHostConverter bean; its InvalidArgumentException propagates
    * to convertFromCommandToDAL.
    */
   protected static Host convertHostFromCommandToDAL(HostDTO attribute) throws InvalidArgumentException
   {
      CommandToDomainHostConverter converter = (CommandToDomainHostConverter) ComponentUtils
            .getBean("CommandToDomainHostConverter");
      return converter.convertHost(attribute);
   }

   /**
    * Shared core for every read path; result is filled in place and returned so detail DTOs can
    * reuse it. The host is converted only when present, so a server without a host leaves the
    * DTO's host as it was. GUIDs are rendered with CommonUtils, and the domain name is resolved
    * through the administration object the caller supplies.
    */
   protected static RadiusServerListDTO convertFromDALToCommandList(
         SecurityDomainAdministration securityDomainAdmin, RadiusServer ips, RadiusServerListDTO result)
   {

      if (null != ips.getHost())
      {
         result.setHost(convertHostFromDALToCommand(ips.getHost()));
      }

      result.setGuid(CommonUtils.convertGuidToString(ips.getId()));
      result.setRowVersion(ips.getRowVersion());

      result.setNotes(ips.getNotes());
      result.setSecurityDomainId(CommonUtils.convertGuidToString(ips.getSecurityDomainId()));
      result.setSecurityDomainName(SecurityDomainUtil.getSecurityDomainName(securityDomainAdmin, ips
            .getSecurityDomainId()));
      result.setReplicaType(ips.getReplicaType());

      return result;
   }

   /**
    * Convenience overload that fills a new detail DTO.
    */
   public static RadiusServerDTO convertFromDALToCommmand(RadiusServer dal)
   {
      return convertFromDALToCommmand(new RadiusServerDTO(), dal);

   }

   /**
    * The overload with the list DTO argument resolves the security domain bean and fills the
    * shared fields first. Then the audit fields, admin port, admin username and the password flag
    * are added. The password itself is never copied, only whether one is set, and the linked agent
    * id is looked up last.
    */
   public static RadiusServerDTO convertFromDALToCommmand(RadiusServerDTO result, RadiusServer dal)
   {
      convertFromDALToCommandList(dal, result);
      result.setLastModifiedOn(dal.getLastUpdatedOn());
      result.setLastModifiedBy(dal.getLastUpdatedBy());
      result.setRowVersion(dal.getRowVersion());
      result.setAdminPort(dal.getAdminPort());
      result.setAdminUsername(dal.getAdminUsername());
      trace.log(Level.VERBOSE, "convertFromDALToCommand() Set=" + Boolean.toString(dal.isAdminUsernameSet()) + " Username="
            + dal.getAdminUsername());
      result.setAdminPasswordSet(dal.isAdminPasswordSet());
      setLinkedAgentID(dal, result);
      if (trace.isEnabled(Level.VERBOSE))
      {
         trace.log(Level.VERBOSE, "convertDALToCommand() Returning " + result);
      }
      return result;

   }

   /**
    * Overlays replica state onto a DTO already filled from the server record. The secret is
    * reported only as a flag, and the flag is never reset to false here, so an empty or null
    * encrypted secret leaves whatever value the DTO already holds. The enable text is parsed with
    * Boolean.parseBoolean, so any value other than "true" (any case) means disabled.
    */
   public static RadiusServerDTO convertFromDALToCommmand(RadiusServerDTO result, ReplicaServer dal)
   {

      if (dal.getEncryptedSecret() != null && (!dal.getEncryptedSecret().equals("")))
         // a non-empty encrypted secret means a secret has been set for the target
         result.setRadiusSecretSet(true);
      result.setReplicationEnabled(Boolean.parseBoolean(dal.getEnable()));
      result.setReplicaStatus(dal.getStatus());
      result.setReplicaPath(dal.getPath());
      result.setLastReplication(dal.getCurrentStamp());
      result.setCurrentReplication(dal.getPublicationStamp());
      if (trace.isEnabled(Level.VERBOSE))
      {
         trace.log(Level.VERBOSE, "convertDALToCommand(dal, xui) Returning " + result);
      }
      return result;
   }

   /**
    * Fills a new list DTO using an administration object the caller already holds.
    */
   protected static RadiusServerListDTO convertFromDALToCommandList(SecurityDomainAdministration securityDomainAdmin,
         RadiusServer ips)
   {

      return convertFromDALToCommandList(securityDomainAdmin, ips, new RadiusServerListDTO());
   }

   /**
    * Public entry that looks up the security domain administration bean itself.
    */
   public static RadiusServerListDTO convertFromDALToCommandList(RadiusServer ips)
   {
      SecurityDomainAdministration securityDomainAdmin = (SecurityDomainAdministration) ComponentUtils
            .getBean("SecurityDomainAdministration");
      return convertFromDALToCommandList(securityDomainAdmin, ips, new RadiusServerListDTO());
   }

   protected static RadiusServerListDTO convertFromDALToCommandList(RadiusServer ips, RadiusServerListDTO result)
   {
      SecurityDomainAdministration securityDomainAdmin = (SecurityDomainAdministration) ComponentUtils
            .getBean("SecurityDomainAdministration");
      return convertFromDALToCommandList(securityDomainAdmin, ips, result);
   }

   /**
    * The bean is looked up once and reused for every server; the array has the collection's size
    * and keeps its iteration order.
    */
   public static RadiusServerListDTO[] convertFromDALToCommandList(Collection<RadiusServer> radiusServers)
   {

      SecurityDomainAdministration securityDomainAdmin = (SecurityDomainAdministration) ComponentUtils
            .getBean("SecurityDomainAdministration");
      ArrayList<RadiusServerListDTO> result = new ArrayList<RadiusServerListDTO>(radiusServers.size());
      for (RadiusServer ips : radiusServers)
      {
         result.add(convertFromDALToCommandList(securityDomainAdmin, ips));
      }
      return result.toArray(new RadiusServerListDTO[radiusServers.size()]);
   }

   /**
    * Fills a brand-new persistence object, so fields the DTO does not set keep their defaults.
    */
   public final static RadiusServer convertFromCommandToDAL(RadiusServerDTO cmd) throws GUID.UnknownGUIDTypeException,
         InvalidArgumentException
   {
      return convertFromCommandToDAL(cmd, new RadiusServer());
   }

   /**
    * The secret follows three cases. A set flag with a non-empty secret stores the new cleartext.
    * A set flag with an empty secret leaves the replica's secret untouched, so the stored one is
    * kept. A cleared flag writes an empty string, which requests removal. The enable flag is
    * written as the text "true" or "false".
    */
   public final static ReplicaServer convertFromCommandToDALReplica(RadiusServerDTO cmd)
   {
      ReplicaServer replica = new ReplicaServer();
      if (cmd.isRadiusSecretSet())
      {
         if (!StringUtils.isEmpty(cmd.getRadiusSecret()))
            // the client has supplied a new radius secret
            replica.setCleartextSecret(cmd.getRadiusSecret());
      }
      else
         // the client has requested that we clear out the radius secret
         replica.setCleartextSecret("");
      replica.setEnable(Boolean.toString(cmd.isReplicationEnabled()));
      return replica;
   }

   /**
    * Overwrites the target's id, row version, domain, notes, host, replica type and admin port
    * from the DTO. GUID.parse throws UnknownGUIDTypeException for an unparseable guid or domain
    * id, and a host conversion failure throws InvalidArgumentException; the target may then be
    * partly updated.
    */
   public final static RadiusServer convertFromCommandToDAL(RadiusServerDTO cmd, RadiusServer result)
         throws GUID.UnknownGUIDTypeException, InvalidArgumentException
   {

      if (trace.isEnabled(Level.VERBOSE))
      {
         trace.log(Level.VERBOSE, "convertFromCommandToDal() cmd: " + cmd);
      }
      result.setId(GUID.parse(cmd.getGuid()));
      result.setRowVersion(cmd.getRowVersion());
      result.setSecurityDomainId(GUID.parse(cmd.getSecurityDomainId()));
      result.setNotes(cmd.getNotes());
      result.setRowVersion(cmd.getRowVersion());
      result.setHost(convertHostFromCommandToDAL(cmd.getHost()));
      result.setReplicaType(cmd.getReplicaTypeEnum());
      result.setAdminPort(cmd.getAdminPort());
      convertAdminUsernameCommandToDAL(cmd, result);
      convertAdminPasswordCommandToDAL(cmd, result);
      return result;
   }

   /**
    * Sets the adminUsername of the DAL object.
    */
   protected static void convertAdminUsernameCommandToDAL(RadiusServerDTO cmd, RadiusServer result)
   {
      // The set flag is copied first so the record reflects it even when the username itself is
      // not changed.
      result.setAdminUsernameSet(cmd.isAdminUsernameSet());
      // Set with a non-empty name replaces the username, set with an empty name keeps the stored
      // one, and not set clears it to null.
      if (cmd.isAdminUsernameSet())
      {
         // Only change the username if anything got passed in.
         if (!StringUtils.isEmpty(cmd.getAdminUsername()))
         {
            trace.log(Level.VERBOSE, "convertAdminUsernameCommandToDAL() - Changing Admin Username");
            result.setAdminUsername(cmd.getAdminUsername());
         }
         // Else, do not change the Admin username.
      }
      else
      {
         trace.log(Level.VERBOSE, "convertAdminPasswordCommandToDAL() - Clearing Admin Username");
         result.setAdminUsername(null);
      }
      trace.log(Level.VERBOSE, "convertAdminPasswordCommandToDAL() Set=" + Boolean.toString(cmd.isAdminUsernameSet())
            + " Username=" + cmd.getAdminUsername());

   }

   /**
    * Sets the adminPassword of the DAL object.
    */
   protected static void convertAdminPasswordCommandToDAL(RadiusServerDTO cmd, RadiusServer result)
   {
      // The password uses the same three-way rule as the username: a new non-empty value replaces
      // it, an empty value keeps it, and a cleared flag nulls it.
      result.setAdminPasswordSet(cmd.isAdminPasswordSet());
      if (cmd.isAdminPasswordSet())
      {
         // Only change the password if anything got passed in.
         if (!StringUtils.isEmpty(cmd.getAdminPassword()))
         {
            trace.log(Level.VERBOSE, "convertAdminPasswordCommandToDAL() - Changing Admin Password");
            result.setAdminPassword(cmd.getAdminPassword());
         }
         // Else, do not change the Admin password.
      }
      else
      {
         trace.log(Level.VERBOSE, "convertAdminPasswordCommandToDAL() - Clearing Admin Password");
         result.setAdminPassword(null);
      }
   }

   /**
    * Returns the placeholder "<unassigned>" for a null id and "<unknown>" when the administration
    * bean reports no such domain. Otherwise it returns the name the bean gives.
    */
   protected static String lookupSecurityDomainName(GUID securityDomainId)
   {
      String result = null;
      if (null == securityDomainId)
      {
         result = "<unassigned>";
      }
      else
      {
         SecurityDomainAdministration securityDomainAdministration = (SecurityDomainAdministration) ComponentUtils
               .getBean("SecurityDomainAdministration");
         try
         {
            result = securityDomainAdministration.getSecurityDomainName(securityDomainId);
         }
         catch (DataNotFoundException e)
         {
            result = "<unknown>";
         }
      }

      return result;
   }

   /**
    * Sets the linked AgentID.
    * 
    * @param dal
    *           the server whose host is used to look up the agent
    * @param result
    *           the DTO that receives the agent id
    */
   protected static void setLinkedAgentID(RadiusServer dal, RadiusServerDTO result)
   {
      // Finds the agent registered for the server's host and stores its id as a string. Only a
      // missing agent, a bad host GUID or missing privileges are caught; each is logged at ERROR
      // and the DTO's agent id is left unchanged.
      AgentLocator agentLocator = (AgentLocator) ComponentUtils.getBean("AgentLocator");
      try
      {
         String agentID = CommonUtils.convertGuidToString(agentLocator.lookupByHostId(dal.getHost().getId()).getId());
         result.setAgentID(agentID);
         trace.log(Level.VERBOSE, "setLinkedAgentID() Found Agent id=" + agentID);
      }
      catch (DataNotFoundException e)
      {
         trace.log(Level.ERROR, "setLinkedAgentID() Associated Agent not found.", e);
      }
      catch (com.rsa.common.InvalidArgumentException e)
      {
         trace.log(Level.ERROR, "setLinkedAgentID() Invalid Host GUID.", e);
      }
      catch (InsufficientPrivilegeException e)
      {
         trace.log(Level.ERROR, "setLinkedAgentID() Unable to lookup Host GUID (No Privileges).", e);
      }
   }
}
