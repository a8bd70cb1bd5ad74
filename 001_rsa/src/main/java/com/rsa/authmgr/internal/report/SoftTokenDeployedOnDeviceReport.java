/*
 * Builds a report of software tokens of one device family and version within a security domain and
 * its subdomains, one row per token. The report framework calls validate to check the domain,
 * family and version parameters, and calls generateReport to produce the rows. generateReport
 * first reads all form parameters into fields with processForm, writes the heading, then searches
 * tokens and filters them in memory. Each kept token becomes a DTO of display strings. The DTOs
 * are sorted by domain then serial number and written through the inner row serializer.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.report.data.SoftTokenDeployedOnDeviceReportDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.reportframework.ReportBase;
import com.rsa.reportframework.common.OperatorOperand;
import com.rsa.reportframework.common.ReportDTO;
import com.rsa.reportframework.common.ReportHelper;
import com.rsa.reportframework.common.ReportKey;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Instance fields are filled by processForm and then read by the later steps, so one instance
 * carries the state of one report run.
 */
public class SoftTokenDeployedOnDeviceReport extends ReportBase
{
    private static final String TABLE_NAME = "AM_REPORT_SOFTTKN_ON_DEVICE";
    //Max and min value for serial number
    private static final String SERIAL_NUMBER_MIN = "SERIAL_NUMBER_MIN";
    private static final String SERIAL_NUMBER_MAX = "SERIAL_NUMBER_MAX";
    private static final String TOKEN_ENABLED = "TOKEN_ENABLED";
    private static final String TOKEN_ASSIGNED = "ASSIGNED";
    private static final String PINLESS = "PINLESS";
    
    //Soft Token Family options
    private static final String SOFT_DEVICE_FAMILY = "SOFT_DEVICE_FAMILY";
    private static final String SOFT_DEVICE_VERSION = "SOFT_DEVICE_VERSION";
    private static final String TOKEN_DOMAIN_ID = "TOKEN_SECURITY_DOMAIN";

    //private data members for holding the serial number min and max range
    private Long serialMin = null;
    private Long serialMax = null;
    /**
     * For each of these Boolean filters, null means the filter is off; otherwise a token must
     * match the value exactly.
     */
    private Boolean tokenEnabled = null;
    private Boolean pinless = null;
    private Boolean isAssigned = null;
    private GUID tokenDomainID = null;
    
    private String softDeviceFamilyName = null;
    private String softDeviceVersion = null;
    
    private ReportHelper reportHelper = null;
    private ReportDTO report = null;
    private Locale locale = null;
    private TokenHelper tokenHelper = null;

    private static AuditLog auditLog = AuditLogFactory
                             .getLog("authmgr.internal.report.SoftTokenDeployedOnDeviceReport");
    
    /**
     * Medium date and time format in the report's locale, with the report's time zone when it has
     * one; used for every date column.
     */
    private DateFormat dateFormat = null;
    
    /**
     * Fetched once when the instance is created; validate uses it to confirm the security domain
     * exists.
     */
    private SecurityDomainAdministration sdAdmin = 
            (SecurityDomainAdministration) ComponentUtils
                             .getBean("SecurityDomainAdministration");
    
    /*
     * (non-Javadoc)
     *
     * @see com.rsa.ims.reportframework.ReportBase#generateReport()
     */
    public byte generateReport() throws Exception
    {
        try
        {
            processForm();
            generateTitleSubtitleDescription();
            Vector tokens = getFilteredTokens();
            SoftTokenDeployedOnDeviceReportComparator tokenReportCompartor = 
                new SoftTokenDeployedOnDeviceReportComparator(locale);
            // The TreeSet orders rows by domain, then serial number. A DTO that compares equal to
            // one already present is not added, so a repeated domain and serial pair yields one
            // row.
            SortedSet tokenSet =
                new TreeSet(tokenReportCompartor);
            SoftTokenDeployedOnDeviceReportDTO tokenDTO = null;
            Iterator iter = tokens.iterator();
            Token token = null;
            while (iter.hasNext())
            {
               token = (Token) iter.next();
               tokenDTO = populateReportDTO(token);
               if (tokenDTO != null)
               {
                  tokenSet.add(tokenDTO);
               }
            }
            writeReport(tokenSet, new SoftTokenDeployedOnDeviceReportRowSerializer());
        }
        catch (Exception e)
        {
            auditLog.logSystemEvent(AMSystemActionKey.GENERATE_REPORT, 
                          Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e, 
                          new String[] { "Error occured running report " + 
                          getReportDTO().getName() });
            e.printStackTrace();
            throw e;
        }
        return 2;
    }
    
