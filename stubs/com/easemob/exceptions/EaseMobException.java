// Stand-in for Easemob IM SDK 2: com.easemob.exceptions.EaseMobException, thrown when a contact, blacklist or
// group call can't be done (no user logged in, bad name).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
