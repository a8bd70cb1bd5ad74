package com.rsa.authmgr.internal.eap32.exception;

/**
 * Checked, message-only exception with no constructor that takes a cause.
 */
public class EAP32ResumeNotPossibleException extends Exception{
    /**
     * serial uid.
     */
     private static final long serialVersionUID = 2679439723992104264L;
     /**
      * Constructor.
      * @param errMessage the error message
      */
     public EAP32ResumeNotPossibleException(String errMessage ){
         super(errMessage);
     }
}
