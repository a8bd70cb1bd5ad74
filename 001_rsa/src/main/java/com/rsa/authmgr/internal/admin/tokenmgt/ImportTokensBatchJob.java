package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.batchjob.common.BatchJob;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class represents a Batch Job that is used to Import tokens.
 * 
 */
public class ImportTokensBatchJob extends BatchJob implements Serializable {
    
    /** serialVersionUID for this class */
    private static final long serialVersionUID = -3030728793953390551L;
    
    /** Category of jobs represented by this class */
    public static final String TOK_CATEGORY = ImportTokenBatchJobRunner.IMPORT_TOKENS;
    
    /**
     * <p>Name of the class to instantiate in order to run the job defined by this class</p>
     */
    private static final String IMPORT_TOKEN_BATCHJOB_CLASSNAME = "com.rsa.authmgr.internal.admin.tokenmgt.impl.ImportTokenBatchJobRunnerImpl";
    
    /** <p>Holds the name of the file to import</p> */
    private String fileName;
    
    /** <p>Holds the password of the file called fileName</p> */
    private String filePasswd;
    
    /** <p>Holds the effective value of overwriteFlag for this instance of this class</p> */
    private boolean overwriteFlag;
    
    /** <p>Holds the effective value of securityDomain for this instance of this class</p> */
    private String securityDomain;
    
    
    /** <p>Create a new instance of this class with default value for attributes</p> */
    public ImportTokensBatchJob() {
        super();
        // Calls BatchJob's setCategory directly because this class overrides setCategory to do
        // nothing; calling setCategory here would leave the category unset.
        super.setCategory(TOK_CATEGORY);
    }
    
    /** <p>The xml file loaded into a memory and compressed in a byte array</p> */
    private byte[] xmlBuffer = null;
    
    /** <p>The xml  file length</p> */
    private int xmlFileLength = 0;
    
    /** <p>Size of internal buffer</p> */
    private static final int READ_BUFFER = 4096;
    
    /**
     * <p>Get the name of the class of the bean that we want to instantiate 
     * in order to run the job defined by this class</p>
     * 
     * @return - String representing the Name of the class of the bean to instantiate
     */
    public String getBatchJobRunnerClassName() {
        // Returns the same constant as retrieveBatchJobRunnerClassName, so both always name the
        // same runner class.
        return IMPORT_TOKEN_BATCHJOB_CLASSNAME;
    }
    
