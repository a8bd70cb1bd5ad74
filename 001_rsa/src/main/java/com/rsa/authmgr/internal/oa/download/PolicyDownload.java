/*
 * Sends a policy to a peer: length limits, history depth, character-class requirements, reuse and
 * expiry flags, a policy blob and lockout settings. The constructor stores these values and copies
 * the blob. send() writes an operation request for policy data, then writes the fields in a fixed
 * order inside initSocket and sendChecksum framing. The order in send() is the wire layout, so it
 * must match what the peer reads.
 */
package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.net.Socket;

public final class PolicyDownload extends DownloadMessage
{
    private static String[] 
	messages = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
    
    
    /**
     * The fixed size given to initSocket for each policy packet.
     */
    private static final int PACKET_LENGTH = 178;
    private boolean allowReuse;
    private boolean expiring;
    private boolean requireDigit;
    private boolean requireLower;
    private boolean requireMixedCase;
    private boolean requireSymbol;
    private boolean requireUpper;
    private int historyLength;
    private int maxLength;
    private int minLength;
    private int lockoutAttempts;
    private int lockoutMinutes;
    private byte[] policyBlob;
    
    
    public PolicyDownload(int minLength, int maxLength, boolean requireMixedCase,
        int historyLength, boolean requireLowercase, boolean requireUppercase, 
        boolean requireDigit, boolean requireSymbol, boolean allowReuse, 
        boolean expiring, byte[] policyBlob, int lockoutAttempts, int lockoutMinutes)
    {
        // Only the blob is checked; the numeric fields are stored as given, with no range check
        // and no min-versus-max check.
        if(policyBlob == null)
        {
            throw new IllegalArgumentException(messages[14]);
        }
        
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.requireMixedCase = requireMixedCase;
        this.historyLength = historyLength;
        // The parameter names differ from the field names here (requireLowercase to requireLower,
        // requireUppercase to requireUpper); the values pass through unchanged.
        this.requireLower = requireLowercase;
        this.requireUpper = requireUppercase;
        this.requireDigit = requireDigit;
        this.requireSymbol = requireSymbol;
        this.allowReuse = allowReuse;
        this.expiring = expiring;
        this.lockoutAttempts = lockoutAttempts;
        this.lockoutMinutes = lockoutMinutes;
        
        // A private copy keeps later changes to the caller's array out of the sent packet.
        this.policyBlob = new byte[policyBlob.length];
        System.arraycopy(policyBlob, 0, this.policyBlob, 0, policyBlob.length);
    }
    
    
    public void send(Socket out) throws IOException, CryptoException
    {
        new OperationRequest(Operations.DOWNLOAD_POLICYDATA).send(out);
        initSocket(out, PACKET_LENGTH);
        writeInt(minLength);
        writeInt(maxLength);
        // requireMixedCase sits between maxLength and historyLength on the wire, not beside the
        // other flags. Keep this position when adding fields.
        writeBoolean(requireMixedCase);
        writeInt(historyLength);
        writeBoolean(requireLower);
        writeBoolean(requireUpper);
        writeBoolean(requireDigit);
        writeBoolean(requireSymbol);
        writeBoolean(allowReuse);
        writeBoolean(expiring);
        // The blob is the only variable-length field, written between the flags and the two
        // lockout ints.
        writeByteArray(policyBlob);
        writeInt(lockoutAttempts);
        writeInt(lockoutMinutes);
        sendChecksum();
    }
    
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(256);
        // The labels are appended out of array index order, so any edit to the messages array
        // means checking each index used here.
        sb.append(messages[8])
            .append(minLength)
            .append(messages[2])
            .append(version)
            .append(messages[13])
            .append(maxLength)
            .append(messages[11])
            .append(requireMixedCase)
            .append(messages[7])
            .append(historyLength)
            .append(messages[6])
            .append(requireLower)
            .append(messages[4])
            .append(requireUpper)
            .append(messages[3])
            .append(requireDigit)
            .append(messages[1])
            .append(requireSymbol)
            .append(messages[0])
            .append(allowReuse)
            .append(messages[12])
            .append(expiring)
            .append(messages[10])
            .append(lockoutAttempts)
            .append(messages[9])
            .append(lockoutMinutes)
            .append("");
        // The only constructor rejects a null blob, so this check always passes.
        if(policyBlob != null)
        {
            sb.append(messages[5])
                .append(new String(policyBlob))
                .append("");
        }
        return sb.toString();
    }
    
    // XORs each character with a rotating five-value key.
    private static String decodeString(final char[] ac) {
        final int i = ac.length;
        final char[] ac1 = ac;
        // The key depends on index modulo 5; index 9, for example, gives 9 % 5 = 4, which falls to
        // the default branch's 64.
        for (int j = 0; i > j; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 25;
                break;
            case 1:
                key = 52;
                break;
            case 2:
                key = 116;
                break;
            case 3:
                key = 103;
                break;
            default:
                key = 64;
                break;
            }
            ac1[j] ^= key;
        }
        return new String(ac1).intern();
    }

    private static char[] decodeChars(String s) {
        final char ac[] = s.toCharArray();
        // Only a single-character input gets this extra XOR.
        if (ac.length == 1)
            ac[0] ^= '@';
        return ac;
    }
}
