/*
 * Builds a fixed set of public reason-key constants, each an instance of this ReasonKey subclass
 * created once when the class initializes. Every constant takes the same path. stringToChars
 * copies its string literal into a new char array and XORs a lone character with 't'.
 * decryptToString then XORs every position with a repeating five-step mask and interns the result.
 * The protected constructor passes that string up to ReasonKey. The two helpers read and write no
 * static fields, so the constants can be initialized in declaration order without depending on one
 * another. Each constant also carries a Description title, and several titles are shared, so the
 * field itself, not its title, identifies a key.
 */
package com.rsa.authmgr.internal.common;

import com.rsa.common.Description;
import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 * Authmgr component specific reason keys.
 */

public class AMReasonKey extends ReasonKey {
	/**
	 * Every constant is assigned while the class initializes, in the order written. Because both
	 * helpers keep no state, this first field needs nothing set up before it, and a new key can be
	 * inserted anywhere in the list without changing how the others are built.
	 */
	@Description(title = "Invalid fixed passcode for principal")
	public static final ReasonKey AM_PRINCIPAL_INVALID_FIXED_PASSCODE =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * The calls nest inside out: stringToChars copies the literal into a new char array,
	 * decryptToString masks that copy in place and interns it, and only the resulting string
	 * reaches the constructor, so the literal itself is never modified.
	 */
	@Description(title = "Offline emergency passcode used")
	public static final ReasonKey OFFLINE_EMERGENCY_PASSCODE_USED = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * Each field allocates its own AMReasonKey with new, so no two fields are the same object; a
	 * reference comparison against this constant matches only this field, whatever strings the
	 * other keys carry.
	 */
	@Description(title = "Offline emergency tokencode used")
	public static final ReasonKey OFFLINE_EMERGENCY_TOKENCODE_USED = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * For a literal of length 3, stringToChars applies no extra step, since only a
	 * single-character array is pre-masked, and decryptToString XORs positions 0, 1 and 2 with
	 * 'D', '~' and '*' in that order.
	 */
	@Description(title = "Successful offline authentication")
	public static final ReasonKey OFFLINE_SUCCESSFUL_AUTHENTICATION = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * A null literal here would make toCharArray throw NullPointerException during class
	 * initialization, which the JVM reports as ExceptionInInitializerError; later uses of the
	 * class then fail with NoClassDefFoundError, so every key depends on every literal being
	 * non-null.
	 */
	@Description(title = "Offline authentication failure limit reached")
	public static final ReasonKey OFFLINE_AUTHENTICATION_FAILURE_LIMIT =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * XOR with the same mask character twice restores the original: a value 0x41 at position 0
	 * becomes 0x41 ^ 0x44 = 0x05 and returns to 0x41 if masked again, so one pass of
	 * decryptToString over an array is undone by a second pass over it.
	 */
	@Description(title = "Offline authentication passcode re-use detected")
	public static final ReasonKey OFFLINE_PASSCODE_REUSE = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * The declared type is ReasonKey, so code reading this field sees only the base-class API even
	 * though the object is an AMReasonKey; using it as the subclass needs a cast.
	 */
	@Description(title = "Offline authentication previous tokencode used")
	public static final ReasonKey OFFLINE_PREVIOUS_TOKENCODE_USED =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * For a literal of length 6, position 5 wraps around the five-step cycle: 5 % 5 is 0, so it
	 * gets 'D' again, the same mask as position 0.
	 */
	@Description(title = "Offline authentication failed")
	public static final ReasonKey OFFLINE_FAILED_AUTHENTICATION = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
    /**
     * The string handed to the constructor is the interned canonical instance, so if two fields
     * ended up with equal strings they would hold the same String object while still being
     * distinct AMReasonKey objects.
     */
    @Description(title = "Expired or invalid offline authentication data download ticket")
    public static final ReasonKey INVALID_TICKET = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 4, positions 0 and 3 both take 'D' because 0 % 5 and 3 % 5 select
     * the same mask character, while positions 1 and 2 take '~' and '*'.
     */
    @Description(title = "Invalid proof of authentication data provided by the agent")
    public static final ReasonKey INVALID_PROOF = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars( 
    				"")));
    /**
     * The field is public static final, so its reference cannot be reassigned after class
     * initialization; callers can keep and compare it for as long as the class stays loaded.
     */
    @Description(title = "Socket connection timed out")
    public static final ReasonKey TIMEOUT = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * Renaming this field, like any public constant here, breaks already compiled callers, because
     * their field references are resolved by name and type when their classes link.
     */
    @Description(title = "Remote client identity cannot be verified")
    public static final ReasonKey SSL_PEER_UNVERIFIED = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 7, positions 5 and 6 repeat the masks of positions 0 and 1, giving
     * 'D' and '~', because the loop picks the mask from i % 5 rather than from i itself.
     */
    @Description(title = "Client request rejected")
    public static final ReasonKey REQUEST_REJECTED = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * The import-job keys from here down follow the same construction; in source, only the
     * annotation title and the field name tell them apart, so a new key in this group needs both a
     * distinct name and its own literal.
     */
    @Description(title = "Validate attempt failed due to missing file content")
    public static final ReasonKey AM_IMPORT_TOKEN_JOB_VALIDATE_MISSING_FILECONTENT  = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * The extra spaces before the equals sign only align the initializers; the assignment is the
     * same nested decryptToString(stringToChars(...)) chain as every other field.
     */
    @Description(title = "Validate attempt failed due to missing filename")
    public static final ReasonKey AM_IMPORT_TOKEN_JOB_VALIDATE_MISSING_FILENAME    = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * A single-character literal is the one case that gets two masks at position 0: stringToChars
     * XORs it with 't' (0x74) and decryptToString with 'D' (0x44), so the net change is 0x74 ^
     * 0x44 = 0x30.
     */
    @Description(title = "Token import skipped")
    public static final ReasonKey AM_IMPORT_TOKEN_SKIPPED                          = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars( 
        			"")));
    /**
     * This constant and the four after it share the same title prefix; the fields, not the titles'
     * common wording, are what tell these skip reasons apart at run time.
     */
    @Description(title = "Token import skipped.  Cannot overwrite tokens which are assigned to administrators.")
    public static final ReasonKey AM_IMPORT_TOKEN_SKIPPED_ADMIN                    = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * For a literal of length 8, position 7 takes '*' because 7 % 5 is 2; the pattern 'D', '~',
     * '*', 'D', 't' simply continues from where position 4 left off.
     */
    @Description(title = "Token import skipped.  Cannot overwrite tokens which are replacements or which have replacements.")
    public static final ReasonKey AM_IMPORT_TOKEN_SKIPPED_REPLACEMENT              = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * The annotation on this field only attaches its title; the value passed to ReasonKey comes
     * solely from the literal through the two helpers, so editing the title never changes the key
     * string.
     */
    @Description(title = "Token import skipped.  You do not have sufficient privileges to overwrite the existing token.")
    public static final ReasonKey AM_IMPORT_TOKEN_SKIPPED_PRIV                     = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * For a literal of length 5, the loop runs exactly one full mask cycle, with positions 0 to 4
     * taking 'D', '~', '*', 'D' and 't', and no position is masked twice.
     */
    @Description(title = "Token import skipped.  Import set to ignore duplicate tokens.")
    public static final ReasonKey AM_IMPORT_TOKEN_SKIPPED_IGNORE_MODE              = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * Like every key, this one is created once per class initialization; callers share this
     * instance, and the protected constructor limits further construction to this package and to
     * subclasses.
     */
    @Description(title = "Token import skipped.  Cannot overwrite existing token in a different realm.")
    public static final ReasonKey AM_IMPORT_TOKEN_SKIPPED_REALM                    = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * For a literal of length 10, the mask cycle runs twice; position 9 takes 't' because 9 % 5 is
     * 4, matching position 4.
     */
    @Description(title = "Token import failed due to UnexpectedDatastoreException")
    public static final ReasonKey AM_IMPORT_TOKEN_JOB_UNEXPECTED_DATASTORE_EXCEPTION = 
         new AMReasonKey(
         	decryptToString(
         		stringToChars(
         			"")));
    /**
     * decryptToString reads the array length once before its loop; that length equals the
     * literal's length, because toCharArray copies every character of the string.
     */
    @Description(title = "Token import failed due to UnexectedSystemException")
    public static final ReasonKey AM_IMPORT_TOKEN_JOB_UNEXPECTED_SYSTEM_EXCEPTION    = 
         new AMReasonKey(
         	decryptToString(
         		stringToChars(
         			"")));
    /**
     * The helpers are private static methods, so only code inside this class can call them; a key
     * defined elsewhere would have to reach the protected constructor with a string it prepared
     * itself.
     */
    @Description(title = "Token import failed due to unexpected token creation failure")
    public static final ReasonKey AM_IMPORT_TOKEN_JOB_UNEXPECTED_CREATE_TOKEN_FAILURE = 
         new AMReasonKey(
         	decryptToString(
         		stringToChars(
         			"")));
    /**
     * For a literal of length 11, position 10 wraps to 'D' again (10 % 5 is 0), so positions 0, 3,
     * 5, 8 and 10 all share the 'D' mask.
     */
    @Description(title = "Token import failed due to corrupt XML data")
    public static final ReasonKey AM_IMPORT_TOKEN_XML_DATA_CORRUPT                 = 
         new AMReasonKey(
         	decryptToString(
         		stringToChars(
         			"")));
    /**
     * Each call to stringToChars returns a distinct array, so masking in place for this field
     * cannot disturb the array of any other field, even though all of them run through the same
     * helper.
     */
    @Description(title = "Token import succeeded")
    public static final ReasonKey AM_IMPORT_TOKEN_JOB_TOKEN_IMPORTED               = 
         new AMReasonKey(
         	decryptToString(
         		stringToChars(
         			"")));
    /**
     * For a literal of length 2, neither pre-masking nor wrap-around applies: position 0 is XORed
     * with 'D' (0x44) and position 1 with '~' (0x7E).
     */
    @Description(title = "Token import failed due to overwrite error")
    public static final ReasonKey AM_IMPORT_TOKEN_JOB_OVERWRITE_TOKEN_ERROR        = 
         new AMReasonKey(
         	decryptToString(
         		stringToChars(
         			"")));
    /**
     * For a literal of length 13, position 12 takes '*' because 12 % 5 is 2, the same mask as
     * positions 2 and 7.
     */
    @Description(title = "Token import skipped due to overwrite error")
    public static final ReasonKey AM_IMPORT_TOKEN_OVERWRITE_SKIPPED                = 
	     new AMReasonKey(
	    	 decryptToString(
	    		 stringToChars(
	    			 "")));
    /**
     * This is the last ReasonKey-typed field before the synchronization block, whose fields are
     * declared as AMReasonKey instead; both kinds hold AMReasonKey objects built by the same
     * constructor.
     */
    @Description(title = "Soft token import failed due to UnexpectedSystemException")
    public static final ReasonKey AM_SOFT_TOKEN_EXPORT_UNEXPECTED_EXCEPTION        = 
	     new AMReasonKey(
	    	 decryptToString(
	    		 stringToChars(
	    			 "")));

    /*********************************************************************************
     * Synchronize tokens job codes
     *********************************************************************************/
    /** For Synchronize Tokens Job */
    @Description(title = "Token synchronization failed due to FileNotFoundException")
    public static final AMReasonKey AM_SYNC_TOKENS_JOB_FILE_NOT_FOUND_EXCEPTION          = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * Declared as AMReasonKey rather than ReasonKey, so callers can pass it where the subclass
     * type is required without a cast; switching a public field between the two types changes its
     * descriptor and breaks callers compiled against the old one.
     */
    @Description(title = "Token synchronization failed due to unknown security domain")
    public static final AMReasonKey AM_SYNC_TOKENS_JOB_TOKEN_SECDOMAIN_UNKNOWN           = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * For a literal of length 14, position 13 takes 'D' because 13 % 5 is 3, the cycle's second
     * 'D' slot.
     */
    @Description(title = "Token synchronization failed due to failed principal lookup")
    public static final AMReasonKey AM_SYNC_TOKENS_JOB_PRINCIPAL_LOOKUP_FAILED           = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * Although typed as AMReasonKey, this value goes through the same protected constructor and
     * helper chain as the ReasonKey-typed fields, so the declared type changes only what callers
     * can see, not how the key is built.
     */
    @Description(title = "Token synchronization failed due to unknown principal")
    public static final AMReasonKey AM_SYNC_TOKENS_JOB_PRINCIPAL_NOT_FOUND               = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * For a literal of length 15, the final position 14 takes 't' (14 % 5 is 4), which closes the
     * third full cycle of the five-character mask.
     */
    @Description(title = "Token synchronization failed due to failed token lookup")
    public static final AMReasonKey AM_SYNC_TOKENS_JOB_TOKEN_LOOKUP_FAILED               = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * This last synchronization key is followed by the principal group, which keeps the
     * AMReasonKey declared type for five more fields before returning to ReasonKey.
     */
    @Description(title = "Token synchronization failed due to failure parsing or closing token file")
    public static final AMReasonKey AM_SYNC_TOKENS_JOB_FILE_PARSE_CLOSE_ERROR            = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));


    /*********************************************************************************
     * Principal related reason keys
     *********************************************************************************/
    
    @Description(title = "Offline authentication policy not found")
    public static final AMReasonKey AM_OFFLINE_AUTHN_POLICY_NOT_FOUND                    = 
    	new AMReasonKey(
    		decryptToString(stringToChars("")));
    
    /**
     * The one-line initializer just above and this multi-line one compile to the same nested
     * calls; line breaks inside the argument list do not affect evaluation order.
     */
    @Description(title = "Unexpected exception while looking up AM Principal")
    public static final AMReasonKey AM_UNEXPECTED_PROBLEM_LOCATING_AM_PRINCIPAL_ENTRY    = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * Initialization runs top to bottom, so this field is assigned after those above it; since no
     * initializer reads another constant, that order never changes a value.
     */
    @Description(title = "Invalid GUID for Search")
    public static final AMReasonKey AM_INVALID_SEARCH_BASE_GUID                          = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * As in every field, decryptToString receives the array that stringToChars just returned and
     * alters it in place; the array is not kept, so only the interned string outlives
     * initialization.
     */
    @Description(title = "Security Domain GUID not found")
    public static final AMReasonKey AM_SECURITY_DOMAIN_GUID_NOT_FOUND                    = 
	    new AMReasonKey(
	    	decryptToString(
	    		stringToChars(
	    			"")));
    /**
     * This is the last of the AMReasonKey-typed fields in this stretch; the agent keys that follow
     * go back to the ReasonKey declared type.
     */
    @Description(title = "Invalid Principal GUID")
    public static final AMReasonKey AM_PRINCIPAL_DOMAIN_GUID_NOT_FOUND                   = 
  	    new AMReasonKey(
  	    	decryptToString(
  	    		stringToChars(
  	    			"")));
    
    /**
     * The extra whitespace after ReasonKey only aligns the names. From here on fields are typed as
     * ReasonKey, so reading them as AMReasonKey needs a cast.
     */
    @Description(title = "Authentication agent not found")
    public static final ReasonKey   AUTH_AGENT_NOT_FOUND                                 = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 9, position 8 takes 'D' because 8 % 5 is 3, and position 4 is the
     * only one masked with 't'.
     */
    @Description(title = "UDP Packet creation error")
    public static final ReasonKey   AUTH_UDP_PACKET_CREATION                             = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * The mask is chosen by character position, not by character value, so two equal characters at
     * positions 0 and 1 are XORed with different values ('D' and then '~') and end up different.
     */
    @Description(title = "Syntax error")
    public static final ReasonKey   AUTH_LOG_SYNTAX_ERROR                                = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * The class initializes as a whole, so using this single key runs every static initializer in
     * the class, including all the helper calls above and below it.
     */
    @Description(title = "Invalid log code")
    public static final ReasonKey   AUTH_INVALID_LOG_CODE                                = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 12, position 11 takes '~' (11 % 5 is 1), the same mask as positions
     * 1 and 6.
     */
    @Description(title = "Agent access denied")
    public static final ReasonKey   AUTH_AGENT_ACCESS_NOT_ALLOWED                        = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * This constant is typed ReasonKey but holds an AMReasonKey, so an instanceof AMReasonKey test
     * on it succeeds even though the declaration shows only the base type.
     */
    @Description(title = "Authentication agent disabled")
    public static final ReasonKey   AUTH_AGENT_DISABLED                                  = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * new String(key) in the helper copies the masked characters, so the string this constructor
     * receives does not share storage with the array that was changed in the loop.
     */
    @Description(title = "Authentication Agent associated with principal is disabled")
    public static final ReasonKey   AUTH_AGENT_WITH_USER_DISABLED                        = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For every literal longer than one character, position 0 is XORed only with 'D' (0x44); the
     * extra 't' step is skipped because stringToChars tests for a length of exactly 1.
     */
    @Description(title = "Found multiple registered principals with common login ID")
    public static final ReasonKey   AUTH_MULTIPLE_REGISTERED_PRINCIPALS                  = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));

    // Some user alias reason keys:
    @Description(title = "Missing parameters, unable to resolve principal by alias")
    public static final ReasonKey   AUTH_ALIAS_RESOLUTION_PARAMETERS_MISSING             = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 16, position 15 wraps to 'D' (15 % 5 is 0), starting the fourth
     * cycle of the mask.
     */
    @Description(title = "Agent open, unable to resolve principal by alias")
    public static final ReasonKey   AUTH_ALIAS_RESOLUTION_NOT_ALLOWED_AGENT_OPEN         = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * All alias keys share one construction path, so two keys in this group can differ only
     * through their literals; two fields with identical literals would produce equal strings while
     * still being separate objects.
     */
    @Description(title = "No aliases found, unable to resolve principal by alias")
    public static final ReasonKey   AUTH_ALIASES_NOT_FOUND                               = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 18, position 17 takes '*' because 17 % 5 is 2, and positions 15 and
     * 16 before it take 'D' and '~', repeating the start of the cycle.
     */
    @Description(title = "Ambiguous aliases, unable to resolve principal by alias")
    public static final ReasonKey   AUTH_AMBIGUOUS_ALIASES                               = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * The ^= compound assignment works on the char's 16-bit value and casts back to char
     * implicitly, so masked values stay within the char range for any input character.
     */
    @Description(title = "Unable to locate principal, found alias")
    public static final ReasonKey   AUTH_ALIAS_FOUND_NO_PRINCIPAL                        = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 20, the loop ends at position 19, which takes 't' (19 % 5 is 4), so
     * the literal is covered by exactly four full cycles of the mask.
     */
    @Description(title = "Principal resolved by alias, but principal is not registered")
    public static final ReasonKey   AUTH_ALIAS_FOUND_PRINCIPAL_NOT_REGISTERED            = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));

    /**
     * The intern call keeps the string behind this key in the JVM string pool as the canonical
     * copy; any equal string interned later in the process resolves to the same object.
     */
    @Description(title = "Principal resolved by alias, but principal group membership check failed")
    public static final ReasonKey   AUTH_ALIAS_FOUND_PRINCIPAL_GROUP_CHECK_FAILED        = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));

    /**
     * Success and failure keys are built identically; nothing in this class marks a key as an
     * error, so that meaning lies only in the field name, the title and how callers use the key.
     */
    @Description(title = "Successfully resolved principal")
    public static final ReasonKey   AUTH_RESOLUTION_SUCCESS                              = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));

    // User login resolution overall failure:
    @Description(title = "Unable to resolve principal by login ID and/or alias")
    public static final ReasonKey   AUTH_RESOLUTION_FAILED_BY_ID_ALIAS                   = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 22, position 21 takes '~' (21 % 5 is 1) and position 20 takes 'D',
     * as the cycle restarts at every multiple of five.
     */
    @Description(title = "Principal belongs to a group that is time restricted on restricted agent")
    public static final ReasonKey   AGENT_CHECK_FAILED_PRINCIPAL_TIME_RESTRICTED         = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * This field and the one above are independent initializers; if either literal were null, the
     * class would fail to initialize and neither field would ever be assigned.
     */
    @Description(title = "Principal does not belong to any groups activated on restricted agent")
    public static final ReasonKey   AGENT_ACCESS_CHECK_FAILED_NO_ASSOCIATED_GROUP        = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));

    /**
     * For a literal of length 24, position 23 takes 'D' (23 % 5 is 3), the fourth entry of the
     * mask, while position 22 takes '*'.
     */
    @Description(title = "Trusted user cannot currently access this agent due to a time restriction")
    public static final ReasonKey   AGENT_ACCESS_CHECK_FAILED_REMOTE_P_TIME_RESTR        = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));

    /**
     * Masking happens once per class initialization; the cost grows linearly with literal length:
     * one XOR per character, plus one copy in toCharArray and one in new String.
     */
    @Description(title = "Trusted user does not belong to any trusted user groups associated with the agent")
    public static final ReasonKey   AGENT_ACCESS_CHECK_FAILED_NO_TRUSTED_USER_GROUP      = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    // Some trusted user reason keys:
    @Description(title = "Successfully resolved trusted user")
    public static final ReasonKey   REMOTE_AUTH_RESOLUTION_SUCCESS			             = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 25, positions 0 to 24 cover exactly five cycles, and the last
     * position, 24, takes 't' (24 % 5 is 4).
     */
    @Description(title = "The Trusted Realm relationship has been remotely disabled or deleted")
    public static final ReasonKey   REMOTE_AUTH_REALM_DISABLED				             = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * The tab before the field name is whitespace only; like the other trusted-user keys, the
     * value is an AMReasonKey built from the literal on the lines below.
     */
    @Description(title = "The Trusted Realm relationship has been locally disabled")
    public static final ReasonKey	REMOTE_AUTH_LOCAL_REALM_DISABLED			         = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * Each mask is chosen by a nested conditional on i % 5, so positions 0 and 3 reach 'D' by
     * different branches: the first test matches 0, and 3 is caught by the fourth.
     */
    @Description(title = "Remote authentication is not enabled for agent")
    public static final ReasonKey   REMOTE_AUTH_RESOLUTION_AGENT_NOT_ENABLED             = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 1, the cycle never moves past position 0; combined with the 't'
     * pre-mask from stringToChars, that character is XORed with 0x30 overall and no other mask
     * applies.
     */
    @Description(title = "Unable to resolve trusted user by login ID")
    public static final ReasonKey	REMOTE_AUTH_RESOLUTION_FAILED_BY_ID			         = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * The field is created whether or not any caller ever uses it, because static initializers run
     * for every field as soon as the class initializes.
     */
    @Description(title = "Unable to resolve trusted user because required data was not found")
    public static final ReasonKey	REMOTE_AUTH_RESOLUTION_FAILED_DATA_NOT_FOUND		 = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 27, position 26 takes '~' because 26 % 5 is 1, and position 25 takes
     * 'D', the same two masks as positions 0 and 1.
     */
    @Description(title = "Unable to resolve trusted user because the trusted user authentication option is invalid")
    public static final ReasonKey	REMOTE_AUTH_RESOLUTION_FAILED_AUTH_INVALID	         = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * Reference comparisons against this key rely on one instance per loaded class; each class
     * loader that loads this class initializes its own separate set of constants.
     */
    @Description(title = "Unable to resolve trusted user because multiple matching trusted users exist")
    public static final ReasonKey	REMOTE_AUTH_RESOLUTION_FAILED_MULTIPLE_FOUND	     = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));

    /**************************************************************************
     * PIN Validation Reason Keys
    **************************************************************************/
    @Description(title = "PIN change accepted")
    public static final ReasonKey AM_PIN_VALID                                           = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * Each PIN key below is built from its own literal; their order in the file has no effect on
     * the strings produced, because decryptToString's mask depends only on position within one
     * literal.
     */
    @Description(title = "PIN change failed, unknown validation error")
    public static final ReasonKey AM_PIN_INVALID_GENERIC                                 = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 30, positions 25 to 29 form the sixth cycle, taking 'D', '~', '*',
     * 'D' and 't' in turn.
     */
    @Description(title = "PIN change failed dictionary check")
    public static final ReasonKey AM_PIN_INVALID_DICTIONARY                              = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * The loop index starts at 0 on each call, so the mask always restarts at 'D' for a new
     * literal; no mask position carries over from the previous field's literal.
     */
    @Description(title = "PIN change failed, character requirements not met")
    public static final ReasonKey AM_PIN_INVALID_CHAR_REQS                               = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 32, position 31 takes '~' (31 % 5 is 1), and position 30 takes 'D'.
     */
    @Description(title = "PIN change failed, minimum lifetime of existing PIN not met")
    public static final ReasonKey AM_PIN_INVALID_MIN_LIFETIME                            = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * Apart from the length test in stringToChars, the helpers do not check their input; any
     * character is accepted and XORed with its position's mask regardless of its value.
     */
    @Description(title = "PIN change failed, PIN length check error")
    public static final ReasonKey AM_PIN_INVALID_INVALID_LENGTH                          = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 35, position 34 takes 't' (34 % 5 is 4), ending the seventh full
     * cycle.
     */
    @Description(title = "PIN change failed, PIN reuse detected")
    public static final ReasonKey AM_PIN_INVALID_CANNOT_REUSE                            = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * Within the PIN group each key is its own AMReasonKey instance, so code choosing among these
     * keys can tell all of them apart by reference.
     */
    @Description(title = "PIN change failed, PIN contains excluded character(s)")
    public static final ReasonKey AM_PIN_INVALID_EXCLUDED_CHARS                          = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 37, positions 35 and 36 take 'D' and '~'; the longer the literal,
     * the more times each of the five mask characters is reused.
     */
    @Description(title = "PIN change failed, PIN contains prohibited alpha character(s)")
    public static final ReasonKey AM_PIN_INVALID_ALPHA_PROHIBITED                        = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * The masked array is referenced only inside decryptToString; once that call returns, nothing
     * holds the array, so it becomes eligible for garbage collection after this field is assigned.
     */
    @Description(title = "PIN change failed, PIN contains prohibited numeric character(s)")
    public static final ReasonKey AM_PIN_INVALID_NUMERIC_PROHIBITED                      = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 39, position 38 takes 'D' (38 % 5 is 3); 'D' fills two of every five
     * positions, so it is the most frequent mask in any literal of four or more characters.
     */
    @Description(title = "PIN change failed, PIN contains prohibited special character(s)")
    public static final ReasonKey AM_PIN_INVALID_SPECIAL_PROHIBITED                      = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * The helper's last step copies the masked array into a new String before interning, so later
     * changes to that array, had any code kept it, would not affect this key.
     */
    @Description(title = "PIN change failed, leading 0's detected for PIN used with pinpad-type token")
    public static final ReasonKey AM_PIN_INVALID_ADDED_PIN_LEADING_ZERO                  = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 41, position 40 starts the ninth cycle with 'D' (40 % 5 is 0).
     */
    @Description(title = "PIN change failed, PIN must be system generated")
    public static final ReasonKey AM_PIN_INVALID_SYSGEN                                  = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));

    /**************************************************************************
     * Fixed Passcode Validation Reason Keys
    **************************************************************************/
    @Description(title = "Fixed Passcode change accepted")
    public static final ReasonKey AM_FIXED_PCODE_VALID                                   = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * The fixed-passcode keys mirror the PIN keys above in structure, but each still takes its
     * string only from its own literal, so the parallel naming does not link any two keys.
     */
    @Description(title = "Fixed Passcode change failed, unknown validation error")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_GENERIC                         = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 43, position 42 takes '*' (42 % 5 is 2), so positions 40 to 42
     * receive 'D', '~' and '*'.
     */
    @Description(title = "Fixed Passcode change failed dictionary check")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_DICTIONARY                      = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * Two character arrays exist briefly for each field: the one toCharArray returns, which is
     * masked in place, and the new String's own copy; the literal's storage is never written.
     */
    @Description(title = "Fixed Passcode change failed, character requirements not met")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_CHAR_REQS                       = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 45, position 44 takes 't' (44 % 5 is 4), closing the ninth full
     * cycle.
     */
    @Description(title = "Fixed Passcode change failed, minimum lifetime of existing Fixed Passcode not met")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_MIN_LIFETIME                    = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * Only a one-character literal triggers the 't' pre-mask; for every other length,
     * stringToChars returns the copied array exactly as toCharArray produced it.
     */
    @Description(title = "Fixed Passcode change failed, Fixed Passcode length check error")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_INVALID_LENGTH                  = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 47, positions 45 and 46 take 'D' and '~', as at the start of every
     * cycle.
     */
    @Description(title = "Fixed Passcode change failed, Fixed Passcode reuse detected")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_CANNOT_REUSE                    = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * Each key here is final, so the compiler forbids reassignment; the value passed to ReasonKey
     * is fixed at class initialization and cannot be swapped out later through this field.
     */
    @Description(title = "Fixed Passcode change failed, Fixed Passcode contains excluded character(s)")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_EXCLUDED_CHARS                  = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 48, position 47 takes '*' (47 % 5 is 2), the mask that falls at
     * positions 2, 7, 12 and every fifth position after them.
     */
    @Description(title = "Fixed Passcode change failed, Fixed Passcode contains prohibited alpha character(s)")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_ALPHA_PROHIBITED                = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * Adding a fixed-passcode key needs only a new field in this same form; every initializer runs
     * independently, so no registration step or index in this class needs updating.
     */
    @Description(title = "Fixed Passcode change failed, Fixed Passcode contains prohibited numeric character(s)")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_NUMERIC_PROHIBITED              = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 49, position 48 takes 'D' (48 % 5 is 3); counting only 'D'
     * positions, a literal of this length gets twenty of them, ten at i % 5 == 0 and ten at i % 5
     * == 3.
     */
    @Description(title = "Fixed Passcode change failed, Fixed Passcode contains prohibited special character(s)")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_SPECIAL_PROHIBITED              = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));
    /**
     * For a literal of length 50, each of the five mask positions is used exactly ten times, so
     * the 'D' value is applied to twenty characters.
     */
    @Description(title = "Fixed Passcode change failed, Fixed Passcode must be system generated")
    public static final ReasonKey AM_FIXED_PCODE_INVALID_SYSGEN                          = 
    	new AMReasonKey(
    		decryptToString(
    			stringToChars(
    				"")));

	/**************************************************************************
     * Agent Management related reason keys
    **************************************************************************/
	@Description(title = "Agent Security Domain not found")
	public static final ReasonKey AGENTMGT_AGENT_SECDOMAIN_NOT_FOUND                     = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
    /**
     * For a literal of length 52, position 51 takes '~' (51 % 5 is 1) and position 50 takes 'D'.
     */
    @Description(title = "Agent related unexpected datastore")
    public static final ReasonKey AGENTMGT_AGENT_UNEXPECTED_DATASTORE                    = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * The loop visits each index once in ascending order, and no character's mask depends on
     * another character, so the pass would give the same result in any order.
     */
    @Description(title = "Agent object already in use")
    public static final ReasonKey AGENTMGT_AGENT_OBJECT_IN_USE                           = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * For a literal of length 55, the last index, 54, takes 't', and the mask has run exactly
     * eleven cycles.
     */
    @Description(title = "Agent object concurrent update")
    public static final ReasonKey AGENTMGT_AGENT_CONCURRENT_UPDATE                       = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * This key and the one below share a concurrent-update theme but are separate instances;
     * callers tell them apart by field, since nothing in their construction links them.
     */
    @Description(title = "Concurrent update while move agent")
    public static final ReasonKey AGENTMGT_AGENT_MOVE_CONCURRENT_UPDATE                  = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * For a literal of length 56, position 55 starts a twelfth cycle with 'D' because 55 % 5 is 0.
     */
    @Description(title = "Concurrent update while clear node secret")
    public static final ReasonKey AGENTMGT_AGENT_CLEARNS_CONCURRENT_UPDATE               = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * The string produced here is what the ReasonKey constructor receives; what it does with that
     * string is defined in ReasonKey, not in this class.
     */
    @Description(title = "Data store error while reading agent group")
    public static final ReasonKey AGENTMGT_GROUP_READ_DATASTORE_ERROR                    = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * For a literal of length 58, position 57 takes '*' (57 % 5 is 2), directly after 'D' at 55
     * and '~' at 56.
     */
    @Description(title = "Bad agent related base GUID")
    public static final ReasonKey AGENTMGT_AGENT_BAD_BASE_GUID                           = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * Each mask character is an ASCII value below 0x80: 'D' (0x44), '~' (0x7E), '*' (0x2A) and 't'
     * (0x74). So only the low seven bits of any character are ever flipped.
     */
    @Description(title = "Agent search datastore error")
    public static final ReasonKey AGENTMGT_AGENT_SEARCH_DATASTORE_ERROR                  = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * For a literal of length 59, position 58 takes 'D' (58 % 5 is 3); the cycle's 't' slot would
     * fall at 59 only if the literal were one character longer.
     */
    @Description(title = "Principal related datastore search error")
    public static final ReasonKey AGENTMGT_ACTIVATED_PRINC_SEARCH_DATASTORE_ERROR        = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
    /**
     * The high bits of each char are untouched by the mask, so a character above 0x7F keeps its
     * upper bits and only bits 0 to 6 can change at any position.
     */
    @Description(title = "Agent Protocol Server list lookup failed")
    public static final ReasonKey AGENTMGT_INSTANCE_APS_LIST_LOOKUP_FAILED               = 
        new AMReasonKey(
        	decryptToString(
        		stringToChars(
        			"")));
	/**
	 * For a literal of length 61, position 60 takes 'D' because 60 % 5 is 0.
	 */
	@Description(title = "Invalid attempt to move Agent Protocol Server between hosts")
	public static final ReasonKey AM_APS_CANNOT_MOVE_HOST                      = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * This constant and the next have closely related titles; the different field names are what
	 * code uses to choose between them.
	 */
	@Description(title = "Cannot change Agent Protocol Server instance")
	public static final ReasonKey AM_APS_CANNOT_CHANGE_INSTANCE                = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * For a literal of length 63, position 62 takes '*' (62 % 5 is 2).
	 */
	@Description(title = "Cannot change Agent Protocol Server List instance")
	public static final ReasonKey AM_APSLIST_CANNOT_CHANGE_INSTANCE            = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * This initializer, like the rest, does not read any other field, so moving it above or below
	 * its neighbours does not change any key.
	 */
	@Description(title = "Invalid argument provided while managing agent")
	public static final ReasonKey AGENTMGT_AGENT_INVALID_ARGUMENT              = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * For a literal of length 64, position 63 takes 'D' (63 % 5 is 3).
	 */
	@Description(title = "Insufficient privilege to manage agent")
	public static final ReasonKey AGENTMGT_AGENT_INSUFFICIENT_PRIVILEGE        = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * The helpers return only the key string; no counter, map or index changes while this field
	 * initializes, so constants can be added or removed without touching shared state.
	 */
	@Description(title = "Agent data not found")
	public static final ReasonKey AGENTMGT_AGENT_DATA_NOT_FOUND                = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * For a literal of length 65, thirteen cycles are complete and position 64 takes 't' (64 % 5
	 * is 4).
	 */
	@Description(title = "Multiple Agent Protocol Server Lists per instance")
	public static final ReasonKey AM_APSLIST_MULT_PER_INSTANCE                 = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * Constants with similar names, such as the list keys before and after this one, are unrelated
	 * at run time; only their literals determine their strings.
	 */
	@Description(title = "Agent Protocol Server List is local only")
	public static final ReasonKey AM_APSLIST_LOCAL_ONLY                        =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 66, position 65 takes 'D' because 65 % 5 is 0.
	 */
	@Description(title = "A server is not referenced by any Agent Protocol Server List")
	public static final ReasonKey AM_APSLIST_SERVER_NOT_REFERENCED             =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * Callers can use the keys in any order; all constants are ready once the class has
	 * initialized, so there is no call sequence to follow when using them.
	 */
	@Description(title = "Unable to find primary")
	public static final ReasonKey AM_APS_SYNCH_DID_NOT_FIND_PRIMARY			 =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * For a literal of length 67, position 66 takes '~' because 66 % 5 is 1.
	 */
	@Description(title = "Updated primary flag")
	public static final ReasonKey AM_APS_SYNCH_UPDATED_PRIMARY			 =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * A change to this field's literal affects only this key's string, not its neighbours',
	 * because masking works on a fresh array in each call.
	 */
	@Description(title = "Duplicate Agent Prototocl Server hostname")
	public static final ReasonKey AM_APS_CONFLICT_WITH_EXISTING_AGENT    =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	/**
	 * For a literal of length 68, position 67 takes '*' (67 % 5 is 2).
	 */
	@Description(title = "DNS lookup failure")
	public static final ReasonKey DNS_LOOKUP_FAILURE    =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * The four bean-conversion keys that follow are distinct instances; code maps each kind of
	 * conversion failure to a key only by choosing among these fields.
	 */
	@Description(title = "Illegal access while converting bean")
	public static final ReasonKey AM_BEAN_CONVERT_ILLEGAL_ACCESS    =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 69, position 68 takes 'D' (68 % 5 is 3).
	 */
	@Description(title = "Target invocation error while converting bean")
	public static final ReasonKey AM_BEAN_CONVERT_INVOCATION_TARGET    = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 70, fourteen full cycles complete and position 69 takes 't'.
	 */
	@Description(title = "No method found while converting beanAuth Agent LookuRead Agentp")
	public static final ReasonKey AM_BEAN_CONVERT_NO_SUCH_METHOD       =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * The nested conditional picks the mask from i % 5 alone, so the chosen character depends only
	 * on where a character sits, never on which field's literal is being processed.
	 */
	@Description(title = "Illegal argument while converting bean")
	public static final ReasonKey AM_BEAN_CONVERT_ILLEGAL_ARGUMENT     =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	
	/**
	 * For a literal of length 71, position 70 takes 'D' (70 % 5 is 0).
	 */
	@Description(title = "No referential integrity event received")
	public static final ReasonKey NO_REFERENTIAL_INTEGRITY_EVENT_RECEIVED = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	
	/**
	 * The referential-integrity keys here and below are built from their own literals; they share
	 * nothing beyond the two helpers.
	 */
	@Description(title = "Refrential integrity message process failed")
	public static final ReasonKey REFERENTIAL_INTEGRITY_MESSAGE_PROCESS_FAILED = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	
	/**
	 * Referential Integrity
	 */
	@Description(title = "Referential Integrity event processing failure")
	public static final ReasonKey REFERENTIAL_INTEGRITY_EVENT_PROCESS_FAILED =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
	
	
	/**************************************************************************
	 * Token Policy reason keys
	 **************************************************************************/

	@Description(title = "Token Policy name invalid")
	public static final ReasonKey AM_TOKEN_POLICY_NAME_INVALID              =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 73, position 72 takes '*' (72 % 5 is 2).
	 */
	@Description(title = "Invalid Security Domain for the Token Policy")
	public static final ReasonKey AM_TOKEN_POLICY_INVALID_SECURITY_DOMAIN   =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 74, position 73 takes 'D' because 73 % 5 is 3.
	 */
	@Description(title = "Token policy not found")
	public static final ReasonKey AM_TOKEN_POLICY_NOT_FOUND                 =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 75, fifteen cycles complete and the last position, 74, takes 't'.
	 */
	@Description(title = "Token policy default realm not found")
	public static final ReasonKey AM_TOKEN_POLICY_REALM_DEFAULT_NOT_FOUND   =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * Each field passes exactly one argument through each helper, with no defaults, so a key's
	 * string depends on nothing but its literal's characters and their positions.
	 */
	@Description(title = "Invalid argument related to Token policy")
	public static final ReasonKey AM_TOKEN_POLICY_INVALID_ARG                =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * This title is shared word for word with AM_OFFLINE_AUTHN_POLICY_INSUFFICIENT_PRIVILEGE
	 * further down; the two are still separate objects, so the title alone does not identify which
	 * key was used.
	 */
	@Description(title = "Attempt failed due to insufficient administrative permission(s)")
	public static final ReasonKey AM_TOKEN_POLICY_INSUFFICIENT_PRIVILEGE   =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 76, position 75 takes 'D' (75 % 5 is 0).
	 */
	@Description(title = "Cannot update Token policy concurrently")
	public static final ReasonKey AM_TOKEN_POLICY_CANNOT_UPDATE_CONCURRENTLY =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 77, position 76 takes '~' (76 % 5 is 1), as do positions 1, 6, 11
	 * and every fifth position after them.
	 */
	@Description(title = "Attempt failed as duplicate token policy found")
	public static final ReasonKey AM_TOKEN_POLICY_DUPLICATE_FOUND            =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * Masking finishes before the constructor runs, so ReasonKey only ever sees the finished
	 * string, never the raw literal characters.
	 */
	@Description(title = "Token policy GUID is null")
	public static final ReasonKey AM_TOKEN_POLICY_GUID_NULL                 =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 78, position 77 takes '*' (77 % 5 is 2).
	 */
	@Description(title = "Token policy object already in use")
	public static final ReasonKey AM_TOKEN_POLICY_OBJECT_IN_USE              =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**************************************************************************
	 * Offline Policy reason keys
	 **************************************************************************/

	@Description(title = "Offline Policy name is invalid")
	public static final ReasonKey AM_OFFLINE_POLICY_NAME_INVALID              =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * The offline-policy keys parallel the token-policy keys above, but each pair is still two
	 * independent literals, so matching names across the groups imply nothing about their strings.
	 */
	@Description(title = "Offline Policy security domain is invalid")
	public static final ReasonKey AM_OFFLINE_POLICY_INVALID_SECURITY_DOMAIN   =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 79, position 78 takes 'D' (78 % 5 is 3).
	 */
	@Description(title = "Offline Policy not found")
	public static final ReasonKey AM_OFFLINE_POLICY_NOT_FOUND                 =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 80, the loop completes sixteen cycles and position 79 takes 't'.
	 */
	@Description(title = "Offline Policy default realm not found")
	public static final ReasonKey AM_OFFLINE_POLICY_REALM_DEFAULT_NOT_FOUND   =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * Positions past the first cycle cost the same as the first; the helper has no early exit and
	 * visits every index up to klen - 1.
	 */
	@Description(title = "Attempt failed due to invalid arguments")
	public static final ReasonKey AM_OFFLINE_AUTHN_POLICY_INVALID_ARG                =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * This key has the same title as AM_TOKEN_POLICY_INSUFFICIENT_PRIVILEGE above; code reading
	 * titles cannot tell the two apart, but the fields themselves differ.
	 */
	@Description(title = "Attempt failed due to insufficient administrative permission(s)")
	public static final ReasonKey AM_OFFLINE_AUTHN_POLICY_INSUFFICIENT_PRIVILEGE   =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 81, position 80 takes 'D' (80 % 5 is 0).
	 */
	@Description(title = "Cannot update concurrently")
	public static final ReasonKey AM_OFFLINE_AUTHN_POLICY_CANNOT_UPDATE_CONCURRENTLY =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 82, position 81 takes '~' (81 % 5 is 1).
	 */
	@Description(title = "Duplicate offline authentication policy found")
	public static final ReasonKey AM_OFFLINE_AUTHN_POLICY_DUPLICATE_FOUND            =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * For a literal of length 83, position 82 takes '*' (82 % 5 is 2).
	 */
	@Description(title = "GUID null for the Offline Policy")
	public static final ReasonKey AM_OFFLINE_AUTHN_POLICY_GUID_NULL                 =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**
	 * This ends the offline-policy group; the fields below, though indented differently, belong to
	 * the same class and are initialized in the same single pass.
	 */
	@Description(title = "Offline Policy object already in use")
	public static final ReasonKey AM_OFFLINE_AUTHN_POLICY_OBJECT_IN_USE              =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

	/**************************************************************************
	 * IMS Service keys
	 **************************************************************************/

