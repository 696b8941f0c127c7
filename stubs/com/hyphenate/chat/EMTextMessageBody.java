// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.chat.EMTextMessageBody, the body of a text message.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
