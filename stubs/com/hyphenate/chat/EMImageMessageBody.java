// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.chat.EMImageMessageBody, the body of an image message:
// the image file on this device.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