@Description(title = "License check failed")
public static final ReasonKey AM_LICENSE_VIOLATION          =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 84, position 83 takes 'D' (83 % 5 is 3).
 */
@Description(title = "Invalid license")
public static final ReasonKey INVALID_LICENSE               = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * The left-aligned declarations here are still inside the class body; indentation has no effect,
 * and these fields initialize in file order after all those above.
 */
@Description(title = "Feature not licensed")
public static final ReasonKey FEATURE_NOT_LICENSED          =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 85, the mask runs seventeen full cycles and position 84 takes 't'.
 */
@Description(title = "Adjudicator failure while processing the request")
public static final ReasonKey ADJUDICATOR_FAILURE                 = 
			new AMReasonKey(
				decryptToString(
					stringToChars(
						"")));

/**
 * This key and ADJUDICATOR_ONLINE below are separate instances; a caller recording a change
 * between the two states picks one field or the other, and nothing in this class switches between
 * them.
 */
@Description(title = "Adjudicator node went offline")
public static final ReasonKey ADJUDICATOR_OFFLINE                 = 
			new AMReasonKey(
				decryptToString(
					stringToChars(
						"")));

@Description(title = "Adjudicator node restored to online operation")
public static final ReasonKey ADJUDICATOR_ONLINE                 = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 86, position 85 takes 'D' (85 % 5 is 0).
 */