        /*
         * Get a filtered set of soft tokens for report generation.
         */
    private Vector<Token> getFilteredTokens() throws InvalidArgumentException
    {
       TokenTypesAdministration tokenTypeAdmin = 
           (TokenTypesAdministration) ComponentUtils.getBean("TokenTypesAdministration");
       
       SoftTokenDeviceType deviceType = null;
       // Any lookup failure, including an unknown family and version pair, is reported as an
       // InvalidArgumentException with a device-type error key.
       try
       {
           deviceType = tokenTypeAdmin.lookupDeviceTypeByFamilyKeyAndVersion(softDeviceFamilyName, softDeviceVersion);
       }
       catch(Exception e)
       {
           throw new InvalidArgumentException(e.getLocalizedMessage(),
                   "TOKENMGT_SOFTTOKEN_DEV_TYPE_NOT_RECOGNIZED");
       }
       
        
       TokenAdministration tokenAdmin = 
           (TokenAdministration) ComponentUtils.getBean("TokenAdministration");
        Filter tokenFilter = Filter.empty();
                
        tokenFilter = Filter.and(Filter.equal("tokenType",
                                4),
                                Filter.equal("softTokenDeviceTypeId",
                                        deviceType.getId().getId()));
       
       Token[] tokens = tokenAdmin.searchToken(tokenFilter,
                                    tokenDomainID.getTypedGuid(), 
                                    "sub",
                                    Integer.MAX_VALUE);
       
       Vector returnedTokens = new Vector();
       long tokenSerialNumber;
       for (int i = 0; i < tokens.length; i++)
       {
           if (tokens[i].getPrincipalId() == null && isAssigned!= null && isAssigned == true)
           {
        	   continue;
           }
    
           // A token counts as assigned when it has a principal id. With isAssigned true only
           // assigned tokens pass, with false only unassigned ones, and with null every token
           // passes.
           if (isAssigned!= null)
           {
        	   boolean hasPrincipal = tokens[i].getPrincipalId() == null ? false : true;
        	   if ((isAssigned.booleanValue() != hasPrincipal))
        	   {
        		   continue;
        	   }
           }
    
           if (tokenEnabled != null && tokens[i].isEnabled() != tokenEnabled)
           {
        	   continue;
           }
    
           // The serial number is parsed as a long only when a bound is set. For example, with a
           // min of 1000 and a max of 2000, serial "1500" is kept, "2000" is kept and "2001" is
           // dropped. A serial that is not numeric throws NumberFormatException here.
           if (serialMin != null && !serialMin.equals(""))
           {
        	   tokenSerialNumber = Long.parseLong(tokens[i].getSerialNumber());
        	   if (tokenSerialNumber < serialMin)
        	   {
        		   continue;
        	   }
           }
    
           if (serialMax != null && !serialMax.equals(""))
           {
        	   tokenSerialNumber = Long.parseLong(tokens[i].getSerialNumber());
        	   if (tokenSerialNumber > serialMax)
        	   {
        		   continue;
        	   }
           }
    
           if (pinless != null && pinless.booleanValue() !=
        	   tokens[i].isPinless())
           {
        	   continue;
           }
    
           returnedTokens.add(tokens[i]);
       }
       return returnedTokens;
    }

    /**
     * Wraps generateTokenData; it always returns a new DTO or throws.
     */
    private SoftTokenDeployedOnDeviceReportDTO populateReportDTO(Token token) 
    throws Exception  
    {
       SoftTokenDeployedOnDeviceReportDTO reportDTO = null;
       reportDTO = new SoftTokenDeployedOnDeviceReportDTO();
       generateTokenData(reportDTO, token);
       return reportDTO;
    }

