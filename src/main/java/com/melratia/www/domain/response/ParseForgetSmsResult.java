/*
 * Read-only status plus an encryptstr string, both null unless set reflectively.
 */
package com.melratia.www.domain.response;

public class ParseForgetSmsResult {

    private String status;
    private String encryptstr;

    public String getStatus() {
        return status;
    }

    public String getEncryptstr() {
        return encryptstr;
    }
}