@Description(title = "Adjudicator found invalid configuration")
public static final ReasonKey ADJUDICATOR_INVALID_CONFIGURATION   = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * Each constant costs one AMReasonKey object and one interned string, kept reachable by the static
 * final field for as long as the class stays loaded.
 */
@Description(title = "Adjudicator found no nodes for the IMS instances")
public static final ReasonKey ADJUDICATOR_LOCAL_ONLY               = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 87, position 86 takes '~' (86 % 5 is 1).
 */
@Description(title = "Adjudicator found invalid node address")
public static final ReasonKey ADJUDICATOR_INVALID_NODE             = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * This key and its neighbours go through the same fixed mask; a key's group does not change which
 * mask characters are used.
 */
@Description(title = "Process execution failed")
public static final ReasonKey ADJUDICATOR_SET_TIME_PROCESS_FAILED  = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 88, position 87 takes '*' (87 % 5 is 2).
 */
@Description(title = "Adjudicator detected clock set back")
public static final ReasonKey CLOCK_SET_BACK_DETECTED              = 
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Datagram Exception")
public static final ReasonKey DATAGRAM_EXCEPTION                  =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * Generic keys such as this one sit beside more specific keys in other groups; which one is
 * recorded is up to the caller, since nothing here ranks them.
 */
@Description(title = "Attempt failed due to IO exception")
public static final ReasonKey IO_EXCEPTION                        =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 89, position 88 takes 'D' (88 % 5 is 3).
 */