    /**
     * Method that decompresses the gzipped buffer and returns the xml file
     * @return the string representing the xml file
     */
    public String decompressAndGetFileContent() {
        
        try {
            // Null when no content was ever stored, for example when setFileContent got null or
            // "".
            if(xmlBuffer == null) {
                return null;
            }
            
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlBuffer);
            // xmlFileLength is a character count and serves only as the starting capacity; the
            // output buffer grows if the text is longer.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(xmlFileLength);
            GZIPInputStream zip = new GZIPInputStream(bais);         
            
            // decompress the buffered content
            int bytesRead = 0;
            int bytesLeft = 0;
            byte[] buf = new byte[READ_BUFFER];
            do{
                // read returns -1 at end of stream, which ends the loop; a count of 0 or more is
                // copied out.
                bytesRead = zip.read(buf,0,READ_BUFFER);
                if (bytesRead >= 0) baos.write(buf,0,bytesRead);
            } while (bytesRead >= 0);
            
            bais.close();
            zip.close();
            // Decodes with the platform default charset, the same one getBytes() used in
            // setFileContent; both must stay on one charset or non-ASCII text changes on the round
            // trip.
            return baos.toString();
            
        } catch (IOException e) {
           // Any IOException, including gzip data that cannot be read, gives null, the same result
           // as having no content.
           return null;
        }
        
    }
    
    /**
     * Method that takes the xml file, compresses them and stores the 
     * compressed file in internal byte array
     * @param xmlFileContents the file containing the xml representation of the tokens
     */
    public void setFileContent(String xmlFileContents) {
        
        try {
            // Null or empty input returns early and leaves any earlier buffer and length in place;
            // it does not clear them.
            if(xmlFileContents == null || xmlFileContents.equals("")) {
                return;
            }
            
            // Length in characters, not bytes; a value above 0 is one of the conditions
            // hasFileContent checks.
            xmlFileLength = xmlFileContents.length();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(xmlFileLength);
            GZIPOutputStream zipdata = new GZIPOutputStream(baos);     
            byte[] contentBytes = xmlFileContents.getBytes();
            zipdata.write(contentBytes,0,contentBytes.length);
            // finish() writes the remaining compressed data and the gzip trailer; baos holds a
            // complete stream only after this.
            zipdata.finish();
            zipdata.close();
            xmlBuffer = baos.toByteArray();
        }catch (IOException e) {
            //not supposed to happen as this is memorybased operation
        }
    }
    
    /**
     * @return Returns the filePasswd.
     */
    public String getFilePasswd() {
        return filePasswd;
    }

    /**
     * @param filePasswd The filePasswd to set.
     */
    public void setFilePasswd(String filePasswd) {
        this.filePasswd = filePasswd;
    }
    
    /**
     * @return Returns the overwriteFlag.
     */
    public boolean isOverwriteFlag() {
        return overwriteFlag;
    }

    /**
     * @param overwriteFlagTemp The overwriteFlag to set.
     */
    public void setOverwriteFlag(boolean overwriteFlagTemp) {
        this.overwriteFlag = overwriteFlagTemp;
    }

    /**
     * @return Returns the securityDomain.
     */
    public String getSecurityDomain() {
        return securityDomain;
    }

    /**
     * @param securityDomainTemp The securityDomain to set.
     */
    public void setSecurityDomain(String securityDomainTemp) {
        this.securityDomain = securityDomainTemp;
    }

    /**
     * @return Returns the fileName.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName The fileName to set.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** {@inheritDoc} */
    public String toString() {
        
        StringBuilder sb = new StringBuilder("ImportTokensBatchJob params: "); 
        
        sb.append(this.getName());
        sb.append(" status: ");
        sb.append(this.getStatus());
        sb.append(" finished / total: ");
        sb.append(this.getFinishedNumber());
        sb.append("/");
        sb.append(this.getTotalNumber());
        sb.append(" FileContent: ");
        // The number is the length of the decompressed text in characters; each call decompresses
        // the whole buffer, twice when content is present.
        sb.append((this.decompressAndGetFileContent()==null)?"<null>":this.decompressAndGetFileContent().length());
        sb.append(" bytes; ");
        sb.append(this.getFileName());
        sb.append(" password: ");
        // Only the presence of a password is written, never its value.
        sb.append(((this.getFilePasswd()!=null)&&!this.getFilePasswd().equals(""))?"present":"unspecified");
        sb.append(" overwrite: ");
        sb.append(this.isOverwriteFlag());
        sb.append(" secdom: ");
        sb.append(this.getSecurityDomain());
        return sb.toString();

    }
    
    /**
     * Returns the name of the class representing the job that will be run.
     * 
     * @return The name of the class representing the job that will be run.
     */
    public String retrieveBatchJobRunnerClassName() {
        return IMPORT_TOKEN_BATCHJOB_CLASSNAME;
    }

    /** {@inheritDoc} */
    public boolean equals(Object o) {
        // Uses instanceof, so subclass instances can compare equal. EqualsBuilder compares
        // xmlBuffer element by element. xmlFileLength is not compared.
        if(!(o instanceof ImportTokensBatchJob)){
            return false;
        }else{
            ImportTokensBatchJob cb = (ImportTokensBatchJob)o;
            EqualsBuilder eqBld = new EqualsBuilder();
            return eqBld.appendSuper(super.equals(cb))
                .append(this.fileName, cb.fileName)
                .append(this.securityDomain, cb.securityDomain)
                .append(this.overwriteFlag, cb.overwriteFlag)
                .append(this.xmlBuffer, cb.xmlBuffer)
                .append(this.filePasswd,cb.filePasswd)
                .isEquals();
        }
        
    }

    /** {@inheritDoc} */
    public int hashCode() {
        // HashCodeBuilder requires two odd seeds. The appended fields must stay the same as those
        // in equals, or equal jobs could hash differently.
        HashCodeBuilder hashBld = new HashCodeBuilder(660706653, 241657195);
        return hashBld.appendSuper(super.hashCode())
            .append(this.fileName)
            .append(this.securityDomain)
            .append(this.overwriteFlag)
            .append(this.xmlBuffer)
            .append(this.filePasswd)
            .toHashCode();
    }
    
    /**
     * Ignored; the category is set in the constructor
     * @param s
     */
    protected void setCategory(String s) {
        
    }
    
    /**
     * Returns true if the user supplied an XML file for import.
     * @return true if yes
     */
    public boolean hasFileContent() {
        // Needs both a non-empty buffer and a length above 0; setting the buffer with setXmlBuffer
        // alone, without setXmlFileLength, leaves this false.
        return xmlBuffer != null && xmlBuffer.length > 0
            && xmlFileLength > 0;
    }
    
    public byte[] getXmlBuffer()
    {
    	return xmlBuffer;
    }
    
    /**
     * Stores the array passed in, with no copy. The buffer and xmlFileLength are set separately,
     * so callers must keep the two consistent.
     */
    public void setXmlBuffer(byte[] buffer)
    {
    	xmlBuffer=buffer;
    	
    }
    
    public int getXmlFileLength()
    {
    	return xmlFileLength;
    }
    
    public void setXmlFileLength(int length)
    {
    	xmlFileLength=length;
    }
    
}
