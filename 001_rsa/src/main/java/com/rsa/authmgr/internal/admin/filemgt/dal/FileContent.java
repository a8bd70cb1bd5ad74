package com.rsa.authmgr.internal.admin.filemgt.dal;

import com.rsa.ims.common.Base64;

import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Holds the content of a file that is to be uploaded or retrieved.
 */
public class FileContent implements Serializable {

    /**
     * The actual content of the file.
     */
    private byte[] content = null;

    static final long serialVersionUID = -522173046062800213L;

    /**
     * Constructor that initializes content from base64 encoded binary file
     * contents. 
     */
    public FileContent(String binary) throws IOException{
        content = Base64.decode(binary);
    }
    
    /**
     * Null Constructor.
     */
    public FileContent() {
    }

    /**
     * Constructor based on another <code>FileContent</code>
     *
     * @param fileContent another FileContent to construct this file based on.
     */
    public FileContent(FileContent fileContent) {
        if (fileContent != null) {
            this.content = fileContent.getContent();
        }
    }
    
    
    
    /**
     * @return the base 64 encoded contents.
     */
    public String base64Encode(){
    	return Base64.encode(content);
    }
    
    /** Utility method to decode a base 64 encoded string and return its content.
     * @param binary
     * @return
     * @throws IOException
     */
    public byte[] decodeBase64(String binary) throws IOException{
    	return Base64.decode(binary);
    }

    /**
     * Compares two FileContent instances for equality.
     * 
     * @param o The other object to test for equality
     * @return true if the objects are equal, false otherwise
     */
    public boolean equals(final Object o) {
        if (!(o instanceof FileContent)) {
            return false;
        }
        FileContent rhs = (FileContent) o;
        return new EqualsBuilder().append(
                this.content, rhs.content).isEquals();
    }

    /**
     * @return The hash code
     */
    public int hashCode() {
        return new HashCodeBuilder(-1710019349, -1071022871).append(content).toHashCode();
    }

    /**
     * @return The content as a string
     */
    public String toString() {
        return new ToStringBuilder(this).toString();
    }

    /**
     * Returns the file content as a byte array.
     *
     * @return The file content as a byte array.
     */
    public byte[] getContent() {
        return content;
    }

    /**
     * Sets the file content to the byte array specified.
     *
     * @param content The content to use.
     */
    public void setContent(byte[] content) {
        this.content = content;
    }
}