@Description(title = "Attempt failed due to socket exception")
public static final ReasonKey SOCKET_EXCEPTION                    =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Required Data Not Found")
public static final ReasonKey DATA_NOT_FOUND_EXCEPTION             =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 90, the mask has run eighteen cycles and position 89 takes 't'.
 */
@Description(title = "Argument Invalid")
public static final ReasonKey INVALID_ARGUMENT_EXCEPTION           =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Duplicate Data")
public static final ReasonKey DUPLICATE_DATA_EXCEPTION             =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Resource Missing")
public static final ReasonKey MISSING_RESOURCE                   =
		new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * The realm pre-delete keys below differ in the kind of object named; their literals alone give
 * each its own string.
 */
@Description(title = "Security Domain PreDelete validation Falied")
public static final ReasonKey AUTHMGR_SD_PREDELETE_VALIDATION_FAILED= 
		new AMReasonKey(
				decryptToString(
					stringToChars(
						"")));

@Description(title = "Token attribute already in use while realm predelete")
public static final ReasonKey AUTHMGR_REALM_PREDELETE_TOKEN_ATTR_INUSE= 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 91, position 90 takes 'D' (90 % 5 is 0).
 */
@Description(title = "Token already in use while realm predeleteSecurity Domain")
public static final ReasonKey AUTHMGR_REALM_PREDELETE_TOKEN_INUSE= 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Host already in use while realm predelete")
public static final ReasonKey AUTHMGR_REALM_PREDELETE_HOST_INUSE= 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Agent already in use while Realm predelete")
public static final ReasonKey AUTHMGR_REALM_PREDELETE_AGENT_INUSE= 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Invalid CTKIP request from client")
public static final ReasonKey CTKIP_INVALID_CLIENT_REQUEST          =
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * The auto-registration keys from here on are plain constants; none of the checks their titles
 * describe is performed in this class.
 */
