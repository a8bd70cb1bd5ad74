/*
 * Builds a report of event-based tokens whose remaining event counter has fallen below a threshold
 * chosen on the form, joined with details of the users they are assigned to. The report framework
 * calls validate to check the required counter, security domain and identity source, then
 * generateReport, which first reads every form parameter into fields through processForm.
 * Principals are fetched from the identity source and narrowed in memory by user ID and name masks
 * through matchString. Tokens are fetched under a security domain and narrowed by counter,
 * assignment, state, serial range, algorithm, type and PIN setting. Each surviving token becomes a
 * DTO of user and token columns; the DTOs are sorted, and the inner row serializer turns each one
 * into a string array for writing.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.report.data.TokenExpirationReportDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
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
import com.rsa.security.SecurityContext;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

public class EventTokenExpirationbyCounterReport extends ReportBase {

	/**
	 * Table name that getReportTableName hands back to the report framework.
	 */
	private static final String TABLE_NAME				= "AM_REPORT_EVENT_TKN_EXP";

	/**
	 * Keys passed to getParameterValue to read the form inputs; validate and processForm read the
	 * same keys.
	 */
	private static final String EXPIRATION_EVENT		= "EXPIRATION_EVENT";
	private static final String USER_DOMAIN_ID          = "USER_DOMAIN_ID";
    private static final String USER_ID					= "USER_ID";
	private static final String ID_SOURCE 				= "USER_ID_SOURCE";
	private static final String FIRST_NAME				= "FIRST_NAME";
	private static final String LAST_NAME				= "LAST_NAME";
	private static final String SERIAL_NUMBER_MIN		= "SERIAL_NUMBER_MIN";
	private static final String SERIAL_NUMBER_MAX 		= "SERIAL_NUMBER_MAX";
	private static final String TOKEN_TYPE				= "TOKEN_TYPE";
	private static final String TOKEN_ENABLED 			= "TOKEN_ENABLED";
	private static final String TOKEN_ASSIGNED		 	= "ASSIGNED";
	private static final String PINLESS					= "PINLESS";
	private static final String TOKEN_DOMAIN_ID			= "TOKEN_SECURITY_DOMAIN";

    /**
     * Algorithm code a token must carry to pass getFilteredTokens; tokens with any other algorithm
     * are dropped.
     */
    static final int ALG_AES_EVENT                                  = 2;
	
	/**
	 * Threshold from the form: a token qualifies only when its remaining event counter is below
	 * this value. Set by processForm.
	 */
	private int expireCounter                                       = 0;
	private GUID userDomainID										= null;
	/**
	 * For the optional filters below, a null value means that criterion is skipped; the
	 * OperatorOperand masks are also skipped when their operand is an empty string.
	 */
	private OperatorOperand	userID									= null;
	private GUID idSource											= null;
	private OperatorOperand	firstName	                            = null;
	private OperatorOperand lastName 					            = null;
	private Long serialMin                             		        = null;
	private Long serialMax                             		        = null;
	private String tokenType										= null;
	private Boolean tokenEnabled	                                = null;
	private Boolean pinless				                            = null;
	private Boolean isAssigned 					        	        = null;
	/**
	 * When null, tokens are searched from the root of the user's security domain instead.
	 */
	private GUID tokenDomainID                                      = null;
	private ReportHelper reportHelper 							    = null;
	private ReportDTO report 										= null;
	private Locale locale 											= null;
	private TokenHelper tokenHelper                                 = null;
	/**
	 * Static, so it is shared by every instance of this report; it records the failure event when
	 * generateReport throws.
	 */
	private static AuditLog auditLog = AuditLogFactory
			.getLog("authmgr.internal.report.TokenExpirationReport");

	/**
	 * Built in processForm with medium date and time styles in the report's locale and time zone,
	 * and used for every date column.
	 */
	private DateFormat dateFormat = null;
	
	/**
	 * Both admin beans are looked up when the report object is created, so validate can use them
	 * before processForm has run.
	 */
	private SecurityDomainAdministration sdAdmin 				   
	   = (SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration");
	
	private IdentitySourceAdministration idAdmin
	   = (IdentitySourceAdministration) ComponentUtils.getBean("IdentitySourceAdministration");

	public byte generateReport() throws Exception {        
        try {
        	// processForm must run first: it fills the filter fields and creates report, locale,
        	// tokenHelper, reportHelper and dateFormat, which every later step reads.
        	processForm();
        	
        	generateTitleSubtitleDescription();

        	// Principals are fetched once and reused as the lookup list for every token in the
        	// loop below.
        	Vector<Principal> allFilteredPrincipals = getFilteredPrincipals();
        	
        	Vector<Token> allFilteredTokens = getFilteredTokens();
            
            // The TreeSet orders rows with the locale-aware comparator; when the comparator ranks
            // two DTOs equal, only the first one added is kept.
            SortedSet<TokenExpirationReportDTO> sortedTokenSet = new TreeSet<TokenExpirationReportDTO>(new TokenExpirationReportComparator(locale));
            
            TokenExpirationReportDTO tokenExpirationReportDTO = null;
            
            for(Token filteredToken : allFilteredTokens) {
            	tokenExpirationReportDTO = populateReportDTO(filteredToken,allFilteredPrincipals);
            	// A null DTO means assigned tokens were required but the token's owner did not
            	// pass the user filters, so the token is left out.
            	if(tokenExpirationReportDTO != null) {
            		sortedTokenSet.add(tokenExpirationReportDTO);
            	}
            }
                    
            writeReport(sortedTokenSet, new TokenExpirationReportRowSerializer());
            
            return 2;
        } catch (Exception e) {
            // Any exception, including a NumberFormatException from a non-numeric counter in
            // processForm, is audited as a failed report generation and then rethrown to the
            // framework.
            auditLog.logSystemEvent(AMSystemActionKey.GENERATE_REPORT, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e, 
                new String[]{"Error occured running report " + getReportDTO().getName()});

            e.printStackTrace();
            throw e;
        }
    }
    
    private Vector<Principal> getFilteredPrincipals() 
       throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException {
    	 PrincipalAdministration principalAdmin =
			 (PrincipalAdministration) ComponentUtils.getBean("PrincipalAdministration");
			
			Filter userFilter = Filter.empty();			
			
			// Searches the chosen security domain and identity source with an empty filter and a
			// limit of Integer.MAX_VALUE, then applies the name masks in memory.
			Principal[] allPrincipals = principalAdmin.search(userDomainID, true, idSource, userFilter, Integer.MAX_VALUE, null);
			
			Vector<Principal> allFilteredPrincipals = new Vector<Principal>();
			
			// A principal is kept only if it passes all three masks. Example: userID with operator
			// 1 and operand "jo" keeps "jones" but drops "ajo".
			for(Principal p : allPrincipals) {				
				//Filter on userID
				if(userID == null || userID.getOperand().equals("") || matchString(p.getUserID(), userID)) {
					//Filter on firstName
					if(firstName == null || firstName.getOperand().equals("") || matchString(p.getFirstName(), firstName)) {
						//Filter on lastName
						if(lastName == null || lastName.getOperand().equals("") || matchString(p.getLastName(), lastName)) {
							allFilteredPrincipals.add(p);
						}
					}
				}
			}						
			return allFilteredPrincipals;
    }
    
    private Vector<Token> getFilteredTokens() throws InvalidArgumentException {
    	
    	TokenAdministration tokenAdmin =
			(TokenAdministration) ComponentUtils.getBean("TokenAdministration");
    	
    	Filter tokenFilter = Filter.empty();
    	
        // Keeps tokens whose remaining counter is at least 0 and below expireCounter; with a
        // threshold of 10 that is counters 0 through 9, and a threshold of 0 matches none.
        tokenFilter = Filter.and(Filter.greater("tokenRuntime.eventTokenRemainingCounter", 
          -1), Filter.less("tokenRuntime.eventTokenRemainingCounter", this.expireCounter));

    	
		Token[] allTokens = null;
		
    	// With a token domain chosen the search starts there; otherwise it starts at the root
    	// domain found for the user's security domain, and a missing root becomes an
    	// InvalidArgumentException.
    	if(tokenDomainID != null) {
    		allTokens = tokenAdmin.searchToken(tokenFilter, tokenDomainID.getTypedGuid(), 
    		  "sub", Integer.MAX_VALUE);
    	} else {
    		try {
    			allTokens = tokenAdmin.searchToken(tokenFilter, sdAdmin.getSecurityDomainRootId(userDomainID).getTypedGuid(),
    			  "sub", Integer.MAX_VALUE);
			} catch (DataNotFoundException e) {
				throw new InvalidArgumentException(e.getLocalizedMessage(), "AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND");
			}
    	}
    	
		Vector<Token> allFilteredTokens = new Vector<Token>();
    	for(Token t : allTokens) {
    		
    		// When only assigned tokens are wanted, an unassigned token is skipped here; otherwise
    		// the check below keeps tokens whose assigned state matches isAssigned. Example:
    		// isAssigned false drops every token that has a principal.
    		if(!(t.getPrincipalId() == null && isAssigned != null && isAssigned)) {
    			if(isAssigned != null) {
    				if(isAssigned != (t.getPrincipalId() != null)) {
    					continue;
    				}
    			}
    			
    			if(tokenEnabled != null && t.isEnabled() != tokenEnabled) {
    				continue;
    			}
    			
    			// Serial numbers are parsed as longs for an inclusive range check: with bounds 100
    			// and 200, serial "000150" and "200" pass and "201" does not. A non-numeric serial
    			// throws NumberFormatException.
    			if(!(serialMin == null || serialMin.equals("") || Long.parseLong(t.getSerialNumber()) >= serialMin)) {
    				continue;
    			}
    			
    			if(!(serialMax == null || serialMax.equals("") || Long.parseLong(t.getSerialNumber()) <= serialMax)) {
    				continue;
    			}
    			
    			if(t.getAlgorithm() != ALG_AES_EVENT) {
    				continue;
    			}
    			
    			// A token type of "-1" selects every type; any other value must be numeric and is
    			// compared with the token's type code.
    			if(!(tokenType == null || Integer.valueOf(tokenType) == -1 || t.getTokenType() == Integer.valueOf(tokenType))) {
    				continue;
    			}
    			
    			if(pinless != null && pinless != t.isPinless()) {
    				continue;
    			}
    			
    			allFilteredTokens.add(t);
    		}
    	}
    	
    	return allFilteredTokens;
    }
    
    private TokenExpirationReportDTO populateReportDTO(Token t, Vector<Principal> allPrincipals) {
    	
    	TokenExpirationReportDTO tokenExpirationReportDTO = new TokenExpirationReportDTO();
    	GUID principalGuid = t.getPrincipalId();
    	Principal p = null;
    	
		if(principalGuid != null) {
			// The owner is looked up by GUID id among the already filtered principals, so a token
			// whose owner failed the user masks leaves p null. If several entries match, the last
			// one wins.
			for(Principal pUser : allPrincipals) {
				if(pUser.getGuid().getId().equals(principalGuid.getId())) {
					p = pUser;
				} else {
					continue;
				}
			}
		}
			
		// With no assignment filter, a token is listed even when no principal matched, with blank
		// user columns; with isAssigned true such a token yields null; with isAssigned false only
		// blank user data is written, since getFilteredTokens has already removed assigned tokens.
		if(isAssigned == null) {
			if(p == null) {
				generateBlankUserData(tokenExpirationReportDTO);
			} else {
				generateUserData(tokenExpirationReportDTO, p);
			}
		} else {
			if(isAssigned) {
				if(p == null) {
					return null;
				} else { 
					generateUserData(tokenExpirationReportDTO, p);
				}
			} else 	{
				generateBlankUserData(tokenExpirationReportDTO);
			}
		}
			
		generateTokenData(tokenExpirationReportDTO, t);						
    	return tokenExpirationReportDTO;
    }
	
	private void generateTokenData(TokenExpirationReportDTO tokenExpirationReportDTO, Token t) {	
		// Every value is stored as display text: counters and code length as decimal strings,
		// dates through dateFormat, flags as localized strings.
		tokenExpirationReportDTO.setRemainEvent(String.valueOf(t.getEventTokenRemainingCounter()));
		tokenExpirationReportDTO.setExpireDate(dateFormat.format(t.getTokenShutdownDate()));
		tokenExpirationReportDTO.setImportedOn(dateFormat.format(t.getImportedOn()));
		// The last authentication date may be null and then stays null in the row; the other dates
		// are formatted with no null check.
		tokenExpirationReportDTO.setLastEaAuth(t.getLastEaAuth() == null ? null : dateFormat.format(t.getLastEaAuth()));
		// The lost and PIN-less flags use the "TRUE"/"FALSE" message keys, while the enabled state
		// uses the ReportKey names.
		tokenExpirationReportDTO.setLost(
		  getI18NString((t.isTokenLost() ? "TRUE" : "FALSE"), new Object[0]));
		tokenExpirationReportDTO.setPinless(
		  getI18NString((t.isPinless() ? "TRUE" : "FALSE"), new Object[0]));
		tokenExpirationReportDTO.setReplacementStatus(tokenHelper.getReplacementStatus(t.getReplacementMode()));
		tokenExpirationReportDTO.setSerialNumber(t.getSerialNumber());
		tokenExpirationReportDTO.setTokenCode(String.valueOf(t.getTokenCodeLength()));
		tokenExpirationReportDTO.setTokenDomain(reportHelper.getFullSecurityDomainNameByGUID(t.getSecurityDomainId()));
		tokenExpirationReportDTO.setTokenEnabled(getI18NString((t.isEnabled() ? ReportKey.ENABLED.getName() : ReportKey.DISABLED.getName()), new Object[0]));
		tokenExpirationReportDTO.setTokenType(tokenHelper.getTokenType(t.getTokenType()));
	}
    
    private void generateUserData(TokenExpirationReportDTO tokenExpirationReportDTO, Principal p) {
    	tokenExpirationReportDTO.setFirstName(p.getFirstName());
		tokenExpirationReportDTO.setLastName(p.getLastName());
		tokenExpirationReportDTO.setUserDomainID(reportHelper.getFullSecurityDomainNameByGUID(p.getSecurityDomain()));
		tokenExpirationReportDTO.setUserEnabled(getI18NString((p.isEnabled() ? ReportKey.ENABLED.getName() : ReportKey.DISABLED.getName()), new Object[0]));
		tokenExpirationReportDTO.setUserID(p.getUserID());
		tokenExpirationReportDTO.setUserLastUpdated(dateFormat.format(p.getLastUpdatedOn()));
		tokenExpirationReportDTO.setIdSource(reportHelper.getIdentitySourceNameByGUID(p.getIdentitySource()));
		tokenExpirationReportDTO.setEmail(p.getEmail());
    }
    
    /**
     * Sets every user column to null so the row still has all fields, with the user part empty.
     */
    private void generateBlankUserData(TokenExpirationReportDTO tokenExpirationReportDTO) {
    	tokenExpirationReportDTO.setFirstName(null);
		tokenExpirationReportDTO.setLastName(null);
		tokenExpirationReportDTO.setUserDomainID(null);
		tokenExpirationReportDTO.setUserEnabled(null);
		tokenExpirationReportDTO.setUserID(null);
		tokenExpirationReportDTO.setUserLastUpdated(null);
		tokenExpirationReportDTO.setIdSource(null);
		tokenExpirationReportDTO.setEmail(null);
    }
	
	private void generateTitleSubtitleDescription() throws SQLException {
		// Reads report, tokenHelper and reportHelper created by processForm; the description is
		// filled with the full name of the user security domain.
		writeTitleSubTitleDescription(report.getName(), getDefaultReportSubtitle(),
	    tokenHelper.getI18NString(locale,"EVENT_TOKEN_EXPIRATION_REPORT_DESC",
	    new Object[]{reportHelper.getFullSecurityDomainNameByGUID(userDomainID)})); 
	}

	private void processForm() {
		String expireEvent = (String) getParameterValue(EXPIRATION_EVENT);
		userDomainID = (GUID) getParameterValue(USER_DOMAIN_ID);
		userID = (OperatorOperand) getParameterValue(USER_ID);
		idSource = (GUID) getParameterValue(ID_SOURCE);
		firstName =	(OperatorOperand) getParameterValue(FIRST_NAME);
		lastName = (OperatorOperand) getParameterValue(LAST_NAME);
		String serialMinString = (String) getParameterValue(SERIAL_NUMBER_MIN);
		String serialMaxString = (String) getParameterValue(SERIAL_NUMBER_MAX);
		tokenType = (String) getParameterValue(TOKEN_TYPE);
		tokenEnabled = (Boolean) getParameterValue(TOKEN_ENABLED);
		pinless = (Boolean) getParameterValue(PINLESS);
		isAssigned = (Boolean) getParameterValue(TOKEN_ASSIGNED);
		tokenDomainID = (GUID) getParameterValue(TOKEN_DOMAIN_ID);
		
		// A missing or empty serial bound becomes null, which turns off that end of the range
		// check in getFilteredTokens; a non-numeric bound throws NumberFormatException.
		if(serialMinString == null || serialMinString.equals("")) {
			serialMin = null;
		} else {
			serialMin = Long.valueOf(serialMinString);
		}

		if(serialMaxString == null || serialMaxString.equals("")) {
			serialMax = null;
		} else {
			serialMax = Long.valueOf(serialMaxString);
		}

		// validate checks only that the counter is present, so a non-numeric value fails here with
		// NumberFormatException.
		expireCounter = Integer.parseInt(expireEvent);
    
	    reportHelper = new ReportHelper();
        report = getReportDTO();
        locale = report.retrieveLocale();
        tokenHelper = new TokenHelper(locale);
        
        dateFormat = DateFormat.getDateTimeInstance(
	    DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
        // The report's own time zone is used when set; otherwise the JVM default time zone.
        String timeZone  = getReportDTO().getTimeZone();
        if (timeZone != null) {
        	dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        } else {
        	dateFormat.setTimeZone(TimeZone.getDefault());
        }
	}
    
    public String getReportTableName(){
    	return TABLE_NAME;
    }

    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {
    	// get report parameters
		String expireEvent = (String) getParameterValue(EXPIRATION_EVENT);

		// Only a missing or empty remaining-counter value is rejected here; its numeric form is
		// not checked.
		if(expireEvent == null || expireEvent.equals("")) {
			throw new InvalidArgumentException("Remaining Counter is a required.", "AM_REPORT_NO_EVENT");
		}
		
		//Validate Security Domain
		userDomainID = (GUID) getParameterValue(USER_DOMAIN_ID);
		
		//Validate Identity Source
		idSource = (GUID) getParameterValue(ID_SOURCE);
		
		// userDomainID and idSource are stored in fields here as well; processForm reads them
		// again from the form when the report runs.
		if(userDomainID == null) {
			throw new InvalidArgumentException(
					"Security Domain is requried","AM_ADMIN_SECURITY_DOMAIN_REQUIRED");
		}

		try {
			// Confirms the domain exists; a missing domain is reported under its own message key.
			sdAdmin.lookup(userDomainID);
		} catch (DataNotFoundException e) {			
			throw new InvalidArgumentException("Invalid Security Domain", "AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND");
		}
		
		if (idSource == null) {
			throw new InvalidArgumentException(
					"Identity Source is required",
					"AM_REPORT_IDENTITY_SOURCE_NOT_FOUND",
					new Object[] { idSource });
		} else {
			try {
				idAdmin.lookup(idSource);
			} catch (DataNotFoundException e) {
				throw new InvalidArgumentException(e.getMessage(),
						"AM_REPORT_IDENTITY_SOURCE_NOT_FOUND",
						new Object[] { idSource.toString() });
			} catch (InsufficientPrivilegeException e) {
				// A privilege failure on lookup is rethrown with the identity source and the
				// current principal's name as message arguments.
				throw new InsufficientPrivilegeException(
						"Insufficient privileges found when validating identity source.",
						"AM_REPORT_IDSRCLOOKUP_AUTHZ_FAILED", new Object[] {
								idSource.toString(),
								SecurityContext.getCurrentPrincipal().getName() });
			}
		}
	}
	
	/**
	 * The report framework asks this; this report always answers true.
	 */
	public boolean requireTransaction() {
    	return true;
	}
	
	boolean matchString(String testString, OperatorOperand stringMask) {// internal search routine
		// Any operator code not handled below matches every string, so an unknown operator acts as
		// no filter. Matching is case-sensitive, because indexOf, lastIndexOf and equals compare
		// exact characters.
		int matchType = stringMask.getOperator();
		String mask = (String) (stringMask.getOperand());
		switch (matchType) {
		case 1: // begins with
			// Mask "jo" on "jones" gives index 0 and matches; on "ajo" it gives 1 and fails.
			if (testString.indexOf(mask) == 0) {
				return true;
			} else {
				return false;
			}
        case 2: // contains
			// The mask must be no longer than the tested string. Mask "ab" matches both "ab"
			// and "xaby".
			if (mask.length() <= testString.length() && testString.indexOf(mask) >= 0) {
				return true;
			} else {
				return false;
			}
        case 3: // ends with
			// Mask "bc" in "abc": lastIndexOf is 1, which equals 3 - 2, so it matches. A mask
			// longer than the whole string fails the length check.
			if (mask.length() <= testString.length() &&
			    testString.lastIndexOf(mask) == testString.length() - mask.length()) {
				return true;
			} else {
				return false;
			}
        case 6: // equals
			if (testString.equals(mask)) {
				return true;
			} else {
				return false;
			}
        case 11: // does not contain
			// Mask "x" on "abc": indexOf is -1, so the string matches and the principal is kept.
			if (testString.indexOf(mask) >= 0) {
				return false;
			} else {
				return true;
			}
        default:
			return true;
		}// end switch
	}// end matchString
	
	/**
	 * Turns one DTO into twenty strings in a fixed order, user columns first and token columns
	 * after; reordering changes which value lands in each position of the row. Null user fields
	 * from generateBlankUserData pass through as null entries.
	 */
	public class TokenExpirationReportRowSerializer implements RowSerializer {
		public String[] convertToStrings(Object object) {
			TokenExpirationReportDTO tokenExpirationReportDTO  = (TokenExpirationReportDTO) object;
			return new String[] {
			  tokenExpirationReportDTO.getUserID(),
			  tokenExpirationReportDTO.getFirstName(),
			  tokenExpirationReportDTO.getLastName(),
			  tokenExpirationReportDTO.getEmail(),
			  tokenExpirationReportDTO.getUserEnabled(),
			  tokenExpirationReportDTO.getIdSource(),
			  tokenExpirationReportDTO.getUserDomainID(),
			  tokenExpirationReportDTO.getUserLastUpdated(),
			  tokenExpirationReportDTO.getSerialNumber(),
			  tokenExpirationReportDTO.getTokenType(),
			  tokenExpirationReportDTO.getIsLost(),
			  tokenExpirationReportDTO.getImportedOn(),
			  tokenExpirationReportDTO.getExpireDate(),
			  tokenExpirationReportDTO.getRemainEvent(),
			  tokenExpirationReportDTO.getIsPinless(),
			  tokenExpirationReportDTO.getReplacementStatus(),
			  tokenExpirationReportDTO.getTokenCode(),
			  tokenExpirationReportDTO.getTokenEnabled(),
			  tokenExpirationReportDTO.getLastEaAuth(),
			  tokenExpirationReportDTO.getTokenDomain()
			};
		}
	}
}
