// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.easeui.EaseConstant, the argument keys and chat
// types EaseChatFragment is started with.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
}