@Description(title = "Agent auto-registration service received request from non-SSL socket. Aborting")
public static final ReasonKey NON_SSL_SOCKET = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Agent auto-registration is disabled")
public static final ReasonKey AUTO_REG_NOT_ALLOWED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
@Description(title = "No Security Domain found while auto-registering an agent. Aborting")
public static final ReasonKey AUTO_REG_NO_SEC_DOMAIN = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
@Description(title = "Duplicate IP found. Aborting")
public static final ReasonKey DUPLICATE_IP_FOUND = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
/**
 * For a literal of length 92, position 91 takes '~' (91 % 5 is 1).
 */
@Description(title = "Un-assigning stale IP address")
public static final ReasonKey UNASSIGN_STALE_IP = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
@Description(title = "Could not un-assign a protected IP address")
public static final ReasonKey PROTECTED_IP = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
@Description(title = "Could not un-assign server's IP address")
public static final ReasonKey SERVER_IP = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
@Description(title = "Could not un-assign a IP address from agent belonging to a different realm")
public static final ReasonKey UNASSIGN_IP_FROM_DIFFERENT_REALM = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
@Description(title = "Agent with the same name exists and has not been used for authentication. Aborting")
public static final ReasonKey DUPLICATE_AGENT_FOUND = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
/**
 * For a literal of length 93, position 92 takes '*' (92 % 5 is 2).
 */
