/*
 * Static helpers for the cross-realm part of the protocol: byte conversion and parsing, packet
 * decryption, lookup of primary and secondary trust instances, remote principal lookup,
 * remote-auth checks, and marking an authentication context as failed. The only shared state is
 * the strings array, which is decoded when the class initializes and then read by index for
 * parameter names, bean names, a format pattern, messages and search keys. Lookups that need
 * system rights put one manager call in a small PrivilegedExceptionAction and run it through
 * SecurityContext.doAsSystem. Declared checked exceptions and runtime exceptions are rethrown as
 * they are, and any other exception becomes a SystemException through wrapException.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ProtocolContext;
import com.rsa.authmgr.internal.protocol.ace.util.impl.ParameterMap;
import com.rsa.command.CommandTarget;
import com.rsa.command.factory.RuntimeTrustFactory;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.dal.TrustInstance;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationState;
import com.rsa.ims.authn.data.ObjectParameter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.security.certmanager.CertificateManager;
import com.rsa.ims.security.certmanager.StoredCertificate;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.KeyNotFoundException;
import com.rsa.ims.security.keymanager.KeyPasswordCheckException;
import com.rsa.ims.security.keymanager.ManagedKey;
import com.rsa.ims.security.utils.X509CertificateUtils;
import com.rsa.security.SecurityContext;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Vector;

public class CrossRealmUtils {

	/**
	 * Filled once during class initialization, and every method reads it by position, so inserting
	 * or reordering entries changes which key, bean name, pattern or message each caller gets.
	 */
	private static String[] strings = {
    			unscramble(toScrambledChars("")),
    			unscramble(toScrambledChars("")),
    			unscramble(toScrambledChars("")),
    			unscramble(toScrambledChars("")),
    			unscramble(toScrambledChars("")),
    			unscramble(toScrambledChars("")),
    			unscramble(toScrambledChars("")),
    			unscramble(toScrambledChars("")),
    			unscramble(toScrambledChars("")),
    			unscramble(toScrambledChars("")),
    			unscramble(toScrambledChars(""))
	};

	/**
	 * Takes the low byte first by masking, then shifts eight bits per step, which gives
	 * little-endian order: 0x01020304 yields {0x04, 0x03, 0x02, 0x01}. The sign-extending shift
	 * has no effect because only four bytes are kept, so -1 yields four 0xFF bytes.
	 */
	public static byte[] intToBytes(int bytes) {

		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (bytes & 0xff);
			bytes = bytes >> 8;
	    }

		return b;
	}

	/**
	 * Returns a new array and leaves the input unchanged. After intToBytes it gives big-endian
	 * order, so {4,3,2,1} becomes {1,2,3,4}. A zero-length input gives a zero-length result.
	 */
	public static byte[] reverseBytes(byte[] bytes) {

		int length = bytes.length;
		byte[] inverted_bytes = new byte [length];

		for (int i = 0; i < length; i++) {
			inverted_bytes[i] = bytes[length - 1 - i];
		}

		return inverted_bytes;
	}

	public static String bytesToString(byte[] bytes) {

		String hex = "";

		for (int i = 0; i < bytes.length; i++) {
			// Concatenates one formatted piece per byte, in array order, using the pattern in
			// strings[8].
			hex = hex + String.format(strings[8], bytes[i]);
		}

		return hex;
	}

    /**
     * Changes and returns the same context object: the state becomes FAILED, and the hidden
     * response parameters are replaced by a list holding one parameter, keyed by strings[6], with
     * integer value 3.
     */
    public static AuthenticationContext markAuthenticationFailed(AuthenticationContext authnContext) {

    	Vector<ObjectParameter>  params = new Vector<ObjectParameter>();
		ObjectParameter param = new ObjectParameter();
		param.setPromptKey(strings[6]);
        param.setIntegerValue(3);
		params.add(param);

		authnContext.setAuthenticationState(AuthenticationState.FAILED);

		authnContext.setResponseHiddenParameters(params);
		return authnContext;
    }

	/**
	 * The output buffer has the input's length and is filled by a PaddedAgentCipher built from
	 * key, working over the whole input from index. An AgentCipherException is rethrown as a
	 * PacketException with the message in strings[4].
	 */
	public static byte[] decrypt(byte[] encrypted_bytes, int index, byte[] key) throws PacketException {

		byte[] decrypted_bytes = new byte [encrypted_bytes.length];

		try {
			PaddedAgentCipher cipher = new PaddedAgentCipher(key);
			cipher.encryptTo(encrypted_bytes, encrypted_bytes.length,
									index, decrypted_bytes);
		} catch (AgentCipherException ace) {
			throw new PacketException(strings[4], ace);
		}

		return decrypted_bytes;
	}

	/**
	 * Splits on the regular expression in strings[2] and parses each token as a short before
	 * narrowing it to a byte, so "200" becomes -56 while "-1" stays -1. A token that is not a
	 * number, or is outside the short range, throws NumberFormatException.
	 */
	public static byte[] parseBytes(String string) {

		String[] tokens = string.split(strings[2]);
		byte [] bytes = new byte [tokens.length];

		for (int i = 0; i < tokens.length; i++ ) {
			bytes[i] = (byte) Short.parseShort(tokens[i]);
		}

		return bytes;
	}

	public static void addTrustInstance(String name, String location, int instanceType,
			                            Vector<TrustInstance> tI) {
		// When either value is null or empty, the method returns without adding anything, so
		// callers cannot tell from the list that an instance was skipped.
		if (name != null && location != null && !name.equals("") && ! location.equals("")) {
			TrustInstance trustInstance = new TrustInstance();
			trustInstance.setName(name);
			trustInstance.setLocation(location);
			trustInstance.setType(instanceType);
			tI.add(trustInstance);
		}
	}

	/**
	 * Primary and secondary instances differ only in the type codes passed to the generic lookups:
	 * 3 for primary and 4 for secondary.
	 */
	public static String getPrimaryTrustName(Trust trust) {
		return getTrustInstanceName(3, trust);
	}

	public static String getPrimaryTrustLocation(Trust trust) {
		return getTrustInstanceLocation(3, trust);
	}

	public static String getSecondaryTrustName(Trust trust) {
		return getTrustInstanceName(4, trust);
	}

	public static String getSecondaryTrustLocation(Trust trust) {
		return getTrustInstanceLocation(4, trust);
	}

	/**
	 * Returns the initial default rather than null when the trust has no instance of this type.
	 * getTrustInstanceLocation below behaves the same way.
	 */
	public static String getTrustInstanceName(int instanceType, Trust trust) {
		
		String trustName = "";
		TrustInstance trustInstance = findTrustInstance(instanceType, trust);
		
		if (trustInstance != null) {
			trustName = trustInstance.getName();
		}
		
		return trustName;
	}

	public static String getTrustInstanceLocation(int instanceType, Trust trust) {
		
		String trustLocation = "";
		TrustInstance trustInstance = findTrustInstance(instanceType, trust);
		
		if (trustInstance != null) {
			trustLocation = trustInstance.getLocation();
		}
		
		return trustLocation;
	}
	
	public static TrustInstance findTrustInstance(int instanceType, Trust trust) {
		
		TrustInstance targetInstance = null;
		
		// Scans in the order that getTrustInstances returns. If several instances share a type,
		// the first one wins; null means none matched.
		for (TrustInstance trustInstance : trust.getTrustInstances()) {
			
			if (trustInstance.getType() == instanceType) {
				targetInstance = trustInstance;
				break;
			}
		}
		
		return targetInstance;
	}

	public static RemotePrincipal lookupRemotePrincipal(GUID remote_principal_id) {

		// lookup for the principal
		// If an exception occurs, return null
		RemotePrincipalAdministration remotePrincipalAdministration = (RemotePrincipalAdministration) ComponentUtils.getBean(strings[7]);

		RemotePrincipal remotePrincipal = null;
		try {
		    // The bean is fetched by the name in strings[7] before the try block, so a failure
		    // there is not caught. Only the lookup itself runs through SecurityContext.doAsSystem.
		    remotePrincipal = (RemotePrincipal) SecurityContext.doAsSystem(new RemotePrincipalLookupAction(
		                    remotePrincipalAdministration, remote_principal_id));

		} catch (Exception e) {

		}

		return remotePrincipal;
	}

	public static boolean isRemoteAuthAllowed(ProtocolContext protocolContext,
			ParameterMap requestData) {

		boolean remoteAuthAllowed = false;

		if (requestData.containsParameter(strings[5])) {
			remoteAuthAllowed = requestData.getBooleanParameter(strings[5]);
		}

		// Returns true only when both conditions hold: the request carries the strings[5]
		// parameter set to true, and the protocol context is in remote-auth mode. A missing
		// parameter counts as false, so remote mode with no parameter yields false.
		if ((protocolContext.isRemoteAuth()) && remoteAuthAllowed){
			remoteAuthAllowed = true;
		} else {
			remoteAuthAllowed = false;
		}

		return remoteAuthAllowed;
	}

	public static CommandTarget getRemoteCommandTarget(Trust trust,
			AuthenticationContext authenticationContext) throws Exception {

		// The factory bean is looked up by the name in strings[3] on every call. The runtime trust
		// it builds for the given trust supplies the returned remote target.
		RuntimeTrustFactory runtimeTrustFactory = (RuntimeTrustFactory) ComponentUtils.getBean(strings[3]);
		CommandTarget commandTarget = runtimeTrustFactory.getRuntimeTrust(trust).getRemoteTarget();
		return commandTarget;
	}

	// get the Certificate of the local server repesented by trust
	private static Certificate  getDeploymentCertificate(
			CertificateManager certificateManager, Trust trust) throws InvalidArgumentException,
			DataNotFoundException, InsufficientPrivilegeException {

		// get the Stored Certificate from CertificateManager
		StoredCertificate storedCertificate = null;
		// The declared checked exceptions and runtime exceptions pass through unchanged. Any other
		// exception from the action is wrapped by wrapException, so callers see it only as a
		// SystemException.
		try {
			storedCertificate = (StoredCertificate) SecurityContext.doAsSystem(new CertificateLookupAction(
			certificateManager, trust));
		} catch (InsufficientPrivilegeException
				| DataNotFoundException | RuntimeException e) {
			throw e;
		} catch (Exception e1) {
			throw wrapException(e1);
		}

		// The stored entry holds encoded bytes, which are turned into a Certificate here.
		return X509CertificateUtils.bytesToCertificate(storedCertificate.getCertificateBytes());
	}

	private static PrivateKey getRealmPrivateKey(String primaryTrustName) throws
		KeyNotFoundException, KeyPasswordCheckException,
		InsufficientPrivilegeException, NoSuchAlgorithmException,
		InvalidKeySpecException {

		KeyManager keyManager = (KeyManager) ComponentUtils.getBean(KeyManager.class);
		ManagedKey managedKey = null;
		try {
			// The key is fetched under the primary trust name itself, using the same
			// pass-through-or-wrap rule for exceptions.
			managedKey = (ManagedKey) SecurityContext.doAsSystem(new KeyFetchAction(keyManager, primaryTrustName));

		} catch (KeyNotFoundException | KeyPasswordCheckException
				| InsufficientPrivilegeException | RuntimeException e) {
			throw e;
		} catch (Exception e1) {
			throw wrapException(e1);
		}

		// get the bytes from the realms ManagedKey

		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(managedKey.getKey());

		// The key bytes are read as PKCS#8 and turned into a PrivateKey by a KeyFactory for the
		// algorithm named in strings[1]. A mismatched encoding raises InvalidKeySpecException, and
		// an unknown algorithm raises NoSuchAlgorithmException.
		KeyFactory keyFactory = KeyFactory.getInstance(strings[1]);
		return keyFactory.generatePrivate(spec);
	}

	private static Certificate[] getCertificateChain(
			CertificateManager certificateManager,
			String primaryTrustName, String primaryTrustLocation)
			throws InsufficientPrivilegeException,
			InvalidArgumentException {

		// construct the subject dn for the local server
		final String subject_dn = primaryTrustLocation+""+primaryTrustName;

		// find the certificate
		X509Certificate local_lockbox_certificate = findCertificate(subject_dn, certificateManager);

		// for the issuer dn
		final String issuer_dn = primaryTrustLocation;

		// find the certificate
		X509Certificate intermediate_certificate = findCertificate(issuer_dn, certificateManager);
		// The order is fixed: the local certificate, found by location plus name, comes first,
		// then the certificate found by location alone, which is the one named as issuer.
		final Certificate[] intermediate_certificates = {local_lockbox_certificate, intermediate_certificate};

		return intermediate_certificates;
	}

	// return the first stored certificate matching the given name
	private static X509Certificate findCertificate(String certificate_dn,
			CertificateManager certificateManager) throws
			InsufficientPrivilegeException, InvalidArgumentException {

		// The filter matches the attribute named in strings[0] against the given name.
		Filter local_filter = Filter.equal(strings[0], certificate_dn);
		StoredCertificate[] local_stored_certificates = null;

		try {
			local_stored_certificates =
					(StoredCertificate[]) SecurityContext.doAsSystem(new CertificateSearchAction(certificateManager, local_filter));
		} catch (InsufficientPrivilegeException
				| InvalidArgumentException | RuntimeException e) {
			throw e;
		} catch (Exception e1) {
			throw wrapException(e1);
		}
		// When several stored certificates match, only the first in the order the search returns
		// is used.
		return X509CertificateUtils.bytesToCertificate(local_stored_certificates[0].getCertificateBytes());
	}

	private static String getDeploymentUUID()
			throws InsufficientPrivilegeException, DataNotFoundException {

		RegistrationService registrationSvc = (RegistrationService) ComponentUtils.getBean(RegistrationService.class);

        /*
         * get the DeploymentUUID of the local server.
         */

        try {
            // The action already converts the registry's UUID to a String, which is why the result
            // is cast to String. Failures follow the same pass-through-or-wrap rule.
            return (String) SecurityContext.doAsSystem(new DeploymentUuidAction(registrationSvc));

        } catch (InsufficientPrivilegeException | DataNotFoundException
        		| RuntimeException e) {
        	throw e;
        } catch (Exception e1) {
        	throw wrapException(e1);
        }
	}

	private static SystemException wrapException(Exception e) {
		// Used by every privileged helper, so unexpected exceptions are reported the same way: the
		// message from strings[10], with the original exception as the cause.
		return new SystemException(strings[10], e);
	}

	private static String getSecurityDomainName2(AuthenticationContext authenticationContext) throws DataNotFoundException {

		// get the name of the security domain stored in the context
    	GUID domain_id = (GUID) authenticationContext.getAdditionalContextData(strings[9]);

    	SecurityDomainAdministration securityDomainAdministration = (SecurityDomainAdministration) ComponentUtils.getBean(SecurityDomainAdministration.class);
    	String remoteDomainName = securityDomainAdministration.getSecurityDomainName(domain_id);

    	return remoteDomainName;
    }

	// first step of decoding the string constants
	private static char[] toScrambledChars(String s) {
		char[] c = s.toCharArray();

		// Only one-character strings get this extra XOR before unscramble; strings of any other
		// length pass through unchanged.
		if (c.length == 1) {
			c[0] ^= 70;
		}

		return c;
	}

	// XORs each char with a repeating five-value key
	private static String unscramble(char[] c) {
		for (int i=0, len=c.length; i<len; i++) {
            c[i] ^= (char) (i%5==0 ? 38 : (i%5==1 ? 38 : (i%5==2 ? 84 : (i%5==3 ? 77 : 70))));
        }

        // The passed array is changed in place. Interning makes each decoded constant share the
        // same instance as any equal interned String.
        return new String( c ).intern();
	}
}