    /**
     * Fills every column of one DTO from the token. Boolean columns become localized TRUE/FALSE or
     * enabled/disabled text, and the domain column holds the full name of the token's security
     * domain.
     */
    private void generateTokenData (SoftTokenDeployedOnDeviceReportDTO reportDTO, 
                                    Token token) 
    throws Exception
    {
        //Add columns: expiration, remain event, lost
         
        if ((token.getEventTokenRemainingCounter() != -500000) &&
            (token.getEventTokenRemainingCounter() != -100000))
        {
           reportDTO.setRemainEvent(String.valueOf(token.getEventTokenRemainingCounter()));
        }

        reportDTO.setExpireDate(dateFormat.format(token
                               .getTokenShutdownDate()));
        
        reportDTO.setImportedOn(dateFormat.format(token.getImportedOn()));
        
        // The last authentication date may be null, and in that case the column stays null instead
        // of being formatted.
        reportDTO.setLastEaAuth(token.getLastEaAuth() == null?
        	null: dateFormat.format(token.getLastEaAuth()));
        
        reportDTO.setLost(getI18NString(token.isTokenLost() == true ? "TRUE" 
                      : "FALSE", new Object[0]));
        
        reportDTO.setPinless(getI18NString(token.isPinless() == true ? "TRUE" 
                         : "FALSE", new Object[0]));
        //Add columns: replacement mode, token code length
        reportDTO.setReplacementStatus(tokenHelper.getReplacementStatus(token
                                               .getReplacementMode()));

        reportDTO.setSerialNumber(token.getSerialNumber());
        reportDTO.setTokenCode(String.valueOf(token.getTokenCodeLength()));
        reportDTO.setTokenDomain(
                reportHelper.getFullSecurityDomainNameByGUID(token.getSecurityDomainId()));
        reportDTO.setTokenEnabled(getI18NString(token.isEnabled() ? 
        		ReportKey.ENABLED.getName()
                   : ReportKey.DISABLED.getName(), new Object[0]));
        
       // Joins the token's attributes into one multi-line string of name=value entries, each ended
       // by the platform line separator. For example, attributes color=red and site=A give
       // "color=red", a separator, "site=A", then another separator.
       Iterator attrIterator = token.getTokenAttrsValues().iterator();
       String line = null;
       StringBuffer buffer = new StringBuffer();
       AttributeDefinitionAdministration attrAdmin =
    		   ( AttributeDefinitionAdministration ) ComponentUtils
    		   .getBean(AttributeDefinitionAdministration.class);

       TokenAttributeValue tokenAttrVal = null;
       AttributeDefinition attrDef = null;
       while(attrIterator.hasNext())
       {
       	tokenAttrVal = ( TokenAttributeValue )attrIterator.next();
       	if (tokenAttrVal.getValue() == null)
       	{
       		//Attributes without a value are left out of the report
       		continue;
       	}
       	try
       	{
       		// The attribute name comes from its definition, so a failed lookup stops the whole
       		// report.
       		attrDef = attrAdmin.lookup(tokenAttrVal.getAttrDefinition());
       	}
       	catch(Exception e)
       	{
       		throw e;
       	}
       	
       	line = System.getProperty("line.separator");
       	buffer.append(attrDef.getAttrName());
       	buffer.append("=");
       	buffer.append(tokenAttrVal.getValue());
       	buffer.append(line);
       	
       }
        reportDTO.setTokenAttrValues(buffer.toString());
    }

    /**
     * Constructs the title, subtitle and description.
     *
     * @throws SQLException
     */
    private void generateTitleSubtitleDescription() throws SQLException
    {
       String title = report.getName();
       String subTitle = getDefaultReportSubtitle();

       String description =
          tokenHelper.getI18NString(this.locale, 
                   "SOFTTOKEN_DEPLOYED_ON_DEVICE_REPORT_DESC", 
                   new Object[] { reportHelper.getFullSecurityDomainNameByGUID(tokenDomainID) });
       writeTitleSubTitleDescription(title, subTitle, description);
    }
    