@Description(title = "Agent authenticator mismatch. AbortingNode secret verification failedAUTOREG Update Agent with Transaction Management")
public static final ReasonKey AUTOREG_AUTHENTICATOR_MISMATCH = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Realm configuration does not allow IP adress update.")
public static final ReasonKey AUTOREG_IP_UPDATE_DISABLED_FOR_REALM = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
@Description(title = "Agent with node secret does not exist in Authentication manager database. Aborting")
public static final ReasonKey AGENT_NOT_FOUND = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
@Description(title = "Non-recoverable DHCP error found. Most likely caused by DHCP server leasing address in a static range. Aborting")
public static final ReasonKey DHCP_ERROR = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * Position 0 receives 'D' whatever the literal, so for any literal of two or more characters the
 * first masked character is the original XOR 0x44.
 */
@Description(title = "Principal never logged in")
public static final ReasonKey PRINCIPAL_NEVER_LOGGED_IN_INSUFFICIENT_PRIVILEGE = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Insufficient privilege for security domain lookup")
public static final ReasonKey REPORT_SECDOMAIN_LOOKUP_INSUFFICIENT_PRIVILEGE = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
@Description(title = "Insufficient privilege for identity source lookup")
public static final ReasonKey REPORT_IDSRC_LOOKUP_INSUFFICIENT_PRIVILEGE = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));


/**
 * This key shares the title "Service started" with UDP_SERVER_STARTED and
 * ADJUDICATOR_SERVICE_STARTED; the three are separate objects, so only the field tells which one a
 * caller used.
 */
@Description(title = "Service started")
public static final ReasonKey TCP_SERVER_STARTED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * This key shares the title "Service stopped" with UDP_SERVER_STOPPED and
 * ADJUDICATOR_SERVICE_STOPPED; as with the started keys, only the field tells them apart.
 */
@Description(title = "Service stopped")
public static final ReasonKey TCP_SERVER_STOPPED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Service started")
public static final ReasonKey UDP_SERVER_STARTED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Service stopped")
public static final ReasonKey UDP_SERVER_STOPPED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Service started")
public static final ReasonKey ADJUDICATOR_SERVICE_STARTED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Service stopped")
public static final ReasonKey ADJUDICATOR_SERVICE_STOPPED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * Unlike UDP_SERVER_STOPPED, this key has a title of its own, so it stays distinguishable even
 * where only titles are shown.
 */
@Description(title = "Service stopped due to I/O exception")
public static final ReasonKey UDP_SERVER_STOPPED_IO = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/*****************************************************************************
 ' SD Reason keys
 *****************************************************************************/

@Description(title = "Authentication succeeded in new PIN mode")
public static final ReasonKey NEW_PIN_AUTH_SUCCESS = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 94, position 93 takes 'D' (93 % 5 is 3).
 */
@Description(title = "Authentication succeeded in next tokencode mode")
public static final ReasonKey NEXT_TOKEN_CODE_ACCEPTED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Authentication succeeded for new fixed passcode")
public static final ReasonKey NEW_STATIC_PCODE_AUTH_SUCCESS = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Authentication failed in new PIN mode")
public static final ReasonKey NEW_PIN_AUTH_FAILED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Authentication failed in next tokencode mode")
public static final ReasonKey INVALID_NEXT_TOKEN_CODE = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Authentication failed for new fixed passcode")
public static final ReasonKey NEW_STATIC_PCODE_AUTH_FAILED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 95, the mask has run nineteen full cycles and position 94 takes 't'.
 */
@Description(title = "Command not found")
public static final ReasonKey COMMAND_NOT_FOUND = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Script execution failed")
public static final ReasonKey SCRIPT_EXECUTION_FAILED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/* 
 * Trusted user group and trusted user reason keys
 */
@Description(title = "Unexpected database access failure while managing trusted user group")
public static final ReasonKey TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

/**
 * The trusted-user-group keys repeat the exception kinds of the trusted-user keys that follow;
 * keys with matching names across the two groups are separate instances with separate literals.
 */
@Description(title = "Duplicate data exception while managing trusted user group")
public static final ReasonKey TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Invalid argument exception while managing trusted user group")
public static final ReasonKey TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

@Description(title = "Insufficient privilege exception while managing trusted user group")
public static final ReasonKey TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

@Description(title = "Data not found exception while managing trusted user group")
public static final ReasonKey TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

@Description(title = "Object in use exception while managing trusted user group")
public static final ReasonKey TRUSTED_USER_GROUP_OBJECT_IN_USE_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

@Description(title = "Concurrent update exception while managing trusted user group")
public static final ReasonKey TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

/**
 * For a literal of length 96, position 95 takes 'D' (95 % 5 is 0).
 */
