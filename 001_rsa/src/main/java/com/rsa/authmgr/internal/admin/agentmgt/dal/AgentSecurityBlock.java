package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class AgentSecurityBlock
    extends SecurityBlock
{
    /**
     * Default constructor. Creates the block with the current version.
     */
    public AgentSecurityBlock()
    {
        super(version);
    }

    /**
     * Creates the instance from its persistent string form.
     *
     * @param ciphertext persistent form of object.
     */
    public AgentSecurityBlock(String ciphertext)
    {
        super(ciphertext);
    }

    /**
     * Copy constructor.
     * 
     * @param copy object to copy.
     */
    public AgentSecurityBlock(AgentSecurityBlock copy)
    {
        super(copy);
        nodeSecret = copy.nodeSecret;
        domainSecret = copy.domainSecret;
    }

    /**
     * Stores the given domain secret. The object is marked modified only if the given secret differs from the
     * current one.
     * 
     * @param domainSecret raw domain secret; if <code>null</code>, the domain secret is cleared.
     */
    public void setDomainSecret(byte[] domainSecret)
    {
        readBlock();
        setModified(!areEqual(this.domainSecret, domainSecret));
        this.domainSecret = domainSecret;
    }

    /**
     * Returns the raw domain secret, reading the block first.
     * <p>
     * Do not modify the contents of the returned array.
     * 
     * @return raw domain secret or <code>null</code>.
     */
    public byte[] getDomainSecret()
    {
        readBlock();
        return domainSecret;
    }

    /**
     * Stores the given node secret. The object is marked modified only if the given secret differs from the
     * current one.
     * 
     * @param nodeSecret raw node secret; if <code>null</code>, the node secret is cleared.
     */
    public void setNodeSecret(byte[] nodeSecret)
    {
        readBlock();
        setModified(!areEqual(this.nodeSecret, nodeSecret));
        this.nodeSecret = nodeSecret;
    }

    /**
     * Returns the raw node secret, reading the block first.
     * <p>
     * Do not modify the contents of the returned array.
     * 
     * @return raw node secret or <code>null</code>.
     */
    public byte[] getNodeSecret()
    {
        readBlock();
        return nodeSecret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other)
    {
        if(this == other)
            return true;
        if(!(other instanceof AgentSecurityBlock))
            return false;
        if(assumeEquals(other))
            return true;
        AgentSecurityBlock that = (AgentSecurityBlock)other;
        return super.equals(that)
            && areEqual(nodeSecret, that.nodeSecret)
            && areEqual(domainSecret, that.domainSecret);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#hashCode()
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(43563, 97357)
            .appendSuper(super.hashCode())
            .append(nodeSecret)
            .append(domainSecret)
            .toHashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#dataLength()
     */
    @Override
    protected int dataLength()
    {
        int length = 4;
        if(nodeSecret != null)
            length += nodeSecret.length;
        length += 4;
        if(domainSecret != null)
            length += domainSecret.length;
        return length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#packData(java.nio.ByteBuffer)
     */
    @Override
    protected ByteBuffer packData(ByteBuffer data)
    {
        if(nodeSecret == null)
            data.putInt(0);
        else
        {
            data.putInt(nodeSecret.length);
            data.put(nodeSecret);
        }

        if(domainSecret == null)
            data.putInt(0);
        else
        {
            data.putInt(domainSecret.length);
            data.put(domainSecret);
        }

        return data;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#unpackData(int, java.nio.ByteBuffer)
     */
    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer data)
        throws IOException
    {
        switch(version)
        {
            case 1:
                int nodeSecretLength = data.getInt();
                if(nodeSecretLength < 1)
                    nodeSecret = null;
                else
                {
                    nodeSecret = new byte[nodeSecretLength];
                    data.get(nodeSecret, 0, nodeSecretLength);
                }
                int domainSecretLength = data.getInt();
                if(domainSecretLength < 1)
                    domainSecret = null;
                else
                {
                    domainSecret = new byte[domainSecretLength];
                    data.get(domainSecret, 0, domainSecretLength);
                }
                break;

            default:
                throw new IOException(AgentSecurityBlock.unpackError);
        }

        return data;
    }

    /* The node secret; null if no secret */
    private byte[] nodeSecret;

    /* The domain secret; null if no secret */
    private byte[] domainSecret;

    /* Serial number */
    private static final long serialVersionUID = 1409323283225472645L;

    /* The current version of this object */
    private static final int version = 1;

    /* Message used for errors encountered unpacking data */
    private static String unpackError =
        decodeString(toXorChars(""));

    /*
     * Converts the given <code>String</code> to characters, XOR-masking a single-character string.
     */
    private static char[] toXorChars(String string)
    {
        char[] x = string.toCharArray();
        if(x.length == 1)
            x[0] = (char)(x[0] ^ 100);
        return x;
    }

    /*
     * Converts the given characters into an XOR-decoded string.
     */
    private static String decodeString(char[] x)
    {
        for(int i = 0, len = x.length; i < len; ++i)
        {
            int m = 100;
            switch(i % 5)
            {
                case 0:
                    m = 2;
                    break;

                case 1:
                    m = 55;
                    break;

                case 2:
                    m = 30;
                    break;

                case 3:
                    m = 57;
                    break;
            }
            x[i] = (char)(x[i] ^ m);
        }
        return new String(x).intern();
    }
}
