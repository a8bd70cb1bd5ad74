/*
 * Builds the encrypted body of a reply to a cross-realm authentication request. A subclass
 * supplies fillPayload and the message type. getPayload wraps the fixed 124-byte payload array,
 * lets the subclass fill it, encrypts it in place with the cipher field and returns that same
 * array. The applyAuthResult methods copy the token serial, the name bytes, the auth mode and the
 * shell name from a request into fields; the wp-code variant also copies the session objects.
 * HomeCrossRealmHandler later reads these fields through the getters. Every field starts empty
 * except responseStatus, which starts at 1.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipher;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.AuthSessionData;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.session.Session;

import java.nio.ByteBuffer;

public abstract class AuthResponsePacket
{

    /**
     * Size of the shell array; a shell name longer than 64 bytes in the platform default charset
     * makes setShell's arraycopy throw IndexOutOfBoundsException.
     */
    private static final int shellLength = 64;
    protected byte shell[];
    protected static final int payloadLength = 124;
    /**
     * Room for four wp codes of 4 bytes each, as packed by getWpCodeArray.
     */
    protected static final int wpCodesLength = 16;
    protected byte payload[];
    protected byte wpCodeBytes[];
    protected String tokenSerialNumber;
    protected byte firstNameBytes[];
    protected byte lastNameBytes[];
    protected AgentCipher cipher;
    protected AceHeader2 authState;
    protected int authMode;
    protected FixedByteBuffer wpCodes[];
    protected Session session;
    protected AuthSessionData sessionData;
    private String userLocationHint;
    private int highWaterMark;
    protected byte circuitId;
    private int responseStatus;
    /**
     * Exception texts: index 0 wraps cipher failures in encryptPayload, and indexes 1 and 2 wrap
     * fill and encrypt failures in getPayload.
     */
    private static String messages[] = {
        decodeString(charsFromString("")), decodeString(charsFromString("")), decodeString(charsFromString(""))
    };

    public AuthResponsePacket()
    {
        shell = new byte[64];
        payload = new byte[124];
        wpCodeBytes = new byte[16];
        tokenSerialNumber = null;
        firstNameBytes = null;
        lastNameBytes = null;
        cipher = null;
        authState = null;
        authMode = 0;
        wpCodes = null;
        session = null;
        sessionData = null;
        userLocationHint = null;
        highWaterMark = 0;
        circuitId = 0;
        responseStatus = 1;
    }

    /**
     * Returns the payload field itself rather than a copy, so an array held from an earlier call
     * changes when getPayload runs again. Each stage's failure is rewrapped with its own message,
     * so the failing stage can be told apart.
     */
    public byte[] getPayload()
        throws PacketException
    {
        // wrap shares the array, so whatever fillPayload writes lands directly in payload,
        // starting at position 0.
        ByteBuffer buffer = ByteBuffer.wrap(payload);
        try
        {
            fillPayload(buffer);
        }
        catch(PacketException packetException)
        {
            throw new PacketException(messages[1], packetException);
        }
        try
        {
            encryptPayload(buffer);
        }
        catch(PacketException packetException)
        {
            throw new PacketException(messages[2], packetException);
        }
        return payload;
    }

    protected abstract void fillPayload(ByteBuffer buffer)
        throws PacketException;

    public int getResponseStatus()
    {
        return responseStatus;
    }

    protected void setResponseStatus(int responseStatus)
    {
        this.responseStatus = responseStatus;
    }

    protected abstract byte getResponseMsgType();

    /**
     * cipher must be set before getPayload runs; it starts null. All 124 bytes from offset 0 are
     * encrypted into a scratch array.
     */
    protected void encryptPayload(ByteBuffer buffer)
        throws PacketException
    {
        byte encrypted[] = new byte[124];
        try
        {
            int length = cipher.encryptTo(buffer.array(), 124, 0, encrypted);
            // fillPayload leaves the position after its last write, so rewinding makes the
            // encrypted bytes overwrite the plaintext from the start.
            buffer.rewind();
            buffer.put(encrypted, 0, length);
        }
        catch(AgentCipherException cipherException)
        {
            throw new PacketException(messages[0], cipherException);
        }
    }

    public byte[] getFirstName()
    {
        return firstNameBytes;
    }

    public byte[] getLastName()
    {
        return lastNameBytes;
    }

    public String getTokenSerialNum()
    {
        return tokenSerialNumber;
    }

    public int getAuthMode()
    {
        return authMode;
    }

    public Session getSession()
    {
        return session;
    }

    public AuthSessionData getSessionData()
    {
        return sessionData;
    }

    public FixedByteBuffer[] getWpCodes()
    {
        return wpCodes;
    }

    /**
     * Puts code i at byte offset i*4; for example, the third code fills bytes 8 to 11. wpCodes is
     * null until applyAuthResultWithWpCodes has run, and with fewer than four codes the trailing
     * bytes stay zero.
     */
    public byte[] getWpCodeArray()
    {
        byte codes[] = new byte[16];
        for(int i = 0; i < wpCodes.length; i++)
            System.arraycopy(wpCodes[i].getWpcode(), 0, codes, i * 4, 4);

        return codes;
    }

    public byte getCircuitID()
    {
        return circuitId;
    }

    public int getHighWaterMark()
    {
        return highWaterMark;
    }

    public void setHighWaterMark(int highWaterMark)
    {
        this.highWaterMark = highWaterMark;
    }

    public String getUserLocationHint()
    {
        return userLocationHint;
    }

    public void setUserLocationHint(String userLocationHint)
    {
        this.userLocationHint = userLocationHint;
    }

    /**
     * Null when no session was attached, which only applyAuthResultWithWpCodes does.
     */
    public String getSessionId()
    {
        String id = null;
        if(session != null)
            id = session.getId();
        return id;
    }

    /**
     * Expects the request to have a matched token, and fixes the auth mode at 100, which the
     * handler treats as single-step. A missing first name becomes an empty array, but the last
     * name must be non-null. Names are encoded with the platform default charset.
     */
    protected void applyAuthResultWithToken(HomeRequest request)
    {
        tokenSerialNumber = request.getTokenMatched().getSerialNumber();
        Principal principal = request.getPrincipal();
        if(principal.getFirstName() != null)
            firstNameBytes = principal.getFirstName().getBytes();
        else
            firstNameBytes = new byte[0];
        lastNameBytes = principal.getLastName().getBytes();
        authMode = 100;
        setShell(request.getShell());
    }

    /**
     * Tolerates a missing token. The auth mode comes from the request, and the handler keys
     * multi-step session handling on it. This is the only method that sets wpCodes, sessionData
     * and session.
     */
    protected void applyAuthResultWithWpCodes(CrossRealmRequest request)
    {
        if(request.getTokenMatched() != null)
            tokenSerialNumber = request.getTokenMatched().getSerialNumber();
        Principal principal = request.getPrincipal();
        if(principal.getFirstName() != null)
            firstNameBytes = principal.getFirstName().getBytes();
        else
            firstNameBytes = new byte[0];
        lastNameBytes = principal.getLastName().getBytes();
        authMode = request.getAuthMode();
        wpCodes = request.getWpCodeArray();
        sessionData = request.getSessionData();
        session = request.getSession();
        setShell(request.getShell());
    }

    /**
     * A null name leaves shell unchanged. Bytes past the name keep their earlier contents, which
     * are zeros from the constructor.
     */
    private void setShell(String shellName)
    {
        if(shellName != null)
        {
            byte bytes[] = shellName.getBytes();
            System.arraycopy(bytes, 0, shell, 0, bytes.length);
        }
    }

    /**
     * Same as applyAuthResultWithToken but tolerates a request with no matched token.
     */
    protected void applyAuthResultPlain(HomeSecondaryRequest request)
    {
        if(request.getTokenMatched() != null)
            tokenSerialNumber = request.getTokenMatched().getSerialNumber();
        Principal principal = request.getPrincipal();
        if(principal.getFirstName() != null)
            firstNameBytes = principal.getFirstName().getBytes();
        else
            firstNameBytes = new byte[0];
        lastNameBytes = principal.getLastName().getBytes();
        authMode = 100;
        setShell(request.getShell());
    }

    /**
     * A one-character input is XORed with a fixed value first; longer inputs pass through
     * unchanged to decodeString.
     */
    private static char[] charsFromString(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 2;
        return chars;
    }

    /**
     * XORs each char with a key that repeats every five positions and interns the result; the
     * static message texts are built this way when the class loads.
     */
    private static String decodeString(char chars[])
    {
        int length = chars.length;
        for(int index = 0; length > index; index++)
            chars[index] ^= (char)(index % 5 != 0 ? index % 5 != 1 ? index % 5 == 2 ? 109 : index % 5 == 3 ? 85 : 2 : 126 : 111);

        return (new String(chars)).intern();
    }
}
