// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.chat.EMMessageBody, the content of a message
// (text, image or location below).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