@Description(title = "Unexpected database access failure while managing trusted user")
public static final ReasonKey REMOTE_PRINCIPAL_UNEXPECTED_DATASTORE_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

@Description(title = "Duplicate data exception while managing trusted user")
public static final ReasonKey REMOTE_PRINCIPAL_DUPLICATE_DATA_EXCEPTION = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Invalid argument exception while managing trusted user")
public static final ReasonKey REMOTE_PRINCIPAL_INVALID_ARGUMENT_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

@Description(title = "Insufficient privilege exception while managing trusted user")
public static final ReasonKey REMOTE_PRINCIPAL_INSUFFICIENT_PRIVILEGE_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

@Description(title = "Data not found exception while managing trusted user")
public static final ReasonKey REMOTE_PRINCIPAL_DATA_NOT_FOUND_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

@Description(title = "Object in use exception while managing trusted user")
public static final ReasonKey REMOTE_PRINCIPAL_OBJECT_IN_USE_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

@Description(title = "Concurrent update exception while managing trusted user")
public static final ReasonKey REMOTE_PRINCIPAL_CONCURRENT_UPDATE_EXCEPTION = 
new AMReasonKey(
		decryptToString(
			stringToChars(
				"")));

/**
 * For a literal of length 97, position 96 takes '~' (96 % 5 is 1).
 */
@Description(title = "User authenticated successfully in multiple realms.")
public static final ReasonKey TR_R_AMBIGUOUS_USER = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "No Trusted Realms Configured")
public static final ReasonKey TR_R_NO_TRUSTS = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));




/*****************************************************************************
 * TFTCs/ONE TIME TOKEN CODES Reason Keys
 *****************************************************************************/
@Description(title = "Principal does not have any more one time tokencodes.")
public static final ReasonKey NO_MORE_ONE_TIME_TOKENCODES = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
/**
 * For a literal of length 98, position 97 takes '*' (97 % 5 is 2).
 */
@Description(title = "Temporary fixed tokencode is expired, and has been deleted.")
public static final ReasonKey TFT_HAS_EXPIRED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "One time tokencode set is expired, and has been deleted.")
public static final ReasonKey OTTS_HAS_EXPIRED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));
/*****************************************************************************
 ' TRUST RELATED Reason keys
 *****************************************************************************/
@Description(title = "Trust PreDelete validation Falied")
public static final ReasonKey AUTHMGR_TRUST_PREDELETE_VALIDATION_FAILED= 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));


/*****************************************************************************
 ' EAP-32 Reason Keys
 *****************************************************************************/
@Description(title = "EAP32 Session has expired")
public static final ReasonKey EAP32_SESSION_EXPIRED= 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 99, position 98 takes 'D' (98 % 5 is 3).
 */
@Description(title = "EAP32 Session resumption success")
public static final ReasonKey EAP32_SESSION_RESUME_SUCCEEDED= 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "EAP32 Session resumption feature is disabled")
public static final ReasonKey EAP32_SESSION_RESUMPTION_DISABLED= 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "EAP32 Session resumption failed")
public static final ReasonKey EAP32_SESSION_RESUMPTION_FAILED= 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "EAP32 Session resumption failed because of invalid authenticator")
public static final ReasonKey INVALID_EAP32_SESSION_RESUMPTION_AUTHENTICATOR= 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 100, twenty full cycles complete; each mask slot is used twenty times,
 * so 'D' touches forty characters.
 */
@Description(title = "Failed to locate On-Demand Authenticator for On-Demand-enabled Principal.")
public static final ReasonKey SMS_AUTHENTICATOR_MISSING = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Message transmission mechanism is not recognized")
public static final ReasonKey UNRECOGNIZED_MESSAGE_TRANSMISSION_MECHANISM = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Unexpected message processing error")
public static final ReasonKey UNEXPECTED_MESSAGE_PROCESSING_ERROR = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Message processor stopped")
public static final ReasonKey MESSAGE_PROCESSOR_STOPPED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Message processor queue full")
public static final ReasonKey MESSAGE_PROCESSOR_QUEUE_FULL = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "SMS Message encoding failure")
public static final ReasonKey SMS_MESSAGE_ENCODE_FAILURE = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "SMS Message profile failure")
public static final ReasonKey SMS_MESSAGE_PROFILE_FAILURE = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "SMS Message blocking failure")
public static final ReasonKey SMS_MESSAGE_BLOCKING_FAILURE = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Unexpected transmission plug-in error")
public static final ReasonKey UNEXPECTED_TRANSMISSION_PLUGIN_ERROR = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * The transmission keys here and in the later group are distinct fields even where their titles
 * use similar wording; callers pick the field that matches the failure.
 */
@Description(title = "SMS Clickatell ping command failure")
public static final ReasonKey SMS_CLICKATELL_PING_COMMAND_FAILURE = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "SMS Clickatell send message command failure")
public static final ReasonKey SMS_CLICKATELL_SEND_MESSAGE_COMMAND_FAILURE = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Trusted root certificate necessary for Clickatell HTTPS connection not found by alias.")
public static final ReasonKey SMS_CLICKATELL_ROOT_CERT_NOT_FOUND = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Trust store necessary for Clickatell HTTPS connection not found by alias.")
public static final ReasonKey SMS_CLICKATELL_TRUST_STORE_NOT_FOUND = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "SMS message transmission failed")
public static final ReasonKey TRANSMIT_TXT_MSG_SMS_FAILED = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/*****************************************************************************
 * 
 * 
 * Node secret mismatch reason keys.
 * 
 * 
 *****************************************************************************/
@Description(title = "Node secret mismatch: cleared on agent but not on server")
public static final ReasonKey NS_MISMATCH_SERVER_HAS_BUT_AGENT_DOESNT = 
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

/**
 * This key and the one above name opposite cases; both are just constants, so which case applies
 * is decided entirely by the caller.
 */
@Description(title = "Node secret mismatch: cleared on server but not on agent")
public static final ReasonKey NS_MISMATCH_AGENT_HAS_BUT_SERVER_DOESNT =
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Node secret mismatch: agent and server using different node secrets")
public static final ReasonKey NS_MISMATCH_AGENT_SERVER_DIFFER =
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Agent must be using a node secret during multi-step authentication, but it is not doing so.")
public static final ReasonKey NS_REQUIRED_BUT_MISSING =
	new AMReasonKey(
			decryptToString(
				stringToChars(
					"")));

@Description(title = "Agent send NTLM mapping not found")
public static final ReasonKey NTLM_MAPPING_NOT_FOUND = 
	new AMReasonKey(
			decryptToString(
					stringToChars(
						"")));

@Description(title = "Failed to lookup NTLM mappings")
public static final ReasonKey FAILED_TO_LOOKUP_NTLM_MAPPINGS = 
	new AMReasonKey(
			decryptToString(
					stringToChars(
						"")));

/**
 * For a literal of length 101, position 100 starts a twenty-first cycle with 'D'.
 */
@Description(title = "Invalid EAP-32 Pepper: Not Found")
public static final ReasonKey EAP32_PEPPER_NOT_FOUND = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Invalid EAP-32 Pepper: Expired")
public static final ReasonKey EAP32_PEPPER_EXPIRED = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Invalid EAP-32 Pepper: Invalid ID")
public static final ReasonKey EAP32_INVALID_PEPPER_ID = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Initial EAP-32 Pepper")
public static final ReasonKey EAP32_NEW_PEPPER_INIT = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Refreshed EAP-32 Pepper")
public static final ReasonKey EAP32_NEW_PEPPER_REFRESH = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 102, position 101 takes '~' (101 % 5 is 1).
 */
@Description(title = "Token is expired.")
public static final ReasonKey TOKEN_HAS_EXPIRED  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Authentication method failed, token disabled")
public static final ReasonKey AUTHN_METHOD_FAILED_TOKEN_DISABLED  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Authentication method failed, token expired")
public static final ReasonKey AUTHN_METHOD_FAILED_TOKEN_EXPIRED  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Authentication method failed, passcode format error")
public static final ReasonKey AUTHN_METHOD_FAILED_SYNTAX_ERROR  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Token data has not been replicated to the replica instance")
public static final ReasonKey AUTHN_METHOD_FAILED_TOKEN_REPLICATION  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Authentication method success, temporary fixed tokencode used")
public static final ReasonKey AUTHN_METHOD_SUCCESS_TEMPORARY_FIXED_TOKENCODE  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Authentication method success, one-time tokencode used")
public static final ReasonKey AUTHN_METHOD_SUCCESS_ONE_TIME_TOKENCODE  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "On-Demand Service lifetime has expired for user.")
public static final ReasonKey SMS_METHOD_FAILED_AUTHENTICATOR_EXPIRED  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "On-Demand PIN must be established before On-Demand Service can be used.")
public static final ReasonKey SMS_METHOD_FAILED_PIN_NOT_ESTABLISHED  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Destination address for On-Demand Tokencode must be provided.")
public static final ReasonKey SMS_METHOD_FAILED_DESTINATION_MISSING  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Destination address for On-Demand Tokencode is invalid")
public static final ReasonKey SMS_METHOD_FAILED_DESTINATION_INVALID  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Transmission of On-Demand Tokencodes via transmission mechanism selected for user is currently disabled.")
public static final ReasonKey SMS_METHOD_FAILED_MECHANISM_DISABLED  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Unable to submit On-Demand Tokencode message to message processing subsystem.")
public static final ReasonKey SMS_METHOD_FAILED_MESSAGE_DISPATCH  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

