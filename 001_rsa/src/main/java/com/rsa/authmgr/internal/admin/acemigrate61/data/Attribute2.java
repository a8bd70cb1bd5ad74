package com.rsa.authmgr.internal.admin.acemigrate61.data;

/**
 * Final class whose type is fixed when the object is built.
 */
public final class Attribute2 extends UnsupportedCharacterRecord
{
    /**
     * The -1 initializer is always overwritten by the constructor. There is no setter, so the type
     * never changes afterwards.
     */
    private int type2 = -1;

    private int sequence = -1;

    private String key = null;

    private String data = null;

    private int domainObjectNum = -1;

    /**
     * @param type
     *        the type to set
     */
    public Attribute2(int type)
    {
        this.type2 = type;
    }

    /**
     * @return the type
     */
    @Override
    public int getType()
    {
        // Overrides the base class getType and returns the value passed to the constructor.
        return type2;
    }

    /**
     * @param sequence
     *        the sequence to set
     */
    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    /**
     * @return the sequence
     */
    public int getSequence()
    {
        return sequence;
    }

    /**
     * @param key
     *        the key to set
     */
    public void setKey(String key)
    {
        this.key = key;
    }

    /**
     * @return the key
     */
    public String getKey()
    {
        return key;
    }

    /**
     * @param data
     *        the data to set
     */
    public void setData(String data)
    {
        this.data = data;
    }

    /**
     * @return the data
     */
    public String getData()
    {
        return data;
    }

    /**
     * @param domainObjectNum
     *        the domainObjectNum to set
     */
    public void setDomainObjectNum(int domainObjectNum)
    {
        this.domainObjectNum = domainObjectNum;
    }

    /**
     * @return the domainObjectNum
     */
    public int getDomainObjectNum()
    {
        return domainObjectNum;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord#getKeyValueForRecordIdentification()
     */
    public String getKeyValueForRecordIdentification()
    {
        // Keyed by the attribute key, which is null until setKey is called. Attributes with the
        // same key but a different sequence or domainObjectNum share it.
        return key;
    }

}
