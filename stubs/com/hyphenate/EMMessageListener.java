// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.EMMessageListener, told of messages that arrive for
// the logged-in user (registered through EMChatManager.addMessageListener).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