    /*
         * Store and convert the parameters passed from the reportgen framework
         * into the private data members
         */
    private void processForm() 
    {
        String serialMinString = 
            (String) getParameterValue(SERIAL_NUMBER_MIN);
        String serialMaxString = 
            (String) getParameterValue(SERIAL_NUMBER_MAX);
        tokenEnabled = (Boolean) getParameterValue(TOKEN_ENABLED);
        pinless = (Boolean) getParameterValue(PINLESS);
        isAssigned = (Boolean) getParameterValue(TOKEN_ASSIGNED);
        tokenDomainID = (GUID) getParameterValue(TOKEN_DOMAIN_ID);
        softDeviceFamilyName = (String) getParameterValue(SOFT_DEVICE_FAMILY);
        softDeviceVersion = (String) getParameterValue(SOFT_DEVICE_VERSION);
        // Any letter case of "Generic AES 128" is normalized to that exact spelling. For that
        // family a missing version then defaults to "0", the same default validate applies.
        if (softDeviceFamilyName.equalsIgnoreCase("Generic AES 128"))
        {
        	softDeviceFamilyName = "Generic AES 128";
        }
        if (softDeviceFamilyName.equals("Generic AES 128") &&
                                        softDeviceVersion == null)
        {
            //default
            softDeviceVersion = "0";
        }

        //process the serial min and max numbers
        if (serialMinString == null || serialMinString.equals(""))
        {
            serialMin = null;
        }
        else
        {
            serialMin = Long.valueOf(serialMinString);
        }
        if (serialMaxString == null || serialMaxString.equals(""))
        {
            serialMax = null;
        }
        else
        {
            serialMax = Long.valueOf(serialMaxString);
        }
        //creating a new ReportHelper object for use in the rest of the report
        reportHelper =  new ReportHelper();

        report = getReportDTO();
        locale = report.retrieveLocale();
        tokenHelper = new TokenHelper(locale);
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                                    DateFormat.MEDIUM, locale);
        // Dates are shown in the report's own time zone when one is set, otherwise in the JVM
        // default zone.
        String tz = getReportDTO().getTimeZone();
        if (tz != null)
        {
           dateFormat.setTimeZone(TimeZone.getTimeZone(tz));
        }
        else
        {
           dateFormat.setTimeZone(TimeZone.getDefault());
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.ims.reportframework.ReportBase#getReportTableName()
     */
    public String getReportTableName()
    {
       return TABLE_NAME;
    }
    
    /**
     * Validates the security domain and the soft token device family and version parameters.
     */
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException
    {
    	tokenDomainID = (GUID) getParameterValue(TOKEN_DOMAIN_ID);
        softDeviceFamilyName = (String) getParameterValue(SOFT_DEVICE_FAMILY);
        softDeviceVersion = (String) getParameterValue(SOFT_DEVICE_VERSION);

        if (tokenDomainID == null)
        {
        	throw new InvalidArgumentException("Security Domain is requried", 
        			"AM_ADMIN_SECURITY_DOMAIN_REQUIRED");
        }
        
        try
        {
            sdAdmin.lookup(tokenDomainID);
        }
        catch (DataNotFoundException e)
        {
        	throw new InvalidArgumentException("Invalid Security Domain", "AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND");
        }
        
        if (softDeviceFamilyName == null)
        {
        	throw new InvalidArgumentException("Soft Token Device Family Name is required", 
        			"AM_ADMIN_SOFT_DEVICE_FAMILY_NAME_REQUIRED");
        }
        
        // The "Generic AES 128" family is allowed to have no version; it defaults to "0" before
        // the required-version check, so only other families fail there.
        if (softDeviceFamilyName.equalsIgnoreCase("Generic AES 128") &&
                softDeviceVersion == null)
        {
            //default
            softDeviceVersion = "0";
        }
        
        if (softDeviceVersion == null)
        {
        	throw new InvalidArgumentException("Soft Token Device Version is required", 
        			"AM_ADMIN_SOFT_DEVICE_VERSION_REQUIRED");
        }
        
        TokenTypesAdministration tokenTypesAdmin =
            (TokenTypesAdministration) ComponentUtils
                             .getBean("TokenTypesAdministration");
        
        try
        {
            SoftTokenDeviceType[] devices = tokenTypesAdmin.getAllSoftTokenDeviceTypes();
            
            validateFamily(devices, softDeviceFamilyName);
            // Family and version are checked separately, each against all device types, so a
            // version from a different family still passes here. The exact pair is resolved later
            // in getFilteredTokens.
            validateVersion(devices, softDeviceVersion);
        }
        catch (DataNotFoundException e)
        {
        	throw new InvalidArgumentException(e.getLocalizedMessage(), "TOKENMGT_SOFTTOKEN_DEV_TYPES_NOT_FOUND");        	
        }
    }


 

    /**
     * Tests data against an operator code and string operand, following the codes commented below:
     * 1 begins with, 2 contains, 3 ends with, 6 equals, 11 does not contain. Any other code
     * matches everything.
     */
    boolean matchString(String data, OperatorOperand oprRhs)
    {
        int operator = oprRhs.getOperator();
        String operand = (String) oprRhs.getOperand();
        switch (operator)
        {
        case 1:
            // begins with
            if (data.indexOf(operand) == 0)
                return true;
            else
                return false;
        case 2:
            // contains
            if (operand.length() < data.length()
                                                   && data.indexOf(operand) >= 0)
                return true;
            else
                return false;
        case 3:
            // ends with
            if (operand.length() < data.length()
                    && data.lastIndexOf(operand) == (data.length() - operand
                                                               .length()))
                return true;
            else
                return false;
        case 6:
            // equals
            if (data.equals(operand))
                return true;
            else
                return false;
        case 11:
            // does not contain
            if (data.indexOf(operand) < 0)
                return true;
            else
                return false;
        default:
            return true;
        }
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.ims.reportframework.ReportBase#requireTransaction()
     */
    public boolean requireTransaction()
    {
        return true;
    }
    
    /**
     * Turns one DTO into the twelve string cells of a report row.
     */
    public class SoftTokenDeployedOnDeviceReportRowSerializer 
                                   implements RowSerializer
    {
       public String[] convertToStrings(Object element) 
       {
          SoftTokenDeployedOnDeviceReportDTO reportDTO = (SoftTokenDeployedOnDeviceReportDTO) element;
          // these must be in the same order as the columns
          // returned by the query to fetch the data

          return new String[] {
                reportDTO.getSerialNumber(),
                reportDTO.getIsLost(),
                reportDTO.getImportedOn(),
                reportDTO.getExpireDate(),
                reportDTO.getRemainEvent(),
                reportDTO.getIsPinless(),
                reportDTO.getReplacementStatus(),
                reportDTO.getTokenCode(),
                reportDTO.getTokenEnabled(),
                reportDTO.getLastEaAuth(),
                reportDTO.getTokenDomain(),
                reportDTO.getTokenAttrValues()};
        }
     }
    
    /**
     * Succeeds on the first device type whose trimmed, lowercased version equals the trimmed,
     * lowercased argument; for example " V2 " matches "v2". Otherwise it throws with the
     * invalid-version key.
     */
    private void validateVersion(SoftTokenDeviceType[] devices, String deviceVersion) throws InvalidArgumentException
    {
        String newVersion = deviceVersion.trim().toLowerCase();

        for(SoftTokenDeviceType devType : devices)
        {
            if(newVersion.equals(devType.getVersion().trim().toLowerCase()))
            {
                return;
            }
        }
        throw new InvalidArgumentException("Invalid Soft Token Device version", 
        		"TOKENMGT_SOFTTOKEN_DEV_TYPE_INVALID_VERSION", deviceVersion);        
    }
    
    /**
     * Same matching as validateVersion, but against each device type's family key, and it throws
     * with the invalid-family key.
     */
    private void validateFamily(SoftTokenDeviceType[] devices, String deviceFamilyKey) throws InvalidArgumentException
    {
        String newfamilyKey = deviceFamilyKey.trim().toLowerCase();

        for(SoftTokenDeviceType devType : devices)
        {
            if(newfamilyKey.equals(devType.getFamilyKey().trim().toLowerCase()))
            {
                return;
            }
        }
        throw new InvalidArgumentException("Invalid Soft Token Device version", 
        		"TOKENMGT_SOFTTOKEN_DEV_TYPE_INVALID_FAMILY", deviceFamilyKey);        
    }
    
    }
