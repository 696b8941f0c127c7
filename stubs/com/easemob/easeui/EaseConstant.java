// Stand-in for Easemob EaseUI 2: com.easemob.easeui.EaseConstant, the chat types and extra keys a chat screen is
// started with.
package com.easemob.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
}