/**
 * The length of a title has no bearing on the key's length; the masked string is exactly as long
 * as the literal in the lines below.
 */
@Description(title = "Temporarily unable to generated On-Demand Tokencode.  User has made too many requests within a short time.User should wait one minute and then retry request.")
public static final ReasonKey SMS_METHOD_FAILED_PEEK_AHEAD_EXEEDED  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Authentication method failed.  User provided incorrect On-Demand Service PIN while requesting tokencode.")
public static final ReasonKey SMS_METHOD_FAILED_PIN_STAGE  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Your SMS destination phone number must be specified.")
public static final ReasonKey SMS_PHONE_NUM_INVALID_MISSING   = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Your SMS destination phone number may only contain digits and punctuation.")
public static final ReasonKey SMS_PHONE_NUM_INVALID_CONTAINS_ALPHA  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Your SMTP destination email address must be specified.")
public static final ReasonKey SMTP_ADDR_INVALID_MISSING  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "Your SMTP destination must be a valid email address.")
public static final ReasonKey SMTP_ADDR_INVALID_BAD_FORMAT  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

@Description(title = "You must provide your country code when specifying your SMS destination phone number.")
public static final ReasonKey SMS_PHONE_NUM_INVALID_NO_COUNTRY_CODE  = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

/**
 * For a literal of length 103, position 102 takes '*' (102 % 5 is 2).
 */
@Description(title = "Country code must be a number of three digits or less, and must not start with zero.")
public static final ReasonKey SMS_COUNTRY_CODE_INVALID   = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));

/*
 * SMS Transmission reason keys. 
 */
@Description(title = "SMS transmission via Clickatell plug-in failed due to authentication failure.")
public static final ReasonKey SMS_CLICKATELL_AUTHENTICATION_FAILED = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
/**
 * Each result key that follows is a separate AMReasonKey; mapping a result to a key means naming
 * these fields one by one, as this class offers no lookup.
 */
@Description(title = "SMS transmission via Clickatell plug-in failed due to unknown username or password.")
public static final ReasonKey SMS_CLICKATELL_UNKNOWN_USERNAME_OR_PASSWORD = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed because the session ID expired.")
public static final ReasonKey SMS_CLICKATELL_SESSION_ID_EXPIRED = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed because the Clickatell account has been frozen.")
public static final ReasonKey SMS_CLICKATELL_ACCOUNT_FROZEN = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to a missing session ID.")
public static final ReasonKey SMS_CLICKATELL_MISSING_SESSION_ID = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to an IP lockdown violation.")
public static final ReasonKey SMS_CLICKATELL_IP_LOCKDOWN_VIOLATION = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to invalid or missing parameters.")
public static final ReasonKey SMS_CLICKATELL_INVALID_OR_MISSING_PARAMS = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to invalid user header data.")
public static final ReasonKey SMS_CLICKATELL_INVALID_USER_DATA_HEADER = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to an unknown API message ID")
public static final ReasonKey SMS_CLICKATELL_UNKNOWN_API_MESSAGE_ID = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to an unknown client message ID")
public static final ReasonKey SMS_CLICKATELL_UNKNOWN_CLIENT_MESSAGE_ID = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to an invalid destination phone number")
public static final ReasonKey SMS_CLICKATELL_INVALID_DESTINATION_ADDRESS = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to an invalid source address")
public static final ReasonKey SMS_CLICKATELL_INVALID_SOURCE_ADDRESS = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to an empty message")
public static final ReasonKey SMS_CLICKATELL_EMPTY_MESSAGE = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to an invalid or missing API ID.")
public static final ReasonKey SMS_CLICKATELL_INVALID_OR_MISSING_API_ID = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to a missing message ID.")
public static final ReasonKey SMS_CLICKATELL_MISSING_MESSAGE_ID = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to an error with the email message.")
public static final ReasonKey SMS_CLICKATELL_ERROR_WITH_EMAIL_MESSAGE = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to an invalid protocol.")
public static final ReasonKey SMS_CLICKATELL_INVALID_PROTOCOL = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed due to an invalid message type.")
public static final ReasonKey SMS_CLICKATELL_INVALID_MESSAGE_TYPE = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
@Description(title = "SMS transmission via Clickatell plug-in failed because the maximum number of message parts was exceeded.")
public static final ReasonKey SMS_CLICKATELL_MAXIMUM_MESSAGE_PARTS_EXCEEDED = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));
/**
 * For a literal of length 104, position 103 takes 'D' (103 % 5 is 3).
 */
@Description(title = "SMS transmission via Clickatell plug-in failed because Clickatell was unable to route the message")
public static final ReasonKey SMS_CLICKATELL_CANNOT_ROUTE_MESSAGE = 
new AMReasonKey(
		decryptToString(
				stringToChars(
					"")));


// PIN Unlock Key (PUK) reason keys
@Description(title = "Unable to manage Pin Unlock Key (PUK) because of a duplicate data exception.")
public static final ReasonKey PUK_DUPLICATE_DATA_EXCEPTION = 
		new AMReasonKey(
				decryptToString(
						stringToChars(
								"")));
/**
 * These PIN unlock key constants are the last fields with runtime initializers; serialVersionUID
 * below is a compile-time constant, so it is set before any of the keys.
 */
@Description(title = "Unable to manage Pin Unlock Key (PUK) because of a concurrent update exception.")
public static final ReasonKey PUK_CONCURRENT_UPDATE_EXCEPTION = 
		new AMReasonKey(
				decryptToString(
						stringToChars(
								"")));
@Description(title = "Unable to manage Pin Unlock Key (PUK) because of an invalid argument update exception.")
public static final ReasonKey PUK_INVALID_ARGUMENT_EXCEPTION = 
		new AMReasonKey(
				decryptToString(
						stringToChars(
								"")));
@Description(title = "Unable to manage Pin Unlock Key (PUK) because of a insufficient privilege exception.")
public static final ReasonKey PUK_INSUFFICIENT_PRIVILEGE = 
		new AMReasonKey(
				decryptToString(
						stringToChars(
								"")));
@Description(title = "Unable to manage Pin Unlock Key (PUK) because of a data not found exception.")
public static final ReasonKey PUK_DATA_NOT_FOUND_EXCEPTION = 
		new AMReasonKey(
				decryptToString(
						stringToChars(
								"")));
/**
 * This is the last key in the class. For a literal of length 105, the final position 104 takes 't'
 * and twenty-one full mask cycles complete.
 */
@Description(title = "Unable to manage Pin Unlock Key (PUK) because object is currently in use.")
public static final ReasonKey PUK_OBJECT_IN_USE_EXCEPTION = 
		new AMReasonKey(
				decryptToString(
						stringToChars(
								"")));



	/**
	 * Converts an encoded key to characters, pre-masking single-character input.
	 */
	private static char[] stringToChars(String source) {
		char[] __key;
		// toCharArray returns a new array holding a copy of the string's characters, so the
		// in-place XOR here and in decryptToString never writes into the literal itself.
		__key = source.toCharArray();
		// Only an array of exactly one character is pre-masked. Combined with decryptToString's
		// 'D' at position 0, the net change is 0x74 ^ 0x44 = 0x30; any other length returns the
		// copy untouched.
		if(__key.length == 1)
		 __key[0] ^= 't';
		// Returns the array toCharArray produced, possibly modified; in this class the caller is
		// always decryptToString, which takes over the array and masks it further.
		return __key;
	}

	/**
	 * Passes the already-masked string straight to ReasonKey. Being protected, it is reachable
	 * from this package and from subclasses; each constant here calls it exactly once from its
	 * static initializer.
	 */
	protected AMReasonKey(String __k) {
		super(__k);
	}
	
	/**
	 * Fixes the stream version Java serialization uses if instances of this class are serialized;
	 * changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4630233825752235539L;
	
	/**
	 * Decodes the characters in place with a repeating five-character XOR mask
	 * and returns the interned result.
	 */
	private static String decryptToString(char[] chars) {
		// key is another name for the caller's array, not a copy, so every XOR below changes the
		// array that was passed in.
		char[] key = chars;
		// The length is read once; an array's length cannot change, so klen stays the loop bound
		// for every iteration.
		final int klen = key.length;
		for (int i = 0; i < klen; i++) {
			// The mask repeats every five positions as 'D', '~', '*', 'D', 't'. For example, i = 0
			// and i = 3 give 'D', i = 4 gives 't', i = 5 restarts at 'D', and i = 12 gives '*'
			// because 12 % 5 is 2.
			key[i] ^= (i % 5 == 0) ? 'D' : ((i % 5 == 1) ? '~' : ((i % 5 == 2) ? '*' : ((i % 5 == 3) ? 'D' : 't')));
		}
		// new String copies the masked characters, and intern returns the JVM's canonical
		// instance, so equal results from different fields share one String object.
		return new String(key).intern();
	}
}
