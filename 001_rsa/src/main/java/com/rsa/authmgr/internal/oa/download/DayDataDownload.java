package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.DataType;
import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.MessageDigest;
import com.rsa.authmgr.internal.crypto.util.CryptoHelper;

import java.io.IOException;
import java.net.Socket;

public final class DayDataDownload extends DataPacket
{
    private static String[] 
	messages = new String[] {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), 
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), 
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), 
			decodeString(decodeChars("")),
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
        };

    private static final int HEADER_LENGTH = 541;
    private int leftOffset;  // Offset in leftHalves during reconstruction.
    private int rightOffset;  // Offset in rightHalves during reconstruction.
    private byte[] leftHalves;
    private byte[] rightHalves;
    private int blocksAdded;
    private int blockCount;
    private int intervalSeconds;
    private int maxBlocks;
    
    
    public DayDataDownload(DataType dataType, long start, long end,
        byte[] ea, byte[] payload, int seqNum, int expirationTime, byte code,
        byte[] cmul, int intervalSeconds, int maxBlocks)
    {
        super(dataType, start, end, ea, payload, seqNum, expirationTime, code,
            cmul);

        this.intervalSeconds = intervalSeconds;
        this.maxBlocks = maxBlocks;
        
        if (intervalSeconds == 0)
        {
            blockCount = 1;
        }
        // Note that blockCount will be rounded down if timespan isn't an
        // even multiple of timeInterval.
        else
        {
            blockCount =
                (endSeconds + 1 - startSeconds) / intervalSeconds;
        }

        // Make sure maxBlocks is at least large enough to contain the
        // original message.
        //
        if (maxBlocks < blockCount)
        {
            throw new IllegalArgumentException(messages[11]);
        }
    }
    
    
    @Override
    public void send(Socket out) throws IOException, CryptoException
    {
        // Maximum packet length: fixed header plus 32 bytes per block.
        //
        int maxPacketLen = HEADER_LENGTH + 32 * maxBlocks;

        sign();
        new OperationRequest(Operations.DOWNLOAD_DAYDATA).send(out);
        initSocket(out, maxPacketLen);

        writeByteArray(key == null ? new byte[0] : key);
        writeInt(dataType.ordinal());
        writeInt(sequence);
        writeInt(startSeconds);
        writeInt(endSeconds);
        writeInt(intervalSeconds);
        writeInt(code);

        // blockCount is already <= maxBlocks.
        //
        writeInt(blockCount);

        // Send this regardless of how many blocks have been received yet.
        //
        writeBytes(leftHalves, leftOffset);
        writeBytes(rightHalves, rightOffset);

        writeByteArray(payload);
        writeByteArray(checksum);
        writeBytes(extra, 20);
        sendChecksum();
    }

    
    /**
     * Sets this object up for reuse with a new time range and clears the
     * blocks collected so far.
     * 
     * @param start   The start time in milliseconds.
     * @param end     The end time in milliseconds.
     * @param newEa   The payload for the new request.
     * @param cmul    The checksum for the new request.
     */
    public void reinitialize(long start, long end, byte[] newEa, byte[] cmul)
    {
        startSeconds = (int)(start / 1000);
        endSeconds = (int)(end / 1000);
        payload = newEa;
        checksum = cmul;
        leftOffset = 0;
        rightOffset = 0;
        blocksAdded = 0;
        if (intervalSeconds == 0)
        {
            blockCount = 1;
        }
        else
        {
            blockCount = (endSeconds + 1 - startSeconds) / intervalSeconds;
        }
        
        // Make sure maxBlocks is at least large enough to contain the
        // original message.
        //
        if (maxBlocks < blockCount)
        {
            throw new IllegalArgumentException(messages[11]);
        }
    }


    @Override
    protected void sign() throws CryptoException
    {
        MessageDigest sha = CryptoHelper.getSHA1();
        try
        {
            sha.update(leftHalves, 0, leftOffset);
            sha.update(rightHalves, 0, rightOffset);
            sha.update(payload);

            extra = sha.digest(checksum);
        }
        catch (CryptoException e)
        {
            sha.reset();
            throw e;
        }
    }


    /**
     * Copies out halves from response and adds them to the halves shown in
     * this packet.
     */
    @Override
    public void handleResponse(byte[] response)
    {
        if (blocksAdded >= blockCount)
        {
            throw new IllegalArgumentException(
                messages[9] + 
                blocksAdded + messages[10] + blockCount);
        }

        if (leftHalves == null)
        {
            leftHalves = new byte[maxBlocks * 16];
            rightHalves = new byte[maxBlocks * 16];
        }

        System.arraycopy(response, 0, leftHalves, leftOffset, 16);
        System.arraycopy(response, 16, rightHalves, rightOffset, 16);

        blocksAdded++;
        leftOffset += 16;
        rightOffset += 16;
    }


    /**
     * Sets the left and right halves of all blocks at once. Only allowed
     * before any block has been added.
     */
    public void setBlocks(byte[] left, byte[] right)
    {
        if (blocksAdded == 0 && left != null && right != null)
        {
            leftHalves = left;
            rightHalves = right;
            leftOffset = blockCount * 16;
            rightOffset = blockCount * 16;
            blocksAdded = blockCount;
        }
        else
        {
            throw new IllegalArgumentException(messages[8]);
        }
    }
    
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append(messages[3]).append(version)
            .append(messages[6]).append(dataType)
            .append(messages[1]).append(sequence)
            .append(messages[0]).append(startSeconds)
            .append(messages[5]).append(endSeconds)
            .append(messages[4]).append(intervalSeconds)
            .append(messages[2]).append(blockCount)
            .append("");
        if (key != null)
        {
            sb.append(messages[7]).append(new String(key))
                .append("");
        }
        return sb.toString();
    }

    // XORs each character with a rotating five-value key.
    private static String decodeString(final char[] ac) {
		final int i = ac.length;
        final char[] ac1 = ac;
        for (int j = 0; i > j; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 55;
                break;
            case 2:
                key = 85;
                break;
            case 3:
                key = 81;
                break;
            default:
                key = 59;
                break;
            }
            ac1[j] ^= key;
        }
        return new String(ac1).intern();
    }

    
    private static char[] decodeChars(String s) {
        final char ac[] = s.toCharArray();
        if (ac.length == 1)
            ac[0] ^= ';';
        return ac;
    }

}
