// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.exceptions.HyphenateException, the checked error of
// the SDK's blocking calls (contact and group requests, message attributes).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
