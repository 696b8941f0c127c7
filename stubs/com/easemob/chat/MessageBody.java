// Stand-in for Easemob IM SDK 2: com.easemob.chat.MessageBody, the content of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
