// Stands in for the application server's KeyStoreInformation: where a key store is (file), its
// type and its pass phrase.
package com.rsa.ims.container;

public class KeyStoreInformation {

    private String fileName;
    private String type = "JKS";
    private char[] passPhrase;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public char[] getPassPhrase() {
        return passPhrase;
    }

    public void setPassPhrase(char[] passPhrase) {
        this.passPhrase = passPhrase;
    }
}
