package com.rsa.tcgen.eap32.cred;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class EAP32ResumeCredential implements Serializable {

    private static final long serialVersionUID = -3917755091441703490L;
    public static final int SESSION_ID_LENGTH = 8;
    public static final int MAC_LENGTH = 16;
    public static final int NONCE_LENGTH = 16;
    public static final int HASH_LENGTH = 32;
    private byte resumeCredVer;
    private byte eap32ProtoVer;
    private byte[] eap32SessionId;
    private byte[] resumeMac;
    private byte[] clientNonce;
    private int iterationCount;
    private byte[] serverNonce;
    private byte[] sbMessagehash;
    private byte[] sbMessagehash2;
    private byte[] completeEap32ResumeCred;

    public EAP32ResumeCredential() {
        this.eap32SessionId = new byte[SESSION_ID_LENGTH];
        this.resumeMac = new byte[MAC_LENGTH];
        this.clientNonce = new byte[NONCE_LENGTH];
        this.serverNonce = new byte[NONCE_LENGTH];
        this.sbMessagehash = new byte[HASH_LENGTH];
        this.sbMessagehash2 = new byte[HASH_LENGTH];
    }

    public EAP32ResumeCredential(byte[] completeEap32ResumeCred) {
        this();
        this.completeEap32ResumeCred = completeEap32ResumeCred;

        ByteBuffer lookBackBuffer = ByteBuffer.wrap(completeEap32ResumeCred);

        this.resumeCredVer = lookBackBuffer.get();
        this.eap32ProtoVer = lookBackBuffer.get();
        byte[] reservedBytes = new byte[2];
        lookBackBuffer.get(reservedBytes);
        lookBackBuffer.get(this.eap32SessionId);
        lookBackBuffer.get(this.resumeMac);
        lookBackBuffer.get(this.clientNonce);
        this.iterationCount = lookBackBuffer.getInt();
        lookBackBuffer.get(this.serverNonce);
        lookBackBuffer.get(this.sbMessagehash);
        lookBackBuffer.get(this.sbMessagehash2);
    }

    /**
     * @return the clientNonce
     */
    public byte[] getClientNonce() {
        return clientNonce;
    }

    /**
     * @param clientNonce the clientNonce to set
     */
    public void setClientNonce(byte[] clientNonce) {
        this.clientNonce = clientNonce;
    }

    /**
     * @return the eap32ProtoVer
     */
    public byte getEap32ProtoVer() {
        return eap32ProtoVer;
    }

    /**
     * @param eap32ProtoVer the eap32ProtoVer to set
     */
    public void setEap32ProtoVer(byte eap32ProtoVer) {
        this.eap32ProtoVer = eap32ProtoVer;
    }

    /**
     * @return the eap32SessionId
     */
    public byte[] getEap32SessionId() {
        return eap32SessionId;
    }

    /**
     * @param eap32SessionId the eap32SessionId to set
     */
    public void setEap32SessionId(byte[] eap32SessionId) {
        this.eap32SessionId = eap32SessionId;
    }

    /**
     * @return the iterationCount
     */
    public int getIterationCount() {
        return iterationCount;
    }

    /**
     * @param iterationCount the iterationCount to set
     */
    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    /**
     * @return the resumeCredVer
     */
    public byte getResumeCredVer() {
        return resumeCredVer;
    }

    /**
     * @param resumeCredVer the resumeCredVer to set
     */
    public void setResumeCredVer(byte resumeCredVer) {
        this.resumeCredVer = resumeCredVer;
    }

    /**
     * @return the resumeMac
     */
    public byte[] getResumeMac() {
        return resumeMac;
    }

    /**
     * @param resumeMac the resumeMac to set
     */
    public void setResumeMac(byte[] resumeMac) {
        this.resumeMac = resumeMac;
    }

    /**
     * @return the sbMessagehash
     */
    public byte[] getSbMessagehash() {
        return sbMessagehash;
    }

    /**
     * @param sbMessagehash the sbMessagehash to set
     */
    public void setSbMessagehash(byte[] sbMessagehash) {
        this.sbMessagehash = sbMessagehash;
    }

    /**
     * @return the sbMessagehash2
     */
    public byte[] getSbMessagehash2() {
        return sbMessagehash2;
    }

    /**
     * @param sbMessagehash2 the sbMessagehash2 to set
     */
    public void setSbMessagehash2(byte[] sbMessagehash2) {
        this.sbMessagehash2 = sbMessagehash2;
    }

    /**
     * @return the serverNonce
     */
    public byte[] getServerNonce() {
        return serverNonce;
    }

    /**
     * @param serverNonce the serverNonce to set
     */
    public void setServerNonce(byte[] serverNonce) {
        this.serverNonce = serverNonce;
    }

    /**
     * @return the resumecred
     */
    public byte[] getCompleteEap32ResumeCred() {
        return completeEap32ResumeCred;
    }

    /**
     * @param completeEap32ResumeCred the resumecred to set
     */
    public void setCompleteEap32ResumeCred(byte[] completeEap32ResumeCred) {
        this.completeEap32ResumeCred = completeEap32ResumeCred;
    }
}
