// Stands in for the authentication broker's ObjectParameter: a parameter whose value is a string,
// number, flag or bytes, read back as the type it was set with.
package com.rsa.ims.authn.data;

public class ObjectParameter extends AbstractParameter {

    private static final long serialVersionUID = 1L;

    public String getStringValue() {
        return (String) getValue();
    }

    public void setStringValue(String value) {
        setObjectValue(value);
    }

    public Integer getIntegerValue() {
        return (Integer) getValue();
    }

    public void setIntegerValue(Integer value) {
        setObjectValue(value);
    }

    public void setIntegerValue(int value) {
        setObjectValue(Integer.valueOf(value));
    }

    public Long getLongValue() {
        return (Long) getValue();
    }

    public void setLongValue(Long value) {
        setObjectValue(value);
    }

    public void setLongValue(long value) {
        setObjectValue(Long.valueOf(value));
    }

    public Boolean getBooleanValue() {
        return (Boolean) getValue();
    }

    public void setBooleanValue(Boolean value) {
        setObjectValue(value);
    }

    public void setBooleanValue(boolean value) {
        setObjectValue(Boolean.valueOf(value));
    }

    public byte[] getByteArrayValue() {
        return (byte[]) getValue();
    }

    public void setByteArrayValue(byte[] value) {
        setObjectValue(value);
    }
}
